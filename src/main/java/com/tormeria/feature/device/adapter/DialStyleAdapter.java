/*
 * Lays out each dial style as a square cell of the given width, fits a selection frame inside it
 * to the watch aspect ratio, and draws the style layers plus the chosen photo in that frame.
 * Binding reads static state from CustomizeDialActivity (resolution, shapeType, the photo path and
 * the style location), so that state must be set before the list is shown. A tap hands the item's
 * current position and model to the callback.
 */
package com.tormeria.feature.device.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tormeria.common.network.entity.device.DialStyleModel;
import com.tormeria.commonui.utils.ImageUtil;
import com.tormeria.commonui.utils.UIHelper;
import com.tormeria.commonui.viewHolder.BaseAdapter;
import com.tormeria.commonui.viewHolder.BaseViewHolder;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.databinding.ItemDialstyleBinding;
import com.tormeria.feature.device.dial.CustomizeDialActivity;

import java.util.List;

/**
 * 自定义表盘-表盘样式适配器
 */
public class DialStyleAdapter extends BaseAdapter<DialStyleModel, ItemDialstyleBinding> {


    /**
     * 表盘样式宽度
     */
    private final int width;

    /**
     * dp
     */
    private final int dp5, dp10;
    private int dp20;

    private final OnDialStyleAdapterCallBack callBack;
    private final Activity activity;

    /**
     * width is the side of each square cell in pixels; the dp values are turned into pixels once
     * here so binding does not recompute them.
     */
    public DialStyleAdapter(Activity activity, List<DialStyleModel> list, int width,
                            OnDialStyleAdapterCallBack callBack) {
        super(ItemDialstyleBinding::inflate, list);
        this.width = width;
        this.dp5 = UIHelper.dp2px(5);
        this.dp10 = UIHelper.dp2px(10);
        this.dp20 = UIHelper.dp2px(20);
        this.callBack = callBack;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder<ItemDialstyleBinding> holder, DialStyleModel model) {
        UIHelper.setViewSize(holder.getViewBinding().rlMain, width, width);

        int selectWidth;
        int selectHeight;
        // Fits the frame to the longer side of the resolution, leaving 10dp on each side, and
        // scales the other side by integer division; both resolution entries must be positive.
        // Example: width 200px at density 2 gives 160; resolution 240x280 takes the else branch:
        // height 160, width 160*240/280 = 137.
        if (CustomizeDialActivity.resolution[0] >= CustomizeDialActivity.resolution[1]) {//宽大于等于高
            selectWidth = width - dp10 * 2;
            selectHeight = selectWidth * CustomizeDialActivity.resolution[1] / CustomizeDialActivity.resolution[0];
        } else {//高大于宽
            selectHeight = width - dp10 * 2;
            selectWidth = selectHeight * CustomizeDialActivity.resolution[0] / CustomizeDialActivity.resolution[1];
        }

        UIHelper.setViewSize(holder.getViewBinding().ivSelect, selectWidth, selectHeight);
        // The photo sits 5dp inside the frame on every side, and the style layers below use the
        // same inset size, so both line up.
        UIHelper.setViewSize(holder.getViewBinding().ivImage, selectWidth - dp5 * 2, selectHeight - dp5 * 2);

        // shapeType 0 selects the round outline; any other value selects the rectangular one.
        holder.getViewBinding().ivSelect.setImageResource(CustomizeDialActivity.shapeType == 0 ? R.drawable.shape_round_transp_line : R.drawable.shape_transp_line);
        CustomizeDialActivity.showStyle(activity,
                selectWidth - dp5 * 2,
                selectHeight - dp5 * 2,
                holder.getViewBinding().ivStyleTop,
                holder.getViewBinding().ivStyleCenter,
                holder.getViewBinding().ivStyleBottom,
                model.getImgUrl(),
                CustomizeDialActivity.getLocation(activity));

        // INVISIBLE rather than GONE keeps the frame's space, so cells do not change layout when
        // the selection moves.
        holder.getViewBinding().ivSelect.setVisibility(model.isSelect() ? View.VISIBLE : View.INVISIBLE);

        if (CustomizeDialActivity.shapeType == 0) {
            // The circle crop matches the round outline chosen for shapeType 0; other shapes load
            // the photo uncropped.
            Glide.with(getContext()).load(CustomizeDialActivity.getPath(activity)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.getViewBinding().ivImage);
        } else {
            ImageUtil.load(activity, CustomizeDialActivity.getPath(activity), holder.getViewBinding().ivImage);
        }
        holder.getViewBinding().rlMain.setOnClickListener(view -> {
            // The position is looked up when the tap happens, not when the cell is bound, so it
            // stays right after the list changes.
            callBack.onClickItem(getItemPosition(model), model);
        });
    }

    public interface OnDialStyleAdapterCallBack {
        void onClickItem(int position, DialStyleModel model);
    }
}
