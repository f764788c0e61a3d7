/*
 * Runs the account screens against a local ApiServer and MailServer that each test starts and
 * points the app at, then stops. verifyWithMailedCode builds VerifyCodeActivity, asks for a new
 * code, takes the four digits from the mail the MailServer received and types them in. Network
 * callbacks arrive from real threads, so await polls on the wall clock while idling the main
 * looper. The tests then check the server's accounts and suggestions and the SPUtils keys the
 * screens write.
 */
package com.talrator.spotlight.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.talrator.spotlight.R;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servers.ApiServer;
import servers.MailServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String EMAIL = "lamp.user@example.com";
    /**
     * Compared with the class name of a started intent, so the menu class itself need not be
     * referenced.
     */
    private static final String MENU = "com.talrator.spotlight.ui.activity.MenuActivity";

    private ApiServer api;
    private MailServer mail;

    @Before
    public void startServers() throws Exception {
        api = ApiServer.start().pointAppHere();
        mail = MailServer.start().pointAppHere();
    }

    @After
    public void stopServers() {
        api.stop();
        mail.stop();
    }

    /** Waits for OkHttp's and the mail threads, running what they post to the main thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Ten seconds of wall time; each round sleeps 10 ms so the server and client threads can
        // progress, then idles so their posted callbacks run, and it fails with timed out rather
        // than hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks, then lets ButterKnife's debouncing take clicks again. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest ToastUtils toast (a toast with a view of its own). */
    public static String toastText() {
        // Unlike the idling click, this reads only what is already shown; null when no toast was
        // made.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** VerifyCodeActivity as LoginActivity starts it; a new code is mailed and typed in. */
    private VerifyCodeActivity verifyWithMailedCode(boolean forgetPwd, int mailCount) throws Exception {
        Intent intent = new Intent().putExtra("email", EMAIL).putExtra("code", "----").putExtra("isForgetPwd", forgetPwd);
        VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        assertEquals(EMAIL, activity.tvEmail.getText().toString());
        // tvRefresh asks for a fresh code, which the MailServer receives.
        click(activity.tvRefresh);
        // mailCount goes to awaitText; the tests pass 1 for the first mail and 2 for the next, and
        // the first run of four digits in its text is the code.
        Matcher code = Pattern.compile("\\d{4}").matcher(mail.awaitText(mailCount));
        assertTrue(code.find());
        activity.etCode.setText(code.group());
        // The fourth digit box shows the last digit, substring(3) of the four.
        assertEquals(code.group().substring(3), activity.tvCode4.getText().toString());
        // The typed code must match the mailed one for the screen to move on.
        click(activity.tvNext);
        return activity;
    }

    @Test
    public void registersByMailedCodeThenLogsInByCode() throws Exception {
        VerifyCodeActivity verify = verifyWithMailedCode(false, 1);
        // The next screen is started from a network callback, so the test waits for it to be
        // recorded.
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent toPassword = shadowOf(verify).getNextStartedActivity();
        assertEquals(SettingPasswordActivity.class.getName(), toPassword.getComponent().getClassName());

        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class, toPassword).setup().get();
        setting.etPwd.setText("secret1");
        setting.etPwdAgain.setText("secret1");
        click(setting.tvRegist);
        await(() -> setting.isFinishing());
        // The server stores the password Base64-encoded with NO_WRAP, so no line break is added.
        assertEquals(Base64.encodeToString("secret1".getBytes(), Base64.NO_WRAP), api.accounts.get(EMAIL));
        assertEquals(MENU, shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The account's email is kept locally after registering.
        assertEquals(EMAIL, SPUtils.getInstance().getString("account"));

        // the account exists now: the same code path logs in
        SPUtils.getInstance().clear();
        // The second mailed code; with the account existing, the same verification leads to the
        // menu.
        VerifyCodeActivity login = verifyWithMailedCode(false, 2);
        await(() -> login.isFinishing());
        assertEquals(MENU, shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SPUtils.getInstance().getBoolean("user_registered"));
        assertEquals(EMAIL, SPUtils.getInstance().getString("account"));
    }

    @Test
    public void forgottenPasswordIsSetAnew() throws Exception {
        // The account exists on the server before the forgotten-password flow starts.
        api.accounts.put(EMAIL, "b2xk");
        VerifyCodeActivity verify = verifyWithMailedCode(true, 1);
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class,
                shadowOf(verify).getNextStartedActivity()).setup().get();
        // In forgotten-password mode the button reads reset_password.
        assertEquals(setting.getString(R.string.reset_password), setting.tvRegist.getText().toString());
        setting.etPwd.setText("newer");
        setting.etPwdAgain.setText("newer");
        click(setting.tvRegist);
        await(() -> setting.isFinishing());
        // The server's stored password is replaced by the new one, Base64-encoded.
        assertEquals(Base64.encodeToString("newer".getBytes(), Base64.NO_WRAP), api.accounts.get(EMAIL));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // The expected code is passed in, so this test needs no mail.
        Intent intent = new Intent().putExtra("email", EMAIL).putExtra("code", "4321");
        VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        activity.etCode.setText("12345"); // a pasted code longer than 4 keeps 4 digits
        assertEquals("1234", activity.etCode.getText().toString());
        click(activity.tvNext);
        assertEquals(activity.getString(R.string.code_is_error), toastText());
        // A wrong code starts no screen and leaves this one open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackIsCountedAndStoredOnTheServer() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.etFeedback.setText("The lamp list is great");
        // 22 characters typed out of a 200-character limit.
        assertEquals("22/200", activity.tvTextCount.getText().toString());
        click(activity.findViewById(R.id.tv_submit));
        await(() -> activity.isFinishing());
        // The text reaches the server unchanged as the first suggestion.
        assertEquals("The lamp list is great", api.suggestions.get(0));
    }

    @Test
    public void logoutDeletesTheServerAccount() throws Exception {
        api.accounts.put(EMAIL, "c2VjcmV0MQ==");
        SPUtils.getInstance().put("account", EMAIL);
        SPUtils.getInstance().put("user_registered", true);
        SelfCenterActivity activity = Robolectric.buildActivity(SelfCenterActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_logout));
        // Logout removes the account on the server, then clears user_registered locally.
        await(() -> !api.accounts.containsKey(EMAIL));
        assertFalse(SPUtils.getInstance().getBoolean("user_registered"));
        // The self-centre screen stays open after logout.
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.tv_feedback));
        // The feedback entry starts FeedbackActivity.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TextView title = activity.tvTitle;
        assertEquals(activity.getString(R.string.self_center), title.getText().toString());
    }
}
