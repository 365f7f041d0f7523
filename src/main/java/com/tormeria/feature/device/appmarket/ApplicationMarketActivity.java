/*
 * Shows the watch applications passed in the intent and switches them on or off. On each resume
 * the installed flags are restored from preferences and the list is handed to the adapter, which
 * initData must already have created. Entries with an app id are downloaded into the OTA cache and
 * then sent to the watch. Entries without one are switched by sending the watch a bitmask built
 * from every entry's flag, and the toggled entry's flag is saved under its id.
 */
package com.tormeria.feature.device.appmarket;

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
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.work.DialUtil;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.adapter.ApplicationMarketAdapter;
import com.tormeria.feature.device.bean.DeviceApplicationModel;
import com.tormeria.feature.device.databinding.ActivityApplicationmarketBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场
 */
public class ApplicationMarketActivity extends BaseActivity<BaseViewModel, ActivityApplicationmarketBinding> implements ApplicationMarketAdapter.OnApplicationClickCallBack {

    private static final String TAG = "ApplicationMarketActivity";

    private DeviceApplicationModel deviceApplicationModel;
    private List<ApplicationModel> mList = new ArrayList<>();
    private ApplicationMarketAdapter adapter;

    @Override
    protected void initData()
    {
        // The extra must be present, because the loop below dereferences it at once; its entries
        // are copied into mList, which the adapter is later given.
        deviceApplicationModel = (DeviceApplicationModel) getIntent().getSerializableExtra("deviceApplicationModel");
        for (int i=0;i< deviceApplicationModel.getApplicationModelList().size();i++)
        {
            mList.add(deviceApplicationModel.getApplicationModelList().get(i));
        }
        adapter = new ApplicationMarketAdapter(this);
        mBinding.mRecyclerView.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A stored flag is only applied where the entry's id equals its 1-based position. For
        // example, index 0 with id 1 reads "market_application1"; an entry out of that order keeps
        // the flag it came with.
        for (int i=0;i<mList.size();i++)
        {
            if (i+1==mList.get(i).getId())
            {
                mList.get(i).setInstall(1== PreferencesUtils.getInt("market_application"+(i+1)));
            }
        }
        adapter.setList(mList);
    }
    @Override
    protected void initViews()
    {
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });

    }

    @Override
    public void onInstallClick(int position, ApplicationModel model) {
        // The flag is flipped before anything is sent, so the dialog text and the bitmask show the
        // new state; the download callbacks flip it back when they give up.
        model.setInstall(!model.isInstall());
        LoadingDialog.showLoading(ApplicationMarketActivity.this, model.isInstall() ? getString(R.string.yg_21_0831_02) : StringUtils.getString(R.string.yg_21_0831_03));
        if (null!=model.getAppId())
        {
            downloadRttApp(model);
        }else {
            // The dialog closes after a fixed 3 seconds, whatever the watch does, and the list is
            // then redrawn with the new flag.
            mBinding.mRecyclerView.postDelayed(() -> {
                LoadingDialog.dismissLoading();
                adapter.notifyDataSetChanged();
            }, 3000);
            int car = 0;
            int map = 0;
            int translate = 0;
            int call_record = 0;
            int phone_no_disturbing = 0;
            // Id n sets bit n-1 of the mask. For example, with ids 1 and 3 installed, car = 1 and
            // translate = 4, so 5 is sent. Ids outside 1 to 5 add nothing.
            for (int i=0;i<mList.size();i++)
            {
                switch (mList.get(i).getId())
                {
                    case 1:
                        car = mList.get(i).isInstall() ? 1 : 0;
                        break;
                    case 2:
                        map = mList.get(i).isInstall() ? 1 << 1 : 0;
                        break;
                    case 3:
                        translate = mList.get(i).isInstall() ? 1 << 2 : 0;
                        break;
                    case 4:
                        call_record = mList.get(i).isInstall() ? 1 << 3 : 0;
                        break;
                    case 5:
                        phone_no_disturbing = mList.get(i).isInstall() ? 1 << 4 : 0;
                        break;
                }
            }
            // The mask covers every entry, not only the toggled one, so the watch gets the whole
            // on/off state in one command.
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().marketInstall(2, car | map | translate | call_record | phone_no_disturbing));
            // Only the toggled entry is written back, keyed by its id, which is the key onResume
            // reads.
            PreferencesUtils.putInt("market_application"+model.getId(), model.isInstall() ? 1 : 0);
        }
    }

    @Override
    public void onItemClick(int position, ApplicationModel model)
    {
        // The detail page gets the model in its intent and does its own toggling there; onResume
        // here re-reads the saved flags on return.
        ApplicationTypeActivity.open(this,model);
    }


    /**
     * The app id names the download inside the OTA cache folder; the callbacks below decide
     * whether an install follows.
     */
    private void downloadRttApp(ApplicationModel applicationModel) {
        LogUtils.i(TAG, "开始下载-应用" + applicationModel.getApplicationName() +"开始下载-包名"+applicationModel.getAppId());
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
                    ToastUtils.showToast(getString(R.string.tip75));
                    // Flipping the flag back undoes the toggle made in onInstallClick.
                    applicationModel.setInstall(!applicationModel.isInstall());
                    LoadingDialog.dismissLoading();
                } else {
                    installRttApp(applicationModel);
                }
            }

            @Override
            public void onDownloadFail() {
                // A failed download also undoes the toggle and closes the dialog.
                ToastUtils.showToast(StringUtils.getString(R.string.deviceupdata_xiazaishibai));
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
