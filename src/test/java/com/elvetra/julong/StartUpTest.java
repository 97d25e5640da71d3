/*
 * Tests the start-up flow: the launch screen's banner and timed jump to the guide or main screen,
 * the guide pages, the main tabs with the agreement dialog, the user info reload on resume and the
 * double back press that exits. Saved flags "Launch" and "Agreement" decide which path a start
 * takes, so tests set or read them through SpUtils.
 */
package com.elvetra.julong;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvetra.julong.bean.UserInfoBean;
import com.elvetra.julong.ui.GuideActivity;
import com.elvetra.julong.ui.GuideFragment;
import com.elvetra.julong.ui.LaunchActivity;
import com.elvetra.julong.ui.MainActivity;
import com.elvetra.julong.ui.UserAgreementActivity;
import com.elvetra.julong.ui.cart.CartFragment;
import com.elvetra.julong.ui.home.HomeFragment;
import com.elvetra.julong.ui.mine.MineFragment;
import com.elvetra.julong.ui.sort.SortFragment;
import com.elvetra.julong.utils.SpUtils;
import com.elvetra.julong.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;

public class StartUpTest extends AppHarness {

    /** Launch: banner bp 3 replaces the logo; after 3 s the guide on first start, Main once "Launch"="1". */
    @Test
    public void launch() throws Exception {
        LaunchActivity launch = open(LaunchActivity.class);
        View img = launch.findViewById(R.id.img);
        // The banner image becomes visible only when the banner answer arrives, and then the logo
        // block is hidden.
        waitFor(() -> img.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, launch.findViewById(R.id.logo_ll).getVisibility());
        // The loaded URL is read from Glide's request tag through its private model field, so this
        // check depends on that internal field name.
        Object request = img.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertTrue(model.get(request).toString().endsWith("/uploads/b5.png"));
        // 2900 ms start nothing and 200 more reach the 3 s jump, which targets the guide while
        // "Launch" is unset and finishes the launch screen.
        later(2900);
        assertNull(startedClass(launch));
        later(200);
        assertEquals(GuideActivity.class.getName(), startedClass(launch));
        assertTrue(launch.isFinishing());
        SpUtils.putString(launch, "Launch", "1");
        launch = open(LaunchActivity.class);
        later(3100);
        assertEquals(MainActivity.class.getName(), startedClass(launch));
    }

    /** Guide: three pages, the start button on the last only; start saves "Launch"="1" and opens Main. */
    @Test
    public void guide() {
        GuideActivity guide = open(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        GuideFragment[] pages = new GuideFragment[3];
        for (int i = 0; i < 3; i++) {
            // Each page is shown and the looper advanced so its fragment view exists before its
            // start button is read.
            pager.setCurrentItem(i);
            later(500);
            pages[i] = (GuideFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        }
        assertEquals(View.GONE, pages[0].start.getVisibility());
        assertEquals(View.GONE, pages[1].start.getVisibility());
        assertEquals(View.VISIBLE, pages[2].start.getVisibility());
        pages[2].start.performClick();
        assertEquals("1", SpUtils.getString(guide, "Launch"));
        assertEquals(MainActivity.class.getName(), startedClass(guide));
        assertTrue(guide.isFinishing());
    }

    /** Main: four tabs switch fragments; the agreement dialog on first start, 同意 saves it and it stays away after. */
    @Test
    public void tabsAndAgreement() {
        MainActivity main = open(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", SpUtils.getString(main, "Agreement"));
        // Home is shown first; each tab click leaves exactly one visible fragment in the frame.
        assertTrue(shown(main) instanceof HomeFragment);
        main.rb_sort.performClick();
        assertTrue(shown(main) instanceof SortFragment);
        main.rb_cart.performClick();
        assertTrue(shown(main) instanceof CartFragment);
        main.rb_my.performClick();
        assertTrue(shown(main) instanceof MineFragment);
        main.rb_home.performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        // The latest dialog is still the first one, so an agreed start shows no new dialog.
        open(MainActivity.class);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** Agreement dialog: its links open both agreements; 不同意 closes the app without saving. */
    @Test
    public void agreementLinksAndDisagree() {
        MainActivity main = open(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.user_agreement).performClick();
        // The user agreement opens with type 0 and the privacy text with type 1.
        assertEquals(0, started(main).getIntExtra("type", -1));
        dialog.findViewById(R.id.privacy).performClick();
        Intent privacy = started(main);
        assertEquals(UserAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(1, privacy.getIntExtra("type", -1));
        dialog.findViewById(R.id.disagree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        // Disagreeing leaves nothing saved under "Agreement".
        assertEquals("", SpUtils.getString(main, "Agreement"));
    }

    private static Fragment shown(MainActivity main) {
        // The 100 ms let the tab's fragment transaction run; assertNull fails if two fragments in
        // the frame are visible at once.
        later(100);
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame && !f.isHidden()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    /** Main: the logged-in user's info is fetched and saved on each resume. */
    @Test
    public void userInfoOnResume() throws Exception {
        login("13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "小龙".equals(nickname()));
        // Switching the login to another user and then pausing and resuming must fetch the new
        // user's nickname.
        login("13800000003");
        main.pause().resume();
        waitFor(() -> "阿远".equals(nickname()));
    }

    private static String nickname() {
        UserInfoBean info = UserManager.getInstance().getUserInfo();
        return info == null ? null : info.getData().getNickname();
    }

    /** Main: back once shows a toast and stays; twice within 2 s exits the app. */
    @Test
    public void backTwiceExits() {
        MainActivity main = open(MainActivity.class);
        // One ACTION_UP event serves both presses; no time is advanced between them, so the second
        // falls within the 2 s.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // System.exit becomes a SecurityException carrying its status, so the test survives the
        // exit and can check status 0; the empty checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(back);
            assertEquals("再按一次退出程序", toast());
            assertFalse(main.isFinishing());
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> main.dispatchKeyEvent(back)).getMessage());
        } finally {
            // The manager is removed even on failure so later tests can exit normally.
            System.setSecurityManager(null);
        }
    }
}
