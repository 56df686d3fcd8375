import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 13: a career left from the map through the in-game menu is continued (82 -> 71 -> 19 -> 18) with the same
 * player, score and medals. Headless RMS lives in memory, so the restart is stood in for by wiping the snapshot and
 * letting screen 65 read record 0 back from the store.
 */
public class ContinueCareerTest {
    @Test
    public void leftCareerIsContinuedFromRecord0() throws Exception {
        GameHarness.start();
        GameHarness.quickStart();
        // a career under way: player, avatar, running total and a gold medal on the first level
        MenuScreen.names[0] = "ZED";
        MenuScreen.avatarIds[0] = 4;
        MenuScreen.totalScores[0] = 1500;
        MenuScreen.careerMedals[0][0] = 3;
        for (int i = 0; GameLoop.screenId != 18; i++) {
            assertTrue("intro runs into the map", i < 40);
            GameHarness.key(GameHarness.FIRE);
        }
        assertEquals(1, MenuScreen.cursor); // the next unplayed level
        // forget everything in memory; 65 must restore it from record 0
        StringLoader.restored[0] = false;
        ModeScreen.careerInProgress = false;
        MenuScreen.savedCareerName = "";
        MenuScreen.savedCareerCursor = MenuScreen.savedCareerAvatarId = MenuScreen.savedCareerTotalScore = 0;
        MenuScreen.careerMedals[0][0] = 0;
        GameHarness.key(GameHarness.SOFT_RIGHT); // in-game menu
        GameHarness.key(GameHarness.UP); // Quit Game (last row)
        GameHarness.key(GameHarness.FIRE);
        GameHarness.key(GameHarness.DOWN); // Yes
        GameHarness.go(GameHarness.FIRE, 62);
        MenuScreen.names[0] = "";
        MenuScreen.avatarIds[0] = 0;
        MenuScreen.totalScores[0] = 0;
        GameHarness.go(GameHarness.FIRE, 82); // Play
        GameHarness.go(GameHarness.FIRE, 71); // Career: a career is in progress
        GameHarness.go(GameHarness.FIRE, 18); // Continue
        assertEquals("ZED", MenuScreen.names[0]);
        assertEquals(4, MenuScreen.avatarIds[0]);
        assertEquals(1500, MenuScreen.totalScores[0]);
        assertEquals(3, MenuScreen.careerMedals[0][0]);
        assertEquals(1, MenuScreen.cursor);
    }
}
