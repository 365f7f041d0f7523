/*
 * Binds the device home feature grid. Each DeviceFeatureModel's numeric type is turned into a
 * label string resource by name. Every label is drawn at full opacity or at 0.4, depending on one
 * shared connection flag. The flag is read only when a row is bound, and the setter does not
 * redraw rows, so a change shows only on rows bound after it.
 */
package com.tormeria.hainotefit.view.device.home.adapter;

import com.tormeria.commonui.viewHolder.BaseAdapter;
import com.tormeria.commonui.viewHolder.BaseViewHolder;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ItemDeviceFeatureBinding;
import com.tormeria.hainotefit.view.device.home.DeviceFeatureModel;

import java.util.ArrayList;

/**
 * The device home feature grid: each entry's name, dimmed while no device is connected.
 */
public class DeviceFeaturesAdapter extends BaseAdapter<DeviceFeatureModel, ItemDeviceFeatureBinding> {
    /**
     * Read by convert for every row; false until setHasConnectDevice is first called.
     */
    private boolean hasConnectDevice;

    public DeviceFeaturesAdapter() {
        super(ItemDeviceFeatureBinding::inflate, new ArrayList<>());
    }

    public void setHasConnectDevice(boolean hasConnectDevice) {
        this.hasConnectDevice = hasConnectDevice;
    }

    @Override
    protected void convert(BaseViewHolder<ItemDeviceFeatureBinding> holder, DeviceFeatureModel model) {
        ItemDeviceFeatureBinding b = holder.getViewBinding();
        b.tvName.setText(name(model.getType()));
        // Example: with no device connected, each label is drawn at 40% opacity; once connected
        // and rebound, at 100%.
        b.tvName.setAlpha(hasConnectDevice ? 1f : 0.4f);
    }

    /**
     * Maps a feature type code to its label resource. Any code not listed, including 0 or a
     * negative one, gets the other-settings label, so a new type shows under that name until a
     * case is added.
     */
    private static int name(int type) {
        switch (type) {
            case 45: return R.string.feature_app_market;
            case 11: return R.string.feature_notify;
            case 10: return R.string.feature_contact;
            case 63: return R.string.feature_business_qr;
            case 6: return R.string.feature_weather;
            case 14: return R.string.feature_find_band;
            case 10001: return R.string.feature_health_reminder;
            case 62: return R.string.feature_wallet_qr;
            case 13: return R.string.feature_clock;
            case 121: return R.string.feature_nfc;
            case 17: return R.string.feature_camera;
            default: return R.string.feature_other_settings;
        }
    }
}
