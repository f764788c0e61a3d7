package download;

import java.io.File;

/**
 * Hears how a file download goes: it starts, moves on in percent, ends with the file, or fails.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(File file);

    void onError(String error);
}
