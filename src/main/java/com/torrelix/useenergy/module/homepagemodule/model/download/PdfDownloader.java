/*
 * Downloads one report with an asynchronous OkHttp call into PdfPaths.partFile, starting at the
 * given offset, and renames it to PdfPaths.file when the stream ends. pause cancels the current
 * call and keeps the part file for a later download(offset); cancel also deletes it and reports
 * onCancel once. Opening the file, each write and the rename run under the object's lock, so
 * cancel's deletion never falls between a check and a write.
 */
package com.torrelix.useenergy.module.homepagemodule.model.download;

import com.torrelix.useenergy.common.utils.AppManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载一个报告文件（OkHttp），可暂停后从已下载的位置续传（HTTP Range），也可取消。
 * 下载写入 PdfPaths.partFile，下完后改名为 PdfPaths.file；回调在下载线程上。
 */
public class PdfDownloader {
    private static final int BUFFER_SIZE = 4096;

    private final String url;
    private final DownloadContract.DownloadView view;
    private volatile Call call;
    /**
     * Guarded by this; once set it is never cleared, so after cancel any later download on this
     * instance writes nothing.
     */
    private boolean cancelled;

    public PdfDownloader(String url, DownloadContract.DownloadView view) {
        this.url = url;
        this.view = view;
    }

    /**
     * 从 startOffset 字节处开始下载，0 为从头下载
     */
    public void download(long startOffset) {
        Request.Builder request = new Request.Builder().url(url);
        // With 1000 bytes on disk this sends "bytes=1000-", asking for byte 1000 to the end.
        if (startOffset > 0) {
            request.header("Range", "bytes=" + startOffset + "-");
        }
        Call current = AppManager.getHttpClient().newCall(request.build());
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A call stopped by pause or cancel also fails here; only other failures become a
                // cancel that deletes the part file.
                if (!c.isCanceled()) {
                    cancel();
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    save(c, r, startOffset);
                } catch (IOException e) {
                    // A paused or cancelled call ends its stream with an IOException.
                    if (!c.isCanceled()) {
                        cancel();
                    }
                }
            }
        });
    }

    /**
     * 暂停：停止本次下载，已下载的部分保留，用 download(已下载字节) 续传
     */
    public void pause() {
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * 取消：停止下载并删除已下载的部分
     */
    public void cancel() {
        // The lock and flag make the deletion and onCancel happen once even when both the user and
        // a failing call cancel; onCancel runs outside the lock.
        pause();
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            PdfPaths.partFile(url).delete();
        }
        view.onCancel();
    }

    private void save(Call c, Response response, long startOffset) throws IOException {
        if (!response.isSuccessful()) {
            cancel();
            return;
        }
        // 206: the server sends the rest from startOffset ("Content-Range: bytes a-b/total"); 200: the whole file.
        boolean partial = response.code() == 206;
        // A 200 means the server ignored the range and sent the whole file, so writing restarts at
        // byte 0.
        long offset = partial ? startOffset : 0;
        String range = response.header("Content-Range");
        // For "bytes 1000-4999/5000" the text after the last slash gives 5000, the total;
        // otherwise the body length is used, which OkHttp reports as -1 when unknown.
        view.onFileSize(partial && range != null
                ? Long.parseLong(range.substring(range.lastIndexOf('/') + 1)) : response.body().contentLength());

        File part = PdfPaths.partFile(url);
        long count = 0;
        RandomAccessFile out;
        synchronized (this) {
            if (c.isCanceled() || cancelled) {
                return;
            }
            part.getParentFile().mkdirs();
            out = new RandomAccessFile(part, "rw");
        }
        try (RandomAccessFile file = out; InputStream in = response.body().byteStream()) {
            file.seek(offset);
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int n; (n = in.read(buffer)) != -1; ) {
                synchronized (this) {
                    if (c.isCanceled() || cancelled) {
                        return;
                    }
                    file.write(buffer, 0, n);
                }
                count += n;
                view.onProgress(count, false);
            }
            // Truncating to offset plus count drops bytes that an earlier, longer part file had
            // beyond the new end.
            file.setLength(offset + count);
        }
        synchronized (this) {
            if (c.isCanceled() || cancelled) {
                return;
            }
            File target = PdfPaths.file(url);
            target.delete();
            if (!part.renameTo(target)) {
                // This exception reaches the catch in onResponse, which cancels and deletes the
                // part file.
                throw new IOException("cannot store " + target);
            }
        }
        view.onProgress(count, true);
    }
}
