/*
 * Forwards each incoming SMS to the connected watch as a notification. onReceive first asks
 * isOpen, which needs a connected device, a stored setting for its MAC, the master notice switch
 * on, and an enabled "Messages" entry in that setting's notice JSON list. It then joins all
 * message parts, looks the sender up in the contacts through getDisplayNameByNumber, and sends
 * "sender:body" to the watch as a BLE order.
 */
package com.tormeria.hainotefit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.storage.DeviceSettingDao;
import com.tormeria.common.storage.model.AppMessageModel;
import com.tormeria.common.storage.model.DeviceSettingModel;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.ble.BleOrderModel;
import com.tormeria.hainotefit.remote.MyApp;

import java.util.ArrayList;
import java.util.List;

public class SmsReceiver extends BroadcastReceiver {
   private final String TAG="SmsReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e(TAG,"短信来了");
        if(!isOpen()){
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // The "pdus" extra holds one byte array per segment, since a long SMS arrives split into
        // several parts.
        Object[] pdus = (Object[]) bundle.get("pdus");
        // The sender address is read from the first segment only; the loop below joins the bodies
        // of every segment in order.
        SmsMessage sms = SmsMessage.createFromPdu((byte[])pdus[0]);
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) body.append(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
        //获取 发送地址
        String address = sms.getDisplayOriginatingAddress();
        String name=getDisplayNameByNumber(address);
        String content;
        // When no contact matches, the raw number is used, for example "+123456:Hello".
        if(TextUtils.isEmpty(name)){
            content=address+":"+body;
        }else{
            content=name+":"+body;
        }

        // The 3 and 2 arguments are passed as they stand; the combined text is the carried
        // content.
        BleOrderModel watchData=BleOrderManager.getWatchService().setSmartWarnCarryContent(3,2,content);
        ServiceManager.getDeviceService().sendData(watchData);
    }
    /**
     * 根据电话号码取联系人姓名
     *
     * @param number 电话号码
     * @return 联系人姓名
     */
    public static String getDisplayNameByNumber(String number) {
        // The name starts as an empty string and stays empty when no contact matches or the lookup
        // throws, which onReceive treats as "use the number".
        String name  = "";
        Cursor cursor = null;//读取联系人表，查询电话对应的姓名。
        try {
            Context context= MyApp.getContext();
            // PhoneLookup's filter URI matches the number against the contacts, and only the first
            // matching row's display name is read.
            cursor = context.getContentResolver().query(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon()
                            .appendPath(number).build(),
                    new String[] {
                            ContactsContract.PhoneLookup._ID,
                            ContactsContract.PhoneLookup.DISPLAY_NAME }, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name  = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the success and the exception path.
            if (cursor!=null) {
                cursor.close();
            }
        }
        return name ;
    }

    /**
     * Returns true only when every check passes. Any exception, such as unparseable notice JSON,
     * is logged and gives false.
     */
    public  boolean isOpen(){
        try {
            boolean isOpen=false;
            boolean isDeviceConnect= ServiceManager.getDeviceService().isConnected();
            if(!isDeviceConnect){
                LogUtils.e(TAG,"没连接设备");
                return false;
            }
            String mac= ServiceManager.getDeviceService().getCurrentDeviceMac();
            DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(mac);
            if(deviceSettingModel==null){
                LogUtils.e(TAG,"没发现设置信息");
                return false;
            }
            if(!deviceSettingModel.isNoticeControl()){
                LogUtils.e(TAG,"没有打开总开关");
                return false;
            }
            String json = deviceSettingModel.getNoticeJson();
            Gson gson = new Gson();
            List<AppMessageModel> mList=gson.fromJson(json, new TypeToken<ArrayList<AppMessageModel>>() {
            }.getType());
            // The first entry whose package name is exactly "Messages" decides the result; with no
            // such entry, isOpen stays false.
            for(AppMessageModel appMessageModel:mList){
                if(appMessageModel.getPackageName().equals("Messages"  )){
                     isOpen= appMessageModel.isOpen();
                    break;
                }
            }
            if(!isOpen){
                LogUtils.e(TAG,"没打开短信通知");
            }
            return isOpen;
        }catch (Exception e){
            LogUtils.e(TAG,"消息通知异常："+e.getMessage());
        }
        return false;
    }
}
