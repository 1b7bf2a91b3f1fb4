package media.video;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes the preview picture of a recorded video: a frame saved as a JPEG beside the video, with the
 * same name and ".jpg". The callback gets the picture, or nothing when no frame can be read.
 */
public class VideoFileCallbackHolder {

    public interface VideoFileCallback {
        void onFileReady(File file);
    }

    public static void process(String videoPath, VideoFileCallback callback) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return;
        }
        File picture = new File(videoPath.replaceAll("\\.[^./]*$", "") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        callback.onFileReady(picture);
    }
}
