/*
 * Read-only holder for the vendor order list: each DataBean is one order with its status code,
 * amount paid, creation time and the commodity bought, whose name and cover picture path sit in
 * CommodityBean.
 */
package com.beltabex.tingting.bean;

import java.util.List;

/**
 * Vendor service orders. realPay is in fen, createTime in milliseconds since the epoch.
 */
public class GetVendorOrderListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int status;
        /**
         * Example: a realPay of 2500 is 25.00 yuan.
         */
        private int realPay;
        /**
         * Can be passed straight to new Date(createTime).
         */
        private long createTime;
        private CommodityBean commodity;

        public int getStatus() {
            return status;
        }

        public int getRealPay() {
            return realPay;
        }

        public long getCreateTime() {
            return createTime;
        }

        public CommodityBean getCommodity() {
            return commodity;
        }

        public static class CommodityBean {

            private String name;
            private String coverPicturePath;

            public String getName() {
                return name;
            }

            public String getCoverPicturePath() {
                return coverPicturePath;
            }
        }
    }
}
