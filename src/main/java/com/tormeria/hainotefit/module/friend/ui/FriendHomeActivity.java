/*
 * Runs the friend home screen: a map fragment, a user-info fragment inside a non-hideable bottom
 * sheet, and a horizontal row of friend heads that picks whose data is shown. The
 * FriendsHomePresent presenter is attached in initData, and the other methods call it to load
 * data. Its results land in the public refresh methods, which update the head adapter, the info
 * fragment and the map marker. The view model's LiveData also fills the adapter. EventBus events
 * on the main thread change the selection, remove friends or open permission editing, and the
 * edited result comes back through onActivityResult to the presenter.
 */
package com.tormeria.hainotefit.module.friend.ui;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.entity.friend.FamilyMemberModel;
import com.tormeria.common.network.entity.friend.FriendHomeBean;
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean;
import com.tormeria.common.network.net.UserNet;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.SystemUtils;
import com.tormeria.common.work.FriendTypeCastTool;
import com.tormeria.commonui.dialog.CommonTipDialog;
import com.tormeria.commonui.temp.LinearLayoutSpacingItemDecoration;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.commponent.module.h5.H5Config;
import com.tormeria.feature.user.QrActivity;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityFriendHomeBinding;
import com.tormeria.hainotefit.model.event.FriendHomeFragmentEvent;
import com.tormeria.hainotefit.model.event.FriendStateChangeEvent;
import com.tormeria.hainotefit.model.event.GetHeadFriendListEvent;
import com.tormeria.hainotefit.module.friend.adapter.FriendHomeRecycleAdapter;
import com.tormeria.hainotefit.module.friend.ui.fragment.FriendMapFragment;
import com.tormeria.hainotefit.module.friend.ui.fragment.FriendUserInfoFragment;
import com.tormeria.hainotefit.module.friend.ui.fragment.LocationSharingActivity;
import com.tormeria.hainotefit.module.friend.viewModel.FriendHomeViewModel;
import com.tormeria.hainotefit.view.dialog.FriendHomeCenterTipDialog;
import com.tormeria.hainotefit.view.dialog.FriendsHomeMenuDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import static com.tormeria.hainotefit.module.friend.ui.FriendPermissionEditActivityKt.EDIT_HOME_REQUEST;
import static com.tormeria.hainotefit.module.friend.ui.FriendPermissionEditActivityKt.EDIT_PERMISSION_TYPE;

/**
 * The type arguments tie the screen to FriendHomeViewModel and the generated binding, used below
 * as mViewModel and mBinding.
 */
public class FriendHomeActivity extends BaseActivity<FriendHomeViewModel, ActivityFriendHomeBinding> {

    private final static String TAG = "FriendHomeActivity";
    /**
     * Looked up from the layout in initViews rather than created here, so it is null before that
     * runs.
     */
    protected FriendUserInfoFragment friendUserInfoFragment;
    /**
     * Holds both the friend list and the current selection, and initRecycler hands it to
     * mapFragment, so the map and the head row share one data set.
     */
    protected FriendHomeRecycleAdapter headAdapter;
    protected FriendsHomePresent mPresenter;
    protected FriendMapFragment mapFragment;

    @Override
    protected void initData() {
        // Must exist before initViews runs, because the permission callback, the recycler setup
        // and every event handler call into it; onDestroy detaches it.
        mPresenter = new FriendsHomePresent();
        mPresenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats on every resume, so the new-friend state is checked again each time the screen
        // comes back to the front.
        mPresenter.checkNewFriend();
        // Paired with onPageEnd in onPause, so page tracking covers only the time the screen is in
        // the foreground.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_MY_AND_TA);
    }

