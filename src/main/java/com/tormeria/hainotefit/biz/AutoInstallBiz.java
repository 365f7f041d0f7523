package com.tormeria.hainotefit.biz;

import android.os.Handler;
import android.os.Looper;

import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.temp.event.DownLoadEvent;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.work.DialUtil;
import com.tormeria.feature.device.setting.DeviceOtherSettingActivity;
import com.tormeria.hainotefit.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayDeque;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bought dials waiting to be installed, one at a time in order: each dial's file is downloaded to
 * the app's files ("dial/<id>.bin"), then DownLoadEvent("下载成功") hands it on (MyApp records the
 * download with the server) and DialUtil sends it to its watch, if connected. A failed download
 * is told to the user; that dial is dropped and the next goes on.
 */
public class AutoInstallBiz implements DialUtil.OnDialUtilCallBack {
    private static final AutoInstallBiz instance = new AutoInstallBiz();
    private final ArrayDeque<DialModel> queue = new ArrayDeque<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private boolean busy;
    private DialModel current; // the dial being downloaded

    public static AutoInstallBiz getInstance() {
        return instance;
    }

    /** Adds the dial unless it is already in hand: waiting, being downloaded, or being sent. */
    public synchronized void enqueueDial(DialModel dialModel) {
        if (same(current, dialModel) || DialUtil.getInstance().isStart(dialModel.getId())) {
            return;
        }
        for (DialModel d : queue) {
            if (same(d, dialModel)) {
                return;
            }
        }
        queue.add(dialModel);
        next();
    }

    private synchronized void next() {
        if (busy || queue.isEmpty()) {
            return;
        }
        busy = true;
        DialModel dial = current = queue.poll();
        new Thread(() -> {
            String path = download(dial);
            main.post(() -> {
                if (path != null) {
                    dial.setFilePath(path);
                    EventBus.getDefault().post(new DownLoadEvent("下载成功", dial));
                    BleDevice watch = ServiceManager.getDeviceService().getConnectedDevice();
                    if (watch != null && watch.getMac().equals(dial.getMac())) {
                        DialUtil.getInstance().start(dial.getMac(), dial, path, this);
                    }
                } else {
                    ToastUtils.showToast(BaseApplication.getContext().getString(R.string.deviceupdata_xiazaishibai));
                }
                synchronized (AutoInstallBiz.this) {
                    busy = false;
                    current = null;
                }
                next();
            });
        }).start();
    }

    private static boolean same(DialModel a, DialModel b) {
        return a != null && a.getId() == b.getId() && String.valueOf(a.getMac()).equals(String.valueOf(b.getMac()));
    }

    @Override
    public void onEnterHighSpeedModeWait(int status) {
        // the wait shows as the transfer's progress 0, which DialUtil posts
    }

    /** The watch's firmware is older than the dial needs: the firmware update screen. */
    @Override
    public void gotoUpgrade() {
        DeviceOtherSettingActivity.checkFirmware(BaseApplication.getContext(), DeviceDao.getLastDeviceMac());
    }

    private String download(DialModel dial) {
        if (dial.getFileUrl() == null) {
            return null;
        }
        File file = new File(BaseApplication.getContext().getFilesDir(), "dial/" + dial.getId() + ".bin");
        file.getParentFile().mkdirs();
        try (Response response = client.newCall(new Request.Builder().url(dial.getFileUrl()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
