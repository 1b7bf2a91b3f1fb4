package ui.guide.tips.listener;

import android.view.View;

/** Told when a tip shows, is dismissed, or its dimmed background is tapped. */
public interface TipListener {
    void onClick(View view);

    void onShow();

    void onDismiss();
}
