/*
 * Stores a logged-in user, builds LauncherActivity and advances the main looper's clock in two
 * steps to check that MainActivity is started only once five seconds have passed, not before. It
 * then builds MainActivity from the captured intent and drives its tab bar. The test checks that
 * the ViewPager2 follows tab clicks, and that it follows a select-tab event posted through
 * GlobalLiveDataManager's navigation live data. Each idle call lets queued main-thread work, such
 * as fragment attachment and page changes, run before the next assertion.
 */
package com.tormeria.hainotefit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.hainotefit.LauncherActivity;
import com.tormeria.hainotefit.R;
import com.tormeria.host.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /** J08: a stored user -> LauncherActivity -> after 5 s MainActivity with its tabs; taps switch pages. */
    @Test
    public void launcherOpensMainAfterFiveSeconds_tabTapsSwitchPages() {
        // The returned instance is discarded; the call is made only for its effect, before any
        // screen that talks to the server is built.
        TestServer.get();
        UserModel user = new UserModel();
        user.setUid(7);
        user.setToken("t");
        user.setInfo(3);
        // Profile state 3 is the value SplashStartTest stores for a user that is routed to the
        // launcher rather than to profile setup.
        UserDao.saveUserByInfo(user);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // 4 s of looper time is one second short of the launcher's delay, so nothing may be
        // started yet; the next idle of 1 s reaches 4 + 1 = 5 s.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // getNextStartedActivity removes the intent it returns, so the null check above left the
        // queue untouched for this read.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent hands MainActivity whatever extras the launcher
        // attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets fragment transactions and the pager's first layout finish, so the views and
        // homeFragment's view exist.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager2 pager = main.findViewById(R.id.viewPage);
        // home, sport, discover (switch on by default), device, mine
        assertEquals(5, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(main.homeFragment.getView());

        // A click on the tab's own view goes through TabLayout's click handling, so this checks
        // the wiring from tab to pager, not just setCurrentItem.
        tabs.getTabAt(4).view.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, pager.getCurrentItem());
        tabs.getTabAt(2).view.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(main.discoverFragment.getView());
        // MainNavigationManager: the home page's sport request selects the sport tab.
        com.tormeria.common.GlobalLiveDataManager.getInstance().getMainNavigationLiveData()
                .setValue(com.tormeria.common.event.MainNavigationEvent.createSelectTab(1));
        // The event only requests the tab; the page change it causes runs on the main looper, so
        // it must be drained before reading the current item.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
    }
}
