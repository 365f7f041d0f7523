/*
 * Drives the user's own profile screen: a header with avatar, nickname, points and level taken
 * from the locally stored user, and a row of up to five medal images. initData registers for
 * events and seeds the medal list from the HTTP cache, then observes the view model's medal data.
 * loadData asks the view model for medals and sends grade and points requests; each successful
 * reply stores its result and redraws the header through showUserView. Every clickable view goes
 * through onViewClicked, which sends most taps to a login screen first when no user is logged in.
 * Page-timing events follow resume/pause and hide/show, and the event-bus registration made in
 * initData is undone in onDestroy.
 */
package com.tormeria.hainotefit.view.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseFragment;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.entity.AdModel;
import com.tormeria.common.network.entity.mine.MedalModel;
import com.tormeria.common.network.entity.user.GradeModel;
import com.tormeria.common.network.entity.user.UserIntegralInfo;
import com.tormeria.common.network.net.UserNet;
import com.tormeria.common.storage.HttpCacheManager;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.temp.event.RefreshUserInfoEvent;
import com.tormeria.common.utils.DateUtil;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.utils.ImageUtil;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.commponent.module.h5.H5Config;
import com.tormeria.commponent.module.manager.AdvManger;
import com.tormeria.feature.user.MyDataActivity;
import com.tormeria.feature.user.QrActivity;
import com.tormeria.feature.user.UserGradeActivity;
import com.tormeria.feature.user.exchangeCode.MyAssetsActivity;
import com.tormeria.feature.user.info.UserInfoActivity;
import com.tormeria.feature.user.medal.MedalActivity;
import com.tormeria.feature.user.medal.MedalDetailActivity;
import com.tormeria.feature.user.utils.MedalUtils;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.FragmentMineZhBinding;
import com.tormeria.hainotefit.view.app.help.EditHelpActivity;
import com.tormeria.hainotefit.view.app.setting.AboutActivity;
import com.tormeria.hainotefit.view.app.setting.SettingActivity;
import com.tormeria.hainotefit.view.user.login.ui.LoginActivity;
import com.tormeria.hainotefit.view.user.rank.RankActivity;
import com.tormeria.hainotefit.widget.HeaderFloatBehavior;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MineViewModel supplies the medal data and FragmentMineZhBinding the views; mViewModel, mBinding
 * and mContext are not declared here and come from BaseFragment.
 */
public class ZhMineFragment extends BaseFragment<MineViewModel, FragmentMineZhBinding> {
    private static final String TAG = "ZhMineFragment";

