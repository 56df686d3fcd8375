import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Job 5: quit (64) asks first; No returns to the main menu, Yes ends the MIDlet. The test host runs without --quit,
 * so after notifyDestroyed the emulator shows its launcher instead of ending the JVM.
 */
public class QuitTest {
    @Test
    public void noReturnsYesEnds() throws Exception {
        GameHarness.start();
        at(60);
        key(GameHarness.DOWN); // music off
        key(GameHarness.FIRE);
        at(62);
        key(GameHarness.LEFT); // Quit is the last item
        key(GameHarness.FIRE);
        at(64);
        assertEquals("Do you want to quit?", ModeScreen.messageLines[0]);
        key(GameHarness.FIRE); // row 0: No
        at(62);
        assertEquals("back on Quit", 5, ReelRenderer.selectedReel);
        key(GameHarness.FIRE);
        at(64);
        key(GameHarness.DOWN);
        assertSame(Buzz.midlet, MIDletBridge.getCurrentMIDlet());
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(GameHarness.FIRE); // row 1: Yes
        for (long end = System.currentTimeMillis() + 10000; Buzz.app != null && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        assertNull("the game loop has ended", Buzz.app);
        assertTrue(GameLoop.stopRequested);
        assertTrue("notifyDestroyed: the launcher replaced the game", MIDletBridge.getMIDletContext().isLauncher());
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
