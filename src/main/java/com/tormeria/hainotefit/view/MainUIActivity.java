/*
 * Hosts the app's main tab screen: a ViewPager2 of prebuilt fragments with swiping turned off,
 * tied to a TabLayout whose custom tab views are chosen by position. An optional discover page is
 * shown or left out depending on a value read from SPUtils. The screen also owns the entry points
 * for scanning a QR code and adding a device; both check BLE support and request permissions
 * before acting. The scan result comes back through a launcher registered in initData and is
 * passed to QRHandler, and the back key needs a second press within 2000 ms to close the screen.
 */
package com.tormeria.hainotefit.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.permissions.PermissionGroup;
import com.tormeria.common.permissions.PermissionsManager;
import com.tormeria.common.storage.AppConfigManager;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.utils.BleUtils;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.dialog.CommonBottomTipDialog;
import com.tormeria.commonui.dialog.CommonTipDialog;
import com.tormeria.commonui.dialog.HomeTopDialog;
import com.tormeria.commonui.utils.CommonUtil;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.commponent.module.data.HiDataManager;
import com.tormeria.commponent.module.temp.QRHandler;
import com.tormeria.hainotefit.FlavorAdapter;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityMainBinding;
import com.tormeria.hainotefit.databinding.ItemMainTabBinding;
import com.tormeria.hainotefit.headset.activity.HeadsetActivity;
import com.tormeria.hainotefit.view.device.home.DeviceHomeFragment;
import com.tormeria.hainotefit.view.home.HomePageFragment;
import com.tormeria.hainotefit.view.qr.MyCaptureActivity;
import com.tormeria.hainotefit.view.sport.TabSportFragment;
import com.tormeria.hainotefit.view.user.ZhMineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc  em.....就当作MainActivity吧
 */
@SuppressWarnings("unchecked")
public class MainUIActivity extends BaseActivity<BaseViewModel, ActivityMainBinding> {



    /**
     * Built by FlavorAdapter and kept as a plain Fragment; it stays null when hasDiscover() is
     * false during initViews.
     */
    protected Fragment discoverFragment;
    protected HomePageFragment homeFragment;
    protected TabSportFragment sportFragment;
    protected ZhMineFragment mineFragment;
    protected DeviceHomeFragment deviceFragment;

    /**
     * Time in milliseconds of the last back-key press; it starts at 0, so the first press always
     * lands in the toast branch.
     */
    private long exitTime;
    /**
     * Used by scanQr to start the capture screen; its callback hands the returned ActivityResult
     * to QRHandler.
     */
    private ActivityResultLauncher<Intent> mQrLauncher;


