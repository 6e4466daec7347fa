package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.GetMoneyRecordBean;
import com.beltabex.tingting.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists received payments: payer, amount, time and status.
 */
public class GetMoneyRecordListViewAdapter extends BaseAdapter {
    private List<GetMoneyRecordBean.DataEntity> data;
    private Context mContext;

    public GetMoneyRecordListViewAdapter(Context mContext, List<GetMoneyRecordBean.DataEntity> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_get_money_record, null);
            holder.tv_vonder_name = (TextView) convertView.findViewById(R.id.tv_vonder_name);
            holder.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);
            holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetMoneyRecordBean.DataEntity bean = data.get(position);
        holder.tv_vonder_name.setText(bean.vonderName);
        // payMoney is in fen.
        holder.tv_pay_money.setText(new DecimalFormat("#0.00").format(bean.payMoney / 100.0) + "元");
        holder.tv_create_time.setText(StringUtil.getTimeString(new Date(bean.createTime)));
        holder.tv_status.setText(bean.status);
        return convertView;
    }

    class ViewHolder {
        TextView tv_vonder_name, tv_pay_money, tv_create_time, tv_status;
    }
}
