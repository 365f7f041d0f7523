/*
 * Share-card screen that places a selectable background behind the shared content and shares the
 * result as a PNG image. It reuses the parent fragment's setup, hides the play button and shows a
 * background picker list. lazyLoadData requests images for bean.shareImg. When they arrive, the
 * list is rebuilt as a camera drawable followed by the small thumbnails. Picking the camera opens
 * a single-picture selector, and picking a thumbnail loads the matching large image into ivBg.
 * share renders clShare to a bitmap and passes the saved file path to ShareUtils.shareImage.
 */
package com.tormeria.feature.course.fragment

import android.graphics.Bitmap
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tormeria.common.network.entity.course.CourseCardShareImageBean
import com.tormeria.common.utils.AppPath
import com.tormeria.common.utils.ShareUtils
import com.tormeria.commonui.utils.ImageUtil
import com.tormeria.commonui.utils.pictureselector.PictureSelectorUtil
import com.tormeria.feature.course.R
import com.tormeria.feature.course.adapter.CourseShareBgAdapter
import com.tormeria.feature.course.databinding.FragmentCourseShapeVideoBinding
import com.tormeria.feature.course.model.CourseSportShareViewModel

class CSportShareCardFragment : CSportShareVideoFragment<CourseSportShareViewModel, FragmentCourseShapeVideoBinding>() {
    private val mAdapter = CourseShareBgAdapter()
    override fun initViews() {
        super.initViews()
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        mBinding.btnPlay.visibility = View.INVISIBLE
        mBinding.llBg.visibility = View.VISIBLE
        mBinding.recyclerview.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            // The first item is the camera entry; the rest map to the large background images
            if (position == 0) {
                selectImg()
            } else {
                // Thumbnails and large images are paired by index. For example, tapped position 3
                // shows smallImg[2] and loads bigImg[2].
                val model: CourseCardShareImageBean = mViewModel.getImagesData().value as CourseCardShareImageBean
                val bigUrl = model.bigImg[position - 1]
                ImageUtil.load(mBinding.ivBg, bigUrl)
            }
        }
    }

    private fun selectImg() {

        PictureSelectorUtil.selectPicSingle(requireActivity(), null, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                // Only the first selected item is used. A null result passes a null path to the
                // loader.
                val path = result?.get(0)?.realPath
                ImageUtil.load(mBinding.ivBg, path)
            }

            override fun onCancel() {
            }
        })

    }

    override fun lazyLoadData() {
        mViewModel.getImages(bean.shareImg)
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.getImagesData().observe(this) {
            val list = mutableListOf<Any>()
            // The camera drawable must stay at index 0 so that adapter positions line up with the
            // minus-one offset in the click handler.
            list.add(R.drawable.ic_carema)
            list.addAll(it.smallImg)
            mAdapter.setNewInstance(list)
        }
    }

    override fun share() {
        val bitmap: Bitmap = ImageUtils.view2Bitmap(mBinding.clShare)
        // The millisecond timestamp gives each saved share file a distinct name.
        val path = AppPath.getAppImageCache() + System.currentTimeMillis() + "_temp_share.png"
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)
        ShareUtils.shareImage(requireContext(), path)
    }
}
