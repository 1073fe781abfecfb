// Stand-in for BadgeView 1.1.x (not served on Maven Central): draws a red number badge over the view it is bound to; with a drag listener set, the badge can be dragged away to dismiss it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws the badge number in a red rounded rectangle inside a frame that bindTarget puts in the
 * target's place in its parent. The badge's position is worked out from gravity and offsets each
 * time it draws or is touched. While a drag listener is set, a touch that lands on a shown badge
 * starts a drag, and the badge follows the finger. Releasing it more than three badge heights from
 * its place sets the number to 0 and reports STATE_SUCCEED; a cancel or a shorter drag puts it
 * back. The animate argument of hide is ignored, so no dismissal animation plays, unlike the
 * library's hide, which can animate.
 */
public class QBadgeView extends View implements Badge {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();

    private View mTargetView;
    private int mBadgeNumber;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;
    private OnDragStateChangedListener mDragStateChangedListener;
    private boolean mDragging;
    private float mDragX;
    private float mDragY;

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(11));
        mOffsetX = dp(1);
        mOffsetY = dp(1);
    }

    /**
     * Puts the badge over the target: the target is wrapped, in its place in its parent, in a
     * frame that also holds this view.
     */
    public Badge bindTarget(View targetView) {
        if (targetView == mTargetView && getParent() != null && getParent() == targetView.getParent()) {
            return this;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mTargetView = targetView;
        if (!(targetView.getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup parent = (ViewGroup) targetView.getParent();
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
        parent.removeView(targetView);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(targetView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    /** Hides the badge (its number becomes 0). */
    public void hide(boolean animate) {
        mDragging = false;
        setBadgeNumber(0);
    }

    /** Lets the badge be dragged; the listener hears STATE_SUCCEED when it is dragged away. */
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        mDragStateChangedListener = l;
        return this;
    }

    private String badgeText() {
        return mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
    }

    /** The badge's place at its gravity and offsets. */
    private void computeBadgeRect() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float height = (fm.descent - fm.ascent) + dp(4);
        float width = Math.max(height, mTextPaint.measureText(badgeText()) + dp(8));
        int gravity = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection());
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = mOffsetX;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = (getWidth() - width) / 2f;
                break;
            default:
                left = getWidth() - mOffsetX - width;
                break;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = getHeight() - mOffsetY - height;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (getHeight() - height) / 2f;
                break;
            default:
                top = mOffsetY;
                break;
        }
        mBadgeRect.set(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeNumber == 0) {
            return;
        }
        computeBadgeRect();
        if (mDragging) {
            mBadgeRect.offsetTo(mDragX - mBadgeRect.width() / 2f, mDragY - mBadgeRect.height() / 2f);
        }
        float radius = mBadgeRect.height() / 2f;
        canvas.drawRoundRect(mBadgeRect, radius, radius, mBackgroundPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = mBadgeRect.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(badgeText(), mBadgeRect.centerX(), baseline, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mDragStateChangedListener == null || mBadgeNumber == 0) {
                    return false;
                }
                computeBadgeRect();
                if (!mBadgeRect.contains(event.getX(), event.getY())) {
                    return false;
                }
                mDragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mDragX = event.getX();
                mDragY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mDragX = event.getX();
                    mDragY = event.getY();
                    invalidate();
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                computeBadgeRect();
                float distance = (float) Math.hypot(event.getX() - mBadgeRect.centerX(), event.getY() - mBadgeRect.centerY());
                if (event.getActionMasked() == MotionEvent.ACTION_UP && distance > mBadgeRect.height() * 3) {
                    // dragged far enough from its place: dismissed
                    hide(false);
                    if (mDragStateChangedListener != null) {
                        mDragStateChangedListener.onDragStateChanged(OnDragStateChangedListener.STATE_SUCCEED, this, mTargetView);
                    }
                } else {
                    invalidate();
                }
                return true;
            default:
                return mDragging;
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
