/*
 * Plain holder for one stored SMS: time, body, owning device id and direction.
 */
package com.pelvevio.smscontroller.data;

public class SmsMessage {
    public String time;
    public String body;
    public int deviceId;
    public String direction;
}
