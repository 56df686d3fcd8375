import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Job 4: options (63) switch music and vibration and save them in record 2. Headless RMS lives only in this JVM,
 * so the restart is the game's own start-up restore (StringLoader.resetStage at 59) run again on cleared fields.
 */
public class OptionsTest {
    @Test
    public void switchesAreSavedAndRestored() throws Exception {
        GameHarness.start();
        at(60);
        key(GameHarness.DOWN); // music off
        key(GameHarness.FIRE);
        at(62);
        key(GameHarness.RIGHT);
        key(GameHarness.FIRE);
        at(63);
        assertArrayEquals(new byte[] {0, 0}, ReelRenderer.reelIndices); // music off, vibration on
        key(GameHarness.RIGHT); // music on
        assertTrue(MusicPlayer.musicEnabled);
        assertEquals(1, MusicPlayer.currentTrack);
        assertEquals("the menu track plays", 400, MusicPlayer.players[1].getState());
        key(GameHarness.DOWN);
        key(GameHarness.FIRE); // vibration off
        assertFalse(GameCanvas.vibrationEnabled);

        MusicPlayer.musicEnabled = false;
        MusicPlayer.volumeIndex = 0;
        GameCanvas.vibrationEnabled = true;
        StringLoader.restored[2] = false;
        StringLoader.resetStage();
        assertTrue(MusicPlayer.musicEnabled);
        assertEquals(MusicPlayer.volumeLevels.length - 1, MusicPlayer.volumeIndex);
        assertFalse(GameCanvas.vibrationEnabled);
        key(GameHarness.SOFT_RIGHT);
        at(62);
        key(GameHarness.FIRE);
        at(63);
        assertArrayEquals("the options show the restored values", new byte[] {1, 1}, ReelRenderer.reelIndices);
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
