/*
 * Plain data for one sensor row; its strings start empty, not null.
 */
package com.pelvevio.smscontroller.View;

public class SensorItem {
    public String key = "";
    public String name = "";
    public String value = "";
    public int iconRes;
}
