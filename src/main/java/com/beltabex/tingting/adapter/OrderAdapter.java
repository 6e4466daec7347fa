/*
 * Shows a user's orders from a list of OrderListBean entries, one row each: shop name, creation
 * time, status label, amount, and the commodity's name and picture. Rows use the same holder
 * pattern as the other adapters here, inflating once and reusing the cached views on later calls.
 * Every entry must carry comBusiness and commodity objects, because their fields are read
 * directly.
 */
package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.OrderListBean;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.DateUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    public List<OrderListBean.DataBean.ListBean> dataList;
    private Context mContext;

    public OrderAdapter(Context mContext, List<OrderListBean.DataBean.ListBean> data) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.create_order_time = (TextView) convertView.findViewById(R.id.create_order_time);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.goods_money = (TextView) convertView.findViewById(R.id.goods_money);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderListBean.DataBean.ListBean listBean = dataList.get(position);
        holder.shop_name.setText(listBean.comBusiness.name);
        // createTime is turned into a string before DateUtil.msec2Date formats it.
        holder.create_order_time.setText(DateUtil.msec2Date(listBean.createTime + ""));
        // Status codes are the strings "1" to "4"; any other value leaves the label empty.
        String status = "";
        switch (listBean.status) {
            case "1":
                status = "待支付";
                break;
            case "2":
                status = "待服务";
                break;
            case "3":
                status = "已完成";
                break;
            case "4":
                status = "已取消";
                break;

        }
        holder.tv_order_state.setText(status);
        // The cast applies before the division, so money is divided as a float. 1250 shows as
        // ￥12.5 and 1200 as ￥12.0, with no fixed number of decimals.
        holder.goods_money.setText("￥" + (float) listBean.money / 100);
        // Unlike the goods adapters, here the picture path is appended directly after the base URL
        // and a slash.
        Glide.with(mContext).
                load(HttpUrlConfig.URL + "/" + listBean.commodity.picturePath)
                .error(R.mipmap.iv_empty_small)
                .into(holder.iv_goods);
        holder.goods_name.setText(listBean.commodity.name);
        return convertView;
    }

    class ViewHolder {
        TextView shop_name, create_order_time, goods_name, tv_order_state, goods_money;
        ImageView iv_goods;
    }
}
