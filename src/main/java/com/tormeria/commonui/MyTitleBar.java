/*
 * Builds a horizontal bar in code from three TextViews (back, title and menu) and forwards their
 * taps to one OnTopBarCallBack. The title stretches between the two side views. The callback can
 * be set or replaced at any time, and taps made before it is set are ignored.
 */
package com.tormeria.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Top bar of a screen: back, title and an optional menu text.
 */
public class MyTitleBar extends LinearLayout {
    public interface OnTopBarCallBack {
        void onClickBack();

        default void onClickMenu() {
        }

        /** A tap on the title. */
        default void onClickExpand() {
        }
    }

    private final TextView tvBack;
    private final TextView tvTitle;
    private final TextView tvMenu;
    private OnTopBarCallBack callBack;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvBack = new TextView(context);
        tvBack.setText("<");
        tvBack.setPadding(24, 24, 24, 24);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvMenu = new TextView(context);
        // The menu starts with the help string and stays visible until isShowMenu(false) is
        // called.
        tvMenu.setText(context.getString(com.tormeria.hainotefit.R.string.help));
        tvMenu.setPadding(24, 24, 24, 24);
        addView(tvBack);
        // A width of 0 with weight 1 lets the title take all the space left over by back and menu.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvMenu);
        tvBack.setOnClickListener(v -> {
            if (callBack != null) callBack.onClickBack();
        });
        tvMenu.setOnClickListener(v -> {
            if (callBack != null) callBack.onClickMenu();
        });
        tvTitle.setOnClickListener(v -> {
            if (callBack != null) callBack.onClickExpand();
        });
        if (attrs != null) {
            // The title comes from android:text only when the layout gives it as a resource
            // reference. A literal string there yields 0 and is ignored.
            int title = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (title != 0) tvTitle.setText(title);
        }
    }

    /** The back control, for screens that handle back themselves. */
    public TextView getIvBack() {
        return tvBack;
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMenuText(String text) {
        tvMenu.setText(text);
    }

    /**
     * GONE, rather than INVISIBLE, gives the menu's width back to the title.
     */
    public void isShowMenu(boolean show) {
        tvMenu.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Only the bar's own background changes; the window's status bar is left as it is.
     */
    public void setStatusBarColor(int color) {
        setBackgroundColor(color);
    }

    public OnTopBarCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(OnTopBarCallBack callBack) {
        this.callBack = callBack;
    }
}
