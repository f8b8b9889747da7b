/*
 * Mutable holder for two strings, with no equals or hashCode of its own.
 */
package com.pelvevio.smscontroller.View;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
