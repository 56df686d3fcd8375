/*
 * Checks FrameRenderer text drawing on off-screen images while the game loop is paused. Help page
 * 0 is wrapped to the help screen's text width, and every line must fit that width with no word
 * lost. drawText is then checked for its left, centre and right anchors and for reveal counts, by
 * measuring the drawn columns on a blue background.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** FrameRenderer text rules: wrapping as the help screen (67) asks, drawText anchors and the reveal count. */
public class TextRulesTest {
    @Test
    public void wrapAnchorAndReveal() throws Exception {
        GameHarness.start();
        GameHarness.waitScreen(60, 20000);
        GameLoop.paused = true; // the game's own paint wraps too (FrameRenderer.lines)
        Thread.sleep(300);
        short[] ids = ModeScreen.helpPages[0];
        // The width is the 320-pixel screen minus frameRects[20][3] and a further 10 pixels.
        int width = 320 - FrameRenderer.frameRects[20][3] - 10;
        // wrapLines returns the line count and leaves the lines in FrameRenderer.lines, which the
        // loop below reads.
        int n = FrameRenderer.wrapLines(ids, GameLoop.menuStrings, null, width, 0, 2);
        // More lines than string ids means at least one string was split across lines.
        assertTrue("the page wraps", n > ids.length);
        StringBuffer in = new StringBuffer(), out = new StringBuffer();
        for (short id : ids) in.append(GameLoop.menuStrings[id]).append(' ');
        for (int i = 0; i < n; i++) {
            String line = (String) FrameRenderer.lines.elementAt(i);
            assertTrue(line, FrameRenderer.textWidth(0, line, 2) <= width);
            out.append(line).append(' ');
        }
        // Both texts are compared with runs of whitespace collapsed to one space, so a different
        // line break still passes but a missing or changed word fails.
        assertEquals("no word lost", in.toString().trim().replaceAll("\\s+", " "), out.toString().trim().replaceAll("\\s+", " "));

        String s = GameLoop.itemNames[31];
        // Styles 6, 3 and 10 are checked below as the left, centre and right anchors at x = 160.
        int[] left = span(s, 6, -1), centre = span(s, 3, -1), right = span(s, 10, -1);
        assertEquals("left anchor starts at x", 160, left[0], 1);
        assertEquals("centre anchor", 160, (centre[0] + centre[1]) / 2, 1);
        assertEquals("right anchor ends at x (+1 shadow)", 160, right[1], 1);
        assertEquals("same width", left[1] - left[0], right[1] - right[0]);
        // A reveal count past the end of the text draws the same as -1, the whole text.
        assertArrayEquals("reveal -1 draws all", left, span(s, 6, 1000));
        assertArrayEquals("reveal 5 = the first 5 characters", span(s.substring(0, 5), 6, -1), span(s, 6, 5));
        // Revealing 5 characters still starts where the full centred text starts, because the
        // position comes from the whole text's width.
        assertEquals("the anchor uses the whole text", centre[0], span(s, 3, 5)[0]);
        // Nothing drawn leaves r[1] at its start value of -1.
        assertEquals("reveal 0 draws nothing", -1, span(s, 3, 0)[1]);
    }

    /** Draws s at (160, 30) on blue; returns the first and last x not blue. */
    static int[] span(String s, int style, int reveal) {
        Image img = Image.createImage(320, 60);
        Graphics g = img.getGraphics();
        g.setColor(0x0000ff);
        g.fillRect(0, 0, 320, 60);
        FrameRenderer.drawText(g, 1, s, 160, 30, 0, style, reveal);
        int[] px = new int[320 * 60];
        img.getRGB(px, 0, 320, 0, 0, 320, 60);
        // r starts at {320, -1}, so a blank image returns exactly that pair.
        int[] r = {320, -1};
        for (int i = 0; i < px.length; i++)
            if ((px[i] & 0xffffff) != 0xff) {
                r[0] = Math.min(r[0], i % 320);
                r[1] = Math.max(r[1], i % 320);
            }
        return r;
    }
}
