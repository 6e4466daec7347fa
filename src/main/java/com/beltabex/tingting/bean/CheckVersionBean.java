/*
 * Version-check reply: result and message strings plus one content object describing an app
 * release; isForceUpdate is typed Object, so callers must check its runtime type before using it.
 */
package com.beltabex.tingting.bean;

public class CheckVersionBean {

  public ContentBean content;
  public String result;
  public String resultMessage;

  public static class ContentBean {

    public String appName;
    public String appCode;
    public String appVersion;
    public String appUrl;
    public String description;
    public String isDel;
    public String $type$;
    public String id;
    public long createTime;
    public Object isForceUpdate;
  }
}
