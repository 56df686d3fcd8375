import static org.junit.Assert.*;

import java.util.function.IntSupplier;
import org.junit.Test;

/** Job 10: records (75) row 2 -> achievements (77), five pages turned with left/right. */
public class AchievementsTest {
    @Test
    public void fivePagesTurn() throws Exception {
        GameHarness.start();
        GameHarness.waitScreen(60, 20000);
        go(GameHarness.FIRE, 62);
        step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 4);
        go(GameHarness.FIRE, 75);
        step(GameHarness.DOWN, () -> ReelRenderer.selectedReel, 2);
        go(GameHarness.FIRE, 77);
        IntSupplier page = () -> ModeScreen.selectedRow;
        assertEquals(0, ModeScreen.selectedRow);
        for (int p = 1; p <= 5; p++) step(GameHarness.RIGHT, page, p % 5);
        step(GameHarness.LEFT, page, 4);
        for (int i = 51; i <= 71; i++) assertTrue("I[" + i + "]", GameLoop.itemNames[i].length() > 0);
        go(GameHarness.SOFT_RIGHT, 75);
        assertEquals(0, ModeScreen.selectedRow);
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
