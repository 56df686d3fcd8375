import static org.junit.Assert.*;

import java.util.function.IntSupplier;
import org.junit.Test;

/** Job 8: the help pages (67) turn with left/right and stop at both ends. */
public class HelpTest {
    @Test
    public void helpPagesTurn() throws Exception {
        GameHarness.start();
        GameHarness.waitScreen(60, 20000);
        go(GameHarness.FIRE, 62);
        step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 3);
        go(GameHarness.FIRE, 67);
        IntSupplier page = () -> ModeScreen.puzzleIndex;
        int last = ModeScreen.puzzleWords.length - 1;
        assertTrue("more than one page", last > 0);
        assertEquals(0, ModeScreen.puzzleIndex);
        GameHarness.press(GameHarness.LEFT);
        assertEquals(0, ModeScreen.puzzleIndex);
        for (int p = 1; p <= last; p++) step(GameHarness.RIGHT, page, p);
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(last, ModeScreen.puzzleIndex);
        step(GameHarness.LEFT, page, last - 1);
        for (short[] lines : ModeScreen.puzzleWords)
            for (short s : lines) assertTrue("M[" + s + "]", GameLoop.menuStrings[s].length() > 0);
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
