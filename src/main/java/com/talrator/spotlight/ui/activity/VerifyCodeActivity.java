/*
 * Checks the four-digit code that was emailed. initViews reads the email, the expected code and
 * the forgot-password flag from the extras that LoginActivity puts, then mirrors a hidden-style
 * EditText into four TextView boxes through a TextWatcher. Refresh mails a new code and replaces
 * sentCode. Next compares the typed text with sentCode and, on a match with a non-empty email,
 * calls ApiService.verifyEmail with VerifyEmailCallback. When the soft keyboard opens, a
 * four-digit number on the clipboard is copied into the field.
 */
package com.talrator.spotlight.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;

import java.security.SecureRandom;

import api.ApiService;
import api.RetrofitClient;

import mail.MailSender;

import callback.VerifyEmailCallback;

public class VerifyCodeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_code1)
    public TextView tvCode1;
    @BindView(R.id.tv_code2)
    public TextView tvCode2;
    @BindView(R.id.tv_code3)
    public TextView tvCode3;
    @BindView(R.id.tv_code4)
    public TextView tvCode4;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.tv_refresh)
    public TextView tvRefresh;
    @BindView(R.id.tv_next)
    public TextView tvNext;
    @BindView(R.id.tv_email)
    public TextView tvEmail;
    @BindView(R.id.title)
    public ConstraintLayout cnTitle;

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    /**
     * Taken from the intent extras; sentCode is replaced on each refresh.
     */
    public String email;
    public String sentCode;
    public boolean forgetPwd;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_verifycode;
    }

    /**
     * Number of characters currently shown in the boxes, from 0 to 4. The watcher compares it with
     * the new length to decide whether to clear boxes or fill them.
     */
    public int inputLength;
    /**
     * Holds the text once the field reaches exactly four characters.
     */
    public String fullCode;


    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    @OnClick({R.id.tv_refresh})
    public void onRefresh() {
        // 随机产生4位数验证码
        SecureRandom random = new SecureRandom();
        // Gives the same 1000 to 9998 range as on the login screen. Overwriting sentCode means
        // only the latest code matches, so a code mailed before a refresh fails the comparison in
        // OnClick.
        int n = random.nextInt(9999);
        if (n < 1000) {
            n = n + 1000;
        }
        sentCode = String.valueOf(n);
        MailSender.sendCode(email,sentCode, this);
        ToastUtils.showShort(getResources().getString(R.string.send_code_new));
    }

    @OnClick({R.id.tv_next})
    public void OnClick(View view) {
        // Reads the EditText directly rather than fullCode.
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(getResources().getString(R.string.code_is_null));
            return;
        }

        if (!code.equals(sentCode)) {
            ToastUtils.showShort(getResources().getString(R.string.code_is_error));
            return;
        }

        // A missing email stops here silently, with no toast.
        if (TextUtils.isEmpty(email)) {
            return;
        }

        // Asynchronous; VerifyEmailCallback gets this activity and the email.
        RetrofitClient.createRetrofit().create(ApiService.class)
                .verifyEmail(email)
                .enqueue(new VerifyEmailCallback(this,email));
    }


    /**
     * Box k shows character k. The array is filled in initViews before the watcher is added, since
     * the watcher indexes it.
     */
    public TextView codeViews[] = new TextView[4];

    @Override
    public final void initViews() {
        tvTitle.setText(getResources().getString(R.string.check_email));
        ivBack.setVisibility(View.VISIBLE);
        codeViews[0] = tvCode1;
        codeViews[1] = tvCode2;
        codeViews[2] = tvCode3;
        codeViews[3] = tvCode4;

        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        sentCode = intent.getStringExtra("code");
        tvEmail.setText(email);
        // Defaults to false when the extra is absent.
        forgetPwd = intent.getBooleanExtra("isForgetPwd", false);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the keyboard has just been shown.
                if (height > 0) {
                    String s = ClipboardUtils.getText().toString();
                    // The pattern requires a non-zero first digit, so "4821" passes and "0123"
                    // does not; the length check limits the text to four characters.
                    if (!TextUtils.isEmpty(s) && RegexUtils.isMatch("^(-?[1-9]\\d*)|0$", s) && s.length() == 4) {
                        // setText fires the watcher below, which fills the boxes from inputLength
                        // onward.
                        etCode.setText(s);
                        etCode.setSelection(4);
                        codeViews[0].setText("" + s.charAt(0));
                        codeViews[0].setSelected(true);
                        codeViews[1].setText("" + s.charAt(1));
                        codeViews[1].setSelected(true);
                        codeViews[2].setText("" + s.charAt(2));
                        codeViews[2].setSelected(true);
                    }
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // On deletion, the boxes past the new length are cleared; going from 4 to 2 clears
                // boxes 2 and 3.
                if (inputLength > editable.length()) {
                    for (int k = editable.length(); k < inputLength; k++) {
                        codeViews[k].setText("");
                        codeViews[k].setSelected(false);
                    }
                    inputLength = editable.length();
                } else {
                    // Pasting "123456" with inputLength 0 makes setText("1234") run this watcher
                    // again, which fills boxes 0 to 3 and sets fullCode. The return keeps this
                    // outer call from indexing past box 3.
                    if (editable.length() > 4) {
                        // more than 4 digits pasted at once: keep the first 4
                        fullCode = editable.subSequence(0, 4).toString();
                        etCode.setText(fullCode);
                        etCode.setSelection(fullCode.length());
                        return;
                    }
                    // Only the newly added characters are drawn; going from length 2 to 3 draws
                    // index 2 alone.
                    int start = inputLength;
                    inputLength = editable.length();
                    for (int k = start; k < inputLength; k++) {
                        codeViews[k].setText("" + editable.charAt(k));
                        codeViews[k].setSelected(true);
                    }
                    if(inputLength == 4){
                        fullCode = editable.toString();
                    }
                }
            }
        });
    }

}
