/*
 * Holds one vehicle plate entry: string values for review and binding status, the plate itself,
 * and a boolean display flag, all behind getters and setters. Because the class is Serializable,
 * every field, the flag included, is written when an instance is serialized.
 */
package com.beltabex.tingting.bean;

import java.io.Serializable;

public class CarBean implements Serializable {

    /**
     * Prints only the three string fields, each in single quotes; isShow is left out of the text.
     */
    @Override
    public String toString() {
        return "DataList{" +
                ", isReviewed='" + isReviewed + '\'' +
                ", isBound='" + isBound + '\'' +
                ", licencePlate='" + licencePlate + '\'' +
                '}';
    }

    private String isReviewed;
    private String isBound;
    private String licencePlate;

    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getIsReviewed() {
        return isReviewed;
    }

    public void setIsReviewed(String isReviewed) {
        this.isReviewed = isReviewed;
    }

    public String getLicencePlate() {
        return licencePlate;
    }

    public void setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate;
    }

    public String getIsBound() {
        return isBound;
    }

    public void setIsBound(String isBound) {
        this.isBound = isBound;
    }
}
