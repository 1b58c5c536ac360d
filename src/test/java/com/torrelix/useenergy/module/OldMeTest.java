package com.torrelix.useenergy.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.globalconfig.GlobalConfig;
import com.torrelix.useenergy.module.memodule.view.activity.ClearCacheActivity;
import com.torrelix.useenergy.module.memodule.view.activity.CompanyInfoActivity;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.Session;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old version's me tab and the screens it opens: company info, settings (clear cache). */
@RunWith(RobolectricTestRunner.class)
public class OldMeTest {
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

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void companyInfoShowsTheCustomersDetailsFromTheServer() throws Exception {
        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyInfoActivity.class)).setup().get();
        await(() -> !text(info, R.id.tv_company_name).isEmpty());

        assertEquals("示范纺织印染有限公司", text(info, R.id.tv_company_name));
        assertEquals("示范工业园一路1号", text(info, R.id.tv_company_address));
        assertEquals("2012-05-16", text(info, R.id.tv_register_time));
        assertEquals("10kV", text(info, R.id.tv_voltage_level));
        assertEquals("3台", text(info, R.id.tv_transformer_count));
        assertEquals("5250kVA", text(info, R.id.tv_installed_capactiy));
        assertEquals("4000kVA", text(info, R.id.tv_operating_capacity));
        assertEquals(server.data().meters("C1001").size() + "块", text(info, R.id.tv_measurement_device));
    }

    @Test
    public void clearCacheShowsTheTempFolderSizeAndEmptiesIt() throws Exception {
        File temp = new File(GlobalConfig.getInstance().basePath + "/temp/");
        new File(temp, "reports").mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(temp, "1.pdf"), "rw")) {
            f.setLength(1024 * 1024);
        }
        try (RandomAccessFile f = new RandomAccessFile(new File(temp, "reports/2.pdf"), "rw")) {
            f.setLength(512 * 1024);
        }
        ClearCacheActivity settings = Robolectric.buildActivity(ClearCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClearCacheActivity.class)).setup().get();
        assertEquals("1.5MB", text(settings, R.id.tv_cache_size));

        settings.findViewById(R.id.rl_clear_cache).performClick();
        await(() -> "0.0MB".equals(text(settings, R.id.tv_cache_size)));

        assertEquals("缓存清除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, temp.list().length);
    }
}
