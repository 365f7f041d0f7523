/*
 * Loads a friend's avatar with Glide as a 78×78 circle-cropped bitmap, scales it to 68×68 or 40×40
 * depending on a device capability, and turns its pixels into chunks of bytes. A CRC of the first
 * chunk is compared with the CRC the watch reports in entries 7 and 8 of the list given to
 * startPush. If they match, only a verify command is sent. Otherwise, devices with the capability
 * get a local broadcast receiver, and the others get a header command followed by every chunk in
 * 252-byte packets. startPush stores the friend index and list first, because the asynchronous
 * Glide callbacks read them later through getBytes.
 */
package com.tormeria.module.device.work.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.temp.BleUtil;
import com.tormeria.common.utils.BitmapUtils;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.DeviceManagerService;
import com.tormeria.module.device.R;

import java.util.List;

public class FriendImagePushBiz {
    private static final String TAG = "FriendImagePushBiz";
    /**
     * Chunk being cut into packets; pushBytes sets it just before each sendImage call.
     */
    private byte[] currentBytes;
    /**
     * Avatar bytes as hex strings, as returned by BitmapUtils.split with size 4096; getShouldSend
     * turns one inner list into a byte array.
     */
    private List<List<String>> sourceList;
    /**
     * CRC of the first chunk only, as computed by BleUtil.crcTable; it is sent in the header
     * command.
     */
    private int mHostCrc;
    private DeviceManagerService mService;
    private static FriendImagePushBiz instance;
    /**
     * Entries 7 and 8 hold the high and low byte of the CRC of the avatar the watch holds.
     */
    private List<Integer> integerList;
    private int friendIndex;

    public FriendImagePushBiz() {
        mService = ServiceManager.getDeviceService();
    }

