/*
 * Shows the images of the ads fetched for adId in a banner and passes taps to an optional
 * listener. lazyLoadData asks the view model for the ads, and the observer set up in addObserve
 * sends each emitted list to showBanner. A tap's position is looked up in the view model's current
 * ad list.
 */
package com.tormeria.feature.course.fragment

import com.tormeria.common.base.BaseFragment
import com.tormeria.common.network.entity.AdModel
import com.tormeria.commonui.utils.BannerGlideImageLoader
import com.tormeria.feature.course.databinding.FragmentBannberAdBinding
import com.tormeria.feature.course.model.AdBannerViewModel

class AdBannerFragment(val adId: Int = 0) : BaseFragment<AdBannerViewModel, FragmentBannberAdBinding>() {

    var listener: OnAdClickListener? = null


    override fun lazyLoadData() {
        mViewModel.getAds(adId)
    }

    override fun addObserve() {

        mViewModel.getAdData().observe(this) {
            showBanner(it)
        }

    }
    fun setOnAdClickListener(onAdClickListener: OnAdClickListener) {
        this.listener = onAdClickListener
    }
    private fun showBanner(data: List<AdModel>?) {
        mBinding.banner.tag = data
        val list = mutableListOf<String>()
        // Null data gives an empty image list.
        data?.forEach {
            list.add(it.img)
        }
        mBinding.banner.setImages(list).setImageLoader(BannerGlideImageLoader()).setOnBannerListener {
            callBack(it)

        }.start()
    }

    private fun callBack(pos: Int) {
        if (listener != null) {
            // The banner position indexes the live data value, which holds the same list the
            // banner images were built from.
            listener!!.onBannerClick(mViewModel.getAdData().value!!.get(pos))
        }

    }

    interface OnAdClickListener {
        fun onBannerClick(adModel: AdModel)
    }
}
