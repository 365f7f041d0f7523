package com.tormeria.commponent.module.ble;

import com.tormeria.common.network.entity.other.WeatherAllInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Builds the watch's commands, and reads the watch's replies, in one frame format.
 * <pre>
 * frame   = head cmd len payload sum        (both ways: app -> watch and watch -> app)
 * head    = 0xAB
 * cmd     = 1 byte, the CMD_* below; a reply carries the cmd it answers
 * len     = 2 bytes, big endian: payload length
 * payload = len bytes; numbers big endian
 * sum     = 1 byte: (sum of all bytes before it) & 0xFF
 *
 * cmd  command (WatchBleOrder)          payload app -> watch          payload watch -> app
 * 0x01 发送手机系统                       1 (Android)
 * 0x02 设置同步时间                       seconds(4) utcOffsetMinutes(2)
 * 0x03 获取设备信息                       -                             bandVersion(2) otaVersion(2) n(1) feature(1) x n
 * 0x04 获取MTU值 / 响应MTU值               step(1): 0 ask, 1 answer      mtu(2) versionCode(2)
 * 0x05 查找手环                           -
 * 0x06 发送高速模式开关                    on(1)
 * 0x07 进入/退出高速模式                   speed(1): 1 enter, 0 quit
 * 0x08 发送城市                           city name, UTF-8
 * 0x09 设置智能提醒(带内容)                type(1) state(1) [content, UTF-8]
 * 0x0A 安装应用                           type(1) apps(4) bit set
 * 0x0B 下拉同步时间数据2.0                 from seconds(4)               one frame per record held from then on:
 *                                                                        type(1) seconds(4) value(2) value2(2)
 * 0x0C 下拉同步睡眠数据                    from seconds(4)               the same, sleep records (type 5)
 * 0x0D 设置用户信息2.0                     see sendUserInfo
 * 0x0E 设置天气信息                        type(1) temp(1) max(1) min(1) humidity(1); temperatures signed °C
 * 0x0F 同步天气信息                        days(1), then type(1) max(1) min(1) per day
 * 0x10 发送天气                            temp(1) city name, UTF-8
 * 0x11 发送气压紫外线                      pressure hPa(2) uv(1)
 * 0x12 发送表盘市场序号                    len(2) index(2) crc(2) last(1) total(4)  next index(2) ok(1) len(2)
 * 0x13 发送表盘市场数据                    the block (CommonUtil.subMtu)
 * 0x14 发送用户头像和昵称                  crc(2) nickname, UTF-8        asks for the avatar: 0(2) crc(2)
 * 0x15 发送图片                            crc(2) size(4)                (own avatar)
 * 0x16 发送图片信息                        index(2) data                 (own avatar)
 * 0x17 发送好友头像                        crc(2) size(4) friend(1)      asks for a friend's: 0(2) friend(1) crc(2)
 * 0x18 发送好友头像数据                    index(2) data
 * 0x19 校验好友信息                        friend(1) flag(1)
 * 0x1A 训练计划                           hour(1) minute(1) n(1) (week(1) finished(1)) x n
 * 0x1B 训练状态                           status(1): 0 start
 * crc: CRC-16 of the first block (BleUtil); 0x07 is written as BLE高速传输 / BLE低速传输
 * record: type = data type - 10000 (1 heart rate, 2 blood pressure: value systolic, value2 diastolic,
 * 3 blood oxygen, 4 blood glucose and 7 temperature: value in tenths, 5 sleep: value minutes, ...)
 * </pre>
 */
