import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 5: quit (64) asks first; No returns to the main menu, Yes ends the MIDlet. The test host runs without --quit,
 * so after notifyDestroyed the emulator shows its launcher instead of ending the JVM.
 */
public class QuitTest {
    @Test
    public void noReturnsYesEnds() throws Exception {
        GameHarness.start();
        GameHarness.toMainMenu(false);
        GameHarness.key(GameHarness.LEFT); // Quit is the last item
        GameHarness.go(GameHarness.FIRE, 64);
        assertEquals("Do you want to quit?", ModeScreen.messageLines[0]);
        GameHarness.go(GameHarness.FIRE, 62); // row 0: No
        assertEquals("back on Quit", 5, ReelRenderer.selectedReel);
        GameHarness.go(GameHarness.FIRE, 64);
        GameHarness.key(GameHarness.DOWN);
        assertSame(Buzz.midlet, MIDletBridge.getCurrentMIDlet());
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(GameHarness.FIRE); // row 1: Yes
        for (long end = System.currentTimeMillis() + 10000; Buzz.gameLoop != null && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        assertNull("the game loop has ended", Buzz.gameLoop);
        assertTrue(GameLoop.stopRequested);
        assertTrue("notifyDestroyed: the launcher replaced the game", MIDletBridge.getMIDletContext().isLauncher());
    }
}
