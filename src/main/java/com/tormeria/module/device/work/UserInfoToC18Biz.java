/*
 * Sends the user's avatar to the watch. pushClient loads the avatar URL through Glide as a
 * circle-cropped bitmap and scales it. getBytes turns it into byte chunks and compares the first
 * chunk's CRC with the CRC the watch reported. If they match, only the user-info order with the
 * nickname is sent; otherwise the image is uploaded, through C18Avatar unless
 * DeviceDao.isSupport(123) picks the other path. mUserModel and mIntegerList are set by pushClient
 * and read later in the Glide callback, so they hold the latest call's values.
 */
package com.tormeria.module.device.work;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.utils.BitmapUtils;
import com.tormeria.commonui.utils.CommonUtil;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;

import java.util.List;

/**
 * Description: 设置C18 主屏幕 用户头像 业务
 */
public class UserInfoToC18Biz {

    private static final String TAG = "UserInfoToC18Biz";

    private static UserInfoToC18Biz mInstance;

    private UserModel mUserModel;

    private List<Integer> mIntegerList;

    private int mHostCrc;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public synchronized static UserInfoToC18Biz getInstance() {
        // Lazily created singleton; synchronized so that concurrent first calls create one
        // instance.
        if (null == mInstance) {
            mInstance = new UserInfoToC18Biz();
        }
        return mInstance;
    }

    /**
     * 销毁单例
     */
    public synchronized static void destroy() {
        // Clears the instance so the next getInstance builds a fresh one with empty state.
        if (mInstance != null) {
            mInstance.onDestroy();
        }
        mInstance = null;
    }

    /**
     * 推送用户信息到C18，注意，此处只处理头像
     * 设置给手表
     */
    public void pushClient(UserModel rUser, List<Integer> integers) {
        this.mUserModel = rUser;
        this.mIntegerList = integers;
        //这里采用url获取, 也可以提前获取bitmap，然后再转成byte
        LogUtils.i(TAG, "头像---" + rUser.getAvatar());
        // Glide decodes into a 78x78 target. The result is then scaled to 68x68 or 40x40 by the
        // capability check before conversion.
        Glide.with(BaseApplication.getContext()).asBitmap().load(rUser.getAvatar()).transform(new CircleCrop()).into(new CustomTarget<Bitmap>(78, 78) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                LogUtils.i(TAG, "图标加载成功");
                Bitmap scaled;
                if (DeviceDao.isSupport(123)) {
                    scaled = BitmapUtils.scale(resource, 68, 68);
                } else {
                    scaled = BitmapUtils.scale(resource, 40, 40);
                }
                getBytes(scaled);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                LogUtils.w(TAG, "图标加载异常");
            }
        });
    }

    private void getBytes(Bitmap resource) {
        //1、将Bitmap转换为要传送的数据格式（切割成包）
        List<List<String>> sourceList = getSourceList(resource, resource.getWidth(), resource.getHeight());

        //2、计算第一个包的校验码
        int current = 0;
        // Only chunk index 0 is hashed, so the CRC covers the first chunk, not the whole image.
        byte[] shouldSend = getShouldSend(sourceList, current);
        mHostCrc = CommonUtil.crcTable(shouldSend);
        //3、对比设备上的校验码
        Log.e(TAG, "hostCrc===============" + mHostCrc);
        int receiverCrc = 0;
        // The watch's CRC is rebuilt from element 6 as the high byte and element 7 as the low
        // byte; for example, 0x12 and 0x34 give 0x1234 = 4660. With no list, receiverCrc stays 0.
        if (mIntegerList != null) {
            //同步设备上Avatar的CRC校验码
            int high;
            int low;
            high = mIntegerList.get(6);//高位
            high <<= 8;
            low = mIntegerList.get(7);//低位
            receiverCrc = high + low;
        }
        Log.e(TAG, "receiverCrc===============" + receiverCrc);


        //4、如果不同，则发送数据过去

        if (receiverCrc != mHostCrc) {
            if (DeviceDao.isSupport(123)) {
                //注册广播
                registerAvatarBroadCastReceiver(BaseApplication.getContext());
                siCheAvatar(resource);
            } else {
                C18Avatar(resource, mHostCrc, receiverCrc);
            }
        } else {
            Log.e(TAG, "不需要上传头像");
            // When the CRCs match, the image is not resent; only the user-info order with the host
            // CRC and nickname goes out.
            ServiceManager.getDeviceService().sendData(BleOrderManager.INSTANCE.getWatchService().setSendUserinfoRequest(mHostCrc, mUserModel.getNickname()));

        }
    }


    private List<List<String>> getSourceList(Bitmap resource, int width, int height) {
        // Pixels are read row by row into width*height ints and turned into a hex string.
        // BitmapUtils then converts that string and splits it with 4096 as the split size.
        int[] pixels = new int[width * height];
        resource.getPixels(pixels, 0, width, 0, 0, width, height);
        String hexPixels = BitmapUtils.getHexPixels(pixels, width * height);
        String headSource = BitmapUtils.hexString_16_to_8(hexPixels);
        return BitmapUtils.split(headSource, 4096);
    }


    private byte[] getShouldSend(List<List<String>> sourceList, int i) {
        byte[] shouldSend;
        List<String> currentList = sourceList.get(i);
        shouldSend = new byte[currentList.size()];
        // Each hex string is parsed in base 16 and only its low 8 bits are kept; for example, "ff"
        // gives 255, stored as byte -1.
        for (int j = 0; j < currentList.size(); j++) {
            String hex = currentList.get(j);
            int value = Integer.parseInt(hex, 16);
            shouldSend[j] = (byte) (value & 0xFF);
        }
        return shouldSend;
    }

    /**
     * 注销广播
     *
     * @param context 上下文
     */
    private void unRegisterAvatarBroadCastReceiver(Context context) {
        LogUtils.i(TAG, "UserImageBroadCastReceiver - 注销广播");
    }


    /**
     * The avatar's size and CRC, its bytes in 252-byte packets, then the nickname with the new CRC.
     */
    private void C18Avatar(Bitmap bitmap, int hostCrc, int receiverCrc) {
        // All chunks are joined into one array, and the header order with the CRC and total length
        // is sent before any data.
        List<List<String>> sourceList = getSourceList(bitmap, bitmap.getWidth(), bitmap.getHeight());
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < sourceList.size(); i++) {
            byte[] part = getShouldSend(sourceList, i);
            all.write(part, 0, part.length);
        }
        byte[] bytes = all.toByteArray();
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendUserImage(hostCrc, bytes.length));
        // Each packet carries a running index; for example, 1000 bytes give indices 0 to 3 with
        // sizes 252, 252, 252 and 244.
        for (int at = 0, index = 0; at < bytes.length; at += 252, index++) {
            byte[] packet = java.util.Arrays.copyOfRange(bytes, at, Math.min(bytes.length, at + 252));
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendUserImageData(packet, index));
        }
        // The user-info order carrying the new CRC is sent last, after every packet.
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().setSendUserinfoRequest(hostCrc, mUserModel.getNickname()));
    }

    private void siCheAvatar(Bitmap bitmap) {

    }

    private void registerAvatarBroadCastReceiver(Context context) {


    }


    private void onDestroy() {
    }


}
