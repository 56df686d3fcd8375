import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 24: the right soft key on a question opens the in-game menu: pause and resume, music, vibration, quit (No, Yes). */
public class InGameMenuTest {
    static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, SOFT_RIGHT = -7;

    @Test
    public void inGameMenu() throws Exception {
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
        toQuestion(); // intro, tutorial, first level (cat 1)
        menu();
        long e = MenuScreen.elapsed;
        ticks(20);
        assertEquals("the clock stands while paused", e, MenuScreen.elapsed);
        key(FIRE); // Resume
        assertEquals(0, MenuScreen.lastTouchY);
        assertTrue(MenuScreen.elapsedOffset >= 1000);
        assertTrue(MenuScreen.elapsed < e + 500);
        menu();
        assertTrue(MusicPlayer.musicEnabled);
        key(DOWN);
        key(RIGHT); // music off
        assertFalse(MusicPlayer.musicEnabled);
        boolean vib = GameCanvas.vibrationEnabled;
        key(DOWN);
        key(RIGHT); // vibration switched
        assertEquals(!vib, GameCanvas.vibrationEnabled);
        key(DOWN);
        key(FIRE); // Quit
        assertEquals(2, MenuScreen.lastTouchY);
        key(FIRE); // No
        assertEquals(1, MenuScreen.lastTouchY);
        key(UP); // wraps to Quit
        key(FIRE);
        assertEquals(2, MenuScreen.lastTouchY);
        assertEquals(11, GameLoop.screenId);
        key(DOWN);
        key(FIRE); // Yes
        at(62); // via 65
        assertEquals(0, MenuScreen.lastTouchY);
    }

    static void menu() throws InterruptedException {
        key(SOFT_RIGHT);
        ticks(1);
        assertEquals(1, MenuScreen.lastTouchY);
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
