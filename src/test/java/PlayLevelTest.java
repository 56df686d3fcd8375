import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/** Job 14: choose a career level on the map (18) -> title card (20) -> rules (21) -> questions (1, 2, 11). */
public class PlayLevelTest {
    @Test
    public void chosenLevelIsPlayed() throws Exception {
        GameHarness.start();
        GameHarness.quickStartToMap();
        MenuScreen.highestUnlockedColumn = 4; // as if the earlier columns were won: all five columns open
        GameHarness.key(GameHarness.LEFT); // wraps to the last column
        GameHarness.key(GameHarness.DOWN); // its second level
        assertEquals(4, MenuScreen.mapColumn);
        assertEquals(1, MenuScreen.cursor);
        GameHarness.go(GameHarness.FIRE, 20);
        int cat = MenuScreen.LAYOUTS[0][4][1];
        assertEquals(cat, MenuScreen.category);
        GameHarness.go(GameHarness.FIRE, 21);
        assertEquals(GameLoop.commonStrings[MenuScreen.rulesPageIds[cat][0]], MenuScreen.labels[0]);
        for (int i = 0; GameLoop.screenId == 21; i++) {
            assertTrue("rules pages end", i < 30);
            GameHarness.key(GameHarness.FIRE);
        }
        GameHarness.at(1); // via 22
        assertEquals(GameLoop.commonStrings[0] + 1, MenuScreen.labels[0]);
        for (int i = 0; GameLoop.screenId == 1; i++) {
            assertTrue("question intro ends", i < 30);
            GameHarness.key(GameHarness.FIRE);
        }
        GameHarness.at(11); // via 2: the question and its answer cards
        assertTrue(MenuScreen.labels[0], Arrays.asList(GameLoop.levelStrings[8]).contains(MenuScreen.labels[0]));
    }
}
