/*
 * Single-line TextView that scrolls overflowing text as a marquee, with an adjustable repeat
 * count.
 */
package com.tormeria.hainotefit.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯效果TextView
 */
public class MarqueeTextView extends AppCompatTextView {

    /**
     * -1 is the default repeat limit, which means repeat forever.
     */
    private int marqueeNum = -1;

    public MarqueeTextView(Context context) {
        super(context);
        setAttr();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttr();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttr();
    }


    /**
     * @param marqueeNum 跑马灯执行的次数，默认是一直执行
     */
    public void setMarqueeNum(int marqueeNum) {
        this.marqueeNum = marqueeNum;
        setMarqueeRepeatLimit(marqueeNum);
    }

    //设置属性
    private void setAttr() {
        //设置跑马灯效果
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //设置跑马灯执行的次数，默认是一直执行
        setMarqueeRepeatLimit(marqueeNum);
        //设置单行,默认多行
        setSingleLine(true);
    }


    /**
     * Always reporting focus keeps the marquee scrolling even when the view does not hold real
     * focus.
     */
    @Override
    public boolean isFocused() {
        //获得焦点
        return true;
    }

}