public class WatchOrderService {
    public static final int HEAD = 0xAB;
    public static final int CMD_PHONE_SYSTEM = 0x01;
    public static final int CMD_TIME_SYNC = 0x02;
    public static final int CMD_DEVICE_INFO = 0x03;
    public static final int CMD_MTU = 0x04;
    public static final int CMD_FIND_BAND = 0x05;
    public static final int CMD_HIGH_FREQUENCY = 0x06;
    public static final int CMD_SWITCH_SPEED = 0x07;
    public static final int CMD_CITY_NAME = 0x08;
    public static final int CMD_SMART_WARN = 0x09;
    public static final int CMD_MARKET_INSTALL = 0x0A;
    public static final int CMD_SYNC_HR = 0x0B;
    public static final int CMD_SYNC_SLEEP = 0x0C;
    public static final int CMD_USER_INFO = 0x0D;
    public static final int CMD_WEATHER_INFO = 0x0E;
    public static final int CMD_WEATHER_DAYS = 0x0F;
    public static final int CMD_CITY_WEATHER = 0x10;
    public static final int CMD_AIR_UV = 0x11;
    public static final int CMD_DIAL_REQ = 0x12;
    public static final int CMD_DIAL_DATA = 0x13;
    public static final int CMD_USER_AVATAR = 0x14;
    public static final int CMD_USER_IMAGE = 0x15;
    public static final int CMD_USER_IMAGE_DATA = 0x16;
    public static final int CMD_FRIEND_IMAGE = 0x17;
    public static final int CMD_FRIEND_IMAGE_DATA = 0x18;
    public static final int CMD_VERIFY_FRIEND = 0x19;
    public static final int CMD_TRAIN_PLAN = 0x1A;
    public static final int CMD_TRAIN_STATUS = 0x1B;

    /**
     * A frame read from the watch.
     */
    public static class Frame {
        public final int cmd;
        public final byte[] payload;

        Frame(int cmd, byte[] payload) {
            this.cmd = cmd;
            this.payload = payload;
        }
    }

