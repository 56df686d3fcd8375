import static org.junit.Assert.*;

import java.util.function.IntSupplier;
import org.junit.Test;

/** Job 9: records (75) -> high-score tables (76), career and party, paging over the 8 categories. */
public class HighScoresTest {
    @Test
    public void careerAndPartyTablesPage() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(true);
        GameHarness.step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 4);
        GameHarness.go(GameHarness.FIRE, 75);
        IntSupplier cell = () -> ModeScreen.highScoreLevel;
        for (int row = 0; row < 2; row++) {
            GameHarness.step(GameHarness.DOWN, () -> ReelRenderer.selectedReel, row);
            GameHarness.go(GameHarness.FIRE, 76);
            assertEquals(row == 1, ModeScreen.showPartyScores);
            assertEquals(0, ModeScreen.highScoreLevel);
            for (int c = 1; c <= 8; c++) {
                GameHarness.step(GameHarness.RIGHT, cell, c % 8);
                int cat = c % 8 + (row == 1 ? 8 : 0);
                for (int n = 0; n < 2; n++)
                    assertNotNull(GameLoop.commonStrings[MenuScreen.categoryNameIds[cat][n]]);
            }
            GameHarness.step(GameHarness.LEFT, cell, 7);
            GameHarness.go(GameHarness.SOFT_RIGHT, 75);
            assertEquals(0, ModeScreen.highScoreLevel);
        }
    }
}
