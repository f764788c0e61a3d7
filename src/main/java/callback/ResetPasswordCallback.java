package callback;

import com.talrator.spotlight.ui.activity.SettingPasswordActivity;

/**
 * Password reset reply: the account is logged in with the new password, as after a registration.
 */
public final class ResetPasswordCallback extends RegisterCallback {

    public ResetPasswordCallback(SettingPasswordActivity activity, String email) {
        super(activity, email);
    }
}
