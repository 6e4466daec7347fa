/*
 * Lists a vendor's service orders from a GetVendorOrderListBean, one row per entry in its data
 * list. Each row shows the commodity's name and cover, a colored status, the amount actually paid
 * and the creation time. Cached views are reused through the tag-held ViewHolder once a row has
 * been inflated. The status color is set on every bind, so the text never keeps a color from a
 * reused row.
 */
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
import com.beltabex.tingting.bean.GetVendorOrderListBean;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class ServiceOrderListAdapter extends BaseAdapter {
    public GetVendorOrderListBean mList;
    private Context mContext;

    public ServiceOrderListAdapter(Context mContext, GetVendorOrderListBean orderListBean) {
        this.mContext = mContext;
        this.mList = orderListBean;
    }

    @Override
    public int getCount() {
        return mList.getData().size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_order_list, null);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetVendorOrderListBean.DataBean dataBean = mList.getData().get(position);

        // Statuses 2 and 1 are the two waiting states and share the orange_ff color, while 3 is
        // completed in green_27. Every other value, including unknown ones, falls through to the
        // cancelled label in black_aa.
        if (dataBean.getStatus() == 2) {
            holder.state.setText("待服务");
            holder.state.setTextColor(mContext.getResources().getColor(R.color.orange_ff));
        } else if (dataBean.getStatus() == 1) {
            holder.state.setText("待支付");
            holder.state.setTextColor(mContext.getResources().getColor(R.color.orange_ff));
        } else if (dataBean.getStatus() == 3) {
            holder.state.setText("已完成");
            holder.state.setTextColor(mContext.getResources().getColor(R.color.green_27));
        } else {
            holder.state.setText("已取消");
            holder.state.setTextColor(mContext.getResources().getColor(R.color.black_aa));
        }
        holder.goods_name.setText(dataBean.getCommodity().getName());
        // realPay is in hundredths: 990 becomes 9.90 through division by 100.0 and the two-decimal
        // pattern.
        DecimalFormat df = new DecimalFormat("#0.00");
        holder.money.setText("金额：" + df.format(dataBean.getRealPay() / 100.0));
        // The Date constructor takes createTime as milliseconds since the epoch, and
        // StringUtil.getTimeString then renders it.
        holder.time.setText(StringUtil.getTimeString(new Date(dataBean.getCreateTime())));

        // Cover images sit under the attachment path of the base URL; a failed load falls back to
        // the small empty image.
        String coverPicurl = HttpUrlConfig.URL + "/cwm/attachment/" + dataBean.getCommodity().getCoverPicturePath();
        Glide.with(mContext).
                load(coverPicurl)
                .error(R.mipmap.iv_empty_small)
                .into(holder.iv_goods);
        return convertView;
    }

    class ViewHolder {
        TextView  money, goods_name, state, time;
        ImageView iv_goods;
    }
}
