import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 4: options (63) switch music and vibration and save them in record 2. Headless RMS lives only in this JVM,
 * so the restart is the game's own start-up restore (StringLoader.restoreSettings at 59) run again on cleared fields.
 */
public class OptionsTest {
    @Test
    public void switchesAreSavedAndRestored() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(false);
        GameHarness.key(GameHarness.RIGHT);
        GameHarness.go(GameHarness.FIRE, 63);
        assertArrayEquals(new byte[] {0, 0}, ReelRenderer.reelIndices); // music off, vibration on
        GameHarness.key(GameHarness.RIGHT); // music on
        assertTrue(MusicPlayer.musicEnabled);
        assertEquals(1, MusicPlayer.currentTrack);
        assertEquals("the menu track plays", 400, MusicPlayer.players[1].getState());
        GameHarness.key(GameHarness.DOWN);
        GameHarness.key(GameHarness.FIRE); // vibration off
        assertFalse(GameCanvas.vibrationEnabled);

        MusicPlayer.musicEnabled = false;
        MusicPlayer.volumeIndex = 0;
        GameCanvas.vibrationEnabled = true;
        StringLoader.restored[2] = false;
        StringLoader.restoreSettings();
        assertTrue(MusicPlayer.musicEnabled);
        assertEquals(MusicPlayer.volumeLevels.length - 1, MusicPlayer.volumeIndex);
        assertFalse(GameCanvas.vibrationEnabled);
        GameHarness.go(GameHarness.SOFT_RIGHT, 62);
        GameHarness.go(GameHarness.FIRE, 63);
        assertArrayEquals("the options show the restored values", new byte[] {1, 1}, ReelRenderer.reelIndices);
    }
}
