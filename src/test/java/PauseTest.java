import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 25: hiding the MIDlet on a menu screen (options, 63) pauses it; on return 85 shows, and fire resumes 63. */
public class PauseTest {
    @Test
    public void hideShowsPauseScreenAndFireResumes() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(true);
        GameHarness.key(GameHarness.RIGHT);
        GameHarness.go(GameHarness.FIRE, 63);
        assertNotNull("the menu music plays", MusicPlayer.players[1]);
        MIDletBridge.getMIDletAccess().pauseApp(); // what the window host does on iconify
        assertTrue(GameLoop.paused);
        assertNull("the music is stopped", MusicPlayer.players[1]);
        int tick = GameLoop.frameTick;
        Thread.sleep(300);
        assertEquals("no frames while hidden", tick, GameLoop.frameTick);
        MIDletBridge.getMIDletAccess().startApp(); // ... and on restore
        GameHarness.at(85);
        GameHarness.go(GameHarness.FIRE, 63);
    }
}
