/*
 * Shows a headset firmware-update screen built from two Serializable intent extras: the device
 * info supplies the images, and the update info picks either the "new version found" layout or the
 * "already latest" layout. Tapping the update button raises the BLE split-write size to 120 and
 * starts the OTA download through HeadSetOtaUtil. Progress then comes back as EventBus
 * BleOrderEvents of type current_progress, which replace the device image with a circular progress
 * bar. The activity registers with EventBus at the end of initViews and unregisters in onDestroy,
 * where the split-write size is set back to 20.
 */
package com.tormeria.hainotefit.headset.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.network.entity.headset.HeadSetDeviceInfo;
import com.tormeria.common.network.entity.headset.HeadSetUpdateInfo;
import com.tormeria.common.temp.event.BleOrderEvent;
import com.tormeria.common.utils.DateUtil;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.commonui.utils.CommonUtil;
import com.tormeria.commonui.utils.ImageUtil;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.headset.HeadSetOtaUtil;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityHeadphoneupdataBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeadPhoneUpDataUIActivity extends BaseActivity<BaseViewModel, ActivityHeadphoneupdataBinding> {

    public String TAG = HeadPhoneUpDataUIActivity.class.getSimpleName();

    private HeadSetUpdateInfo mHeadSetUpdateInfo;
    /**
     * Copied from hasNewVersion in initViews and read only by initUpdateView to choose between the
     * two layouts.
     */
    private boolean isNeedUpDate = false;
    private HeadSetDeviceInfo headSetDeviceInfo;

    @Override
    protected void initViews() {
        super.initViews();
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.white));
        // Both extras are read without a null check and dereferenced right away (hasNewVersion
        // here, the image getters in the view methods), so whatever starts this screen must supply
        // both keys.
        headSetDeviceInfo = (HeadSetDeviceInfo) getIntent().getSerializableExtra("headset_device_info");
        mHeadSetUpdateInfo = (HeadSetUpdateInfo) getIntent().getSerializableExtra("headset_device_ota_info");
        if (mHeadSetUpdateInfo.hasNewVersion) {
            isNeedUpDate = true;
        } else {
            isNeedUpDate = false;
        }
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.deviceupdata_shebeibanbenshengji));
        mBinding.tvStatus.setText(StringUtils.getString(R.string.deviceupdata_zhengzaixiazai));
        mBinding.tv1.setText(StringUtils.getString(R.string.device_zhuyishixiang));
        mBinding.tv2.setText(StringUtils.getString(R.string.device_banbenxinxi));
        mBinding.tv3.setText(StringUtils.getString(R.string.device_xinzengjiyouhua));
        // The listener goes on first: setOnClickListener makes the button clickable, and the
        // no-update view then turns that off again.
        initListener();
        initUpdateView();
        // Registered only after the layout is filled in; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void initUpdateView() {
        if (isNeedUpDate) {
            needUpdateView();
        } else {
            noneUpdateView();
        }
    }

    private void initListener() {
        mBinding.btnUpdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 120-per-write setting stays in force for the whole transfer, and onDestroy
                // puts it back to 20, so leaving the screen returns other writes to the smaller
                // size.
                ServiceManager.getDeviceService().setSplitWriteNum(120);
                HeadSetOtaUtil.getInstance().downLoad();
            }
        });
        mBinding.mTopBar.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Shows the box image with the current version in a vertical value row, hides the separator,
     * message block and current-version line, and greys out the button with setClickable(false),
     * so a tap does nothing even though initListener attached a listener.
     */
    private void noneUpdateView() {
        mBinding.llProgress.setVisibility(View.GONE);

        mBinding.ivDeviceImage.setVisibility(View.VISIBLE);
        ImageUtil.load(this, headSetDeviceInfo.getBoxImg(), mBinding.ivDeviceImage);

        mBinding.mCircleScaleProgressBar.setProgress(0);
        mBinding.llValue.setOrientation(LinearLayout.VERTICAL);

        mBinding.line.setVisibility(View.INVISIBLE);
        mBinding.tvTip.setText(StringUtils.getString(R.string.device_dangqianyishizuixinbanben));
        // Appending an empty string makes the value a String, so the CharSequence overload of
        // setText is used whatever type getCurrentVersion returns.
        mBinding.tvValue.setText(mHeadSetUpdateInfo.getCurrentVersion() + "");
        mBinding.llMessage.setVisibility(View.INVISIBLE);

        mBinding.btnUpdata.setBackgroundResource(R.drawable.shape_dddddd_r12);
        mBinding.btnUpdata.setText(StringUtils.getString(R.string.device_gengxin));
        mBinding.btnUpdata.setClickable(false);
        mBinding.tvCurrentVersion.setVisibility(View.GONE);
    }

    /**
     * Shows the whole-device image with the next version in a horizontal value row, fills in the
     * note, file details and update text, and makes the button clickable.
     */
    private void needUpdateView() {
        mBinding.llProgress.setVisibility(View.GONE);

        ImageUtil.load(this, headSetDeviceInfo.getEntiretyImg(), mBinding.ivDeviceImage);
        mBinding.ivDeviceImage.setVisibility(View.VISIBLE);

        mBinding.mCircleScaleProgressBar.setProgress(0);
        mBinding.llValue.setOrientation(LinearLayout.HORIZONTAL);
        mBinding.tvTip.setText(StringUtils.getString(R.string.deviceupdata_faxianxinbanben));
        mBinding.tvValue.setText(mHeadSetUpdateInfo.getNextVersion());
        mBinding.line.setVisibility(View.VISIBLE);
        mBinding.llMessage.setVisibility(View.VISIBLE);
        mBinding.tvNote.setText(mHeadSetUpdateInfo.getNoteMsg());
        // The release time is multiplied by 1000L to turn seconds into milliseconds for DateUtil.
        // The long literal keeps the product from overflowing int: for example, 1,700,000,000 ×
        // 1000 is far beyond 2,147,483,647.
        String fileMessage = StringUtils.getString(R.string.device_banbenhao) + mHeadSetUpdateInfo.getNextVersion() + "\n"
                + StringUtils.getString(R.string.device_wenjiandaxiao) + CommonUtil.Kb2Mb(mHeadSetUpdateInfo.getFileSize()) + "\n"
                + StringUtils.getString(R.string.device_fabushijian) + DateUtil.toString(mHeadSetUpdateInfo.getReleaseTime() * 1000L, "yyyy.MM.dd");
        mBinding.tvFileMessage.setText(fileMessage);
        mBinding.tvNewMessage.setText(mHeadSetUpdateInfo.getUpdateMsg());

        mBinding.btnUpdata.setBackgroundResource(R.drawable.shape_00bbff_r12);
        mBinding.btnUpdata.setClickable(true);
        mBinding.btnUpdata.setText(StringUtils.getString(R.string.device_gengxin));
        mBinding.tvCurrentVersion.setText(StringUtils.getString(R.string.tip53) + mHeadSetUpdateInfo.getCurrentVersion());
    }


    /**
     * Runs on the main thread and reacts only to current_progress. Integer.parseInt throws
     * NumberFormatException if the value is not a plain integer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleOrderEvent event) {
        switch (event.getType()) {
            case "current_progress":
                setOTAProgressUI(Integer.parseInt(event.getValue()));
                break;
            default:
                break;
        }
    }

    /**
     * Each progress event hides the device image and shows the progress block. The value is shown
     * unchanged with a percent sign, so 42 becomes "42%", and no range is enforced here.
     */
    public void setOTAProgressUI(int value) {
        mBinding.ivDeviceImage.setVisibility(View.INVISIBLE);
        mBinding.llProgress.setVisibility(View.VISIBLE);
        mBinding.mCircleScaleProgressBar.setProgress(value);
        mBinding.tvProgress.setText(value + "%");
        mBinding.tvStatus.setText(StringUtils.getString(R.string.tip_1123_1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ServiceManager.getDeviceService().setSplitWriteNum(20);
    }
}
