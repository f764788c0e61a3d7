/*
 * Packs one download result into a Runnable so it can be posted to another thread; when run, it
 * passes the file at path to onFinish only if the download succeeded and a listener exists.
 */
package api;

import java.io.File;

import download.DownloadListener;

public final class DownloadDoneRunnable implements Runnable {

    public final DownloadListener callback;
    public final boolean success;
    public final String path;

    public DownloadDoneRunnable(DownloadListener callback, boolean success, String path) {
        this.callback = callback;
        this.success = success;
        this.path = path;
    }

    @Override
    public void run() {
        if (null != callback && success) {
            callback.onFinish(new File(path));
        }
    }
}
