package api;

import java.io.File;

import k.DownloadCallback;

public final class DownloadDoneRunnable implements Runnable {

    public final DownloadCallback callback;
    public final boolean success;
    public final String path;

    public DownloadDoneRunnable(DownloadCallback callback, boolean success, String path) {
        this.callback = callback;
        this.success = success;
        this.path = path;
    }

    @Override
    public void run() {
        if (null != callback && success) {
            callback.onDone(new File(path));
        }
    }
}
