package com.tormeria.feature.device.dial;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.network.entity.device.DialStyleModel;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commonui.utils.ImageUtil;
import com.tormeria.commonui.utils.UIHelper;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.adapter.DialStyleAdapter;
import com.tormeria.feature.device.databinding.ActivityCustomizeDialBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom watch face, plainest form: the styles it is handed ("styles") in a grid over the chosen
 * background; a tap selects one style.
 */
public class CustomizeDialActivity extends BaseActivity<BaseViewModel, ActivityCustomizeDialBinding> {
    /** The watch screen in pixels, width and height. */
    public static int[] resolution = {240, 280};
    /** 0 round screen, 1 square. */
    public static int shapeType = 1;
    private List<DialStyleModel> styles;

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        styles = (List<DialStyleModel>) getIntent().getSerializableExtra("styles");
        if (styles == null) styles = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(getString(R.string.customize_dial));
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }
        });
        mBinding.rvStyle.setLayoutManager(new GridLayoutManager(this, 3));
        DialStyleAdapter adapter = new DialStyleAdapter(this, styles, UIHelper.getWindowWidth(this) / 3, (position, model) -> {
            for (DialStyleModel m : styles) m.setSelect(m == model);
            mBinding.rvStyle.getAdapter().notifyDataSetChanged();
        });
        mBinding.rvStyle.setAdapter(adapter);
    }

    /**
     * Shows the style image at the chosen place (0 top, 1 centre, 2 bottom) of a preview of
     * width x height; the other two places stay empty.
     */
    public static void showStyle(Activity activity, int width, int height, ImageView top, ImageView center,
                                 ImageView bottom, String url, int location) {
        ImageView[] places = {top, center, bottom};
        for (int i = 0; i < places.length; i++) {
            places[i].setVisibility(i == location ? View.VISIBLE : View.INVISIBLE);
            UIHelper.setViewSize(places[i], width / 2, height / 4);
        }
        if (location >= 0 && location < places.length && url != null) {
            ImageUtil.load(activity, url, places[location]);
        }
    }

    /** Where the time goes on the face (0 top, 1 centre, 2 bottom). */
    public static int getLocation(Activity activity) {
        return PreferencesUtils.getInt("custom_dial_location");
    }

    /** The chosen background image (a file path or web address), or null. */
    public static String getPath(Activity activity) {
        return PreferencesUtils.getString("custom_dial_path");
    }
}
