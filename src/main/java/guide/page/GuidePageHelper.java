package guide.page;

import android.content.Context;

import com.telrivia.R;

/**
 * The guide pages to show after an install or an upgrade. "verBefore" is 0 on the first run after
 * the agreement, which shows the whole guide; an upgrade (a stored level) has no new pages.
 */
public class GuidePageHelper {
    public static int[] getGuidePages(Context context, int verBefore) {
        if (verBefore == 0) {
            return new int[]{R.layout.guide_page_welcome, R.layout.guide_page_start};
        }
        return new int[0];
    }
}
