/*
 * Lists nearby stores with their name, opening hours, address and logo, plus two actions per row.
 * One action starts navigation from the user's stored location to the store, and the other opens
 * the phone dialer with the store's number. The current location comes from static AppConfig
 * fields, and navigation goes through MapUtil only when it detects the map app as installed.
 */
package com.beltabex.tingting.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.NearStoreBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.MapUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class WashCarAdapter extends BaseAdapter {
    public List<NearStoreBean.DataBean> data;
    private Context mContext;

    public WashCarAdapter(Context mContext, List<NearStoreBean.DataBean> data) {
        this.mContext = mContext;
        this.data = data;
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
        // The bean is fetched before the holder setup and kept final so both click listeners can
        // read it.
        final NearStoreBean.DataBean bean = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wash_car, null);
            holder.iv_merchant_logo = (ImageView) convertView.findViewById(R.id.iv_merchant_logo);
            holder.ll_wash_car_call = (LinearLayout) convertView.findViewById(R.id.ll_wash_car_call);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_open_time = (TextView) convertView.findViewById(R.id.shop_open_time);
            holder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
            holder.ll_nvi = (LinearLayout) convertView.findViewById(R.id.ll_nvi);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are bound on every call so recycled rows act on their current store
        holder.ll_nvi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both stored coordinates must be non-empty and must parse as doubles. When either
                // is empty, a toast about location access is shown instead.
                if (!TextUtils.isEmpty(AppConfig.latitude) && !TextUtils.isEmpty(AppConfig.longitude)) {
                    // A store position with anything other than two entries is ignored silently.
                    // Index 1 goes where the start latitude went and index 0 where the start
                    // longitude went, so position is read as longitude first, then latitude.
                    if (bean.position != null && bean.position.size() == 2) {
                        if (MapUtil.isGdMapInstalled()) {
                            MapUtil.openGaoDeNavi(mContext, Double.parseDouble(AppConfig.latitude), Double.parseDouble(AppConfig.longitude), AppConfig.address,
                                    bean.position.get(1), bean.position.get(0), bean.address);
                        } else {
                            // Shown when MapUtil does not detect the map app; no other way of
                            // navigating is tried.
                            Toast.makeText(mContext, "尚未安装高德地图", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(mContext, "无定位权限或未打开位置信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.ll_wash_car_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed and the
                // user still has to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + bean.servicePhoneNumber);
                intent.setData(data);
                mContext.startActivity(intent);
            }
        });
        // A missing value empties its view, so a recycled row shows nothing of its earlier store.
        if (bean.name != null) {
            holder.shop_name.setText(bean.name + "");
        } else {
            holder.shop_name.setText("");
        }
        if (bean.openTime != null) {
            holder.shop_open_time.setText("营业时间:" + bean.openTime);
        } else {
            holder.shop_open_time.setText("");
        }
        // The address shows only when the phone number is also present; if either is missing, the
        // address view is emptied.
        if (bean.servicePhoneNumber != null && bean.address != null) {
            holder.shop_address.setText(bean.address + "");
        } else {
            holder.shop_address.setText("");
        }
        // The logo path goes straight under the base URL. Without a logo any earlier load is
        // cleared and the empty image is shown.
        if (bean.imagePath != null && bean.imagePath.logo != null) {
            Glide.with(mContext).load(HttpUrlConfig.URL + "/" + bean.imagePath.logo).error(R.mipmap.iv_empty_small).into(holder.iv_merchant_logo);
        } else {
            Glide.clear(holder.iv_merchant_logo);
            holder.iv_merchant_logo.setImageResource(R.mipmap.iv_empty_small);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_wash_car_call, ll_nvi;
        TextView shop_name, shop_open_time, shop_address;
        ImageView iv_merchant_logo;
    }
}
