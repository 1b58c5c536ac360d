/*
 * Robolectric tests of HomeActivity against a StubServer on port 18080, with a logged-in session
 * and stored login values set up before each test and the server stopped after. They check the
 * three pager tabs and bottom-navigation switching, the update dialog built from the server's
 * version data, the move to LoginActivity with stored session values cleared once the token is
 * refused, and the two-press Back exit. Network answers arrive off the main thread, so the tests
 * poll by idling the main looper and sleeping in real time.
 */
package com.torrelix.useenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.torrelix.common.net.UserManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.analysis.ui.fragment.AnalysisMainFragment;
import com.torrelix.useenergy.login.ui.LoginActivity;
import com.torrelix.useenergy.me.ui.fragment.MeFragment;
import com.torrelix.useenergy.useenergy.HomeActivity;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import useenergy.fannneng.com.running.view.RunningFragment;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.Session;

/** The home shell: tabs, bottom navigation, update check, forced logout, double Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;

    @Before
    public void logIn() {
        Isolation.reset();
        server = StubServer.start(18080);
        Session.logIn(server);
        storeLoginFlags();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Stores the values LoginTest shows a successful login leaving behind, so home opens as for a
     * logged-in customer.
     */
    private static void storeLoginFlags() {
        SpUtils.put("cusname", "demo");
        SpUtils.put("go_type", 0);
        SpUtils.put("energyFlag", 1);
        SpUtils.put("supplyFlag", 1);
    }

    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs tasks already queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void homeShowsTheThreeTabsAndTheNavigationSwitchesThem() {
        HomeActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.vp_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof AnalysisMainFragment);
        assertTrue(adapter.getItem(1) instanceof RunningFragment);
        assertTrue(adapter.getItem(2) instanceof MeFragment);

        BottomNavigationView navigation = home.findViewById(R.id.bnv_navigation);
        // Selecting a menu item moves the pager: item_me to page 2, item_running to page 1.
        navigation.setSelectedItemId(R.id.item_me);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(navigation.getMenu().findItem(R.id.item_me).isChecked());
        navigation.setSelectedItemId(R.id.item_running);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(navigation.getMenu().findItem(R.id.item_running).isChecked());
    }

    /** The check runs at most once in three seconds, whatever screen asks. */
    private static AlertDialog updateOfferAfterOpeningHome() throws InterruptedException {
        // Sleeps in real time past the three-second window, so an earlier check does not suppress
        // this one.
        Thread.sleep(3100);
        openHome();
        // Polls up to 60 rounds of 50 ms, about three seconds, for the dialog raised by the
        // io-thread response.
        for (int i = 0; i < 60 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateCheckOffersTheServersNewerVersionAndStaysQuietWhenCurrent() throws Exception {
        AlertDialog offer = updateOfferAfterOpeningHome();
        assertTrue(offer.isShowing());
        // The dialog title names the server's versionName.
        assertTrue(shadowOf(offer).getTitle().toString().contains(server.data().appVersion.versionName));

        offer.dismiss();
        // Clearing the recorded dialog means a null result below says no dialog was shown this
        // time.
        ShadowAlertDialog.reset();
        // With versionCode 1 the server no longer offers a newer version, so the check must stay
        // silent.
        server.data().appVersion.versionCode = 1;
        assertNull(updateOfferAfterOpeningHome());
    }

    @Test
    public void tokenInvalidAnswerEndsAtLoginWithTheSessionCleared() throws Exception {
        String expired = "expired-token";
        // The token is replaced both in storage and in UserManager, where requests take it from.
        SpUtils.put("token", expired);
        UserManager.getInstance().setToken(expired);
        HomeActivity home = openHome();
        // Up to 200 rounds of 50 ms, about ten seconds, for LoginActivity to be started.
        for (int i = 0; i < 200 && shadowOf(home).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Token and customer id read back empty and go_type reads -1 after the forced logout.
        assertEquals("", SpUtils.getString("token"));
        assertEquals("", SpUtils.getString("cusid"));
        assertEquals(-1, SpUtils.getInt("go_type"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = openHome();
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // While installed, System.exit throws a SecurityException carrying its status instead of
        // ending the JVM; the empty checkPermission refuses nothing else, including restoring the
        // previous manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // Reaching the next line means the second Back within two seconds did not call
            // System.exit.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            throw new AssertionError("the second Back did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // finish was called before the exit attempt, since the exception cut the handler short
        // there.
        assertTrue(home.isFinishing());
        assertFalse("other keys are not taken", home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
