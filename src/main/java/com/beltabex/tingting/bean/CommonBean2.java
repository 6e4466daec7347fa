package com.beltabex.tingting.bean;

public class CommonBean2 {

  /**
   * success : true
   * data : {"statu":1}
   * message : 执行函数成功
   */

  public boolean success;
  public DataBean data;
  public String message;

  /**
   * The key is statu, not status. The sample pairs statu 1 with success true.
   */
  public static class DataBean {
    /**
     * statu : 1
     */

    public int statu;
  }
}
