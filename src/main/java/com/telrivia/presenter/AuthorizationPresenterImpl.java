/*
 * Backs a probe's authorization screen. It asks the server for an authorization code and turns it
 * into an encrypted, whitespace-free string for a QR code, lists and revokes the users authorized
 * on that probe, and loads a per-mac setting from local preferences. The server calls are
 * asynchronous, and each callback hides the loading indicator that was shown before the call.
 * owner is stored by requestAuthQrCode and reused by revokeUser to reload the list, so a revoke
 * refreshes under the last owner given, or null if no code was requested.
 */
package com.telrivia.presenter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.telrivia.activity.view.ProblemSettingView;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.presenter.contract.ProfileCallback;
import com.tool.crypto.AesCipher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationPresenterImpl implements ProfileCallback
{
    ProblemSettingView view;
    //http接口
    ServerApi remoteModel;
    private PreferenceStore localSettings;
    /** The probe's owner, as the screen gives it to requestAuthQrCode; the list is asked for under it. */
    private String owner;

    public AuthorizationPresenterImpl(Context context, ProblemSettingView view)
    {
        this.view = view;
        this.remoteModel = new HttpModelImpl();
        localSettings = new SharedPreferencesModel(context);
    }

    /**
     * Returns an empty string for null. The pattern matches any run of whitespace, and also empty
     * runs, which replace with nothing, so "a b\tc\n" becomes "abc".
     */
    public static String stripWhitespace(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Starts the code request, then calls loadAuthorizedUsers right away without waiting for that
     * request's result.
     */
    @Override
    public void requestAuthQrCode(@NonNull final String mac, @NonNull final String username)
    {
        view.showLoading();
        owner = username;

        remoteModel.createAuthCode(mac, username, (isSuccess, collectId, code) -> {
            Log.d("AuthorizationPresenterI", "onGetQrCodeCallback: isSuccess:"+isSuccess);
            Log.d("AuthorizationPresenterI", "onGetQrCodeCallback: code     :"+(code == null ? "null" : "***"));
            view.hideLoading();
            // On failure only the loading indicator is hidden; no code and no message are shown.
            if( isSuccess ) {
                // The payload holds type, authCode, mac and dn. It is encrypted and stripped of
                // whitespace before going to view.showQrCode.
                JSONObject json = new JSONObject();
                try {
                    json.put("type", "favorite");
                    json.put("authCode", code);
                    json.put("mac", mac);
                    json.put("dn", "diaper");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If encryption throws, an empty string is sent to the view rather than nothing.
                String fontString = null;
                try {
                    fontString = stripWhitespace(AesCipher.encrypt(json.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    fontString = "";
                }

                // Only whether the result is empty is logged; the encrypted text itself is masked.
                Log.d("AuthorizationPresenterI", "onGetQrCodeCallback: 加密后的二维码:"+(fontString.isEmpty() ? "" : "***"));
                view.showQrCode(fontString);
            }

        });
        loadAuthorizedUsers(mac, username);
    }

    /**
     * The argument order is username then mac, which is the reverse of requestAuthQrCode. A failed
     * revoke shows the server's notice and does not reload the list.
     */
    @Override
    public void revokeUser(String username, @NonNull final String mac)
    {
        view.showLoading();

        remoteModel.removeAuthorizedUser(mac, username, (isSuccess, notice) -> {
            view.hideLoading();
            if (isSuccess) {
                // the screen hands the revoked user first and the probe's mac second
                loadAuthorizedUsers(mac, owner);
            } else {
                view.showMessage(notice);
            }
        });

    }

    @Override
    public void loadProbeSetting(String mac)
    {
        // The setting is stored per mac. On first use a default bean is created and saved, so
        // later reads find the same values.
        probleSettingBean setting = localSettings.getValue(mac, probleSettingBean.class);
        if (setting == null)
        {
            setting = new probleSettingBean(mac,0,false,0,0,0,0,0,80,0);
            localSettings.putValue(mac, setting, probleSettingBean.class);
        }
        view.showProblemSetting(setting);
    }

    /**
     * Also hides the loading indicator, so when called from requestAuthQrCode, whichever callback
     * finishes first hides it. On failure the shown list stays as it was.
     */
    @Override
    public void loadAuthorizedUsers(String mac, String username)
    {
        remoteModel.loadAuthors(mac,username,(isSuccess, notice, response) -> {
            view.hideLoading();
            if (isSuccess)
            {
                view.showAuthorizedUsers(response.getCollectors());
            }
        });
    }
}
