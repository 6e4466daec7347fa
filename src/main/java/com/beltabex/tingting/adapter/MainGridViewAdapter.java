package com.beltabex.tingting.adapter;

import android.content.Context;
import android.widget.TextView;

import com.beltabex.tingting.R;

import java.util.Arrays;

/**
 * The six service cells of the home screen. The order must match the positions handled in
 * HomeActivity.onItemClick.
 */
public class MainGridViewAdapter extends CommonAdapter<String> {

    public MainGridViewAdapter(Context mContext) {
        super(mContext, Arrays.asList("停车地图", "敬请期待", "洗车商家", "钱包充值", "我的车辆", "敬请期待"), R.layout.item_main_grid);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, String bean) {
        ((TextView) viewHolder.getView(R.id.tv_main_grid_item)).setText(bean);
    }
}
