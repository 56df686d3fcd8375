import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 25: hiding the MIDlet on a menu screen (options, 63) pauses it; on return 85 shows, and fire resumes 63. */
public class PauseTest {
    @Test
    public void hideShowsPauseScreenAndFireResumes() throws Exception {
        GameHarness.start();
        at(60);
        key(GameHarness.FIRE); // music on
        at(62);
        key(GameHarness.RIGHT);
        key(GameHarness.FIRE);
        at(63);
        assertNotNull("the menu music plays", MusicPlayer.players[1]);
        MIDletBridge.getMIDletAccess().pauseApp(); // what the window host does on iconify
        assertTrue(GameLoop.paused);
        assertNull("the music is stopped", MusicPlayer.players[1]);
        int tick = GameLoop.frameTick;
        Thread.sleep(300);
        assertEquals("no frames while hidden", tick, GameLoop.frameTick);
        MIDletBridge.getMIDletAccess().startApp(); // ... and on restore
        at(85);
        key(GameHarness.FIRE);
        at(63);
    }

    /** Waits for screen id, then two ticks more, so its enter code no longer clears the keys. */
    static void at(int id) throws InterruptedException {
        GameHarness.waitScreen(id, 20000);
        ticks(2);
    }

    /** Holds a key for two game ticks, so a slow paint or music start cannot swallow the press. */
    static void key(int code) throws InterruptedException {
        DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
        d.keyPressed(code);
        ticks(2);
        d.keyReleased(code);
        ticks(1);
    }

    static void ticks(int n) throws InterruptedException {
        for (int end = GameLoop.frameTick + n; GameLoop.frameTick < end; ) Thread.sleep(5);
    }
}
