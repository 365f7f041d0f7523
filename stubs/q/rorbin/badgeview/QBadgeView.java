package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stands in for q.rorbin:badgeview's QBadgeView (not served): a small red count laid over the
 * target's corner (the target is wrapped in a frame with the badge); 0 hides it.
 */
public class QBadgeView extends TextView implements Badge {
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(100);
        setBackground(bg);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    @Override
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return this;
        if (parent.getTag() != QBadgeView.class) {
            int index = parent.indexOfChild(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setTag(QBadgeView.class);
            parent.removeView(target);
            parent.addView(frame, index, target.getLayoutParams());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent = frame;
        }
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            if (parent.getChildAt(i) instanceof QBadgeView) parent.removeViewAt(i);
        }
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        setText(String.valueOf(number));
        setVisibility(number == 0 ? GONE : VISIBLE);
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean dp) {
        setTextSize(dp ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean dp) {
        int px = (int) (dp ? padding * getResources().getDisplayMetrics().density : padding);
        setPadding(px, 0, px, 0);
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }
}
