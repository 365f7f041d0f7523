/*
 * Converts metric lengths and distances for display and picks the energy unit label. A lazily
 * created singleton caches the user from UserDao, and getUnit reads that cached user. Each
 * conversion returns its input unchanged unless the user's unit is 2. getEnergyUnit reads a stored
 * preference index only when DeviceDao reports support for 119.
 */
package com.tormeria.hainotefit.util;

import com.blankj.utilcode.util.SPUtils;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.hainotefit.R;

/**
 * @description: 单位换算类
 */
public class UnitConvertUtils {
    /**
     * Created on the first getInstance call. The constructor is public, so separate instances with
     * their own cached user can also exist.
     */
    private static UnitConvertUtils instance;
    /**
     * A snapshot taken in setUser; after the stored user's unit changes, setUser must be called
     * again, or conversions keep using the old unit.
     */
    private UserModel userModel;
    public static synchronized UnitConvertUtils getInstance() {
        if (instance == null) {
            instance = new UnitConvertUtils();
        }
        return instance;
    }
    /**
     * 初始化
     */
    public UnitConvertUtils() {
        setUser();
    }

    /**
     * 初始化单位
     */
    public void setUser() {
        userModel = UserDao.getUser();
    }

    /**
     * 厘米转英寸
     */
    public float CM2Inch(float CM) {
        // For unit 1 the value passes through unchanged. For unit 2 it is divided by 2.54, so 254
        // cm gives 100.
        if (getUnit() == 1) {
            return CM;
        }
        return CM / 2.54f;
    }

    /**
     * 米转英尺
     */
    public float Meter2Foot(float M) {
        if (getUnit() == 1) {
            return M;
        }
        return M / 0.3048f;
    }

    /**
     * 公里转英里
     */
    public float Km2Mile(float km) {
        if (getUnit() == 1) {
            return km;
        }
        return km / 1.609344f;
    }

    /**
     * 获取现在选择的单位
     */
    public int getUnit() {
        // Returns 1 for a null user and for any stored unit other than 2.
        if (userModel!=null&&userModel.getUnit()==2) {
            return 2;
        } else {
            return 1;
        }

    }
    /**
     * 热量单位
     */
    public String getEnergyUnit() {
        String unitNameTmp = StringUtils.getString(R.string.home_qianka);
        if (DeviceDao.isSupport(119)) {
            // Indices 0, 1 and 2 select one of three labels, and the default is 1. Any other
            // stored index keeps the home_qianka label set above.
            int kaalu_index = SPUtils.getInstance().getInt("select_energy_unit", 1);
            if (0 == kaalu_index) {
                unitNameTmp = StringUtils.getString(R.string.lrh_21_1027_33);
            } else if (1 == kaalu_index) {
                unitNameTmp = StringUtils.getString(R.string.home_qianka);
            }else if (2 == kaalu_index) {
                unitNameTmp = StringUtils.getString(R.string.lrh_21_1027_34);
            }
        }
        return unitNameTmp;
    }
}
