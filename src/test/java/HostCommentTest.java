import static org.junit.Assert.*;

import org.junit.Test;

/** Job 18: one answer in four (random) brings the host (29) with a comment; right answers in cat 1 until it shows. */
public class HostCommentTest {
    static final int FIRE = -5;

    @Test
    public void hostCommentsAfterAnAnswer() throws Exception {
        GameHarness.start();
        GameHarness.quickStartToMap();
        assertEquals(1, MenuScreen.category); // first level: 80 questions on a 50 s budget
        for (int q = 0; GameLoop.screenId != 29; q++) {
            assertTrue("no host comment in 30 answers (chance 0.75^30)", q < 30);
            GameHarness.toQuestion();
            GameHarness.go('1' + GameHarness.card(0), 13);
            while (GameLoop.screenId == 13) GameHarness.key(FIRE);
        }
        GameHarness.ticks(1);
        int v = MenuScreen.hostCommentVariant;
        assertTrue(MenuScreen.hostCommentUsed[0][v]);
        assertEquals(1, MenuScreen.correctCommentsShown);
        assertEquals(GameLoop.commonStrings[130 + v].replace("(nik)", MenuScreen.names[0]), MenuScreen.labels[0]);
        GameHarness.key(FIRE); // whole line
        GameHarness.go(FIRE, 1); // on to the next question
    }
}