    /**
     * Does nothing when both location permissions are already granted; otherwise it requests both
     * together. On grant the map is rebuilt, and 2000 ms later the user's own data view is
     * refreshed; on denial a permission tip dialog is shown.
     */
    private void checkPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!PermissionUtils.isGranted(permissions)) {
            PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    mapFragment.againCreateMap();
                    ThreadUtils.getMainHandler().postDelayed(() ->{
                        // The delayed runnable can outlive the screen, so it stops if the activity
                        // was destroyed during the two-second wait.
                        if(isDestroyed())return;
                        mPresenter.refreshMyUserDataView(FriendHomeActivity.this);
                    },2000);
                }

                @Override
                public void onDenied() {
                    CommonTipDialog.showPermissionsTip(FriendHomeActivity.this, null);
                }
            }).request();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_MY_AND_TA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes attachView from initData; the EventBus unregister below pairs with the register
        // at the start of initViews.
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        // Registered before the network check, so events still arrive offline; that is why the
        // handlers guard against a null headAdapter.
        EventBus.getDefault().register(this);
        checkPermission();
        // Both fragments are declared in the layout, so they are fetched by id instead of being
        // added through a transaction.
        mapFragment = (FriendMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMap);
        friendUserInfoFragment = (FriendUserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.userInfoFragment);
        // Built once and reused by friendHomeFragmentEvent, which shows it only while it is not
        // already showing.
        centerTipDialog = new FriendHomeCenterTipDialog(this, StringUtils.getString(R.string.ke_21_0907_3),
                StringUtils.getString(R.string.ke_21_0907_4), StringUtils.getString(R.string.tip38));
        // Once per screen, so the sheet gets a single slide callback.
        initBottomSheetBehavior();
        // Without network the listeners and the recycler below are never set up, so headAdapter
        // stays null; addObserve, refreshNickName and the event handlers check for that.
        if(!SystemUtils.hasNetwork()) return;

        mBinding.ivComeback.setOnClickListener(view -> {
            // Recenters the map on the selected friend's cached location. Nothing happens when the
            // list is empty, when no cached data exists for that id, or when that data has no
            // location.
            if(headAdapter.getData().size() > 0){
                FriendHomeBean.FriendUserInfo userInfo = headAdapter.getData().get(headAdapter.getSelectPosition());
                long userId = userInfo.getUserId();
                FriendUserAllDataBean allDataBean = FriendTypeCastTool.INSTANCE.idFindFriendUserAllData(userId);
                if(allDataBean != null && allDataBean.getLocationVo() != null)
                    refreshMapMark(allDataBean.getLocationVo(), userInfo.getUserAvatar());
            }
        });
        // Reloads all data for the currently selected entry, passing both its position and its
        // user id to the presenter.
        mBinding.ivRefresh.setOnClickListener(v -> {
            if(headAdapter.getData().size() > 0)
                mPresenter.refreshUserAllDataView(FriendHomeActivity.this,
                        headAdapter.getSelectPosition(), headAdapter.getData().get(headAdapter.getSelectPosition()).getUserId());
        });
        mBinding.ivNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again at click time, since it may have dropped after the
                // listeners were set up.
                if(!SystemUtils.hasNetwork()){
                    return;
                }
                if(headAdapter.getData().size() == 0)return;

                long currentId = headAdapter.getData().get(headAdapter.getSelectPosition()).getUserId();

                mPresenter.startForNavigation(FriendHomeActivity.this, currentId);
            }
        });
        mBinding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the device's current position from the map, passed as "longitude" and
                // "latitude" extras; nothing happens before the map has a location fix.
                Location location = mapFragment.getMap().getMyLocation();
                if (location == null) return;
                Bundle bundle = new Bundle();
                bundle.putDouble("longitude",location.getLongitude());
                bundle.putDouble("latitude",location.getLatitude());
                Navigator.INSTANCE.start(FriendHomeActivity.this, LocationSharingActivity.class,bundle);
            }
        });
        mBinding.tvTitle.setText(StringUtils.getString(R.string.tip_21_0811_01));
        initRecycler();
        mBinding.ivBack.setOnClickListener(v -> finish());
        // The flag passed to showMenuDialog is the one last stored by refreshUserNewFriend, and it
        // is false until that runs.
        mBinding.ivMore.setOnClickListener(v -> {
            FriendsHomeMenuDialog menuDialog = new FriendsHomeMenuDialog(this, new FriendsHomeMenuDialog.OnFriendsHomeMenuDialogCallBack() {
                @Override
                public void onClickMemberManagement() {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_MEMBER_MANAGEMENT);
                    Navigator.INSTANCE.start(FriendHomeActivity.this, FriendManagementActivity.class);
                }

                @Override
                public void onClickAddNewMember() {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_MY_AND_TA_INVITE);
                    Navigator.INSTANCE.start(FriendHomeActivity.this, FriendAddActivity.class);
                }

                @Override
                public void onClickMyCard() {
                    Navigator.INSTANCE.start(FriendHomeActivity.this,QrActivity.class);
                }

                @Override
                public void onClickAbout() {
                    // About opens a page bundled in the app's assets through the H5 service, so it
                    // needs no network.
                    ServiceManager.getH5Service().open(context, new H5Config.Builder()
                            .setTitle(getString(R.string.ke_21_8_11_3))
                            .setUrl("file:///android_asset/web/ServiceDescription_en.html")
                            .build());
                }
            });
            menuDialog.showMenuDialog(isHaveNewFriend);
        });
    }


    @Override
    protected void loadData() {
        super.loadData();
        // Only requests the basic friend list; the result arrives through getFriendHomeLiveData,
        // observed in addObserve.
        mViewModel.requestFriendBasic();
    }

    @Override
    public void addObserve() {
        super.addObserve();
        mViewModel.getFriendHomeLiveData().observe(this, list -> {
            if(headAdapter != null) {
                headAdapter.setList(list);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetHeadFriendListEvent(GetHeadFriendListEvent event){
        // INVISIBLE rather than GONE keeps the share button's space, so the toolbar layout does
        // not shift when selection changes.
        mBinding.ivShare.setVisibility(event.isSelectMe() ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result carrying data is handled. EDIT_HOME_REQUEST is the code used
        // when FamilyPermissionEditActivity is opened in friendHomeFragmentEvent, and the returned
        // model goes to the presenter.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case EDIT_HOME_REQUEST:
                    FamilyMemberModel familyMemberModel = (FamilyMemberModel) data.getSerializableExtra("familyMemberModel");

                    if (familyMemberModel != null) {
                        mPresenter.editFriendAttention(this, familyMemberModel);
                    }
                    break;
            }
        }
    }

    public void initBottomSheetBehavior(){
        FrameLayout frameLayout = findViewById(R.id.fl_container);
        // 获取BottomSheetBehavior
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(frameLayout);
        // 不可隐藏
        behavior.setHideable(false);
        // 高度与地图区域一致
        frameLayout.post(() -> {
            // Posted to run after layout, when flMap has its measured height; read earlier,
            // getHeight would return 0.
            int  height = findViewById(R.id.flMap).getHeight();
            ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
            lp.height = height;
            frameLayout.setLayoutParams(lp);
            frameLayout.requestLayout();
        });
        //设置BottomSheetBehavior状态改变监听器
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so above 0.88 the
                // nearly open sheet hides the head row and below it the row shows again. At
                // exactly 0.88 the visibility is left as it was.
                if(slideOffset > 0.88){
                    mBinding.rvUser.setVisibility(View.GONE);
                }
                if(slideOffset < 0.88){
                    mBinding.rvUser.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private boolean isHaveNewFriend = false;
    private FriendHomeCenterTipDialog centerTipDialog;
    public void initRecycler(){
        // The first callback reloads all data for the tapped position and user; the second opens
        // the add-friend screen.
        headAdapter = new FriendHomeRecycleAdapter(this, (position, userInfo) -> {
            Log.e(TAG, "invoke: 用户详细信息" + userInfo.toString());
            mPresenter.refreshUserAllDataView(FriendHomeActivity.this, position,userInfo.getUserId());
            return null;
        }, () -> {
            Navigator.INSTANCE.start(FriendHomeActivity.this, FriendAddActivity.class);
            return null;
        });
        mBinding.rvUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBinding.rvUser.setAdapter(headAdapter);
        // The decoration receives the adapter's item count at the moment it is created.
        mBinding.rvUser.addItemDecoration(new LinearLayoutSpacingItemDecoration(headAdapter.getData().size(), 2, 16, 0));
        // After the location stamps refresh, an optional "userId" extra picks the starting entry,
        // and -1 (the default when absent) shows the user's own data. For example, extra 42 found
        // at position 3 loads data for (3, 42), selects 3 and scrolls so that entry sits at the
        // left edge with offset 0.
        mPresenter.refreshUserLocationStamp(() -> {
            long startId = getIntent().getLongExtra("userId",-1);
            if(startId == -1) {
                mPresenter.refreshMyUserDataView(FriendHomeActivity.this);
                return null;
            }
            mPresenter.refreshUserAllDataView(FriendHomeActivity.this, headAdapter.getPositionForId(startId), startId);
            headAdapter.setSelect(headAdapter.getPositionForId(startId));
            mBinding.rvUser.scrollToPosition(headAdapter.getSelectPosition());
            ((LinearLayoutManager)mBinding.rvUser.getLayoutManager()).scrollToPositionWithOffset(headAdapter.getSelectPosition(),0);
            headAdapter.notifyDataSetChanged();
            return null;
        });

        // Giving the map the same adapter lets it read the same list and selection as the head
        // row.
        mapFragment.setAdapter(headAdapter);
    }
    /**
     * Replaces the whole list at once; skipped when the recycler was never set up.
     */
    public void refreshUserHeadRecycler(List<FriendHomeBean.FriendUserInfo> userInfoList) {
        if (headAdapter == null) return;
        headAdapter.setNewInstance(userInfoList);
        headAdapter.notifyDataSetChanged();
    }

    public void refreshUserFragment(boolean isSelectMe, FriendUserAllDataBean userAllDataBean){
        friendUserInfoFragment.refreshView(userAllDataBean, isSelectMe);
    }

    public void refreshUserFunction(long userid, String functionIds){

    }

    /**
     * Moves the map marker to the location's coordinates, drawn with the given avatar and tagged
     * with the location's timestamp.
     */
    public void refreshMapMark(FriendHomeBean.FriendLocationBean locationBean, String avatar){
        mapFragment.freshMapPoint(locationBean.getLatLng(), avatar, locationBean.getLocationTimestamp());
    }

    public void refreshNickName(FriendHomeBean.FriendUserInfo userInfo) {
        if(headAdapter != null){
            // The entry is found by user id rather than by selection, so a rename of any friend
            // updates the right head, not only the selected one.
            int index = headAdapter.getPositionForId(userInfo.getUserId());
            headAdapter.getData().get(index).setUserName(userInfo.getUserName());
            headAdapter.notifyItemChanged(index);
        }

        // An empty or null name reaches the fragment as an empty string.
        String name = "";
        if(!TextUtils.isEmpty(userInfo.getUserName())){
            name = userInfo.getUserName();
        }
        friendUserInfoFragment.refreshNickName(name);
    }

    /**
     * The flag is stored at once, before the request for the count returns. On success a badge
     * showing that count is bound to the more button at its top-end corner, with text size and
     * padding given in dp.
     */
    public void refreshUserNewFriend(boolean isHaveNewFriend) {
        UserNet userNet = new UserNet();
        userNet.getHandleNumber(new BaseObserver<Integer>() {
            @Override
            public void onSuccess(Integer number) {
                List<Badge> badgeList = new ArrayList<>();
                Badge badge = new QBadgeView(getBaseContext())
                        .bindTarget(mBinding.ivMore)
                        .setBadgeNumber(number)
                        .setBadgeTextSize(10, true)
                        .setBadgeGravity(Gravity.END
                                | Gravity.TOP)
                        .setBadgePadding(5, true);
                badgeList.add(badge);
            }
        });
        this.isHaveNewFriend = isHaveNewFriend;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendHomeFragmentEvent(FriendHomeFragmentEvent event) {
        // The event type picks the action: one value shows the centered tip dialog, another opens
        // permission editing for the selected friend, and any other value is ignored.
        int type = event.getType();
        switch (type) {
            case 12312:
                if(isDestroyed())return;
                if(centerTipDialog.isShowing())return;
                centerTipDialog.show();
                break;
            case 41231:
                if(event.getData() == null || headAdapter == null) return;
                int position = headAdapter.getSelectPosition();
                FriendHomeBean.FriendUserInfo userInfo = headAdapter.getData().get(position);
                // Converts the selected head entry into the model the permission editor expects;
                // if that fails, the event is logged and dropped.
                FamilyMemberModel familyModel = FriendTypeCastTool.INSTANCE.friendInfo2MemberModel(userInfo, 1);
                if(familyModel == null) {
                    LogUtils.e(TAG, "friendHomeFragmentEvent familyModel is null");
                    return;
                }

                // The function ids carried by the event replace those on the model before it is
                // sent, so the editor opens on the event's values.
                familyModel.setDataFunctionIds(event.getData());
                Bundle bundle = new Bundle();
                bundle.putSerializable("familyMemberModel",familyModel);
                bundle.putInt("type", EDIT_PERMISSION_TYPE);
                // Started for a result with EDIT_HOME_REQUEST, so the edited model comes back
                // through onActivityResult.
                Navigator.INSTANCE.start(this, FamilyPermissionEditActivity.class,bundle,EDIT_HOME_REQUEST);
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendStateChangeEvent(FriendStateChangeEvent event) {
        int type = event.getType();
        long userId = event.getUserId();
        // Every type below reads or changes the adapter, so nothing runs when the recycler was
        // never created.
        if (headAdapter == null) return;

        switch (type) {
            case 333:
                // Type 333 lets the presenter rebuild the head list.
                mPresenter.refreshUserBasicHeadAdapter();
                break;
            case 334:
                List<FriendHomeBean.FriendUserInfo> userInfoList = headAdapter.getData();
                // For type 334, the selection moves to the first entry and the own-data view is
                // refreshed before anything is removed, so the selection never points at the
                // removed or an out-of-range entry. For example, with [X, A, B] and B selected,
                // removing B selects 0, then index 2 is removed, leaving [X, A].
                if(headAdapter.getSelectPosition() >= headAdapter.getData().size() ||
                        userInfoList.get(headAdapter.getSelectPosition()).getUserId() == userId){
                    headAdapter.setSelect(0);
                    mPresenter.refreshMyUserDataView(FriendHomeActivity.this);
                }
                int index = headAdapter.getPositionForId(userId);
                // Removal happens only if the entry at the looked-up index really has that id, so
                // an id missing from the list removes nothing.
                if (headAdapter.getData().get(index).getUserId() == userId) headAdapter.getData().remove(index);
                headAdapter.notifyDataSetChanged();
                break;
            case 335:
                // Type 335 looks up the user's cached basic info by id and passes it to
                // refreshNickName, which updates both the head entry and the info fragment.
                FriendHomeBean.FriendUserInfo friendUserInfo =FriendTypeCastTool.INSTANCE.idFindHomeBeanBasicInfo(event.getUserId());
                refreshNickName(friendUserInfo);
                break;
            default:
                break;
        }
    }
}
