/*
 * Checks each category's special round against the running game by polling static game state from
 * the test thread. The class setup turns the cheat on through the about screen. The a tests cover
 * cats 1 to 7 in free play and the b tests cats 8 to 15 in one party. Tests run in name order, and
 * a3 and b2 to b4 carry on from the game the test before them left open.
 */
import static org.junit.Assert.*;

import java.util.Random;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 17: each category special, cats 1-7 in free play (83), cats 8-15 in one 2-player party. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CategorySpecialsTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, RSK = -7;
    /**
     * A null reference typed MenuScreen, used only to reach static fields; Java resolves static
     * access by type, so no NullPointerException occurs.
     */
    static final MenuScreen M = null;

    static void k(int... keys) {
        for (int c : keys) GameHarness.press(c);
    }

    static void until(BooleanSupplier b) {
        // Polls every 40 ms and fails after 60 s, naming the screen it was stuck on.
        long end = System.currentTimeMillis() + 60000;
        while (!b.getAsBoolean()) {
            assertTrue("timed out on screen " + GameLoop.screenId, System.currentTimeMillis() < end);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void w(int id) {
        GameHarness.waitScreen(id, 60000);
        until(() -> !GameLoop.transitioning);
    }

    static int st() {
        // Packs three counters into one comparable number: next screen 25, overlay state 1 and
        // stake phase 2 give 2512.
        return GameLoop.nextScreenId * 100 + M.pendingOverlayState * 10 + M.stakePhase;
    }

    /** Presses fire until the screen, overlay or stake phase changes. */
    static void fire() {
        int s = st();
        until(() -> st() != s || tap(FIRE));
        w(GameLoop.nextScreenId);
    }

    /** Moves a menu or list with key dir until entry i is selected, then confirms it. */
    static void pick(int dir, int i) {
        until(() -> ReelRenderer.selectedReel == i || tap(dir));
        fire();
    }

    static boolean tap(int key) {
        // Returning false lets a press sit at the end of an || chain, so the key is pressed only
        // while the condition before it is still false.
        GameHarness.press(key);
        return false;
    }

    /** Plays on (fire; '1' answers card 1, the right one with the cheat) until screen id. */
    static void go(int id) {
        // Screen 11 gets '1', which the cheat makes the right card; every other screen gets fire.
        until(() -> GameLoop.screenId == id || tap(GameLoop.screenId == 11 ? '1' : FIRE));
        w(id);
    }

    /** In-game menu: Quit, Yes, back to the main menu. */
    static void quit() {
        until(() -> M.overlayState == 1 || tap(RSK));
        pick(UP, ReelRenderer.reelCount - 1);
        until(() -> M.overlayState == 2);
        pick(DOWN, 1);
        w(62);
    }

    /** Main menu, Play, free play, level cat. */
    static void free(int cat) {
        pick(LEFT, 0);
        w(82);
        pick(DOWN, 2);
        w(83);
        until(() -> M.cursor == cat || tap(LEFT));
        fire();
        w(20);
        assertEquals(cat, M.category);
    }

    @BeforeClass
    public static void cheat() throws Exception {
        GameHarness.start("Cheat: true");
        // && binds tighter than ||, so fire is pressed only on screen 60 and the loop ends on 62.
        until(() -> GameLoop.screenId == 62 || GameLoop.screenId == 60 && tap(FIRE));
        pick(LEFT, 2);
        w(66);
        // Every tap returns false, so each poll presses all four keys in turn until the about
        // screen sets cheatEnabled.
        until(() -> ModeScreen.cheatEnabled || tap(UP) || tap(DOWN) || tap(LEFT) || tap(FIRE));
        until(() -> GameLoop.screenId == 62 || tap(RSK));
        w(62);
    }

    @Test
    public void a1BankStreak() {
        free(1);
        go(13);
        go(11);
        k('0');
        until(() -> M.playerLevelScores[0] == 100);
        assertEquals(0, M.correctStreaks[0]);
        quit();
    }

    @Test
    public void a2Wheel() {
        free(2);
        go(17);
        until(() -> M.questionSets[0] != 0);
        until(() -> !M.wheelSpinning || tap(FIRE));
        int seg = M.questionSets[0];
        assertEquals(1, M.usedWheelSegments[seg]);
        w(22);
        assertEquals(seg, M.questionCodes[0] >> 9);
    }

    @Test
    public void a3Stake() {
        // Without free(), this continues the free play game that a2 left on screen 22.
        go(17);
        go(25);
        until(() -> M.stakePhase == 1);
        pick(DOWN, 1);
        until(() -> M.stakeAmount == 200 || tap(-4));
        fire();
        assertTrue(M.stakePlaced);
        assertEquals(200, M.stakeAmount);
        quit();
    }

    @Test
    public void a4PictureFromPicsTxt() throws Exception {
        free(4);
        go(11);
        java.io.InputStream in = Buzz.class.getResourceAsStream("/pics.txt");
        // The byte at offset questionCodes[0] & 511 of /pics.txt must equal the number of trail
        // segments built for the question.
        in.skip(M.questionCodes[0] & 511);
        assertEquals(in.read(), M.trailSegments[0].length);
        until(() -> M.shownTrailSegments > 0);
        quit();
    }

    @Test
    public void a5TargetPick() {
        free(5);
        go(26);
        pick(DOWN, 1);
        assertEquals(3, M.targetAnswerCount);
        go(26);
        until(() -> M.playerLevelScores[0] == 500);
        quit();
    }

    @Test
    public void a6Roulette() {
        free(6);
        go(24);
        int before = M.playerLevelScores[0];
        until(() -> M.markerStopped || tap(FIRE));
        // The spot's value is added and the result clamped at 0, so a score of 100 and a spot of
        // -300 give 0.
        assertEquals(Math.max(0, before + M.rouletteSpotValues[M.markerIndex]), M.playerLevelScores[0]);
        quit();
    }

    @Test
    public void a7OrderWithUndo() {
        free(7);
        go(11);
        k('1', '2', '0');
        assertEquals(1, M.pickCount);
        k('2', '3', '4');
        w(13);
        assertTrue(M.answerCorrect);
        quit();
    }

    /** Party round 3 is one of cats 13, 11, 10, 12 by randomModulo(4) at 19: force draw r, replay from cursor 1. */
    static void round3(int r, int cat) {
        Random old = GameCanvas.random;
        // Only the no-argument nextInt is overridden, and only on screen 19, so draws elsewhere
        // use the saved generator, which is restored once screen 20 is reached.
        GameCanvas.random = new Random() {
            public int nextInt() {
                return GameLoop.screenId == 19 ? r : old.nextInt();
            }
        };
        M.cursor = 1;
        until(() -> M.category == cat || tap('#'));
        w(20);
        GameCanvas.random = old;
    }

    @Test
    public void b1FusePassed() {
        pick(LEFT, 0);
        pick(DOWN, 1);
        if (GameLoop.screenId == 73) pick(DOWN, 1);
        pick(DOWN, 0);
        pick(DOWN, 1);
        go(22);
        go(17); // one wheel match of round 1 (cat 8): both players score 2 x 200
        round3(1, 11);
        go(11);
        until(() -> M.elapsed > 500);
        go(1);
        assertEquals(1, M.currentSlot);
        assertEquals(M.timeBudgets[0], M.timeBudgets[1]);
        assertTrue(M.timeBudgets[1] < 20000);
    }

    @Test
    public void b2Shootout() {
        round3(3, 12);
        go(24);
        until(() -> M.markerStopped || tap(FIRE));
        assertEquals(3, M.shootoutLives[0] + M.shootoutLives[1]);
    }

    @Test
    public void b3Steal() {
        until(() -> M.category == 14 || tap('#'));
        go(27);
        int a = M.bestAnswerSlot, t = M.stealVictim, pa = M.totalScores[a], pt = M.totalScores[t];
        until(() -> M.stealPhase == 1 || tap(FIRE));
        // The victim must have points, and the amount taken is capped at 500, so a total of 300
        // loses all 300.
        assertTrue(pt > 0);
        assertEquals(Math.min(500, pt), M.stealAmount);
        assertEquals(pa + M.stealAmount, M.totalScores[a]);
        assertEquals(pt - M.stealAmount, M.totalScores[t]);
    }

    @Test
    public void b4TimeConversion() {
        until(() -> M.category == 15 || tap('#'));
        go(28);
        go(1);
        assertEquals(0, M.totalScores[0]);
        assertEquals(M.transferTargetTimes[0], M.timeBudgets[0]);
        assertTrue(M.timeBudgets[0] > 0);
    }
}
