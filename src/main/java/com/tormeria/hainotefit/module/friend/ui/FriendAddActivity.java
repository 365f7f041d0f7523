/*
 * Offers four ways to follow another user: by account id, by scanning a QR code, from phone
 * contacts, or by sharing an invite link with other apps. The scan path starts with the camera
 * permission and opens MyCaptureActivity with request code 10002. onActivityResult then takes the
 * uid after "WKUserID=" and looks the user up with findUserInformation. Depending on the returned
 * status, the screen either shows a toast or opens FamilyPermissionEditActivity for
 * ADD_COMMON_REQUEST. That screen's returned FamilyMemberModel is then passed to
 * FriendEditTool.addAttention. onResume and onPause bracket the page for event tracking.
 */
package com.tormeria.hainotefit.module.friend.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.entity.friend.FamilyMemberModel;
import com.tormeria.common.network.net.UserNet;
import com.tormeria.common.permissions.PermissionGroup;
import com.tormeria.common.permissions.PermissionsManager;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.utils.ShareUtils;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commonui.dialog.CommonTipDialog;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.feature.user.QrActivity;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityAddfamilyBinding;
import com.tormeria.hainotefit.module.friend.tool.FriendEditTool;
import com.tormeria.hainotefit.module.friend.ui.contacts.ContactsInviteActivity;
import com.tormeria.hainotefit.view.dialog.AddNewMemberMenuDialog;
import com.tormeria.hainotefit.view.qr.MyCaptureActivity;

import static com.tormeria.hainotefit.module.friend.ui.FriendPermissionEditActivityKt.ACTIVE_PERMISSION_TYPE;
import static com.tormeria.hainotefit.module.friend.ui.FriendPermissionEditActivityKt.ADD_COMMON_REQUEST;

public class FriendAddActivity extends BaseActivity<BaseViewModel, ActivityAddfamilyBinding> implements View.OnClickListener {

    /**
     * Returns everything after the first "WKUserID=" marker, or null when the marker is missing.
     * For example, "x?WKUserID=123" gives "123". A marker at the very end gives "", which the
     * caller also treats as empty.
     */
    public static String getUid(String str) {
        String uid = null;
        try {
            int indexOf = str.indexOf("WKUserID=");
            if (indexOf == -1) {
                return uid;
            }
            // The substring runs to the end of the text, so anything after the id, such as further
            // parameters, stays in the result.
            uid = str.substring(indexOf + "WKUserID=".length());
            LogUtils.i("QrActivity", "uid = " + uid);
        } catch (Exception e) {
            // A null input makes indexOf throw, and that case lands here and returns null.
            LogUtils.e("QrActivity", "getUid Exception: " + e.getMessage());
            return null;
        }
        return uid;
    }

