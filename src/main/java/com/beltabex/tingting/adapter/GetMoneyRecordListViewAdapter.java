/*
 * Fills each payment-record row from one DataEntity: payer name and status as sent, the amount
 * converted from fen to yuan with two decimals, and the creation time, taken as milliseconds for
 * new Date, turned into text by StringUtil.getTimeString.
 */
package com.beltabex.tingting.adapter;

import android.content.Context;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.GetMoneyRecordBean;
import com.beltabex.tingting.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists received payments: payer, amount, time and status.
 */
public class GetMoneyRecordListViewAdapter extends CommonAdapter<GetMoneyRecordBean.DataEntity> {

    public GetMoneyRecordListViewAdapter(Context mContext, List<GetMoneyRecordBean.DataEntity> data) {
        super(mContext, data, R.layout.item_get_money_record);
    }

    /**
     * Example: payMoney 1234 shows "12.34元", and 5 shows "0.05元" because the "#0" part keeps a
     * leading zero.
     */
    @Override
    public void setConvertView(CommonViewHolder viewHolder, GetMoneyRecordBean.DataEntity bean) {
        ((TextView) viewHolder.getView(R.id.tv_vonder_name)).setText(bean.vonderName);
        // payMoney is in fen.
        ((TextView) viewHolder.getView(R.id.tv_pay_money)).setText(new DecimalFormat("#0.00").format(bean.payMoney / 100.0) + "元");
        ((TextView) viewHolder.getView(R.id.tv_create_time)).setText(StringUtil.getTimeString(new Date(bean.createTime)));
        ((TextView) viewHolder.getView(R.id.tv_status)).setText(bean.status);
    }
}