    public static byte[] frame(int cmd, byte... payload) {
        byte[] out = new byte[payload.length + 5];
        out[0] = (byte) HEAD;
        out[1] = (byte) cmd;
        out[2] = (byte) (payload.length >> 8);
        out[3] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 4, payload.length);
        out[out.length - 1] = sum(out, out.length - 1);
        return out;
    }

    /**
     * The frame in these bytes, or null when head, length or sum do not check.
     */
    public static Frame parse(byte[] data) {
        if (data == null || data.length < 5 || (data[0] & 0xFF) != HEAD) return null;
        int len = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        if (data.length != len + 5 || data[data.length - 1] != sum(data, data.length - 1)) return null;
        return new Frame(data[1] & 0xFF, Arrays.copyOfRange(data, 4, 4 + len));
    }

    private static byte sum(byte[] data, int count) {
        int s = 0;
        for (int i = 0; i < count; i++) s += data[i] & 0xFF;
        return (byte) s;
    }

    private static byte[] int32(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    public BleOrderModel setSendPhoneSystem() {
        return new BleOrderModel(WatchBleOrder.SEND_PHONE_SYSTEM, frame(CMD_PHONE_SYSTEM, (byte) 1));
    }

    public BleOrderModel setTimeSync() {
        long now = System.currentTimeMillis();
        int offset = TimeZone.getDefault().getOffset(now) / 60000;
        byte[] payload = concat(int32(now / 1000), new byte[]{(byte) (offset >> 8), (byte) offset});
        return new BleOrderModel(WatchBleOrder.SET_TIME_SYNC_ORDER, frame(CMD_TIME_SYNC, payload));
    }

    public BleOrderModel getDeviceInfoData() {
        return new BleOrderModel(WatchBleOrder.SEND_DEVICE_INFO, frame(CMD_DEVICE_INFO));
    }

    /**
     * step 0 asks the watch for its MTU, step 1 answers the watch's MTU reply.
     */
    public BleOrderModel getMtu(int step) {
        return new BleOrderModel(step == 0 ? WatchBleOrder.GET_MTU_GET : WatchBleOrder.GET_MTU_RESPONSE,
                frame(CMD_MTU, (byte) step));
    }

    public BleOrderModel findBand() {
        return new BleOrderModel(WatchBleOrder.FIND_BAND_ORDER, frame(CMD_FIND_BAND));
    }

    public byte[] postDataForHighFrequency(boolean open) {
        return frame(CMD_HIGH_FREQUENCY, (byte) (open ? 1 : 0));
    }

    public BleOrderModel switchSpeed(int speed) {
        return new BleOrderModel(speed == 1 ? WatchBleOrder.HIGH_SPEED_SWITCH_ORDER : WatchBleOrder.LOW_SPEED_SWITCH_ORDER,
                frame(CMD_SWITCH_SPEED, (byte) speed));
    }

    public BleOrderModel sendCityName(String cityName) {
        return new BleOrderModel(WatchBleOrder.SEND_CITY, frame(CMD_CITY_NAME, cityName.getBytes(StandardCharsets.UTF_8)));
    }

    public BleOrderModel smartWarnNoContent(int type, int state) {
        return new BleOrderModel(WatchBleOrder.SMART_WARN_NO_CONTENT_ORDER, frame(CMD_SMART_WARN, (byte) type, (byte) state));
    }

    public BleOrderModel setSmartWarnCarryContent(int type, int state, String content) {
        byte[] payload = concat(new byte[]{(byte) type, (byte) state}, content.getBytes(StandardCharsets.UTF_8));
        return new BleOrderModel(WatchBleOrder.SMART_WARN_NO_CONTENT_CARRY_CONTENT_ORDER, frame(CMD_SMART_WARN, payload));
    }

    public BleOrderModel marketInstall(int type, int apps) {
        return new BleOrderModel(WatchBleOrder.MARKET_INSTALL, frame(CMD_MARKET_INSTALL, concat(new byte[]{(byte) type}, int32(apps))));
    }

    public BleOrderModel setSyncDataHr(long fromTime) {
        return new BleOrderModel(WatchBleOrder.SYNC_DATA_ORDER2, frame(CMD_SYNC_HR, int32(fromTime / 1000)));
    }

    public BleOrderModel syncSleepData(long fromTime) {
        return new BleOrderModel(WatchBleOrder.SYNC_SLEEP_DATA_ORDER, frame(CMD_SYNC_SLEEP, int32(fromTime / 1000)));
    }

    /**
     * The user's profile: unit, temperature unit, birthday (seconds), height (cm), weight (0.1 kg),
     * step goal, gender and energy unit.
     */
    public BleOrderModel sendUserInfo(int unit, int temperatureUnit, long birthdayMs, int height, float weight,
                                      int goalNum, int gender, int energyUnit) {
        byte[] payload = concat(new byte[]{(byte) unit, (byte) temperatureUnit}, int32(birthdayMs / 1000));
        payload = concat(payload, new byte[]{(byte) height, (byte) ((int) (weight * 10) >> 8), (byte) (weight * 10)});
        payload = concat(payload, concat(int32(goalNum), new byte[]{(byte) gender, (byte) energyUnit}));
        return new BleOrderModel(WatchBleOrder.SET_USERINFO_ORDER2, frame(CMD_USER_INFO, payload));
    }

    /** remindTime "HH:mm" (empty = no reminder: 0xFF 0xFF); week 1 = Monday .. 7. */
    public byte[] sendTrainPlanInfo(int[] weeks, boolean[] finished, String remindTime) {
        byte[] payload = new byte[3 + weeks.length * 2];
        String[] hm = remindTime == null ? new String[0] : remindTime.split(":");
        payload[0] = hm.length == 2 ? (byte) Integer.parseInt(hm[0].trim()) : (byte) 0xFF;
        payload[1] = hm.length == 2 ? (byte) Integer.parseInt(hm[1].trim()) : (byte) 0xFF;
        payload[2] = (byte) weeks.length;
        for (int i = 0; i < weeks.length; i++) {
            payload[3 + i * 2] = (byte) weeks[i];
            payload[4 + i * 2] = (byte) (finished[i] ? 1 : 0);
        }
        return frame(CMD_TRAIN_PLAN, payload);
    }

    public byte[] sendTrainPlanStatus(int status) {
        return frame(CMD_TRAIN_STATUS, (byte) status);
    }

    public BleOrderModel sendWeatherInfo(WeatherAllInfo info) {
        return new BleOrderModel(WatchBleOrder.SEND_WEATHER_INFO_ORDER, frame(CMD_WEATHER_INFO, (byte) info.getWeatherType(),
                (byte) info.getTemp(), (byte) info.getMaxTemp(), (byte) info.getMinTemp(), (byte) info.getHumidity()));
    }

    public BleOrderModel sendWeatherInfo2(WeatherAllInfo info) {
        List<WeatherAllInfo.DayWeather> days = info.getForecast() == null ? new ArrayList<>() : info.getForecast();
        byte[] payload = new byte[1 + days.size() * 3];
        payload[0] = (byte) days.size();
        for (int i = 0; i < days.size(); i++) {
            payload[1 + i * 3] = (byte) days.get(i).getWeatherType();
            payload[2 + i * 3] = (byte) days.get(i).getMaxTemp();
            payload[3 + i * 3] = (byte) days.get(i).getMinTemp();
        }
        return new BleOrderModel(WatchBleOrder.SET_WEATHER_SYNC_ORDER, frame(CMD_WEATHER_DAYS, payload));
    }

    public BleOrderModel sendCityWeather(WeatherAllInfo info) {
        byte[] city = info.getCity() == null ? new byte[0] : info.getCity().getBytes(StandardCharsets.UTF_8);
        return new BleOrderModel(WatchBleOrder.SEND_CITY_WEATHER, frame(CMD_CITY_WEATHER, concat(new byte[]{(byte) info.getTemp()}, city)));
    }

    public BleOrderModel sendAirPressureAndUV(WeatherAllInfo info) {
        return new BleOrderModel(WatchBleOrder.SEND_AIR_UV, frame(CMD_AIR_UV,
                (byte) (info.getPressure() >> 8), (byte) info.getPressure(), (byte) info.getUv()));
    }

    private static byte[] int16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    public BleOrderModel sendDialReq(int length, int index, int crc, int status, int size) {
        byte[] payload = concat(concat(int16(length), int16(index)), concat(int16(crc), new byte[]{(byte) status}));
        return new BleOrderModel(WatchBleOrder.SEND_DIAL_REQ, frame(CMD_DIAL_REQ, concat(payload, int32(size))));
    }

    public BleOrderModel sendDialData(byte[] block) {
        return new BleOrderModel(WatchBleOrder.SEND_DIAL_DATA, frame(CMD_DIAL_DATA, block));
    }

    public BleOrderModel setSendUserinfoRequest(int crc, String nickname) {
        byte[] name = nickname == null ? new byte[0] : nickname.getBytes(StandardCharsets.UTF_8);
        return new BleOrderModel(WatchBleOrder.SEND_USERINFO_REQUEST, frame(CMD_USER_AVATAR, concat(int16(crc), name)));
    }

    public BleOrderModel sendUserImage(int crc, int size) {
        return new BleOrderModel(WatchBleOrder.SEND_PIC_ORDER, frame(CMD_USER_IMAGE, concat(int16(crc), int32(size))));
    }

    public BleOrderModel sendUserImageData(byte[] data, int index) {
        return new BleOrderModel(WatchBleOrder.SEND_PIC_CONTENT_ORDER, frame(CMD_USER_IMAGE_DATA, concat(int16(index), data)));
    }

    public BleOrderModel sendFriendImage(int crc, int size, int friendIndex) {
        byte[] payload = concat(concat(int16(crc), int32(size)), new byte[]{(byte) friendIndex});
        return new BleOrderModel(WatchBleOrder.SEND_FRIEND_IMAGE, frame(CMD_FRIEND_IMAGE, payload));
    }

    public BleOrderModel sendFriendImageData(byte[] data, int index) {
        return new BleOrderModel(WatchBleOrder.SEND_FRIEND_IMAGE_DATA, frame(CMD_FRIEND_IMAGE_DATA, concat(int16(index), data)));
    }

    public BleOrderModel verifyFriendInfo(int friendIndex, int flag) {
        return new BleOrderModel(WatchBleOrder.VERIFY_FRIEND_INFO, frame(CMD_VERIFY_FRIEND, (byte) friendIndex, (byte) flag));
    }
}
