/*
 * Checks the old HomeActivity's tab root: the tab titles, the selected and unselected title
 * colours, and that switching tabs hides and shows the same fragment instances. It also checks
 * that keys the root doesn't handle reach the system and that BaseFragment lets go of a destroyed
 * host. It reuses OldMeTest's openRoot and selectTab, and logs in through Session before each
 * test.
 */
package com.torrelix.useenergy.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.basemvp.view.fragment.BaseFragment;
import com.torrelix.useenergy.module.homepagemodule.view.fragment.HomePageFragment;
import com.torrelix.useenergy.module.memodule.view.fragment.MeFragment;
import com.torrelix.useenergy.module.rootview.HomeActivity;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.RealTabHost;
import com.torrelix.useenergy.testing.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The old version's tab root. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class OldRootTest {
    private StubServer server;

    @Before
    public void logIn() {
        Isolation.reset();
        server = StubServer.start(18080);
        Session.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // The title colour of the tab at that index. The selected tab is expected in the blue resource
    // colour and the others in grey.
    private static int titleColor(TabWidget tabs, int index) {
        return ((TextView) tabs.getChildAt(index).findViewById(R.id.tv_txt)).getCurrentTextColor();
    }

    @Test
    public void rootShowsItsTabsAndSwitchesWithoutRecreatingThem() {
        HomeActivity root = OldMeTest.openRoot();
        TabWidget tabs = root.findViewById(android.R.id.tabs);
        // Colours are resolved from resources so the assertions don't depend on their raw values.
        int blue = root.getResources().getColor(R.color.blue_108EE9);
        int grey = root.getResources().getColor(R.color.gray_8F9095);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_txt)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "指标分析", "报警查询", "我的"), titles);
        // The me tab's index is looked up by title rather than assumed.
        int meTab = titles.indexOf("我的");
        assertEquals(blue, titleColor(tabs, 0));
        assertEquals(grey, titleColor(tabs, meTab));
        // Fragments are tagged with their tab titles, which is how the test finds each one.
        Fragment home = root.getSupportFragmentManager().findFragmentByTag("首页");
        assertTrue(home instanceof HomePageFragment);

        OldMeTest.selectTab(root, "我的");
        assertEquals(grey, titleColor(tabs, 0));
        assertEquals(blue, titleColor(tabs, meTab));
        Fragment me = root.getSupportFragmentManager().findFragmentByTag("我的");
        assertTrue(me instanceof MeFragment && me.isVisible());
        assertTrue("hidden, not destroyed", home.isAdded() && home.isHidden());

        OldMeTest.selectTab(root, "首页");
        // assertSame proves that returning to the first tab reused the same instance instead of
        // creating a new one.
        assertSame(home, root.getSupportFragmentManager().findFragmentByTag("首页"));
        assertTrue(home.isVisible() && me.isHidden());
        assertEquals(blue, titleColor(tabs, 0));
    }

    @Test
    public void otherKeysReachTheSystemAndAClosedRootIsLetGo() {
        // The controller is kept so the test can drive the lifecycle through to destroy.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity root = screen.get();
        // onKeyDown returning false means the root doesn't consume the key.
        assertFalse("a volume key is the system's", root.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // While the root is alive, it is the static host that BaseFragment returns.
        assertSame(root, BaseFragment.getHostActivity());
        root.finish();
        // finish alone doesn't destroy the activity. The controller walks pause, stop and destroy,
        // and only then is the host expected to be null.
        screen.pause().stop().destroy();
        assertNull("the closed root is not kept as the tabs' host", BaseFragment.getHostActivity());
    }
}
