/*
 * Plays career level category 4 twice through the harness and checks what its result screens
 * store. The first run answers every question right, walks the ending pages (30) and the result
 * phases on 31, and then checks on the map (18) the stored medal, the high score, the holder's
 * name, the unlock and the achievement. The second run starts from a stored gold and answers only
 * four right, to show that a lower result leaves the stored medal as it is.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 19: career level cat 4 answered right 10 times: result pages 30, 31 (medal, stats), then the map, records, unlock. */
public class LevelResultTest {
    static final int DOWN = -2, RIGHT = -4, FIRE = -5;

    @Test
    public void levelResultStoresMedalAndRecord() throws Exception {
        GameHarness.start();
        GameHarness.quickStartToMap();
        GameHarness.key(DOWN);
        GameHarness.key(DOWN);
        assertEquals(4, MenuScreen.category); // 10 questions, 400 points falling with time
        assertFalse(ModeScreen.levelUnlocked[4]);
        // The lambda answers each question: '1' + card(0) is the digit key of the card holding
        // answer 0, the right one, so card(0) == 2 presses '3'.
        GameHarness.playLevelToResult(() -> GameHarness.key('1' + GameHarness.card(0)));
        int score = MenuScreen.playerLevelScores[0];
        while (GameLoop.screenId == 30) GameHarness.key(FIRE); // ending dialog pages
        GameHarness.at(31);
        assertEquals(score, MenuScreen.playerLevelScores[0]);
        assertTrue("a medal for " + score, MenuScreen.resultMedal >= 0);
        int medal = MenuScreen.resultMedal;
        // Medal rule: 2400 or more gives 2, 1200 or more gives 1, anything lower gives 0; a score
        // of 1500 expects medal 1.
        assertEquals(score >= 2400 ? 2 : score >= 1200 ? 1 : 0, medal);
        boolean award = false;
        // Fire steps through the result phases until phase 5, and the loop notes whether phase 4,
        // the achievement page, was shown on the way.
        while (MenuScreen.resultPhase < 5) {
            award |= MenuScreen.resultPhase == 4; // achievement page (10 right in a row)
            GameHarness.key(FIRE);
        }
        assertTrue(award);
        GameHarness.ticks(12);
        GameHarness.key(RIGHT); // next stat page
        assertEquals(1, MenuScreen.resultsPage);
        // The counter stops a screen that never leaves 31 from looping forever: more than 40
        // presses fails the test.
        for (int i = 0; GameLoop.screenId == 31; i++) {
            assertTrue(i < 40);
            GameHarness.key(FIRE);
        }
        GameHarness.at(18); // via 19
        // The stored career medal is the shown medal plus one, so a gold (medal 2) is stored as 3,
        // the value set below.
        assertEquals(medal + 1, MenuScreen.careerMedals[0][2]);
        assertEquals(score, ModeScreen.highScores[4][0]);
        assertEquals(MenuScreen.names[0], ModeScreen.highScoreNames[4][0]);
        assertTrue(ModeScreen.levelUnlocked[4]);
        assertTrue(ModeScreen.achievementUnlocked[0]);
        // replayed below a stored gold: four right answers, then wrong ones
        MenuScreen.careerMedals[0][2] = 3;
        GameHarness.key(DOWN);
        GameHarness.key(DOWN);
        assertEquals(4, MenuScreen.category);
        int[] asked = {0};
        GameHarness.playLevelToResult(() -> GameHarness.key('1' + GameHarness.card(asked[0]++ < 4 ? 0 : 1)));
        score = MenuScreen.playerLevelScores[0];
        // Four right answers must give at least 600 and less than 2400, so this run earns less
        // than the stored gold.
        assertTrue("a lower medal for " + score, score >= 600 && score < 2400);
        while (GameLoop.screenId == 30) GameHarness.key(FIRE);
        GameHarness.at(31);
        while (GameLoop.screenId == 31) GameHarness.key(FIRE);
        GameHarness.at(18);
        assertEquals("the gold stays", 3, MenuScreen.careerMedals[0][2]);
    }
}
