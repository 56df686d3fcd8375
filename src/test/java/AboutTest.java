import static org.junit.Assert.*;

import java.util.function.IntSupplier;
import org.junit.Test;

/** Job 6: the about pages (66) turn with left/right and show the version from the descriptor.
 *  The credits roll (84) follows only a finished party game (65 after 51), not the menu. */
public class AboutTest {
    @Test
    public void aboutPagesTurnAndShowVersion() throws Exception {
        GameHarness.start();
        GameHarness.waitScreen(60, 20000);
        go(GameHarness.FIRE, 62);
        step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 2);
        go(GameHarness.FIRE, 66);
        String version = Buzz.midlet.getAppProperty("MIDlet-Version");
        assertNotNull(version);
        assertEquals("Version " + version, GameLoop.menuStrings[3]);
        assertEquals(0, ModeScreen.wordPageIndex);
        boolean shown = false;
        for (short s : ModeScreen.wordPages[0]) shown |= s == 3;
        assertTrue("the first page shows the version line", shown);
        IntSupplier page = () -> ModeScreen.wordPageIndex;
        int last = ModeScreen.wordPages.length - 1;
        for (int p = 1; p <= last; p++) step(GameHarness.RIGHT, page, p);
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(last, ModeScreen.wordPageIndex);
        step(GameHarness.LEFT, page, last - 1);
        for (short[] lines : ModeScreen.wordPages)
            for (short s : lines) assertNotNull("M[" + s + "]", GameLoop.menuStrings[s]);
        go(GameHarness.SOFT_RIGHT, 62);
    }

    /** Presses key until the game leaves the current screen, then waits for screen. */
    private static void go(int key, int screen) throws InterruptedException {
        int from = GameLoop.screenId;
        for (int i = 0; i < 10 && GameLoop.screenId == from; i++) {
            GameHarness.press(key);
            for (int t = 0; t < 75 && GameLoop.screenId == from; t++) Thread.sleep(20);
        }
        GameHarness.waitScreen(screen, 5000);
        while (GameLoop.screenFrames < 2) Thread.sleep(10);
    }

    /** Presses key until value reads expected (a press can be lost when a tick is late). */
    private static void step(int key, IntSupplier value, int expected) throws InterruptedException {
        for (int i = 0; i < 10 && value.getAsInt() != expected; i++) {
            GameHarness.press(key);
            for (int t = 0; t < 25 && value.getAsInt() != expected; t++) Thread.sleep(20);
        }
        assertEquals(expected, value.getAsInt());
    }
}
