package com.beltabex.tingting.bean;

/**
 * Answer of the clearing export. data is the file name under "/cwm/attachment/".
 */
public class ExportVendorClearingListBean {

    private boolean success;
    private String message;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
