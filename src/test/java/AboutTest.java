/*
 * Drives the game from the main menu to the about pages on screen 66. Menu string 3 must read
 * "Version " plus the descriptor's MIDlet-Version, and page 0 must list it. Right and left must
 * turn the pages, every listed line must be loaded, and the right soft key must lead back to
 * screen 62.
 */
import static org.junit.Assert.*;

import java.util.function.IntSupplier;
import org.junit.Test;

/** Job 6: the about pages (66) turn with left/right and show the version from the descriptor.
 *  The credits roll (84) follows only a finished party game (65 after 51), not the menu. */
public class AboutTest {
    @Test
    public void aboutPagesTurnAndShowVersion() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(true);
        GameHarness.step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 2);
        GameHarness.go(GameHarness.FIRE, 66);
        String version = Buzz.midlet.getAppProperty("MIDlet-Version");
        assertNotNull(version);
        assertEquals("Version " + version, GameLoop.menuStrings[3]);
        assertEquals(0, ModeScreen.aboutPageIndex);
        boolean shown = false;
        for (short s : ModeScreen.aboutPages[0]) shown |= s == 3;
        assertTrue("the first page shows the version line", shown);
        IntSupplier page = () -> ModeScreen.aboutPageIndex;
        int last = ModeScreen.aboutPages.length - 1;
        for (int p = 1; p <= last; p++) GameHarness.step(GameHarness.RIGHT, page, p);
        // A right press on the last page must leave the index at last, so the pages stop there
        // rather than wrapping to 0.
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(last, ModeScreen.aboutPageIndex);
        GameHarness.step(GameHarness.LEFT, page, last - 1);
        for (short[] lines : ModeScreen.aboutPages)
            for (short s : lines) assertNotNull("M[" + s + "]", GameLoop.menuStrings[s]);
        GameHarness.go(GameHarness.SOFT_RIGHT, 62);
    }
}
