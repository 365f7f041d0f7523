/*
 * Shows a share preview: a tall, language-specific image sized to the window width, a QR code with
 * the launcher icon in its centre, and a bottom tip. initViews sets up the title bar and image,
 * and loadData fills the QR view. Tapping the menu captures the nested scroll view as a JPEG and
 * shares it only if file permission is granted.
 */
package com.tormeria.hainotefit.view.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.king.zxing.util.CodeUtils;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.permissions.PermissionsManager;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commonui.dialog.CommonTipDialog;
import com.tormeria.commonui.utils.CommonUtil;
import com.tormeria.commonui.utils.ImageUtils;
import com.tormeria.commonui.utils.UIHelper;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityFriendshomeshareBinding;
import com.tormeria.hainotefit.util.ShareUtils;

public class FriendsHomeShareActivity extends BaseActivity<BaseViewModel, ActivityFriendshomeshareBinding> {


    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.white));
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.share_yulan));
        mBinding.mTopBar.setMenuText(StringUtils.getString(R.string.fenxiang));

        // 图片实际尺寸656*3039
        int imageWidth = UIHelper.getWindowWidth(context) - UIHelper.dp2px(48.0F);
        // Keeps the 656:3039 ratio. For example, a 1080 px window where 48dp is 144 px gives a
        // width of 936 and a height of 936*3039/656 = 4336, since integer division truncates.
        int imageHeight = imageWidth * 3039 / 656;
        UIHelper.setViewSize(mBinding.ivShare, imageWidth, imageHeight);

        // Picks the Chinese or English image to match the device language.
        if (CommonUtil.isZh()) {
            mBinding.ivShare.setImageResource(R.drawable.icon_gn_zh);
        } else {
            mBinding.ivShare.setImageResource(R.drawable.icon_gn_en);
        }

        mBinding.tvBottomTip.setText(StringUtils.getString(R.string.tip43));
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                // The capture is saved before the permission check, and the file is named after
                // the current time in milliseconds.
                String path = ImageUtils.saveBitMap(ImageUtils.shotNestedScrollView(mBinding.mNestedScrollView), System.currentTimeMillis() + ".jpg");
                PermissionsManager.queryFilePermission(new PermissionsManager.Callback() {
                    @Override
                    public void onGranted() {
                        ShareUtils.share(context, path);
                    }

                    @Override
                    public void onDenied() {
                        // When permission is denied, a tip dialog is shown and nothing is shared.
                        CommonTipDialog.showPermissionsTip(context, null);
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // 400 sets the pixel size of the generated QR bitmap, with the logo drawn in its centre.
        Bitmap qrcode = CodeUtils.createQRCode("http://app-download.example/cdn/download.html", 400, logo);
        mBinding.ivQr.setImageBitmap(qrcode);
        if (logo.isRecycled()) {
            logo.recycle();
        }
        if (qrcode.isRecycled()) {
            qrcode.recycle();
        }
    }
}
