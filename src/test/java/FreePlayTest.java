import static org.junit.Assert.*;

import org.junit.Test;

/** Job 23: free play (83): a locked level cannot be chosen; once open (cheat on About) it plays and returns. */
public class FreePlayTest {
    static final int DOWN = GameHarness.DOWN, FIRE = GameHarness.FIRE, BACK = GameHarness.SOFT_RIGHT;

    @Test
    public void lockedLevelRefusedOpenLevelPlaysAndReturns() throws Exception {
        GameHarness.start("Cheat: true");
        GameHarness.toMainMenu(true);
        GameHarness.go(FIRE, 82);
        GameHarness.step(DOWN, () -> ReelRenderer.selectedReel, 2);
        GameHarness.go(FIRE, 83); // Free play
        assertFalse(ModeScreen.levelUnlocked[0]);
        GameHarness.key(FIRE);
        GameHarness.ticks(15);
        assertEquals(83, GameLoop.screenId);
        GameHarness.go(BACK, 82);
        GameHarness.go(BACK, 62);
        GameHarness.step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 2);
        GameHarness.go(FIRE, 66); // the cheat opens every level
        int[] cheat = {GameHarness.UP, DOWN, GameHarness.LEFT, FIRE};
        for (int i = 0; i < 12; i++) GameHarness.key(cheat[i % 4]);
        assertTrue(ModeScreen.levelUnlocked[0]);
        GameHarness.go(BACK, 62);
        GameHarness.step(GameHarness.LEFT, () -> ReelRenderer.selectedReel, 0);
        GameHarness.go(FIRE, 82);
        GameHarness.step(DOWN, () -> ReelRenderer.selectedReel, 2);
        GameHarness.go(FIRE, 83);
        GameHarness.go(FIRE, 20); // level 0 plays on its own
        assertEquals(1, MenuScreen.playMode);
        assertEquals(1, MenuScreen.playerCount);
        assertEquals(0, MenuScreen.category);
        boolean asked = false;
        for (int i = 0; GameLoop.screenId != 65 && GameLoop.screenId != 62; i++) { // no answer: time runs out
            assertTrue("back to the menu, at " + GameLoop.screenId, i < 1500);
            assertNotEquals(30, GameLoop.screenId); // no level-end dialog or records in free play
            asked |= GameLoop.screenId == 11;
            if (GameLoop.screenId == 20 || GameLoop.screenId == 21 || GameLoop.screenId == 1) GameHarness.key(FIRE);
            else GameHarness.ticks(1);
        }
        assertTrue(asked);
        GameHarness.at(62);
    }
}
