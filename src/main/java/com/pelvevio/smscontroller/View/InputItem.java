package com.pelvevio.smscontroller.View;

/**
 * One input row. iconRes holds a drawable resource id; state is 1 on, 0 off, -1 not yet reported.
 */
public class InputItem {
    public static final String[] INPUT_NAMES = new String[]{"Input 1", "Input 2", "Input 3", "Input 4", "Input 5", "Input 6", "Input 7", "Input 8"};
    public String name = "";
    public int iconRes;
    public int state = -1;
}
