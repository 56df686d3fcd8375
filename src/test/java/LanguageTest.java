import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Job 26: a numeric Language attribute is taken and the game starts as usual. */
public class LanguageTest {
    @Test
    public void numericLanguageStarts() throws Exception {
        GameHarness.start("Language: 1");
        GameHarness.waitScreen(60, 20000);
        assertEquals(1, GameLoop.languageIndex);
        assertNotNull("the sound prompt has its title", GameLoop.itemNames[38]);
    }
}
