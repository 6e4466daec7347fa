package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.MerchantGoodsBean;
import com.beltabex.tingting.config.HttpUrlConfig;

import java.util.List;

/**
 * Lists a merchant's goods. The buy button of a row reports its position to the listener; a tap
 * elsewhere on the row is left to the list's item click.
 */
public class WashCarDetailGoodsAdapter extends CommonAdapter<MerchantGoodsBean.DataBean> {
    private AdapterOnClickInterface onClickInterface;

    public WashCarDetailGoodsAdapter(Context mContext, List<MerchantGoodsBean.DataBean> data, AdapterOnClickInterface onClickInterface) {
        super(mContext, data, R.layout.item_wash_car_detail_goods);
        this.onClickInterface = onClickInterface;
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, MerchantGoodsBean.DataBean bean) {
        final int position = viewHolder.position;
        ((TextView) viewHolder.getView(R.id.goods_name)).setText(bean.name);
        // platformPrice is in fen.
        ((TextView) viewHolder.getView(R.id.goods_price)).setText("￥" + bean.platformPrice / 100.0);
        ((TextView) viewHolder.getView(R.id.goods_sold_count)).setText("已售" + bean.soldCount);
        Glide.with(mContext).load(HttpUrlConfig.URL + "/" + bean.picturePath).error(R.mipmap.iv_empty_small).into((ImageView) viewHolder.getView(R.id.iv_goods));
        // Bound on every call so a recycled row reports its current position.
        viewHolder.getView(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickInterface.clickGoodsBuyBtn(position);
            }
        });
    }

    public interface AdapterOnClickInterface {
        void clickGoodsBuyBtn(int position);
    }
}
