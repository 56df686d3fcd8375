import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;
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
        GameHarness.at(60);
        GameHarness.go(GameHarness.FIRE, 78);
        GameHarness.key(GameHarness.RIGHT);
        assertEquals("second page", 1, ModeScreen.promoPage);
        GameHarness.go(GameHarness.FIRE, 81);
        GameHarness.key(GameHarness.DOWN); // Yes
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(GameHarness.FIRE); // the loop ends: no ticks to wait
        for (long end = System.currentTimeMillis() + 10000; Buzz.gameLoop != null && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        assertNull("the game loop has ended", Buzz.gameLoop);
        assertTrue("notifyDestroyed", MIDletBridge.getMIDletContext().isLauncher());
        assertTrue(messages.toString(), messages.toString().contains("URL: http://a.example/2"));
    }
}
