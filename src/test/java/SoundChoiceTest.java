import static org.junit.Assert.*;

import org.junit.Test;

/** Job 2: "music off" on the sound prompt (60) silences the music and leads through 65 to the main menu (62). */
public class SoundChoiceTest {
    @Test
    public void musicOffLeadsToMainMenu() throws Exception {
        GameHarness.start();
        GameHarness.at(60);
        assertTrue("music is on before the choice", MusicPlayer.musicEnabled);
        GameHarness.key(GameHarness.DOWN);
        GameHarness.go(GameHarness.FIRE, 62);
        assertEquals(65, GameLoop.previousScreenId);
        assertFalse(MusicPlayer.musicEnabled);
        assertEquals(0, MusicPlayer.volumeIndex);
        assertTrue("no track plays", MusicPlayer.players[1] == null || MusicPlayer.players[1].getState() != 400);
    }
}
