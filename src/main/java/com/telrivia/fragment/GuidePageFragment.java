/*
 * Shows one page of a guide, inflating the layout whose id comes in the fragment arguments. Only
 * the last page (index equal to count - 1) wires its R.id.id_ok button. Clicking that button opens
 * MainActivity or LoginActivity depending on goMain, finishes the host activity, and saves
 * Build.VERSION.SDK_INT under "verBefore" through SharedPreferencesModel. The arguments "index",
 * "layoutId", "count" and "goMain" are required, because getArguments() is dereferenced without a
 * null check.
 */
package com.telrivia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telrivia.R;
import com.telrivia.activity.LoginActivity;
import com.telrivia.activity.MainActivity;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;

public class GuidePageFragment extends Fragment {
    private View contentView;
    /**
     * Copied from the arguments into a field so that the click listener, which runs later, can
     * branch on it.
     */
    boolean goMain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int index = bundle.getInt("index");
        int layoutId = bundle.getInt("layoutId");
        int count = bundle.getInt("count");
        goMain = bundle.getBoolean("goMain");

        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // any container.
        contentView = inflater.inflate(layoutId, null);
        final Context context = getContext();

        // Example: with count 3, only the page at index 2 looks up id_ok, so the layouts of
        // earlier pages need not contain that view.
        if (index == count - 1) {
            contentView.findViewById(R.id.id_ok)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (goMain) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                getActivity().startActivity(intent);
                                // The guide activity is finished, so Back from the opened screen
                                // does not return to the guide.
                                getActivity().finish();
                            } else {

                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                            // update version before data

                            SharedPreferencesModel sharedPreferencesModel = new SharedPreferencesModel(context);
                            // Runs after the next activity has been started; the stored value is
                            // the device's platform SDK level, saved as an Integer.
                            sharedPreferencesModel.putValue("verBefore", Build.VERSION.SDK_INT, Integer.class);
                        }
                    });

        }
        return contentView;
    }
}
