/*
 * Shows an agreement dialog that only the agree or disagree buttons can close, with two tappable
 * links in its text. Each link opens UserAgreementActivity, with a "from" extra of 0 or 1.
 * onCreateView inflates and binds the views and blocks dismissal by outside touch or Back. onStart
 * sizes the window, and onViewCreated builds the styled link spans. Agreeing stores false under
 * "first" in SPUtils and dismisses the dialog; disagreeing finishes the host activity.
 */
package com.talrator.main.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.talrator.main.R$layout;
import com.talrator.main.R$string;
import com.talrator.main.R2;
import com.talrator.main.activity.UserAgreementActivity;

public class UserAgreementDialogFragment extends DialogFragment {

    @BindView(R2.id.tv_agree)
    public TextView tvAgree;
    @BindView(R2.id.tv_agree_content)
    public TextView tvAgreeContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R$layout.dialog_user_agreement, container, false);
        ButterKnife.bind(this, view);
        // Together with BackKeyListener, this leaves the two buttons as the only way out of the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new BackKeyListener());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 75% of the screen width, truncated to int; for example, a 1080 px screen gives
        // 810 px.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        // Height is a fixed 310 dp converted with the screen density; at density 3.0 this gives
        // 930 px.
        params.height = ConvertUtils.dp2px(310);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Positions of the two links inside the agreement text, per language
        int termsStart = 157;
        int termsEnd = 173;
        int privacyStart = 178;
        int privacyEnd = 194;
        // Every language except "zh" keeps the default offsets. Each set must match
        // agreement_tip_content in that locale, because setSpan throws IndexOutOfBoundsException
        // when an end is past the text length.
        String language = getResources().getConfiguration().locale.getLanguage();
        if(language.equals("zh")){
            termsStart = 25;
            termsEnd = 31;
            privacyStart = 32;
            privacyEnd = 38;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(getResources().getString(R$string.agreement_tip_content));
        // Spans cover start inclusive to end exclusive; in "zh", 25 to 31 marks six characters.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                // Extra value 0 marks the first link, and the second link sends 1, so
                // UserAgreementActivity can tell them apart.
                intent.putExtra("from", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 不显示下划线
                ds.setUnderlineText(false);
            }
        }, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each setText is superseded by the final one, which carries all four spans.
        tvAgreeContent.setText(spannableString);
        // ClickableSpan sets no lasting color here, so a separate ForegroundColorSpan colors the
        // same range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#64B5F6"));
        spannableString.setSpan(foregroundColorSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreeContent.setText(spannableString);

        ClickableSpan policyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 不显示下划线
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(policyClickSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreeContent.setText(spannableString);
        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#64B5F6"));
        spannableString.setSpan(foregroundColorSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
        tvAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreeContent.setText(spannableString);
    }

    @OnClick(R2.id.tv_agree)
    public void onAgree() {
        // Writes false under "first", then dismisses the dialog.
        SPUtils.getInstance().put("first", false);
        getDialog().dismiss();
    }

    @OnClick(R2.id.tv_disagree)
    public void onDisAgree() {
        // Closes the whole host activity, and the dialog goes with it.
        getActivity().finish();
    }
}
