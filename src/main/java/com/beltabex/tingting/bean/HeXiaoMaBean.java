package com.beltabex.tingting.bean;

public class HeXiaoMaBean {

  /**
   * success : true
   * data : {"status":1,"code":"284041651414393"}
   * message : 执行函数成功
   */

  public boolean success;
  public DataBean data;
  public String message;

  public static class DataBean {
    /**
     * status : 1
     * code : 284041651414393
     */

    public int status;
    /**
     * code is a String because the sample value 284041651414393 exceeds the int maximum of
     * 2147483647.
     */
    public String code;
  }
}
