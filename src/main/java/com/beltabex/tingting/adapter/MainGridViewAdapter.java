package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * The six service cells of the home screen. The order must match the positions handled in
 * HomeActivity.onItemClick.
 */
public class MainGridViewAdapter extends BaseAdapter {
    private String[] names = {"停车地图", "敬请期待", "洗车商家", "钱包充值", "我的车辆", "敬请期待"};
    private Context mContext;

    public MainGridViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_grid, null);
            holder.tv_main_grid_item = (TextView) convertView.findViewById(R.id.tv_main_grid_item);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_main_grid_item.setText(names[position]);
        return convertView;
    }

    class ViewHolder {
        TextView tv_main_grid_item;
    }
}
