package com.beltabex.tingting.adapter;

import android.content.Context;
import android.widget.TextView;

import com.beltabex.tingting.R;

import java.util.Arrays;

/**
 * The six recharge amounts. WalletChargeActivity fills the amount itself from the tapped position,
 * so the order must stay 10, 30, 50, 100, 200, 300.
 */
public class ChargeGridViewAdapter extends CommonAdapter<String> {

    public ChargeGridViewAdapter(Context mContext) {
        super(mContext, Arrays.asList("10", "30", "50", "100", "200", "300"), R.layout.item_charge_grid);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, String bean) {
        ((TextView) viewHolder.getView(R.id.tv_recharge_item)).setText(bean + "元");
    }
}
