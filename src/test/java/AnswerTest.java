import static org.junit.Assert.*;

import org.junit.Test;

/** Job 15: career level cat 4; a right answer by digit key raises the score, a wrong one by down + fire does not. */
public class AnswerTest {
    static final int DOWN = -2, FIRE = -5;

    @Test
    public void answerRightThenWrong() throws Exception {
        GameHarness.start();
        GameHarness.quickStartToMap();
        GameHarness.key(DOWN);
        GameHarness.key(DOWN); // third level of column 0: cat 4, points fall with time
        assertEquals(4, MenuScreen.category);
        GameHarness.toQuestion();
        int right = GameHarness.card(0);
        GameHarness.go('1' + right, 12); // suspense
        GameHarness.at(13); // reveal
        assertTrue(MenuScreen.answerCorrect);
        assertEquals(right, MenuScreen.selectedAnswerCard);
        for (int i = 0; MenuScreen.playerLevelScores[0] == 0; i++) {
            assertTrue("score rises", i < 60);
            GameHarness.ticks(1);
        }
        int score = MenuScreen.playerLevelScores[0];
        assertTrue(score > 0 && score <= 400);
        GameHarness.toQuestion();
        int wrong = GameHarness.card(1); // selectedAnswerCard starts at 0: step down to the wrong card, then fire
        for (int i = 0; i < wrong; i++) GameHarness.key(DOWN);
        GameHarness.go(FIRE, 13);
        assertFalse(MenuScreen.answerCorrect);
        assertEquals(wrong, MenuScreen.selectedAnswerCard);
        GameHarness.ticks(30);
        assertEquals(score, MenuScreen.playerLevelScores[0]);
    }
}
