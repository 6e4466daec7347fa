/*
 * Fills a list of goods from one GetMyCommodityBean whose data list backs every row. getView
 * inflates the row layout once, caches its views in a ViewHolder stored as the view's tag, and
 * reuses them on later calls. Each call then writes the name, listing status, current and market
 * prices, sales count and a cover image loaded by Glide. getCount reads the size of that same list
 * each time, so replacing the public mList field changes which rows exist.
 */
package com.beltabex.tingting.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.GetMyCommodityBean;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;

public class MyGoodsAdapter extends BaseAdapter {
    public GetMyCommodityBean mList;
    private Context mContext;

    public MyGoodsAdapter(Context mContext, GetMyCommodityBean commodityBean) {
        this.mContext = mContext;
        this.mList = commodityBean;
    }

    @Override
    public int getCount() {
        // Requires getData() to be non-null; an empty list gives zero rows.
        return mList.getData().size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods11111111, null);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.goods_state = (TextView) convertView.findViewById(R.id.goods_state);
            holder.money_now = (TextView) convertView.findViewById(R.id.money_now);
            holder.money_old = (TextView) convertView.findViewById(R.id.money_old);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
            // Scales only the freshly inflated row through AutoUtils; reused rows were already
            // scaled.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetMyCommodityBean.DataBean dataBean = mList.getData().get(position);
        holder.goods_name.setText(dataBean.getName());
        // Status 1 shows the on-shelf label; every other value shows the off-shelf label.
        if (dataBean.getStatus() == 1) {
            holder.goods_state.setText("商品状态：上架");
        } else {
            holder.goods_state.setText("商品状态：下架");
        }
        // Prices are stored in hundredths. A transaction price of 1250 becomes 12.50 after
        // dividing by 100.0 and formatting with two fixed decimals, and 5 becomes 0.05.
        DecimalFormat df = new DecimalFormat("#0.00");
        holder.money_now.setText("¥ " + df.format(dataBean.getTransactionPrice() / 100.0));
        holder.money_old.setText("门市价：" + df.format(dataBean.getMarketPrice() / 100.0));
        // Strikes through the market price to set it apart from the transaction price, keeping
        // the paint's other flags.
        holder.money_old.getPaint().setFlags(holder.money_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_num.setText("累计销量：" + dataBean.getSoldCount());
        // The cover is served from the attachment path under the base URL. If loading fails, Glide
        // shows the small empty image.
        String coverPicurl = HttpUrlConfig.URL + "/cwm/attachment/" + dataBean.getCoverPicturePath();
        Glide.with(mContext).load(coverPicurl).error(R.mipmap.iv_empty_small).into(holder.iv_goods);
        return convertView;
    }

    class ViewHolder {
        TextView money_old, money_now, goods_state, goods_name, state, tv_num;
        ImageView iv_goods;
    }
}
