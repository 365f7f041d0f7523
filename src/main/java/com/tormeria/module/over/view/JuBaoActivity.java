/*
 * Report screen: the top bar's back button closes it, and commit reads the radio group's checked
 * id. With no choice made, it asks for one and stays open. Otherwise it shows the chosen button's
 * text in a toast and finishes, and nothing else is done with the choice.
 */
package com.tormeria.module.over.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.NoViewModel;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.module.over.R;
import com.tormeria.module.over.databinding.ActivityJuBaoBinding;

/**
 * Report screen of the discover tab: one reason is chosen from the radio group and committed.
 */
public class JuBaoActivity extends BaseActivity<NoViewModel, ActivityJuBaoBinding> {

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(getString(R.string.over_report_title));
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });
        mBinding.btCommit.setOnClickListener(this::commit);
    }

    private void commit(View view) {
        int checked = mBinding.rg1.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns View.NO_ID when no button is checked, so the user only
        // gets a prompt.
        if (checked == View.NO_ID) {
            Toast.makeText(this, R.string.over_report_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        RadioButton reason = findViewById(checked);
        Toast.makeText(this, getString(R.string.over_report_done, reason.getText()), Toast.LENGTH_SHORT).show();
        finish();
    }
}
