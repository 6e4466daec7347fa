package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.GetVendorClearListBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists clearing records with a check mark each. A tap on a row flips that record's check; the
 * checked records are the ones the screen exports.
 */
public class MoneyDetailAdapter extends BaseAdapter {
    public List<GetVendorClearListBean.DataBean> mList;
    private Context mContext;

    public MoneyDetailAdapter(Context mContext, List<GetVendorClearListBean.DataBean> data) {
        this.mContext = mContext;
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        final GetVendorClearListBean.DataBean bean = mList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_money_detail, null);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.tv_clearing_date = (TextView) convertView.findViewById(R.id.tv_clearing_date);
            holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_check.setImageResource(bean.isCheck() ? R.mipmap.ic_check : R.mipmap.ic_unckeck);
        holder.tv_clearing_date.setText(bean.getClearingDate());
        holder.tv_order_count.setText(bean.getOrderCount() + "单");
        // money is in fen.
        holder.tv_money.setText(new DecimalFormat("#0.00").format(((double) bean.getMoney()) / 100) + "元");
        // Bound on every call so a recycled row toggles its current record.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.setCheck(!bean.isCheck());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_check;
        TextView tv_clearing_date, tv_order_count, tv_money;
    }
}