    /**
     * Sets the data manager's uid only when a stored user exists, then registers the QR result
     * launcher. androidx requires registerForActivityResult to be called before the activity is
     * started, so this registration cannot move into a click handler.
     */
    @Override
    protected void initData() {
        UserModel user = UserDao.getUser();
        //初始化当前用户id
        if (user != null) {
            HiDataManager.INSTANCE.setUid(user.getUid());
        }

        mQrLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            QRHandler.analysis(context, result);
        });

    }


    @Override
    public void initViews() {
        // List order sets the page index: 0 home, 1 sport, (2 discover,) then device and mine. The tab strategy
        // below labels the tabs by these same positions, so the two must change together.
        List<Fragment> fragments = new ArrayList<>();
        homeFragment = new HomePageFragment();
        sportFragment = new TabSportFragment();
        fragments.add(homeFragment);
        fragments.add(sportFragment);
        fragments.add(deviceFragment = new DeviceHomeFragment());
        fragments.add(mineFragment = new ZhMineFragment());
        if (hasDiscover()) {
            fragments.add(2, discoverFragment = FlavorAdapter.getDiscoverFragment());
        }

        // Every page, four or five of them, is within 4 of any current page, so all of them stay
        // created and switching tabs keeps their state.
        mBinding.viewPage.setOffscreenPageLimit(4);
        // Swiping is disabled, so the page only changes through the TabLayout.
        mBinding.viewPage.setUserInputEnabled(false);
        // The adapter returns the instances built above rather than new ones, and its count
        // follows the list, 4 or 5.
        mBinding.viewPage.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

        // The two booleans turn autoRefresh on and smoothScroll off, so a tab tap jumps straight
        // to its page instead of scrolling through the pages between. The strategy must match the
        // list layout: with discover present, position 2 is discover and device and mine move to 3
        // and 4.
        new TabLayoutMediator(mBinding.tabLayout, mBinding.viewPage, true, false,
                hasDiscover() ? createHasDiscoverTab() : createNotDiscoverTab())
                .attach();
    }

    /**
     * Reads the int under "android_youtube_switches" from the default SPUtils store on every call.
     * A missing key counts as 1, so the discover page is shown unless a value other than 1 is
     * stored. initViews calls this twice, once for the fragment list and once for the tab
     * strategy.
     */
    public boolean hasDiscover () {
        return SPUtils.getInstance().getInt("android_youtube_switches", 1) == 1;
    }

    private TabLayoutMediator.TabConfigurationStrategy createHasDiscoverTab() {
        // Positions 0 to 4 map to the five pages in list order; any other position gets no custom
        // view.
        return (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setCustomView(createItemView(R.string.main_shouye, R.drawable.selector_item_home));
                    break;
                case 1:
                    tab.setCustomView(createItemView(R.string.main_yundong, R.drawable.selector_item_sport));
                    break;
                case 2:
                    tab.setCustomView(createItemView(R.string.main_faxian, R.drawable.selector_item_find));
                    break;
                case 3:
                    tab.setCustomView(createItemView(R.string.tip_21_0113_1, R.drawable.selector_item_device));
                    break;
                case 4:
                    tab.setCustomView(createItemView(R.string.main_wode, R.drawable.selector_item_my));
                    break;
            }
        };
    }

    /**
     * Matches the other strategy minus the discover entry, so device sits at 2 and mine at 3.
     */
    private TabLayoutMediator.TabConfigurationStrategy createNotDiscoverTab() {
        return (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setCustomView(createItemView(R.string.main_shouye, R.drawable.selector_item_home));
                    break;
                case 1:
                    tab.setCustomView(createItemView(R.string.main_yundong, R.drawable.selector_item_sport));
                    break;
                case 2:
                    tab.setCustomView(createItemView(R.string.tip_21_0113_1, R.drawable.selector_item_device));
                    break;
                case 3:
                    tab.setCustomView(createItemView(R.string.main_wode, R.drawable.selector_item_my));
                    break;
            }
        };
    }

    /**
     * Inflates a fresh tab layout on each call with no parent, sets its label and icon, and
     * returns the root for setCustomView.
     */
    private View createItemView(@StringRes int resId, @DrawableRes int speIcon) {
        ItemMainTabBinding tabLayoutBinding = ItemMainTabBinding.inflate(getLayoutInflater());
        tabLayoutBinding.text.setText(resId);
        tabLayoutBinding.icon.setImageResource(speIcon);
        return tabLayoutBinding.getRoot();
    }

    /**
     * Only the back key gets special handling. A press more than 2000 ms after the previous one
     * shows a toast, and a press within 2000 ms finishes the activity. Example: presses at t=50000
     * and t=51500 are 1500 apart, so the second one finishes; a press at t=54000 after one at
     * t=51000 is 3000 apart and only toasts.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long time = System.currentTimeMillis();
            if (time - exitTime > 2000) {
                ToastUtils.showToast(StringUtils.getString(R.string.tip7));

            } else {
                finish();
            }
            // exitTime is updated on every back press, including the one that shows the toast, so
            // the window is always measured from the latest press.
            exitTime = time;
        }
        return false;


    }



    /**
     * Menu item order fixes the indices the callback switches on: 0 starts the QR scan, and 1 logs
     * the add-device event and runs addDevice.
     */
    public void showMenuDialog() {
        List<HomeTopDialog.MenuBean> menuList = new ArrayList<>();
        menuList.add(new HomeTopDialog.MenuBean(getString(R.string.tip_21_1203_01), R.drawable.ic_scan));
        menuList.add(new HomeTopDialog.MenuBean(getString(R.string.device_tianjiashebei), R.drawable.ic_device_add_black));

        new HomeTopDialog(context, menuList, position -> {
            switch (position) {
                case 0:
                    scanQr();
                    break;
                case 1:
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_ADD_DEVICE);
                    addDevice();
                    break;
            }
        }).showMenuDialog();
    }

    /**
     * Stops with a toast when the phone lacks BLE, then asks for camera and BLE permissions
     * together before any Bluetooth check.
     */
    private void scanQr() {
        if (!BleUtils.isSupportBle()) {
            ToastUtils.showToast(getString(R.string.tip14));
            return;
        }

        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                // When Bluetooth is off, this branch only tries to turn it on and toasts if
                // openBle returns false. The scanner is not launched here, so the user has to
                // choose scan again.
                if (!BleUtils.isBlueEnable()) {
                    if (!BleUtils.openBle(context)) {
                        ToastUtils.showToast(context.getString(R.string.device_not_open_tip));
                    }
                } else {
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_DEVICE_SCAN);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.device_tianjiashebei));
                    Intent intent = new Intent(context, MyCaptureActivity.class);
                    intent.putExtras(bundle);
                    // The result is handled by the callback registered in initData, not here.
                    mQrLauncher.launch(intent);
                }
            }

            @Override
            public void onDenied() {
                CommonTipDialog.showPermissionsTip(context, null);
            }
        }, new PermissionGroup.MultipleBuild().append(PermissionGroup.CAMERA_PERMISSIONS).append(PermissionGroup.BLE_PERMISSIONS).build());
    }

    /**
     * 添加设备
     */
    public void addDevice() {
        // Unlike scanQr, this requests only BLE permissions, and location services must be on
        // before the Bluetooth state is checked. With location off, the user gets the settings
        // dialog instead.
        if (!BleUtils.isSupportBle()) {
            ToastUtils.showToast(StringUtils.getString(R.string.tip14));
            return;
        }

        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                if (CommonUtil.isOpenGPS(context)) {
                    if (!BleUtils.isBlueEnable()) {
                        if (!BleUtils.openBle(context)) {
                            ToastUtils.showToast(context.getString(R.string.device_not_open_tip));
                        }
                    } else {
                        // Opens the connect page by route string through Navigator.
                        Navigator.start(context, "/devicePage/connect");
                    }
                } else {
                    showOpenGpsDialog();
                }
            }

            @Override
            public void onDenied() {
                CommonTipDialog.showPermissionsTip(context, null);
            }
        }, PermissionGroup.BLE_PERMISSIONS);
    }

    /**
     * Two button labels are passed, and the registered callback opens the system location settings
     * screen.
     */
    private void showOpenGpsDialog() {
        String[] select = {getString(R.string.tip40), getString(R.string.tip33)};
        CommonBottomTipDialog dialog = new CommonBottomTipDialog(context, getString(R.string.tip32), getString(R.string.tip_0925_1), select);
        dialog.setCallBack(() -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        dialog.show();
    }


    /**
     * 耳机切页面弹窗
     */
    private void showSelectHeadsetDialog() {
        String[] select = {getString(R.string.dialog_quxiao), getString(R.string.dialog_queding)};
        CommonBottomTipDialog dialog = new CommonBottomTipDialog(context, getString(R.string.tip89), getString(R.string.isCutoverEarphoneScenes), select);
        // On confirmation it sets the headset flag and disconnects the current device before
        // starting HeadsetActivity, then finishes this screen so the main UI is not kept
        // underneath.
        dialog.setCallBack(() -> {
            AppConfigManager.setHeadset(true);
            ServiceManager.getDeviceService().disconnectDevice();
            Navigator.start(context, HeadsetActivity.class);
            finish();
        });
        dialog.show();
    }


}
