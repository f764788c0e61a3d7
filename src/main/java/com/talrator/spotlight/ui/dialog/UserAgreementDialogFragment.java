/*
 * Shows a modal agreement dialog that can only be closed with one of its two buttons, because the
 * back key and outside taps are blocked. Agreeing stores first_login as false in shared
 * preferences and dismisses the dialog; disagreeing finishes the host activity. The body text is a
 * string resource in which two ranges, found by offset from the first "《", become blue,
 * non-underlined links. Those links open UserAgreementActivity with a "from" extra of 0 or 1. The
 * view fields and click wiring come from UserAgreementDialogFragment_ViewBinding, which
 * ButterKnife.bind creates in onCreateView.
 */
package com.talrator.spotlight.ui.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.UserAgreementActivity;

import java.util.Locale;

public class UserAgreementDialogFragment extends DialogFragment {

    /**
     * Filled in by the view binding; this view is also the click target that reaches onAgree.
     */
    @BindView(R.id.tv_agree)
    public TextView tvAgree;
    @BindView(R.id.tv_agree_content)
    public TextView tvAgreeContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_agreement, container, false);
        // Binding here, before onViewCreated runs, is what makes tvAgreeContent non-null when the
        // spans are applied there.
        ButterKnife.bind(this, view);
        // Together with the back-key listener below, this leaves the two buttons as the only way
        // to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new BackKeyListener());
        return view;
    }

    @Override
    public void onStart() {
        // Runs after super.onStart(), by which point DialogFragment has shown its dialog, so its
        // window can be sized.
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The width is 75% of the screen width in pixels, truncated, so a 1080 px wide screen
        // gives 810 px; the height is a fixed 310 dp converted to pixels.
        wlp.width = (int) (0.75f * ScreenUtils.getScreenWidth());
        wlp.height = ConvertUtils.dp2px(310);
        window.setAttributes(wlp);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Configuration config = getResources().getConfiguration();
        // Picks the offset set below: only a language code of exactly "zh" takes the first branch,
        // and every other locale uses the second.
        Locale locale = config.locale;
        String lang = locale.getLanguage();
        // Both link ranges are fixed character counts measured from the first "《" in the resource.
        // The resource must therefore contain that character in every language, and the offsets
        // must match each translation of agreement_tip_content.
        int indexOfAgreement = getResources().getString(R.string.agreement_tip_content).indexOf("《");
        int indexOfAgreementEnd, indexOfPrivatePolicy, indexOfPrivatePolicyEnd;
        if (lang.equals("zh")) {
            // Worked example: with "《" at index 10, the zh ranges are [10,16) for the first link
            // and [17,23) for the second; other languages get [10,26) and [31,47).
            indexOfAgreementEnd = indexOfAgreement + 6;
            indexOfPrivatePolicy = indexOfAgreement + 7;
            indexOfPrivatePolicyEnd = indexOfAgreement + 13;
        } else {
            indexOfAgreementEnd = indexOfAgreement + 16;
            indexOfPrivatePolicy = indexOfAgreement + 21;
            indexOfPrivatePolicyEnd = indexOfAgreement + 37;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.agreement_tip_content));
        // First link: opens UserAgreementActivity with from=0; updateDrawState keeps the default
        // link styling but turns off the underline.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("from", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan1, indexOfAgreement, indexOfAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreeContent.setText(builder);
        // The colour is a separate span over the same range, drawn on top of the clickable span's
        // draw state.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#64B5F6"));
        builder.setSpan(colorSpan, indexOfAgreement, indexOfAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreeContent.setText(builder);

        // Second link: same as the first, but it covers the second range and passes from=1.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan2, indexOfPrivatePolicy, indexOfPrivatePolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreeContent.setText(builder);
        ForegroundColorSpan colorSpanPrivate = new ForegroundColorSpan(Color.parseColor("#64B5F6"));
        builder.setSpan(colorSpanPrivate, indexOfPrivatePolicy, indexOfPrivatePolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the final setText
        // shows the builder with all four spans.
        tvAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreeContent.setText(builder);
    }


    /**
     * 拒绝使用，结束任务
     */
    @OnClick(R.id.tv_disagree)
    public void onDisAgree() {
        // Leaves first_login untouched, so AppListFragment shows the dialog again the next time it
        // initialises.
        getActivity().finish();
    }

    /**
     * 同意使用
     */
    @OnClick(R.id.tv_agree)
    public void onAgree() {
        // Written to SPUtils' default preferences; AppListFragment reads this key with a default
        // of true, so once it is false the dialog is not shown again.
        SPUtils.getInstance().put("first_login", false);
        getDialog().dismiss();
    }

}
