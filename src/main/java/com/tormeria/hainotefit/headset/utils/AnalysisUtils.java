package com.tormeria.hainotefit.headset.utils;

import android.util.SparseArray;

import com.tormeria.common.utils.StringUtils;
import com.tormeria.hainotefit.R;

/**
 * Names of the functions a gesture can carry, by the headset's function code.
 */
public class AnalysisUtils {
    private static final SparseArray<String> EFFECTS = new SparseArray<>();

    public static void intEffect() {
        int[] codes = {0, 1, 2, 3, 4, 5, 6, 11, 13};
        int[] names = {R.string.headphone_fun_none, R.string.headphone_fun_call, R.string.headphone_fun_voice,
                R.string.headphone_fun_previous, R.string.headphone_fun_next, R.string.headphone_fun_volume_up,
                R.string.headphone_fun_volume_down, R.string.headphone_fun_play_pause, R.string.headphone_fun_game};
        for (int i = 0; i < codes.length; i++) EFFECTS.put(codes[i], StringUtils.getString(names[i]));
    }

    /** The function's name, or "" for a code with none. */
    public static CharSequence getValue(int code) {
        return EFFECTS.get(code, "");
    }
}
