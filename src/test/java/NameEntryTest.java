/*
 * Creates two party players through avatar choice (69) and name entry (70). The second player's
 * avatar skips the one already taken. Typing a name that is already in use clears nameValid and
 * fire is refused. Changing one letter makes the name valid again, and both names reach MenuScreen
 * before the party intro (34) shows them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import org.junit.Test;

/** Job 12: avatar and name entry (69, 70) for two party players; a duplicate name is refused with I[72]. */
public class NameEntryTest {
    @Test
    public void namesAndAvatarsAreEnteredAndDuplicatesRefused() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(true);
        GameHarness.go(GameHarness.FIRE, 82); // Play
        GameHarness.key(GameHarness.DOWN); // Party
        GameHarness.go(GameHarness.FIRE, 68);
        GameHarness.go(GameHarness.FIRE, 69); // 2 players
        GameHarness.go(GameHarness.FIRE, 70); // Create Players
        GameHarness.key(GameHarness.DOWN); // avatar 0 -> 1
        assertEquals(1, MenuScreen.avatarIds[0]);
        typeName(1); // "AB"
        // The wait polls because the switch to the second player's avatar choice happens on game
        // frames, not at the key press.
        waitFor(() -> ModeScreen.currentPlayer == 1 && ModeScreen.choosingAvatar, "second player");
        assertEquals("AB", ModeScreen.enteredNames[0]);
        GameHarness.key(GameHarness.UP); // avatar 2 -> 1 is taken -> 0
        assertEquals(0, MenuScreen.avatarIds[1]);
        typeName(1); // "AB" again
        assertFalse("duplicate flagged", ModeScreen.nameValid);
        assertEquals(GameLoop.itemNames[72], "Name already taken");
        GameHarness.key(GameHarness.FIRE); // refused
        GameHarness.ticks(15);
        assertEquals(1, ModeScreen.currentPlayer);
        assertFalse(ModeScreen.choosingAvatar);
        // One more UP steps the second letter from B to C, giving "AC", which is free.
        GameHarness.key(GameHarness.UP); // "AC"
        assertTrue(ModeScreen.nameValid);
        GameHarness.go(GameHarness.FIRE, 34);
        assertEquals("AB", MenuScreen.names[0]);
        assertEquals("AC", MenuScreen.names[1]);
        // Fire pages the intro up to 20 times until its first label holds the greeting; the assert
        // below then checks its start.
        for (int i = 0; i < 20 && !MenuScreen.labels[0].contains("Tonight"); i++) GameHarness.key(GameHarness.FIRE);
        assertTrue(MenuScreen.labels[0], MenuScreen.labels[0].startsWith("Tonight AB and friends"));
    }

    /** Avatar confirmed, then the name: first letter A, second letter A + extra steps up. */
    private static void typeName(int secondLetter) throws InterruptedException {
        // Confirms the avatar; name entry only takes keys once avatar mode is off and blinkTimer
        // is back to 0.
        GameHarness.key(GameHarness.FIRE);
        waitFor(() -> !ModeScreen.choosingAvatar && ModeScreen.blinkTimer == 0, "name mode");
        GameHarness.key(GameHarness.UP);
        GameHarness.key(GameHarness.RIGHT);
        // The loop presses UP secondLetter + 1 times: one UP gives A, so secondLetter 1 gives two
        // presses and the letter B.
        for (int i = 0; i <= secondLetter; i++) GameHarness.key(GameHarness.UP);
        GameHarness.key(GameHarness.FIRE);
    }

    /**
     * Polls the condition every 10 ms for up to 5 seconds, then fails with an AssertionError
     * naming the state that was not reached.
     */
    private static void waitFor(BooleanSupplier ok, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what + " not reached");
            Thread.sleep(10);
        }
    }
}
