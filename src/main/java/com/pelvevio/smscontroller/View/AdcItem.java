package com.pelvevio.smscontroller.View;

/**
 * iconRes holds the row's drawable resource id; valueText is the reading the row shows.
 */
public class AdcItem {
    public static final String[] NAMES = new String[]{"ADC 1", "ADC 2", "ADC 3", "ADC 4", "ADC 5", "ADC 6", "ADC 7", "ADC 8"};
    public int iconRes;
    public String name = "";
    public String valueText = "0.000 v";
}
