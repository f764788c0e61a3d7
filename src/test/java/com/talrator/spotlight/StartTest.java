/*
 * Starts the app as the launcher does and follows its first screens under Robolectric: the menu's
 * two pages, the consent dialog of a fresh install and its two links, the privacy entry, the
 * language switch and the app-list buttons. freshInstall clears the SPUtils store before each
 * test, so first_login is unset and consent is asked; agreedMenu sets first_login to false to skip
 * it. backToEnglish applies the English locale after each test, which the English label checks
 * rely on. startNext takes the intent a screen recorded, checks its target class and builds that
 * activity from it, which is how one screen leads to the next here.
 */
package com.talrator.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.talrator.spotlight.ui.activity.LanguageActivity;
import com.talrator.spotlight.ui.activity.MT2MainActivity;
import com.talrator.spotlight.ui.activity.MenuActivity;
import com.talrator.spotlight.ui.activity.SpotMainActivity;
import com.talrator.spotlight.ui.activity.UserAgreementActivity;
import com.talrator.spotlight.ui.adapter.MainViewPagerAdapter;
import com.talrator.spotlight.ui.dialog.UserAgreementDialogFragment;
import com.talrator.spotlight.ui.fragment.AppListFragment;
import com.talrator.spotlight.ui.fragment.SystemFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** [start]: the app from its launcher: menu pages, consent, language, privacy page, app list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshInstall() {
        SPUtils.getInstance().clear();
    }

    @After
    public void backToEnglish() {
        LanguageUtils.applyLanguage(Locale.ENGLISH);
    }

    static void click(View view) {
        view.performClick();
        // Runs what the tap posted, such as a dismissal or a page change, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MenuActivity as the launcher starts it. */
    static MenuActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Checking the launch intent's target also checks that MenuActivity is the manifest's
        // launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        // visible() attaches the window, so views are laid out and clickable as on a device.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    static MenuActivity agreedMenu() {
        SPUtils.getInstance().put("first_login", false);
        return launch();
    }

    static UserAgreementDialogFragment consent(MenuActivity menu) {
        // The consent dialog if the menu holds it, or null once it was dismissed or never shown.
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserAgreementDialogFragment) {
                return (UserAgreementDialogFragment) f;
            }
        }
        return null;
    }

    /** The page the pager shows at index (a recreated menu restores its pages by the pager's tags). */
    static Fragment page(MenuActivity menu, int index) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<index>, so the lookup
        // finds the page the pager actually attached.
        return menu.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_menu + ":" + index);
    }

    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so a later call sees the
        // activity started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    @Test
    public void startsIntoMenuWithAppListAndSystemPages() {
        MenuActivity menu = agreedMenu();
        assertEquals(2, menu.mVpMenu.getAdapter().getCount());
        // An identity check: the adapter's first fragment is the same instance the pager attached.
        assertTrue(((MainViewPagerAdapter) menu.mVpMenu.getAdapter()).fragments.get(0) == page(menu, 0));
        assertTrue(page(menu, 0) instanceof AppListFragment);
        assertTrue(page(menu, 1) instanceof SystemFragment);
        // Page 0 is resumed right after launch; page 1 is checked as resumed once the system
        // button switches to it.
        assertTrue(page(menu, 0).isResumed());
        click(menu.findViewById(R.id.rbtn_system));
        assertEquals(1, menu.mVpMenu.getCurrentItem());
        assertTrue(page(menu, 1).isResumed());
    }

    @Test
    public void consentAgreedIsNotAskedAgain() {
        MenuActivity menu = launch();
        UserAgreementDialogFragment dialog = consent(menu);
        click(dialog.tvAgree);
        assertNull(consent(menu));
        assertFalse(menu.isFinishing());
        // A second launch finds consent stored and shows no dialog.
        assertNull(consent(launch()));
    }

    @Test
    public void consentRefusedClosesTheScreenAndIsAskedAgain() {
        MenuActivity menu = launch();
        // The refuse button is found through the dialog's view.
        click(consent(menu).getView().findViewById(R.id.tv_disagree));
        assertTrue(menu.isFinishing());
        // Refusing stores no consent, so the next launch asks again.
        assertTrue(consent(launch()) != null);
    }

    @Test
    public void consentLinksOpenUserAgreementAndPrivacyTexts() {
        MenuActivity menu = launch();
        TextView content = consent(menu).tvAgreeContent;
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Exactly two links: the first opens the user agreement, the second the privacy policy,
        // each checked by its title and body strings.
        assertEquals(2, links.length);
        // onClick is called on the span directly, which a tap on the link text would do.
        links[0].onClick(content);
        UserAgreementActivity page = startNext(menu, UserAgreementActivity.class);
        assertEquals(menu.getString(R.string.yhxy), page.tvTitle.getText().toString());
        assertEquals(menu.getString(R.string.user_content), page.tvContent.getText().toString());
        links[1].onClick(content);
        page = startNext(menu, UserAgreementActivity.class);
        assertEquals(menu.getString(R.string.yszc), page.tvTitle.getText().toString());
        assertEquals(menu.getString(R.string.agree_content), page.tvContent.getText().toString());
    }

    @Test
    public void privacyEntryShowsPrivacyPolicy() {
        MenuActivity menu = agreedMenu();
        click(menu.findViewById(R.id.rbtn_system));
        // The privacy entry sits on the system page, so that page is shown first.
        click(page(menu, 1).getView().findViewById(R.id.tv_privacy_guidelines));
        UserAgreementActivity page = startNext(menu, UserAgreementActivity.class);
        assertEquals(menu.getString(R.string.yszc), page.tvTitle.getText().toString());
        assertEquals(menu.getString(R.string.agree_content), page.tvContent.getText().toString());
        // The back arrow finishes the page.
        click(page.ivBack);
        assertTrue(page.isFinishing());
    }

    @Test
    public void languageSwitchRestartsMenuInTheOtherLanguage() {
        MenuActivity menu = agreedMenu();
        // The English label proves the menu starts in English before the switch.
        assertEquals("App list", ((TextView) menu.findViewById(R.id.rbtn_app)).getText().toString());
        click(menu.findViewById(R.id.rbtn_system));
        click(page(menu, 1).getView().findViewById(R.id.tv_language));
        LanguageActivity language = startNext(menu, LanguageActivity.class);

        click(language.tvChinese);
        assertTrue(language.isFinishing());
        // The choice is stored under the language key as a language code.
        assertEquals("zh", SPUtils.getInstance().getString("language"));
        Intent restart = shadowOf(language).peekNextStartedActivity();
        // Exactly NEW_TASK and CLEAR_TASK, so the menu comes back as the only screen of a new
        // task; peek leaves the intent queued for startNext.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MenuActivity chinese = startNext(language, MenuActivity.class);
        // The same button now shows its Chinese label.
        assertEquals("应用列表", ((TextView) chinese.findViewById(R.id.rbtn_app)).getText().toString());

        click(chinese.findViewById(R.id.rbtn_system));
        click(page(chinese, 1).getView().findViewById(R.id.tv_language));
        language = startNext(chinese, LanguageActivity.class);
        click(language.tvEnglish);
        // Switching back stores en and restarts the menu in English.
        assertEquals("en", SPUtils.getInstance().getString("language"));
        MenuActivity english = startNext(language, MenuActivity.class);
        assertEquals("App list", ((TextView) english.findViewById(R.id.rbtn_app)).getText().toString());
    }

    @Test
    public void appListButtonsOpenTheirScreens() {
        MenuActivity menu = agreedMenu();
        View list = page(menu, 0).getView();
        click(list.findViewById(R.id.iv_fl));
        // The mesh entry is only checked by the intent it records.
        assertEquals(SpotMainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(list.findViewById(R.id.iv_mt));
        // The iv_mt screen builds and stays open.
        assertFalse(startNext(menu, MT2MainActivity.class).isFinishing());
    }
}
