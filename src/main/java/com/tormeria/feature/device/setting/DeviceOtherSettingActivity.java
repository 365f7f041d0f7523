package com.tormeria.feature.device.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.other.DeviceUpdataModel;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.SimplePageActivity;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.update.DeviceUpdateActivity;

/**
 * Other watch settings (extra mac): its plainest form, and the firmware row, which asks the server
 * for the newest firmware of this watch and opens the update screen with the offer, or without one.
 */
public class DeviceOtherSettingActivity extends SimplePageActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView firmware = new TextView(this);
        firmware.setId(R.id.tvFirmwareUpdate);
        firmware.setText(R.string.deviceupdata_title);
        firmware.setPadding(48, 32, 48, 32);
        firmware.setOnClickListener(v -> checkFirmware(this, getIntent().getStringExtra("mac")));
        ((ViewGroup) findViewById(R.id.tvPageContent).getParent()).addView(firmware);
    }

    /** Asks the server for the newest firmware of the watch (mac) and opens the update screen. */
    public static void checkFirmware(Context context, String mac) {
        DeviceModel device = DeviceDao.getDevice(mac);
        if (device == null) return;
        RetrofitManager.Companion.getInstance().apiDevice().checkFirmware(device.getBluetoothName(), device.getVersion())
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(new BaseObserver<DeviceUpdataModel>() {
                    @Override
                    public void onSuccess(DeviceUpdataModel offer) {
                        DeviceUpdateActivity.open(context, mac, offer);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // a success without data: the watch has the newest firmware
                        if (code == 200) DeviceUpdateActivity.open(context, mac);
                        else ToastUtils.showToast(msg);
                    }
                });
    }
}
