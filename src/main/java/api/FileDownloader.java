/*
 * Fetches a file over HTTP and streams its body to a local path, reporting start, progress, error
 * and completion to a DownloadListener. download calls onStart on the calling thread, builds a
 * one-off Retrofit client whose base URL comes from a system property with a fallback, and runs
 * the request on RxJava's io scheduler. save then writes the body on that thread. Every later
 * listener call goes through a Handler bound to the main looper, so only onStart runs off the main
 * thread.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import download.DownloadListener;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Downloads a file from the file host into a path, telling the listener on the main thread.
 */
public final class FileDownloader {

    public static void download(String url, String path, DownloadListener listener) {
        // Made before the request so the error lambda and save post to the same main-thread
        // handler.
        Handler handler = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Retrofit.Builder()
                .baseUrl(System.getProperty("spotlight.file.host", "https://file.vendor.example:8800"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class)
                .downloadFile(null, url)
                .subscribeOn(Schedulers.io())
                .subscribe(body -> save(body, path, listener, handler),
                        error -> handler.post(() -> listener.onError(String.valueOf(error.getMessage()))));
    }

    private static void save(ResponseBody body, String path, DownloadListener listener, Handler handler) {
        File file = new File(path);
        long contentLength = body.contentLength();
        long currentLength = 0;
        // try-with-resources closes both streams on success and on failure; FileOutputStream
        // creates the file or truncates an existing one.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                currentLength += read;
                // ResponseBody.contentLength is -1 when the length is unknown, and then no
                // progress is posted, only the final done event. Otherwise one progress post
                // follows each read: a 20000-byte body read in full 8192-byte chunks posts at
                // 8192, 16384 and 20000.
                if (contentLength > 0) {
                    handler.post(new DownloadProgressRunnable(listener, contentLength, currentLength));
                }
            }
        } catch (IOException e) {
            handler.post(() -> listener.onError(String.valueOf(e.getMessage())));
            // Returning here keeps the done event from following an error.
            return;
        }
        handler.post(new DownloadDoneRunnable(listener, true, path));
    }
}
