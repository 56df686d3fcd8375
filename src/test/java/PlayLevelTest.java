import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 14: choose a career level on the map (18) -> title card (20) -> rules (21) -> questions (1, 2, 11). */
public class PlayLevelTest {
    @Test
    public void chosenLevelIsPlayed() throws Exception {
        GameHarness.start();
        at(60, 20000);
        key(GameHarness.FIRE);
        at(62, 10000);
        key(GameHarness.FIRE); // Play
        at(82, 5000);
        key(GameHarness.FIRE); // Career
        at(69, 5000);
        key(GameHarness.DOWN); // Quick Start
        key(GameHarness.FIRE);
        for (int i = 0; GameLoop.screenId != 18 || MenuScreen.finished; i++) {
            assertTrue("intro and tutorial, at " + GameLoop.screenId, i < 60);
            key(GameHarness.FIRE);
        }
        MenuScreen.limit = 4; // as if the earlier columns were won: all five columns open
        key(GameHarness.LEFT); // wraps to the last column
        key(GameHarness.DOWN); // its second level
        assertEquals(4, MenuScreen.categoryIndex);
        assertEquals(1, MenuScreen.cursor);
        key(GameHarness.FIRE);
        at(20, 5000);
        int cat = MenuScreen.LAYOUTS[0][4][1];
        assertEquals(cat, MenuScreen.category);
        key(GameHarness.FIRE);
        at(21, 5000);
        assertEquals(GameLoop.commonStrings[MenuScreen.itemSpriteIds[cat][0]], MenuScreen.labels[0]);
        for (int i = 0; GameLoop.screenId == 21; i++) {
            assertTrue("rules pages end", i < 30);
            key(GameHarness.FIRE);
        }
        at(1, 10000); // via 22
        assertEquals(GameLoop.commonStrings[0] + 1, MenuScreen.labels[0]);
        for (int i = 0; GameLoop.screenId == 1; i++) {
            assertTrue("question intro ends", i < 30);
            key(GameHarness.FIRE);
        }
        at(11, 5000); // via 2: the question and its answer cards
        assertTrue(MenuScreen.labels[0], Arrays.asList(GameLoop.levelStrings[8]).contains(MenuScreen.labels[0]));
    }

    static void at(int id, long ms) throws InterruptedException {
        GameHarness.waitScreen(id, ms);
        ticks(1);
    }

    /** Holds a key for two game ticks, so a slow tick cannot miss it. */
    static void key(int code) throws InterruptedException {
        DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
        d.keyPressed(code);
        ticks(2);
        d.keyReleased(code);
        ticks(1);
    }

    private static void ticks(int n) throws InterruptedException {
        int end = GameLoop.frameTick + n;
        while (GameLoop.frameTick < end) Thread.sleep(5);
    }
}
