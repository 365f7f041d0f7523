/*
 * Shows three pages of ValidNormalFragment, created with modes 1, 2 and 3, in a ViewPager2 tied to
 * a tab bar, with an ad article list and a course fragment below. initData builds the pages from
 * the "lastTime" extra and sets up the pager, tabs and list. initViews sets up the title bar, the
 * enter transition and its callbacks. addObserve fills the list when the view model delivers ad
 * data, and loadData asks for that data and refreshes the course fragment. The title bar menu,
 * once file permission is granted, shares a snapshot of the current page or opens one of two other
 * screens with type 10010.
 */
package com.tormeria.feature.health.valid

import android.content.res.ColorStateList
import android.os.Bundle
import android.transition.Explode
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.permissions.PermissionsManager
import com.tormeria.commonui.MyTitleBar
import com.tormeria.commonui.ad.ListAdAdapter
import com.tormeria.commonui.dialog.CommonTipDialog
import com.tormeria.commonui.dialog.HomeTopDialog
import com.tormeria.commonui.utils.ImageUtils
import com.tormeria.commponent.Navigator
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.bi.PageEventConstants
import com.tormeria.commponent.module.bi.PageEventManager
import com.tormeria.commponent.module.course.HomeCourseFragment
import com.tormeria.commponent.module.h5.H5Config
import com.tormeria.feature.health.R
import com.tormeria.feature.health.databinding.ActivityValidBinding
import com.tormeria.feature.health.info.HealthInfoActivity
import com.tormeria.feature.health.total.HealthTotalActivity
import com.tormeria.feature.health.viewmodel.HealthBaseViewModel

/**
 * The menu and expand handlers look up the current page in fragments, so they need initData to
 * have run first.
 */
class ValidActivity : BaseActivity<HealthBaseViewModel, ActivityValidBinding>() {

    /**
     * Indexed by pager position. The mediator keeps the selected tab position equal to that
     * position, so handlers use the tab position as the index.
     */
    lateinit var fragments: Array<ValidNormalFragment>

    private val mAdapter = ListAdAdapter()

    /**
     * Stored in seconds. It is read once from the intent and passed unchanged to every page.
     */
    private var lastTime = 0L

