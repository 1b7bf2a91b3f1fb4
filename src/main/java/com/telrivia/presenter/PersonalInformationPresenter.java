/*
 * Edits, loads and syncs the current user's personal info and avatar for a view. Each field setter
 * snapshots the stored info as JSON, changes one field and passes the old and new JSON to
 * savePersonalInfo, which uploads the new info and keeps or rolls back the local copy based on the
 * server's answer. loadInfo shows the local info first, replaces it with the server's copy, and
 * then runs syncAvatar. Server callbacks check for a null view because detachView clears it.
 */
package com.telrivia.presenter;

import android.content.Context;
import android.util.Log;

import com.telrivia.R;
import com.telrivia.activity.view.PersonalInfoView;
import com.telrivia.bean.personalInformationBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.FileSettingCallback;
import com.google.gson.Gson;
import com.tool.utils;

import java.io.File;

public class PersonalInformationPresenter implements FileSettingCallback {
    PersonalInfoView view;
    Context context;
    private userbean currentUser;
    ServerApi cloudDataSource;
    private DataDao localDataSource;

    public PersonalInformationPresenter(Context context,
                                        PersonalInfoView view){
        this.context = context;
        this.view = view;
        cloudDataSource = new HttpModelImpl();
        localDataSource = new DbModelImpl();
        // The current user is read once here, so loadInfo and uploadAvatar keep using this
        // snapshot even if the stored user changes later.
        currentUser = localDataSource.getCurrentUser();
    }
    @Override
    public void saveSex(String username,String values) {
        // Sex is edited by snapshot, change and upload; the other save methods repeat this
        // sequence for their own field.
        personalInformationBean personalInformationBeanOne = localDataSource.getPersonalInfo(username);
        Gson gson = new Gson();
        // old is serialized before the setter changes the same object, so it keeps the values from
        // before the edit for any rollback.
        String old = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        personalInformationBeanOne.setSex(values);
        String now = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        savePersonalInfo(username,now,old);
    }

    @Override
    public void saveArea(String username, String values) {
        // Same snapshot, change and upload sequence as saveSex, for the area field.
        personalInformationBean personalInformationBeanOne = localDataSource.getPersonalInfo(username);
        Gson gson = new Gson();
        String old = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        personalInformationBeanOne.setArea(values);
        String now = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        savePersonalInfo(username,now,old);
    }

    @Override
    public void saveEmail(String username, String values) {
        // Same sequence, for the email field.
        personalInformationBean personalInformationBeanOne = localDataSource.getPersonalInfo(username);
        Gson gson = new Gson();
        String old = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        personalInformationBeanOne.setEmail(values);
        String now = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        savePersonalInfo(username,now,old);
    }

    @Override
    public void savePhone(String username,String values) {
        // Same sequence, for the phone field.
        personalInformationBean personalInformationBeanOne = localDataSource.getPersonalInfo(username);
        Gson gson = new Gson();
        String old = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        personalInformationBeanOne.setPhone(values);
        String now = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        savePersonalInfo(username,now,old);
    }

    // Uploads the new info; the local copy is rolled back to the old one on failure
    private void savePersonalInfo(String username, String now,String old) {
        Gson gson = new Gson();
        // Both beans are rebuilt from JSON, so they are separate objects from the one that was
        // edited.
        personalInformationBean oldbean = gson.fromJson(old, personalInformationBean.class);
        personalInformationBean nowbean = gson.fromJson(now, personalInformationBean.class);
        utils object = new utils();
        // The check runs over the whole new JSON, not just the edited field; on a match the old
        // info is written back and nothing is uploaded or shown as loading.
        if(object.containsIllegalCharacters(now)){
            view.showMessage(context.getString(R.string.illegal_characters));
            localDataSource.insertPersonalInfo(oldbean);
            return;
        }
        // Paired with dismissLoading in the upload callback, which runs only while the view is
        // still attached.
        view.showLoading();
        Log.d("PersonalInformationPres","savePersionInformation: 保存用户个人信息"+now);
        cloudDataSource.updateUserInfo(username, now, new ServerApi.AddCallback() {
            @Override
            public void onResult(boolean ok, String msg) {
                // The local store is written before the view check, so the saved result or
                // rollback is kept even after detachView has detached the view.
                if(ok){
                    localDataSource.insertPersonalInfo(nowbean);
                }
                else {
                    localDataSource.insertPersonalInfo(oldbean);
                }
                if (view == null) return;
                view.dismissLoading();
                if (!ok) {
                    view.showMessage(msg);
                } else {
                    view.showPersonalInfo(nowbean);
                }
            }
        });
    }

