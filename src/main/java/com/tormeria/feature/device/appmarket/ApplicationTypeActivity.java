/*
 * Detail page for one watch application. initData reads the model from the intent and stores
 * per-id names, tips and images in fields: ids 1 to 5 use fixed resources, and any other id uses
 * the model's own name, image URL and description. initViews then copies those fields into the
 * views, so it depends on initData having run first. The install button toggles the model the same
 * way as the market list: an entry with an app id is downloaded and sent, while an entry without
 * one is saved to preferences and a bitmask rebuilt from all five stored flags is sent to the
 * watch.
 */
package com.tormeria.feature.device.appmarket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.entity.mine.ApplicationModel;
import com.tormeria.common.temp.DownloadHelp;
import com.tormeria.common.utils.AppPath;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commonui.dialog.LoadingDialog;
import com.tormeria.commonui.utils.ImageUtil;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.work.DialUtil;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.databinding.ActivityApplicationtypeBinding;

/**
 * 应用详情
 */
public class ApplicationTypeActivity extends BaseActivity<BaseViewModel, ActivityApplicationtypeBinding> {

    private static final String TAG = "ApplicationTypeActivity";
    private int id;
    private ApplicationModel applicationModel;

    private String title;

    private int installNum;
    private String applicationName;
    private String tip;
    private String tip1;
    private String tip2;

    private int backgroundResource;
    private int imageResource1;
    private int imageResource2;
    private int imageResource3;
    /**
     * Only detailOne sets this to true, so the third image shows just for id 1.
     */
    boolean isVisibility3;

    /**
     * The model goes in under "applicationModel", the key initData reads back.
     */
    public static void open(Activity context, ApplicationModel applicationModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("applicationModel", applicationModel);
        Navigator.INSTANCE.start(context, ApplicationTypeActivity.class, bundle);
    }

    @Override
    protected void initData() {
        //修改透明状态栏
        setStatusBarColor(false);
        id = getIntent().getIntExtra("id", 0);
        applicationModel = (ApplicationModel) getIntent().getSerializableExtra("applicationModel");
        // The download count is shown below with a text suffix, e.g. 120 followed by that string.
        installNum = applicationModel.getDownNum();
        LogUtils.i(TAG, "手表应用详情---" + applicationModel.getApplicationName() + "--" + applicationModel.getId());
        // Each id case sets every field that initViews reads. Some cases also change the
        // visibility of views directly, which initViews never resets.
        switch (applicationModel.getId()) {
            case 1:
                detailOne();
                break;
            case 2:
                detailTwo();
                break;
            case 3:
                detailThree();
                break;
            case 4:
               detailFour();
               break;
            case 5:
                detailFive();
                break;
            default:
                // In this branch applicationName, tip1 and tip2 are never set, so those texts show
                // empty while the title uses the model's name; isVisibility3 keeps its default of
                // false.
                title = applicationModel.getApplicationName();
                // Only this branch loads the icon from a URL; ids 1 to 5 use local drawables.
                ImageUtil.load(context, applicationModel.getImgUrl(), mBinding.ivApplicationImage);
                tip = applicationModel.getDescInfo();
                backgroundResource = R.drawable.bg_youandme;
                imageResource1 = R.drawable.icon_location_1;
                imageResource2 = R.drawable.icon_yam_2;
                imageResource3 = R.drawable.icon_location_3;
                break;
        }
    }

    @Override
    protected void initViews() {
        // Every value used here comes from the fields that initData set.
        mBinding.mTopBar.setTitle(title);
        mBinding.tvApplicationName.setText(applicationName);
        mBinding.tvTip.setText(tip);
        mBinding.tvInstallNum.setText(installNum + StringUtils.getString(R.string.tip88));

        mBinding.tv1.setText(StringUtils.getString(R.string.tip_21_0819_13));
        mBinding.tv2.setText(tip1);
        mBinding.tv3.setText(StringUtils.getString(R.string.tip_21_0728_05));
        mBinding.tv4.setText(tip2);
        //背景
        mBinding.llMain.setBackgroundResource(backgroundResource);

        mBinding.image1.setImageResource(imageResource1);
        mBinding.image2.setImageResource(imageResource2);
        mBinding.image3.setImageResource(imageResource3);
        // GONE frees the space of the third image on pages that have only two.
        mBinding.image3.setVisibility(isVisibility3 ? View.VISIBLE : View.GONE);
        // The button text follows the install flag, and the delayed refresh in the click handler
        // updates it the same way.
        mBinding.tvInstall.setText(StringUtils.getString(applicationModel.isInstall() ? R.string.yg_21_0831_01 : R.string.tip56));
        initListener();
    }

