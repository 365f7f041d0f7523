/*
 * Keeps one Connection per MAC in connections, each with its own state machine: IDLE, then
 * CONNECTING (connectGatt, then service discovery), then CONNECTED. It falls back to IDLE through
 * failed, close or a remote disconnect, and each path calls release, which drops it from the map.
 * startScan replaces any running scan, which ends at the rule's timeout or when a listener asks to
 * stop; scanAndConnect feeds the found device into connect. Write, notify and MTU calls need a
 * CONNECTED link and answer through their callbacks once the matching GATT event reaches the main
 * handler. init must run first: until then adapter is null, so scans do not start and connects by
 * MAC fail.
 */
package com.tormeria.module.device.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormeria.common.log.LogUtils;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.module.device.lib.callback.BleGattCallback;
import com.tormeria.module.device.lib.callback.BleMtuChangedCallback;
import com.tormeria.module.device.lib.callback.BleNotifyCallback;
import com.tormeria.module.device.lib.callback.BleScanAndConnectCallback;
import com.tormeria.module.device.lib.callback.BleScanCallback;
import com.tormeria.module.device.lib.callback.BleWriteCallback;
import com.tormeria.module.device.lib.exception.BleException;
import com.tormeria.module.device.lib.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bluetooth LE over Android's scanner and GATT client: scan, connect (with retries and a time
 * limit), split writes, notifications, MTU. Every GATT callback is handed to the main thread, so
 * all state here is touched on that thread only.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    /**
     * Client Characteristic Configuration descriptor; notify writes ENABLE_NOTIFICATION_VALUE into
     * it to switch notifications on.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * CONNECTING covers everything from connectGatt to service discovery, including the wait
     * before a retry; CONNECTED begins only after services are discovered.
     */
    private static final int IDLE = 0, CONNECTING = 1, CONNECTED = 2;
    private static BleManager instance;

    /**
     * Every scan result and GATT callback is re-posted here, and the connect timeout, retry and
     * scan end are scheduled on it, so state changes happen in one order on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothAdapter adapter;
    private boolean log;
    /**
     * Zero by default, so a failed connect is reported at once with no retry.
     */
    private int reConnectCount;
    private long reConnectInterval;
    /**
     * Time limit in ms for a single attempt; each retry gets a fresh limit.
     */
    private long connectOverTime = 10000L;
    private int splitWriteNum = 20;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    // MAC -> advertised name of every device seen in a scan
    private final Map<String, String> nameCache = new HashMap<>();
    /**
     * Ordered by insertion, which decides which link getConnectedDevice returns first; an entry is
     * removed by its own release or replaced by a newer connect to the same MAC.
     */
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    /**
     * Results from any other callback object are ignored, so results of a stopped scan that are
     * still queued on the handler do nothing.
     */
    private ScanCallback scanCallback;
    /**
     * Removed in stopScan so the timeout of an earlier scan cannot end a later one.
     */
    private Runnable scanEnd;
    // MAC a scanAndConnect is looking for, until it is found or the scan ends
    private String scanConnectMac;

    public static synchronized BleManager getInstance() {
        if (instance == null) instance = new BleManager();
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    /**
     * A failed connect is tried again count times, interval ms apart, before it is reported.
     */
    public void setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
    }

    public void setConnectOverTime(long time) {
        connectOverTime = time;
    }

    public void setSplitWriteNum(int num) {
        // Zero or negative would stop the split loop in write from advancing, so such values are
        // ignored.
        if (num > 0) splitWriteNum = num;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    private void log(String msg) {
        if (log) LogUtils.i(TAG, msg);
    }

    // ---------------------------------------------------------------- scan

    private interface ScanListener {
        /** @return true to stop the scan here */
        boolean onFound(BleDevice device);

        void onEnd(List<BleDevice> found);
    }

    /**
     * Any running scan is stopped first; returns false without calling the listener when Bluetooth
     * is off or missing.
     */
    private boolean startScan(ScanListener listener) {
        stopScan();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) return false;
        // Read once, so a rule change during the scan does not alter this scan's filter.
        String mac = scanRule.getDeviceMac();
        List<BleDevice> found = new ArrayList<>();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Scanner results arrive off the main thread and are handled on the handler.
                handler.post(() -> onResult(this, result));
            }

            private void onResult(ScanCallback self, ScanResult result) {
                if (scanCallback != self) return;
                BluetoothDevice device = result.getDevice();
                // With a MAC in the scan rule, other devices are skipped; the comparison ignores
                // case.
                if (mac != null && !mac.equalsIgnoreCase(device.getAddress())) return;
                // Each address is reported once per scan, however many advertisements it sends.
                for (BleDevice d : found) if (d.getMac().equals(device.getAddress())) return;
                // Prefers the advertised name, then the device's own name; the cache keeps the
                // last non-null name for getBleName and connect by MAC.
                String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
                if (name == null) name = device.getName();
                if (name != null) nameCache.put(device.getAddress(), name);
                BleDevice bleDevice = new BleDevice(device, name, result.getRssi());
                found.add(bleDevice);
                log("scan found " + device.getAddress() + " " + name);
                // stopScan also removes scanEnd, so onEnd is not called after a listener stops the
                // scan.
                if (listener.onFound(bleDevice)) {
                    stopScan();
                }
            }
        };
        // Stops first, so the scan is over before the listener gets the list of devices seen.
        scanEnd = () -> {
            stopScan();
            listener.onEnd(found);
        };
        // No scan filters are given; filtering happens in onResult instead.
        scanner.startScan(null, new android.bluetooth.le.ScanSettings.Builder().build(), scanCallback);
        handler.postDelayed(scanEnd, scanRule.getScanTimeOut());
        return true;
    }

    private void stopScan() {
        // A disabled adapter may have no scanner, in which case only the local scan state is
        // cleared.
        if (scanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
        if (scanEnd != null) handler.removeCallbacks(scanEnd);
        scanEnd = null;
    }

    public void scan(BleScanCallback callback) {
        boolean started = startScan(new ScanListener() {
            @Override
            public boolean onFound(BleDevice device) {
                callback.onScanning(device);
                // Never asks to stop, so a plain scan runs until the timeout or cancelScan.
                return false;
            }

            @Override
            public void onEnd(List<BleDevice> found) {
                callback.onScanFinished(found);
            }
        });
        // False means Bluetooth was off or missing, and no finish callback follows.
        callback.onScanStarted(started);
    }

    /**
     * Scans for the scan rule's MAC and connects to the first match.
     */
    public void scanAndConnect(BleScanAndConnectCallback callback) {
        // Set before the scan so isConnecting reports this MAC while the scan is still looking;
        // with no MAC in the rule, the first device seen is connected.
        scanConnectMac = scanRule.getDeviceMac();
        boolean started = startScan(new ScanListener() {
            @Override
            public boolean onFound(BleDevice device) {
                // From here isConnecting relies on the Connection's own state.
                scanConnectMac = null;
                callback.onScanFinished(device);
                // connect runs inside onResult, and returning true stops the scan right after.
                connect(device, callback);
                return true;
            }

            @Override
            public void onEnd(List<BleDevice> found) {
                scanConnectMac = null;
                // A timeout without a match reports null and connects nothing.
                callback.onScanFinished(null);
            }
        });
        // Cleared so isConnecting does not report a scan that never started.
        if (!started) scanConnectMac = null;
        callback.onScanStarted(started);
    }

    public void cancelScan() {
        stopScan();
    }

    // ---------------------------------------------------------------- connect

    public void connect(String mac, BleGattCallback callback) {
        // Reported synchronously with a null device, and onStartConnect is not called.
        if (adapter == null) {
            callback.onConnectFail(null, new BleException(BleException.ERROR_OTHER, "no bluetooth adapter"));
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // Reuses a name seen in an earlier scan, if any; the signal strength is not known here, so
        // 0 is passed.
        connect(new BleDevice(device, nameCache.get(mac), 0), callback);
    }

    private void connect(BleDevice device, BleGattCallback callback) {
        Connection old = connections.get(device.getMac());
        // A second connect to the same MAC closes the earlier link with no callback to its caller.
        if (old != null) old.close();
        Connection connection = new Connection(device, callback);
        // Registered before the attempt so disconnectDevice and cancelConnect can reach it.
        connections.put(device.getMac(), connection);
        callback.onStartConnect();
        connection.connect();
    }

    /**
     * Stops every connect in progress (and a scan that would connect); no failure is reported.
     */
    public void cancelConnect() {
        // The scan is stopped only while scanConnectMac is set, so a plain scan keeps running.
        if (scanConnectMac != null) {
            scanConnectMac = null;
            stopScan();
        }
        // Iterates over a copy because close calls release, which removes entries from the map
        // during the loop.
        for (Connection c : new ArrayList<>(connections.values())) {
            // Connected links are left alone; a link waiting for a retry is still CONNECTING and
            // is cancelled too.
            if (c.state == CONNECTING) c.close();
        }
    }

    /**
     * Disconnects this MAC, or every device when mac is null.
     */
    public void disconnectDevice(String mac) {
        if (mac == null) {
            disconnectAllDevice();
            return;
        }
        Connection c = connections.get(mac);
        if (c != null) c.disconnect();
    }

    public void disconnectAllDevice() {
        // Iterates over a copy because disconnecting a link that is not connected closes it and
        // removes it from the map.
        for (Connection c : new ArrayList<>(connections.values())) c.disconnect();
    }

    public BleDevice getConnectedDevice() {
        // Returns the first connected link in insertion order; any further connected links are not
        // reported.
        for (Connection c : connections.values()) {
            if (c.state == CONNECTED) return c.device;
        }
        return null;
    }

    public boolean isConnecting(String mac) {
        Connection c = connections.get(mac);
        // Also true while scanAndConnect is still looking for this MAC; that check ignores case,
        // the map lookup does not.
        return (c != null && c.state == CONNECTING) || (mac != null && mac.equalsIgnoreCase(scanConnectMac));
    }

    public boolean isConnected(String mac) {
        Connection c = connections.get(mac);
        return c != null && c.state == CONNECTED;
    }

    public String getBleName(String mac) {
        return nameCache.get(mac);
    }

    // ---------------------------------------------------------------- data

    private BluetoothGattCharacteristic characteristic(Connection c, String service, String chr) {
        // A link that is still connecting, or not in the map, gives null, so write and notify fail
        // at once.
        if (c == null || c.state != CONNECTED) return null;
        BluetoothGattService s = c.gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(chr));
    }

    /**
     * Writes data; split: in packets of the split write size, each after the last one is
     * confirmed.
     */
    public void write(BleDevice device, String service, String chr, byte[] data, boolean split, BleWriteCallback callback) {
        // A missing link or characteristic fails the write synchronously through the callback.
        Connection c = device == null ? null : connections.get(device.getMac());
        BluetoothGattCharacteristic ch = characteristic(c, service, chr);
        if (ch == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_OTHER, "device not connected or characteristic not found"));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        if (split) {
            // Example: 45 bytes at size 20 gives packets of 20, 20 and 5 bytes.
            for (int i = 0; i < data.length; i += splitWriteNum) {
                packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + splitWriteNum)));
            }
        } else {
            packets.add(data);
        }
        // The link holds a single writer, so a new write takes the place of any write still
        // running on it.
        c.writer = new Writer(c, ch, packets, callback);
        // Only the first packet is sent now; each next one follows from onWritten after the
        // previous one is confirmed.
        c.writer.next();
    }

    public void notify(BleDevice device, String service, String chr, BleNotifyCallback callback) {
        Connection c = device == null ? null : connections.get(device.getMac());
        BluetoothGattCharacteristic ch = characteristic(c, service, chr);
        BluetoothGattDescriptor descriptor = ch == null ? null : ch.getDescriptor(CCCD);
        // Notifications need the descriptor on the characteristic; without it, or when enabling
        // them locally fails, the call fails at once.
        if (descriptor == null || !c.gatt.setCharacteristicNotification(ch, true)) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_OTHER, "notify characteristic not available"));
            return;
        }
        // Registered before the descriptor write so onDescriptorWrite can find it; there is one
        // callback per characteristic, and a later notify replaces it.
        c.notifyCallbacks.put(ch.getUuid(), callback);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!c.gatt.writeDescriptor(descriptor)) {
            c.notifyCallbacks.remove(ch.getUuid());
            callback.onNotifyFailure(new BleException(BleException.ERROR_GATT, "write descriptor failed"));
        }
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Connection c = device == null ? null : connections.get(device.getMac());
        if (c == null || c.state != CONNECTED) {
            callback.onSetMTUFailure(new BleException(BleException.ERROR_OTHER, "device not connected"));
            return;
        }
        // One pending MTU callback per link; a second request replaces the first callback.
        c.mtuCallback = callback;
        if (!c.gatt.requestMtu(mtu)) {
            c.mtuCallback = null;
            callback.onSetMTUFailure(new BleException(BleException.ERROR_GATT, "requestMtu failed"));
        }
    }

    private class Writer {
        final Connection c;
        final BluetoothGattCharacteristic ch;
        final List<byte[]> packets;
        final BleWriteCallback callback;
        int index;

        Writer(Connection c, BluetoothGattCharacteristic ch, List<byte[]> packets, BleWriteCallback callback) {
            this.c = c;
            this.ch = ch;
            this.packets = packets;
            this.callback = callback;
        }

        /**
         * Sends the packet at index as a write with response; if the stack refuses it, the whole
         * write ends and the writer is dropped.
         */
        void next() {
            ch.setValue(packets.get(index));
            ch.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (!c.gatt.writeCharacteristic(ch)) {
                c.writer = null;
                callback.onWriteFailure(new BleException(BleException.ERROR_GATT, "writeCharacteristic failed"));
            }
        }

        /**
         * Runs on the main thread for the link's current writer, from onCharacteristicWrite.
         */
        void onWritten(int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                c.writer = null;
                callback.onWriteFailure(new BleException(BleException.ERROR_GATT, "write status " + status));
                return;
            }
            // index becomes the count of confirmed packets, so after the first of three packets
            // the callback gets 1 and 3.
            byte[] sent = packets.get(index++);
            callback.onWriteSuccess(index, packets.size(), sent);
            if (index < packets.size()) {
                next();
            } else {
                // Last packet confirmed, so the link is free for the next write.
                c.writer = null;
            }
        }
    }

    /**
     * One device's GATT link.
     */
    private class Connection {
        final BleDevice device;
        final BleGattCallback callback;
        /**
         * Filled by notify, trimmed when an enable fails, and emptied in release.
         */
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        /**
         * Replaced on every attempt; events whose GATT object differs from this field come from a
         * closed attempt and are dropped.
         */
        BluetoothGatt gatt;
        int state = IDLE;
        /**
         * Attempts used since the last success; reset once services are discovered.
         */
        int retries;
        /**
         * Set by disconnect on a connected link and passed to onDisConnected to tell a requested
         * drop from one the device caused.
         */
        boolean activeDisconnect;
        Writer writer;
        BleMtuChangedCallback mtuCallback;
        /**
         * When it fires it takes the normal failure path, so a timeout can also lead to a retry.
         */
        private final Runnable timeout = () -> failed(new BleException(BleException.ERROR_TIMEOUT, "connect timeout"));
        /**
         * Retries reuse this same Connection, so its callback and retry count carry over.
         */
        private final Runnable retry = this::connect;

        /**
         * Each event arrives off the main thread and is posted to the handler before any field is
         * read.
         */
        private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                handler.post(() -> onState(g, status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                handler.post(() -> onDiscovered(g, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                handler.post(() -> {
                    if (g == gatt && writer != null) writer.onWritten(status);
                });
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
                onChanged(g, ch, ch.getValue());
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
                onChanged(g, ch, value);
            }

            private void onChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
                // Copied on the callback thread, since the array may change before the posted task
                // runs.
                byte[] data = value.clone();
                handler.post(() -> {
                    BleNotifyCallback cb = notifyCallbacks.get(ch.getUuid());
                    // Data from a closed GATT object, or for a characteristic without a callback,
                    // is dropped.
                    if (g == gatt && cb != null) cb.onCharacteristicChanged(data);
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                handler.post(() -> {
                    BleNotifyCallback cb = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
                    if (g != gatt || cb == null) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        cb.onNotifySuccess();
                    } else {
                        // A failed enable forgets the callback, so later data on that
                        // characteristic is not delivered.
                        notifyCallbacks.remove(descriptor.getCharacteristic().getUuid());
                        cb.onNotifyFailure(new BleException(BleException.ERROR_GATT, "descriptor write status " + status));
                    }
                });
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                handler.post(() -> {
                    BleMtuChangedCallback cb = mtuCallback;
                    // Cleared before the checks, so a result from a closed link still frees the
                    // slot.
                    mtuCallback = null;
                    if (g != gatt || cb == null) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        cb.onMtuChanged(mtu);
                    } else {
                        cb.onSetMTUFailure(new BleException(BleException.ERROR_GATT, "mtu status " + status));
                    }
                });
            }
        };

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connect() {
            // Set before connectGatt, so a retry counts as connecting again.
            state = CONNECTING;
            log("connect " + device.getMac() + " try " + (retries + 1));
            // The limit covers the whole attempt up to service discovery, 10000 ms unless changed.
            handler.postDelayed(timeout, connectOverTime);
            // autoConnect is false, so this is a direct attempt bounded by the timeout and
            // retries, over LE transport.
            gatt = device.getDevice().connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }

        private void onState(BluetoothGatt g, int status, int newState) {
            if (g != gatt) return;
            // The link being up is not yet success: CONNECTED waits for discovery, so write and
            // notify fail until then.
            if (newState == BluetoothProfile.STATE_CONNECTED && state == CONNECTING) {
                if (!g.discoverServices()) {
                    failed(new BleException(BleException.ERROR_GATT, "discoverServices failed"));
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop during the attempt counts as a failed try and may be retried.
                if (state == CONNECTING) {
                    failed(new BleException(BleException.ERROR_GATT, "connect status " + status));
                } else if (state == CONNECTED) {
                    // A drop of an established link is reported once, with whether disconnect
                    // asked for it; release has already removed the link from the map.
                    state = IDLE;
                    release();
                    callback.onDisConnected(activeDisconnect, device, g, status);
                }
            }
        }

        private void onDiscovered(BluetoothGatt g, int status) {
            if (g != gatt || state != CONNECTING) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failed(new BleException(BleException.ERROR_GATT, "discover status " + status));
                return;
            }
            // On success the timeout is cancelled and the retry count reset before the caller is
            // told.
            handler.removeCallbacks(timeout);
            state = CONNECTED;
            retries = 0;
            callback.onConnectSuccess(device, g, status);
        }

        /**
         * A connect attempt failed: try again while retries are left, else report it.
         */
        private void failed(BleException exception) {
            // Ignores failures arriving after success or close, such as a late disconnect event.
            if (state != CONNECTING) return;
            handler.removeCallbacks(timeout);
            BluetoothGatt g = gatt;
            // Cleared before closing, so further events from the old object no longer match and
            // are dropped.
            gatt = null;
            if (g != null) {
                g.disconnect();
                g.close();
            }
            // Example: with a count of 2, an attempt that keeps failing runs three times before
            // onConnectFail.
            if (retries < reConnectCount) {
                retries++;
                // State stays CONNECTING while waiting, so isConnecting and cancelConnect still
                // see this link.
                handler.postDelayed(retry, reConnectInterval);
                return;
            }
            state = IDLE;
            release();
            callback.onConnectFail(device, exception);
        }

        void disconnect() {
            // A connected link waits for the stack's disconnect event, which reports through
            // onState; any other state is closed at once with no callback.
            if (state == CONNECTED) {
                activeDisconnect = true;
                gatt.disconnect();
            } else {
                close();
            }
        }

        /**
         * Drops the link without any callback.
         */
        void close() {
            // Set to IDLE first, so a pending failure or state event for this link does nothing.
            state = IDLE;
            BluetoothGatt g = gatt;
            gatt = null;
            if (g != null) {
                g.disconnect();
                g.close();
            }
            release();
        }

        /**
         * Common end of every path: it cancels the timers, drops the writer and notify callbacks,
         * and removes the map entry only if it still points here, so a newer Connection for the
         * same MAC stays.
         */
        private void release() {
            handler.removeCallbacks(timeout);
            handler.removeCallbacks(retry);
            if (gatt != null) gatt.close();
            gatt = null;
            writer = null;
            notifyCallbacks.clear();
            if (connections.get(device.getMac()) == this) connections.remove(device.getMac());
        }
    }
}
