/*
 * Walks the main menu (62) item by item: the label of each reel must match, fire must open that
 * item's screen, and the right soft key must return to 62 on the same item. After the last item,
 * right must wrap to the first and left back to the last.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 3: left/right turn the main menu (62); each item opens its screen and the right soft key comes back. */
public class MainMenuTest {
    @Test
    public void eachItemOpensItsScreen() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(false);
        String[] labels = {"Play", "Options", "About", "Help", "Records", "Quit"};
        // screens[i] is the screen that labels[i] opens; both arrays follow the reel order.
        int[] screens = {82, 63, 66, 67, 75, 64};
        assertEquals(labels.length, ReelRenderer.reelCount);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(i, ReelRenderer.selectedReel);
            assertEquals(labels[i], GameLoop.itemNames[ReelRenderer.reelOptions[i][0]]);
            GameHarness.go(GameHarness.FIRE, screens[i]);
            GameHarness.go(GameHarness.SOFT_RIGHT, 62);
            assertEquals("the menu comes back on the item left", i, ReelRenderer.selectedReel);
            GameHarness.key(GameHarness.RIGHT);
        }
        assertEquals("right wraps to the first item", 0, ReelRenderer.selectedReel);
        GameHarness.key(GameHarness.LEFT);
        assertEquals("left wraps to the last item", labels.length - 1, ReelRenderer.selectedReel);
    }
}
