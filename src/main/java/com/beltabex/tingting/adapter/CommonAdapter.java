/*
 * Generic list adapter: getView gets a recycled or new row holder, records the row's position on
 * it, and hands the holder and the item to the subclass's setConvertView to fill the row. The row
 * count and items are read straight from the public mList, so changing that list and calling
 * notifyDataSetChanged changes the rows.
 */
package com.beltabex.tingting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter over a list of beans, every row inflated from the same layout. Subclasses bind a
 * row in setConvertView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    public List<T> mList;
    protected int mLayoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mList = data;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView, parent, mLayoutId);
        // Set before setConvertView so a subclass reads the row's current position from the
        // holder, which may have served another position before.
        viewHolder.position = position;
        setConvertView(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void setConvertView(CommonViewHolder viewHolder, T bean);
}
