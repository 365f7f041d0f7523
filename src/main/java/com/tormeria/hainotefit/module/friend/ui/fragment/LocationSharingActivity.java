/*
 * Builds a share card showing the current user's avatar, name, time, address, map snapshot and
 * recent health figures, then captures the card as an image and shares it. initData reads the
 * coordinates from the intent extras and binds mList to a two-column grid, and initViews fills the
 * header from the stored user, so initViews relies on userModel being set first. loadData draws a
 * download QR code and requests health info, and a successful reply flows through setData, which
 * rebuilds mList and refreshes the grid. onResume shows the map fragment, which hands back a
 * rendered map bitmap through onMapImageBitmap into ivMap.
 */
package com.tormeria.hainotefit.module.friend.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.GridLayoutManager;

import com.king.zxing.util.CodeUtils;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.entity.friend.FriendHomeBean;
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean;
import com.tormeria.common.network.entity.health.HealthUserCalculateDataBean;
import com.tormeria.common.network.net.UserNet;
import com.tormeria.common.permissions.PermissionsManager;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.utils.DateUtil;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commonui.dialog.CommonTipDialog;
import com.tormeria.commonui.utils.ImageUtil;
import com.tormeria.commonui.utils.ImageUtils;
import com.tormeria.commponent.module.friends.OtherTool;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityLocationsharingBinding;
import com.tormeria.hainotefit.model.ShareItemModel;
import com.tormeria.hainotefit.module.friend.ui.adapter.FriendSharingAdapter;
import com.tormeria.hainotefit.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置分享
 */
public class LocationSharingActivity extends BaseActivity<BaseViewModel, ActivityLocationsharingBinding> implements CommonAMapFragment.OnSetMapImageBitmapCallBack {
    private double latitude;
    private double longitude;
    private UserModel userModel;
    private List<ShareItemModel> mList;
    private FriendSharingAdapter adapter;
    private CommonAMapFragment commonAMapFragment;