    @Override
    public void loadInfo(String values, String path) {
        view.refreshHeadImage();
        // Shows the stored info for the user captured at construction before the server answers,
        // then overwrites it when the server returns a bean.
        personalInformationBean personalInformationBeanOne = localDataSource.getPersonalInfo(currentUser.getUsername());
        view.showPersonalInfo(personalInformationBeanOne);
        cloudDataSource.loadPersonalInfo(currentUser.getUsername(),(isSuccess,result,nowbean) -> {
            if(isSuccess&&nowbean!=null){
                // A server bean with no name gets the username, so the stored record always has a
                // name.
                if(nowbean.getName()==null){
                    nowbean.setName(currentUser.getUsername());
                }
                localDataSource.insertPersonalInfo(nowbean);
                if (view != null) {
                    view.showPersonalInfo(nowbean);
                }
            }
        });
        // values is used as the avatar directory and path as the current avatar file name inside
        // it.
        syncAvatar(currentUser.getUsername(), values, path);
    }

    @Override
    public void uploadAvatar(File file1) {
        // The view must be attached when this is called; only the callback checks for a detached
        // view.
        view.showLoading();
        cloudDataSource.uploadPersonalPicture(
                currentUser.getUsername(), file1, (isSuccess, result) -> {
                    Log.d("PersonalInformationPres", "onUpLoadPersonalImageCallback: isSuccess:"+isSuccess);
                    if (view == null) return;
                    view.dismissLoading();
            if (isSuccess){
                // On success, every file in the view's head image folder is deleted,
                // except the one whose name equals the uploaded file's name.
                view.refreshHeadImage();
               File file = new File(view.getHeadImageDir());
               for(File files:file.listFiles()){
                   if(!files.getName().equals(file1.getName())) {
                            files.delete();
                        }
               }
            }else{
                // A failed upload deletes the chosen file itself, so it does not stay in the
                // avatar folder.
                file1.delete();
                view.showMessage(context.getString(R.string.fail_to_upload_image));
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }@Override
    public void saveNickname(String username,String values) {
        // Same snapshot, change and upload sequence as saveSex, for the nickname.
        personalInformationBean personalInformationBeanOne = localDataSource.getPersonalInfo(username);
        Gson gson = new Gson();
        String old = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        personalInformationBeanOne.setNick(values);
        personalInformationBeanOne.getPhone();
        String now = gson.toJson(personalInformationBeanOne, personalInformationBean.class);
        savePersonalInfo(username,now,old);
    }

    // Downloads the avatar when the server has a different file than the local one
    public void syncAvatar(final String username, final String values, final String path) {
        // A failed lookup does nothing. After a successful one, the avatar is downloaded only when
        // the server name contains the username and differs from path. With username "user1", path
        // "a.jpg" and server name "user1_b.jpg", the file goes to values + "/user1_b.jpg" and then
        // values/a.jpg is deleted.
        cloudDataSource.fetchPersonalPictureName(username,(isSuccess,name,nowname) -> {
                    Log.d("PersonalInformationPres", "ongetNowPersonalImageCallback: " +
                    " 网络保存的文件:"+nowname);
                Log.d("PersonalInformationPres", "ongetNowPersonalImageCallback: " +
                        " 当前文件的文件:"+path);
            if (isSuccess){
                if(nowname.contains(username)&&!nowname.equals(path)) {
                    String values1 = values + "/"+ nowname;
                    cloudDataSource.downloadPersonalImage(username,values1,
                            (isSuccess1, result) -> {
                            if (isSuccess1) {
                                // An empty path means there was no local avatar, so nothing is
                                // deleted.
                                if(!path.equals("")) {
                                    File file = new File(values + '/' + path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                        if (view != null) {
                            view.refreshHeadImage();
                        }
                    }
                });
            }
            else {
                    // Reached when the server name equals path or does not contain the username;
                    // nothing is downloaded.
                    Log.d("PersonalInformationPres", "ongetNowPersonalImageCallback: 文件相同，不用下载");
            }
            }
        });
    }
}