    protected void initListener() {
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });

        mBinding.tvInstall.setOnClickListener(v -> {
            // The flag is flipped first, so the dialog text, the saved preference and the mask all
            // show the new state.
            applicationModel.setInstall(!applicationModel.isInstall());
            LoadingDialog.showLoading(ApplicationTypeActivity.this, StringUtils.getString(applicationModel.isInstall() ? R.string.yg_21_0831_02 : R.string.yg_21_0831_03));
            if (null!=applicationModel.getAppId())
            {
                // Only a switch to installed starts a download, and the download callbacks undo
                // the flip when they give up.
                if (applicationModel.isInstall()) {
                    downloadRttApp(applicationModel);
                } else {
                    // Nothing goes to the watch to remove a package, so the dialog closes at once.
                    LoadingDialog.dismissLoading();
                }
            }else {
                // The dialog closes after a fixed 3 seconds, whatever the watch does, and the
                // button text is then updated to the new state.
                mBinding.mTopBar.postDelayed(() -> {
                    LoadingDialog.dismissLoading();
                    mBinding.tvInstall.setText(StringUtils.getString(applicationModel.isInstall() ? R.string.yg_21_0831_01 : R.string.tip56));
                }, 3000);
                // The flag is saved before the five flags are read back, so the mask includes this
                // toggle. Example: switching id 2 on while id 1 is stored as 1 gives 1 | 2 = 3.
                PreferencesUtils.putInt("market_application" + applicationModel.getId(), applicationModel.isInstall() ? 1 : 0);
                // Id n maps to bit n-1, using the same layout as the market list, so both screens
                // send the same mask for the same stored flags.
                int car = PreferencesUtils.getInt("market_application1")==1 ? 1 : 0;
                int map = PreferencesUtils.getInt("market_application2")==1 ? 1 << 1 : 0;
                int translate = PreferencesUtils.getInt("market_application3")==1 ? 1 << 2 : 0;
                int call_record = PreferencesUtils.getInt("market_application4")==1 ? 1 << 3 : 0;
                int phone_no_disturbing =PreferencesUtils.getInt("market_application5")==1 ? 1 << 4 : 0;
                // The whole five-bit state goes in one command rather than a change for a single
                // app.
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().marketInstall(2, car | map | translate | call_record | phone_no_disturbing));
            }

        });
    }

    /**
     * 蓝牙协议对应id = 1
     */
    private void detailOne() {
        // Id 1 is the only layout with all three images visible.
        applicationName = StringUtils.getString(R.string.tip_21_0819_01);
        title = applicationName;
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_yam2);
        tip = StringUtils.getString(R.string.tip_21_0819_04);
        tip1 = StringUtils.getString(R.string.tip_21_0819_07);
        tip2 = StringUtils.getString(R.string.tip_21_0819_08);

        backgroundResource = R.drawable.bg_youandme;
        imageResource1 = R.drawable.icon_location_1;
        imageResource2 = R.drawable.icon_yam_2;
        imageResource3 = R.drawable.icon_location_3;
        isVisibility3 = true;
    }

    /**
     * 蓝牙协议对应id = 2
     */
    private void detailTwo() {
        // Id 2 shows two images; image3 is set to 0 and is hidden anyway by isVisibility3.
        applicationName = StringUtils.getString(R.string.tip_21_0819_02);
        title = applicationName;
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_bs);
        tip = StringUtils.getString(R.string.tip_21_0819_05);
        tip1 = StringUtils.getString(R.string.tip_21_0819_09);
        tip2 = StringUtils.getString(R.string.tip_21_0819_10);

        backgroundResource = R.drawable.bg_bs;
        imageResource1 = R.drawable.icon_bs_1;
        imageResource2 = R.drawable.icon_bs_2;
        imageResource3 = 0;
        isVisibility3 = false;
    }

    /**
     * 蓝牙协议对应id = 3
     */
    private void detailThree() {
        // Id 3 shares the two-image layout of id 2, with the breathing background and images.
        applicationName = StringUtils.getString(R.string.tip_21_0819_03);
        title = applicationName;
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_breath);
        tip = StringUtils.getString(R.string.tip_21_0819_06);
        tip1 = StringUtils.getString(R.string.tip_21_0819_11);
        tip2 = StringUtils.getString(R.string.tip_21_0819_12);

        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.icon_breath_1;
        imageResource2 = R.drawable.icon_breath_2;
        imageResource3 = 0;
        isVisibility3 = false;
    }
    private void detailFour() {
        applicationName=getString(R.string.video_control);
        title = applicationName;
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_video_control);
        tip = getString(R.string.video_control_tips);
        // The three lines are joined with newlines, leaving a trailing newline, and all appear in
        // tv2.
        tip1 =getString(R.string.video_control_tips1)+"\n"+getString(R.string.video_control_tips2)+"\n"+getString(R.string.video_control_tips3)+"\n";
        tip2 = getString(R.string.video_control);
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.video_control_img;
        imageResource2 = R.drawable.icon_breath_2;
        imageResource3 = 0;
        isVisibility3 = false;
        // tv3, tv4 and image2 are hidden here because initViews only sets their content and never
        // their visibility, so they stay GONE; tip2 is therefore never seen.
        mBinding.tv3.setVisibility(View.GONE);
        mBinding.tv4.setVisibility(View.GONE);
        mBinding.image2.setVisibility(View.GONE);
    }
    private void detailFive() {
        // Id 5 uses the same reduced layout as id 4: one tip block and one image.
        applicationName=getString(R.string.meteorological);
        title = applicationName;
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_meteorological);
        tip = getString(R.string.meteorological_tips);
        tip1 =getString(R.string.meteorological_tips1);
        tip2 = getString(R.string.meteorological);
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.meteorological_img;
        imageResource2 = R.drawable.icon_breath_2;
        imageResource3 = 0;
        isVisibility3 = false;
        mBinding.tv3.setVisibility(View.GONE);
        mBinding.tv4.setVisibility(View.GONE);
        mBinding.image2.setVisibility(View.GONE);
    }


    /**
     * The app id names the download inside the OTA cache folder, and the callbacks decide whether
     * an install follows.
     */
    private void downloadRttApp(ApplicationModel applicationModel) {
        LogUtils.i(TAG, "开始安装-应用" + applicationModel.getApplicationName());
        LogUtils.i(TAG, "开始安装-包名" + applicationModel.getAppId());
        DownloadHelp downloadHelp = new DownloadHelp(new DownloadHelp.OnDownloadListener() {
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess() {
                // The install is skipped while an OTA install or a dial upload is running: a
                // toast is shown, the toggle undone and the dialog closed.
                if (ServiceManager.getOtaService().isInstalling() || DialUtil.getInstance().isStart()) {
                    //有正在安装的任务或正在上传表盘时，只提示不安装
                    ToastUtils.showToast(StringUtils.getString(R.string.tip75));
                    // Flipping the flag back undoes the toggle from the click handler.
                    applicationModel.setInstall(!applicationModel.isInstall());
                    LoadingDialog.dismissLoading();
                } else {
                    installRttApp(applicationModel);
                }
            }

            @Override
            public void onDownloadFail() {
                ToastUtils.showToast(StringUtils.getString(R.string.deviceupdata_xiazaishibai));
                // A failed download also undoes the toggle and closes the dialog.
                applicationModel.setInstall(!applicationModel.isInstall());
                LoadingDialog.dismissLoading();
            }


        });
        downloadHelp.download(applicationModel.getDownloadUrl(), applicationModel.getAppId(), AppPath.getAppOTACache());
    }

    /**
     * Sends the watch the command that switches on high-frequency mode.
     */
    private void installRttApp(ApplicationModel model) {
        String downloadPath = AppPath.getAppOTACache() + model.getAppId() + "/" + model.getAppId() + ".zip";
        //开启高频模式
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().postDataForHighFrequency(true));
    }
}
