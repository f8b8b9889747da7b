package com.pelvevio.smscontroller;

public class Logger {
    // Logging is disabled; calls are no-ops.
    public static void log(String msg, Object ...params){
    }
}
