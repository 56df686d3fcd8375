import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first start creates the game and its thread; every start (re)shows the canvas.
 */
public class Buzz extends MIDlet {
    public static Buzz midlet;
    public static Buzz instance;
    public static GameLoop gameLoop;

    public Buzz() {
        midlet = instance = this;
    }

    protected void startApp() {
        if (gameLoop == null) {
            // The GameLoop constructor creates GameCanvas.instance, which initDisplay shows.
            gameLoop = new GameLoop();
            new Thread(gameLoop).start();
        }
        GameLoop.initDisplay();
    }

    /**
     * Same as the canvas being hidden: pauses the game and stops the music.
     */
    protected void pauseApp() {
        GameLoop.pauseGame();
    }

    /**
     * Only stops the music and ends the loop. It must not call GameLoop.exitGame, which calls this
     * method; it is called again when run() ends, so it must be safe to repeat.
     */
    protected void destroyApp(boolean unconditional) {
        GameLoop.stopRequested = true;
        try {
            MusicPlayer.stopMusic();
        } catch (Exception e) {
        }
    }
}
