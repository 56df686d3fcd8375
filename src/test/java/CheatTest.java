import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** Job 7: with "Cheat: true", Up Down Left any-key (three times) on the about pages opens every level. */
public class CheatTest {
    @Test
    public void keySequenceOpensEveryLevel() throws Exception {
        GameHarness.start("Cheat: true");
        GameHarness.toMainMenu(true);
        GameHarness.step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 2);
        GameHarness.go(GameHarness.FIRE, 66);
        int[] keys = {GameHarness.UP, GameHarness.DOWN, GameHarness.LEFT, '1'}; // '1' as the any key
        for (int i = 0; i < 12; i++) {
            assertFalse(ModeScreen.cheatEnabled);
            GameHarness.step(keys[i % 4], () -> ModeScreen.cheatProgress, i + 1);
            GameHarness.ticks(3);
            assertEquals("a released key takes no step", i + 1, ModeScreen.cheatProgress);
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
}