    @Override
    protected void initData() {
        setStatusBarColor(false);
        userModel = UserDao.getUser();
        // Missing extras default to 0, so without them the map is centred at latitude 0, longitude
        // 0.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);

        mList = new ArrayList<>();
        adapter = new FriendSharingAdapter(mList);
        // Two columns, so the metric cells fill the grid two per row in the order setData adds
        // them.
        mBinding.mRecyclerView.setLayoutManager(new GridLayoutManager(context,2));
        mBinding.mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.share_yulan));
        mBinding.mTopBar.setMenuText(StringUtils.getString(R.string.fenxiang));

        ImageUtil.load(this,userModel.getAvatar(),mBinding.ivAvatar);
        mBinding.tvName.setText(userModel.getNickname());
        // Shows the moment the screen opened, not the time of the data; for example a screen
        // opened at 9:05 shows "... 09:05".
        mBinding.tvTime.setText(DateUtil.toString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm"));
        mBinding.tvLocation.setText(OtherTool.INSTANCE.getAddressString(true, new FriendUserAllDataBean().getLocationVo()));


        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                //分享
                PermissionsManager.queryFilePermission(new PermissionsManager.Callback() {
                    @Override
                    public void onGranted() {
                        // Renders the llMain view tree into a JPEG named after the current epoch
                        // milliseconds, so repeated shares get time-based file names, and hands
                        // its path to the share helper.
                        String imagePath = ImageUtils.viewSaveToImage(mBinding.llMain,System.currentTimeMillis()+".jpg");
                        ShareUtils.share(context,imagePath);
                    }

                    @Override
                    public void onDenied() {
                        CommonTipDialog.showPermissionsTip(context,null);
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        //加载二维码
        Bitmap orgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Encodes the fixed download page as a 400-pixel QR code with the launcher icon as its
        // logo.
        Bitmap qrcodeBitmap = CodeUtils.createQRCode("http://app-download.example/download.html", 400, orgBitmap);
        mBinding.ivQr.setImageBitmap(qrcodeBitmap);

        //回收
        if (!orgBitmap.isRecycled()){
            orgBitmap.recycle();
        }
        if (qrcodeBitmap.isRecycled()){
            qrcodeBitmap.recycle();
        }

        UserNet userNet = new UserNet();
        userNet.getHealthyInfo(new BaseObserver<FriendUserAllDataBean>() {
            @Override
            public void onSuccess(FriendUserAllDataBean result) {
                // All three parts must be present; otherwise the card keeps the values set in
                // initViews and the grid stays empty.
                if (result!=null && result.getLocationVo()!=null && result.getUserRecentlyInfoVo()!=null){
                    setData(result.getLocationVo(),result.getUserRecentlyInfoVo());
                }
            }
        });
    }

    /**
     * Each metric is added only when its values are non-null, and range metrics need both min and
     * max, so the grid shows only what the server returned. Type codes 1 to 10 follow the inline
     * comments. Example: step 5000, distance null, kcal 200 and no other values gives two cells,
     * type 1 with 5000 and type 3 with 200.
     */
    private void setData(FriendHomeBean.FriendLocationBean locationVo, HealthUserCalculateDataBean userRecentlyInfoVo) {
        mBinding.tvLocation.setText(locationVo.getAddress());

        // Clearing first keeps a repeated call from duplicating cells.
        mList.clear();
        if (userRecentlyInfoVo.getStep()!=null){
            mList.add(new ShareItemModel(1,userRecentlyInfoVo.getStep().intValue()));//踏步
        }
        if (userRecentlyInfoVo.getDistance()!=null){
            mList.add(new ShareItemModel(2,userRecentlyInfoVo.getDistance().floatValue()));//距离
        }
        if (userRecentlyInfoVo.getKcal()!=null){
            mList.add(new ShareItemModel(3,userRecentlyInfoVo.getKcal().intValue()));//热量
        }
        if (userRecentlyInfoVo.getHeartbeatMin()!=null && userRecentlyInfoVo.getHeartbeatMax()!=null){
            mList.add(new ShareItemModel(4,userRecentlyInfoVo.getHeartbeatMin().intValue(),userRecentlyInfoVo.getHeartbeatMax().intValue()));//心跳
        }
        if (userRecentlyInfoVo.getOxygenMin()!=null && userRecentlyInfoVo.getOxygenMax()!=null){
            mList.add(new ShareItemModel(5,userRecentlyInfoVo.getOxygenMin().intValue(),userRecentlyInfoVo.getOxygenMax().intValue()));//血氧
        }
        if (userRecentlyInfoVo.getBlutdruckSystolic()!=null && userRecentlyInfoVo.getBlutdruckDiastolic()!=null){
            mList.add(new ShareItemModel(6,userRecentlyInfoVo.getBlutdruckSystolic().intValue(),userRecentlyInfoVo.getBlutdruckDiastolic().intValue()));//血压
        }
        if (userRecentlyInfoVo.getSleepTime()!=null){
            mList.add(new ShareItemModel(7,userRecentlyInfoVo.getSleepTime().intValue()));//睡眠
        }
        if (userRecentlyInfoVo.getGlucoseMin()!=null && userRecentlyInfoVo.getGlucoseMax()!=null){
            mList.add(new ShareItemModel(8,userRecentlyInfoVo.getGlucoseMin().floatValue(),userRecentlyInfoVo.getGlucoseMax().floatValue()));//血糖
        }
        if (userRecentlyInfoVo.getStressMin()!=null && userRecentlyInfoVo.getStressMax()!=null){
            mList.add(new ShareItemModel(9,userRecentlyInfoVo.getStressMin().intValue(),userRecentlyInfoVo.getStressMax().intValue()));//压力
        }
        if (userRecentlyInfoVo.getBreatheMin()!=null && userRecentlyInfoVo.getBreatheMax()!=null){
            mList.add(new ShareItemModel(10,userRecentlyInfoVo.getBreatheMin().intValue(),userRecentlyInfoVo.getBreatheMax().intValue()));//呼吸
        }
        // The adapter holds the same list object, so a full refresh is enough to show the rebuilt
        // contents.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //显示地图
        if (commonAMapFragment==null) {
            // Arguments are passed longitude first, then latitude.
            commonAMapFragment = CommonAMapFragment.newInstance(mFragmentManager, "0", longitude, latitude, userModel.getAvatar());
            commonAMapFragment.setCallBack(this);
        }
        selectFragment(R.id.mFrameLayout,commonAMapFragment,0);
    }

    /**
     * Called by the map fragment once it has a map image.
     */
    @Override
    public void onMapImageBitmap(Bitmap bitmap) {
        //设置地图图片
        mBinding.ivMap.setImageBitmap(bitmap);
    }
}
