/*
 * Decides what to show at launch. It asks GuidePageHelper for guide pages based on the verBefore
 * extra and, if there are any, hands them to the page frame together with the goMain flag. With no
 * pages it opens MainActivity or LoginActivity directly, stores the current SDK_INT under
 * verBefore and finishes.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import guide.page.GuidePageHelper;

import com.telrivia.R;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.wedgit.PageFrameLayout;

public class GuideActivity extends FragmentActivity {
    private PageFrameLayout pageFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must be called before setContentView, and Android throws if it is
        // called later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        pageFrame = findViewById(R.id.contentFrameLayout);

        // Both extras have defaults when missing: verBefore becomes 0 and goMain becomes false,
        // and false leads to LoginActivity.
        int verBefore = getIntent().getIntExtra("verBefore", 0);
        boolean hasLogin = getIntent().getBooleanExtra("goMain", false);

        int[] guidePages = GuidePageHelper.getGuidePages(this, verBefore);
        if (guidePages.length > 0) {
            Log.d("GuideActivity", "onCreate: 2131493069/" + guidePages[0]);
            // The frame receives hasLogin along with the pages and the two drawables.
            pageFrame.showPages(hasLogin, this, guidePages, R.drawable.poin_red, R.drawable.white_piont);
        } else {
            if (hasLogin) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            new SharedPreferencesModel(this).putValue("verBefore", Build.VERSION.SDK_INT, Integer.class);
            // finish removes this screen, so pressing back on the next screen does not return
            // here.
            finish();
        }
    }
}
