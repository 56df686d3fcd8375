import org.junit.Test;

/** Job 1: the splash (59) runs into the sound prompt (60). */
public class LaunchTest {
    @Test
    public void splashRunsIntoSoundPrompt() throws Exception {
        GameHarness.start();
        GameHarness.waitScreen(59, 10000);
        GameHarness.waitScreen(60, 20000);
    }
}
