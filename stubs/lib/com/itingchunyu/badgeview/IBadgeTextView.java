// Stand-in for the badge settings of com.itingchunyu.badgeview (not served by Maven Central).
package com.itingchunyu.badgeview;

public interface IBadgeTextView {
    /** Radius of the badge in dp. */
    IBadgeTextView setBadgeRadius(int dp);

    /** Distance of the badge from the target's right edge, in px. */
    IBadgeTextView setMarginRight(int px);

    /** Distance of the badge from the target's top edge, in px. */
    IBadgeTextView setMarginTop(int px);
}
