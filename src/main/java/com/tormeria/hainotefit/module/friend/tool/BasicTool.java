/*
 * Helpers for the friend screens that keep no state and work only on their arguments and the
 * current clock. showEditDialog collects a new name, sends it through
 * FriendEditTool.editAttentionMe, and on success updates the bean and passes it back through the
 * callback. Two methods split a comma-separated id string and set view visibility by whether the
 * token "67" is present. Two others turn a seconds timestamp into a day count or a 30-minute
 * online check.
 */
package com.tormeria.hainotefit.module.friend.tool;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormeria.common.network.entity.friend.FriendHomeBean;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.view.dialog.CommonEditDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BasicTool {

    public void showEditDialog(Activity activity, FriendHomeBean.FriendUserInfo friendUserInfo, Function1<FriendHomeBean.FriendUserInfo, Unit> callback) {
        // Without the id string there is nothing to pass to editAttentionMe, so no dialog opens at
        // all.
        if (friendUserInfo == null || friendUserInfo.getDataFunctionIds() == null) {
            return;
        }
        CommonEditDialog dialog = new CommonEditDialog(activity, StringUtils.getString(R.string.ke_21_8_25_8), StringUtils.getString(R.string.ke_21_8_25_9), null);
        dialog.setCallBack(new CommonEditDialog.OnCommonEditDialogCallBack() {
            @Override
            public void onConfirm(String content) {
                // An empty name is rejected with a toast, and no request is sent.
                if (content.isEmpty()) {
                    ToastUtils.showToast(StringUtils.getString(R.string.tip9));
                    return;
                }
                // The bean is renamed only after the server reports success, so the caller's
                // callback receives the updated object and a failure leaves it unchanged.
                FriendEditTool.INSTANCE.editAttentionMe(content, friendUserInfo.getDataFunctionIds(), friendUserInfo.getUserId(), activity, (isSuccess, msg) -> {
                    if (isSuccess) {
                        friendUserInfo.setUserName(content);
                        callback.invoke(friendUserInfo);
                        ToastUtils.showToast(StringUtils.getString(R.string.tip8));
                    } else {
                        ToastUtils.showToast(StringUtils.getString(R.string.ke_21_8_25_10));
                    }
                    // The lambda implements a Kotlin function that returns Unit, so from Java it
                    // returns null.
                    return null;
                });

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    //云关注提醒是否显示
    public void showTipFriend(View tvTipFriend, String dataFunctionIds) {
        if (dataFunctionIds == null) return;
        // Ids are compared as whole tokens: "12,67" gives ["12","67"] and shows the view, while
        // "167" or " 67" with a space does not match.
        String[] split = dataFunctionIds.split(",");
        List<String> listDataStrIds = new ArrayList(Arrays.asList(split));
        if (listDataStrIds.contains("67")) {
            tvTipFriend.setVisibility(View.VISIBLE);
        } else {
            tvTipFriend.setVisibility(View.GONE);
        }
    }

    //累计加入 天数计算
    public void showAddTime(TextView tvAddTime, Long createdTime) {
        String addDayStr = "--";
        if (createdTime != null) {
            // createdTime is in seconds, so it is scaled to milliseconds, and the elapsed time is
            // truncated to whole days. For example, joining 36 hours ago gives 129600000 ms, which
            // is 1 day, shown as 2 because the +1 below counts the joining day as day one.
            long addTimes = (System.currentTimeMillis() - (createdTime * 1000)) / 1000 / 3600 / 24;
            int addDay = (int) addTimes + 1;
            addDayStr = "" + addDay;
        }
        // A null createdTime leaves "--" between the prefix and suffix strings.
        tvAddTime.setText(StringUtils.getString(R.string.ke_21_8_22_1) + addDayStr + StringUtils.getString(R.string.tip_21_0519_05));
    }


    public void isHaveLocationPermission(String dataFunctionIds, TextView tvFindAttention, TextView tvInto, TextView tvNoInto) {
        // A null or empty id string leaves all three views exactly as they were.
        if (!TextUtils.isEmpty(dataFunctionIds)) {
            String[] split = dataFunctionIds.split(",");
            List<String> listDataStrIds = new ArrayList(Arrays.asList(split));
            // Only the branch where the token is absent changes tvFindAttention's text; the other
            // branch leaves that text untouched.
            if (!listDataStrIds.contains("67")) {

                tvFindAttention.setText(StringUtils.getString(R.string.ke_21_8_22_2));
                tvInto.setVisibility(View.GONE);
                tvNoInto.setVisibility(View.VISIBLE);

            } else {
                tvInto.setVisibility(View.VISIBLE);
                tvNoInto.setVisibility(View.GONE);

            }
        }
    }


    public Boolean isFriendOnline(long time) {
        // time is in seconds, and the elapsed minutes are truncated. For example, 29 min 59 s
        // gives 29 and returns true, while exactly 30 min returns false. A timestamp in the future
        // gives a negative value and also returns true.
        long between = (System.currentTimeMillis() - (time * 1000)) / 1000 / 60;
        if (between < 30) {
            return true;
        } else {
            return false;
        }

    }
}
