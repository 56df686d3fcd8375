/*
 * Starts a new career with quick start, presses fire through the intro dialog until the map (18)
 * shows, and checks the map opens on column 0 with only that column unlocked. Then it checks that
 * the tutorial runs first and needs two fire presses per page, and that only up and down move on
 * the map until more columns unlock.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: new career, quick start: 82 -> 69 -> 33 intro -> 18 map with column 0 open and the tutorial. */
public class NewCareerTest {
    @Test
    public void newCareerOpensMapWithTutorial() throws Exception {
        GameHarness.start();
        GameHarness.quickStart();
        assertEquals(0, MenuScreen.playMode);
        // The loop fails after 40 presses instead of hanging if the intro never reaches 18.
        for (int i = 0; GameLoop.screenId != 18; i++) {
            assertTrue("intro dialog runs into the map, at " + GameLoop.screenId, i < 40);
            GameHarness.key(GameHarness.FIRE); // reveal or next page, then fade -> 19 -> 18
        }
        assertEquals(0, MenuScreen.mapColumn);
        assertEquals(0, MenuScreen.highestUnlockedColumn);
        assertEquals(0, MenuScreen.cursor);
        // The first category of layout 0 at column 0, row 0 must be the one selected when the map
        // opens.
        assertEquals(MenuScreen.LAYOUTS[0][0][0], MenuScreen.category);
        assertTrue("tutorial first", MenuScreen.tutorialActive);
        for (int page = 0; page < MenuScreen.tutorialTextIds.length; page++) {
            assertEquals(page, MenuScreen.tutorialPage);
            GameHarness.key(GameHarness.FIRE); // reveal
            GameHarness.key(GameHarness.FIRE); // next page
        }
        assertFalse("tutorial done", MenuScreen.tutorialActive);
        // RIGHT must leave mapColumn at 0 because highestUnlockedColumn is 0; DOWN then only moves
        // the cursor to row 1.
        GameHarness.key(GameHarness.RIGHT); // only column 0 is open
        GameHarness.key(GameHarness.DOWN);
        assertEquals(18, GameLoop.screenId);
        assertEquals(0, MenuScreen.mapColumn);
        assertEquals(1, MenuScreen.cursor);
    }
}
