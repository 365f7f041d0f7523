/*
 * Fetches the friends home and each person's daily details from the friend server, writes them
 * into the shared FriendTypeCastTool cache, and pushes them to the attached FriendHomeActivity.
 * Each network callback updates the cache first and only then checks for a view, so data still
 * lands after detachView. refreshUserAllDataView replaces that person's cached details and then
 * updates the sheet, the function ids and the map marker. startForNavigation reads only that
 * cache. attachView must come before any call whose result should reach the screen.
 */
package com.tormeria.hainotefit.module.friend.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.friend.FamilyMemberModel;
import com.tormeria.common.network.entity.friend.FriendHomeBean;
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean;
import com.tormeria.common.network.entity.friend.MemberMangerResponse;
import com.tormeria.common.network.net.UserNet;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.utils.DateUtil;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.common.work.FriendTypeCastTool;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.module.friend.tool.FriendEditTool;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The friends home's presenter: loads the home and each person's details from the friend server
 * into FriendTypeCastTool and hands them to the attached FriendHomeActivity.
 */
public class FriendsHomePresent {
    /**
     * Null until attachView and again after detachView; every callback tests it and skips all
     * screen work while it is null.
     */
    private FriendHomeActivity view;

    public void attachView(FriendHomeActivity view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** Whether someone waits for an answer to a follow request. */
    public void checkNewFriend() {
        new UserNet().getMemberManage(new BaseObserver<MemberMangerResponse>() {
            @Override
            public void onSuccess(MemberMangerResponse data) {
                // A null list and an empty list both report false; any entry at all reports true.
                if (view != null) view.refreshUserNewFriend(data.getAttentionMe() != null && !data.getAttentionMe().isEmpty());
            }
        });
    }

    /** Reloads the home (row and locations), shows the row, then calls back. */
    public void refreshUserLocationStamp(Function0<Unit> callback) {
        RetrofitManager.Companion.getInstance().apiFriend().getFriendHome().compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(new BaseObserver<FriendHomeBean>() {
                    @Override
                    public void onSuccess(FriendHomeBean data) {
                        // Stored before the view check, so later lookups such as
                        // idFindHomeBeanLocationVo see the new home even if the screen has gone.
                        FriendTypeCastTool.INSTANCE.setFriendHomeBean(data);
                        if (view == null) return;
                        // The callback runs only when a view is attached, and only after the
                        // avatar row has been redrawn.
                        refreshUserBasicHeadAdapter();
                        callback.invoke();
                    }
                });
    }

    public void refreshUserBasicHeadAdapter() {
        FriendHomeBean home = FriendTypeCastTool.INSTANCE.getFriendHomeBean();
        if (view != null && home != null && home.getUserInfos() != null) {
            // The row gets its own ArrayList copy, so the adapter never holds the cached bean's
            // list.
            view.refreshUserHeadRecycler(new ArrayList<>(home.getUserInfos()));
        }
    }

    public void refreshMyUserDataView(Activity activity) {
        // Loads the user's own details at position 0; the stored uid must be numeric, or
        // Long.parseLong throws NumberFormatException.
        refreshUserAllDataView(activity, 0, Long.parseLong(UserDao.getUid()));
    }

    /** Today's details of one person: the info sheet, and the map when a location is known. */
    public void refreshUserAllDataView(Activity activity, int position, long userId) {
        // Today's date as an eight-digit int in yyyyMMdd form, which is the day parameter the
        // detail request takes.
        int day = Integer.parseInt(DateUtil.toString(System.currentTimeMillis(), "yyyyMMdd"));
        RetrofitManager.Companion.getInstance().apiFriend().getFamilyHealthDetailInfo(day, String.valueOf(userId))
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(new BaseObserver<FriendUserAllDataBean>() {
                    @Override
                    public void onSuccess(FriendUserAllDataBean data) {
                        // Any entry that idFindFriendUserAllData finds for this id is removed
                        // before the new one is added, so a refresh replaces that entry instead of
                        // appending.
                        FriendUserAllDataBean old = FriendTypeCastTool.INSTANCE.idFindFriendUserAllData(userId);
                        if (old != null) FriendTypeCastTool.INSTANCE.getFriendAllDataArray().remove(old);
                        FriendTypeCastTool.INSTANCE.getFriendAllDataArray().add(data);
                        if (view == null) return;
                        // Compares the string form of userId with the stored uid to choose the
                        // own-user or the friend layout.
                        boolean isMe = String.valueOf(userId).equals(UserDao.getUid());
                        view.refreshUserFragment(isMe, data);
                        FriendHomeBean.FriendUserInfo info = data.getFriendUserBasicData();
                        if (info != null) view.refreshUserFunction(userId, info.getDataFunctionIds());
                        // With a location the marker takes the avatar, or null when the basic info
                        // is missing; without one the old marker is removed so it does not stay on
                        // the map for the next person.
                        if (data.getLocationVo() != null) {
                            view.refreshMapMark(data.getLocationVo(), info == null ? null : info.getUserAvatar());
                        } else {
                            view.mapFragment.removeMarker();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Every failure shows the same generic tip, and the cache and the screen
                        // are left as they were.
                        ToastUtils.showToast(StringUtils.getString(R.string.tip_1026_1));
                    }
                });
    }

    /** Opens a maps app at the person's last location (its latest details first). */
    public void startForNavigation(Activity activity, long userId) {
        FriendUserAllDataBean data = FriendTypeCastTool.INSTANCE.idFindFriendUserAllData(userId);
        // When details are cached, their location is used even if it is null, and the home's
        // location is then not consulted at all.
        FriendHomeBean.FriendLocationBean location = data != null ? data.getLocationVo() : FriendTypeCastTool.INSTANCE.idFindHomeBeanLocationVo(userId);
        if (location == null) {
            ToastUtils.showToast(StringUtils.getString(R.string.friend_address_unknown));
            return;
        }
        // Builds a geo URI centred on the point, with the same coordinates also given as the q
        // query.
        Uri uri = Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude()
                + "?q=" + location.getLatitude() + "," + location.getLongitude());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Checks for a handling app first, because startActivity would throw
        // ActivityNotFoundException when no app accepts geo URIs.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showToast(StringUtils.getString(R.string.friend_no_map_app));
            return;
        }
        activity.startActivity(intent);
    }

    public void editFriendAttention(Activity activity, FamilyMemberModel model) {
        // Null function ids are passed as an empty string, and the result of the edit callback is
        // ignored.
        String ids = model.getDataFunctionIds() == null ? "" : model.getDataFunctionIds();
        FriendEditTool.INSTANCE.editAttentionMe(model.getNickname(), ids, model.getUserId(), activity, (ok, msg) -> null);
    }
}
