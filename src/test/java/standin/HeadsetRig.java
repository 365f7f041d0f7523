/*
 * Makes Robolectric's Bluetooth serve a StandInHeadset: the adapter is turned on, the remote
 * device for the headset's MAC gets its name and a scan result at -50 dBm, and every GATT
 * connection to it is intercepted to add the headset's service, allow notifications on its notify
 * characteristic and wrap the app's GATT callback with headset.attach.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts a StandInHeadset into Robolectric's Bluetooth, as WatchRig does for the watch.
 */
public class HeadsetRig {
    public static StandInHeadset install(StandInHeadset headset) {
        Context context = ApplicationProvider.getApplicationContext();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(headset.mac);
        shadowOf(device).setName(headset.name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(headset.getService());
            shadow.allowCharacteristicNotification(headset.getNotifyCharacteristic());
            shadow.setGattCallback(headset.attach(gatt, shadow.getGattCallback()));
            // Posted to the main looper, so the connection is reported after connectGatt has
            // returned and the wrapped callback is in place.
            new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(headset.mac));
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0L));
        return headset;
    }
}
