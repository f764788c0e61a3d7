/*
 * Packs one progress sample into a Runnable for posting elsewhere, turning the byte counts into a
 * whole percentage for the listener.
 */
package api;

import android.annotation.SuppressLint;

import download.DownloadListener;

/**
 * The type Download progress runnable.
 */
public final class DownloadProgressRunnable implements Runnable {
    public final DownloadListener callback;
    public final long contentLength;
    public final long currentLength;

    /**
     * Instantiates a new Download progress runnable.
     */
    public DownloadProgressRunnable(DownloadListener callback, long contentLength, long currentLength) {
        this.callback = callback;
        this.contentLength = contentLength;
        this.currentLength = currentLength;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        if (null != callback) {
            // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
            // 2048 = 25. contentLength must be above zero, since zero throws ArithmeticException.
            callback.onProgress((int) (currentLength * 100 / contentLength));
        }
    }
}
