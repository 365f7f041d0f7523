/*
 * file is the shared state: null means idle, an empty array means a download is running, and the
 * downloaded bytes mean a write is running. downLoad fetches on a background thread; start, on the
 * main thread, registers for replies and sends the first packet; each acknowledgement in
 * onBleEvent advances sent and sends the next packet until stop.
 */
package com.tormeria.commponent.module.device.headset;

import android.os.Handler;
import android.os.Looper;

import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.entity.headset.HeadSetUpdateInfo;
import com.tormeria.common.temp.event.BleOrderEvent;
import com.tormeria.common.utils.AppPath;
import com.tormeria.common.utils.ByteUtils;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.hainotefit.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Headset firmware update: downloads the release the server offered (setUpdateInfo) into the OTA
 * cache, then writes it to the headset in packets "55aa4142a3" + len + data, each acknowledged by
 * the headset ("55aa4142a3" reply, "00" = taken) before the next; progress goes out as
 * BleOrderEvent("current_progress", percent).
 */
public class HeadSetOtaUtil {
    public static final String ORDER_DATA = "55aa4142a3";
    private static final int PACKET = 100;
    private static final HeadSetOtaUtil INSTANCE = new HeadSetOtaUtil();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HeadSetUpdateInfo updateInfo;
    private byte[] file;
    private int sent;

    public static HeadSetOtaUtil getInstance() {
        return INSTANCE;
    }

    public void setUpdateInfo(HeadSetUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /** Starts the update of the offered release; does nothing while one runs or none is offered. */
    public void downLoad() {
        // Returns while file is non-null, so a second call during a download or write does nothing
        // until stop clears it.
        if (updateInfo == null || !updateInfo.hasNewVersion || file != null) return;
        HeadSetUpdateInfo info = updateInfo;
        file = new byte[0];
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(info.getFileUrl()).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                byte[] bytes = response.body().bytes();
                File dir = new File(AppPath.getAppOTACache());
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(new File(dir, "headset_" + info.getNextVersion() + ".bin"))) {
                    out.write(bytes);
                }
                // Posting to the main thread keeps file, sent and the EventBus registration on one
                // thread, the same one onBleEvent runs on.
                mainHandler.post(() -> start(bytes));
            } catch (IOException e) {
                LogUtils.e("HeadSetOtaUtil", "download failed " + e);
                // Clearing file lets a later downLoad retry.
                mainHandler.post(() -> stop(true));
            }
        }).start();
    }

    private void start(byte[] bytes) {
        file = bytes;
        sent = 0;
        // Registers before the first packet goes out, so its reply is not missed.
        EventBus.getDefault().register(this);
        sendNext();
    }

    private void sendNext() {
        // Packets hold up to 100 bytes: a 250-byte file goes as 100, 100 and 50 bytes, with the
        // lengths written in hex as 64, 64 and 32.
        int len = Math.min(PACKET, file.length - sent);
        byte[] chunk = new byte[len];
        System.arraycopy(file, sent, chunk, 0, len);
        SendCommand.getInstance().sendCommand(ORDER_DATA + String.format("%02x", len) + ByteUtils.bytesToHexStr(chunk));
    }

    private void stop(boolean failed) {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        file = null;
        if (failed) ToastUtils.showToast(StringUtils.getString(R.string.headset_update_failed));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleOrderEvent event) {
        if (!ORDER_DATA.equals(event.getType())) return;
        // Any reply but "00" ends the update as failed.
        if (!"00".equals(event.getValue())) {
            stop(true);
            return;
        }
        // Adds the same size sendNext used, since sent does not change between sending a packet
        // and its reply.
        sent += Math.min(PACKET, file.length - sent);
        // Integer percent: after the second of three packets of a 250-byte file, 200 * 100 / 250 =
        // 80.
        EventBus.getDefault().post(new BleOrderEvent("current_progress", String.valueOf(sent * 100 / file.length)));
        if (sent < file.length) {
            sendNext();
        } else {
            // After the last acknowledgement, stop unregisters and clears file without the failure
            // toast.
            stop(false);
        }
    }
}
