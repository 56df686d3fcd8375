import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 3: left/right turn the main menu (62); each item opens its screen and the right soft key comes back. */
public class MainMenuTest {
    @Test
    public void eachItemOpensItsScreen() throws Exception {
        GameHarness.start();
        at(60);
        key(GameHarness.DOWN); // music off
        key(GameHarness.FIRE);
        at(62);
        String[] labels = {"Play", "Options", "About", "Help", "Records", "Quit"};
        int[] screens = {82, 63, 66, 67, 75, 64};
        assertEquals(labels.length, ReelRenderer.reelCount);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(i, ReelRenderer.selectedReel);
            assertEquals(labels[i], GameLoop.itemNames[ReelRenderer.reelOptions[i][0]]);
            key(GameHarness.FIRE);
            at(screens[i]);
            key(GameHarness.SOFT_RIGHT);
            at(62);
            assertEquals("the menu comes back on the item left", i, ReelRenderer.selectedReel);
            key(GameHarness.RIGHT);
        }
        assertEquals("right wraps to the first item", 0, ReelRenderer.selectedReel);
        key(GameHarness.LEFT);
        assertEquals("left wraps to the last item", labels.length - 1, ReelRenderer.selectedReel);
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
