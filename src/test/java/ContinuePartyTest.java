import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

/**
 * Job 22: a party left through the in-game menu is continued (82 -> 73 -> 19 -> 20) in the same round with the same
 * players. Headless RMS lives in memory, so the restart is stood in for by wiping the snapshot and letting screen 65
 * read record 0 back from the store (the window run did a real restart).
 */
public class ContinuePartyTest {
    static final int DOWN = GameHarness.DOWN, FIRE = GameHarness.FIRE;

    @Test
    public void leftPartyContinuesInTheSameRound() throws Exception {
        GameHarness.start("Cheat: true");
        GameHarness.toMainMenu(true);
        GameHarness.step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 2);
        GameHarness.go(FIRE, 66); // the cheat: right answer on card 1, '#' ends a party round
        int[] cheat = {GameHarness.UP, DOWN, GameHarness.LEFT, FIRE};
        for (int i = 0; i < 12; i++) GameHarness.key(cheat[i % 4]);
        GameHarness.go(GameHarness.SOFT_RIGHT, 62);
        GameHarness.step(GameHarness.LEFT, () -> ReelRenderer.selectedReel, 0);
        GameHarness.go(FIRE, 82);
        GameHarness.key(DOWN);
        GameHarness.go(FIRE, 68); // Party
        GameHarness.key(DOWN);
        GameHarness.go(FIRE, 69); // 3 players
        GameHarness.key(DOWN);
        GameHarness.go(FIRE, 34); // quick start
        for (int i = 0; MenuScreen.category != 9 || GameLoop.screenId != 20; i++) { // round 1, '#' once A scored
            assertTrue("round 2, at " + GameLoop.screenId, i < 1000);
            int s = GameLoop.screenId;
            if (s == 11) GameHarness.key(MenuScreen.currentSlot > 0 && MenuScreen.totalScores[0] > 0 ? '#' : '1');
            else if (s == 2 || s == 19) GameHarness.ticks(1);
            else GameHarness.key(FIRE);
        }
        int[] totals = Arrays.copyOf(MenuScreen.totalScores, 3), avatars = Arrays.copyOf(MenuScreen.avatarIds, 3);
        assertTrue(totals[0] > 0);
        for (int i = 0; MenuScreen.totalScores[0] == totals[0]; i++) { // round 2 goes on: A scores again
            assertTrue("A scores, at " + GameLoop.screenId, i < 300);
            GameHarness.key(GameLoop.screenId == 11 ? '1' : FIRE);
        }
        StringLoader.restored[0] = false; // forget the snapshot: 65 must read it back
        ModeScreen.partyInProgress = false;
        MenuScreen.savedPartyCursor = MenuScreen.savedPartyPlayerCount = 0;
        Arrays.fill(MenuScreen.savedPartyTotalScores, 0);
        Arrays.fill(MenuScreen.savedPartyAvatarIds, 0);
        GameHarness.step(GameHarness.SOFT_RIGHT, () -> MenuScreen.overlayState, 1); // in-game menu
        GameHarness.key(GameHarness.UP); // Quit
        GameHarness.key(FIRE);
        GameHarness.key(DOWN); // Yes
        GameHarness.go(FIRE, 62);
        GameHarness.go(FIRE, 82);
        GameHarness.key(DOWN);
        GameHarness.go(FIRE, 73); // Party: a party is under way
        GameHarness.go(FIRE, 20); // Continue: no intro (34), straight into round 2
        assertEquals(9, MenuScreen.category);
        assertEquals(3, MenuScreen.playerCount);
        assertArrayEquals(avatars, Arrays.copyOf(MenuScreen.avatarIds, 3));
        assertArrayEquals(totals, Arrays.copyOf(MenuScreen.totalScores, 3));
    }
}
