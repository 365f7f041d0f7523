/*
 * loadData asks RegisterViewModel for the region list; each time the list arrives the local
 * countries list is rebuilt and its locales are bound to a plain ListView. A tap returns the entry
 * at the tapped row and closes.
 */
package com.tormeria.hainotefit.view.user.user

import android.content.Intent
import android.widget.ArrayAdapter
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.network.entity.BasicResponse
import com.tormeria.common.utils.ToastUtils
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivitySelectCountryBinding
import com.tormeria.hainotefit.view.user.login.viewmodel.RegisterViewModel

/**
 * The server's regions to pick from; the located one (extra param_1) heads the list. The pick goes
 * back as RESULT_OK with the region under "param_2".
 */
class SelectCountryActivity : BaseActivity<RegisterViewModel, ActivitySelectCountryBinding>() {
    /**
     * Kept in the same order as the adapter's rows, so a clicked position indexes straight into
     * it.
     */
    private val countries = ArrayList<BasicResponse.CountryModel>()

    override fun initViews() {
        mBinding.topBar.setTitle(getString(R.string.select_region))
        mBinding.topBar.setCallBack { finish() }
        mBinding.lvCountry.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra("param_2", countries[position]))
            finish()
        }
    }

    override fun loadData() {
        mViewModel.countryList()
    }

    override fun addObserve() {
        mViewModel.countryListData.observe(this) { list ->
            val located = intent.getSerializableExtra("param_1") as BasicResponse.CountryModel?
            countries.clear()
            located?.let { countries.add(it) }
            // Entries equal to the located region are dropped so it is not listed twice; e.g.
            // located A with server list [B, A, C] gives rows A, B, C.
            countries.addAll(list.filter { it != located })
            mBinding.lvCountry.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, countries.map { it.locale })
        }
        // An error only shows a toast; the list shown before stays as it was.
        mViewModel.errorData.observe(this) { ToastUtils.showToast(it.msg) }
    }
}
