/*
 * Binds one shared health-data entry per list row: the item's type picks an icon, a title string
 * and the form of the value text. The value is rendered through Html.fromHtml, so the numbers
 * appear enlarged in black while the unit text after them keeps the view's own styling. Types 1, 2
 * and 3 show data1 alone, types 4, 5, 6, 8, 9 and 10 show a "data1-data2" range, and type 7
 * formats data1 as hours and minutes.
 */
package com.tormeria.hainotefit.module.friend.ui.adapter;

import android.text.Html;

import com.tormeria.common.utils.StringUtils;
import com.tormeria.commonui.viewHolder.BaseAdapter;
import com.tormeria.commonui.viewHolder.BaseViewHolder;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ItemFriendShareBinding;
import com.tormeria.hainotefit.model.ShareItemModel;

import java.util.List;

/**
 * Row adapter over ShareItemModel; rows are inflated through ItemFriendShareBinding::inflate,
 * which is handed to the base class together with the item list.
 */
public class FriendSharingAdapter extends BaseAdapter<ShareItemModel, ItemFriendShareBinding> {
    public FriendSharingAdapter(List<ShareItemModel> list) {
        super(ItemFriendShareBinding::inflate, list);
    }

    /**
     * A type outside 1 to 10 matches no case, so the row's icon, title and value text keep
     * whatever they already held.
     */
    @Override
    protected void convert(BaseViewHolder<ItemFriendShareBinding> helper, ShareItemModel item) {
        int type = item.getType();
        ItemFriendShareBinding binding = helper.getViewBinding();
        switch (type) {
            case 1:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_step);
                binding.tvTitle.setText(StringUtils.getString(R.string.step));
                // The value sits inside <big> and a black <font> tag, and the unit string is
                // appended after the closing tags, so only the number is enlarged.
                binding.tvConnect.setText(Html.fromHtml("<big> <font color=\"#000000\">" + item.getData1() + "</font> </big>" + StringUtils.getString(R.string.set_bu)));
                break;
            case 2:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_mileage);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_juli));
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">" + item.getData1() + "</font> </big>" + StringUtils.getString(R.string.unit_gongli)));
                break;
            case 3:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_heat);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_reliang));
                binding.tvConnect.setText(Html.fromHtml("<big> <font color=\"#000000\">" + item.getData1() + "</font> </big>" + StringUtils.getString(R.string.home_qianka)));
                break;
            case 4:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_heart);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_xinlv));
                // Two readings are joined by a hyphen; for example, data1 60 and data2 95 give
                // "60-95", followed by the unit string.
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">" + item.getData1() + "-" + item.getData2() + "</font> </big>" + StringUtils.getString(R.string.qinyou_cifenzhong)));
                break;
            case 5:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_bloodoxygen);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_xueyang));
                // The percent sign is literal markup text rather than a string resource, appended
                // after the enlarged range.
                binding.tvConnect.setText(Html.fromHtml("<big> <font color=\"#000000\">" + item.getData1() + "-" + item.getData2() + "</font> </big>%"));
                break;
            case 6:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_bloodpressure);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_xueya));
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">" + item.getData1() + "-" + item.getData2() + "</font> </big>" + StringUtils.getString(R.string.qinyou_haomigongzhu)));
                break;
            case 7: {
                binding.ivIcon.setImageResource(R.mipmap.icon_share_sleep);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_shuimian));

                // data1 is cast to int and read as a total minute count; for example, 135 gives
                // hours = 135 / 60 = 2 and minutes = 135 - 120 = 15.
                int totalMinutes = (int) item.getData1();
                int hours = totalMinutes / 60;
                // For non-negative values this equals totalMinutes % 60.
                int minutes = totalMinutes - (hours * 60);
                // Hours and minutes each get their own enlarged black span, and each span is
                // followed by its own unit string.
                binding.tvConnect.setText(Html.fromHtml("<big> <font color=\"#000000\">" + hours + "</font> </big>" + StringUtils.getString(R.string.home_xiaoshi) + "<big> <font size=\"18sp\" color=\"#000000\">" + minutes + "</font> </big>" + StringUtils.getString(R.string.shuimian_fenzhong)));
                break;
            }
            case 8:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_glucose);
                binding.tvTitle.setText(StringUtils.getString(R.string.tip_21_0819_02));
                // The unit is the literal text "mmol/L" rather than a string resource.
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">" + item.getData1() + "-" + item.getData2() + "</font> </big>mmol/L"));
                break;
            case 9:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_fatigue);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_pilaodu));
                // Type 9 appends no unit after the range.
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">" + item.getData1() + "-" + item.getData2() + "</font> </big>"));
                break;
            case 10:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_breath);
                binding.tvTitle.setText(StringUtils.getString(R.string.tip_21_0819_03));
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">" + item.getData1() + "-" + item.getData2() + "</font> </big>" + StringUtils.getString(R.string.youxiaohuodong_ci)));
                break;
        }
    }


}
