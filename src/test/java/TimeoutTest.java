import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 16: career level cat 2 (10 s a question): no key on 11 runs out the time, 14, then 5 shows the right card. */
public class TimeoutTest {
    static final int DOWN = -2, FIRE = -5;

    @Test
    public void questionTimesOut() throws Exception {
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
        key(DOWN); // second level of column 0: cat 2, 10 s a question
        assertEquals(2, MenuScreen.category);
        toQuestion(); // fire also stops the topic wheel (17)
        long t0 = System.currentTimeMillis();
        at(14); // time is up
        assertTrue(System.currentTimeMillis() - t0 > 8000);
        assertEquals(MenuScreen.timeLimits[2], MenuScreen.elapsed);
        assertEquals(GameLoop.commonStrings[6], MenuScreen.labels[0]);
        at(5); // the right answer
        assertEquals(GameLoop.commonStrings[21], MenuScreen.labels[0]);
        assertEquals(card(0), MenuScreen.currentSlot2);
        assertFalse(MenuScreen.fastMode);
        assertEquals(1, MenuScreen.missCounts[0]);
        assertEquals(0, MenuScreen.attackValues[0]);
        GameHarness.waitScreen(1, 6000); // next question after 4 s
    }

    /** The card (slot) that shows answer row r; row 0 is the right answer. */
    static int card(int r) {
        for (int i = 0; i < 4; i++) if (MenuScreen.rowFlags[i] == r) return i;
        throw new AssertionError("no card shows row " + r);
    }

    /** Fire through 20, 21, 13 and 1 until question screen 11 (waits, not fire, on 2 and 22). */
    static void toQuestion() throws InterruptedException {
        for (int i = 0; GameLoop.screenId != 11; i++) {
            assertTrue("question, at " + GameLoop.screenId, i < 400);
            if (GameLoop.screenId == 2 || GameLoop.screenId == 22 || GameLoop.screenId == 12) ticks(1);
            else key(FIRE);
        }
        ticks(1);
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
