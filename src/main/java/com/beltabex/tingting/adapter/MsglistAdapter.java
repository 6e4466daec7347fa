/*
 * Fills message rows from a list of integers: every row of one adapter shares a notice title
 * chosen by type at construction, and the content line is that title with the row's integer
 * appended.
 */
package com.beltabex.tingting.adapter;

import android.content.Context;
import android.widget.TextView;

import com.beltabex.tingting.R;

import java.util.List;

/**
 * Placeholder message rows: the kind of notice named by type (0 system, 1 review, 2 settlement)
 * followed by the item's number.
 */
public class MsglistAdapter extends CommonAdapter<Integer> {
    private int type;

    public MsglistAdapter(Context mContext, List<Integer> data, int type) {
        super(mContext, data, R.layout.item_msg_list);
        this.type = type;
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, Integer bean) {
        // Any type other than 0, 1 or 2 leaves the title empty, so a row then shows only its
        // number, e.g. "7".
        String title = "";
        switch (type) {
            case 0:
                title = "系统通知";
                break;
            case 1:
                title = "审核通知";
                break;
            case 2:
                title = "结算通知";
                break;
        }
        ((TextView) viewHolder.getView(R.id.tv_msg_title)).setText(title);
        ((TextView) viewHolder.getView(R.id.tv_msg_content)).setText(title + bean);
    }
}
