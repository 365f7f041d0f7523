package q.rorbin.badgeview;

import android.view.View;

/** Stands in for the badge interface of q.rorbin:badgeview (not served): only what the app calls. */
public interface Badge {
    Badge bindTarget(View target);

    Badge setBadgeNumber(int number);

    Badge setBadgeTextSize(float size, boolean dp);

    Badge setBadgeGravity(int gravity);

    Badge setBadgePadding(float padding, boolean dp);

    int getBadgeNumber();
}
