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
import com.beltabex.tingting.bean.MerchantGoodsBean;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Lists a merchant's goods. The buy button of a row reports its position to the listener; a tap
 * elsewhere on the row is left to the list's item click.
 */
public class WashCarDetailGoodsAdapter extends BaseAdapter {
    private List<MerchantGoodsBean.DataBean> data;
    private Context mContext;
    private AdapterOnClickInterface onClickInterface;

    public WashCarDetailGoodsAdapter(Context mContext, List<MerchantGoodsBean.DataBean> data, AdapterOnClickInterface onClickInterface) {
        this.mContext = mContext;
        this.data = data;
        this.onClickInterface = onClickInterface;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wash_car_detail_goods, null);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.goods_sold_count = (TextView) convertView.findViewById(R.id.goods_sold_count);
            holder.btn_buy = (TextView) convertView.findViewById(R.id.btn_buy);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MerchantGoodsBean.DataBean bean = data.get(position);
        holder.goods_name.setText(bean.name);
        // platformPrice is in fen.
        holder.goods_price.setText("￥" + bean.platformPrice / 100.0);
        holder.goods_sold_count.setText("已售" + bean.soldCount);
        Glide.with(mContext).load(HttpUrlConfig.URL + "/" + bean.picturePath).error(R.mipmap.iv_empty_small).into(holder.iv_goods);
        // Bound on every call so a recycled row reports its current position.
        holder.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickInterface.clickGoodsBuyBtn(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView goods_name, goods_price, goods_sold_count, btn_buy;
        ImageView iv_goods;
    }

    public interface AdapterOnClickInterface {
        void clickGoodsBuyBtn(int position);
    }
}