    override fun initData() {
        // When the extra is missing, the current time is converted from milliseconds to seconds,
        // so 1,700,000,000,000 ms becomes 1,700,000,000.
        lastTime = intent.getLongExtra("lastTime", System.currentTimeMillis() / 1000)
        // Week, month and year views. After recreation the pager keeps the pages the fragment
        // manager restored (tags f0 to f2), so those are taken instead of new ones.
        fragments = arrayOf<ValidNormalFragment>(
            mFragmentManager.findFragmentByTag("f0") as ValidNormalFragment? ?: ValidNormalFragment.newInstance(lastTime, 1),
            mFragmentManager.findFragmentByTag("f1") as ValidNormalFragment? ?: ValidNormalFragment.newInstance(lastTime, 2),
            mFragmentManager.findFragmentByTag("f2") as ValidNormalFragment? ?: ValidNormalFragment.newInstance(lastTime, 3),
        )

        // A limit of 3 covers every page, so the pager keeps all three pages alive instead of
        // destroying off-screen ones.
        mBinding.viewPage.offscreenPageLimit = 3
        // Swiping is turned off, so the page changes only when a tab is tapped.
        mBinding.viewPage.isUserInputEnabled = false

        // createFragment hands back the instances held in the array. The objects in the pager are
        // therefore the same ones the menu and expand handlers call.
        mBinding.viewPage.adapter = object : FragmentStateAdapter(this@ValidActivity) {
            override fun createFragment(position: Int): Fragment =
                fragments[position]
            override fun getItemCount(): Int = fragments.size
        }

        // With autoRefresh set to true, the tabs are rebuilt if the adapter's data changes. With
        // smoothScroll set to false, tapping a tab jumps to the page without animating.
        TabLayoutMediator(
            mBinding.tabLayout,
            mBinding.viewPage,
            true,
            false
        ) { tab, i ->
            when (i) {
                0 -> tab.setText(R.string.pilao_zhou)
                1 -> tab.setText(R.string.pilao_yue)
                2 -> tab.setText(R.string.pilao_nian)
            }
        }.attach()

        // A transparent ripple hides the tap highlight on the tabs.
        mBinding.tabLayout.tabRippleColor =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.transparent))

        mBinding.rvAdv.layoutManager = LinearLayoutManager(context)
        mBinding.rvAdv.adapter = mAdapter

        // Each tap logs an event and then opens the item's infoUrl in the H5 service, with
        // infoTitle as the page title.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            PageEventManager.get()
                .onEventMessage(PageEventConstants.EVENT_HOME_METRE_ARTICLE_DETAIL)
            val data = mAdapter.getItem(position)
            ServiceManager.getH5Service().open(
                context, H5Config.Builder()
                    .setTitle(data.infoTitle)
                    .setUrl(data.infoUrl)
                    .build()
            )
        }
    }

    override fun initViews() {
        mBinding.mTopBar.setTitle(getString(R.string.youxiaohuodong))
        mBinding.mTopBar.setStatusBarColor(ContextCompat.getColor(context, R.color.transp))
        mBinding.tvAdv.text = getString(R.string.tip_21_0622_liu_4)

        window.setEnterTransition(Explode().setDuration(300L))

        initListener()
    }

    override fun addObserve() {
        // Each emission replaces the whole list and makes the list and its heading visible.
        // Nothing here hides them again, so an empty list still shows the heading.
        mViewModel.adListData.observe(this) {
            mAdapter.setList(it)
            mBinding.rvAdv.visibility = View.VISIBLE
            mBinding.tvAdv.visibility = View.VISIBLE
        }
    }

    /**
     * The course fragment is refreshed only if the layout contains one. When the lookup returns
     * null, the safe call skips the refresh.
     */
    override fun loadData() {
        mViewModel.queryAd("17")

        (mFragmentManager.findFragmentById(R.id.homeCourseFragment) as HomeCourseFragment?)?.refresh(
            "1",
        )
    }

    fun initListener() {
        mBinding.mTopBar.callBack = object : MyTitleBar.OnTopBarCallBack {
            override fun onClickBack() {
                // This plays the reverse of the Explode enter transition before the activity
                // closes.
                finishAfterTransition()
            }

            override fun onClickMenu() {
                // The menu opens only after file permission is granted, since sharing saves an
                // image file. If permission is denied, a tip dialog is shown instead.
                PermissionsManager.queryFilePermission(object : PermissionsManager.Callback {
                    override fun onGranted() {
                        val menus = mutableListOf<HomeTopDialog.MenuBean>()
                        menus.add(HomeTopDialog.MenuBean(getString(R.string.fenxiang), 0))
                        menus.add(HomeTopDialog.MenuBean(getString(R.string.all_data), 0))
                        menus.add(HomeTopDialog.MenuBean(getString(R.string.explain), 0))
                        HomeTopDialog(context, menus) {
                            // The index matches the order in which the menu items were added: 0 is
                            // share, 1 is all data and 2 is explain.
                            when (it) {
                                0 -> {
                                    val fragment =
                                        fragments[mBinding.tabLayout.selectedTabPosition]
                                    // The name includes the current time in milliseconds, so
                                    // repeated shares write separate files.
                                    val fileDir = ImageUtils.viewSaveToImage(
                                        mBinding.shareTabLayout,
                                        "valid_tab_" + System.currentTimeMillis() + ".jpg"
                                    )
                                    fragment.share(fileDir)
                                }
                                1 -> {
                                    HealthTotalActivity.startHealthTotalActivity(
                                        context,
                                        10010
                                    )
                                }
                                2 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("type", 10010)
                                    Navigator.start(context, HealthInfoActivity::class.java, bundle)
                                }
                            }
                        }.showMenuDialog()
                    }

                    override fun onDenied() {
                        CommonTipDialog.showPermissionsTip(context, null)
                    }
                })
            }

            override fun onClickExpand() {
                // The tab position selects the same page instance the pager shows.
                val fragment = fragments[mBinding.tabLayout.selectedTabPosition]
                // This guard keeps the calendar dialog from being opened on a page that is not
                // attached to the activity.
                if (!fragment.isAdded) return
                fragment.showCalendarDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the onPageEnd call in onPause, so each visible period is reported as one
        // page view.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_METRE)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_METRE)
    }
}
