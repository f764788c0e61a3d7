/*
 * Drives LoginActivity under Robolectric against a local API server and mail server, which are
 * started and pointed at by the app before each test and stopped after it. A right password
 * finishes the screen, opens MenuActivity and stores the account with user_registered set. A wrong
 * one shows a toast and leaves the screen open. Login without the password field opens
 * VerifyCodeActivity with the email and a code, and that code must also appear in the mailed text.
 */
package com.talrator.spotlight.ui.activity;

import static com.talrator.spotlight.ui.activity.AccountTest.await;
import static com.talrator.spotlight.ui.activity.AccountTest.click;
import static com.talrator.spotlight.ui.activity.AccountTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.talrator.spotlight.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.ApiServer;
import servers.MailServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String EMAIL = "lamp.user@example.com";

    private ApiServer api;
    private MailServer mail;
    private LoginActivity activity;

    @Before
    public void start() throws Exception {
        api = ApiServer.start().pointAppHere();
        mail = MailServer.start().pointAppHere();
        // Seeds the account before the activity is built, so the password tests log in against a
        // known entry.
        api.accounts.put(EMAIL, "c2VjcmV0MQ=="); // "secret1"
        // setup() takes the activity through create, start and resume, so its views are bound
        // before any test touches them.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stop() {
        api.stop();
        mail.stop();
    }

    private void logInWithPassword(String password) {
        // The password field is shown only after the password-login toggle is tapped, so the
        // assert guards against typing into a hidden view.
        click(activity.tvPasswordLogin);
        assertEquals(View.VISIBLE, activity.etPassword.getVisibility());
        activity.etPhone.setText(EMAIL);
        activity.etPassword.setText(password);
        click(activity.findViewById(R.id.iv_login));
    }

    @Test
    public void passwordLoginKeepsTheAccountAndOpensTheMenu() throws Exception {
        logInWithPassword("secret1");
        // Login answers asynchronously, so the test waits for the activity to finish before
        // reading the started intent and the stored preferences.
        await(() -> activity.isFinishing());
        assertEquals("com.talrator.spotlight.ui.activity.MenuActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(EMAIL, SPUtils.getInstance().getString("account"));
        assertTrue(SPUtils.getInstance().getBoolean("user_registered"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logInWithPassword("guess");
        await(() -> toastText() != null);
        assertEquals("wrong password", toastText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codeLoginMailsTheCodeAndAsksForIt() throws Exception {
        activity.etPhone.setText(EMAIL);
        // Because the password toggle is never tapped here, tapping login takes the code path
        // instead of the password path.
        click(activity.findViewById(R.id.iv_login));
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(EMAIL, verify.getStringExtra("email"));
        // The code handed to VerifyCodeActivity must be the same one carried in the mail the
        // server received.
        assertTrue(mail.awaitText(1).contains(verify.getStringExtra("code")));
    }
}
