package com.tormeria.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Screen title bar: a back button, the title and a menu button, reported to the callback.
 */
public class MyTitleBar extends LinearLayout {
    private final TextView titleView;
    private OnTopBarCallBack callBack;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("<");
        back.setPadding(32, 24, 32, 24);
        back.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onClickBack();
            }
        });
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(back);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCallBack(OnTopBarCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnTopBarCallBack {
        void onClickBack();

        void onClickMenu();
    }
}
