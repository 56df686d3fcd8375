import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * Job 27, Promo-Type 0: after the sound prompt come the image pages (78); confirming leads to 81, where Yes opens
 * the address of the page shown (platformRequest) and ends the MIDlet (the test host shows its launcher instead).
 */
public class PromoTest {
    @Test
    public void pagesAfterSoundPromptYesOpensPageAddressAndEnds() throws Exception {
        Vector<String> messages = new Vector<>();
        Message.addListener((level, title, text, e) -> messages.add(text));
        GameHarness.start("Promo-Mode: 2", "Promo-Type: 0", "Promo-Variant: 0", "Promo-Title: Offer",
                "Promo-Text: Get more", "Promo-URL-1: http://a.example/1", "Promo-URL-2: http://a.example/2");
        at(60);
        key(GameHarness.FIRE);
        at(78);
        key(GameHarness.RIGHT);
        assertEquals("second page", 1, ModeScreen.menuIndex);
        key(GameHarness.FIRE);
        at(81);
        key(GameHarness.DOWN); // Yes
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(GameHarness.FIRE); // the loop ends: no ticks to wait
        for (long end = System.currentTimeMillis() + 10000; Buzz.app != null && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        assertNull("the game loop has ended", Buzz.app);
        assertTrue("notifyDestroyed", MIDletBridge.getMIDletContext().isLauncher());
        assertTrue(messages.toString(), messages.toString().contains("URL: http://a.example/2"));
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
