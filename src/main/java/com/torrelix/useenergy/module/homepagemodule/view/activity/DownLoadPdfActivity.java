/*
 * Downloads a PDF report from the url in the intent extras and shows its progress, then opens it
 * in OpenPdfActivity when done. A PdfDownloader starts once write-storage permission is held,
 * either at once or after the user grants it. It reports back through onFileSize, onProgress and
 * onCancel. resumeOffset and downloadedBytes carry the byte count across pause and resume, and
 * three show*State methods switch which buttons are visible. The callbacks post their UI work to
 * the main thread, and leaving the screen cancels the download.
 */
package com.torrelix.useenergy.module.homepagemodule.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;
import com.torrelix.useenergy.common.globalconfig.GlobalConfig;
import com.torrelix.useenergy.common.utils.AppManager;
import com.torrelix.useenergy.common.utils.FileSizeUtils;
import com.torrelix.useenergy.common.utils.FileUtils;
import com.torrelix.useenergy.common.utils.PermissionUtils;
import com.torrelix.common.utils.StringUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.module.homepagemodule.model.download.DownloadContract;
import com.torrelix.useenergy.module.homepagemodule.model.download.PdfDownloader;
import com.torrelix.useenergy.module.homepagemodule.model.download.PdfPaths;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DownLoadPdfActivity extends BaseActivity implements DownloadContract.DownloadView {

    @BindView(R.id.tv_pdf_progress)
    TextView pdfProgressTv;
    @BindView(R.id.tv_download_progress)
    ProgressBar downloadProgressPb;
    @BindView(R.id.iv_stop_download)
    ImageView stopDownloadIv;
    @BindView(R.id.ll_download_set)
    LinearLayout downloadSetLl;
    @BindView(R.id.bt_download)
    Button downloadBtn;
    @BindView(R.id.bt_re_download)
    Button reDownloadBtn;

    /**
     * Created anew for each fresh download. Resume and pause reuse the same instance, so they
     * depend on a download having been started.
     */
    private PdfDownloader downloader;
    private String url;
    private String reportId;

    /**
     * Stays 0 until the first onFileSize call. onCancel does not reset it.
     */
    private long fileSize;//文件总大小
    /**
     * Bytes already held when the current download call began. onProgress adds the downloader's
     * count on top of it.
     */
    private Long resumeOffset = 0L;//文件已下载恢复的字节长度
    private Long downloadedBytes = 0L;//已下载的字节

    @Override
    protected int getLayoutId() {
        return R.layout.activity_downloadpdf_test;
    }

    @Override
    protected boolean useTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // url and reportId come from the launching intent. An empty url finishes the screen.
        Bundle bundle = getCurrentActivity().getIntent().getExtras();
        url = bundle.getString("urlPath");
        reportId = bundle.getString("reportId");
        if (StringUtils.isEmpty(url)) {
            finish();
        }

    }

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();

        setTitle(getResources().getString(R.string.tv_download_act_name));
        // The title bar's back button releases AppManager, finishes the screen and cancels any
        // download in progress.
        getLeftButton().setOnClickListener(v -> {
            AppManager.release();
            finish();
            if (downloader != null) {
                downloader.cancel();
            }
        });
        // The runtime check applies only on API 23 and above. Older versions grant storage at
        // install time, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(getResources().getString(R.string.tv_download_permission));
                // Request code 1 is matched in onRequestPermissionsResult, which starts the
                // download once the permission is granted.
                ActivityCompat.requestPermissions(this, PermissionUtils.STORAGE_PERMISSIONS, 1);
            } else {
                downloader = new PdfDownloader(url, this);
                downloader.download(0L);
                showDownloadingState();
            }
        } else {
            downloader = new PdfDownloader(url, this);
            downloader.download(0L);
            showDownloadingState();
        }
    }

    /**
     * bt_download starts a new downloader from byte 0. bt_re_download resumes the current one at
     * resumeOffset. iv_stop_download pauses it and stores the bytes received so far as the next
     * start.
     */
    @OnClick({R.id.bt_download, R.id.iv_stop_download, R.id.bt_re_download})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_download:
                downloader = new PdfDownloader(url, this);
                downloader.download(0L);
                showDownloadingState();
                break;
            case R.id.bt_re_download:
                downloader.download(resumeOffset);
                showDownloadingState();
                break;
            case R.id.iv_stop_download:
                downloader.pause();
                // For example, if a resume began at 307,200 bytes and 102,400 more arrived, the
                // next resume asks for offset 409,600.
                resumeOffset = downloadedBytes;
                showPausedState();
                break;
        }
    }

    /**
     * 显示初始（未下载）状态
     */
    private void showIdleState() {
        downloadSetLl.setVisibility(View.GONE);
        reDownloadBtn.setVisibility(View.GONE);
        downloadBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 显示暂停状态
     */
    private void showPausedState() {
        downloadSetLl.setVisibility(View.VISIBLE);
        reDownloadBtn.setVisibility(View.VISIBLE);
        downloadBtn.setVisibility(View.GONE);
    }

    /**
     * 显示下载中的状态
     */
    private void showDownloadingState() {
        downloadSetLl.setVisibility(View.VISIBLE);
        reDownloadBtn.setVisibility(View.GONE);
        downloadBtn.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 1 starts the download. A denial just shows the toast and
        // leaves the screen open in its idle layout.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloader = new PdfDownloader(url, this);
            downloader.download(0L);
            showDownloadingState();
        } else {
            ToastUtils.show(getResources().getString(R.string.tv_download_permission));
        }
    }

    @Override
    public void onFileSize(long size) {
        // 只在首次回调时记录文件总大小
        if (fileSize == 0L) {
            // The progress bar works in KB. For example, a 2,097,152-byte file gives a max of
            // 2048, matching the KB values set in onProgress.
            fileSize = size;
            // 以KB为单位设置进度条的最大值
            downloadProgressPb.setMax((int) (fileSize / 1024L));
        }
    }

    @Override
    public void onProgress(long currentBytes, boolean done) {
        // currentBytes counts from the resume point, so the offset is added. For example, 307,200
        // + 102,400 gives 409,600 bytes and a progress of 400.
        downloadedBytes = resumeOffset + currentBytes;
        downloadProgressPb.setProgress((int) ((resumeOffset + currentBytes) / 1024));
        // Completing an empty Completable on the main-thread scheduler runs the lambda on the UI
        // thread, whichever thread the downloader calls back on.
        Completable.complete().observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
                    pdfProgressTv.setText(FileSizeUtils.format(resumeOffset + currentBytes) + "/" + FileSizeUtils.format(fileSize));
                    showDownloadingState();

        }).subscribe();

        // On completion the viewer gets the temp folder and the file name cut from PdfPaths' path,
        // and joins them again as a File. If the path is empty, nothing opens.
        if (done) {
            Completable.complete().observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
                String path = PdfPaths.getFilePath(url);
                if (StringUtils.isNotEmpty(path)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", GlobalConfig.getInstance().basePath + "/temp/");
                    bundle.putString("pdfName", FileUtils.getFileName(path, "/"));
                    bundle.putString("reportId", reportId);
                    startActivityWithExtras(OpenPdfActivity.class, bundle, true);
                }

            }).subscribe();
        }

    }

    @Override
    public void onCancel() {
        // The counters are reset so the next start reads progress from zero. The stored file size
        // is kept.
        resumeOffset = 0L;
        downloadedBytes = 0L;
        Completable.complete().observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            showIdleState();
            AppManager.release();
        }).subscribe();

    }

    @Override
    public void onBackPressed() {
        // The downloader is cancelled after the back press is handled, so a running download stops
        // when the screen is left.
        super.onBackPressed();
        AppManager.release();
        if (downloader != null) {
            downloader.cancel();
        }
        finish();


    }
}
