/*
 * Lets the user confirm an email address by entering a four-digit code. initViews reads the email,
 * the expected code and the isForgetPwd flag from the intent. A text watcher mirrors the EditText
 * into four digit boxes, and when the soft keyboard opens, a four-digit number on the clipboard is
 * copied into the field. onRefresh replaces the expected code and mails it again, and OnClick
 * compares the typed text with it before it enqueues the account request, whose response
 * VerifyCodeCallback handles.
 */
package com.talrator.main.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.main.R;
import com.talrator.main.R2;

import java.security.SecureRandom;

import network.AccountApi;
import network.RetrofitClient;

import callback.VerifyCodeCallback;

import mail.MailSender;

/**
 * Verification code verification
 */
public class VerifyCodeActivity extends BaseActivity {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.tv_code1)
    public TextView tvCode1;
    @BindView(R2.id.tv_code2)
    public TextView tvCode2;
    @BindView(R2.id.tv_code3)
    public TextView tvCode3;
    @BindView(R2.id.tv_code4)
    public TextView tvCode4;
    @BindView(R2.id.et_code)
    public EditText etCode;
    @BindView(R2.id.tv_refresh)
    public TextView tvRefresh;
    @BindView(R2.id.tv_next)
    public TextView tvNext;


    @BindView(R2.id.tv_email)
    public TextView tvEmail;


    /**
     * Counts how many digit boxes are filled; after each watcher pass it matches the EditText
     * length.
     */
    public int inputIndex;
    /**
     * The most recent complete four-character entry, which the watcher restores when the text
     * grows past four.
     */
    public String lastValidCode;
    /**
     * The four digit boxes in display order; indexes stay within 0 to 3 because the watcher caps
     * the text at four characters.
     */
    public TextView[] codeViews = new TextView[4];

    public String email;
    /**
     * Starts as the intent's "code" extra and is replaced on each onRefresh; OnClick accepts only
     * input equal to it.
     */
    public String expectedCode;
    public boolean isForgetPwd;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_verifycode;
    }

    @Override
    public final void initViews() {
        tvTitle.setText(getResources().getString(R.string.check_email));
        ivBack.setVisibility(View.VISIBLE);
        codeViews[0] = tvCode1;
        codeViews[1] = tvCode2;
        codeViews[2] = tvCode3;
        codeViews[3] = tvCode4;
        email = getIntent().getStringExtra("email");
        expectedCode = getIntent().getStringExtra("code");
        tvEmail.setText(email);
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the keyboard is showing, which is when a copied code is
                // offered.
                if (height > 0) {
                    String clipText = ClipboardUtils.getText().toString();
                    if (!TextUtils.isEmpty(clipText) && RegexUtils.isMatch("^(-?[1-9]\\d*)|0$", clipText)) {
                        // Only a number of exactly four characters, such as "4821", is copied in;
                        // setText also fires the text watcher below, which redraws the digit boxes
                        // from the new text.
                        if (clipText.length() == 4) {
                            etCode.setText(clipText);
                            etCode.setSelection(4);
                            codeViews[0].setText("" + clipText.charAt(0));
                            codeViews[0].setSelected(true);
                            codeViews[1].setText("" + clipText.charAt(1));
                            codeViews[1].setSelected(true);
                            codeViews[2].setText("" + clipText.charAt(2));
                            codeViews[2].setSelected(true);
                        }
                    }
                }

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the text shrinks, the boxes past the new length are cleared; going from 3
                // characters to 1 empties boxes 1 and 2.
                if (inputIndex > editable.length()) {
                    for (int i = editable.length(); i < inputIndex; i++) {
                        codeViews[i].setText("");
                        codeViews[i].setSelected(false);
                    }
                    inputIndex = editable.length();
                } else {
                    // Text longer than four, such as a fifth digit typed after "4821", is replaced
                    // by lastValidCode, or by its first four characters if none was kept. That
                    // setText runs this watcher again with length 4, which refills the boxes.
                    if (editable.length() > 4) {
                        String validCode = lastValidCode != null ? lastValidCode : editable.subSequence(0, 4).toString();
                        etCode.setText(validCode);
                        etCode.setSelection(validCode.length());
                    } else {
                        inputIndex = editable.length();
                        for (int i = 0; i < inputIndex; i++) {
                            codeViews[i].setText("" + editable.charAt(i));
                            codeViews[i].setSelected(true);
                        }
                        // Only a complete entry becomes the fallback for later overlong input.
                        if (inputIndex == 4) {
                            lastValidCode = editable.toString();
                        }
                    }
                }
            }
        });
    }

    @OnClick(R2.id.iv_back)
    public void onClick() {
        finish();
    }

    @OnClick(R2.id.tv_refresh)
    public void onRefresh() {
        // nextInt(9999) returns 0 to 9998, and values under 1000 are raised by 1000 to keep four
        // digits; for example, 42 becomes 1042, so codes range from 1000 to 9998.
        SecureRandom random = new SecureRandom();
        int code = random.nextInt(9999);
        if (code < 1000) {
            code += 1000;
        }
        expectedCode = String.valueOf(code);
        // The new code is mailed to the intent's address and from now on is the only value OnClick
        // accepts.
        MailSender.send(email, expectedCode);
        ToastUtils.showShort(getResources().getString(R.string.send_code_new));
    }

    @OnClick({R2.id.tv_next})
    public void OnClick(View view) {
        String code = etCode.getText().toString();
        // Checks run in this order: empty input, then a mismatch with expectedCode, each with its
        // own toast; an empty email ends the click with no message.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(getResources().getString(R.string.code_is_null));
            return;
        }
        if (!code.equals(expectedCode)) {
            ToastUtils.showShort(getResources().getString(R.string.code_is_error));
            return;
        }
        if (TextUtils.isEmpty(email)) {
            return;
        }
        final String emailStr = email;
        // The request runs asynchronously; VerifyCodeCallback gets this activity and the email to
        // act on the response.
        AccountApi accountApi = RetrofitClient.getInstance().create(AccountApi.class);
        accountApi.sendVerifyCode(emailStr).enqueue(new VerifyCodeCallback(this, emailStr));
    }
}
