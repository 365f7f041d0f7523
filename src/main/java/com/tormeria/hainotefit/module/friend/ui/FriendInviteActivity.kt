/*
 * Collects the ways of finding a friend in one place: a search screen, the user's own QR code, an
 * invite link shared to other apps, the contacts list and code scanning. The contacts list needs
 * READ_CONTACTS and scanning needs the camera permissions. A scan result is turned into an id by
 * the view model, which looks the user up and posts to userInfoData. The observer then branches on
 * status, and status 2 opens FamilyPermissionEditActivity with ADD_COMMON_REQUEST.
 * onActivityResult passes the edited model to FriendEditTool.addAttention.
 */
package com.tormeria.hainotefit.module.friend.ui

import android.Manifest.permission.READ_CONTACTS
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.network.entity.friend.FamilyMemberModel
import com.tormeria.common.permissions.PermissionGroup
import com.tormeria.common.permissions.PermissionsManager
import com.tormeria.common.storage.UserDao
import com.tormeria.common.utils.ShareUtils
import com.tormeria.common.utils.ToastUtils
import com.tormeria.commonui.dialog.CommonTipDialog
import com.tormeria.commponent.Navigator
import com.tormeria.commponent.module.bi.PageEventConstants
import com.tormeria.commponent.module.bi.PageEventManager
import com.tormeria.feature.user.QrActivity
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityFriendInviteBinding
import com.tormeria.hainotefit.module.friend.FriendSearchActivity
import com.tormeria.hainotefit.module.friend.tool.FriendEditTool
import com.tormeria.hainotefit.module.friend.ui.contacts.ContactsInviteActivity
import com.tormeria.hainotefit.module.friend.viewModel.FriendInviteViewModel
import com.tormeria.hainotefit.view.qr.MyCaptureActivity

class FriendInviteActivity : BaseActivity<FriendInviteViewModel, ActivityFriendInviteBinding>() {

    override fun addObserve() {
        // Runs for each profile the view model posts after findUserInformation, so every
        // successful scan leads to exactly one of these branches.
        mViewModel.userInfoData.observe(this) {

            when (it.status) {
                //非共享
                0 -> {
                    ToastUtils.showToast(getString(R.string.tip_21_0426_13))
                }
                //未添加
                2 -> {
                    val bundle = Bundle()
                    bundle.putSerializable("familyMemberModel", it)
                    bundle.putInt("type", ACTIVE_PERMISSION_TYPE)
                    // ADD_COMMON_REQUEST is the code onActivityResult below matches; the share
                    // page uses ADD_ID_REQUEST for the same screen.
                    Navigator.start(context, FamilyPermissionEditActivity::class.java, bundle, ADD_COMMON_REQUEST)
                }
                else -> {
                    //已经添加
                    ToastUtils.showToast(getString(R.string.qinyou_yitianjia))
                }
            }
        }
    }

    override fun initViews() {
        mBinding.titleBar.setCallBack { finish() }

        mBinding.tvSearch.setOnClickListener {
            startActivity(
                Intent(
                    this@FriendInviteActivity,
                    FriendSearchActivity::class.java
                )
            )
        }
        // The current user's uid fills the format argument of friend_tip_13; tapping the text
        // opens QrActivity.
        mBinding.tvRvCode.text = getString(R.string.friend_tip_13, UserDao.getUser().uid.toString())
        mBinding.tvRvCode.setOnClickListener {
            startActivity(Intent(this@FriendInviteActivity, QrActivity::class.java))
        }

        mBinding.clThirdPlat.setOnClickListener {
            shareToThirdApp()
        }

        mBinding.clBook.setOnClickListener {
            toAddressBook()
        }

        mBinding.clScan.setOnClickListener {
            toScan()
        }

    }

    private fun shareToThirdApp() {
        // The shared text is formed by putting the two string resources and the uid query
        // together, and the third string resource is passed to ShareUtils along with it.
        val content =getString(R.string.zhang_21_0902_08)
        val link = getString(R.string.zhang_21_0902_09)
        // The uid is appended as a query string directly after content and link, with no separator added
        // between them.
        val userIdQuery = "?userId=" + UserDao.getUid()
        ShareUtils.shareTextUrl(this@FriendInviteActivity,getString(R.string.zhang_21_0902_10),content +link +userIdQuery)
    }

    private fun toAddressBook() {
        // ContactsInviteActivity opens only when READ_CONTACTS is granted; a denial shows the
        // permission tip dialog instead.
        PermissionsManager.queryPermission(object : PermissionsManager.Callback {
            override fun onGranted() {
                Navigator.start(context, ContactsInviteActivity::class.java)

            }

            override fun onDenied() {
                CommonTipDialog.showPermissionsTip(context, null)
            }
        }, READ_CONTACTS)

    }

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val scanActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val intent = it.data
            // The scanner's text comes back under "SCAN_RESULT"; a missing extra gives null, which
            // is passed on to getUid.
            val result = intent?.getStringExtra("SCAN_RESULT")
            val id = mViewModel.getUid(result)
            // A null or empty id shows a toast and sends no request, so the observer is not
            // triggered.
            if (id.isNullOrEmpty()) {
                ToastUtils.showToast(getString(R.string.tip_21_0414_06))
            } else {
                mViewModel.findUserInformation(id)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for ADD_COMMON_REQUEST arrive here; scan results go to scanActivityLauncher
        // instead.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_COMMON_REQUEST) {
            val model = data?.getSerializableExtra("familyMemberModel") as? FamilyMemberModel ?: return
            // The outcome is ignored and this page stays open whether or not the add succeeds.
            FriendEditTool.addAttention(model, this) { _, _ -> }
        }
    }

    private fun toScan() {
        val callback: PermissionsManager.Callback = object : PermissionsManager.Callback {
            override fun onGranted() {
                // The scan event is recorded only after the permission is granted, just before the
                // scanner opens.
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_SCAN_CODE_FOLLOW)
                val intent = Intent(context, MyCaptureActivity::class.java)
                    .putExtra("title", getString(R.string.tip_21_0426_06))
                scanActivityLauncher.launch(intent)
            }

            override fun onDenied() {
                CommonTipDialog.showPermissionsTip(context, null)
            }
        }
        PermissionsManager.queryPermission(
                callback,
                *PermissionGroup.CAMERA_PERMISSIONS
        )

    }

}
