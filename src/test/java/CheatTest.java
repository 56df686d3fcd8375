import static org.junit.Assert.*;

import java.util.function.IntSupplier;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** Job 7: with "Cheat: true", Up Down Left any-key (three times) on the about pages opens every level. */
public class CheatTest {
    @Test
    public void keySequenceOpensEveryLevel() throws Exception {
        GameHarness.start("Cheat: true");
        GameHarness.waitScreen(60, 20000);
        go(GameHarness.FIRE, 62);
        step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 2);
        go(GameHarness.FIRE, 66);
        int[] keys = {GameHarness.UP, GameHarness.DOWN, GameHarness.LEFT, GameHarness.FIRE};
        for (int i = 0; i < 12; i++) {
            assertFalse(ModeScreen.cheatEnabled);
            step(keys[i % 4], () -> ModeScreen.patternIndex, i + 1);
        }
        for (int i = 0; i < 100 && !ModeScreen.cheatEnabled; i++) Thread.sleep(20);
        assertTrue("cheat mark", ModeScreen.cheatEnabled);
        for (int i = 0; i < 8; i++) assertTrue("level " + i, ModeScreen.levelUnlocked[i]);
        // saveRecord(1): the unlocks are the last 8 booleans of record 2
        RecordStore rs = RecordStore.openRecordStore(StringLoader.STORE_NAME, false);
        byte[] rec = rs.getRecord(2);
        rs.closeRecordStore();
        assertTrue(rec.length > 8);
        for (int i = rec.length - 8; i < rec.length; i++) assertEquals(1, rec[i]);
    }

    /** Presses key until the game leaves the current screen, then waits for screen. */
    private static void go(int key, int screen) throws InterruptedException {
        int from = GameLoop.screenId;
        for (int i = 0; i < 10 && GameLoop.screenId == from; i++) {
            GameHarness.press(key);
            for (int t = 0; t < 75 && GameLoop.screenId == from; t++) Thread.sleep(20);
        }
        GameHarness.waitScreen(screen, 5000);
        while (GameLoop.screenFrames < 2) Thread.sleep(10);
    }

    /** Presses key until value reads expected (a press can be lost when a tick is late). */
    private static void step(int key, IntSupplier value, int expected) throws InterruptedException {
        for (int i = 0; i < 10 && value.getAsInt() != expected; i++) {
            GameHarness.press(key);
            for (int t = 0; t < 25 && value.getAsInt() != expected; t++) Thread.sleep(20);
        }
        assertEquals(expected, value.getAsInt());
    }
}
