// Stand-in for the WheelPicker widget (cn.aigestudio.wheelpicker, not served by Maven Central):
// a text view showing the selected item of its data; no wheel drawing.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends AppCompatTextView {
    private List data = new ArrayList<>();
    private int position;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
        setSelectedItemPosition(0);
    }

    public void setSelectedItemPosition(int position) {
        this.position = Math.max(0, Math.min(position, data.size() - 1));
        setText(data.isEmpty() ? "" : String.valueOf(data.get(this.position)));
    }

    public int getCurrentItemPosition() {
        return position;
    }
}
