/*
 * Mutable device record, plus static lookups from a model string to its number of input, relay and
 * ADC ports, used to size each device's per-port rows.
 */
package com.pelvevio.smscontroller.data;

/**
 * model:
 * G900    - 8 inputs  - 16 relays
 * Pro     - 8 inputs  - 12 relays
 * G800    - 4 inputs  - 8  relays
 * G400    - 4 inputs  - 4  relays
 * Mini    - 8 inputs  - 2  relays
 * G200    - 2 inputs  - 2  relays
 */

public class Device {
    public int deviceId;
    public String name;
    public String phone;
    public String model;

    /**
     * Sets every field including the id, for an existing device; setDetails leaves deviceId at its
     * default 0.
     */
    public void setAll(int deviceId, String name, String phone, String model){
        this.deviceId = deviceId;
        this.name = name;
        this.phone = phone;
        this.model = model;
    }

    public void setDetails(String name, String phone, String model){
        this.name = name;
        this.phone = phone;
        this.model = model;
    }

    /**
     * The model must be non-null, since a switch on a null String throws NullPointerException; an
     * unlisted model falls through to 0, so loops bounded by this count do nothing.
     */
    public static int getInputCount(String model){
        switch (model) {
            case "G900":
            case "Pro":
            case "Mini":
                return 8;

            case "G800":
            case "G400":
                return 4;

            case "G200":
                return 2;
        }

        return 0;
    }

    public static int getRelayCount(String model){
        switch (model) {
            case "G900":
                return 16;

            case "Pro":
                return 12;

            case "G800":
                return 8;

            case "G400":
                return 4;

            case "Mini":
            case "G200":
                return 2;
        }

        return 0;
    }

    /**
     * Models missing from these cases, including two that do have inputs and relays, get 0 ADC
     * ports.
     */
    public static int getAdcCount(String model){
        switch (model){
            case "G900":
            case "Pro":
            case "Mini":
                return 8;

            case "G800":
                return 4;

        }

        return 0;
    }
}
