// Stands in for the Nokia UI API (not served by any registry): wraps a Graphics, dropping alpha.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void setARGBColor(int argb) {
                g.setColor(argb & 0xffffff);
            }
        };
    }
}
