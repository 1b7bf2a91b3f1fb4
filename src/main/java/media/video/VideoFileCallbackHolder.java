package media.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes the preview picture of a recorded video: its first frame, saved as a JPEG beside the video
 * ("clip.mp4" gives "clip.jpg"), then handed to the callback. A video without a readable frame
 * gets no picture and no call.
 */
public class VideoFileCallbackHolder {
    public interface VideoFileCallback {
        void onFileReady(File file);
    }

    public static void process(String videoPath, VideoFileCallback callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return;
            File picture = new File(videoPath.replaceAll("\\.[^./]*$", "") + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            callback.onFileReady(picture);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
