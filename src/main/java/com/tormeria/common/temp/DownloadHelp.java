/*
 * Streams an HTTP GET body to a file on a new thread per call, posting every callback through a
 * main-looper Handler so listeners can touch views; a partial file is deleted on any failure.
 */
package com.tormeria.common.temp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file to dir + name off the main thread; progress (percent) and the result are
 * reported on the main thread.
 */
public class DownloadHelp {
    /**
     * Static, so one client serves every instance and call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final OnDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloading(int progress);

        void onDownloadSuccess();

        void onDownloadFail();
    }

    public DownloadHelp(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void download(String url, String name, String dir) {
        new Thread(() -> {
            File file = new File(dir, name);
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx reply or a missing body takes the same failure path as a network
                // error.
                if (!response.isSuccessful() || response.body() == null) throw new java.io.IOException("HTTP " + response.code());
                // contentLength is -1 when the server sends no length; then no progress is posted
                // at all.
                long total = response.body().contentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // Percent is truncated and posted after each read, so values can
                            // repeat: 4096 of 10000 bytes gives 40.
                            int p = (int) (done * 100 / total);
                            main.post(() -> listener.onDownloading(p));
                        }
                    }
                }
                // Posted after the inner try has closed the file, so the file is complete when
                // success arrives.
                main.post(listener::onDownloadSuccess);
            } catch (Exception e) {
                file.delete();
                main.post(listener::onDownloadFail);
            }
        }).start();
    }
}
