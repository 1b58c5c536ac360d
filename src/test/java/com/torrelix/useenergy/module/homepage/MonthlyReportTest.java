/*
 * Robolectric tests that drive the monthly report's download screen and PDF viewer against a
 * StubServer. Each test starts from the same state: isolation is reset, the server is started and
 * logged into, write permission is granted, and basePath/temp/ is emptied. The download tests
 * build the activity from download() and then poll with waitFor, which runs posted main-thread
 * work between checks because the transfer runs on another thread. HeldDownload pauses that thread
 * at its first progress report so the stop tap lands mid-transfer. The viewer test writes the PDF
 * itself, swipes through the pages and expects a read mark on the server plus a
 * "refresh_pdf_state" EventBus event.
 */
package com.torrelix.useenergy.module.homepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.globalconfig.GlobalConfig;
import com.torrelix.useenergy.module.homepagemodule.view.activity.DownLoadPdfActivity;
import com.torrelix.useenergy.module.homepagemodule.view.activity.OpenPdfActivity;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.Session;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** The old home page's monthly report: download (with pause and resume) into basePath/temp/, viewer, read state. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyReportTest {
    private StubServer server;
    /**
     * Report id for customer C1001, fetched again in each setUp; it names both the requested URL
     * and the stored file.
     */
    private String reportId;
    /**
     * The folder where downloads land and from which the viewer is told to read.
     */
    private File dir;

    /** Holds its download thread at the first progress until the test lets it go. */
    public static class HeldDownload extends DownLoadPdfActivity {
        /**
         * Counted down once, on the download thread, so the test thread knows a transfer is in
         * progress.
         */
        final CountDownLatch firstProgress = new CountDownLatch(1);
        /**
         * The test counts this down to let the held thread go on; the 10-second cap keeps a missed
         * release from blocking forever.
         */
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * -1 means no progress seen yet; volatile because the download thread writes it and the
         * test thread reads it.
         */
        volatile long firstBytes = -1;
        /**
         * Byte count of the latest callback, compared with the file length to show how much the
         * resumed run fetched.
         */
        volatile long lastBytes;

        @Override
        public void onProgress(long currentBytes, boolean done) {
            // The activity's own progress handling runs before the hold, so the screen shows real
            // progress when the test taps stop.
            super.onProgress(currentBytes, done);
            lastBytes = currentBytes;
            // Only the first callback blocks; every later one passes straight through.
            if (firstBytes < 0) {
                firstBytes = currentBytes;
                firstProgress.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared when it threw.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Before
    public void setUp() {
        Isolation.reset();
        server = StubServer.start(18080);
        Session.logIn(server);
        reportId = server.reports().currentId("C1001");
        // Granted up front because the activity writes the report to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = new File(GlobalConfig.getInstance().basePath + "/temp/");
        // listFiles gives null when the folder does not exist yet; the ternary turns that into an
        // empty loop. Clearing it keeps the "file absent" checks from seeing an earlier test's
        // file.
        File[] old = dir.listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
    }

    @After
    public void tearDown() {
        // Frees port 18080 for the next test's server.
        server.stop();
    }

    /**
     * Carries the PDF URL and the report id; the failure test overrides urlPath to point at a
     * report the server lacks.
     */
    private Intent download() {
        return new Intent(RuntimeEnvironment.getApplication(), DownLoadPdfActivity.class)
                .putExtra("urlPath", server.baseUrl() + "reports/" + reportId + ".pdf")
                .putExtra("reportId", reportId);
    }

    /**
     * Polls at most 200 times, 50 ms apart (about 10 s), idling the main looper first so callbacks
     * posted by the download thread run before each check.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    @Test
    public void reportDownloadsIntoTheTempFolderAndOpensInTheViewer() throws Exception {
        DownLoadPdfActivity activity = Robolectric.buildActivity(DownLoadPdfActivity.class, download()).setup().get();
        waitFor("the download to finish", activity::isFinishing);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenPdfActivity.class.getName(), viewer.getComponent().getClassName());
        // The path extra ends in a slash, and the viewer gets the file name separately in pdfName.
        assertEquals(dir.getPath() + "/", viewer.getStringExtra("path"));
        assertEquals(reportId + ".pdf", viewer.getStringExtra("pdfName"));
        assertEquals(reportId, viewer.getStringExtra("reportId"));
        assertArrayEquals(server.reports().pdf(reportId), Files.readAllBytes(new File(dir, reportId + ".pdf").toPath()));
    }

    @Test
    public void pausedDownloadResumesWithARangeRequestAndTheFileIsWhole() throws Exception {
        HeldDownload activity = Robolectric.buildActivity(HeldDownload.class, download()).setup().get();
        assertTrue(activity.firstProgress.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle(); // the progress shown before the tap
        // Tapped while the download thread is still blocked inside onProgress, so the pause takes
        // effect mid-transfer.
        activity.findViewById(R.id.iv_stop_download).performClick();
        activity.release.countDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_re_download).getVisibility());
        // Only part of the report has arrived, so no file may exist under its final name yet.
        assertFalse(new File(dir, reportId + ".pdf").exists());

        activity.findViewById(R.id.bt_re_download).performClick();
        waitFor("the download to finish", activity::isFinishing);

        byte[] pdf = server.reports().pdf(reportId);
        // the second run got only the rest of the file: the server answered the Range request
        assertTrue(activity.firstBytes > 0 && activity.firstBytes < pdf.length);
        // The resumed run counts only its own bytes: for a 100000-byte report first seen at 8192
        // bytes, the last report must be 91808.
        assertEquals(pdf.length - activity.firstBytes, activity.lastBytes);
        assertArrayEquals(pdf, Files.readAllBytes(new File(dir, reportId + ".pdf").toPath()));
        assertEquals(OpenPdfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDownloadGoesBackToTheDownloadButtonAndStoresNothing() throws Exception {
        Intent intent = download().putExtra("urlPath", server.baseUrl() + "reports/C1001-2000-01.pdf"); // no such report
        DownLoadPdfActivity activity = Robolectric.buildActivity(DownLoadPdfActivity.class, intent).setup().get();
        View start = activity.findViewById(R.id.bt_download);
        waitFor("the download to give up", () -> start.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_download_set).getVisibility());
        assertFalse(activity.isFinishing());
        String[] stored = dir.list();
        // dir.list() is null when the folder was never created, which also counts as nothing
        // stored.
        assertEquals(0, stored == null ? 0 : stored.length);
    }

    @Test
    public void lastPageMarksTheReportReadOnTheServerAndAsksForARefresh() throws Exception {
        // The report is placed on disk directly, so the viewer opens without a download.
        dir.mkdirs();
        Files.write(new File(dir, reportId + ".pdf").toPath(), server.reports().pdf(reportId));
        List<String> refreshes = new CopyOnWriteArrayList<>();
        EventBus.getDefault().register(new Object() {
            @Subscriber(tag = "refresh_pdf_state")
            public void refresh(String event) {
                refreshes.add(event);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPdfActivity.class)
                .putExtra("path", dir.getPath() + "/").putExtra("pdfName", reportId + ".pdf").putExtra("reportId", reportId);
        OpenPdfActivity activity = Robolectric.buildActivity(OpenPdfActivity.class, intent).setup().get();
        View pdf = activity.findViewById(R.id.pdf_view_show);

        // Five upward swipes move from page 1 to page 6, and before each one the report must still
        // be unread.
        for (int page = 1; page < 6; page++) { // overview and five workshops
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(server.reports().isRead("C1001", reportId));
            long t = SystemClock.uptimeMillis();
            // A drag from y 400 up to y 100 within 100 ms turns to the next page.
            pdf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            pdf.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        waitFor("the refresh event", () -> !refreshes.isEmpty());
        assertTrue(server.reports().isRead("C1001", reportId));
        assertEquals("refreshPdfState", refreshes.get(0));
    }
}
