/*
 * Nearby-parking reply: success flag, total and one entry per car park with space counts, address,
 * name, distance and coordinates.
 */
package com.beltabex.tingting.bean;

import java.util.List;

public class NearParkingBean {

  /**
   * success : true
   * total : 1
   * data : [{"freeNumber":85,"isCWM":1,"totalNumber":100,"address":"湖南省长沙市岳麓区新康路19-30号","parkingName":"中南大学(新康路)停车场(班车-新校区)","distance":"108.99","positionLat":33.535710,"positionLong":106.241985}]
   */

  public boolean success;
  public int total;
  public List<DataBean> data;

  public static class DataBean {
    /**
     * freeNumber : 85
     * isCWM : 1
     * totalNumber : 100
     * address : 湖南省长沙市岳麓区新康路19-30号
     * parkingName : 中南大学(新康路)停车场(班车-新校区)
     * distance : 108.99
     * positionLat : 33.535710
     * positionLong : 106.241985
     */

    public int freeNumber;
    /**
     * A String even though the sample carries the number 1, so it must be compared as text, e.g.
     * "1".equals(isCWM).
     */
    public String isCWM;
    public int totalNumber;
    public String address;
    public String parkingName;
    /**
     * Also a String, such as "108.99", so it must be parsed before sorting or arithmetic; the
     * coordinates are already doubles.
     */
    public String distance;
    public double positionLat;
    public double positionLong;
  }
}
