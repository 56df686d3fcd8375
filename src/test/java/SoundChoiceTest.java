import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 2: "music off" on the sound prompt (60) silences the music and leads through 65 to the main menu (62). */
public class SoundChoiceTest {
    @Test
    public void musicOffLeadsToMainMenu() throws Exception {
        GameHarness.start();
        at(60);
        assertTrue("music is on before the choice", MusicPlayer.musicEnabled);
        key(GameHarness.DOWN);
        key(GameHarness.FIRE);
        at(62);
        assertEquals(65, GameLoop.previousScreenId);
        assertFalse(MusicPlayer.musicEnabled);
        assertEquals(0, MusicPlayer.volumeIndex);
        assertTrue("no track plays", MusicPlayer.players[1] == null || MusicPlayer.players[1].getState() != 400);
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
