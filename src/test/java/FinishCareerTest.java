import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Job 20: a continued career with every level but the last (column 4, cat 7) medalled; playing it
 * to a medal leads through 19 to the epilogue (50) and back to the main menu.
 */
public class FinishCareerTest {
    static final int DOWN = -2, LEFT = -3, FIRE = -5;

    @Test
    public void lastLevelLeadsToEpilogue() throws Exception {
        GameHarness.start();
        at(60);
        key(FIRE);
        at(62);
        // the saved career as 19 stores it after a level: medals, furthest column, name
        MenuScreen.bonusCounts = new byte[][] {{1, 2, 3}, {1}, {2, 1}, {3}, {1, 0}};
        MenuScreen.hudX = 0;
        MenuScreen.hudY = 4;
        MenuScreen.savedName = "";
        ModeScreen.gameStarted = true;
        key(FIRE); // Play
        at(82);
        key(FIRE); // Career
        at(71);
        key(FIRE); // Continue
        at(18);
        assertEquals(4, MenuScreen.limit);
        key(LEFT); // wraps to the last column
        key(DOWN);
        assertEquals(7, MenuScreen.category); // put four answers in order
        for (long end = System.currentTimeMillis() + 120000; GameLoop.screenId != 30; ) {
            assertTrue("level end, at " + GameLoop.screenId, System.currentTimeMillis() < end);
            int s = GameLoop.screenId;
            if (s == 11) for (int r = 0; r < 4; r++) key('1' + card(r));
            else if (s == 2 || s == 22 || s == 12 || s == 23) ticks(1);
            else key(FIRE); // 20, 21 pages, 1, 13, 29
        }
        assertEquals(1550, MenuScreen.attackValues[0]); // 100..500 for six in a row
        for (int i = 0; GameLoop.screenId != 50; i++) {
            assertTrue("epilogue, at " + GameLoop.screenId, i < 100);
            key(FIRE); // 30, 31 pages, 19
        }
        assertEquals(3, MenuScreen.bonusCounts[4][1]);
        assertEquals(4, MenuScreen.categoryIndex);
        ticks(1);
        assertEquals(GameLoop.commonStrings[MenuScreen.normalEpilogueIds[0]], MenuScreen.labels[0]);
        for (int i = 0; GameLoop.screenId == 50; i++) {
            assertTrue(i < 20);
            key(FIRE); // pages, then the host leaves
        }
        at(62); // via 65
    }

    /** The card (slot) that shows answer row r; row 0 is the right answer. */
    static int card(int r) {
        for (int i = 0; i < 4; i++) if (MenuScreen.rowFlags[i] == r) return i;
        throw new AssertionError("no card shows row " + r);
    }

    static void at(int id) throws InterruptedException {
        GameHarness.waitScreen(id, 20000);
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

    static void ticks(int n) throws InterruptedException {
        int end = GameLoop.frameTick + n;
        while (GameLoop.frameTick < end) Thread.sleep(5);
    }
}
