/*
 * Exercises the me tab and the Tips screen under Robolectric against a StubServer started on port
 * 18080 before each test and stopped after it. The @Before step logs in through LoginRepository,
 * blocking until the reply arrives. It writes the returned token and customer fields into SpUtils
 * and UserManager, so every screen starts inside a logged-in session. Each test builds its
 * activity and uses waitFor to pump the main looper until network results arrive, then checks the
 * views and the stored or server-side session state. Two tests install an RxJava error handler to
 * collect errors the app leaves unhandled, and reset it before asserting.
 */
package com.torrelix.useenergy.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrelix.common.net.UserManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.login.net.api.LoginRepository;
import com.torrelix.useenergy.login.net.entity.UserInfo;
import com.torrelix.useenergy.login.ui.LoginActivity;
import com.torrelix.useenergy.me.net.entity.IUseEnergyAnalysisEntity;
import com.torrelix.useenergy.me.net.entity.UseEnergyTipsEntity;
import com.torrelix.useenergy.me.ui.activity.TipsActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import com.torrelix.useenergy.testing.Isolation;

/** The me tab (name, logout) and the Tips screen (analysis messages with filter, notices). */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /** A plain host for the tab, as HomeActivity's pager would be. */
    public static class Host extends RxAppCompatActivity { }

    /**
     * Started fresh for every test; server.session(token) tells whether it still knows a given
     * token, which the logout tests poll.
     */
    private StubServer server;
    /**
     * Token from the login reply, kept so a test can ask the server whether this exact session was
     * dropped.
     */
    private String token;

    /**
     * Isolation.reset runs before the server starts, so preferences and singletons from an earlier
     * test don't leak in. blockingFirst waits on the test thread, which is why info.data can be
     * read right after.
     */
    @Before
    public void logIn() throws InterruptedException {
        Isolation.reset();
        server = StubServer.start(18080);
        UserInfo info = LoginRepository.getInstance().login("demo", "demo123").blockingFirst();
        token = info.data.token;
        // The token goes to two places, SpUtils and UserManager; the logout test later checks that
        // the SpUtils copy is emptied.
        SpUtils.put("token", token);
        UserManager.getInstance().setToken(token);
        SpUtils.put("cusid", info.data.cusInfo.cusId);
        SpUtils.put("cusname", info.data.cusInfo.cusName);
        // Stored as 0 here; after logout the test expects it to read back as -1.
        SpUtils.put("go_type", 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times with a 50 ms sleep between tries, about 10 seconds in all. It fails
     * with the given description if the condition never holds.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Idle before checking so results posted to the main thread from background work are
            // applied before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    @Test
    public void meTabShowsTheNameAndLogoutEndsTheSessionAtLogin() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // ARouter resolves the /me/me path; the cast assumes the route yields a support Fragment,
        // which is then added with commitNow so its views exist synchronously.
        Fragment me = (Fragment) ARouter.getInstance().build("/me/me").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        assertEquals("示范纺织印染有限公司", ((TextView) host.findViewById(R.id.tvMeName)).getText().toString());

        // The logout button only opens a confirmation dialog; clicking its confirm view is what
        // starts the logout.
        host.findViewById(R.id.btnQuitLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit_true).performClick();

        // Local session fields are cleared right away: the strings read back as empty and go_type
        // as -1.
        assertEquals("", SpUtils.getString("token"));
        assertEquals("", SpUtils.getString("cusid"));
        assertEquals(-1, SpUtils.getInt("go_type"));
        // getNextStartedActivity consumes the recorded intent, so it can be asserted only once.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
        // Checked last and polled, because the logout request completes asynchronously after the
        // screen has already moved to login.
        waitFor("the server to drop the token", () -> server.session(token) == null);
    }

    @Test
    public void logoutWithTheServerDownStillEndsAtLogin() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment me = (Fragment) ARouter.getInstance().build("/me/me").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // The server is stopped before logout, so the logout request is certain to fail.
        server.stop();
        // Collects anything the Rx chain does not handle itself; it must stay empty.
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add); // on a device an unhandled error ends the app
        host.findViewById(R.id.btnQuitLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit_true).performClick();
        for (int i = 0; i < 40; i++) { // the request fails in the meantime
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Reset before asserting, so a failing assertion doesn't leave the handler installed for
        // later tests.
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<Throwable>(), unhandled);
        // Login is still started even though the server call failed.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The pager holds the analysis list on page 0 and the notices on page 1. The test walks
     * through loading, expanding a row, filtering by period and rebinding the notice adapter.
     */
    @Test
    public void tipsListLoadsFiltersByPeriodAndRowsExpand() throws Exception {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        ViewPager pager = tips.findViewById(R.id.vpViewPager);
        // getChildAt(0) relies on the pager having laid out its first page during setup.
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.prvRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("analysis messages", () -> adapter.getData().size() > 0);
        // day, week, month and year groups: electricity and steam for 3, 2, 2 and 1 periods
        assertEquals(16, adapter.getData().size());
        IUseEnergyAnalysisEntity.MsgListBean first = (IUseEnergyAnalysisEntity.MsgListBean) adapter.getData().get(0);
        assertEquals("day", first.getType());

        // Row 0 is a day message, so it carries the day badge; its content starts limited to two
        // lines.
        TextView badge = (TextView) adapter.getViewByPosition(list, 0, R.id.tv_time_name);
        assertEquals("日", badge.getText().toString());
        TextView content = (TextView) adapter.getViewByPosition(list, 0, R.id.tv_content);
        assertEquals(2, content.getMaxLines());
        // Tapping the card lifts the line limit to Integer.MAX_VALUE and also sets the bean's
        // expand flag, so the state lives in the data and not only in the view.
        adapter.getViewByPosition(list, 0, R.id.cv_show_item).performClick();
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        assertTrue(first.getExpand());

        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add); // on a device an unhandled error ends the app
        // The filter icon opens a dialog; choosing its week button reloads the list.
        tips.findViewById(R.id.ivFilter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_filter_week).performClick();
        // Week has 2 periods times electricity and steam, so 2 × 2 = 4 rows remain out of the 16.
        waitFor("week messages only", () -> adapter.getData().size() == 4);
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<Throwable>(), unhandled); // the reload sets its footer again
        // Every remaining row must be a week message, not just the right count.
        for (Object row : adapter.getData()) {
            assertEquals("week", ((IUseEnergyAnalysisEntity.MsgListBean) row).getType());
        }

        // Switching to page 1 makes the notices list load.
        pager.setCurrentItem(1);
        RecyclerView notices = pager.getChildAt(1).findViewById(R.id.prvRecyclerView);
        waitFor("notices", () -> ((BaseQuickAdapter<?, ?>) notices.getAdapter()).getData().size() > 0);
        List<?> rows = ((BaseQuickAdapter<?, ?>) notices.getAdapter()).getData();
        assertNotNull(((UseEnergyTipsEntity.Data) rows.get(0)).getAnalysisMsg());

        // a card rebound from a long notice to a short one no longer toggles the long one
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<Object, ?> noticeAdapter = (BaseQuickAdapter<Object, ?>) notices.getAdapter();
        // Looks up position 0's content view on every call, since rebinding can attach a different
        // view.
        Supplier<String> shown = () -> ((TextView) noticeAdapter.getViewByPosition(notices, 0, R.id.tv_content)).getText().toString();
        // A 60-character notice built with repeat, with its expand flag false.
        UseEnergyTipsEntity.Data longTip = new UseEnergyTipsEntity.Data("长".repeat(60), "", "", false);
        noticeAdapter.setNewData(Collections.singletonList(longTip));
        // Wait until position 0 is bound to the long notice before replacing it.
        waitFor("the long notice", () -> longTip.getAnalysisMsg().equals(shown.get()));
        // The short notice is rebound into the same position. A tap must then act on the short
        // item, so the long item's flag has to stay false.
        noticeAdapter.setNewData(Collections.singletonList(new UseEnergyTipsEntity.Data("短", "", "", false)));
        waitFor("the short notice", () -> "短".equals(shown.get()));
        noticeAdapter.getViewByPosition(notices, 0, R.id.cv_show_item).performClick();
        assertFalse(longTip.getExpand());
    }
}
