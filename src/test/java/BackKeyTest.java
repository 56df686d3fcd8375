import org.junit.Test;

/**
 * The back key (right soft key) on the play screens returns where ModeScreen.updateScreen says. The screens the main
 * menu opens, 76 and 77 have their back key in MainMenuTest, HighScoresTest and AchievementsTest.
 */
public class BackKeyTest {
    static final int BACK = GameHarness.SOFT_RIGHT, FIRE = GameHarness.FIRE, DOWN = GameHarness.DOWN;

    @Test
    public void backReturnsWhereTheCodeSays() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(true);
        GameHarness.go(FIRE, 82);
        GameHarness.key(DOWN); // party
        GameHarness.go(FIRE, 68);
        GameHarness.go(BACK, 82);
        GameHarness.key(DOWN);
        GameHarness.go(FIRE, 68);
        GameHarness.go(FIRE, 69); // 2 players
        GameHarness.go(BACK, 68);
        GameHarness.go(FIRE, 69);
        GameHarness.go(FIRE, 70); // create players (after a fade)
        GameHarness.go(BACK, 69); // back on the first player's avatar
        GameHarness.go(BACK, 68);
        GameHarness.go(BACK, 82);
        GameHarness.go(FIRE, 69); // career
        GameHarness.go(BACK, 82);
        GameHarness.key(DOWN);
        GameHarness.key(DOWN);
        GameHarness.go(FIRE, 83); // free play
        GameHarness.go(BACK, 82);
        ModeScreen.careerInProgress = ModeScreen.partyInProgress = true; // as when games are in progress
        GameHarness.go(FIRE, 71);
        GameHarness.go(BACK, 82);
        GameHarness.key(DOWN);
        GameHarness.go(FIRE, 73);
        GameHarness.go(BACK, 82);
        GameHarness.go(BACK, 62);
    }
}
