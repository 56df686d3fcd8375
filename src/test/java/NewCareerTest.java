import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 11: new career, quick start: 82 -> 69 -> 33 intro -> 18 map with column 0 open and the tutorial. */
public class NewCareerTest {
    @Test
    public void newCareerOpensMapWithTutorial() throws Exception {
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
        at(33, 10000);
        assertEquals(0, MenuScreen.gameMode2);
        for (int i = 0; GameLoop.screenId != 18; i++) {
            assertTrue("intro dialog runs into the map, at " + GameLoop.screenId, i < 40);
            key(GameHarness.FIRE); // reveal or next page, then fade -> 19 -> 18
        }
        assertEquals(0, MenuScreen.categoryIndex);
        assertEquals(0, MenuScreen.limit);
        assertEquals(0, MenuScreen.cursor);
        assertEquals(MenuScreen.LAYOUTS[0][0][0], MenuScreen.category);
        assertTrue("tutorial first", MenuScreen.finished);
        for (int page = 0; page < MenuScreen.soundIds.length; page++) {
            assertEquals(page, MenuScreen.tutorialPage);
            key(GameHarness.FIRE); // reveal
            key(GameHarness.FIRE); // next page
        }
        assertFalse("tutorial done", MenuScreen.finished);
        key(GameHarness.RIGHT); // only column 0 is open
        key(GameHarness.DOWN);
        assertEquals(18, GameLoop.screenId);
        assertEquals(0, MenuScreen.categoryIndex);
        assertEquals(1, MenuScreen.cursor);
    }

    /** Waits for screen id, then one tick more, so its enter code has cleared the keys. */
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
