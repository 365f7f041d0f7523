/*
 * Reads every phone row from the contacts provider, sorted by display name, into the list in
 * loadData. Each row's action button opens an SMS composer addressed to that number, with the
 * invite text filled in.
 */
package com.tormeria.hainotefit.module.friend.ui.contacts

import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.NoViewModel
import com.tormeria.common.network.entity.friend.ContactInviteUserListBean
import com.tormeria.commonui.MyTitleBar
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityContactsInviteBinding
import com.tormeria.hainotefit.module.friend.adapter.ContactsInviteRecyclerAdapter

/** The phone's contacts (READ_CONTACTS granted by the caller); "invite" sends them the app link by SMS. */
class ContactsInviteActivity : BaseActivity<NoViewModel, ActivityContactsInviteBinding>() {
    private val adapter = ContactsInviteRecyclerAdapter()

    override fun initViews() {
        mBinding.mTopBar.setTitle(getString(R.string.zhang_21_0902_01))
        mBinding.mTopBar.isShowMenu(false)
        mBinding.mTopBar.setCallBack(object : MyTitleBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
        })
        mBinding.mRecyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.mRecyclerView.adapter = adapter
        adapter.addChildClickViewIds(R.id.tv_btn_contacts_invite_item_action)
        // The position indexes adapter.data directly, and a row whose number is null does nothing.
        adapter.setOnItemChildClickListener { _, _, position ->
            val phone = adapter.data[position].phone ?: return@setOnItemChildClickListener
            // An smsto: URI with an sms_body extra opens a composer; the body joins the two invite
            // strings with no separator.
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
                .putExtra("sms_body", getString(R.string.zhang_21_0902_08) + getString(R.string.zhang_21_0902_09)))
        }
    }

    override fun loadData() {
        val list = mutableListOf<ContactInviteUserListBean>()
        // The query runs on phone rows, so a contact with two numbers shows up twice; a null
        // cursor leaves the list empty, and use closes the cursor.
        contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)?.use {
            // Indexes 0 and 1 follow the projection's order: name first, then number.
            while (it.moveToNext()) list.add(ContactInviteUserListBean(localUserName = it.getString(0), phone = it.getString(1)))
        }
        adapter.setList(list)
    }
}
