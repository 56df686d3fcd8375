import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * The back key (right soft key) on the play screens returns where ModeScreen.updateScreen says. The screens the main
 * menu opens, 76 and 77 have their back key in MainMenuTest, HighScoresTest and AchievementsTest.
 */
public class BackKeyTest {
    static final int BACK = GameHarness.SOFT_RIGHT, FIRE = GameHarness.FIRE, DOWN = GameHarness.DOWN;

    @Test
    public void backReturnsWhereTheCodeSays() throws Exception {
        GameHarness.start();
        at(60);
        go(FIRE, 62);
        go(FIRE, 82);
        key(DOWN); // party
        go(FIRE, 68);
        go(BACK, 82);
        key(DOWN);
        go(FIRE, 68);
        go(FIRE, 69); // 2 players
        go(BACK, 68);
        go(FIRE, 69);
        go(FIRE, 70); // create players (after a fade)
        go(BACK, 69); // back on the first player's avatar
        go(BACK, 68);
        go(BACK, 82);
        go(FIRE, 69); // career
        go(BACK, 82);
        key(DOWN);
        key(DOWN);
        go(FIRE, 83); // free play
        go(BACK, 82);
        ModeScreen.gameStarted = ModeScreen.continueConfirmed = true; // as when games are in progress
        go(FIRE, 71);
        go(BACK, 82);
        key(DOWN);
        go(FIRE, 73);
        go(BACK, 82);
        go(BACK, 62);
    }

    static void go(int code, int screen) throws InterruptedException {
        key(code);
        at(screen);
    }

    /** Waits for screen id, then two ticks more, so its enter code no longer clears the keys. */
    static void at(int id) throws InterruptedException {
        GameHarness.waitScreen(id, 20000);
        ticks(2);
    }

    /** Holds a key for two game ticks, so a slow paint or music start cannot swallow the press. */
    static void key(int code) throws InterruptedException {
        DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
        d.keyPressed(code);
        ticks(2);
        d.keyReleased(code);
        ticks(1);
    }

    static void ticks(int n) throws InterruptedException {
        for (int end = GameLoop.frameTick + n; GameLoop.frameTick < end; ) Thread.sleep(5);
    }
}
