package com.tormeria.commponent.module.temp;

import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.network.entity.mine.ApplicationModel;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.utils.SystemUtils;

import java.util.List;

/**
 * The watch-face requests: the dials offered for a watch, a bought dial's order, and recording a
 * dial installed on a watch; and the watch's app market.
 */
public class BleNet {
    /**
     * type 1 records a download, 2 the start of the install on the watch.
     */
    public void installDial(int type, int id, int userEquFormId, String mac, float price, int source, BaseObserver<String> observer) {
        RetrofitManager.Companion.getInstance().apiDevice().installDial(type, id, userEquFormId, mac, price, source)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    public void syncOrder(String orderNo, BaseObserver<String> observer) {
        RetrofitManager.Companion.getInstance().apiDevice().syncOrder(orderNo)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    public void getDialShow(DeviceModel deviceModel, BaseObserver<List<DialModel>> observer) {
        RetrofitManager.Companion.getInstance().apiDevice().getDialShow(deviceModel.getBluetoothName(), SystemUtils.getLanguage().getLanguage())
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /** The apps offered for a watch model (code, bluetooth name): built-in ones and packages. */
    public void getApplicationMarketList(String code, String deviceType, BaseObserver<List<ApplicationModel>> observer) {
        RetrofitManager.Companion.getInstance().apiDevice().getApplicationMarketList(code, deviceType)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }
}
