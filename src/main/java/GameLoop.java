/*
 * Runs a MIDP game as a thread. run loads sprites, fonts, string tables and application
 * properties, requests screen 59, then loops: tick, a synchronous repaint, and frame pacing at
 * targetFps. requestScreen only records the wanted screen. The next tick applies it through
 * switchScreen, which sends ids of 59 and up to ModeScreen and lower ids to MenuScreen, and the
 * per-frame update and paint follow the same split. paint draws a loading ring, the current screen
 * and a column fade, driven by shared static flags. pauseGame and resumeGame toggle the flag the
 * loop checks, and setting stopRequested ends the loop and exits the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameLoop
implements Runnable {
    /**
     * Resets the pause and frame state and creates the canvas without keeping a reference;
     * initDisplay and run reach it only through GameCanvas.instance.
     */
    public GameLoop() {
        System.gc();
        paused = false;
        frameTick = 0;
        started = false;
        System.gc();
        new GameCanvas();
    }

    /**
     * The first call binds the Display to the MIDlet and shows the canvas; any later call only
     * clears the paused flag through resumeGame.
     */
    public static void initDisplay() {
        System.gc();
        if(!started) {
            started = true;
            display = Display.getDisplay(Buzz.midlet);
            display.numColors();
            System.getProperty("microedition.platform");
            System.getProperty("supports.mixing");
            display.setCurrent(GameCanvas.instance);
            System.gc();
        } else {
            resumeGame();
        }
    }

    /**
     * Shuts down in order: music, destroyApp, notifyDestroyed, then clears Buzz.gameLoop. An
     * exception in any step skips the steps after it without a trace.
     */
    public static void exitGame() {
        try {
            MusicPlayer.stopMusic();
            Buzz.midlet.destroyApp(true);
            Buzz.midlet.notifyDestroyed();
            Buzz.gameLoop = null;
        } catch(Exception exception) { }
    }

    /**
     * fps must be positive. The length truncates, so 15 gives 66 ms.
     */
    public static void setTargetFps(int fps) {
        targetFps = fps;
        // run paces frames by dividing by this value, so it must stay above zero; an fps above
        // 1000 truncates it to 0.
        frameDurationMs = 1000 / targetFps;
    }

    public final void run() {
        System.gc();
        // Allocates one table per levelStrings slot, sized from stringPoolSizes entries 3 to 12,
        // so the ten slots line up with the ten level pools.
        for(int k = 0; k < levelStrings.length; k++)
            levelStrings[k] = new String[stringPoolSizes[3 + k]];
        System.gc();
        FrameRenderer.init();
        FrameRenderer.loadSpriteTable();
        FrameRenderer.loadFonts();
        frameDelta = 1;
        // Scheduling starts from now, with one frame assumed to have elapsed.
        nextFrameTime = System.currentTimeMillis();
        // Replaces the 30 fps field default, giving 66 ms frames.
        setTargetFps(15);
        MusicPlayer.createPlayers();
        // Fills the three fixed pools, numbered 0 to 2, which match the first three
        // stringPoolSizes entries.
        StringLoader.load(0, commonStrings, null);
        StringLoader.load(1, itemNames, null);
        StringLoader.load(2, menuStrings, null);
        StringBuffer stringbuffer = new StringBuffer();
        // Appends the MIDlet-Version attribute to menu string 3.
        menuStrings[3] = stringbuffer.append(menuStrings[3]).append(Buzz.midlet.getAppProperty("MIDlet-Version")).toString();
        languageCode = Buzz.midlet.getAppProperty("Language");
        // The Language attribute must be numeric when present, or parseInt throws out of run.
        if(languageCode != null)
            languageIndex = Integer.parseInt(languageCode);
        cheatSetting = Buzz.midlet.getAppProperty("Cheat");
        // Only the three listed spellings of true enable cheats; any other value disables them,
        // and an absent attribute leaves the default false.
        if(cheatSetting != null)
            if(cheatSetting.equals("true") || cheatSetting.equals("TRUE") || cheatSetting.equals("True"))
                cheatAllowed = true;
            else
                cheatAllowed = false;
        requestScreen(59);
        do {
            if(stopRequested) {
                break;
            }
            if(!paused) {
                try {
                    // A failing tick is swallowed so one bad frame cannot end the thread; the
                    // counters and repaint below still run.
                    tick();
                } catch(Exception ex) {
                }
                frameTick++;
                GameCanvas.instance.repaint();
                // serviceRepaints blocks until paint has finished, so the timing below covers both
                // update and drawing.
                GameCanvas.instance.serviceRepaints();
            }
            frameStartTime = System.currentTimeMillis();
            // Falling more than 1.5 s behind, as after a suspension, triggers pauseGame when
            // pauseWhenLate is set.
            if(frameStartTime - nextFrameTime > 1500L && pauseWhenLate) {
                frameDelta = 1;
                pauseGame();
            }
            // number of whole frames elapsed since the last scheduled frame
            frameDelta = (int)((frameStartTime - nextFrameTime) / frameDurationMs);
            // On or ahead of schedule, frameDelta becomes 1 and the thread spins with yield until
            // a full frame has passed since nextFrameTime. At 66 ms, a frame that ends 20 ms after
            // nextFrameTime spins for about 46 ms more.
            if(frameDelta <= 0) {
                frameDelta = 1;
                while(System.currentTimeMillis() - nextFrameTime < frameDurationMs) {
                    Thread.yield();
                }
            }
            try {
                // Every frame sleeps a further 5 ms, even after the spin.
                Thread.sleep(5L);
            } catch(InterruptedException ex) {
            }
            // The schedule advances by whole frames only, so the remainder carries over. Running
            // 200 ms late at 66 ms gives frameDelta 3 and moves nextFrameTime by 198 ms. tick adds
            // the same frameDelta to screenTicks.
            nextFrameTime += frameDelta * frameDurationMs;
        } while(true);
        // Reached only once stopRequested breaks the loop.
        exitGame();
        Buzz.gameLoop = null;
    }

    /**
     * Waits up to 1.5 s, in 150 ms sleeps, for MusicPlayer.busy to clear, then stops the music and
     * opens the pause overlay.
     */
    public static void pauseGame() {
        paused = true;
        long startTime = System.currentTimeMillis();
        do {
            if(!MusicPlayer.busy || System.currentTimeMillis() - startTime >= 1500L)
                break;
            try {
                Thread.sleep(150L);
            } catch(Exception ex) {
            }
        } while(true);
        MusicPlayer.stopMusic();
        // The overlay opens only when the in-game menu is allowed and no overlay is already
        // showing; screens 11, 24 and 26 also record the moment of pausing.
        if(MenuScreen.inGameMenuAllowed && MenuScreen.overlayState == 0) {
            MenuScreen.setPendingOverlay(1);
            if(screenId == 11 || screenId == 26 || screenId == 24)
                MenuScreen.pauseStart = System.currentTimeMillis();
        }
        // Game-mode screens above 59 switch to screen 85; paint then skips the fade for that
        // screen.
        if(screenId > 59 && screenId != 85)
            requestScreen(85);
    }

    public static void resumeGame() {
        paused = false;
    }

    /**
     * The change is deferred to the start of the next tick. The pending flag makes even a request
     * for the current screen rerun enterScreen.
     */
    public static void requestScreen(int screen) {
        nextScreenId = screen;
        screenChangePending = true;
    }

    /**
     * Clears the fade-out state and keeps transitioning set while enterScreen runs, so paint draws
     * nothing from a half-built screen. Even when enterScreen throws, the flag is cleared and the
     * keys are flushed, so presses from the old screen are dropped.
     */
    private static void switchScreen(int screen) {
        fadeStep = 0;
        fadeOutActive = false;
        fadeFinished = false;
        try {
            System.gc();
            transitioning = true;
            previousScreenId = screenId;
            nextScreenId = screen;
            screenId = screen;
            screenFrames = 0;
            screenTicks = 0;
            screenChangePending = false;
            System.gc();
            if(screen >= 59)
                ModeScreen.enterScreen();
            else
                MenuScreen.enterScreen();
        } catch(Exception ex) {
        }
        transitioning = false;
        GameCanvas.clearKeys();
    }

    private static void tick() {
        if(screenChangePending || screenId != nextScreenId) {
            switchScreen(nextScreenId);
            // The schedule restarts after a switch, so time spent loading the new screen is not
            // counted as lag in the next frameDelta.
            nextFrameTime = System.currentTimeMillis();
        }
        if(screenId >= 59) {
            ModeScreen.updateScreen();
        } else {
            MenuScreen.update();
        }
        MusicPlayer.updateMusic();
        // screenTicks counts scheduled frames, skipped ones included, while screenFrames counts
        // updates actually run.
        screenTicks += frameDelta;
        screenFrames++;
    }

    public static void drawSoftKeys(int left, int right) {
        // The || binds last: soft keys hide during fades and loading unless overlayState is 1.
        if(!fadeInActive && !fadeOutActive && !fadeFinished && !FrameRenderer.loadingVisible || MenuScreen.overlayState == 1) {
            // The sprites sit in the bottom corners of the 320 by 240 screen, at x 2 and 318, y
            // 238.
            if(left != -1) FrameRenderer.drawSprite(left, 2, 238, 0, 0);
            if(right != -1) FrameRenderer.drawSprite(right, 318, 238, 0, 0);
        }
    }

    public static void paint(Graphics g) {
        // Nothing is drawn while strings are loading.
        if(StringLoader.loading) return;
        if(FrameRenderer.loadingVisible) {
            // The screen is dimmed only on the first progress frame, so the dim does not stack on
            // later frames.
            if(FrameRenderer.progressFrame == 0) {
                FrameRenderer.drawShade(g, 0, 0, 320, 240, 0, 180);
            }
            // Maps progress to degrees; progressMax must be nonzero. progressValue 50 of 200 gives
            // 90 degrees, shown as 90 * 100 / 360 = 25%.
            int percent = FrameRenderer.progressValue * 360 / FrameRenderer.progressMax;
            if(screenId == 59) {
                g.setColor(0);
                g.fillRect(0, 0, 320, 240);
            }
            int boxX = 0;
            int boxY = 144;
            int boxW = 320;
            int boxH = 72;
            g.setColor(0);
            g.fillRect(boxX, boxY, boxW, boxH);
            g.setColor(0xffffff);
            g.fillRect(boxX, boxY, boxW, 1);
            g.fillRect(boxX, boxY + boxH, boxW, 1);
            int outerDiameter = 40;
            int outerX = boxX + 240;
            int outerY = boxY + 16;
            // A pie that grows from the top, at 90 degrees, by the progress angle.
            g.fillArc(outerX, outerY, outerDiameter, outerDiameter, 90, percent);
            g.drawRoundRect(outerX - 2, outerY - 2, outerDiameter + 3,
                            outerDiameter + 3, outerDiameter + 3, outerDiameter + 3);
            int innerPadding = 10;
            g.setColor(0);
            // A black 19-pixel disc, 10 pixels in from the pie's edge, turns the pie into a ring.
            g.fillRoundRect(outerX + innerPadding, outerY + innerPadding, outerDiameter - (innerPadding << 1) - 1,
                            outerDiameter - (innerPadding << 1) - 1, 
                            outerDiameter - (innerPadding << 1) - 1, 
                            outerDiameter - (innerPadding << 1) - 1);
            String percentText = ((percent * 100) / 360) + "%";
            int percentY = 180;
            FrameRenderer.drawText(g, 1, percentText, boxX + 236, percentY, 0, 10, -1);
            FrameRenderer.progressFrame++;
        }
        // While switchScreen runs, only the loading layer is drawn.
        if(transitioning) return;
        if(screenId >= 59) {
            ModeScreen.paintScreen(g);
        } else {
            MenuScreen.render(g);
        }
        // Overlay 1 and screen 85 are never covered by a fade.
        if(MenuScreen.overlayState == 1 || screenId == 85) return;
        int offs;
        if(fadeInActive) {
            offs = 0;
            g.setColor(0x000000);
            g.fillRoundRect(-10, -5, -10, -5, 5, 5);
            // eight 40px columns, each clearing a few steps after the one to its left
            for(int i = 0; i < 8; i++) {
                // Column i is skipped once fadeStep reaches i + 4. Before that it is solid while
                // fadeStep is below i, and otherwise shaded at (4 - (fadeStep - i)) * 50. At
                // fadeStep 2, columns 0 to 2 get 100, 150 and 200, and columns 3 to 7 are solid.
                if(4 + i > fadeStep) {
                    int alpha;
                    if(i > fadeStep) {
                        alpha = 0xff;
                    } else {
                        alpha = 4 - (fadeStep - i);
                        alpha *= 50;
                    }
                    if(alpha == 0xff) {
                        g.setColor(0);
                        g.fillRect(offs, 0, 40, 240);
                    } else if(alpha > 0) {
                        FrameRenderer.drawShade(g, offs, 0, 40, 240, 0, alpha);
                    }
                }
                offs += 40;
            }
            // fadeStep advances once per paint call, not per tick; column 7 clears at step 11, so
            // the fade-in ends after 12 paints.
            fadeStep++;
            if(fadeStep >= 12) {
                fadeInActive = false;
                fadeStep = 0;
            }
            return;
        }
        if(fadeOutActive) {
            offs = 0;
            g.setColor(0x000000);
            g.fillRoundRect(-10, -5, -10, -5, 5, 5);
            // Column j starts to darken once fadeStep passes j, at (fadeStep - j) * 50, and
            // becomes solid once fadeStep exceeds j + 4. At fadeStep 3, columns 0 to 2 get 150,
            // 100 and 50.
            for(int j = 0; j < 8; j++) {
                int delay = 4;
                int alpha;
                if(j < fadeStep) {
                    if(fadeStep > j + delay) {
                        alpha = 0xff;
                    } else {
                        alpha = fadeStep - j;
                        alpha *= 50;
                    }
                    if(alpha == 0xff) {
                        g.setColor(0);
                        g.fillRect(offs, 0, 40, 240);
                    } else if(alpha > 0) {
                        FrameRenderer.drawShade(g, offs, 0, 40, 240, 0, alpha);
                    }
                }
                offs += 40;
            }
            fadeStep++;
            // fadeFinished is set at step 13, when column 7 has already turned solid; fadeStep
            // keeps counting until switchScreen resets it.
            if(fadeStep > 12) {
                fadeFinished = true;
            }
            return;
        }
    }

    public static String languageCode;
    public static int languageIndex;
    /**
     * Ids of 59 and up are updated and drawn by ModeScreen, lower ids by MenuScreen.
     */
    public static int screenId;
    public static int nextScreenId;
    public static int previousScreenId;
    public static int screenTicks;
    public static int screenFrames;
    public static boolean screenChangePending;
    /**
     * Starts true so that paint draws no screen before the first switchScreen.
     */
    public static boolean transitioning = true;
    public static int frameTick;
    public static int frameDelta;
    public static long frameStartTime;
    public static long nextFrameTime;
    public static int targetFps = 30;
    public static int frameDurationMs = 1000 / targetFps;
    public static Display display;
    public static boolean pauseWhenLate = false;
    public static boolean paused;
    public static boolean started;
    public static boolean stopRequested = false;
    /**
     * Entries 0 to 2 size the three fixed pools and entries 3 to 12 the ten level pools;
     * resourcePaths uses the same indices.
     */
    public static final int stringPoolSizes[] = {
        142, 73, 70, 
        500, 500, 500, 500, 500, 500, 500, 500, 500, 500
    };
    public static String resourcePaths[] = {
        "/lng", "/lng", "/lng", 
        "/q0", "/q1", "/q2", "/q3", "/q4", "/q5", "/q6", "/q7", 
        "/q8", "/q9"
    };
    public static String commonStrings[] = new String[stringPoolSizes[0]];
    public static String itemNames[] = new String[stringPoolSizes[1]];
    public static String menuStrings[] = new String[stringPoolSizes[2]];
    /**
     * The inner arrays are allocated at the start of run.
     */
    public static String levelStrings[][] = new String[10][];
    public static String cheatSetting = "";
    public static boolean cheatAllowed = false;
    public static int leftSoftKey = -1;
    public static int rightSoftKey = -1;
    public static boolean fadeInActive;
    public static boolean fadeOutActive;
    public static boolean fadeFinished;
    public static int fadeStep;
}
