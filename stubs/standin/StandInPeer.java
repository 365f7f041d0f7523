package standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * What the device stand-ins (StandInWatch, StandInHeadset) share: one Bluetooth LE service with
 * write characteristics and a notify characteristic, put between the app's GATT client and its
 * callback by test code. Every callback passes through; the app's writes also reach receive, and
 * send notifies the app once it switched notifications on.
 */
public abstract class StandInPeer {
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final String name;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyChar;
    private final List<UUID> writes;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying;

    protected StandInPeer(String mac, String name, UUID serviceUuid, UUID notify, UUID... writes) {
        this.mac = mac;
        this.name = name;
        this.writes = Arrays.asList(writes);
        service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : writes) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        notifyChar = new BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyChar);
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyChar;
    }

    /** One packet the app wrote to a write characteristic. */
    protected abstract void receive(byte[] packet);

    /** Sends bytes to the app as a notification, if the app switched notifications on. */
    protected void send(byte[] out) {
        if (notifying) {
            app.onCharacteristicChanged(gatt, notifyChar, out);
        }
    }

    public BluetoothGattCallback attach(BluetoothGatt gatt, BluetoothGattCallback appCallback) {
        this.gatt = gatt;
        this.app = appCallback;
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (d.getUuid().equals(CCCD)) {
                    notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                if (writes.contains(c.getUuid())) receive(value);
            }
        };
    }
}
