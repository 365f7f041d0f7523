/*
 * Binds each watch app of the market list to a row and reports taps to the screen through
 * OnApplicationClickCallBack. The adapter itself installs nothing; the callback's owner decides
 * what a tap does.
 */
package com.tormeria.feature.device.adapter;

import com.tormeria.common.network.entity.mine.ApplicationModel;
import com.tormeria.commonui.utils.ImageUtil;
import com.tormeria.commonui.viewHolder.BaseAdapter;
import com.tormeria.commonui.viewHolder.BaseViewHolder;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.databinding.ItemApplicationMarketBinding;

import java.util.ArrayList;

/**
 * The watch app market rows: icon, name and an install/uninstall button.
 */
public class ApplicationMarketAdapter extends BaseAdapter<ApplicationModel, ItemApplicationMarketBinding> {
    private final OnApplicationClickCallBack callBack;

    public ApplicationMarketAdapter(OnApplicationClickCallBack callBack) {
        // Starts with an empty list; each row is inflated from the item binding.
        super(ItemApplicationMarketBinding::inflate, new ArrayList<>());
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder<ItemApplicationMarketBinding> holder, ApplicationModel model) {
        ItemApplicationMarketBinding b = holder.getViewBinding();
        b.tvName.setText(model.getApplicationName());
        // With no image address, ivIcon is not loaded and keeps whatever it already shows.
        if (model.getImgUrl() != null) {
            ImageUtil.load(getContext(), model.getImgUrl(), b.ivIcon);
        }
        // The label follows isInstall, but both labels lead to the same onInstallClick.
        b.tvInstall.setText(model.isInstall() ? R.string.yg_21_0831_01 : R.string.tip56);
        // The position is looked up at tap time rather than at bind time, so it reflects the list
        // as it is when the user taps.
        b.tvInstall.setOnClickListener(v -> callBack.onInstallClick(getItemPosition(model), model));
        b.llItem.setOnClickListener(v -> callBack.onItemClick(getItemPosition(model), model));
    }

    public interface OnApplicationClickCallBack {
        void onInstallClick(int position, ApplicationModel model);

        void onItemClick(int position, ApplicationModel model);
    }
}
