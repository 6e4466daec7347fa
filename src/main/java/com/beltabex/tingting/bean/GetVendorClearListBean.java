/*
 * Holder for the vendor clearing-list answer: the request's flag, message and total profit, plus
 * one DataBean per clearing row with date, order count, amount and status. Only check has a
 * setter; the other fields are filled from outside.
 */
package com.beltabex.tingting.bean;

import java.util.List;

/**
 * Vendor clearing list. Amounts (profit, money) are in fen. check is kept on the client only:
 * it marks the rows picked for export.
 */
public class GetVendorClearListBean {

    private boolean success;
    private String message;
    private long profit;
    private int total;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public long getProfit() {
        return profit;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One clearing row; MoneyDetailAdapter shows it and flips check when the row is tapped.
     */
    public static class DataBean {

        private String _id;
        /**
         * clearingDate is "yyyyMMdd".
         */
        private String clearingDate;
        private int orderCount;
        /**
         * Example: money 1999 is shown as "19.99元" by MoneyDetailAdapter.
         */
        private long money;
        private String status;
        /**
         * Defaults to false, so a freshly loaded list starts with nothing picked.
         */
        private boolean check;

        public String get_id() {
            return _id;
        }

        public String getClearingDate() {
            return clearingDate;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public long getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
