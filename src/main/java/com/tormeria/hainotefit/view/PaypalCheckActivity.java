/*
 * Sends the user to an external viewer for a PayPal payment page and checks the order with the
 * server when they come back. pay() starts the screen only with a non-empty url and orderNo,
 * initData reads them back, and initViews fires the ACTION_VIEW intent. Because onRestart runs
 * only after the activity was stopped, getPayResult runs on return and picks a server call from
 * PayModel's pay type. On success it posts a PayEvent and finishes; on failure a dialog offers
 * quitting, checking again or reopening the page.
 */
package com.tormeria.hainotefit.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.entity.PayModel;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.network.net.UserNet;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.temp.event.PayEvent;
import com.tormeria.common.temp.event.RefreshUserInfoEvent;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.common.work.IntegralTaskBiz;
import com.tormeria.commonui.dialog.LoadingDialog;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.module.temp.BleNet;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.biz.AutoInstallBiz;
import com.tormeria.hainotefit.databinding.ActivityPaypalcheckBinding;
import com.tormeria.hainotefit.view.dialog.PaypalResultDialog;

import org.greenrobot.eventbus.EventBus;

public class PaypalCheckActivity extends BaseActivity<BaseViewModel, ActivityPaypalcheckBinding> {
    private String url;
    private String orderNo;
    /**
     * The extras keys "url" and "orderNo" must match those read in initData. If either value is
     * empty, nothing starts and no message is shown.
     */
    public static void pay(Activity activity,String url,String orderNo){
        if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(orderNo)){
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            bundle.putString("orderNo",orderNo);
            Navigator.start(activity,PaypalCheckActivity.class,bundle);
        }
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void initViews() {
        // Any exception, such as a null url or no app able to open the link, is swallowed and
        // leaves this screen open with nothing shown.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch (Exception e){

        }
    }

    /**
     * Not called on first launch, so the result check only runs once the user returns from the
     * payment page, and every return triggers a new check.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getPayResult();
    }

    private void getPayResult(){

        // An empty or null pay type ends the check silently. A type other than DIAL, GUARDIAN or
        // VIP matches no case and also does nothing.
        String payType = PayModel.getInstance().getPayType();
        if (TextUtils.isEmpty(payType)){
            return;
        }
        switch (payType) {
            case "DIAL":
                LoadingDialog.showLoading(context, StringUtils.getString(R.string.tip_21_0602_liu_1));
                // DIAL confirms the order through BleNet. On success, the DialModel saved in
                // PayModel, if there is one, is queued for automatic install before the screen
                // finishes.
                new BleNet().syncOrder(orderNo, new BaseObserver<String>() {
                    @Override
                    public void onFail(int code, String msg) {
                        LoadingDialog.dismissLoading();
                        ToastUtils.showToast(msg);
                        showPaypalResultDialog(msg);
                    }

                    @Override
                    public void onSuccess(String dialRate) {
                        LoadingDialog.dismissLoading();
                        Toast.makeText(context, StringUtils.getString(R.string.tip_21_0202_05), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new PayEvent(1));
                        //安装表盘
                        DialModel dialModel = PayModel.getInstance().getDialModel();
                        if (dialModel != null) {
                            AutoInstallBiz.getInstance().enqueueDial(dialModel);
                        }
                        finish();
                    }
                });
                return;
            case "GUARDIAN":
                // GUARDIAN follows the same success and failure path as DIAL but installs nothing.
                new UserNet().guradPayCallback(orderNo, new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        LoadingDialog.dismissLoading();
                        Toast.makeText(context, StringUtils.getString(R.string.tip_21_0202_05), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new PayEvent(1));
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LoadingDialog.dismissLoading();
                        ToastUtils.showToast(msg);
                        showPaypalResultDialog(msg);
                    }
                });
                return;
            case "VIP":
                LoadingDialog.showLoading(context, getString(R.string.tip_21_0602_liu_1));
                // VIP saves the returned user and posts a user refresh only if a user is stored
                // afterwards. It then marks the integral task and posts the PayEvent before
                // finishing.
                new UserNet().membersPayed(orderNo, new BaseObserver<UserModel>() {
                    @Override
                    public void onSuccess(UserModel userModel) {
                        UserDao.saveUserByVip(userModel);
                        if (UserDao.getUser() != null) {
                            EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                        }
                        LoadingDialog.dismissLoading();
                        ToastUtils.showToast(getString(R.string.tip_21_0202_05));
                        IntegralTaskBiz.integralTaskDone(14);
                        EventBus.getDefault().post(new PayEvent(1));
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LoadingDialog.dismissLoading();
                        ToastUtils.showToast(msg);
                        showPaypalResultDialog(msg);
                    }
                });
                return;
        }
    }

    private void showPaypalResultDialog(String msg){
        // A dialog cannot be attached to the window of a finishing or destroyed activity, so a
        // late server reply skips it.
        if (isFinishing()||isDestroyed()){
            return;
        }
        PaypalResultDialog.showPaypalResultDialog(context, msg, new PaypalResultDialog.OnPaypalResultDialogCallBack() {
            @Override
            public void quit() {
                finish();
            }

            @Override
            public void checkPayResult() {
                // Runs the same pay-type switch again, asking the server once more with the same
                // orderNo.
                getPayResult();
            }

            @Override
            public void gotoPay() {
                // Reopens the original url the same way initViews does, and the next return goes
                // through onRestart again.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch (Exception e){

                }
            }
        });
    }
}
