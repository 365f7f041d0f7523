/*
 * Maps a medal list entry to the drawable shown for it, picking a per-id icon and choosing between
 * the ic_medal_N and ic_medal_hide_N resource by whether the entry reports the medal as obtained.
 * The single static method reads the id and the flag once. A string switch then selects the pair
 * of drawable resources for that id and resolves one through ContextCompat with the caller's
 * Context. Ids outside the fixed set fall through to a null result, so callers have to handle a
 * missing icon.
 */
package com.tormeria.feature.user.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tormeria.common.network.entity.mine.MedalModel;
import com.tormeria.feature.user.R;

/**
 * Holds no state; its only behaviour is the static lookup below, so no instance is needed to use
 * it.
 */
public class MedalUtils {

    /**
     * Returns the drawable for the entry's medal id, or null when the id is not one of the 48
     * handled values. The bean is dereferenced at once, so passing null for it throws
     * NullPointerException before any lookup.
     */
    public static Drawable getMedalDrawable(Context context, MedalModel.MedalListBean medalListBean) {
        // Read once up front so every case uses the same flag: true selects the ic_medal_N
        // resource and false the ic_medal_hide_N resource.
        boolean isObtain = medalListBean.isIsObtain();
        // The id stays a String and is compared exactly, so "05", " 5" or "5.0" do not match case
        // "5" and end in the default branch. A null id makes the string switch throw
        // NullPointerException instead of reaching default.
        String medalId = medalListBean.getMedalId();

        // Ids are handled in five runs: 1-12, 21-29, 41-49, 61-66 and 81-92. Gaps such as 13-20,
        // 30-40, 50-60 and 67-80, and anything above 92, have no case. Adding a medal needs a new
        // case plus both of its drawable resources.
        switch (medalId) {
            case "1":
                // Example: id "5" with isIsObtain() true resolves R.drawable.ic_medal_5, and the
                // same id with false resolves R.drawable.ic_medal_hide_5. Every case follows this
                // pattern with its own number.
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_1 : R.drawable.ic_medal_hide_1);
            case "2":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_2 : R.drawable.ic_medal_hide_2);
            case "3":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_3 : R.drawable.ic_medal_hide_3);
            case "4":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_4 : R.drawable.ic_medal_hide_4);
            case "5":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_5 : R.drawable.ic_medal_hide_5);
            case "6":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_6 : R.drawable.ic_medal_hide_6);
            case "7":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_7 : R.drawable.ic_medal_hide_7);
            case "8":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_8 : R.drawable.ic_medal_hide_8);
            case "9":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_9 : R.drawable.ic_medal_hide_9);
            case "10":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_10 : R.drawable.ic_medal_hide_10);
            case "11":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_11 : R.drawable.ic_medal_hide_11);
            case "12":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_12 : R.drawable.ic_medal_hide_12);
            // The numbering jumps from 12 to 21 here. Matching is on text, not on numeric ranges,
            // so ids in the gap are simply absent.
            case "21":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_21 : R.drawable.ic_medal_hide_21);
            case "22":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_22 : R.drawable.ic_medal_hide_22);
            case "23":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_23 : R.drawable.ic_medal_hide_23);
            case "24":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_24 : R.drawable.ic_medal_hide_24);
            case "25":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_25 : R.drawable.ic_medal_hide_25);
            case "26":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_26 : R.drawable.ic_medal_hide_26);
            case "27":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_27 : R.drawable.ic_medal_hide_27);
            case "28":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_28 : R.drawable.ic_medal_hide_28);
            case "29":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_29 : R.drawable.ic_medal_hide_29);
            // Third run, 41-49. It uses the same obtained/hide resource pairing as above.
            case "41":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_41 : R.drawable.ic_medal_hide_41);
            case "42":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_42 : R.drawable.ic_medal_hide_42);
            case "43":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_43 : R.drawable.ic_medal_hide_43);
            case "44":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_44 : R.drawable.ic_medal_hide_44);
            case "45":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_45 : R.drawable.ic_medal_hide_45);
            case "46":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_46 : R.drawable.ic_medal_hide_46);
            case "47":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_47 : R.drawable.ic_medal_hide_47);
            case "48":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_48 : R.drawable.ic_medal_hide_48);
            case "49":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_49 : R.drawable.ic_medal_hide_49);
            // Fourth run, and the shortest: only 61-66 are listed.
            case "61":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_61 : R.drawable.ic_medal_hide_61);
            case "62":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_62 : R.drawable.ic_medal_hide_62);
            case "63":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_63 : R.drawable.ic_medal_hide_63);
            case "64":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_64 : R.drawable.ic_medal_hide_64);
            case "65":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_65 : R.drawable.ic_medal_hide_65);
            case "66":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_66 : R.drawable.ic_medal_hide_66);
            // Last run, 81-92. Its ids reach two digits beyond the earlier runs' pattern but are
            // still matched as exact strings.
            case "81":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_81 : R.drawable.ic_medal_hide_81);
            case "82":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_82 : R.drawable.ic_medal_hide_82);
            case "83":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_83 : R.drawable.ic_medal_hide_83);
            case "84":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_84 : R.drawable.ic_medal_hide_84);
            case "85":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_85 : R.drawable.ic_medal_hide_85);
            case "86":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_86 : R.drawable.ic_medal_hide_86);
            case "87":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_87 : R.drawable.ic_medal_hide_87);
            case "88":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_88 : R.drawable.ic_medal_hide_88);
            case "89":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_89 : R.drawable.ic_medal_hide_89);
            case "90":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_90 : R.drawable.ic_medal_hide_90);
            case "91":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_91 : R.drawable.ic_medal_hide_91);
            case "92":
                return ContextCompat.getDrawable(context, isObtain ? R.drawable.ic_medal_92 : R.drawable.ic_medal_hide_92);
            // Any id not listed above lands here. The method returns null without calling
            // ContextCompat, so callers must null-check before setting the drawable on a view.
            default:
                return null;
        }
    }

}
