import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** FrameRenderer sprite rules: drawSpriteScaled scale about the pivot, nothing at scale <= 0, alpha blending; drawShade. */
public class SpriteRulesTest {
    static Graphics g;

    @Test
    public void scaleAlphaAndShade() throws Exception {
        GameHarness.start();
        GameHarness.waitScreen(60, 20000);
        GameLoop.paused = true; // the game's own paint would take FrameRenderer.graphics back
        Thread.sleep(300);
        // sprite 2, the menu logo: 150x56, pivot (75, 28), one colour 0x75BF4C
        assertArrayEquals("256: its size", new int[] {85, 92, 150, 56, 0x75BF4C}, box(() -> scaled(256, 255)));
        assertArrayEquals("128: half", new int[] {123, 106, 75, 28, 0x75BF4C}, box(() -> scaled(128, 255)));
        assertNull("scale 0", box(() -> scaled(0, 255)));
        assertNull("scale < 0", box(() -> scaled(-256, 255)));
        int[] half = box(() -> scaled(256, 128));
        assertEquals(150, half[2]);
        assertRgb(0x75BF4C, 128, half[4]);
        assertArrayEquals(new int[] {10, 20, 30, 40, 0xffffff}, box(() -> FrameRenderer.drawShade(g, 10, 20, 30, 40, 0xffffff, 255)));
        assertRgb(0xffffff, 120, box(() -> FrameRenderer.drawShade(g, 10, 20, 30, 40, 0xffffff, 120))[4]);
        assertNull("alpha 0", box(() -> FrameRenderer.drawShade(g, 10, 20, 30, 40, 0xffffff, 0)));
    }

    static void scaled(int scale, int alpha) {
        FrameRenderer.drawSpriteScaled(2, 160, 120, scale, scale, alpha, 0);
    }

    /** rgb at opacity alpha over black, per channel within 2. */
    static void assertRgb(int rgb, int alpha, int got) {
        for (int s = 0; s < 24; s += 8)
            assertEquals(Integer.toHexString(got), (rgb >> s & 255) * alpha / 255, got >> s & 255, 2);
    }

    /** Draws on black through FrameRenderer.draw; returns x, y, width, height of what is not black and its centre colour. */
    static int[] box(Runnable draw) {
        Image img = Image.createImage(320, 240);
        g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        FrameRenderer.beginPaint(g);
        draw.run();
        int[] px = new int[320 * 240];
        img.getRGB(px, 0, 320, 0, 0, 320, 240);
        int x0 = 320, y0 = 240, x1 = -1, y1 = -1;
        for (int i = 0; i < px.length; i++)
            if ((px[i] & 0xffffff) != 0) {
                x0 = Math.min(x0, i % 320);
                x1 = Math.max(x1, i % 320);
                y0 = Math.min(y0, i / 320);
                y1 = Math.max(y1, i / 320);
            }
        return x1 < 0 ? null : new int[] {x0, y0, x1 - x0 + 1, y1 - y0 + 1, px[(y0 + y1) / 2 * 320 + (x0 + x1) / 2] & 0xffffff};
    }
}
