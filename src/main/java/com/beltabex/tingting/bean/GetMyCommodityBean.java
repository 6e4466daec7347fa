/*
 * Holds a reply listing commodities: a message, a success flag and a list of DataBean items, each
 * exposing its fields through getter and setter pairs. Fields with no fixed shape are typed
 * Object, so whatever the parser puts there is kept as is and callers must cast before use. Prices
 * are doubles, times are longs, and counts and status are ints.
 */
package com.beltabex.tingting.bean;

import java.util.List;

public class GetMyCommodityBean {

    private String message;
    private boolean success;
    private List<DataBean> data;

    /**
     * One commodity; its int, long and double fields read 0 and its Object and String fields read
     * null until set, except coverPicturePath.
     */
    public static class DataBean {

        /**
         * Dollar signs are legal in a Java identifier, so the field keeps the exact key name, and
         * its accessors are get$type$ and set$type$.
         */
        private String $type$;
        /**
         * Object fields like this one carry no type check; a caller must test the runtime type
         * before casting, or a ClassCastException follows.
         */
        private Object category;
        private Object subCategory;
        private Object score;
        private Object type;
        private Object applyInfo;
        private Object otherPicturePath;
        private Object description;
        /**
         * Price fields are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004; round
         * before showing or comparing prices.
         */
        private double transactionPrice;
        private String code;
        /**
         * Effective dates are longs with no unit fixed in this class; begin and end are set
         * independently, and nothing here checks that begin precedes end.
         */
        private long effectiveDateBegin;
        private long effectiveDateEnd;
        private Object excludeDate;
        private Object restricted;
        private Object sequence;
        /**
         * Starts as an empty string rather than null, so getCoverPicturePath returns a non-null
         * value unless a null is set or parsed in.
         */
        private String coverPicturePath = "";
        private Object deleted;
        private int countRemindLimit;
        /**
         * usefulTime is a String, unlike the long time fields, so it cannot be compared
         * numerically without parsing.
         */
        private String usefulTime;
        private Object clearingType;
        private Object ruleHint;
        private double cost;
        private Object lastUpdateUserId;
        private long createTime;
        private long updateTime;
        /**
         * An int, so an absent status and a status of 0 look the same.
         */
        private int status;
        private String id;
        private Object createUserId;
        private String vendorId;
        /**
         * soldCount and stock are separate ints; nothing here ties one to the other or keeps
         * either from going negative.
         */
        private int soldCount;
        private Object profitSplitPlatform;
        private double marketPrice;
        private Object serviceTime;
        private String name;
        private double profit;
        private int stock;
        private Object orderEffectiveTime;


        /**
         * Returns the stored count as is; none of the accessors in this class validates or
         * transforms a value.
         */
        public int getSoldCount() {
            return soldCount;
        }

        public void setSoldCount(int soldCount) {
            this.soldCount = soldCount;
        }

        public Object getOrderEffectiveTime() {
            return orderEffectiveTime;
        }

        public void setOrderEffectiveTime(Object orderEffectiveTime) {
            this.orderEffectiveTime = orderEffectiveTime;
        }

        public Object getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(Object subCategory) {
            this.subCategory = subCategory;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public Object getExcludeDate() {
            return excludeDate;
        }

        public void setExcludeDate(Object excludeDate) {
            this.excludeDate = excludeDate;
        }

        public Object getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(Object createUserId) {
            this.createUserId = createUserId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCountRemindLimit() {
            return countRemindLimit;
        }

        public void setCountRemindLimit(int countRemindLimit) {
            this.countRemindLimit = countRemindLimit;
        }

        public double getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(double transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public String getVendorId() {
            return vendorId;
        }

        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public Object getOtherPicturePath() {
            return otherPicturePath;
        }

        public void setOtherPicturePath(Object otherPicturePath) {
            this.otherPicturePath = otherPicturePath;
        }

        public String get$type$() {
            return $type$;
        }

        public void set$type$(String $type$) {
            this.$type$ = $type$;
        }

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns stock exactly as stored, which reads 0 when no value was ever set.
         */
        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public Object getClearingType() {
            return clearingType;
        }

        public void setClearingType(Object clearingType) {
            this.clearingType = clearingType;
        }

        /**
         * profit, cost, marketPrice and transactionPrice are stored independently; nothing here
         * derives profit from the others.
         */
        public double getProfit() {
            return profit;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public Object getRuleHint() {
            return ruleHint;
        }

        public void setRuleHint(Object ruleHint) {
            this.ruleHint = ruleHint;
        }

        public String getUsefulTime() {
            return usefulTime;
        }

        public void setUsefulTime(String usefulTime) {
            this.usefulTime = usefulTime;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public Object getProfitSplitPlatform() {
            return profitSplitPlatform;
        }

        public void setProfitSplitPlatform(Object profitSplitPlatform) {
            this.profitSplitPlatform = profitSplitPlatform;
        }

        public Object getLastUpdateUserId() {
            return lastUpdateUserId;
        }

        public void setLastUpdateUserId(Object lastUpdateUserId) {
            this.lastUpdateUserId = lastUpdateUserId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public Object getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(Object serviceTime) {
            this.serviceTime = serviceTime;
        }

        /**
         * Returns an empty string when never set, because of the field's initial value.
         */
        public String getCoverPicturePath() {
            return coverPicturePath;
        }

        /**
         * Accepts null, which replaces the empty-string default.
         */
        public void setCoverPicturePath(String coverPicturePath) {
            this.coverPicturePath = coverPicturePath;
        }

        public Object getSequence() {
            return sequence;
        }

        public void setSequence(Object sequence) {
            this.sequence = sequence;
        }

        public Object getDeleted() {
            return deleted;
        }

        public void setDeleted(Object deleted) {
            this.deleted = deleted;
        }

        /**
         * createTime and updateTime are kept as raw longs; any conversion to a date happens
         * outside this class.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public Object getRestricted() {
            return restricted;
        }

        public void setRestricted(Object restricted) {
            this.restricted = restricted;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getEffectiveDateBegin() {
            return effectiveDateBegin;
        }

        public void setEffectiveDateBegin(long effectiveDateBegin) {
            this.effectiveDateBegin = effectiveDateBegin;
        }

        public long getEffectiveDateEnd() {
            return effectiveDateEnd;
        }

        public void setEffectiveDateEnd(long effectiveDateEnd) {
            this.effectiveDateEnd = effectiveDateEnd;
        }

        public Object getCategory() {
            return category;
        }

        public void setCategory(Object category) {
            this.category = category;
        }

        public Object getApplyInfo() {
            return applyInfo;
        }

        public void setApplyInfo(Object applyInfo) {
            this.applyInfo = applyInfo;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Any int is accepted; no range of valid status codes is enforced here.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Returns whatever message was stored; null if none was set.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reads false when no success value was ever set, the boolean default.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this bean;
     * null if never set.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list reference as is, so later changes to that list change what getData
     * returns.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
