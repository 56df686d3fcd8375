/*
 * Runs party games from the main menu with 2, 3 and 4 players. setUp chooses the player count and
 * gives each player a free avatar and a one-letter name. The first test turns on the cheat in the
 * about screen, plays five rounds, and checks the turn order, the category of each round, the
 * awards (51) and the credits (84). The second test checks the turn order for 3 and 4 players and
 * quits through the in-game menu. NAME_ASCENDING makes a_ run before b_, which does not call start
 * and relies on the game a_ left on 62.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 21: party for 2, 3, 4 players: 68, names and avatars (69, 70), 34, five rounds, awards 51, credits 84, 62. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PartyGameTest {
    static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, FIRE = GameHarness.FIRE;

    /** Menu, Play, Party, n players, 69 row 0; in 70 each takes the next free avatar and the name A, B, ... */
    static void setUp(int n) {
        // step presses LEFT until selectedReel is 0, the Play item, whatever reel was selected
        // before.
        GameHarness.step(GameHarness.LEFT, () -> ReelRenderer.selectedReel, 0);
        GameHarness.go(FIRE, 82);
        GameHarness.key(DOWN);
        GameHarness.key(FIRE);
        GameHarness.ticks(2);
        // A party left unfinished opens 73 instead of 68, and DOWN then FIRE start a new one.
        if (GameLoop.screenId == 73) { // a party was left: start a new one
            GameHarness.key(DOWN);
            GameHarness.key(FIRE);
        }
        GameHarness.at(68);
        // Rows of 68 start at two players, so n players is row n - 2: four players stops at row 2.
        GameHarness.step(DOWN, () -> ReelRenderer.selectedReel, n - 2);
        GameHarness.go(FIRE, 69);
        GameHarness.go(FIRE, 70);
        // For each player, DOWN takes the next free avatar and FIRE confirms it. UP steps
        // letterCodes[0] to p, which names the players A, B, C and so on, as the assert below
        // requires. The waits follow the mode changes, which happen on game frames.
        for (int p = 0; p < n; p++) {
            final int letter = p;
            GameHarness.key(DOWN);
            GameHarness.key(FIRE);
            while (ModeScreen.choosingAvatar) GameHarness.ticks(1);
            GameHarness.step(UP, () -> ModeScreen.letterCodes[0], letter);
            GameHarness.key(FIRE);
            while (!ModeScreen.choosingAvatar) GameHarness.ticks(1);
        }
        GameHarness.at(34);
        assertEquals(n, MenuScreen.playerCount);
        for (int p = 0; p < n; p++) {
            assertEquals(String.valueOf((char) ('A' + p)), MenuScreen.names[p]);
            for (int q = 0; q < p; q++) assertNotEquals(MenuScreen.avatarIds[q], MenuScreen.avatarIds[p]);
        }
    }

    @Test
    public void a_twoPlayersPlayFiveRoundsToAwardsAndCredits() throws Exception {
        GameHarness.start("Cheat: true");
        GameHarness.toMainMenu(true);
        GameHarness.step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 2);
        GameHarness.go(FIRE, 66); // the cheat: right answer on card 1, '#' ends a party round
        // Twelve presses give the sequence UP, DOWN, LEFT, FIRE three times.
        int[] cheat = {UP, DOWN, GameHarness.LEFT, FIRE};
        for (int i = 0; i < 12; i++) GameHarness.key(cheat[i % 4]);
        assertTrue(ModeScreen.cheatEnabled);
        GameHarness.go(GameHarness.SOFT_RIGHT, 62);
        setUp(2);
        List<Integer> rounds = new ArrayList<>();
        String turns = ""; // players seen on the answer screen (11), "|" at each round
        // last holds the screen of the previous pass, so a round (entry to 20) and a turn (entry
        // to 11) are each counted once and not on every frame spent there. More than 3000 passes
        // fails the test.
        for (int last = -1, i = 0; GameLoop.screenId != 50; i++) {
            assertTrue("party end, at " + GameLoop.screenId, i < 3000);
            int s = GameLoop.screenId;
            if (s == 20 && last != 20) {
                rounds.add((int) MenuScreen.category);
                turns += "|";
            }
            if (s == 11 && last != 11) turns += MenuScreen.currentSlot;
            last = s;
            // A answers right with '1'. B skips with '#' so the round ends, except in round 5,
            // where B gets no key until the time runs out. Screens that wait for time only get
            // ticks, and every other screen is confirmed with FIRE.
            if (s == 11 && MenuScreen.currentSlot == 0) GameHarness.key('1'); // A answers right
            else if (s == 11 && rounds.size() < 5) GameHarness.key('#'); // B had a turn: next round
            else if (s == 11 || s == 2 || s == 12 || s == 14 || s == 5 || s == 19 || s == 22) GameHarness.ticks(1);
            else GameHarness.key(FIRE); // last round: B runs out of time, which ends it
        }
        // Five rounds, with player 0 and then player 1 on the answer screen in each.
        assertEquals("|01|01|01|01|01", turns);
        assertEquals(Arrays.asList(8, 9), rounds.subList(0, 2));
        // The third round's category may be any of 10 to 13, so only that range is checked.
        assertTrue(rounds.get(2) >= 10 && rounds.get(2) <= 13);
        assertEquals(Arrays.asList(14, 15), rounds.subList(3, 5));
        while (GameLoop.screenId == 50) GameHarness.key(FIRE);
        GameHarness.at(51);
        assertEquals(1, MenuScreen.awardMostCorrect); // most right answers in the last round: A with 1
        assertEquals("A", MenuScreen.names[MenuScreen.awardMostCorrectSlot]);
        GameHarness.go(FIRE, 84);
        // Each pass presses FIRE, then ticks until the credits page changes or 84 is left, so no
        // page is skipped by a press made too early.
        for (int page = 0; GameLoop.screenId == 84; page = ModeScreen.creditsPage) {
            GameHarness.key(FIRE);
            while (GameLoop.screenId == 84 && ModeScreen.creditsPage == page) GameHarness.ticks(1);
        }
        GameHarness.at(62);
    }

    @Test
    public void b_threeAndFourPlayersTakeTurnsInOrder() {
        for (int n = 3; n <= 4; n++) {
            setUp(n);
            List<Integer> turns = new ArrayList<>();
            // Records the slot on each new entry to the answer screen until n turns are seen,
            // answering '1' there, ticking on 2 and confirming every other screen.
            for (int last = -1, s = -1; turns.size() < n; last = s) {
                s = GameLoop.screenId;
                if (s == 11 && last != 11) turns.add((int) MenuScreen.currentSlot);
                if (s == 11) GameHarness.key('1');
                else if (s == 2) GameHarness.ticks(1);
                else GameHarness.key(FIRE);
            }
            assertEquals(Arrays.asList(0, 1, 2, 3).subList(0, n), turns);
            // step presses the right soft key until overlayState is 1, the open in-game menu.
            GameHarness.step(GameHarness.SOFT_RIGHT, () -> MenuScreen.overlayState, 1); // in-game menu
            GameHarness.key(UP); // Quit
            GameHarness.key(FIRE);
            GameHarness.key(DOWN); // Yes
            GameHarness.go(FIRE, 62);
        }
    }
}