    private TranslateAnimation translateAniShow;
    private TranslateAnimation translateAniHide;
    /**
     * Read by both showMedalList, which draws its first five entries, and onViewClicked, which
     * opens the entry matching the tapped slot, so both always see the same list.
     */
    private List<MedalModel.MedalListBean> medalList;
    private boolean animationShow = false;
    private boolean animationHide = false;
    private AdModel myAdModel;

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy; EventBus throws if the same subscriber is
        // registered twice, so initData must run only once between those two points.
        EventBus.getDefault().register(this);
        // Seeds the list from the cache so the first showUserView on resume can draw medals before
        // the network reply arrives.
        medalList = HttpCacheManager.getMedalList();
        // With this fragment as the lifecycle owner, updates arrive only while it is active. A
        // null model keeps the current list, cached or earlier, and just redraws it. A non-null
        // model replaces it, and a model whose list is null or empty hides the medal row.
        mViewModel.getMineMedal().observe(this, medalModel -> {
            if (medalModel == null) {
                showMedalList();
            } else {
                medalList = medalModel.getList();
                showMedalList();
            }
        });
    }

    @Override
    public void initViews() {
        LogUtils.i(TAG, "initViews");
        mBinding.mineItemLayout.tv4.setText(StringUtils.getString(R.string.tip_21_0116_3));

        initListener();

        AdvManger.Companion.getInstance().loadData(mContext, 20);

        // Changing the nickname changes the width of the name block, so the floating header has to
        // recompute its position after each text change.
        mBinding.mineHeaderLayout.userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cast requires the container to be a direct child of a CoordinatorLayout; any
                // other parent would make it throw ClassCastException.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mBinding.mineHeaderLayout.container
                        .getLayoutParams();
                HeaderFloatBehavior behavior = (HeaderFloatBehavior) layoutParams.getBehavior();
                // Posting defers the recompute until after the next layout pass, so the behavior
                // measures the name at its new size.
                mBinding.mineHeaderLayout.nameLayout.post(() -> {
                    // getBehavior returns null when no behavior is attached to the container, and
                    // then the header is left where it is.
                    if (behavior != null) {
                        behavior.onDependentViewChanged(mBinding.coordinator,
                                mBinding.mineHeaderLayout.container, mBinding.scrollingHeader);
                    }
                });
            }
        });


    }

    /**
     * Switching fragments with hide/show does not call onResume or onPause, so page timing is
     * started and ended here instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            PageEventManager.get().onPageEnd(PageEventConstants.PAGE_MINE);
        } else {
            PageEventManager.get().onPageStart(PageEventConstants.PAGE_MINE);
        }
    }


    /**
     * Each resume redraws the header from the stored user and starts page timing; onPause ends it.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUserView();
        // The isHidden check keeps timing from starting for a fragment that resumes while it is
        // hidden; onHiddenChanged starts it later.
        if (!isHidden()) PageEventManager.get().onPageStart(PageEventConstants.PAGE_MINE);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_MINE);
    }

    /**
     * The view-model call and the three requests run independently and their replies can come back
     * in any order; each success path redraws from the stored user.
     */
    @Override
    public void loadData() {
        mViewModel.getMineMedalList();

        // The grade reply is written to the HTTP cache as JSON, and today's date is stored as a
        // day-precision string. The header is then redrawn, although showUserView reads the level
        // from the stored user, not from this cached grade.
        new UserNet().getGrade(1, new BaseObserver<GradeModel>() {
            @Override
            public void onSuccess(GradeModel data) {// 缓存
                HttpCacheManager.saveHttpCache("user/auth/grade/getgradeInfo/1", new Gson().toJson(data));
                PreferencesUtils.putString("user_level_time_str", DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd"));
                showUserView();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed grade request only shows the server message; the earlier cache and date
                // entries are left as they were.
                ToastUtils.showToast(msg);
            }
        });

        new UserNet().getUserIntegralInfo(new BaseObserver<UserIntegralInfo>() {
            @Override
            public void onSuccess(UserIntegralInfo data) {
                // The points data is merged into the stored user first, so every later read of
                // UserDao.getUser, including the one below, sees the new score.
                UserDao.saveUserByIntegral(data);
                UserModel loginUser = UserDao.getUser();
                if (loginUser != null) {
                    // This fragment also subscribes to this event, so a logged-in user gets the
                    // header redrawn once by the event and once by the direct call below; other
                    // subscribers are told as well.
                    EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                }
                showUserView();
            }
        });
        // This request has no callback here, so nothing on this screen responds to its result.
        new UserNet().canGetMembersUserInfo();
    }

    /**
     * Every listener points at the one onViewClicked method, which tells the views apart by id; a
     * new clickable view needs both a line here and a case there.
     */
    private void initListener() {
        mBinding.mineHeaderLayout.ivIcon.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.llMedal.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.ivImage1.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.ivImage2.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.ivImage3.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.ivImage4.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.ivImage5.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.llMyData.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.llMyRank.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.llMyAssets.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.llMyIssue.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.llMySetting.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.llMySuggest.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.llMyAbout.setOnClickListener(this::onViewClicked);
        mBinding.mineHeaderLayout.userName.setOnClickListener(this::onViewClicked);
        mBinding.mineHeaderLayout.ivQrCode.setOnClickListener(this::onViewClicked);
        mBinding.mineHeaderLayout.llMyIntegral.setOnClickListener(this::onViewClicked);
        mBinding.mineHeaderLayout.llMyGrade.setOnClickListener(this::onViewClicked);
        mBinding.mineItemLayout.llHelpCs.setOnClickListener(this::onViewClicked);
    }

    private void showUserView() {
        // Network callbacks can arrive after the fragment is detached; without this guard the
        // image loads and view updates would run with no host activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        UserModel loginUser = UserDao.getUser();
        // When logged out, only the avatar and name are reset, to a default image and a
        // placeholder string; the medal, points and level views keep whatever they last showed.
        if (loginUser == null) {
            ImageUtil.load(getActivity(), R.drawable.image_default_avatar, mBinding.mineHeaderLayout.ivIcon);
            mBinding.mineHeaderLayout.userName.setText(getString(R.string.tip6));
        } else {
            ImageUtil.load(getActivity(), loginUser.getAvatar(), mBinding.mineHeaderLayout.ivIcon);
            mBinding.mineHeaderLayout.userName.setText(loginUser.getNickname());
            // Medals are redrawn only for a logged-in user; the observer in initData also redraws
            // them on its own.
            showMedalList();
            mBinding.mineHeaderLayout.tvIntegral.setText(String.valueOf(loginUser.getIntegralScore()));
            // The level is shown after a literal prefix, so level 3 is displayed as "lv3".
            mBinding.mineHeaderLayout.tvGrade.setText("lv" + loginUser.getLevelNum());
        }
    }


    /**
     * Slot n is visible only when the list holds at least n entries. For example, 3 medals show
     * images 1 to 3 and hide 4 and 5, and entries past the fifth are never drawn. A null or empty
     * list hides both the row and its content area.
     */
    private void showMedalList() {
        if (medalList == null || medalList.isEmpty()) {
            mBinding.mineItemLayout.llMedal.setVisibility(View.GONE);
            mBinding.mineItemLayout.llMedalContent.setVisibility(View.GONE);
        } else {
            mBinding.mineItemLayout.llMedal.setVisibility(View.VISIBLE);
            mBinding.mineItemLayout.llMedalContent.setVisibility(View.VISIBLE);
            if (medalList.size() >= 1) {
                mBinding.mineItemLayout.ivImage1.setVisibility(View.VISIBLE);
                // A drawable from MedalUtils is preferred; only when it returns null is the
                // model's own getMedalImage value loaded.
                Object medalDrawable = MedalUtils.getMedalDrawable(mContext, medalList.get(0));
                ImageUtil.load(getActivity(), medalDrawable == null ? medalList.get(0).getMedalImage() : medalDrawable, mBinding.mineItemLayout.ivImage1);
            } else {
                mBinding.mineItemLayout.ivImage1.setVisibility(View.GONE);
            }
            if (medalList.size() >= 2) {
                mBinding.mineItemLayout.ivImage2.setVisibility(View.VISIBLE);
                Object medalDrawable = MedalUtils.getMedalDrawable(mContext, medalList.get(1));
                ImageUtil.load(getActivity(), medalDrawable == null ? medalList.get(1).getMedalImage() : medalDrawable, mBinding.mineItemLayout.ivImage2);
            } else {
                mBinding.mineItemLayout.ivImage2.setVisibility(View.GONE);
            }
            if (medalList.size() >= 3) {
                mBinding.mineItemLayout.ivImage3.setVisibility(View.VISIBLE);
                Object medalDrawable = MedalUtils.getMedalDrawable(mContext, medalList.get(2));
                ImageUtil.load(getActivity(), medalDrawable == null ? medalList.get(2).getMedalImage() : medalDrawable, mBinding.mineItemLayout.ivImage3);
            } else {
                mBinding.mineItemLayout.ivImage3.setVisibility(View.GONE);
            }
            if (medalList.size() >= 4) {
                mBinding.mineItemLayout.ivImage4.setVisibility(View.VISIBLE);
                Object medalDrawable = MedalUtils.getMedalDrawable(mContext, medalList.get(3));
                ImageUtil.load(getActivity(), medalDrawable == null ? medalList.get(3).getMedalImage() : medalDrawable, mBinding.mineItemLayout.ivImage4);
            } else {
                mBinding.mineItemLayout.ivImage4.setVisibility(View.GONE);
            }
            if (medalList.size() >= 5) {
                mBinding.mineItemLayout.ivImage5.setVisibility(View.VISIBLE);
                Object medalDrawable = MedalUtils.getMedalDrawable(mContext, medalList.get(4));
                ImageUtil.load(getActivity(), medalDrawable == null ? medalList.get(4).getMedalImage() : medalDrawable, mBinding.mineItemLayout.ivImage5);
            } else {
                mBinding.mineItemLayout.ivImage5.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each case in the switch names one destination screen, and several ids share a case. In the
     * guarded cases a logged-out user is sent to LoginActivity and the method returns, so the
     * target screen is never opened. About, personal data, suggestions and settings open without
     * that check.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The header avatar and nickname both open the profile editor for a logged-in user.
            case R.id.ivAvatar:
            case R.id.ivIcon:
            case R.id.tvName:
            case R.id.userName:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.start(mContext, UserInfoActivity.class);
                break;
                //关于
            case R.id.ll_about:
            case R.id.ll_my_about:
                Navigator.start(mContext, AboutActivity.class);
                break;
            //个人数据资料
            case R.id.ll_data:
            case R.id.ll_my_data:
                Navigator.start(mContext, MyDataActivity.class);
                break;
            case R.id.ll_user:
            // This item opens the same profile screen as the avatar, under the same login check.
            case R.id.ll_my_issue:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.start(mContext, UserInfoActivity.class);
                break;
            case R.id.ll_issue:
            case R.id.ll_my_suggest:
                Navigator.start(mContext, EditHelpActivity.class);
                break;
            case R.id.ll_my_assets:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.start(mContext, MyAssetsActivity.class);
                break;
            case R.id.ll_my_rank:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.start(mContext, RankActivity.class);
                break;
            case R.id.ll_setting:
            case R.id.ll_my_setting:
                Navigator.start(mContext, SettingActivity.class);
                break;
            case R.id.ll_medal:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.start(mContext, MedalActivity.class);
                break;
            // The slot index is checked again because the list can change after the slots were
            // drawn. If the entry is missing, the tap goes to the medal row, which opens the full
            // medal list; otherwise that medal is passed to the detail screen under the key
            // "MedalListBean", so the bean must stay Serializable.
            case R.id.iv_image1:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                if (medalList == null || medalList.size() < 1) {
                    mBinding.mineItemLayout.llMedal.callOnClick();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MedalListBean", medalList.get(0));
                    Navigator.start(mContext, MedalDetailActivity.class, bundle);
                }
                break;
            case R.id.iv_image2:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                if (medalList == null || medalList.size() < 2) {
                    mBinding.mineItemLayout.llMedal.callOnClick();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MedalListBean", medalList.get(1));
                    Navigator.start(mContext, MedalDetailActivity.class, bundle);
                }
                break;
            case R.id.iv_image3:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                if (medalList == null || medalList.size() < 3) {
                    mBinding.mineItemLayout.llMedal.callOnClick();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MedalListBean", medalList.get(2));
                    Navigator.start(mContext, MedalDetailActivity.class, bundle);
                }
                break;
            case R.id.iv_image4:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                if (medalList == null || medalList.size() < 4) {
                    mBinding.mineItemLayout.llMedal.callOnClick();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MedalListBean", medalList.get(3));
                    Navigator.start(mContext, MedalDetailActivity.class, bundle);
                }
                break;
            case R.id.iv_image5:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                if (medalList == null || medalList.size() < 5) {
                    mBinding.mineItemLayout.llMedal.callOnClick();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MedalListBean", medalList.get(4));
                    Navigator.start(mContext, MedalDetailActivity.class, bundle);
                }
                break;
            case R.id.iv_qr_code:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.start(mContext, QrActivity.class);
                break;
            case R.id.ll_help_cs:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
				// The locale is a fixed value appended as a query parameter of the help page
				// address.
				String locale = "en";
            	String url = "https://help.example/h5/faqIndex?locale=" + locale;
                // The help page opens in the H5 service with a localized title and icon, and
                // EditHelpActivity is given as its jump class.
                ServiceManager.getH5Service().open(mContext, new H5Config.Builder().setTitle(mContext.getString(R.string.help_bangzhuyufankui))
                        .setUrl(url).setTitleImg(R.drawable.icon_help_cs).setJumpClass(EditHelpActivity.class).build());
            	break;
            // Points and grade are header entries, so like the other account screens they need a
            // logged-in user.
            case R.id.ll_my_integral:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.start(mContext, IntegrationActivity.class);
                break;
            case R.id.ll_my_grade:
                if (!UserDao.hasLogin()) {
                    Navigator.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.start(mContext, UserGradeActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * MAIN thread mode runs the handler on the UI thread even when the event is posted from a
     * network callback, so it can update views directly. Only type 1 triggers a redraw, and any
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfoEvent(RefreshUserInfoEvent event) {
        if (event.getType() == 1) {
            showUserView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, paired with the register call in initData, keeps the bus from
        // holding this destroyed fragment or calling it again.
        EventBus.getDefault().unregister(this);
    }
}
