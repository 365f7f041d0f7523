/*
 * A static explanation screen with no data loading. It fills the title and a series of text views
 * from string resources, building three of them as HTML so that selected pieces are bold. The top
 * bar's back button finishes the activity, and its menu callback does nothing.
 */
package com.tormeria.hainotefit.module.friend.ui;

import android.text.Html;
import android.text.Spanned;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityFriendExplainedBinding;

public class FriendExplainedActivity extends BaseActivity<BaseViewModel, ActivityFriendExplainedBinding> {

    @Override
    protected void initData() {
        setStatusBarColor(false);
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.ke_21_8_11_3));
        mBinding.tv1.setText(StringUtils.getString(R.string.tip_21_0812_01));
        mBinding.tv2.setText(StringUtils.getString(R.string.tip_21_0812_02));
        mBinding.tv3.setText(StringUtils.getString(R.string.tip_21_0812_03));
        // Html.fromHtml parses the joined text, with <b> tags around the second and fourth
        // resource strings. Any markup or entities inside the resource strings are interpreted as
        // well.
        Spanned tv4Text = Html.fromHtml(StringUtils.getString(R.string.tip_21_0812_04) + "<b>" + StringUtils.getString(R.string.tip_21_0812_05) + "</b>"
                + StringUtils.getString(R.string.tip_21_0812_06) + "<b>" + StringUtils.getString(R.string.tip_21_0812_07) + "</b>");
        mBinding.tv4.setText(tv4Text);
        // Same pattern as above, with a single bold middle piece between two plain ones.
        Spanned tv12Text = Html.fromHtml(StringUtils.getString(R.string.tip_21_0812_08) + "<b>" + StringUtils.getString(R.string.tip_21_0812_09) + "</b>"
                + StringUtils.getString(R.string.tip_21_0812_10));
        mBinding.tv12.setText(tv12Text);
        // The leading piece comes from tip_21_0812_19, while the bold and trailing pieces are _11
        // and _12.
        Spanned tv13Text = Html.fromHtml(StringUtils.getString(R.string.tip_21_0812_19) + "<b>" + StringUtils.getString(R.string.tip_21_0812_11) + "</b>"
                + StringUtils.getString(R.string.tip_21_0812_12));
        mBinding.tv13.setText(tv13Text);
        mBinding.tv5.setText(StringUtils.getString(R.string.tip_21_0118_03));
        mBinding.tv6.setText(StringUtils.getString(R.string.tip_21_0812_13));
        mBinding.tv7.setText(StringUtils.getString(R.string.tip_21_0812_14));
        mBinding.tv8.setText(StringUtils.getString(R.string.tip_21_0812_15));
        mBinding.tv9.setText(StringUtils.getString(R.string.tip_21_0812_16));
        mBinding.tv10.setText(StringUtils.getString(R.string.tip_21_0812_17));
        mBinding.tv11.setText(StringUtils.getString(R.string.tip_21_0812_18));

        // The back button closes the screen, and the empty menu callback means a menu tap has no
        // effect.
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
}
