/*
 * Tests the old root's me tab and the screens it opens, running HomeActivity under Robolectric
 * with the RealTabHost shadows. Before each test a session is logged in against a StubServer
 * through Session.logIn, and the customer name, contact and go_type the old login would store are
 * written into SpUtils. openRoot, selectTab and await are package-level helpers that OldRootTest
 * and OldStartTest also call. openFromMeTab chains them: it builds the root, taps a tab by its
 * title, clicks a row, and turns the intent that click started into a created activity.
 */
package com.torrelix.useenergy.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torrelix.common.utils.SpUtils;

import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.globalconfig.GlobalConfig;
import com.torrelix.useenergy.module.memodule.view.activity.ClearCacheActivity;
import com.torrelix.useenergy.module.loginmodule.view.activity.LoginActivity;
import com.torrelix.useenergy.module.memodule.view.activity.CompanyInfoActivity;
import com.torrelix.useenergy.module.rootview.HomeActivity;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.RealTabHost;
import com.torrelix.useenergy.testing.Session;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old version's me tab and the screens it opens: company info, settings (clear cache). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class OldMeTest {
    private StubServer server;
    // Kept so the logout test can poll the server until this session is gone.
    private String token;

    /** The session as the old login stores it. */
    @Before
    public void logIn() {
        Isolation.reset();
        server = StubServer.start(18080);
        // Session.logIn returns the new session's token.
        token = Session.logIn(server);
        // The name comes from the server's record for customer C1001 and the contact from the
        // session, so the later assertions match the server's data.
        SpUtils.put("cusName", server.data().customer("C1001").cusName);
        SpUtils.put("contract", server.session(token).contact);
        SpUtils.put("go_type", 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Runs up to 200 rounds of idle then a 50 ms sleep, stopping early once the condition holds. A
    // final idle and check after the loop lets a condition met in the last round still pass; a
    // miss fails with "timed out".
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The old root as the old login or splash opens it, settled. */
    static HomeActivity openRoot() {
        HomeActivity root = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idle once more after setup so work posted during creation runs before callers look at
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** Taps the tab with this title. */
    static void selectTab(HomeActivity root, String title) {
        // Each tab view carries its title in tv_txt. Matching by text keeps callers independent of
        // tab order.
        TabWidget tabs = root.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_txt)).getText().toString())) {
                // If no title matches, nothing is clicked and the method returns quietly; the
                // caller's later assertions then fail instead.
                tabs.getChildAt(i).performClick();
            }
        }
        // Idle so the tab switch finishes before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the me tab and taps one of its rows; answers the screen that the tap started, created. */
    private static <T extends Activity> T openFromMeTab(int row, Class<T> screen) {
        HomeActivity root = openRoot();
        selectTab(root, "我的");
        root.findViewById(row).performClick();
        // The row's tap must have started exactly the expected screen.
        Intent started = shadowOf(root).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The same intent is passed to buildActivity so the new screen receives the extras the me
        // tab put in it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheStoredCompanyAndCallsSupportOnlyWithThePermission() {
        HomeActivity root = openRoot();
        selectTab(root, "我的");
        assertEquals("示范纺织印染有限公司", text(root, R.id.tv_user_company));
        assertEquals("13800000001", text(root, R.id.phone_num));

        // Without CALL_PHONE the support row only shows a toast and starts nothing.
        root.findViewById(R.id.rl_contact_us).performClick();
        assertEquals("请先开启电话权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(root).getNextStartedActivity());
        // The permission is granted through the application's shadow, then the row is clicked
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(Looper.getMainLooper()).idle(); // the row's click debouncing ends
        root.findViewById(R.id.rl_contact_us).performClick();
        Intent dial = shadowOf(root).getNextStartedActivity();
        // With the permission the row opens the dialer with the support number as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55550100", dial.getDataString());
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheOldLoginAsANewTask() throws Exception {
        HomeActivity root = openRoot();
        selectTab(root, "我的");
        // The quit dialog confirms through finish_true. idleFor 200 ms also runs work delayed on
        // the main looper, not just work already queued.
        root.findViewById(R.id.btn_quit_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finish_true).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking the flags checks that both NEW_TASK and CLEAR_TASK are set while ignoring any
        // other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(root.isFinishing());
        // Every stored session field is cleared, including cusName, which only the old login
        // stores.
        assertEquals("", SpUtils.getString("token"));
        assertEquals("", SpUtils.getString("cusid"));
        assertEquals("", SpUtils.getString("cusName"));
        assertEquals(-1, SpUtils.getInt("go_type"));
        // Polled, because the server learns of the logout asynchronously.
        await(() -> server.session(token) == null);
    }

    @Test
    public void companyInfoShowsTheCustomersDetailsFromTheServer() throws Exception {
        CompanyInfoActivity info = openFromMeTab(R.id.rl_company_info, CompanyInfoActivity.class);
        // The company screen fills after a network call; an empty name means the reply hasn't
        // arrived yet.
        await(() -> !text(info, R.id.tv_company_name).isEmpty());

        assertEquals("示范纺织印染有限公司", text(info, R.id.tv_company_name));
        assertEquals("示范工业园一路1号", text(info, R.id.tv_company_address));
        assertEquals("2012-05-16", text(info, R.id.tv_register_time));
        assertEquals("10kV", text(info, R.id.tv_voltage_level));
        assertEquals("3台", text(info, R.id.tv_transformer_count));
        assertEquals("5250kVA", text(info, R.id.tv_installed_capactiy));
        assertEquals("4000kVA", text(info, R.id.tv_operating_capacity));
        // The meter count is derived from the server's meter list for C1001 rather than fixed,
        // followed by its unit character.
        assertEquals(server.data().meters("C1001").size() + "块", text(info, R.id.tv_measurement_device));
    }

    @Test
    public void clearCacheShowsTheTempFolderSizeAndEmptiesIt() throws Exception {
        // Files live under basePath/temp. The nested reports folder checks that the size is summed
        // across subfolders.
        File temp = new File(GlobalConfig.getInstance().basePath + "/temp/");
        new File(temp, "reports").mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(temp, "1.pdf"), "rw")) {
            // setLength sizes the files without writing content: 1024 × 1024 bytes here and 512 ×
            // 1024 below.
            f.setLength(1024 * 1024);
        }
        try (RandomAccessFile f = new RandomAccessFile(new File(temp, "reports/2.pdf"), "rw")) {
            f.setLength(512 * 1024);
        }
        ClearCacheActivity settings = openFromMeTab(R.id.rl_setting, ClearCacheActivity.class);
        // 1,048,576 + 524,288 = 1,572,864 bytes, which divided by 1024 × 1024 gives 1.5, shown
        // with one decimal.
        assertEquals("1.5MB", text(settings, R.id.tv_cache_size));

        settings.findViewById(R.id.rl_clear_cache).performClick();
        // Clearing completes asynchronously; wait until the size reads 0.0MB.
        await(() -> "0.0MB".equals(text(settings, R.id.tv_cache_size)));

        assertEquals("缓存清除", ShadowToast.getTextOfLatestToast());
        // The temp folder itself remains, but it is empty, with the reports subfolder removed too.
        assertEquals(0, temp.list().length);
    }
}
