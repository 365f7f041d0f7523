/*
 * refreshView fills the sheet from one FriendUserAllDataBean and keeps that person's basic info
 * for the click handlers. Rename opens BasicTool's dialog and writes the returned name back into
 * the label. The permission and address taps post FriendHomeFragmentEvent codes over EventBus for
 * the home to act on. The rename button's visibility also serves as the friend check for the
 * address tap.
 */
package com.tormeria.hainotefit.module.friend.ui.fragment;

import android.view.View;

import com.tormeria.common.base.BaseFragment;
import com.tormeria.common.base.NoViewModel;
import com.tormeria.common.network.entity.friend.FriendHomeBean;
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean;
import com.tormeria.common.network.entity.health.HealthUserCalculateDataBean;
import com.tormeria.common.utils.DateUtil;
import com.tormeria.commponent.module.friends.OtherTool;
import com.tormeria.hainotefit.databinding.FragmentFriendUserInfoBinding;
import com.tormeria.hainotefit.model.event.FriendHomeFragmentEvent;
import com.tormeria.hainotefit.module.friend.tool.BasicTool;

import org.greenrobot.eventbus.EventBus;

/**
 * The friends home's bottom sheet: name, address and time of the last location, today's steps,
 * and for a friend rename and permissions; without the location permission ("67") the address
 * asks the home for its tip.
 */
public class FriendUserInfoFragment extends BaseFragment<NoViewModel, FragmentFriendUserInfoBinding> {
    /**
     * Null before the first refreshView and whenever the data has no basic info; the permission
     * and address handlers check it.
     */
    private FriendHomeBean.FriendUserInfo userInfo;

    @Override
    protected void initViews() {
        // Only the name label is updated from the dialog's result; nothing is reloaded.
        mBinding.tvRename.setOnClickListener(v -> new BasicTool().showEditDialog(requireActivity(), userInfo, info -> {
            refreshNickName(info.getUserName());
            return null;
        }));
        mBinding.tvPermission.setOnClickListener(v -> {
            if (userInfo != null) {
                // Event 41231 carries the function id list, and null ids are sent as an empty
                // string.
                EventBus.getDefault().post(new FriendHomeFragmentEvent(41231, userInfo.getDataFunctionIds() == null ? "" : userInfo.getDataFunctionIds()));
            }
        });
        mBinding.tvAddress.setOnClickListener(v -> {
            if (userInfo != null && mBinding.tvRename.getVisibility() == View.VISIBLE
                    && !("," + userInfo.getDataFunctionIds() + ",").contains(",67,")) {
                // Event 12312 carries no payload.
                EventBus.getDefault().post(new FriendHomeFragmentEvent(12312, null));
            }
        });
    }

    public void refreshView(FriendUserAllDataBean data, boolean isSelectMe) {
        // Returns quietly if the binding does not exist yet, leaving userInfo unchanged.
        if (mBinding == null) return;
        userInfo = data.getFriendUserBasicData();
        mBinding.tvName.setText(userInfo == null ? "" : userInfo.getUserName());
        mBinding.tvAddress.setText(OtherTool.INSTANCE.getAddressString(isSelectMe, data.getLocationVo()));
        mBinding.tvTime.setText(data.getLocationVo() == null ? "--"
                : DateUtil.toString(data.getLocationVo().getLocationTimestamp() * 1000, "yyyy-MM-dd HH:mm"));
        HealthUserCalculateDataBean health = data.getUserRecentlyInfoVo();
        // The step count is truncated by intValue; with no health data or no steps the label shows
        // "--".
        mBinding.tvHealth.setText(health == null || health.getStep() == null ? "--" : String.valueOf(health.getStep().intValue()));
        int friendOnly = isSelectMe ? View.GONE : View.VISIBLE;
        // Rename and permission are hidden for the user's own sheet; the address handler relies on
        // this visibility.
        mBinding.tvRename.setVisibility(friendOnly);
        mBinding.tvPermission.setVisibility(friendOnly);
    }

    public void refreshNickName(String name) {
        if (mBinding != null) mBinding.tvName.setText(name);
    }
}
