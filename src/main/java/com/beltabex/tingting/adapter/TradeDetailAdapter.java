package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.TradeDetailBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Lists wallet trades: description, pay time, amount and the way it was paid.
 */
public class TradeDetailAdapter extends BaseAdapter {
    private List<TradeDetailBean.DataBean.ListBean> dataList;
    private Context mContext;

    public TradeDetailAdapter(Context mContext, List<TradeDetailBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        this.dataList = data;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_detail, null);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tv_pay_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.tv_total_amount = (TextView) convertView.findViewById(R.id.tv_total_amount);
            holder.tv_pay_support = (TextView) convertView.findViewById(R.id.tv_pay_support);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TradeDetailBean.DataBean.ListBean bean = dataList.get(position);
        holder.tv_description.setText(bean._description);
        // payTime is shown as sent, e.g. "20181105183922".
        holder.tv_pay_time.setText(bean.payTime);
        // totalAmount is already in yuan as text.
        holder.tv_total_amount.setText(bean.totalAmount + "元");
        holder.tv_pay_support.setText(bean.paySupport);
        return convertView;
    }

    class ViewHolder {
        TextView tv_description, tv_pay_time, tv_total_amount, tv_pay_support;
    }
}
