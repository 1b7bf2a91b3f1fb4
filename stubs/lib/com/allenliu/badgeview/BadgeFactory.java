// Stand-in for the badge view library com.allenliu.badgeview (not served by Maven Central): makes a
// badge for the caller to size and bind to a view.
package com.allenliu.badgeview;

import android.content.Context;

public class BadgeFactory {
    public static BadgeView create(Context context) {
        return new BadgeView(context);
    }
}
