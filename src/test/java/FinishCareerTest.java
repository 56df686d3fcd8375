import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 20: a continued career with every level but the last (column 4, cat 7) medalled; playing it
 * to a medal leads through 19 to the epilogue (50) and back to the main menu. Its second page is the
 * normal one, or the special one once every level is gold.
 */
public class FinishCareerTest {
    static final int DOWN = -2, LEFT = -3, FIRE = -5;

    @Test
    public void lastLevelLeadsToEpilogue() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(true);
        finishCareer(new byte[][] {{1, 2, 3}, {1}, {2, 1}, {3}, {1, 0}}, MenuScreen.normalEpilogueIds);
        assertFalse(ModeScreen.achievementUnlocked[9]);
        finishCareer(new byte[][] {{3, 3, 3}, {3}, {3, 3}, {3}, {3, 0}}, MenuScreen.specialEpilogueIds);
        assertTrue(ModeScreen.achievementUnlocked[9]);
    }

    /** From the main menu: continues the career with these medals, plays the last level to gold, reads the epilogue. */
    private static void finishCareer(byte[][] medals, short[] epilogueIds) {
        // the saved career as 19 stores it after a level: medals, furthest column, name
        MenuScreen.careerMedals = medals;
        MenuScreen.savedCareerCursor = 0;
        MenuScreen.savedCareerHighestUnlockedColumn = 4;
        MenuScreen.savedCareerName = "";
        ModeScreen.careerInProgress = true;
        GameHarness.go(FIRE, 82); // Play
        GameHarness.go(FIRE, 71); // Career
        GameHarness.go(FIRE, 18); // Continue
        assertEquals(4, MenuScreen.highestUnlockedColumn);
        GameHarness.key(LEFT); // wraps to the last column
        GameHarness.key(DOWN);
        assertEquals(7, MenuScreen.category); // put four answers in order
        GameHarness.playLevelToResult(() -> {
            for (int r = 0; r < 4; r++) GameHarness.key('1' + GameHarness.card(r));
        });
        assertEquals(1550, MenuScreen.playerLevelScores[0]); // 100..500 for six in a row
        for (int i = 0; GameLoop.screenId != 50; i++) {
            assertTrue("epilogue, at " + GameLoop.screenId, i < 100);
            GameHarness.key(FIRE); // 30, 31 pages, 19
        }
        assertEquals(3, MenuScreen.careerMedals[4][1]);
        assertEquals(4, MenuScreen.mapColumn);
        GameHarness.ticks(1);
        assertEquals(GameLoop.commonStrings[epilogueIds[0]], MenuScreen.labels[0]);
        for (int i = 0; MenuScreen.dialogPage == 0; i++) {
            assertTrue(i < 20);
            GameHarness.key(FIRE); // the first page shown whole, then the second
        }
        assertEquals(GameLoop.commonStrings[epilogueIds[1]].replace("(nik)", MenuScreen.names[0]), MenuScreen.labels[0]);
        for (int i = 0; GameLoop.screenId == 50; i++) {
            assertTrue(i < 20);
            GameHarness.key(FIRE); // pages, then the host leaves
        }
        GameHarness.at(62); // via 65
    }
}
