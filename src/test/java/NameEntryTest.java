import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 12: avatar and name entry (69, 70) for two party players; a duplicate name is refused with I[72]. */
public class NameEntryTest {
    @Test
    public void namesAndAvatarsAreEnteredAndDuplicatesRefused() throws Exception {
        GameHarness.start();
        at(60, 20000);
        key(GameHarness.FIRE);
        at(62, 10000);
        key(GameHarness.FIRE); // Play
        at(82, 5000);
        key(GameHarness.DOWN); // Party
        key(GameHarness.FIRE);
        at(68, 5000);
        key(GameHarness.FIRE); // 2 players
        at(69, 5000);
        key(GameHarness.FIRE); // Create Players
        at(70, 5000);
        key(GameHarness.DOWN); // avatar 0 -> 1
        assertEquals(1, MenuScreen.extras[0]);
        typeName(1); // "AB"
        waitFor(() -> ModeScreen.wordCursor == 1 && ModeScreen.editingLetter, "second player");
        assertEquals("AB", ModeScreen.enteredWords[0]);
        key(GameHarness.UP); // avatar 2 -> 1 is taken -> 0
        assertEquals(0, MenuScreen.extras[1]);
        typeName(1); // "AB" again
        assertFalse("duplicate flagged", ModeScreen.wordComplete);
        assertEquals(GameLoop.itemNames[72], "Name already taken");
        key(GameHarness.FIRE); // refused
        ticks(15);
        assertEquals(1, ModeScreen.wordCursor);
        assertFalse(ModeScreen.editingLetter);
        key(GameHarness.UP); // "AC"
        assertTrue(ModeScreen.wordComplete);
        key(GameHarness.FIRE);
        at(34, 10000);
        assertEquals("AB", MenuScreen.names[0]);
        assertEquals("AC", MenuScreen.names[1]);
        for (int i = 0; i < 20 && !MenuScreen.labels[0].contains("Tonight"); i++) key(GameHarness.FIRE);
        assertTrue(MenuScreen.labels[0], MenuScreen.labels[0].startsWith("Tonight AB and friends"));
    }

    /** Avatar confirmed, then the name: first letter A, second letter A + extra steps up. */
    private static void typeName(int secondLetter) throws InterruptedException {
        key(GameHarness.FIRE);
        waitFor(() -> !ModeScreen.editingLetter && ModeScreen.blinkTimer == 0, "name mode");
        key(GameHarness.UP);
        key(GameHarness.RIGHT);
        for (int i = 0; i <= secondLetter; i++) key(GameHarness.UP);
        key(GameHarness.FIRE);
    }

    private static void waitFor(BooleanSupplier ok, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what + " not reached");
            Thread.sleep(10);
        }
    }

    static void at(int id, long ms) throws InterruptedException {
        GameHarness.waitScreen(id, ms);
        ticks(1);
    }

    /** Holds a key for two game ticks, so a slow tick cannot miss it. */
    static void key(int code) throws InterruptedException {
        DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
        d.keyPressed(code);
        ticks(2);
        d.keyReleased(code);
        ticks(1);
    }

    private static void ticks(int n) throws InterruptedException {
        int end = GameLoop.frameTick + n;
        while (GameLoop.frameTick < end) Thread.sleep(5);
    }
}
