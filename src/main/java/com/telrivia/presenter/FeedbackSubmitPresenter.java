/*
 * Submits user feedback as text plus optional pictures from three slots that the view fills
 * through setValue and empties through setMode. setFlags checks the text length and picks a path.
 * If any slot is flagged, the chosen pictures are copied into a "final" subfolder of the per-user
 * feedback folder and uploaded first, and the file name the server returns is then sent with the
 * text. Otherwise the text is sent alone with a timestamp in the file-name field. Server callbacks
 * post their view updates to the presenter's handler, and on success the inputs are reset and the
 * "final" folder is emptied.
 */
package com.telrivia.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.telrivia.R;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.fragment.FeedbackSubmitFragment;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.DeviceSettingView;
import com.tool.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackSubmitPresenter implements DeviceSettingView {

    /**
     * The message texts are resolved from string resources in the constructor and read by the
     * static callback classes through their presenter reference.
     */
    public String successMessage;
    public String failedMessage;
    public String tooShortMessage;

    FeedbackSubmitFragment view;
    Context context;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * presenter; every view update from a server callback is posted here.
     */
    public Handler handler;
    /**
     * Read once in the constructor; it is part of both the image folder path and the uploaded file
     * names.
     */
    private String username;

    ServerApi api;

    private DbModelImpl store;
    /**
     * refresh deletes plain files directly in this folder that no slot points to, and submitImage
     * writes its copies to the "final" subfolder.
     */
    String imageDir;

    /**
     * Three slots, indexes 0 to 2, each holding a file path or "" when empty; the index passed to
     * setMode, setValue and getValueName must be in that range.
     */
    private String[] imagePaths;
    private String[] imageLabels;

    /**
     * Handles the reply to the text submission: it picks the message, then posts the view work as
     * Runnables to the presenter's handler instead of touching the view directly.
     */
    static class TextSubmitCallback implements ServerApi.SeenCallback {

        @Override
        public void onResult(boolean success, String problem) {
            if (success) {
                message = presenter.successMessage;
                // The clear task is posted before the result task, and the handler runs posts in
                // order, so the inputs are reset before the toast appears.
                presenter.handler.post(new TextSubmitCallback.ClearFinalDirTask(this));
            } else {
                // A null or empty problem falls back to the generic failure text.
                if (problem == null || problem.equals("")) {
                    message = presenter.failedMessage;
                } else {
                    message = problem;
                }
            }
            // Posted for both outcomes, so the progress indicator is hidden either way.
            presenter.handler.post(new TextSubmitCallback.ShowResultTask(this));

        }

        //清理视图
        static class ClearFinalDirTask implements Runnable {

            final TextSubmitCallback callback;

            @Override
            public void run() {
                callback.presenter.view.clearInput();
                callback.presenter.view.resetPictureSlots();
                //清理文件
                File outputImage =
                        new File(callback.presenter.imageDir + "/final");
                // listFiles returns null when the folder doesn't exist, for example after a
                // text-only submission, which never creates "final".
                File[] files = outputImage.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                        Log.d("FeedbackSubmitPresenter", "onUploadSuggestionPictureFiles: 删除了" + f.getName());
                    }
                }
            }

            ClearFinalDirTask(TextSubmitCallback b) {
                callback = b;
            }
        }

        //显示结果运行体
        static class ShowResultTask implements Runnable {

            final TextSubmitCallback callback;

            @Override
            public void run() {
                callback.presenter.view.hideProgress();
                callback.presenter.view.showToast(callback.message);
            }

            ShowResultTask(TextSubmitCallback b) {
                callback = b;
            }
        }

        FeedbackSubmitPresenter presenter;
        /**
         * Written on the callback's thread before the task is posted, and read by ShowResultTask
         * on the handler's thread.
         */
        String message;

        TextSubmitCallback(FeedbackSubmitPresenter p) {
            presenter = p;
            message = "";
        }
    }

    /**
     * Handles the reply to the picture upload. Success chains into submitText with the server's
     * file name, so the progress indicator stays up until the text reply arrives; failure hides it
     * and shows a message.
     */
    static class ImageSubmitCallback implements ServerApi.FileNameCallback {


        @Override
        public void onFileName(boolean success, String problem, String fileName) {
            Log.d("FeedbackSubmitPresenter", "onUploadSuggestionPictureFiles: 回调函数已运行");
            if (success) {
                // Called directly rather than through the handler, because submitText only looks
                // up package info and starts another request.
                presenter.submitText(text, fileName);
            } else {
                if (problem == null || problem.equals("")) {
                    message = presenter.failedMessage;
                } else {
                    message = problem;
                }
                presenter.handler.post(new ImageSubmitCallback.ImageFailTask(this));
            }
        }

        FeedbackSubmitPresenter presenter;

        String message;

        /**
         * The feedback text, held until the pictures have been uploaded.
         */
        String text;

        ImageSubmitCallback(FeedbackSubmitPresenter p, String t) {
            this.presenter = p;
            text = t;
            message = "";
        }

        static class ImageFailTask implements Runnable {
            @Override
            public void run() {
                callback.presenter.view.hideProgress();
                callback.presenter.view.showToast(callback.message);
            }


            final ImageSubmitCallback callback;

            ImageFailTask(ImageSubmitCallback b) {
                callback = b;
            }
        }

    }

    /**
     * Requires a current user in the local store, because getUsername is called on it directly.
     */
    public FeedbackSubmitPresenter(FeedbackSubmitFragment view, Context context) {
        this.view = view;
        this.context = context;
        store = new DbModelImpl();
        this.api = new HttpModelImpl();
        handler = new Handler();
        username = store.getCurrentUser().getUsername();
        // For example, with storage dir S and user u, pictures go under S/u/feedbackImage and the
        // upload copies under S/u/feedbackImage/final.
        imageDir = new utils().getStorageDir(this.context) + "/" + username + "/feedbackImage";

        //如果用于存放用户反馈图片的路径不存在，创建一个空的
        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //新建只有空路径的一个数组
        imagePaths = new String[3];
        imagePaths[2] = "";
        imagePaths[1] = "";
        imagePaths[0] = "";
        imageLabels = new String[3];
        imageLabels[2] = "";
        imageLabels[1] = "";
        imageLabels[0] = "";

        successMessage = this.context.getString(R.string.postSuccess);
        failedMessage = this.context.getString(R.string.submit_failed);
        tooShortMessage = this.context.getString(R.string.edit_word_too_less);
    }

    @Override
    public String getStatusText() {
        return imageDir;
    }

    /**
     * Empties one slot; the file it pointed to stays until the next refresh deletes it.
     */
    @Override
    public void setMode(int index) {
        //设置图片标签为空
        imageLabels[index] = "";
        //设置图片路径为空
        imagePaths[index] = "";
    }

    /**
     * Each plain file directly in imageDir is kept only if some slot's path exists and has the
     * same file name; subfolders such as "final" are skipped. For example, with slots a.jpg, b.jpg
     * and d.jpg, a leftover c.jpg is deleted.
     */
    @Override
    public void refresh() {
        // Runs on the handler's thread, after any work already queued there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                File file = new File(imageDir);
                File[] files = file.listFiles();
                if (files == null)
                    return;
                for (File f : files) {
                    if (!f.isDirectory()) {
                        String name = f.getName();
                        //获取当前文件夹下的所有文件名字，查看文件是否在三个槽内，如若不在，则删除
                        boolean flag = false;
                        for (int a = 0; a < 3; a++) {
                            File f2 = new File(imagePaths[a]);
                            if (f2.exists() && f2.getName().equals(name)) {
                                flag = true;
                            }
                        }

                        if (flag == false) {
                            f.delete();
                            Log.d("FeedbackSubmitPresenter", "updateImageShow: " + "删除了" + f.getName());
                        }
                    }

                }

            }
        });

    }

    @Override
    public String getValueName(int index) {
        return imagePaths[index];
    }

    @Override
    public void setValue(int index, String path) {
        imagePaths[index] = path;
    }

    /**
     * Each flagged index a is copied to final/ as username + "_vendor_question" + (a + 1) +
     * ".jpg", so slot 0 becomes ..._vendor_question1.jpg. The first copy that fails stops the
     * submission and shows the failure text.
     */
    public void submitImage(boolean[] imageToUpload, final String text) {
        Log.d("FeedbackSubmitPresenter", "submitImage: 发送图片准备运行");
        List<File> fileList = new ArrayList<>();
        for (int a = 0; a < imageToUpload.length; a++) {
            if (imageToUpload[a]) {
                File sourceFile = new File(imagePaths[a]);
                File finalFile = new File(imageDir + "/final", username + "_vendor_question" + (a + 1) + ".jpg");
                // Overwrite is true, so a copy left by an earlier attempt is replaced.
                boolean result = copyFile(sourceFile, finalFile, true);
                if (!result) {
                    Log.d("FeedbackSubmitPresenter", "submitImage: 复制失败");
                    view.hideProgress();
                    view.showToast(failedMessage);
                    return;
                }
                fileList.add(finalFile);

            }
        }
        //先发送图片，再发送文字
        File temp[] = new File[fileList.size()];
        // The array holds only the flagged slots, in slot order.
        fileList.toArray(temp);

        api.uploadSuggestionPictures(temp, new ImageSubmitCallback(this, text));

    }

    /**
     * Text must be at least 10 characters, counted by String.length; for example, 9 characters
     * shows tooShortMessage and sends nothing. synchronized serializes calls on one presenter, but
     * not the callbacks those calls start.
     */
    @Override
    public synchronized void setFlags(boolean[] imageToUpload, final String text) {

        if (text.length() >= 10) {
            boolean anyImage = false;
            for (boolean flag : imageToUpload) {
                // Flags are ORed together, so one true entry is enough to take the picture path.
                anyImage |= flag;
            }
            if (anyImage) {
                submitImage(imageToUpload, text);
            } else {
                submitTextNow(text);
            }

        } else {
            view.hideProgress();
            view.showToast(tooShortMessage);
        }

    }

    /**
     * nameOfFiles is the file name returned by the upload, or null or empty for text-only
     * feedback; in that case the current time in yyyy-MM-dd HH:mm:ss form is sent in that field.
     */
    public void submitText(final String text, String nameOfFiles) {
        //获取系统当前时间
        if (nameOfFiles == null || "".equals(nameOfFiles)) {
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            nameOfFiles = simpleDateFormat.format(date);
        }

        // If the package lookup fails, versionName keeps its default text.
        String versionName = "未知";
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Fields are joined with $ separators, for example os:Android X$mod:M F$ver:V, with M the
        // model, F the manufacturer and V the version name.
        String device = "os:"+"Android "+ utils.getOsVersion()+"$"+"mod:"+utils.getModel()+" "+ utils.getManufacturer()+"$"+"ver:"+versionName;
        Log.d("FeedbackSubmitPresenter", "submitText: "+device);
        api.submitFeedback(username, text, nameOfFiles, device, new TextSubmitCallback(this));
    }

    public void submitTextNow(String text) {
        submitText(text, null);
    }

    /**
     * Returns false, without throwing, for a missing, non-file or unreadable source, or when the
     * copy throws; it creates the destination's parent folder when needed.
     */
    public boolean copyFile(File sourceFile, File destFile, Boolean overwrite) {
        if (!sourceFile.exists()) {
            Log.d("FeedbackSubmitPresenter", "copyfile: source file not exist");
            return false;
        }
        if (!sourceFile.isFile()) {
            Log.d("FeedbackSubmitPresenter", "copyfile: source dir not exist");
            return false;
        }
        if (!sourceFile.canRead()) {
            Log.d("FeedbackSubmitPresenter", "copyfile: source can not read");
            return false;
        }
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (destFile.exists()) {
            if (overwrite) destFile.delete();
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(sourceFile);
            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int count = 0;
            // Copies in 1 KB chunks until read returns -1 at end of file.
            while ((count = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, count);
            }
            fileInputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            Log.d("FeedbackSubmitPresenter", e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Drops queued posts, so pending view updates don't run; replies that arrive later post new
     * ones.
     */
    @Override
    public void clearSettings() {
        handler.removeCallbacksAndMessages(null);
    }


}