    public static synchronized FriendImagePushBiz getInstance() {
        if (instance == null) {
            instance = new FriendImagePushBiz();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance.onDestroy();
        instance = null;
    }


    /**
     * The load runs asynchronously, so the index and list stored here are read later by getBytes
     * in a callback.
     */
    public void startPush(FriendUserAllDataBean friendUserAllDataBean, int friendIndex, List<Integer> integerList) {
        this.friendIndex = friendIndex;
        this.integerList = integerList;
        Glide.with(BaseApplication.getContext())
                .asBitmap()
                .load(friendUserAllDataBean.getFriendUserBasicData().getUserAvatar())
                .transform(new CircleCrop())
                .into(new CustomTarget<Bitmap>(78, 78) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        LogUtils.i(TAG, "图标加载成功");
                        Bitmap scaleBitmap;
                        // The same capability check picks the receiver path in getBytes, so a
                        // 68×68 image always goes with that path.
                        if (DeviceDao.isSupport(123)) {
                            scaleBitmap = BitmapUtils.scale(resource, 68, 68);
                        } else {
                            scaleBitmap = BitmapUtils.scale(resource, 40, 40);
                        }
                        getBytes(scaleBitmap);
                    }

                    // A cleared load (also one cleared after it succeeded) pushes nothing.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        LogUtils.w(TAG, "图标加载异常");
                    }

                    // The default avatar has the size a loaded one would have.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LogUtils.w(TAG, "头像加载错误");
                        Bitmap defaultBitMap = BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.icon_head_default);
                        int side = DeviceDao.isSupport(123) ? 68 : 40;
                        getBytes(BitmapUtils.scale(defaultBitMap, side, side));
                    }
                });
    }

    private void getBytes(Bitmap bitmap) {
        // Width and height come from the scaled bitmap, so the pixel count is 68×68 or 40×40.
        sourceList = getSourceList(bitmap, bitmap.getWidth(), bitmap.getHeight());
        int packSize = 0;
        // packSize is the sum of all chunk lengths and is sent as the total size in the header
        // command.
        for (int i = 0; i < sourceList.size(); i++) {
            byte[] bytes = getShouldSend(sourceList, i);
            packSize += bytes.length;
        }

        //获取本机头像校验码
        mHostCrc = BleUtil.crcTable(getShouldSend(sourceList, 0));
        //获取手表当前头像校验码
        int receiverCrc = ((integerList.get(7) << 8) + integerList.get(8));
        LogUtils.i(TAG, "packSize = " + packSize + " ; hostCrc = " + mHostCrc + " ; receiverCrc = " + receiverCrc);
        // receiverCrc is (entry 7 << 8) + entry 8, so entries 0x12 and 0x34 give 0x1234; an equal
        // value means the watch already has this avatar.
        if (receiverCrc != mHostCrc) {
            if (DeviceDao.isSupport(123)) {
                // An earlier push's registration is dropped first, so it is registered once.
                unRegisterFriendImageBroadCastReceiver(BaseApplication.getContext());
                //注册广播
                registerFriendImageBroadCastReceiver(BaseApplication.getContext());
                siCheAvatar(bitmap, mHostCrc);
            } else {
                // The header carrying CRC, total size and friend index goes out before any data
                // packet.
                mService.sendData(BleOrderManager.getWatchService().sendFriendImage(mHostCrc, packSize, friendIndex));
                pushBytes();
            }

        } else {
            LogUtils.i(TAG, "不需要上传头像");
            // Reports the current friend index with status 1 instead of sending image data.
            mService.sendData(BleOrderManager.getWatchService().verifyFriendInfo(FriendImagePushBiz.getInstance().getCurrentFriendIndex(), 1));
        }
    }

    /**
     * Chunks go out in list order; the packet index restarts at 0 for every chunk because it is
     * local to sendImage.
     */
    private void pushBytes() {
        for (int i = 0; i < sourceList.size(); i++) {
            currentBytes = getShouldSend(sourceList, i);
            sendImage();
        }
    }

    /**
     * A 1000-byte chunk gives 3 full packets (756 bytes) and a 244-byte tail, sent with indices 0
     * to 3; an empty chunk sends nothing.
     */
    private void sendImage() {
        int perSendSizeSingle = 252;
        int index = 0;
        int size = currentBytes.length / perSendSizeSingle;
        int lost = currentBytes.length % perSendSizeSingle;

        byte[] by;
        for (int i = 0; i < size; i++) {
            by = new byte[perSendSizeSingle];
            System.arraycopy(currentBytes, i * perSendSizeSingle, by, 0, perSendSizeSingle);
            mService.sendData(BleOrderManager.getWatchService().sendFriendImageData(by, index++));
        }
        if (lost > 0) {
            by = new byte[lost];
            System.arraycopy(currentBytes, size * perSendSizeSingle, by, 0, lost);
            mService.sendData(BleOrderManager.getWatchService().sendFriendImageData(by, index++));
        }
    }

    private void siCheAvatar(Bitmap bitmap, int hostCrc) {

    }

    /**
     * Drops the receiver registration and the buffered avatar data so the next push starts clean.
     */
    private void onDestroy() {
        unRegisterFriendImageBroadCastReceiver(BaseApplication.getContext());
        sourceList = null;
        currentBytes = null;
    }

    /**
     * Pixels are read row by row with stride equal to the width, converted to hex by BitmapUtils,
     * passed through hexString_16_to_8, then split by 4096.
     */
    private List<List<String>> getSourceList(Bitmap bitmap, int bitmapWidth, int bitmapHeight) {
        int[] pixels = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        String hexStr = BitmapUtils.getHexPixels(pixels, pixels.length);
        hexStr = BitmapUtils.hexString_16_to_8(hexStr);
        return BitmapUtils.split(hexStr, 4096);
    }

    /**
     * Each string is parsed as base 16 and narrowed to a byte, so "ff" becomes -1; a non-hex
     * string throws NumberFormatException.
     */
    private byte[] getShouldSend(List<List<String>> total, int index) {
        List<String> item = total.get(index);
        byte[] data = new byte[item.size()];
        for (int j = 0; j < item.size(); j++) {
            data[j] = (byte) Integer.parseInt(item.get(j), 16);
        }
        return data;
    }

    /**
     * getBytes reads the index through the singleton when sending the verify command.
     */
    public int getCurrentFriendIndex() {
        return friendIndex;
    }

    /******************** 广播********************/
    BroadcastReceiver FriendImageBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        }
    };


    /**
     * Registers the receiver field held by the singleton instance with LocalBroadcastManager.
     */
    private void registerFriendImageBroadCastReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        LogUtils.d(TAG, "FriendImageBroadCastReceiver - 注册广播");
        LocalBroadcastManager.getInstance(context).registerReceiver(instance.FriendImageBroadCastReceiver, intentFilter);
    }

    private void unRegisterFriendImageBroadCastReceiver(Context context) {
        LogUtils.i(TAG, "FriendImageBroadCastReceiver - 注销广播");
        LocalBroadcastManager.getInstance(context).unregisterReceiver(instance.FriendImageBroadCastReceiver);
    }


}
