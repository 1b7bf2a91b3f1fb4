/*
 * Each download call queues one job on a single worker thread, so jobs run one after another in
 * the order they were asked for. A job streams the HTTP body into dir/fileName and reports
 * progress, success or failure to the listener on that worker thread, not on the caller's thread.
 */
package core.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads a file (a help picture) into a folder, one at a time on its own thread. */
public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    public interface DownloadListener {
        /** eof: the whole body was written. */
        void onSuccess(File file, boolean eof);

        void onProgress(int progress);

        void onFailure(Exception e);
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String fileName, DownloadListener listener) {
        worker.execute(() -> {
            File file = new File(dir, fileName);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // A non-200 reply becomes an IOException so it takes the same catch path: the file
                // at that path is deleted and onFailure gets the exception.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                // -1 when the server sends no length.
                long total = connection.getContentLengthLong();
                long done = 0;
                new File(dir).mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Progress is reported only when the length is known. The multiplication
                        // happens in long before the division and cast, so 4096 of 16384 bytes
                        // gives 25.
                        if (total > 0) listener.onProgress((int) (done * 100 / total));
                    }
                }
                // eof is true when the length was unknown (-1) or the byte count matches it. A
                // body of 1000 bytes that stops at 800 gives false.
                listener.onSuccess(file, total < 0 || done == total);
            } catch (IOException e) {
                file.delete();
                listener.onFailure(e);
            } finally {
                // Runs on both success and failure, so the connection is released either way.
                if (connection != null) connection.disconnect();
            }
        });
    }
}
