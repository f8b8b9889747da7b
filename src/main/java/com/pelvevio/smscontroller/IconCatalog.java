package com.pelvevio.smscontroller;

/**
 * A fixed table of drawable resource ids for icons, with a lookup that turns a resource id into
 * its position. The array order defines each icon's index, so inserting or reordering entries
 * changes which icon an existing index refers to.
 */
public class IconCatalog {
    public static final int[] iconResIds = {
            R.drawable.relay, R.drawable.light_switch, R.drawable.tempreture, R.drawable.alert,
            R.drawable.cooker, R.drawable.fire_alarm, R.drawable.light_on, R.drawable.barometer,
            R.drawable.battery_level, R.drawable.blower_electric_exhaust_fan, R.drawable.camera, R.drawable.co2_gauge,
            R.drawable.compressor, R.drawable.door_sensor, R.drawable.door_sensor_alarmed, R.drawable.ethernet_on,
            R.drawable.garage_door, R.drawable.home_alarm, R.drawable.humidity, R.drawable.piping,
            R.drawable.motion_sensor, R.drawable.motor, R.drawable.proximity_sensor, R.drawable.pump,
            R.drawable.radiator, R.drawable.air_conditioner, R.drawable.shutdown, R.drawable.siren,
            R.drawable.smoke_detector, R.drawable.speedometer, R.drawable.timer, R.drawable.tollbooth,
            R.drawable.turbocharger, R.drawable.wall_plug, R.drawable.workstation
    };

    /**
     * A linear scan that returns the first matching position. For example, R.drawable.relay gives
     * 0 and R.drawable.alert gives 3. Ids not in the table give -1, which callers must check
     * before indexing iconResIds.
     */
    public static int indexOfIcon(int iconResId) {
        for (int i = 0; i < iconResIds.length; i++) {
            if (iconResIds[i] == iconResId)
                return i;
        }
        return -1;
    }
}
