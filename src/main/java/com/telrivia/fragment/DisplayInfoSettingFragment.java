/*
 * Builds a single-choice list of the five display items from string resources and keeps one index
 * checked. A tap first asks the host whether a change is allowed. If it is, the tapped index goes
 * to onConfirmed. If not, the host's blocked message is toasted and the last stored index is
 * checked again. An index set before the view exists is applied once it is created.
 */
package com.telrivia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telrivia.R;

/**
 * Second page of the G1 display settings: which info the gateway shows, one of time,
 * temperature, poop, pee and feeding reminder (indexes 0 to 4, the values the server stores).
 */
public class DisplayInfoSettingFragment extends Fragment {
    /**
     * Order matters: an item's position here is the index reported to onConfirmed and the one
     * selectItem checks.
     */
    private static final int[] ITEMS = {R.string.fragment_display_info_setting_time,
            R.string.fragment_display_info_setting_temperature,
            R.string.fragment_display_info_setting_poop_reminder,
            R.string.fragment_display_info_setting_pee_reminder,
            R.string.fragment_display_info_setting_feed_reminder};
    private DisplayInfoSettingListener listener;
    private ListView listView;
    private int selected;

    public interface DisplayInfoSettingListener {
        void onConfirmed(int which);

        boolean canProceed();

        String getBlockedMessage();
    }

    public static DisplayInfoSettingFragment createWithIndex(int index) {
        DisplayInfoSettingFragment fragment = new DisplayInfoSettingFragment();
        // The index goes into a field, not the arguments bundle, so an instance made any other way
        // starts at 0, the time item.
        fragment.selected = index;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DisplayInfoSettingListener, or this cast throws
        // ClassCastException.
        listener = (DisplayInfoSettingListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());
        String[] labels = new String[ITEMS.length];
        for (int i = 0; i < ITEMS.length; i++) labels[i] = getString(ITEMS[i]);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, labels));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // While the gateway is offline the choice is refused and the current one stays checked.
            if (!listener.canProceed()) {
                Toast.makeText(getContext(), listener.getBlockedMessage(), Toast.LENGTH_SHORT).show();
                selectItem(selected);
                return;
            }
            // Only the position is reported; selected changes only through selectItem, so a later
            // refusal restores the index last set there, not the last tap.
            listener.onConfirmed(position);
        });
        selectItem(selected);
        return listView;
    }

    /**
     * Stores the index even with no view yet, so onCreateView can apply it; an index outside 0 to
     * 4, e.g. -1, clears the check instead.
     */
    public void selectItem(int index) {
        selected = index;
        if (listView == null) return;
        if (index >= 0 && index < ITEMS.length) listView.setItemChecked(index, true);
        else listView.clearChoices();
    }
}
