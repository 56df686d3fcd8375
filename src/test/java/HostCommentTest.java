import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 18: one answer in four (random) brings the host (29) with a comment; right answers in cat 1 until it shows. */
public class HostCommentTest {
    static final int DOWN = -2, FIRE = -5;

    @Test
    public void hostCommentsAfterAnAnswer() throws Exception {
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
        assertEquals(1, MenuScreen.category); // first level: 80 questions on a 50 s budget
        for (int q = 0; GameLoop.screenId != 29; q++) {
            assertTrue("no host comment in 30 answers (chance 0.75^30)", q < 30);
            toQuestion();
            key('1' + card(0));
            at(13);
            while (GameLoop.screenId == 13) key(FIRE);
        }
        ticks(1);
        int v = MenuScreen.variantIndex;
        assertTrue(MenuScreen.slotTaken[0][v]);
        assertEquals(1, MenuScreen.victoryCount);
        assertEquals(GameLoop.commonStrings[130 + v].replace("(nik)", MenuScreen.names[0]), MenuScreen.labels[0]);
        key(FIRE); // whole line
        key(FIRE); // on to the next question
        at(1);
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
