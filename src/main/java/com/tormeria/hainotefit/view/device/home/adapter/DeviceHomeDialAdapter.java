/*
 * Binds the device home dial row. Each DialModel's image address is loaded into the row's picture,
 * and a null address leaves the picture blank. One connection flag sets every picture's opacity at
 * bind time.
 */
package com.tormeria.hainotefit.view.device.home.adapter;

import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.commonui.utils.ImageUtil;
import com.tormeria.commonui.viewHolder.BaseAdapter;
import com.tormeria.commonui.viewHolder.BaseViewHolder;
import com.tormeria.hainotefit.databinding.ItemDeviceHomeDialBinding;

import java.util.ArrayList;

/**
 * The device home dial row: each dial's picture (a blank face for the placeholders), dimmed while no
 * device is connected.
 */
public class DeviceHomeDialAdapter extends BaseAdapter<DialModel, ItemDeviceHomeDialBinding> {
    private boolean hasConnectDevice;

    public DeviceHomeDialAdapter() {
        super(ItemDeviceHomeDialBinding::inflate, new ArrayList<>());
    }

    public void setHasConnectDevice(boolean hasConnectDevice) {
        this.hasConnectDevice = hasConnectDevice;
    }

    @Override
    protected void convert(BaseViewHolder<ItemDeviceHomeDialBinding> holder, DialModel model) {
        ItemDeviceHomeDialBinding b = holder.getViewBinding();
        if (model.getImgUrl() != null) {
            ImageUtil.load(getContext(), model.getImgUrl(), b.ivDial);
        } else {
            // The drawable is cleared explicitly because holders are reused; without it a
            // placeholder row could keep the picture of the dial it showed before.
            b.ivDial.setImageDrawable(null);
        }
        // Same 1 / 0.4 opacity rule as the feature grid, read only when the row is bound.
        b.ivDial.setAlpha(hasConnectDevice ? 1f : 0.4f);
    }
}
