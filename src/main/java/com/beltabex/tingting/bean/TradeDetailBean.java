/*
 * Trade-history reply: a success flag, an untyped message, an error code and a data block with a
 * total count, a sign string and a list of payment entries, each held entirely as strings.
 */
package com.beltabex.tingting.bean;

import java.util.List;

/**
 * 交易明细
 */
public class TradeDetailBean {
    /**
     * success : true
     * data : {"total":13,"list":[{"payTime":"20181105183922","totalAmount":"150","_description":"支付停车费","paySupport":"停车卡支付"},{"payTime":"20181105140831","totalAmount":"10","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105140157","totalAmount":"0.01","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105134637","totalAmount":"10","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105114012","totalAmount":"1","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105113715","totalAmount":"1","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105112752","totalAmount":"1","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105112121","totalAmount":"0.01","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105101109","totalAmount":"0.01","_description":"支付停车费","paySupport":"停车卡支付"},{"payTime":"20181105080605","totalAmount":"10","_description":"小程序充值","paySupport":"微信支付"}],"sign":"3336178539A7069618D45CB45BAD8E67"}
     * message : 查询成功
     * errorCode : 0
     */

    public boolean success;
    public DataBean data;
    /**
     * Typed Object rather than String, so it must be checked or converted before use as text.
     */
    public Object message;
    public int errorCode;

    public static class DataBean {
        /**
         * total : 13
         * list : [{"payTime":"20181105183922","totalAmount":"150","_description":"支付停车费","paySupport":"停车卡支付"},{"payTime":"20181105140831","totalAmount":"10","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105140157","totalAmount":"0.01","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105134637","totalAmount":"10","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105114012","totalAmount":"1","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105113715","totalAmount":"1","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105112752","totalAmount":"1","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105112121","totalAmount":"0.01","_description":"小程序支付","paySupport":"微信支付"},{"payTime":"20181105101109","totalAmount":"0.01","_description":"支付停车费","paySupport":"停车卡支付"},{"payTime":"20181105080605","totalAmount":"10","_description":"小程序充值","paySupport":"微信支付"}]
         * sign : 3336178539A7069618D45CB45BAD8E67
         */

        public int total;
        public String sign;
        /**
         * total and list.size() are separate values: in the sample total is 13 while the list
         * holds 10 entries, so neither can stand in for the other.
         */
        public List<ListBean> list;

        /**
         * One payment entry; every field, the time included, is a String, so sorting by payTime is
         * textual and follows numeric order only while all values have the same length.
         */
        public static class ListBean {
            /**
             * payTime : 20181105183922
             * totalAmount : 150
             * _description : 支付停车费
             * paySupport : 停车卡支付
             */

            public String payTime;
            /**
             * Holds decimals such as "0.01" as well as whole values such as "150", so parse it as
             * a decimal; Integer.parseInt would throw on "0.01".
             */
            public String totalAmount;
            public String _description;
            public String paySupport;
        }
    }
}
