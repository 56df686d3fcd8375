// Stands in for the Nokia UI API (not served by any registry): the host has no vibrator, so nothing happens.
package com.nokia.mid.ui;

public class DeviceControl {
    private DeviceControl() {
    }

    public static void startVibra(int freq, long duration) {
    }
}
