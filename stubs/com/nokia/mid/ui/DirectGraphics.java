// Stands in for the Nokia UI API (not served by any registry): only the colour setter is used.
package com.nokia.mid.ui;

public interface DirectGraphics {
    void setARGBColor(int argb);
}
