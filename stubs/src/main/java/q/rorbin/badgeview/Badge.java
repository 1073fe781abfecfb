// Stand-in for BadgeView 1.1.x (not served on Maven Central): a number badge drawn over a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** Shows the number (above 99: "99+"); 0 hides the badge. */
    Badge setBadgeNumber(int badgeNum);

    /** Where the badge sits on the target, as Gravity flags (e.g. END | TOP). */
    Badge setBadgeGravity(int gravity);

    /** Distance from the target's edges at that gravity, in dp when isDpValue, else pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    interface OnDragStateChangedListener {
        /** The badge was dragged away from the target and released there: it is dismissed. */
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
