import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 15: career level cat 4; a right answer by digit key raises the score, a wrong one by down + fire does not. */
public class AnswerTest {
    static final int DOWN = -2, FIRE = -5;

    @Test
    public void answerRightThenWrong() throws Exception {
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
        key(DOWN); // third level of column 0: cat 4, points fall with time
        assertEquals(4, MenuScreen.category);
        toQuestion();
        int right = card(0);
        key('1' + right);
        at(12); // suspense
        at(13); // reveal
        assertTrue(MenuScreen.fastMode);
        assertEquals(right, MenuScreen.currentSlot2);
        for (int i = 0; MenuScreen.attackValues[0] == 0; i++) {
            assertTrue("score rises", i < 60);
            ticks(1);
        }
        int score = MenuScreen.attackValues[0];
        assertTrue(score > 0 && score <= 400);
        toQuestion();
        int wrong = card(1); // currentSlot2 starts at 0: step down to the wrong card, then fire
        for (int i = 0; i < wrong; i++) key(DOWN);
        key(FIRE);
        at(13);
        assertFalse(MenuScreen.fastMode);
        assertEquals(wrong, MenuScreen.currentSlot2);
        ticks(30);
        assertEquals(score, MenuScreen.attackValues[0]);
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
