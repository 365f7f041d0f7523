/*
 * Provides helpers for drawing charts. getYaxis builds six evenly spaced y-axis tick values from a
 * two-element range, and getPercentage rescales a step value by a factor chosen per value band.
 */
package com.tormeria.hainotefit.util;

/**
 * 绘图使用的工具类
 */
public class GraphicsUtils {

    /**
     * 获取轴坐标里的
     * 数值范围
     *
     * @param range 要转换成数据的数量值
     */
    public static float[] getYaxis(float[] range) {
        // The ticks start at range[0] and step by |range[1]-range[0]|/5 truncated to int. For
        // {0,47}, 9.4 becomes 9, giving 0,9,18,27,36,45. A span under 5 gives step 0, so all six
        // ticks equal range[0].
        float[] temp = new float[6];
        //取绝对值

        int abs = (int) (Math.abs((range[1] - range[0])/5));
        for (int i = 0; i < 6; i++) {
            temp[i] = range[0] + i * abs;
        }
        return temp;
    }

    public static float[] getYaxis(int[] range) {
        float[] temp = new float[6];
        // Integer division happens before abs here, so for {0,47} the step is 9, the same as the
        // float overload.
        int abs = Math.abs((range[1] - range[0])/5);
        for (int i = 0; i < 6; i++) {
            temp[i] = range[0] + i * abs;
        }
        return temp;
    }

    /**
     * 获取步长 占用坐标总长的比例
     *
     * @param value 步长
     */
    public static float getPercentage(float value) {
        // The result is smallArea/quotietiy*value. A value of 30 gives 40/50*30=24, and 105 gives
        // 50/110*105≈47.7, while values from 1 to 20 come back unchanged. Values outside every
        // band, including fractions between bands such as 20.5, take the else branch and yield
        // 20/value*value, i.e. 20.
        float quotietiy = 1.0f, smallArea = 1.0f;         //要缩小的系数  和 缩小范围的终点
        float height = value;
        if (height >= 1 && height <= 20) {
            quotietiy = 20.0f;
            smallArea = 20.0f;
        } else if (height >= 21 && height <= 50) {
            quotietiy = 50.0f;

            smallArea = quotietiy-10.0f;
        } else if (height >= 51 && height <= 59) {
            quotietiy = 59.0f;

            smallArea = quotietiy-9.0f;
        } else if (height >= 60 && height <= 100) {
            quotietiy = 100.0f;
            smallArea = quotietiy-10.0f;
        } else if (height >= 101 && height <= 110) {
            quotietiy = 110.0f;
            smallArea = quotietiy-60.0f;
        } else if (height >= 111 && height <= 120) {
            quotietiy = 120.0f;
            smallArea = quotietiy-80.0f;
        } else {
            quotietiy = height;
            smallArea = 20.0f;
        }

        //缩小比例
        return smallArea/quotietiy*height;
    }

}
