/*
 * Edits an existing baby profile or creates a new one, and syncs the result to the server and the
 * local store. fillProfile seeds the fields, the setters change them as the user edits, and
 * saveBaby picks the update path for type 0 and the create path for any other type. Both paths
 * upload to the server, then fetch the baby list again, find the matching baby id and write it
 * locally with the image path the server returned. A wait dialog is shown before the first server
 * call and hidden when the callback chain ends or fails.
 */
package com.telrivia.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.MainActivity;
import com.telrivia.activity.view.PhotoView;
import com.telrivia.bean.httpResponseBean.DefaultBabyBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.BabyProfileView;
import com.tool.utils;

import core.session.UserSession;

import java.io.File;

public class BabyEditPresenter implements BabyProfileView {
    Context context;
    Handler handler;
    ServerApi cloudApi;
    DataDao babyStore;
    utils utilsHelper;
    /**
     * Folder made in the constructor; updateBabyPhoto writes the fallback image.png here before
     * uploading.
     */
    String babyDir;
    /**
     * Set only by fillProfile; saveBaby treats 0 as "update babyId" and every other value as
     * "create".
     */
    private int babyType;
    private String imagePath;
    private String nickname;
    private int sex;
    private String birthday;
    private String babyId;
    PhotoView view;

    public BabyEditPresenter(Context context, PhotoView view) {
        this.context = context;
        this.view = view;
        handler = new Handler(context.getMainLooper());
        cloudApi = new HttpModelImpl();
        babyStore = new DbModelImpl();
        utilsHelper = new utils();
        // Builds "<storage dir>/baby"; mkdirs also creates missing parent folders, and its result
        // is not checked.
        babyDir = new utils().getStorageDir(context) + "/" + "baby";
        File file = new File(babyDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Uploads the file at imagePath as it stands, without the bitmap fallback the update path has.
     * The new baby's id arrives as the message of the create callback and is then looked up in the
     * refreshed list. If no entry matches, the dialog closes and nothing is saved and no screen
     * opens.
     */
    private void createBabyWithPhoto() {
        if (UserSession.getInstance().getUser() == null) return;
        File file = new File(imagePath);
        userbean user = UserSession.getInstance().getUser();
        view.showWaitDialog(null);
        cloudApi.createBaby(user.getUsername(), nickname, sex, birthday, file, (success, message, bean) -> {
            if (success) {
                // 文件用完即删
                file.delete();
                cloudApi.fetchBabyList(user.getUsername(), (success1, message1, bean1) -> {
                    view.hideWaitDialog();
                    if (success1 && bean1.getBabyList() != null) {
                        // 请求成功
                        for (DefaultBabyBean.Baby baby : bean1.getBabyList()) {
                            // Here message is the new baby id from the create call, not an error
                            // text.
                            if (baby.getBaby_id().equals(message)) {
                                // 此时插入到本地
                                babyStore.replaceBaby(UserSession.getInstance().getUser().getUsername(), message, nickname, sex, birthday, baby.getImage_path(), baby.getNo());
                                // Makes the new baby current in both the session and the database
                                // before leaving for MainActivity.
                                user.setCurBabyId(message);
                                UserSession.getInstance().setUser(user);
                                babyStore.saveUser(user);
                                context.startActivity(new Intent(context, MainActivity.class));
                                break;
                            }
                        }
                    } else {
                        Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                view.hideWaitDialog();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * If imagePath does not name an existing file, for example a remote url or "", the view's
     * bitmap is saved as babyDir/image.png and uploaded instead. If there is no bitmap or the save
     * fails, the original path is passed on unchanged.
     */
    private void updateBabyPhoto() {
        if (UserSession.getInstance().getUser() == null) return;
        File file = new File(imagePath);
        if (!file.exists() && view.getBitmap() != null && utilsHelper.saveBitmap(view.getBitmap(), babyDir + "/image.png")) {
            imagePath = babyDir + "/image.png";
            file = new File(imagePath);
        }
        // The lambda needs an effectively final copy, because file may be reassigned above.
        final File finalFile = file;
        view.showWaitDialog(null);
        final String userName = UserSession.getInstance().getUser().getUsername();
        cloudApi.updateBaby(userName, babyId, nickname, sex, birthday, file, (success, message, bean) -> {
            if (success) {
                cloudApi.fetchBabyList(userName, (success1, message1, bean1) -> {
                    view.hideWaitDialog();
                    if (success1) {
                        // A null list ends the chain after the dialog is hidden, with no toast and
                        // no finish.
                        if (bean1.getBabyList() == null) return;
                        for (DefaultBabyBean.Baby baby : bean1.getBabyList()) {
                            if (baby.getBaby_id().equals(babyId)) {
                                babyStore.updateBabyDetails(babyId, nickname, sex, birthday, baby.getImage_path());
                                // The upload file is removed only after the server's copy is
                                // matched and stored locally.
                                if (finalFile.exists()) {
                                    finalFile.delete();
                                }
                                Toast.makeText(context, R.string.save_successful, Toast.LENGTH_SHORT).show();
                                view.finish();
                                break;
                            }
                        }
                    } else {
                        Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                view.hideWaitDialog();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void fillProfile(int type, String baby_id, String url, String nickname, int gender, String birthday) {
        this.babyType = type;
        this.babyId = baby_id;
        this.imagePath = url;
        this.nickname = nickname;
        this.sex = gender;
        this.birthday = birthday;
        if (imagePath == null) {
            this.imagePath = "";
        }
        if (!imagePath.equals("")) {
            view.showPhotoUrl(url, true);
        }
        if (nickname == null) {
            this.nickname = context.getString(R.string.editBabyInfoActivity_default_nickname);
        }
        if (birthday == null) {
            this.birthday = "2020-01-01";
        }
    }


    @Override
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String getNickname() {
        return this.nickname;
    }


    @Override
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    @Override
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    @Override
    public void setGender(int gender) {
        this.sex = gender;
    }


    @Override
    public String getBirthday() {
        return this.birthday;
    }


    @Override
    public int getGender() {
        return this.sex;
    }


    @Override
    public String getBabyDir() {
        return babyDir;
    }


    @Override
    public int getType() {
        return babyType;
    }


    @Override
    public void saveBaby() {
        if (nickname == null || nickname.equals("")) {
            this.nickname = context.getString(R.string.editBabyInfoActivity_default_nickname);
        }
        if (babyType == 0) {
            updateBabyPhoto();
        } else {
            createBabyWithPhoto();
        }
    }

    @Override
    public void release() {
        // Drops anything still queued on the main-thread handler.
        handler.removeCallbacksAndMessages(null);
    }
}