    @Override
    protected void initViews() {
        setStatusBarColor(false);
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.ke_21_8_12_1));
        mBinding.mTopBar.setStatusBarColor(ContextCompat.getColor(this, R.color.bg));
        performInitViewData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting here and ending in onPause means each stretch of time the screen is visible is
        // reported as its own page visit.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_MY_AND_TA_INVITE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_MY_AND_TA_INVITE);
    }

    private void performInitViewData() {

        mBinding.tv1.setText(StringUtils.getString(R.string.tip_21_0426_02));
        mBinding.tv2.setText(StringUtils.getString(R.string.tip_21_0426_03));
        mBinding.tv3.setText(StringUtils.getString(R.string.tip_21_0426_04));
        mBinding.tv4.setText(StringUtils.getString(R.string.tip_21_0426_05));
        mBinding.tv5.setText(StringUtils.getString(R.string.tip_21_0426_06));
        mBinding.tv6.setText(StringUtils.getString(R.string.tip_21_0426_07));
        mBinding.tvAddressBookAttentionName.setText(StringUtils.getString(R.string.zhang_21_0902_01));
        mBinding.tvAddressBookAttentionDesc.setText(StringUtils.getString(R.string.zhang_21_0902_02));
        mBinding.tvThirdAppAttentionName.setText(StringUtils.getString(R.string.zhang_21_0902_03));
        mBinding.tvThirdAppAttentionDesc.setText(StringUtils.getString(R.string.zhang_21_0902_04));
    }

    private void initListener() {
        mBinding.llAccount.setOnClickListener(this);        //账号添加关注
        mBinding.llScan.setOnClickListener(this);           //扫码添加关注

        // Every clickable row shares this activity as its listener, and onClick tells them apart
        // by view id.
        mBinding.lineAddressBookAttentionGroup.setOnClickListener(this);
        mBinding.lineThirdAppAttentionGroup.setOnClickListener(this);

        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                // The top-bar menu button opens a two-entry dialog instead of acting directly.
                AddNewMemberMenuDialog.showMenuDialog(context, new AddNewMemberMenuDialog.OnFriendsHomeMenuDialogCallBack() {
                    @Override
                    public void onClickMemberManagement() {
                        //亲友关注管理
                        Navigator.start(context, FriendManagementActivity.class);
                    }

                    @Override
                    public void onClickMyCard() {
                        //我的名片
                        Navigator.start(context, QrActivity.class);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so any other view registered with this listener does nothing.
        if (v.getId() == R.id.ll_account) {
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_ACCOUNT_FOLLOW);
            //添加关注 - 通过账号（unionid）
            Navigator.start(context, FriendAddByIdActivity.class);
        } else if (v.getId() == R.id.ll_scan) {
            // The scanner opens only after the camera permission is granted; if it is denied, a
            // tip dialog is shown and nothing else happens.
            PermissionsManager.queryPermission(new PermissionsManager.Callback() {
                @Override
                public void onGranted() {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_SCAN_CODE_FOLLOW);
                    Bundle bd = new Bundle();
                    bd.putString("title", StringUtils.getString(R.string.tip_21_0426_06));
                    // The "title" and "isAddFriend" extras configure the scanner, and request code
                    // 10002 must match the check in onActivityResult or the scan result is
                    // ignored.
                    bd.putBoolean("isAddFriend", true);
                    Navigator.start(context, MyCaptureActivity.class, bd, 10002);
                }

                @Override
                public void onDenied() {
                    CommonTipDialog.showPermissionsTip(context, null);
                }
            }, PermissionGroup.CAMERA_PERMISSIONS);
        } else if (v.getId() == R.id.line_address_book_attention_group) {
            //通讯录关注
            PermissionsManager.queryPermission(new PermissionsManager.Callback() {
                @Override
                public void onGranted() {
                    // The contacts screen opens only after READ_CONTACTS is granted.
                    Navigator.start(context, ContactsInviteActivity.class);
                    // 权限申请成功回调
                }

                @Override
                public void onDenied() {
                    // 权限申请失败回调
                    CommonTipDialog.showPermissionsTip(context, null);
                }
            }, Manifest.permission.READ_CONTACTS);

        } else if (v.getId() == R.id.line_third_app_attention_group) {
            //三方应用关注
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_THIRD_INVITE);
            // Sharing goes through the system share path, so no permission check comes first.
            shareToThirdApp();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and data is only read on RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10002) {
                // The scanned text arrives under "SCAN_RESULT". A code without the uid marker
                // gives a toast instead of a lookup.
                String content = data.getStringExtra("SCAN_RESULT");
                String uid = getUid(content);
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.showToast(StringUtils.getString(R.string.tip_21_0414_06));
                    return;
                }
                getFamilyHealthUserInfo(uid);
            } else if (requestCode == ADD_COMMON_REQUEST) {
                // The permission screen returns the model under the same "familyMemberModel" key
                // it was given. The result of addAttention is discarded by the lambda.
                FamilyMemberModel familyMemberModel = (FamilyMemberModel) data.getSerializableExtra("familyMemberModel");
                if (familyMemberModel != null) {
                    FriendEditTool.INSTANCE.addAttention(familyMemberModel, this, (b, s) -> null);
                }
            }
        }
    }

    private void getFamilyHealthUserInfo(String uid) {
        UserNet userNet = new UserNet();
        userNet.findUserInformation(uid, new BaseObserver<FamilyMemberModel>() {
            @Override
            public void onSuccess(FamilyMemberModel familyMemberModel) {
                // Status 2 continues to the permission screen, status 0 shows one toast, and any
                // other value shows a different toast.
                if (familyMemberModel.getStatus() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("familyMemberModel", familyMemberModel);
                    bundle.putInt("type", ACTIVE_PERMISSION_TYPE);
                    // The screen is started for result with ADD_COMMON_REQUEST, so the model it
                    // returns reaches the second branch of onActivityResult.
                    Navigator.start(context, FamilyPermissionEditActivity.class, bundle, ADD_COMMON_REQUEST);
                } else if (familyMemberModel.getStatus() == 0) {
                    ToastUtils.showToast(StringUtils.getString(R.string.tip_21_0426_13));
                } else {
                    ToastUtils.showToast(StringUtils.getString(R.string.qinyou_yitianjia));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Every failure code and message produces the same toast.
                ToastUtils.showToast(StringUtils.getString(R.string.tip_1026_1));
            }
        });

    }

    private void shareToThirdApp() {
        String content = StringUtils.getString(R.string.zhang_21_0902_08);
        String link = StringUtils.getString(R.string.zhang_21_0902_09);
        // The link is built as content + link + "?userId=" + the current uid. The query begins
        // with "?", so the link resource is expected to carry no query of its own.
        String userIdQuery = "?userId=" + UserDao.getUid();
        String fullLink = content + link + userIdQuery;
        ShareUtils.shareTextUrl(this, StringUtils.getString(R.string.zhang_21_0902_10), fullLink);
    }


}
