/*
 * A tip bar inflated from view_common_notify into this LinearLayout. The constructor finds two
 * text views and two buttons. Close hides the whole bar first and then notifies the listener,
 * while confirm only notifies it and leaves the bar shown. Both buttons read the listener at click
 * time, so it can be set later, and when it is null the click just skips the callback.
 */
package com.tormeria.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.hainotefit.R;

/**
 * A tip bar with a title, a message, a close button (hides the bar) and a confirm button.
 */
public class CommonNotifyView extends LinearLayout {
    private final TextView title;
    private final TextView content;
    private BtnClickListener listener;

    public interface BtnClickListener {
        void onCloseClick();

        void onConfirmClick();
    }

    public CommonNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as root, the layout's views become its children, so the findViewById
        // calls below must come after this line.
        inflate(context, R.layout.view_common_notify, this);
        title = findViewById(R.id.tvNotifyTitle);
        content = findViewById(R.id.tvNotifyContent);
        Button close = findViewById(R.id.btnNotifyClose);
        Button confirm = findViewById(R.id.btnNotifyConfirm);
        close.setOnClickListener(v -> {
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onCloseClick();
            }
        });
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClick();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }
}
