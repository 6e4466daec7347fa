package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * The six recharge amounts. WalletChargeActivity fills the amount itself from the tapped position,
 * so the order must stay 10, 30, 50, 100, 200, 300.
 */
public class ChargeGridViewAdapter extends BaseAdapter {
    private String[] amounts = {"10", "30", "50", "100", "200", "300"};
    private Context mContext;

    public ChargeGridViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return amounts.length;
    }

    @Override
    public Object getItem(int position) {
        return amounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_charge_grid, null);
            holder.tv_recharge_item = (TextView) convertView.findViewById(R.id.tv_recharge_item);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_recharge_item.setText(amounts[position] + "元");
        return convertView;
    }

    class ViewHolder {
        TextView tv_recharge_item;
    }
}
