import static org.junit.Assert.*;

import org.junit.Test;

/** Job 24: the right soft key on a question opens the in-game menu: pause and resume, music, vibration, quit (No, Yes). */
public class InGameMenuTest {
    static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, SOFT_RIGHT = -7;

    @Test
    public void inGameMenu() throws Exception {
        GameHarness.start();
        GameHarness.quickStart();
        GameHarness.toQuestion(); // intro, tutorial, first level (cat 1)
        menu();
        long e = MenuScreen.elapsed;
        GameHarness.ticks(20);
        assertEquals("the clock stands while paused", e, MenuScreen.elapsed);
        GameHarness.key(FIRE); // Resume
        assertEquals(0, MenuScreen.overlayState);
        assertTrue(MenuScreen.elapsedOffset >= 1000);
        assertTrue(MenuScreen.elapsed < e + 500);
        GameHarness.go('1' + GameHarness.card(0), 12);
        GameHarness.at(13); // the reveal waits 4 s, and a pause here records no start
        menu();
        GameHarness.key(FIRE); // Resume
        GameHarness.ticks(3);
        assertEquals("the reveal still waits", 13, GameLoop.screenId);
        assertEquals(0, MenuScreen.elapsedOffset);
        GameHarness.toQuestion();
        menu();
        assertTrue(MusicPlayer.musicEnabled);
        GameHarness.key(DOWN);
        GameHarness.key(RIGHT); // music off
        assertFalse(MusicPlayer.musicEnabled);
        boolean vib = GameCanvas.vibrationEnabled;
        GameHarness.key(DOWN);
        GameHarness.key(RIGHT); // vibration switched
        assertEquals(!vib, GameCanvas.vibrationEnabled);
        GameHarness.key(DOWN);
        GameHarness.key(FIRE); // Quit
        assertEquals(2, MenuScreen.overlayState);
        GameHarness.key(FIRE); // No
        assertEquals(1, MenuScreen.overlayState);
        GameHarness.key(UP); // wraps to Quit
        GameHarness.key(FIRE);
        assertEquals(2, MenuScreen.overlayState);
        assertEquals(11, GameLoop.screenId);
        GameHarness.key(DOWN);
        GameHarness.go(FIRE, 62); // Yes; via 65
        assertEquals(0, MenuScreen.overlayState);
    }

    static void menu() {
        GameHarness.key(SOFT_RIGHT);
        GameHarness.ticks(1);
        assertEquals(1, MenuScreen.overlayState);
    }
}
