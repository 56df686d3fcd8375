/*
 * Reaches screen 77 through row 2 of screen 75 and turns the pages. Item names 51 to 71 must not
 * be empty, and leaving with the right soft key must reset the page.
 */
import static org.junit.Assert.*;

import java.util.function.IntSupplier;
import org.junit.Test;

/** Job 10: records (75) row 2 -> achievements (77), five pages turned with left/right. */
public class AchievementsTest {
    @Test
    public void fivePagesTurn() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(true);
        GameHarness.step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 4);
        GameHarness.go(GameHarness.FIRE, 75);
        GameHarness.step(GameHarness.DOWN, () -> ReelRenderer.selectedReel, 2);
        GameHarness.go(GameHarness.FIRE, 77);
        IntSupplier page = () -> ModeScreen.achievementPage;
        assertEquals(0, ModeScreen.achievementPage);
        // Page p % 5 makes the fifth right press expect 0, so the pages wrap; the left press then
        // wraps from 0 to 4.
        for (int p = 1; p <= 5; p++) GameHarness.step(GameHarness.RIGHT, page, p % 5);
        GameHarness.step(GameHarness.LEFT, page, 4);
        for (int i = 51; i <= 71; i++) assertTrue("I[" + i + "]", GameLoop.itemNames[i].length() > 0);
        GameHarness.go(GameHarness.SOFT_RIGHT, 75);
        assertEquals(0, ModeScreen.achievementPage);
    }
}
