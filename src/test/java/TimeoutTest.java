import static org.junit.Assert.*;

import org.junit.Test;

/** Job 16: career level cat 2 (10 s a question): no key on 11 runs out the time, 14, then 5 shows the right card. */
public class TimeoutTest {
    @Test
    public void questionTimesOut() throws Exception {
        GameHarness.start();
        GameHarness.quickStartToMap();
        GameHarness.key(GameHarness.DOWN); // second level of column 0: cat 2, 10 s a question
        assertEquals(2, MenuScreen.category);
        GameHarness.toQuestion(); // fire also stops the topic wheel (17)
        long t0 = System.currentTimeMillis();
        GameHarness.at(14); // time is up
        assertTrue(System.currentTimeMillis() - t0 > 8000);
        assertEquals(MenuScreen.timeLimits[2], MenuScreen.elapsed);
        assertEquals(GameLoop.commonStrings[6], MenuScreen.labels[0]);
        GameHarness.at(5); // the right answer
        assertEquals(GameLoop.commonStrings[21], MenuScreen.labels[0]);
        assertEquals(GameHarness.card(0), MenuScreen.selectedAnswerCard);
        assertFalse(MenuScreen.answerCorrect);
        assertEquals(1, MenuScreen.longestWrongStreaks[0]);
        assertEquals(0, MenuScreen.playerLevelScores[0]);
        GameHarness.waitScreen(1, 6000); // next question after 4 s
    }
}
