import static org.junit.Assert.*;

import java.util.function.IntSupplier;
import org.junit.Test;

/** Job 8: the help pages (67) turn with left/right and stop at both ends. */
public class HelpTest {
    @Test
    public void helpPagesTurn() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(true);
        GameHarness.step(GameHarness.RIGHT, () -> ReelRenderer.selectedReel, 3);
        GameHarness.go(GameHarness.FIRE, 67);
        IntSupplier page = () -> ModeScreen.helpPageIndex;
        int last = ModeScreen.helpPages.length - 1;
        assertTrue("more than one page", last > 0);
        assertEquals(0, ModeScreen.helpPageIndex);
        GameHarness.press(GameHarness.LEFT);
        assertEquals(0, ModeScreen.helpPageIndex);
        for (int p = 1; p <= last; p++) GameHarness.step(GameHarness.RIGHT, page, p);
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(last, ModeScreen.helpPageIndex);
        GameHarness.step(GameHarness.LEFT, page, last - 1);
        for (short[] lines : ModeScreen.helpPages)
            for (short s : lines) assertTrue("M[" + s + "]", GameLoop.menuStrings[s].length() > 0);
        GameHarness.go(GameHarness.SOFT_RIGHT, 62);
    }
}
