/*
 * Nearby-store reply: success flag, total and one entry per store with address, hours, phone,
 * description, image paths and position. The outer class and both nested classes implement
 * Serializable, as Java serialization requires of each object it reaches.
 */
package com.beltabex.tingting.bean;

import java.io.Serializable;
import java.util.List;

public class NearStoreBean implements Serializable {

    public boolean success;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String _id;
        public ImagePathBean imagePath;
        public String address;
        public String name;
        public String openTime;
        public String servicePhoneNumber;
        public String description;
        public List<Double> position;

        public static class ImagePathBean implements Serializable {

            public String logo;
            public String store;
        }
    }
}
