import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Job 13: a career left from the map through the in-game menu is continued (82 -> 71 -> 19 -> 18) with the same
 * player, score and medals. Headless RMS lives in memory, so the restart is stood in for by wiping the snapshot and
 * letting screen 65 read record 0 back from the store.
 */
public class ContinueCareerTest {
    @Test
    public void leftCareerIsContinuedFromRecord0() throws Exception {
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
        // a career under way: player, avatar, running total and a gold medal on the first level
        MenuScreen.names[0] = "ZED";
        MenuScreen.extras[0] = 4;
        MenuScreen.bulletDamage2[0] = 1500;
        MenuScreen.bonusCounts[0][0] = 3;
        for (int i = 0; GameLoop.screenId != 18; i++) {
            assertTrue("intro runs into the map", i < 40);
            key(GameHarness.FIRE);
        }
        assertEquals(1, MenuScreen.cursor); // the next unplayed level
        // forget everything in memory; 65 must restore it from record 0
        StringLoader.restored[0] = false;
        ModeScreen.gameStarted = false;
        MenuScreen.savedName = "";
        MenuScreen.hudX = MenuScreen.hudPadding = MenuScreen.hudHeight = 0;
        MenuScreen.bonusCounts[0][0] = 0;
        key(GameHarness.SOFT_RIGHT); // in-game menu
        key(GameHarness.UP); // Quit Game (last row)
        key(GameHarness.FIRE);
        key(GameHarness.DOWN); // Yes
        key(GameHarness.FIRE);
        at(62, 10000);
        MenuScreen.names[0] = "";
        MenuScreen.extras[0] = 0;
        MenuScreen.bulletDamage2[0] = 0;
        key(GameHarness.FIRE); // Play
        at(82, 5000);
        key(GameHarness.FIRE); // Career
        at(71, 5000); // a career is in progress
        key(GameHarness.FIRE); // Continue
        at(18, 10000);
        assertEquals("ZED", MenuScreen.names[0]);
        assertEquals(4, MenuScreen.extras[0]);
        assertEquals(1500, MenuScreen.bulletDamage2[0]);
        assertEquals(3, MenuScreen.bonusCounts[0][0]);
        assertEquals(1, MenuScreen.cursor);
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
