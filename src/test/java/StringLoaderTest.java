/*
 * Checks StringLoader in two ways. The first loads a question pool from an index list, as
 * MenuScreen's question draw does, and compares each entry with the matching line of the resource
 * file. The second changes the high-score, achievement and unlock fields, saves record 1, clears
 * the fields and restores them.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

/** StringLoader: a question pool loaded from an index list (as MenuScreen's question draw does); record 1 saved and read back. */
public class StringLoaderTest {
    @Test
    public void indexListAndRecordRoundTrip() throws Exception {
        GameHarness.start();
        GameHarness.waitScreen(60, 20000);
        List<String> q3 = lines("/q3"), lng = lines("/lng");
        String[] pool = new String[500];
        // The list holds the valid indices 497, 12, 10 and 499, a repeated 12, and the values -3,
        // 500 and 1234, which no entry of a 500-element array can take. The loop below expects
        // only the four valid indices to be filled and all 496 other entries to stay null.
        StringLoader.load(6, pool, new short[] {497, 12, 10, 12, 499, -3, 500, 1234}); // pool 6 is /q3
        for (int i = 0; i < 500; i++) {
            boolean listed = i == 497 || i == 12 || i == 10 || i == 499;
            assertEquals("entry " + i, listed ? q3.get(i) : null, pool[i]);
        }
        String[] items = new String[73];
        StringLoader.load(1, items, new short[] {72, 0}); // pool 1 follows pool 0 in /lng
        assertEquals(lng.get(142), items[0]);
        assertEquals(lng.get(142 + 72), items[72]);
        assertNull(items[1]);

        ModeScreen.highScores[5][2] = 4321;
        ModeScreen.highScoreNames[5][2] = "ZED";
        ModeScreen.highScoreAvatars[5][2] = 3;
        ModeScreen.achievementUnlocked[7] = true;
        ModeScreen.achievementEarners[7] = "AMY";
        ModeScreen.levelUnlocked[6] = true;
        StringLoader.saveRecord(1);
        // Clearing the fields after the save means the asserts below can only pass if
        // restoreRecord reads the values back from record 1.
        ModeScreen.highScores[5][2] = ModeScreen.highScoreAvatars[5][2] = 0;
        ModeScreen.highScoreNames[5][2] = ModeScreen.achievementEarners[7] = "";
        ModeScreen.achievementUnlocked[7] = ModeScreen.levelUnlocked[6] = false;
        // The restored flag of record 1 is cleared so that restoreRecord reads the record again.
        StringLoader.restored[1] = false;
        StringLoader.restoreRecord(1);
        assertEquals(4321, ModeScreen.highScores[5][2]);
        assertEquals("ZED", ModeScreen.highScoreNames[5][2]);
        assertEquals(3, ModeScreen.highScoreAvatars[5][2]);
        assertTrue(ModeScreen.achievementUnlocked[7]);
        assertEquals("AMY", ModeScreen.achievementEarners[7]);
        assertTrue(ModeScreen.levelUnlocked[6]);
    }

    /**
     * Reads a class-path resource as UTF-8, one list element per line, so list index i is file
     * line i counted from 0.
     */
    static List<String> lines(String file) {
        return new BufferedReader(new InputStreamReader(StringLoaderTest.class.getResourceAsStream(file),
                StandardCharsets.UTF_8)).lines().collect(Collectors.toList());
    }
}
