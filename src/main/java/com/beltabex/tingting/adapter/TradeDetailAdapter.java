package com.beltabex.tingting.adapter;

import android.content.Context;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.TradeDetailBean;

import java.util.List;

/**
 * Lists wallet trades: description, pay time, amount and the way it was paid.
 */
public class TradeDetailAdapter extends CommonAdapter<TradeDetailBean.DataBean.ListBean> {

    public TradeDetailAdapter(Context mContext, List<TradeDetailBean.DataBean.ListBean> data) {
        super(mContext, data, R.layout.item_trade_detail);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, TradeDetailBean.DataBean.ListBean bean) {
        ((TextView) viewHolder.getView(R.id.tv_description)).setText(bean._description);
        // payTime is shown as sent, e.g. "20181105183922".
        ((TextView) viewHolder.getView(R.id.tv_pay_time)).setText(bean.payTime);
        // totalAmount is already in yuan as text.
        ((TextView) viewHolder.getView(R.id.tv_total_amount)).setText(bean.totalAmount + "元");
        ((TextView) viewHolder.getView(R.id.tv_pay_support)).setText(bean.paySupport);
    }
}
