/*
 * Binds each saved car plate to a list row through CommonAdapter's setConvertView hook. The plate
 * number goes into a text view, the plate color picks a background image, and a per-plate flag
 * decides whether a delete button shows. Taps on that button go to the IDeleteCarListener given at
 * construction, along with the plate number and color, so the caller does the actual removal.
 */
package com.beltabex.tingting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.beltabex.tingting.bean.ShowCarPlateBean;

import java.util.List;

public class CarListAdapter extends CommonAdapter<ShowCarPlateBean.DataBean> {
    /**
     * May be null, in which case delete taps do nothing.
     */
    private IDeleteCarListener listener;

    public CarListAdapter(Context context, List<ShowCarPlateBean.DataBean> data, int layoutId, IDeleteCarListener listener) {
        super(context, data, layoutId);
        this.listener = listener;
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, final ShowCarPlateBean.DataBean bean) {
        TextView item_car_list_number_tv = (TextView) viewHolder.getView(R.id.item_car_list_number_tv);
        RelativeLayout item_car_list_layout = (RelativeLayout) viewHolder.getView(R.id.item_car_list_layout);
        if (bean != null && !TextUtils.isEmpty(bean.plateNo)) {
            item_car_list_number_tv.setText(bean.plateNo);
        } else {
            item_car_list_number_tv.setText("");
        }
        // Only five color values set a background; any other or empty color leaves the row's
        // background as it already was.
        if (bean != null && !TextUtils.isEmpty(bean.plateColor)) {
            switch (bean.plateColor) {
                case "黄":
                    item_car_list_layout.setBackgroundResource(R.mipmap.chepai_bg_yellow);
                    break;
                case "蓝":
                    item_car_list_layout.setBackgroundResource(R.mipmap.chepai_bg_blue);
                    break;
                case "白":
                    item_car_list_layout.setBackgroundResource(R.mipmap.chepai_bg_white);
                    break;
                case "黑":
                    item_car_list_layout.setBackgroundResource(R.mipmap.chepai_bg_black);
                    break;
                case "绿":
                    item_car_list_layout.setBackgroundResource(R.mipmap.chepai_bg_green);
                    break;
            }
        }
        final TextView item_car_list_delete_iv = (TextView) viewHolder.getView(R.id.item_car_list_delete_iv);
        if (bean.isShowDeletePlateBtn) {
            item_car_list_delete_iv.setVisibility(View.VISIBLE);
        } else {
            item_car_list_delete_iv.setVisibility(View.GONE);
        }
        // The listener is set again on every bind and captures this call's bean, so a reused row
        // reports its current plate.
        item_car_list_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(bean.plateNo, bean.plateColor);
                }
            }
        });
    }

    /**
     * Receives the plate number and plate color of the row whose delete button was tapped.
     */
    public interface IDeleteCarListener {
        void onDelete(String plateNo, String plateColor);
    }
}
