package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Placeholder message rows: the kind of notice named by type (0 system, 1 review, 2 settlement)
 * followed by the item's number.
 */
public class MsglistAdapter extends BaseAdapter {
    private List<Integer> data;
    private Context mContext;
    private int type;

    public MsglistAdapter(Context mContext, List<Integer> data, int type) {
        this.mContext = mContext;
        this.data = data;
        this.type = type;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_list, null);
            holder.tv_msg_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
            holder.tv_msg_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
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
        holder.tv_msg_title.setText(title);
        holder.tv_msg_content.setText(title + data.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_msg_title, tv_msg_content;
    }
}
