import static org.junit.Assert.*;

import java.util.function.IntSupplier;
import org.junit.Test;

/** Job 9: records (75) -> high-score tables (76), career and party, paging over the 8 categories. */
public class HighScoresTest {
    @Test
    public void careerAndPartyTablesPage() throws Exception {
        GameHarness.start();
        GameHarness.waitScreen(60, 20000);
        go(GameHarness.FIRE, 62);
        step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 4);
        go(GameHarness.FIRE, 75);
        IntSupplier cell = () -> ModeScreen.selectedCell;
        for (int row = 0; row < 2; row++) {
            step(GameHarness.DOWN, () -> ReelRenderer.selectedReel, row);
            go(GameHarness.FIRE, 76);
            assertEquals(row == 1, ModeScreen.showAlternate);
            assertEquals(0, ModeScreen.selectedCell);
            for (int c = 1; c <= 8; c++) {
                step(GameHarness.RIGHT, cell, c % 8);
                int cat = c % 8 + (row == 1 ? 8 : 0);
                for (int n = 0; n < 2; n++)
                    assertNotNull(GameLoop.commonStrings[MenuScreen.itemIconPairs[cat][n]]);
            }
            step(GameHarness.LEFT, cell, 7);
            go(GameHarness.SOFT_RIGHT, 75);
            assertEquals(0, ModeScreen.selectedCell);
        }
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
