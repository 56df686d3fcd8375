import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 19: career level cat 4 answered right 10 times: result pages 30, 31 (medal, stats), then the map, records, unlock. */
public class LevelResultTest {
    static final int DOWN = -2, RIGHT = -4, FIRE = -5;

    @Test
    public void levelResultStoresMedalAndRecord() throws Exception {
        GameHarness.start();
        at(60);
        key(FIRE); // music on
        at(62);
        key(FIRE); // Play
        at(82);
        key(FIRE); // Career
        at(69);
        key(DOWN); // Quick start
        key(FIRE);
        at(33);
        for (int i = 0; GameLoop.screenId != 18 || MenuScreen.finished; i++) {
            assertTrue("intro and tutorial, at " + GameLoop.screenId, i < 60);
            key(FIRE);
        }
        key(DOWN);
        key(DOWN);
        assertEquals(4, MenuScreen.category); // 10 questions, 400 points falling with time
        assertFalse(ModeScreen.levelUnlocked[4]);
        for (long end = System.currentTimeMillis() + 120000; GameLoop.screenId != 30; ) {
            assertTrue("level end, at " + GameLoop.screenId, System.currentTimeMillis() < end);
            int s = GameLoop.screenId;
            if (s == 11) key('1' + card(0));
            else if (s == 2 || s == 22 || s == 12 || s == 23) ticks(1);
            else key(FIRE); // 20, 21 pages, 1, 13, 29
        }
        int score = MenuScreen.attackValues[0];
        while (GameLoop.screenId == 30) key(FIRE); // ending dialog pages
        at(31);
        assertEquals(score, MenuScreen.attackValues[0]);
        assertTrue("a medal for " + score, MenuScreen.bonusIndex >= 0);
        int medal = MenuScreen.bonusIndex;
        assertEquals(score >= 2400 ? 2 : score >= 1200 ? 1 : 0, medal);
        boolean award = false;
        while (MenuScreen.resultPhase < 5) {
            award |= MenuScreen.resultPhase == 4; // achievement page (10 right in a row)
            key(FIRE);
        }
        assertTrue(award);
        ticks(12);
        key(RIGHT); // next stat page
        assertEquals(1, MenuScreen.accent);
        for (int i = 0; GameLoop.screenId == 31; i++) {
            assertTrue(i < 40);
            key(FIRE);
        }
        at(18); // via 19
        assertEquals(medal + 1, MenuScreen.bonusCounts[0][2]);
        assertEquals(score, ModeScreen.cellValues[4][0]);
        assertEquals(MenuScreen.names[0], ModeScreen.cellLabels[4][0]);
        assertTrue(ModeScreen.levelUnlocked[4]);
        assertTrue(ModeScreen.itemUnlocked[0]);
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
