/*
 * Collects free-text feedback, shows a running character count, and sends the text to the server.
 * initViews sets the title, shows the back icon and attaches a text watcher that keeps the "n/200"
 * counter current. onSubmit trims the text and returns early if nothing is left. Otherwise it
 * enqueues an asynchronous submitSuggest call, and FeedbackCallback, given this activity, handles
 * the reply.
 */
package com.talrator.spotlight.ui.activity;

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

import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;

import api.ApiService;
import api.RetrofitClient;

import callback.FeedbackCallback;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_feedback)
    public EditText etFeedback;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_text_count)
    public TextView tvTextCount;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.title)
    public ConstraintLayout cnTitle;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    @Override
    public final void initViews() {
        tvTitle.setText(getResources().getString(R.string.feedback));
        ivBack.setVisibility(View.VISIBLE);
        // The counter changes only after an edit, so it keeps the layout's initial text until the
        // user first types.
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The count uses the untrimmed length: typing "hi " shows "3/200", while onSubmit
                // sends "hi".
                tvTextCount.setText(s.length() + "/200");
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.tv_submit)
    public void onSubmit() {
        // Input made only of whitespace is trimmed to empty, and onSubmit returns with no request
        // and no message.
        String feedback = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            return;
        }

        // A new Retrofit client is built on every submit. The call runs asynchronously, so this
        // method returns before any reply arrives.
        RetrofitClient.createRetrofit().create(ApiService.class).submitSuggest(feedback).enqueue(new FeedbackCallback(this));
    }
}
