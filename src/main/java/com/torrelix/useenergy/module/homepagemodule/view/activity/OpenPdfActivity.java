/*
 * Displays a downloaded PDF report, built from the folder and file name in the intent extras. On
 * API 23 and above it loads only once write-storage permission is held, and a denial closes the
 * screen. Reaching the last page asks the OpenPdfPresenter to mark the report as read. The
 * presenter comes from createPresenter through newPresenter, and the page listener casts it back
 * to OpenPdfPresenter.
 */
package com.torrelix.useenergy.module.homepagemodule.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;

import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseMvpActivity;
import com.torrelix.useenergy.common.basemvp.view.contract.IBaseView;
import com.torrelix.useenergy.common.utils.LogUtils;
import com.torrelix.useenergy.common.utils.PermissionUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.module.homepagemodule.presenter.impl.OpenPdfPresenter;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class OpenPdfActivity extends BaseMvpActivity implements IBaseView {
    /**
     * path is a folder and pdfName a file name inside it. loadPdf joins them with new File(path,
     * pdfName).
     */
    private String path;
    private String pdfName;
    private String reportId;

    @BindView(R.id.pdf_view_show)
    PDFView viewShowPdf;
    @BindView(R.id.tv_pdf_page)
    TextView pdfPageTv;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter. Whatever it returns must be an OpenPdfPresenter, because
        // PageChangeListener casts the presenter to that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_pdf;
    }

    @Override
    protected boolean useTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getCurrentActivity().getIntent().getExtras();
        path = bundle.getString("path");
        pdfName = bundle.getString("pdfName");
        reportId = bundle.getString("reportId");
        LogUtils.d("--->"+path+pdfName);

    }

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();

        setTitle(getResources().getString(R.string.tv_analysis));

        // The same storage check as the download screen. The PDF loads at once when the permission
        // is already held or the API level is below 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(getResources().getString(R.string.tv_download_permission));
                ActivityCompat.requestPermissions(this, PermissionUtils.STORAGE_PERMISSIONS, 1);
            } else {
                loadPdf(path, pdfName);
            }
        } else {
            loadPdf(path, pdfName);
        }


    }

    protected OpenPdfPresenter newPresenter() {
        return new OpenPdfPresenter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Here a denial finishes the screen, since the file cannot be shown.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPdf(path, pdfName);
        } else {
            ToastUtils.show(getResources().getString(R.string.tv_download_permission));
            finish();
        }
    }

    private void loadPdf(String path, String pdfName) {

        // No existence check is made here. PDFView receives the File as built from the two extras.
        File file = new File(path, pdfName);

        // load() comes last because the configurator only applies its settings when loading
        // starts. Annotation rendering is turned off.
        viewShowPdf.fromFile(file)
                .defaultPage(0) //第几页
                .swipeHorizontal(false) // 是否横向
                .onPageChange(new PageChangeListener())
                .enableAnnotationRendering(false)
                .load();

    }

    /**
     * An inner, non-static class, so it can reach the activity's presenter, reportId and
     * getCurrentActivity.
     */
    private class PageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageChanged(int page, int pageCount) {

            // page is zero-based here, so with 10 pages the check below holds at page 9.
            // 翻到最后一页时更新报告状态并通知刷新
            if (page + 1 == pageCount) {
                // Once the server has stored the state, the presenter posts "refresh_pdf_state".
                // Nothing guards against repeats, so each return to the last page updates and
                // posts again.
                ((OpenPdfPresenter) presenter).updateReadState(getCurrentActivity(), reportId);

            }
        }
    }
}
