/*
 * Holds one relay's name, delay, state and icon, plus sixteen default names and builders for
 * per-device key strings. For example, getDelayKey(7) gives "DELAY_7" and getInstantModeKey(7)
 * gives "INSTANT_MODE_7".
 */
package com.pelvevio.smscontroller.View;

public class RelaySettings {
    public static final String[] RELAY_NAMES
            = {"Relay 1", "Relay 2", "Relay 3", "Relay 4", "Relay 5", "Relay 6", "Relay 7", "Relay 8", "Relay 9", "Relay 10", "Relay 11", "Relay 12", "Relay 13", "Relay 14", "Relay 15", "Relay 16"};

    public static String getDelayKey(int deviceId) {
        return String.format("DELAY_%d", deviceId);
    }

    public static String getDelayUnitKey(int deviceId) {
        return String.format("DELAY_UNIT_%d", deviceId);
    }

    public static String getInstantModeKey(int deviceId) {
        return String.format("INSTANT_MODE_%d", deviceId);
    }

    public String name = "";
    public long delay = 0L;
    public int state = -1;
    public int iconRes;
}
