/*
 * loadData finds the watch by its mac, fetches that watch's dial list through BleNet and picks the
 * entry whose id matches the extra. It then stamps the mac on that entry, fills in the price and
 * the button label, and enables the button. EventBus is registered in initViews and unregistered
 * in onDestroy. OTA events are matched to this dial by object identity.
 */
package com.tormeria.hainotefit.view.device.dial;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.PayModel;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.network.entity.device.DialOrderModel;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.temp.event.OTAEvent;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commponent.module.temp.BleNet;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.biz.AutoInstallBiz;
import com.tormeria.hainotefit.databinding.ActivityDialDetailBinding;
import com.tormeria.hainotefit.view.PaypalCheckActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * One dial of the watch's list (extras id, mac): a free dial is queued for install; a priced one is
 * ordered on the server and paid through PaypalCheckActivity, which installs it once paid. The
 * install's progress and result on the watch show on the button.
 */
public class DialDetailActivity extends BaseActivity<BaseViewModel, ActivityDialDetailBinding> {
    /**
     * Set only in loadData's callback; null until the matching dial arrives.
     */
    private DialModel dial;

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        // The button stays disabled until the dial is found, so the click handler never sees a
        // null dial.
        mBinding.btnBuy.setEnabled(false);
        mBinding.btnBuy.setOnClickListener(v -> {
            // A zero or negative price counts as free and skips ordering.
            if (dial.getPrice() <= 0) {
                AutoInstallBiz.getInstance().enqueueDial(dial);
                return;
            }
            RetrofitManager.Companion.getInstance().apiDevice().createDialOrder(dial.getId())
                    .compose(NetworkScheduler.INSTANCE.compose())
                    .subscribe(new BaseObserver<DialOrderModel>() {
                        @Override
                        public void onSuccess(DialOrderModel order) {
                            // The pay type and the dial go into the PayModel singleton before the
                            // payment page opens.
                            PayModel.getInstance().setPayType("DIAL");
                            PayModel.getInstance().setDialModel(dial);
                            PaypalCheckActivity.pay(DialDetailActivity.this, order.getPayUrl(), order.getOrderNo());
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // The server's message is shown as it is.
                            ToastUtils.showToast(msg);
                        }
                    });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOTAEvent(OTAEvent event) {
        // Reference comparison: only events carrying this exact DialModel instance update the
        // button.
        if (dial == null || event.getObject() != dial) return;
        // Only these three exact type strings change the label; any other type is ignored. The
        // progress value is formatted into the installing text.
        if ("正在OTA".equals(event.getType())) {
            mBinding.btnBuy.setText(getString(R.string.dial_installing, event.getProgress()));
        } else if ("OTA成功".equals(event.getType())) {
            mBinding.btnBuy.setText(R.string.dial_installed);
        } else if ("OTA失败".equals(event.getType())) {
            mBinding.btnBuy.setText(R.string.dial_install_failed);
        }
    }

    @Override
    protected void loadData() {
        String mac = getIntent().getStringExtra("mac");
        String id = getIntent().getStringExtra("id");
        DeviceModel device = DeviceDao.getDevice(mac);
        // With an unknown mac nothing is fetched, and the button stays disabled with its default
        // text.
        if (device == null) {
            return;
        }
        new BleNet().getDialShow(device, new BaseObserver<List<DialModel>>() {
            @Override
            public void onSuccess(List<DialModel> list) {
                for (DialModel model : list) {
                    // Ids are compared as strings because the extra is a string. If nothing
                    // matches, the button stays disabled; if several match, the last one wins.
                    if (String.valueOf(model.getId()).equals(id)) {
                        model.setMac(mac);
                        dial = model;
                        // A free dial shows no price text.
                        mBinding.tvPrice.setText(model.getPrice() > 0 ? "$" + model.getPrice() : "");
                        mBinding.btnBuy.setText(model.getPrice() > 0 ? R.string.dial_buy : R.string.dial_install);
                        mBinding.btnBuy.setEnabled(true);
                    }
                }
            }
        });
    }
}
