package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.GetVendorClearListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists clearing records with a check mark each. A tap on a row flips that record's check; the
 * checked records are the ones the screen exports. The screen swaps the records through mList.
 */
public class MoneyDetailAdapter extends CommonAdapter<GetVendorClearListBean.DataBean> {

    public MoneyDetailAdapter(Context mContext, List<GetVendorClearListBean.DataBean> data) {
        super(mContext, data, R.layout.item_money_detail);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, final GetVendorClearListBean.DataBean bean) {
        ((ImageView) viewHolder.getView(R.id.iv_check)).setImageResource(bean.isCheck() ? R.mipmap.ic_check : R.mipmap.ic_unckeck);
        ((TextView) viewHolder.getView(R.id.tv_clearing_date)).setText(bean.getClearingDate());
        ((TextView) viewHolder.getView(R.id.tv_order_count)).setText(bean.getOrderCount() + "单");
        // money is in fen.
        ((TextView) viewHolder.getView(R.id.tv_money)).setText(new DecimalFormat("#0.00").format(((double) bean.getMoney()) / 100) + "元");
        // Bound on every call so a recycled row toggles its current record.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.setCheck(!bean.isCheck());
                notifyDataSetChanged();
            }
        });
    }
}
