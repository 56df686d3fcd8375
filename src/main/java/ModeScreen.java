/*
 * Runs the front-end screens: the intro, the sound prompt, the main and option menus, help and
 * about pages, player setup and name entry, continue prompts, records, achievements, promo pages,
 * level select and credits, each picked by GameLoop.screenId. enterScreen prepares per-screen
 * state, usually through showMenu, which fills the active option arrays and sets up ReelRenderer;
 * it then calls loadScreenMusic. updateScreen reads keys each tick, reads ReelRenderer's
 * pendingConfirm, selectedReel and valueChanged after ReelRenderer.update, and moves on through
 * GameLoop.requestScreen or a fade. paintScreen draws the same screen, mostly from drawLayers'
 * bit-mask background plus text and sprites. All of this runs on static fields shared with
 * GameLoop, MenuScreen, StringLoader and MusicPlayer.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member is static, so all screens share one set of fields; an instance only exists to set
 * the frame rate.
 */
public final class ModeScreen {

    /**
     * Each inner array lists string ids for one reel row; the sound prompt and the options menu
     * agree that id 10 goes with music turned on, since row 0 here and index 1 of the options
     * music reel both enable it.
     */
    public final static byte[][] soundPromptOptions = {{10}, {11}};
    /**
     * Parallel to mainMenuOptions and mainMenuTargets: entry i of all three arrays describes the
     * same main-menu item, and showMenu copies them together so they stay aligned after entries
     * are skipped.
     */
    public final static byte[][] mainMenuIcons = {
        {33}, {34}, {35}, {36}, {37}, {38}, {39}
    };
    public final static byte[][] mainMenuOptions = {{13}, {2}, {14}, {18}, {34}, {6}, {19}};
    /**
     * Screen ids requested when the matching main-menu entry is confirmed on screen 62.
     */
    public final static byte[] mainMenuTargets = {82, 63, 66, 67, 75, 64, 79};
    /**
     * Two-value reels: index 0 of the first reel holds id 11 and index 1 holds id 10, matching
     * setReelIndex(0, musicEnabled ? 1 : 0) in showMenu; the second reel is the vibration switch,
     * where index 0 means on.
     */
    public final static byte[][] optionsMenuOptions = {{11, 10}, {15, 16}};
    /**
     * A target of -1 means confirming the row changes no screen; option rows act through
     * ReelRenderer.valueChanged instead.
     */
    public final static byte[] optionsMenuTargets = {-1, -1};
    public final static byte[][] playerCountOptions = {{24}, {25}, {26}};
    public final static byte[][] multiPlayerSetupOptions = {{37}, {35}};
    public final static byte[][] singlePlayerSetupOptions = {{36}, {35}};
    public final static byte[][] playModeOptions = {{0}, {1}, {42}};
    public final static byte[][] promoConfirmOptions = {{8}, {7}};
    public final static byte[][] exitOptions = {{8}, {7}};
    public final static byte[][] continueOptions = {{32}, {33}};
    public final static byte[][] recordsMenuOptions = {{0}, {1}, {49}};
    /**
     * Rebuilt by each showMenu call; on screens 62 and 63 the arrays are allocated at full length,
     * so entries past the last filled slot stay null and only the filled count is passed to
     * ReelRenderer.
     */
    public static byte[][] activeOptions;
    public static byte[] activeTargets;
    public static byte[][] activeIcons;
    /**
     * Intro sequence, one entry per 30-tick step: introImages gives the sprite and introColors the
     * fill colour drawn behind it.
     */
    public final static int[] introImages = {1, 0, 4};
    public final static int[] introColors = {0x000000, 0x000000, 2237030};
    /**
     * Positions of the left and right paging arrows, rewritten by paintScreen each time a paged
     * screen places its arrows.
     */
    public static int arrowLeftX;
    public static int arrowLeftY;
    public static int arrowRightX;
    public static int arrowRightY;
    /**
     * Each page lists indices into GameLoop.menuStrings, one drawn line per index; the credits
     * screen 84 pages through the same table.
     */
    public static final short[][] aboutPages = {{0, 1, 2, 4, 1, 3}, {5, 6, 1, 7, 8, 1, 9, 10}, {11, 12}};
    public static final int aboutPageCount = aboutPages.length;
    public static int aboutPageIndex;
    /**
     * Top of the about text, set so the page is centred vertically: with six lines at a line
     * height of 16, (240 - 96) / 2 = 72.
     */
    public static int aboutTextY;
    public static final short[][] helpPages = {{13, 14, 15}, {16, 17, 18}, {19, 20, 21}, {22, 23}, {24, 25, 26}, {27, 28}};
    /**
     * new byte[n][] leaves every entry null, so each help page is wrapped and drawn with a null
     * extras argument.
     */
    public static final byte[][] helpPageExtras = new byte[helpPages.length][];
    public static final int helpPageCount = helpPages.length;
    /**
     * Help lines are packed 2 pixels tighter than font 0's normal line height.
     */
    public static final int helpLineHeight = FrameRenderer.lineHeights[0] - 2;
    public static int helpPageIndex;
    public static int helpTextY;
    /**
     * Vertical anchor of the menu header sprite, also used to place the reel rows below it.
     */
    public static final int menuTopY = 12 + FrameRenderer.frameRects[2][6];
    public static final int doubleLineGap = FrameRenderer.lineHeights[1] << 1;
    public static final int messageGap = FrameRenderer.lineHeights[2];
    public static final int lineHeight = FrameRenderer.lineHeights[1];
    public static final int helpTopMargin = FrameRenderer.lineHeights[2] + 2;
    public static String menuTitle;
    /**
     * One-line message buffers handed to FrameRenderer.wrapLines and drawTextBlock;
     * messageLines[0] being null is what tells drawMessage to draw no band.
     */
    public static short[] messageLineIds = new short[1];
    public static String[] messageLines = new String[1];
    public static int messageTop;
    public static int messageHeight;
    /**
     * Name-entry layout comes from the size of the avatar frame: the small avatar row sits a
     * quarter avatar below y 12, and the letter band starts 120 plus one avatar height down.
     */
    public static final int avatarSize = FrameRenderer.frameRects[21][4];
    public static final int avatarRowY = (avatarSize >> 2) + 12;
    public static final int bandTop = 120 + avatarSize;
    public static final int bandHeight = FrameRenderer.lineHeights[2] << 1;
    /**
     * Baseline for the four name letters: the middle of the letter band pushed down by half a
     * font-0 line.
     */
    public static final int letterY = bandTop + (bandHeight >> 1) + (FrameRenderer.lineHeights[0] >> 1);
    /**
     * Index into enteredNames and MenuScreen.avatarIds for the player now choosing, running from 0
     * to playerCount - 1.
     */
    public static int currentPlayer;
    /**
     * Name entry alternates between an avatar phase (true) and a letter phase (false); each
     * confirm blink flips it.
     */
    public static boolean choosingAvatar;
    /**
     * Counts down a 10-tick confirm blink; when a fade starts it is instead set to 99 (every
     * player done, start the game) or 199 (backed out of player 0), and case 70 tests it against
     * 100 once the fade ends.
     */
    public static int blinkTimer;
    /**
     * Set to plus or minus half a font-1 height when the avatar changes; paintScreen steps it one
     * pixel toward zero each frame, nudging the down or up indicator.
     */
    public static int slideOffset;
    public static boolean avatarUnique;
    /**
     * False when all four letters are blank or the name equals an earlier player's; while false
     * the confirm soft key is hidden and the warning text is shown.
     */
    public static boolean nameValid;
    /**
     * Counts ticks that a letter-change key stays reported; a letter changes on the first tick and
     * again only once the count passes holdThreshold, so at 5 a held key repeats from the seventh
     * tick.
     */
    public static int holdTimer;
    public static int holdThreshold = 5;
    /**
     * Code-to-text table for name letters: codes 0 to 25 and 26 to 34 are single characters and 35
     * is the blank.
     */
    public static final String[] alphabet = new String[36];
    /**
     * The four letter codes being edited for the current player, each in 0 to 35.
     */
    public static byte[] letterCodes = new byte[4];
    public static String[] defaultNames = {"", "", "", ""};
    /**
     * Final names per player, built from letterCodes with trailing blanks trimmed.
     */
    public static String[] enteredNames = new String[4];
    /**
     * Level-select band, centred on the screen's middle row y 120.
     */
    public static final int panelHeight = FrameRenderer.lineHeights[2] << 1;
    public static final int panelTop = 120 - (panelHeight >> 1);
    public static int letterCursor;
    /**
     * When set, the matching play mode on screen 82 goes to a continue prompt (71 or 73) instead
     * of new-game setup.
     */
    public static boolean careerInProgress;
    public static boolean partyInProgress;
    /**
     * Set by the continue prompts just before MenuScreen.startGame to say whether saved progress
     * is resumed.
     */
    public static boolean continueSavedGame;
    /**
     * Chooses the second half of the high-score table (rows 8 to 15) on screen 76.
     */
    public static boolean showPartyScores;
    /**
     * Sixteen score rows of three entries each: rows 0 to 7 are one table and 8 to 15 the other,
     * indexed by highScoreLevel plus 0 or 8. An avatar of -1 means no avatar is drawn.
     */
    public static String[][] highScoreNames = new String[16][3];
    public static int[][] highScores = new int[16][3];
    public static int[][] highScoreAvatars = new int[16][3];
    public static int[][] cellFlags = new int[16][3];
    /**
     * Row of the visible score table, kept in 0 to 7 by modulo-8 paging.
     */
    public static int highScoreLevel;
    public static final int titleY = FrameRenderer.lineHeights[2];
    public static final int infoY = titleY + FrameRenderer.lineHeights[0];
    public static final int infoHeight = FrameRenderer.frameRects[152][3] + 10;
    /**
     * The score grid fills the space between the info panel and one font-0 line above the
     * 240-pixel bottom, split into three equal rows.
     */
    public static final int gridY = infoY + infoHeight + FrameRenderer.lineHeights[0];
    public static final int gridHeight = 240 - gridY - FrameRenderer.lineHeights[0];
    public static final int rowHeight = gridHeight / 3;
    public static final int iconSize = FrameRenderer.frameRects[27][3];
    /**
     * Sideways jolt for the score rows; update shrinks it to two thirds per tick with integer
     * division, so 9 becomes 6, 4, 2, 1 and then 0, and paint shifts even rows one way and odd
     * rows the other.
     */
    public static int shakeOffset;
    /**
     * Ten achievements, two per page over five pages on screen 77; index i pairs with title string
     * 51 + i.
     */
    public static boolean[] achievementUnlocked = new boolean[10];
    public static boolean[] newAchievements = new boolean[10];
    public static String[] achievementEarners = new String[10];
    public static int newAchievementCount;
    public static int shownAchievement;
    public static int achievementPage;
    public static final int firstLineY = 16 + FrameRenderer.lineHeights[2];
    public static final int secondLineY = 10 + firstLineY;
    /**
     * One flag per level for the level cursor 0 to 7 on screen 83; locked levels are drawn dimmed
     * and cannot be started.
     */
    public static boolean[] levelUnlocked = new boolean[8];
    public static int creditsPage;
    /**
     * Ticks since the credits page was shown; one more line becomes visible per tick, and after
     * 100 ticks the page advances by itself.
     */
    public static int creditsRevealCount;
    public static final int[] cheatSequence = {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3};
    /**
     * Number of key steps of cheatSequence matched so far on the about screen; when it equals the
     * sequence length, unlockAllLevels runs.
     */
    public static int cheatProgress;
    public static int digitCount;
    public static boolean cheatEnabled = false;
    /**
     * Main-menu carousel position, copied from ReelRenderer every tick on screen 62 and restored
     * on re-entry; screen 65 resets it to 0 unless it was reached from 79 or 81.
     */
    public static int lastChoice;
    /**
     * Decides whether the third main-menu entry is included; screen 59 sets it.
     */
    public static boolean hasThirdSlot;
    public static int promoPage;
    /**
     * Last zero-based promo page: 2 for promoVariant 0, otherwise 3.
     */
    public static int promoLastPage;
    /**
     * Set when the pause message 85 returns to name entry, so enterScreen keeps the half-entered
     * names instead of starting over.
     */
    public static boolean resumeNameEntry;
    /**
     * Colours handed out in turn, one per particle burst, through the ever-increasing
     * particleIndex.
     */
    public static final int[] particleColors = {0xFFD23F, 0xFF5A7A, 0x4FC3FF, 0x7CFF6B, 0xFFFFFF};
    public static int particleIndex;

    static {
        // Letters A-Z take codes 0-25, digits 0-8 take codes 26-34, code 35 is the blank
        char[] chars = new char[1];
        for (int i = 0; i < 26; i++) {
            // 65 + i walks the ASCII capitals, so code 0 is "A" and code 25 is "Z".
            chars[0] = (char) (65 + i);
            alphabet[i] = new String(chars);
        }
        for (int i = 0; i < 10; i++) {
            // Digits fill indices 26 to 35; the last one is written at 35 and replaced by the
            // blank below.
            chars[0] = (char) (48 + i);
            alphabet[26 + i] = new String(chars);
        }
        // Writing the blank after the digit loop is what makes code 35 a space, the value every
        // blank or missing name position decodes to.
        chars[0] = ' ';
        alphabet[35] = new String(chars);
        // Empty score cells get a placeholder name, a zero score and avatar -1, which paintScreen
        // reads as nothing to draw.
        for (int row = 0; row < 16; row++) {
            for (int column = 0; column < 3; column++) {
                highScoreNames[row][column] = "-   ";
                highScores[row][column] = 0;
                highScoreAvatars[row][column] = -1;
                cellFlags[row][column] = 0;
            }
        }
        // Achievements nobody has earned show the same placeholder name as empty score cells.
        for (int i = 0; i < 10; i++) {
            achievementEarners[i] = "-   ";
        }
    }

    public ModeScreen() {
        // Menus run at 20 frames per second, which the tick counts below assume: 30 ticks per
        // intro step, 10 per confirm blink.
        GameLoop.setTargetFps(20);
    }

    /**
     * Prepares state for the screen in GameLoop.screenId: several cases build a reel menu with
     * showMenu, some load image sets and forward to another screen, and every path ends in
     * loadScreenMusic. The transition flags are cleared first so a fade from the previous screen
     * does not carry over; cases then set transitioning again when arriving from particular
     * screens.
     */
    public static void enterScreen() {
        GameLoop.transitioning = false;
        GameLoop.fadeOutActive = false;
        GameLoop.fadeFinished = false;

        switch (GameLoop.screenId) {
            case 59:
                // Image 6 is loaded alone with the loading overlay off; the overlay is turned back
                // on before the larger batch, which requests image 6 again.
                FrameRenderer.releaseImages();
                FrameRenderer.loadingOverlayEnabled = false;
                FrameRenderer.requestImage(6);
                FrameRenderer.loadRequestedImages();
                FrameRenderer.loadingOverlayEnabled = true;
                FrameRenderer.requestImage(5);
                FrameRenderer.requestImage(6);
                FrameRenderer.requestImage(7);
                FrameRenderer.requestImage(8);
                FrameRenderer.requestImage(9);
                FrameRenderer.requestImage(2);
                FrameRenderer.requestImage(0);
                FrameRenderer.requestImage(1);
                FrameRenderer.requestImage(4);
                FrameRenderer.requestImage(10);
                FrameRenderer.requestImage(11);
                FrameRenderer.requestImageVariants(5, new byte[]{});
                FrameRenderer.requestImageVariants(6, new byte[]{});
                FrameRenderer.loadRequestedImages();
                // Vibration is armed here, which lets screen 63 show its vibration row; promo
                // settings are loaded before the saved settings are restored.
                GameCanvas.armVibration();
                hasThirdSlot = true;
                StringLoader.loadPromoSettings();
                StringLoader.restoreSettings();
                break;
            case 60:
                showMenu(soundPromptOptions, GameLoop.itemNames[38], null);
                break;
            case 62:
                // Coming back from name entry, the loading pass or the score table, the main menu
                // is entered with a transition.
                if (GameLoop.previousScreenId == 70
                        || GameLoop.previousScreenId == 65
                        || GameLoop.previousScreenId == 76) {
                    GameLoop.transitioning = true;
                }
                showMenu(mainMenuOptions, null, null);
                // Done after showMenu builds the carousel, so the remembered position is applied
                // to the new carousel.
                ReelRenderer.selectedReel = lastChoice;
                break;
            case 63:
                showMenu(optionsMenuOptions, GameLoop.itemNames[2], null);
                break;
            case 64:
                // The title, height and top set here are replaced by showMenu, which stores the
                // null title and, because a prompt is given, recomputes messageHeight and
                // messageTop for the message band.
                menuTitle = GameLoop.itemNames[6];
                messageHeight = 2 + FrameRenderer.lineHeights[2];
                messageTop = 1;
                FrameRenderer.textWidth(2, menuTitle, 0);
                showMenu(exitOptions, null, GameLoop.itemNames[31]);
                break;
            case 65:
                // A loading pass: it swaps in the menu image set, restores saved records 0 to 2,
                // then forwards at once to the credits (when it follows screen 51) or to the main
                // menu.
                FrameRenderer.releaseImages();
                FrameRenderer.requestImage(5);
                FrameRenderer.requestImage(6);
                FrameRenderer.requestImage(7);
                FrameRenderer.requestImage(8);
                FrameRenderer.requestImage(9);
                FrameRenderer.requestImage(12);
                FrameRenderer.requestImage(13);
                FrameRenderer.requestImage(10);
                FrameRenderer.requestImage(11);
                FrameRenderer.requestImage(2);
                FrameRenderer.requestImage(3);
                FrameRenderer.requestImage(22);
                FrameRenderer.requestImage(40);
                FrameRenderer.requestImage(54);
                FrameRenderer.requestImage(15);
                FrameRenderer.requestImage(20);
                FrameRenderer.requestImageVariants(5, new byte[]{});
                FrameRenderer.requestImageVariants(6, new byte[]{});
                FrameRenderer.loadRequestedImages();
                StringLoader.restoreRecord(0);
                StringLoader.restoreRecord(1);
                StringLoader.restoreRecord(2);
                // The carousel position survives only a return from a promo page or the promo
                // confirm screen.
                if (GameLoop.previousScreenId != 79 && GameLoop.previousScreenId != 81) {
                    lastChoice = 0;
                }
                MenuScreen.overlayState = 0;
                if (GameLoop.previousScreenId == 51) {
                    GameLoop.requestScreen(84);
                } else {
                    GameLoop.requestScreen(62);
                }
                break;
            case 66:
                cheatProgress = 0;
                // Centres the current about page vertically, as in the update paging code.
                aboutTextY = (240 - aboutPages[aboutPageIndex].length * FrameRenderer.lineHeights[0]) / 2;
                break;
            case 67:
                // Wraps the help page to the width between the side frame and a 10-pixel margin
                // and gets its line count for centring.
                byte lineCount = FrameRenderer.wrapLines(helpPages[helpPageIndex], GameLoop.menuStrings, helpPageExtras[helpPageIndex], 320 - FrameRenderer.frameRects[20][3] - 10, 0, 2);
                // Centres the wrapped lines in the 226 pixels below the top margin: with 5 lines
                // of 14 pixels and a margin of 18, the text starts at 19 + (226 - 70 - 19) / 2 =
                // 87.
                helpTextY = helpTopMargin + 1 + (226 - lineCount * helpLineHeight - helpTopMargin - 1) / 2;
                break;
            case 68:
                if (GameLoop.previousScreenId == 70) {
                    GameLoop.transitioning = true;
                }
                showMenu(playerCountOptions, GameLoop.itemNames[1], null);
                break;
            case 69:
                // Each visit to the setup screen starts every player from the default names.
                for (int i = 0; i < defaultNames.length; i++) {
                    enteredNames[i] = defaultNames[i];
                }
                // Multiplayer games get a different first option from single-player ones; the
                // second option is shared.
                showMenu(MenuScreen.playerCount > 1 ? multiPlayerSetupOptions : singlePlayerSetupOptions, GameLoop.itemNames[1], null);
                break;
            case 70:
                // A fresh entry resets both phases and starts player 0 in the avatar phase; a
                // resume from screen 85 keeps all of it.
                if (!resumeNameEntry) {
                    GameLoop.transitioning = true;
                    nameValid = true;
                    avatarUnique = true;
                    currentPlayer = 0;
                    choosingAvatar = true;
                    blinkTimer = 0;
                    slideOffset = 0;
                    // Starting avatars 0 to playerCount - 1 are distinct, which the uniqueness
                    // loops in update rely on.
                    for (int j = 0; j < MenuScreen.playerCount; j++) MenuScreen.avatarIds[j] = j;
                    letterCursor = 0;
                    // Decodes the first name into letter codes: digits (below 'A') map to 26 and
                    // up, capitals to 0 to 25, and spaces or missing positions to 35, so "BO7"
                    // gives 1, 14, 33, 35.
                    for (int j = 0; j < 4; j++) {
                        if (j < enteredNames[0].length() && enteredNames[0].charAt(j) != ' ') {
                            if (enteredNames[0].charAt(j) < 'A') {
                                letterCodes[j] = (byte) (enteredNames[0].charAt(j) - 48 + 26);
                            } else {
                                letterCodes[j] = (byte) (enteredNames[0].charAt(j) - 65);
                            }
                        } else {
                            letterCodes[j] = 35;
                        }
                    }
                }
                // Name entry sets both soft-key labels itself instead of going through showMenu.
                GameLoop.leftSoftKey = 9;
                GameLoop.rightSoftKey = 10;
                break;
            case 71:
                // The prompt is two item strings joined; while this screen is open, update swaps
                // the second part to follow the selected row.
                showMenu(continueOptions, null, new StringBuffer().append(GameLoop.itemNames[27]).append(GameLoop.itemNames[30]).toString());
                break;
            case 73:
                showMenu(continueOptions, null, new StringBuffer().append(GameLoop.itemNames[28]).append(GameLoop.itemNames[30]).toString());
                break;
            case 75:
                // Returning from the score table or the achievement pages re-enters the records
                // menu with a transition.
                if (GameLoop.previousScreenId == 76 || GameLoop.previousScreenId == 77) {
                    GameLoop.transitioning = true;
                }
                showMenu(recordsMenuOptions, GameLoop.itemNames[34], null);
                break;
            case 78:
            case 79:
            case 80:
                System.out.println("222");
                // The promo images are already loaded when coming back from the promo confirm
                // screen 81, so the reload is skipped.
                if (GameLoop.previousScreenId != 81) {
                    FrameRenderer.requestImage(5);
                    FrameRenderer.requestImage(6);
                    FrameRenderer.requestImage(7);
                    FrameRenderer.requestImage(8);
                    FrameRenderer.requestImage(9);
                    FrameRenderer.requestImage(10);
                    FrameRenderer.requestImage(11);
                    FrameRenderer.requestImage(57);
                    FrameRenderer.requestImage(58);
                    FrameRenderer.requestImage(59);
                    FrameRenderer.requestImage(60);
                    FrameRenderer.requestImageVariants(5, new byte[]{});
                    FrameRenderer.requestImageVariants(6, new byte[]{});
                    FrameRenderer.loadRequestedImages();
                }
                promoPage = 0;
                // Variant 0 has three promo pages and any other variant four.
                promoLastPage = StringLoader.promoVariant == 0 ? 2 : 3;
                FrameRenderer.wrapLines(new short[]{}, StringLoader.promoTexts, null, 267, 0, 1);
                if (GameLoop.screenId == 78) {
                    GameLoop.transitioning = true;
                }
                // This promo mode and variant has no pages to show: paintScreen draws nothing for
                // it and the screen forwards straight to the confirm menu 81.
                if (StringLoader.promoMode == 1 && StringLoader.promoVariant == 0) {
                    GameLoop.requestScreen(81);
                }
                break;
            case 81:
                showMenu(promoConfirmOptions, null, null);
                break;
            case 82:
                showMenu(playModeOptions, null, null);
                break;
            case 83:
                // nextInt() % 6 lies in -5 to 5 and Math.abs folds it into 0 to 5, a valid avatar
                // id.
                MenuScreen.avatarIds[0] = Math.abs(GameCanvas.random.nextInt() % 6);
                // Level select always plays one player, starting from the first level.
                MenuScreen.playerCount = 1;
                MenuScreen.cursor = 0;
                break;
            case 84:
                creditsPage = 0;
                creditsRevealCount = 0;
                break;
            default:
                break;
        }
        // Runs after the screen-specific setup for every screen, so the right track is playing for
        // the new screen.
        loadScreenMusic();
    }

    /**
     * Copies the option rows for the current screen into activeOptions, and for screens 62 and 63
     * the matching targets, then hands them to ReelRenderer: a carousel for the main menu, stacked
     * reels otherwise. Afterwards it sets the header band: a title gives a one-line band and
     * returns, otherwise a prompt is wrapped into a message band placed just above
     * ReelRenderer.originY.
     */
    private static void showMenu(byte[][] options, String title, String prompt) {
        int optionCount = options.length;
        switch (GameLoop.screenId) {
            // Optional entries are skipped by not advancing slot, so later entries move up and the
            // three arrays stay aligned; with the third slot and the promo entry both off, slots 0
            // to 4 hold entries 0, 1, 3, 4 and 5, and slot + 1 = 5 entries reach the carousel.
            case 62:
                activeOptions = new byte[options.length][];
                activeTargets = new byte[mainMenuTargets.length];
                activeIcons = new byte[mainMenuIcons.length][];
                int slot = 0;
                activeOptions[0] = options[0];
                activeIcons[0] = mainMenuIcons[0];
                activeTargets[0] = mainMenuTargets[0];
                slot++;
                activeOptions[1] = options[1];
                activeIcons[1] = mainMenuIcons[1];
                activeTargets[1] = mainMenuTargets[1];
                if (hasThirdSlot) {
                    slot++;
                    activeOptions[2] = options[2];
                    activeIcons[2] = mainMenuIcons[2];
                    activeTargets[2] = mainMenuTargets[2];
                }
                slot++;
                activeOptions[slot] = options[3];
                activeIcons[slot] = mainMenuIcons[3];
                activeTargets[slot] = mainMenuTargets[3];
                slot++;
                activeOptions[slot] = options[4];
                activeIcons[slot] = mainMenuIcons[4];
                activeTargets[slot] = mainMenuTargets[4];
                slot++;
                activeOptions[slot] = options[5];
                activeIcons[slot] = mainMenuIcons[5];
                activeTargets[slot] = mainMenuTargets[5];
                // The last entry appears only when a promo mode is active and its type is 1.
                if (StringLoader.promoMode != 0 && StringLoader.promoType == 1) {
                    slot++;
                    activeOptions[slot] = options[6];
                    activeIcons[slot] = mainMenuIcons[6];
                    activeTargets[slot] = mainMenuTargets[6];
                }
                // slot is the index of the last filled entry, so slot + 1 is the number of
                // carousel items.
                ReelRenderer.initCarousel(activeIcons, activeOptions, 160, 160, 0, slot + 1, 160, 200, 3, 3, 0);
                ReelRenderer.autoAdvance = true;
                break;
            case 63:
                activeOptions = new byte[options.length][];
                activeTargets = new byte[optionsMenuTargets.length];
                // The vibration row is listed only on devices where vibration was armed, so
                // shownCount is 1 or 2.
                int shownCount = 0;
                activeOptions[0] = options[0];
                activeTargets[0] = optionsMenuTargets[0];
                shownCount++;
                if (GameCanvas.vibrationArmed) {
                    activeOptions[1] = options[1];
                    activeTargets[1] = optionsMenuTargets[1];
                    shownCount++;
                }
                // Reels start below the header sprite plus one font-2 height.
                ReelRenderer.initReels(activeOptions, (short) 160, (short) (menuTopY + FrameRenderer.frameRects[2][6] + FrameRenderer.fontHeights[2]), 0, shownCount, 3, 1, 1, 0, 0, doubleLineGap);
                ReelRenderer.autoAdvance = true;
                // Reel indices mirror the settings: music on selects index 1, while vibration on
                // selects index 0, the same mappings update uses when a reel value changes.
                ReelRenderer.setReelIndex(0, MusicPlayer.musicEnabled ? 1 : 0);
                if (GameCanvas.vibrationArmed) {
                    ReelRenderer.setReelIndex(1, GameCanvas.vibrationEnabled ? 0 : 1);
                }
                break;
            default:
                activeOptions = new byte[options.length][];
                for (int i = 0; i < optionCount; i++) {
                    activeOptions[i] = options[i];
                }
                ReelRenderer.initReels(activeOptions, (short) 160, (short) (menuTopY + FrameRenderer.frameRects[2][6] + FrameRenderer.fontHeights[2]), 0, optionCount, 3, 1, 1, 0, 0, doubleLineGap);
                // Plain menus keep ReelRenderer.autoAdvance off; only the main and options menus
                // turn it on.
                ReelRenderer.autoAdvance = false;
                break;
        }
        // Clearing the message first means a menu with neither title nor prompt draws no band.
        messageLines[0] = null;
        menuTitle = title;
        if (menuTitle != null) {
            // The title band is one font-2 line plus 2 pixels, placed so it ends messageGap pixels
            // above the first reel row.
            int bandSize = FrameRenderer.lineHeights[2] + 2 + messageGap;
            messageLines[0] = null;
            messageHeight = 2 + FrameRenderer.lineHeights[2];
            messageTop = ReelRenderer.originY - bandSize;
            FrameRenderer.textWidth(2, menuTitle, 0);
            return;
        }
        // The prompt is wrapped at width 310 in font 1; two wrapped lines with a 12-pixel
        // lineHeight give a 26-pixel band whose top sits 26 + messageGap above originY.
        if (prompt != null) {
            menuTitle = null;
            messageLineIds[0] = 0;
            messageLines[0] = prompt;
            messageHeight = 2 + FrameRenderer.wrapLines(messageLineIds, messageLines, null, 310, 1, 0) * lineHeight;
            int bandSize = messageHeight + messageGap;
            messageTop = ReelRenderer.originY - bandSize;
        }
    }

    /**
     * Per-tick input and timing for the current screen: it reads keys through
     * GameCanvas.consumeKey, updates the reel menu and reads its results, and either requests the
     * next screen or sets a fade flag whose end a later tick acts on. Key code 6 leads back from
     * most screens, 3 or 15 pages forward and 2 or 13 back.
     */
    public static void updateScreen() {
        switch (GameLoop.screenId) {
            case 59:
                // Three intro images at 30 ticks each give a 90-tick intro before the sound
                // prompt.
                if (GameLoop.screenTicks >= 30 * introImages.length) {
                    GameLoop.requestScreen(60);
                    return;
                }
                return;
            case 60:
                ReelRenderer.update();
                if (ReelRenderer.pendingConfirm) {
                    // Row 0 turns music on at the loudest volume and row 1 turns it off at volume
                    // 0; either way the menu track is requested, then the promo settings choose
                    // between the loading pass 65 and the promo pages 78.
                    if (ReelRenderer.selectedReel == 0) {
                        MusicPlayer.musicEnabled = true;
                        MusicPlayer.volumeIndex = MusicPlayer.volumeLevels.length - 1;
                    } else {
                        MusicPlayer.musicEnabled = false;
                        MusicPlayer.volumeIndex = 0;
                    }
                    MusicPlayer.requestTrack((byte) 1, 0);
                    if (StringLoader.promoMode == 0 || StringLoader.promoType != 0) {
                        GameLoop.requestScreen(65);
                    } else {
                        GameLoop.requestScreen(78);
                    }
                }
                return;
            case 62:
                ReelRenderer.update();
                // Copied every tick, even without a confirm, so leaving and re-entering the main
                // menu keeps the highlighted entry.
                lastChoice = ReelRenderer.selectedReel;
                if (ReelRenderer.pendingConfirm) {
                    // selectedReel indexes the compacted activeTargets built by showMenu, so
                    // skipped entries never shift a target.
                    GameLoop.requestScreen(activeTargets[ReelRenderer.selectedReel]);
                    return;
                }
                return;
            case 63:
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(62);
                    return;
                }
                ReelRenderer.update();
                if (ReelRenderer.pendingConfirm) {
                    // Option rows carry -1 targets, so a confirm here only moves on for a row with
                    // a real target.
                    if (activeTargets[ReelRenderer.selectedReel] != -1) {
                        GameLoop.requestScreen(activeTargets[ReelRenderer.selectedReel]);
                        return;
                    }
                    return;
                }
                // Any change of a reel value applies the setting at once and then saves record 2;
                // the music reel restarts the menu track only when music ends up on, and the
                // vibration reel vibrates for 150 milliseconds to confirm it is on.
                if (ReelRenderer.valueChanged) {
                    if (ReelRenderer.selectedReel == 0) {
                        MusicPlayer.musicEnabled = ReelRenderer.reelIndices[ReelRenderer.selectedReel] != 0;
                        MusicPlayer.volumeIndex = MusicPlayer.volumeLevels.length - 1;
                        MusicPlayer.stopMusic();
                        if (MusicPlayer.musicEnabled) {
                            MusicPlayer.requestTrack((byte) 1, 0);
                        }
                    }
                    if (GameCanvas.vibrationArmed) {
                        if (ReelRenderer.selectedReel == 1) {
                            GameCanvas.vibrationEnabled = ReelRenderer.reelIndices[1] == 0;
                            if (GameCanvas.vibrationEnabled) {
                                GameCanvas.vibrate(150);
                            }
                        }
                    }
                    StringLoader.saveRecord(2);
                }
                return;
            case 64:
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(62);
                    return;
                }
                ReelRenderer.update();
                if (ReelRenderer.pendingConfirm) {
                    // Row 0 cancels back to the main menu; row 1 leaves the game, first through
                    // promo page 80 when the promo type is 2, otherwise by starting GameLoop's
                    // fade and stop flags.
                    switch (ReelRenderer.selectedReel) {
                        case 0:
                            GameLoop.requestScreen(62);
                            return;
                        case 1:
                            if (StringLoader.promoMode != 0 && StringLoader.promoType == 2) {
                                GameLoop.requestScreen(80);
                                return;
                            }
                            GameLoop.fadeInActive = true;
                            GameLoop.stopRequested = true;
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 66:
                // Secret key sequence on this screen unlocks every level
                if (!cheatEnabled && GameLoop.cheatAllowed) {
                    if (GameCanvas.keyFlags != 0) {
                        if (GameCanvas.consumeKey((byte) 9, true) && digitCount < 10) {
                            digitCount++;
                        }
                        if (GameCanvas.consumeKey((byte) 0, true) && cheatSequence[cheatProgress] == 0
                                || GameCanvas.consumeKey((byte) 1, true) && cheatSequence[cheatProgress] == 1
                                || cheatSequence[cheatProgress] == 3) {
                            cheatProgress++;
                        }
                    }
                    if (cheatProgress == cheatSequence.length) {
                        unlockAllLevels();
                    }
                    if (cheatProgress == 10) {
                        StringLoader.setCaption("");
                        StringLoader.setCaption("");
                    }
                }
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(62);
                    return;
                }
                // Paging stops at both ends instead of wrapping, and each page change recomputes
                // the centred text top; >> 1 equals the division by 2 used in enterScreen because
                // the value is not negative.
                if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                    if (aboutPageIndex + 1 < aboutPageCount) {
                        aboutPageIndex++;
                        aboutTextY = (240 - aboutPages[aboutPageIndex].length * FrameRenderer.lineHeights[0]) >> 1;
                        return;
                    }
                    return;
                } else if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                    if (aboutPageIndex > 0) {
                        aboutPageIndex--;
                        aboutTextY = (240 - aboutPages[aboutPageIndex].length * FrameRenderer.lineHeights[0]) >> 1;
                    }
                    // The previous-page keys also count as the sequence step whose expected value
                    // is 2.
                    if (cheatProgress < cheatSequence.length && cheatSequence[cheatProgress] == 2) {
                        cheatProgress++;
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 67:
                // Help paging works like the about pages but re-wraps the new page, since its line
                // count sets helpTextY.
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(62);
                    return;
                } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                    if (helpPageIndex + 1 < helpPageCount) {
                        helpPageIndex++;
                        byte lineCount = FrameRenderer.wrapLines(helpPages[helpPageIndex], GameLoop.menuStrings, helpPageExtras[helpPageIndex], 320 - FrameRenderer.frameRects[20][3] - 10, 0, 2);
                        helpTextY = helpTopMargin + 1 + (226 - (lineCount * helpLineHeight) - helpTopMargin - 1) / 2;
                        return;
                    }
                    return;
                } else {
                    if (!GameCanvas.consumeKey((byte) 2, true) && !GameCanvas.consumeKey((byte) 13, true)) {
                        return;
                    }
                    if (helpPageIndex <= 0) return;

                    helpPageIndex--;
                    byte lineCount = FrameRenderer.wrapLines(helpPages[helpPageIndex], GameLoop.menuStrings, helpPageExtras[helpPageIndex], 320 - FrameRenderer.frameRects[20][3] - 10, 0, 2);
                    helpTextY = helpTopMargin + 1 + (226 - (lineCount * helpLineHeight) - helpTopMargin - 1) / 2;
                    return;
                }
            case 68:
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(82);
                    return;
                }
                ReelRenderer.update();
                if (!ReelRenderer.pendingConfirm) {
                    return;
                }
                // Rows 0 to 2 of the player-count menu stand for two to four players.
                MenuScreen.playerCount = ReelRenderer.selectedReel + 2;
                GameLoop.requestScreen(69);
                return;
            case 69:
                // A confirm only starts a fade; the choice is read again from selectedReel when
                // the fade has finished.
                if (GameLoop.fadeOutActive) {
                    if (GameLoop.fadeFinished) {
                        if (ReelRenderer.selectedReel == 0) {
                            resumeNameEntry = false;
                            GameLoop.requestScreen(70);
                            return;
                        }
                        // Quick start: player 0 gets a random avatar and each following player the
                        // next id modulo 6, so a random 4 with three players gives 4, 5 and 0,
                        // distinct for up to six players.
                        MenuScreen.avatarIds[0] = Math.abs(GameCanvas.random.nextInt() % 6);
                        for (int i = 1; i < MenuScreen.playerCount; i++) {
                            MenuScreen.avatarIds[i] = (MenuScreen.avatarIds[i - 1] + 1) % 6;
                        }
                        // Every pass decodes enteredNames[0], so letterCodes ends up holding the
                        // first player's name whatever the player count.
                        for (int i = 0; i < MenuScreen.playerCount; i++) {
                            for (int j = 0; j < 4; j++) {
                                if (j < enteredNames[0].length() && enteredNames[0].charAt(j) != ' ') {
                                    if (enteredNames[0].charAt(j) < 'A') {
                                        letterCodes[j] = (byte) (enteredNames[0].charAt(j) - 48 + 26);
                                    } else {
                                        letterCodes[j] = (byte) (enteredNames[0].charAt(j) - 65);
                                    }
                                } else {
                                    letterCodes[j] = 35;
                                }
                            }
                        }
                        MenuScreen.startGame();
                        return;
                    }
                    return;
                } else if (GameCanvas.consumeKey((byte) 6, true)) {
                    // Backing out returns to the player-count menu in party mode (playMode 2) and
                    // to the play-mode menu otherwise.
                    GameLoop.requestScreen(MenuScreen.playMode == 2 ? 68 : 82);
                    return;
                } else {
                    ReelRenderer.update();
                    if (!ReelRenderer.pendingConfirm) {
                        return;
                    }
                    // Both rows start the same fade; only the row read after the fade differs.
                    if (ReelRenderer.selectedReel == 0) {
                        GameLoop.fadeOutActive = true;
                    }
                    if (ReelRenderer.selectedReel != 1) {
                        return;
                    }
                    GameLoop.fadeOutActive = true;
                    return;
                }
            case 70:
                // While fading, input is ignored; at the end a blinkTimer above 100 means player 0
                // backed out (199) and returns to setup, while 99 means every name is done and the
                // game starts.
                if (GameLoop.fadeOutActive) {
                    if (GameLoop.fadeFinished) {
                        if (blinkTimer > 100) {
                            GameLoop.requestScreen(69);
                            return;
                        } else {
                            MenuScreen.startGame();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    boolean letterChanged = false;
                    // Keys are read only when no confirm blink is running, so a confirm cannot be
                    // cut short.
                    if (blinkTimer <= 0) {
                        if (choosingAvatar) {
                            // Steps to the next avatar modulo 6 and keeps stepping past ids held
                            // by earlier players; with at most four players at most three ids are
                            // taken, so the loop always finds a free one.
                            if (GameCanvas.consumeKey((byte) 17, true) || GameCanvas.consumeKey((byte) 1, true)) {
                                avatarUnique = false;
                                while (!avatarUnique) {
                                    MenuScreen.avatarIds[currentPlayer] = (MenuScreen.avatarIds[currentPlayer] + 1) % 6;
                                    avatarUnique = true;
                                    if (MenuScreen.playerCount > 1) {
                                        for (int i = 0; i < currentPlayer; i++) {
                                            if (MenuScreen.avatarIds[currentPlayer] == MenuScreen.avatarIds[i]) {
                                                avatarUnique = false;
                                            }
                                        }
                                    }
                                }
                                slideOffset = FrameRenderer.fontHeights[1] >> 1;
                            } else if (GameCanvas.consumeKey((byte) 11, true) || GameCanvas.consumeKey((byte) 0, true)) {
                                avatarUnique = false;
                                while (!avatarUnique) {
                                    // Adding 5 modulo 6 steps back by one, so avatar 0 wraps to 5.
                                    MenuScreen.avatarIds[currentPlayer] = (MenuScreen.avatarIds[currentPlayer] + 5) % 6;
                                    avatarUnique = true;
                                    if (MenuScreen.playerCount > 1) {
                                        for (int i = 0; i < currentPlayer; i++) {
                                            if (MenuScreen.avatarIds[currentPlayer] == MenuScreen.avatarIds[i]) {
                                                avatarUnique = false;
                                            }
                                        }
                                    }
                                }
                                slideOffset = -(FrameRenderer.fontHeights[1] >> 1);
                            } else if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                                blinkTimer = 10;
                            } else if (GameCanvas.consumeKey((byte) 6, true)) {
                                if (currentPlayer - 1 >= 0) {
                                    choosingAvatar = false;
                                    currentPlayer--;
                                    letterCursor = 0;
                                    for (int i = 0; i < 4; i++) {
                                        if (i < enteredNames[currentPlayer].length() && enteredNames[currentPlayer].charAt(i) != ' ') {
                                            if (enteredNames[currentPlayer].charAt(i) < 'A') {
                                                letterCodes[i] = (byte) (enteredNames[currentPlayer].charAt(i) - 48 + 26);
                                            } else {
                                                letterCodes[i] = (byte) (enteredNames[currentPlayer].charAt(i) - 65);
                                            }
                                        } else {
                                            letterCodes[i] = 35;
                                        }
                                    }
                                } else {
                                    GameLoop.fadeOutActive = true;
                                    blinkTimer = 199;
                                }
                            }
                        } else {
                            // Builds the four letters into a string and trims it, so codes 1, 14,
                            // 35, 35 give "BO", and compares it with each earlier player's stored
                            // name; the blink starts only while nameValid still holds.
                            if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                                if (MenuScreen.playerCount > 1) {
                                    for (int i = 0; i < currentPlayer; i++) {
                                        String candidate = "";
                                        for (int letter = 0; letter < 4; letter++) {
                                            candidate = new StringBuffer().append(candidate).append(alphabet[letterCodes[letter]]).toString();
                                        }
                                        if (enteredNames[i].equals(candidate.trim())) {
                                            nameValid = false;
                                            break;
                                        }
                                    }
                                }
                                if (nameValid) {
                                    blinkTimer = 10;
                                }
                            } else if (GameCanvas.consumeKey((byte) 6, true)) {
                                // Leaving the letter phase clears the warning, since only letter
                                // edits set nameValid.
                                nameValid = true;
                                choosingAvatar = true;
                                blinkTimer = 0;
                            } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                                // The cursor wraps over the four letters; adding 3 modulo 4 moves
                                // one position left.
                                letterCursor = (letterCursor + 1) % 4;
                            } else if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                                letterCursor = (letterCursor + 3) % 4;
                            }
                            // Held keys repeat only after the hold threshold
                            if (holdTimer == 0 || holdTimer > holdThreshold) {
                                if (GameCanvas.consumeKey((byte) 0, false) || GameCanvas.consumeKey((byte) 11, false)) {
                                    // Codes wrap through the table in both directions, so stepping
                                    // up from the blank 35 reaches 0 and stepping down from 0
                                    // reaches 35.
                                    letterCodes[letterCursor] = (byte) ((letterCodes[letterCursor] + 1) % 36);
                                    letterChanged = true;
                                } else if (GameCanvas.consumeKey((byte) 1, false) || GameCanvas.consumeKey((byte) 17, false)) {
                                    letterCodes[letterCursor] = (byte) ((letterCodes[letterCursor] + 35) % 36);
                                    letterChanged = true;
                                }
                            }
                            // The count starts over whenever none of the four letter-change keys
                            // is reported, so the next press changes a letter at once.
                            holdTimer++;
                            if (!GameCanvas.consumeKey((byte) 0, false) && !GameCanvas.consumeKey((byte) 11, false) && !GameCanvas.consumeKey((byte) 1, false) && !GameCanvas.consumeKey((byte) 17, false)) {
                                holdTimer = 0;
                            }
                            // After an edit the name is valid only when at least one letter is not
                            // blank and it matches no earlier player's trimmed name.
                            if (letterChanged) {
                                nameValid = false;
                                for (int letter = 0; letter < 4; letter++) {
                                    if (letterCodes[letter] != 35) {
                                        nameValid = true;
                                        break;
                                    }
                                }
                                if (MenuScreen.playerCount > 1) {
                                    for (int other = 0; other < currentPlayer; other++) {
                                        String candidate = "";
                                        for (int letter = 0; letter < 4; letter++) {
                                            candidate = new StringBuffer().append(candidate).append(alphabet[letterCodes[letter]]).toString();
                                        }
                                        if (enteredNames[other].equals(candidate.trim())) {
                                            nameValid = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // When the blink reaches zero the phase flips; a flip back into the avatar
                    // phase means the letters were just confirmed.
                    if (blinkTimer > 0) {
                        blinkTimer--;
                        if (blinkTimer <= 0) {
                            blinkTimer = 0;
                            choosingAvatar = !choosingAvatar;
                            if (choosingAvatar) {
                                // Stores the confirmed name; after the last player the fade starts
                                // with the 99 marker, so the game starts once the fade ends.
                                enteredNames[currentPlayer] = "";
                                for (int letter = 0; letter < 4; letter++) {
                                    enteredNames[currentPlayer] = new StringBuffer().append(enteredNames[currentPlayer]).append(alphabet[letterCodes[letter]]).toString();
                                }
                                enteredNames[currentPlayer] = enteredNames[currentPlayer].trim();
                                if (currentPlayer + 1 >= MenuScreen.playerCount) {
                                    GameLoop.fadeOutActive = true;
                                    blinkTimer = 99;
                                    return;
                                }
                                letterCursor = 0;
                                currentPlayer++;
                                // The next player's letters are decoded from any name already
                                // stored for them, as when coming back through the back key.
                                for (int letter = 0; letter < 4; letter++) {
                                    if (letter < enteredNames[currentPlayer].length() && enteredNames[currentPlayer].charAt(letter) != ' ') {
                                        if (enteredNames[currentPlayer].charAt(letter) < 'A') {
                                            letterCodes[letter] = (byte) (enteredNames[currentPlayer].charAt(letter) - 48 + 26);
                                        } else {
                                            letterCodes[letter] = (byte) (enteredNames[currentPlayer].charAt(letter) - 65);
                                        }
                                    } else {
                                        letterCodes[letter] = 35;
                                    }
                                }
                                // The next player's avatar starts one past its current id and
                                // skips ids taken by earlier players, so every avatar in use stays
                                // distinct.
                                avatarUnique = false;
                                while (!avatarUnique) {
                                    MenuScreen.avatarIds[currentPlayer] = (MenuScreen.avatarIds[currentPlayer] + 1) % 6;
                                    avatarUnique = true;
                                    for (int other = 0; other < currentPlayer; other++) {
                                        if (MenuScreen.avatarIds[currentPlayer] == MenuScreen.avatarIds[other]) {
                                            avatarUnique = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 71:
            case 73:
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(82);
                    return;
                }
                ReelRenderer.update();
                if (ReelRenderer.pendingConfirm) {
                    // Row 0 resumes the saved game at once; row 1 starts over, through the
                    // player-count menu for screen 73 or straight to setup for screen 71.
                    if (ReelRenderer.selectedReel == 0) {
                        continueSavedGame = true;
                        MenuScreen.startGame();
                    } else if (ReelRenderer.selectedReel == 1) {
                        continueSavedGame = false;
                        if (GameLoop.screenId == 73) {
                            GameLoop.requestScreen(68);
                        } else {
                            GameLoop.requestScreen(69);
                        }
                    }
                }
                // As the selection moves the prompt's second part follows it, item 30 for row 0
                // and item 29 for row 1, and the band is re-wrapped and moved to fit.
                if (GameLoop.screenId == 71) {
                    if (ReelRenderer.selectionMoved) {
                        messageLines[0] = new StringBuffer().append(GameLoop.itemNames[27]).append(GameLoop.itemNames[30 - ReelRenderer.selectedReel]).toString();
                        messageHeight = 2 + FrameRenderer.wrapLines(messageLineIds, messageLines, null, 310, 1, 0) * lineHeight;
                        int bandSize = messageHeight + messageGap;
                        messageTop = ReelRenderer.originY - bandSize;
                        return;
                    }
                    return;
                } else if (GameLoop.screenId == 73 && ReelRenderer.selectionMoved) {
                    messageLines[0] = new StringBuffer().append(GameLoop.itemNames[28]).append(GameLoop.itemNames[30 - ReelRenderer.selectedReel]).toString();
                    messageHeight = 2 + FrameRenderer.wrapLines(messageLineIds, messageLines, null, 310, 1, 0) * lineHeight;
                    int bandSize = messageHeight + messageGap;
                    messageTop = ReelRenderer.originY - bandSize;
                    return;
                } else {
                    return;
                }
            case 75:
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(62);
                    return;
                }
                ReelRenderer.update();
                if (ReelRenderer.pendingConfirm) {
                    // Rows 0 and 1 open the same score screen with the first or second table; row
                    // 2 opens the achievement pages.
                    switch (ReelRenderer.selectedReel) {
                        case 0:
                            showPartyScores = false;
                            GameLoop.requestScreen(76);
                            return;
                        case 1:
                            showPartyScores = true;
                            GameLoop.requestScreen(76);
                            return;
                        case 2:
                            GameLoop.requestScreen(77);
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            case 76:
                // Leaving through the fade resets the table to its first row and sets
                // MenuScreen.resumeState to 3.
                if (GameLoop.fadeFinished) {
                    highScoreLevel = 0;
                    GameLoop.requestScreen(75);
                    MenuScreen.resumeState = 3;
                    return;
                }
                shakeOffset = (shakeOffset * 2) / 3;
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.fadeOutActive = true;
                    return;
                } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true) || GameCanvas.isDemoMode()) {
                    highScoreLevel = (highScoreLevel + 1) % 8;
                    return;
                } else if (!GameCanvas.consumeKey((byte) 2, true) && !GameCanvas.consumeKey((byte) 13, true) && !GameCanvas.isDemoMode()) {
                    return;
                } else {
                    highScoreLevel = ((highScoreLevel + 8) - 1) % 8;
                    return;
                }
            case 77:
                if (GameLoop.fadeFinished) {
                    achievementPage = 0;
                    GameLoop.requestScreen(75);
                    return;
                } else if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.fadeOutActive = true;
                    return;
                } else if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true) || GameCanvas.isDemoMode()) {
                    achievementPage = ((achievementPage + 5) - 1) % 5;
                    return;
                } else if (!GameCanvas.consumeKey((byte) 3, true) && !GameCanvas.consumeKey((byte) 15, true) && !GameCanvas.isDemoMode()) {
                    return;
                } else {
                    achievementPage = (achievementPage + 1) % 5;
                    return;
                }
            case 78:
                if (GameLoop.fadeFinished) {
                    GameLoop.requestScreen(65);
                    return;
                }
                // Promo pages are clamped to 0 to promoLastPage, not wrapped.
                if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                    if (promoPage > 0) {
                        promoPage--;
                    }
                } else if ((GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) && promoPage < promoLastPage) {
                    promoPage++;
                }
                // Variant 0 sends the confirm keys to the confirm menu 81; variant 1 only starts
                // the fade, after which the tick above goes to the loading pass 65.
                if (StringLoader.promoVariant == 0) {
                    if (GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 14, true)) {
                        GameLoop.requestScreen(81);
                    }
                    if (GameCanvas.consumeKey((byte) 5, true)) {
                        GameLoop.fadeOutActive = true;
                        return;
                    }
                    return;
                } else if (StringLoader.promoVariant != 1) {
                    return;
                } else {
                    if (!GameCanvas.consumeKey((byte) 6, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                        return;
                    }
                    GameLoop.fadeOutActive = true;
                    return;
                }
            case 79:
                System.out.println("333");
                if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                    if (promoPage > 0) {
                        promoPage--;
                    }
                } else if ((GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) && promoPage < promoLastPage) {
                    promoPage++;
                }
                // Same paging as screen 78, but the choice acts at once instead of through a fade;
                // key 6 returns to the loading pass.
                if (StringLoader.promoVariant == 0) {
                    if (GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 14, true) || GameCanvas.isDemoMode()) {
                        GameLoop.requestScreen(81);
                        return;
                    } else if (GameCanvas.consumeKey((byte) 6, true) || GameCanvas.isDemoMode()) {
                        GameLoop.requestScreen(65);
                        return;
                    } else {
                        return;
                    }
                } else if (StringLoader.promoVariant != 1) {
                    return;
                } else {
                    if (GameCanvas.consumeKey((byte) 6, true)) {
                        GameLoop.requestScreen(65);
                        return;
                    }
                    return;
                }
            case 80:
                if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                    if (promoPage > 0) {
                        promoPage--;
                    }
                } else if ((GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) && promoPage < promoLastPage) {
                    promoPage++;
                }
                // The exit promo: variant 0 can still open the confirm menu, while its back key
                // and every listed key in variant 1 end the game.
                if (StringLoader.promoVariant == 0) {
                    if (GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 14, true)) {
                        GameLoop.requestScreen(81);
                        return;
                    } else if (GameCanvas.consumeKey((byte) 6, true)) {
                        GameLoop.exitGame();
                        return;
                    } else {
                        return;
                    }
                } else if (StringLoader.promoVariant != 1) {
                    return;
                } else {
                    if (GameCanvas.consumeKey((byte) 6, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 14, true)) {
                        GameLoop.exitGame();
                        return;
                    }
                    return;
                }
            case 81:
                ReelRenderer.update();
                if (ReelRenderer.pendingConfirm) {
                    // Row 1 opens the promo link for the page being shown and then exits; row 0
                    // exits when the promo type is 2 and otherwise goes to the loading pass.
                    if (ReelRenderer.selectedReel == 1) {
                        StringLoader.openPromoUrl(StringLoader.promoUrlIndex[promoPage]);
                        GameLoop.exitGame();
                    }
                    if (ReelRenderer.selectedReel == 0) {
                        if (StringLoader.promoType == 2) {
                            GameLoop.exitGame();
                        } else {
                            GameLoop.requestScreen(65);
                        }
                    }
                }
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(65);
                    return;
                }
                return;
            case 82:
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(62);
                    return;
                }
                ReelRenderer.update();
                if (ReelRenderer.pendingConfirm) {
                    // Row 0 is playMode 0 with one player and row 1 is playMode 2; each offers the
                    // continue prompt when a game of that mode is in progress, otherwise it clears
                    // the continue flag, saves record 0 and goes to setup. Row 2 is playMode 1 and
                    // goes to level select.
                    switch (ReelRenderer.selectedReel) {
                        case 0:
                            MenuScreen.playMode = 0;
                            MenuScreen.playerCount = 1;
                            if (careerInProgress) {
                                GameLoop.requestScreen(71);
                                return;
                            }
                            careerInProgress = false;
                            continueSavedGame = false;
                            System.gc();
                            StringLoader.saveRecord(0);
                            GameLoop.requestScreen(69);
                            return;
                        case 1:
                            MenuScreen.playMode = 2;
                            if (partyInProgress) {
                                GameLoop.requestScreen(73);
                                return;
                            }
                            partyInProgress = false;
                            continueSavedGame = false;
                            MenuScreen.playerCount = 1;
                            System.gc();
                            StringLoader.saveRecord(0);
                            GameLoop.requestScreen(68);
                            return;
                        case 2:
                            MenuScreen.playMode = 1;
                            GameLoop.requestScreen(83);
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            case 83:
                if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true) || GameCanvas.isDemoMode()) {
                    // The level cursor wraps over the eight levels both ways; a confirm on a
                    // locked level does nothing.
                    MenuScreen.cursor = ((MenuScreen.cursor + 8) - 1) % 8;
                    return;
                } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true) || GameCanvas.isDemoMode()) {
                    MenuScreen.cursor = (MenuScreen.cursor + 1) % 8;
                    return;
                } else if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                    if (levelUnlocked[MenuScreen.cursor]) {
                        MenuScreen.startGame();
                        return;
                    }
                    return;
                } else if (!GameCanvas.consumeKey((byte) 6, true)) {
                    return;
                } else {
                    GameLoop.requestScreen(82);
                    return;
                }
            case 84:
                // The tick count shows one more line per tick; a confirm key or more than 100
                // ticks moves to the next page, and the last page returns to the main menu.
                creditsRevealCount++;
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true) && creditsRevealCount <= 100) {
                    if (GameCanvas.consumeKey((byte) 6, true)) {
                        GameLoop.requestScreen(62);
                        return;
                    }
                    return;
                } else if (creditsPage + 1 < aboutPageCount) {
                    creditsPage++;
                    creditsRevealCount = 0;
                    return;
                } else {
                    GameLoop.requestScreen(62);
                    return;
                }
            case 85:
                if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                    // Returning to name entry sets resumeNameEntry so enterScreen keeps the names
                    // and phase already entered.
                    if (GameLoop.previousScreenId == 70) {
                        resumeNameEntry = true;
                    }
                    GameLoop.requestScreen(GameLoop.previousScreenId);
                    loadScreenMusic();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Draws background layers picked by bits: 1 blue bands, 2 a scrolling tiled sprite, 4 particle
     * bursts, 16 side frames and 32 a tiled centre column, each with the header sprite when 8 is
     * also set, and 64 a pulsing centre shade. Callers add the bits, so 41 = 1 + 8 + 32 and 74 = 2
     * + 8 + 64.
     */
    public static void drawLayers(Graphics graphics, int layers) {
        if ((layers & 1) != 0) {
            // Twenty-one 12-pixel bands, each 13 pixels tall so neighbours overlap by one row, get
            // bluer downward: band 10 has blue 200 * 10 / 20 = 100.
            for (int row = 0; row < 21; row++) {
                graphics.setColor(0, 0, 200 * row / 20);
                graphics.fillRect(0, row * 12, 320, 13);
            }
        }
        if ((layers & 2) != 0) {
            // The scroll offset repeats every tile width; copies one width left and right cover
            // the screen however far it has moved, in two rows stacked by frameRects[41][4].
            int offset = GameLoop.frameTick % FrameRenderer.frameRects[41][3];
            FrameRenderer.drawSprite(18, offset, 0, 0, 0);
            FrameRenderer.drawSprite(18, offset, FrameRenderer.frameRects[41][4], 0, 0);
            FrameRenderer.drawSprite(18, offset - FrameRenderer.frameRects[41][3], 0, 0, 0);
            FrameRenderer.drawSprite(18, offset - FrameRenderer.frameRects[41][3], FrameRenderer.frameRects[41][4], 0, 0);
            FrameRenderer.drawSprite(18, offset + FrameRenderer.frameRects[41][3], 0, 0, 0);
            FrameRenderer.drawSprite(18, offset + FrameRenderer.frameRects[41][3], FrameRenderer.frameRects[41][4], 0, 0);
        }
        if ((layers & 4) != 0) {
            // Every 20 frames a burst of 20 particles is spawned at a random point
            if (GameLoop.frameTick % 20 == 0) {
                // Burst position is kept in 16.16 fixed point; % keeps each coordinate within the
                // 320 by 240 screen and Math.abs makes it positive.
                int x = Math.abs(GameCanvas.random.nextInt() % 320) << 16;
                int y = Math.abs(GameCanvas.random.nextInt() % 240) << 16;
                int color = particleColors[particleIndex++ % particleColors.length];
                for (int i = 0; i < 20; i++) {
                    // Twenty directions spread evenly over the 512-entry sine table (0, 25, 51,
                    // ...); reading 127 entries further on gives roughly the cosine, and each
                    // velocity gets random jitter within 65535 either way.
                    int angle = i * 512 / 20;
                    int sin = FrameRenderer.sineTable[angle % 512] * 3;
                    int cos = FrameRenderer.sineTable[(angle + 127) % 512] * 3;
                    int velocityX = cos + GameCanvas.random.nextInt() % 65536;
                    int velocityY = sin + GameCanvas.random.nextInt() % 65536;
                    FrameRenderer.spawnParticle(x, y, velocityX, velocityY, velocityX >> 5, (velocityY >> 5) - 3000, (byte) 28, color, (byte) 1);
                }
            }
            FrameRenderer.drawParticles(graphics, true);
        }
        if ((layers & 16) != 0) {
            // Two copies of sprite 19 flank the screen edges, the second drawn with flag 2, and
            // the header sprite switches to another frame once the cheat is on.
            FrameRenderer.drawSprite(20, (-FrameRenderer.frameRects[20][3] >> 1) + FrameRenderer.frameRects[19][5], 0, 0, 0);
            FrameRenderer.drawSprite(19, (FrameRenderer.frameRects[20][3] >> 1) + FrameRenderer.frameRects[19][3] - FrameRenderer.frameRects[19][5], 0, 0, 2);
            if ((layers & 8) != 0) {
                FrameRenderer.drawSprite(3, 53, 30, 0, cheatEnabled ? 3 : 0);
            }
        }
        if ((layers & 32) != 0) {
            int top = 80 - FrameRenderer.frameRects[19][5];
            int bottom = 240 + FrameRenderer.frameRects[19][5];
            // Tiles sprite 20 across the range top to bottom; a tile that would overrun bottom is
            // pulled back so it ends exactly there: with width 50 and a range of 70 to 250, the
            // tile at 220 is drawn at 200.
            for (int tileX = top; tileX < bottom; tileX += FrameRenderer.frameRects[20][3]) {
                int offset = 0;
                if (tileX + FrameRenderer.frameRects[20][3] > bottom) {
                    offset = -(tileX + FrameRenderer.frameRects[20][3] - bottom);
                }
                FrameRenderer.drawSprite(20, tileX + offset, 0, 0, 0);
            }
            FrameRenderer.drawSprite(19, 80 - FrameRenderer.frameRects[19][3] + FrameRenderer.frameRects[19][5], 0, 0, 0);
            FrameRenderer.drawSprite(19, 240 + FrameRenderer.frameRects[19][3] - FrameRenderer.frameRects[19][5], 0, 0, 2);
            if ((layers & 8) != 0) {
                FrameRenderer.drawSprite(2, 160, menuTopY, 0, cheatEnabled ? 3 : 0);
            }
        }
        if ((layers & 64) != 0) {
            // phase climbs 0 to 198 in steps of 2, so brightness falls from 255 to 157, jumps to
            // 155 and climbs to 253, repeating every 100 frames.
            int phase = (GameLoop.frameTick * 2) % 200;
            int brightness = phase < 100 ? 255 - phase : 55 + phase;
            FrameRenderer.drawShade(graphics, 80 - FrameRenderer.frameRects[19][5], 0, 160 + (FrameRenderer.frameRects[19][5] << 1), 240, 1852825, brightness);
            FrameRenderer.drawSprite(19, 80 - FrameRenderer.frameRects[19][3] + FrameRenderer.frameRects[19][5], 0, 0, 0);
            FrameRenderer.drawSprite(19, 240 + FrameRenderer.frameRects[19][3] - FrameRenderer.frameRects[19][5], 0, 0, 2);
            if ((layers & 8) != 0) {
                FrameRenderer.drawSprite(2, 160, menuTopY, 0, cheatEnabled ? 3 : 0);
            }
        }
    }

    /**
     * Draws the current screen, usually drawLayers first and then text, sprites and soft keys.
     * Some cases also write state: the main menu resets the about and help pages, the paged
     * screens store arrow positions, and name entry steps slideOffset.
     */
    public static void paintScreen(Graphics graphics) {
        switch (GameLoop.screenId) {
            case 59: {
                // Intro step from elapsed ticks, clamped to the last image: 75 ticks give step 2.
                int step = GameLoop.screenTicks / 30;
                if (step >= introColors.length) step = introColors.length - 1;

                graphics.setColor(introColors[step]);
                graphics.fillRect(0, 0, 320, 240);
                // Earlier intro images are drawn centred on the screen; the last one is drawn from
                // the top-left corner.
                if (step < introColors.length - 1) {
                    FrameRenderer.drawSprite(introImages[step], 160, 120, 0, 0);
                    return;
                }
                FrameRenderer.drawSprite(introImages[step], 0, 0, 0, 0);
                return;
            }
            case 60:
                drawLayers(graphics, 41);
                ReelRenderer.render(graphics);
                GameLoop.drawSoftKeys(9, -1);
                return;
            case 62:
                // Painting the main menu resets both page indices, so about and help always open
                // on their first page; it then falls through to the shared menu drawing.
                aboutPageIndex = 0;
                helpPageIndex = 0;
            case 63:
            case 64:
            case 68:
            case 69:
            case 71:
            case 73:
            case 75:
            case 82:
                drawLayers(graphics, 74);
                drawMessage(graphics);
                ReelRenderer.render(graphics);
                if (GameLoop.screenId == 62) {
                    GameLoop.drawSoftKeys(9, -1);
                    return;
                }
                GameLoop.drawSoftKeys(9, 10);
                return;
            case 66: {
                drawLayers(graphics, 29);
                int lineY = aboutTextY;
                for (int i = 0; i < aboutPages[aboutPageIndex].length; i++) {
                    // About lines are centred a quarter frame width right of the middle, leaving
                    // room for the side frame.
                    FrameRenderer.drawText(graphics, 0, GameLoop.menuStrings[aboutPages[aboutPageIndex][i]], 160 + (FrameRenderer.frameRects[20][3] >> 2), lineY, 2, 17, -1);
                    lineY += FrameRenderer.lineHeights[0];
                }
                FrameRenderer.drawText(graphics, 0, new StringBuffer().append(aboutPageIndex + 1).append("/").append(aboutPages.length).toString(), 160, 239, 2, 64, -1);
                if (cheatEnabled) {
                    FrameRenderer.drawText(graphics, 1, "CHEAT OK!!!", 1, 1, 1, 20, -1);
                }
                arrowLeftX = 120;
                arrowLeftY = 240 - (FrameRenderer.fontHeights[0] >> 1);
                // Paging arrows appear only where a page exists in that direction and are hidden
                // one frame in four, giving a blink.
                if (aboutPageIndex > 0 && (GameLoop.frameTick & 3) >= 1) {
                    FrameRenderer.drawSprite(16, arrowLeftX + 15, arrowLeftY, 0, 0);
                }
                arrowRightX = 200;
                arrowRightY = 240 - (FrameRenderer.fontHeights[0] >> 1);
                if (aboutPageIndex < aboutPages.length - 1 && (GameLoop.frameTick & 3) >= 1) {
                    FrameRenderer.drawSprite(17, arrowRightX + 5, arrowRightY, 0, 0);
                }
                GameLoop.drawSoftKeys(-1, 10);
                return;
            }
            case 67:
                drawLayers(graphics, 29);

                // Drawn from the right edge of the side frame at the width used when the page was
                // wrapped, so the layout matches the computed helpTextY.
                FrameRenderer.drawTextBlock(graphics, helpPages[helpPageIndex], GameLoop.menuStrings, helpPageExtras[helpPageIndex],
                        FrameRenderer.frameRects[20][3] - 1, helpTextY, 320 - FrameRenderer.frameRects[20][3] - 10, 0, 2, helpLineHeight, 20, -1, false, true);

                FrameRenderer.drawText(graphics, 0, new StringBuffer().append(helpPageIndex + 1).append("/").append(helpPages.length).toString(), 160, 239, 2, 65, -1);

                arrowLeftX = 120;
                arrowLeftY = 240 - (FrameRenderer.fontHeights[0] >> 1);
                if (helpPageIndex > 0 && (GameLoop.frameTick & 3) >= 1) {
                    FrameRenderer.drawSprite(16, arrowLeftX, arrowLeftY, 0, 0);
                }

                arrowRightX = 200;
                arrowRightY = 240 - (FrameRenderer.fontHeights[0] >> 1);
                if (helpPageIndex < helpPageCount - 1 && (GameLoop.frameTick & 3) >= 1) {
                    FrameRenderer.drawSprite(17, arrowRightX, arrowRightY, 0, 0);
                }
                GameLoop.drawSoftKeys(-1, 10);
                return;
            case 70: {
                drawLayers(graphics, 5);
                if (MenuScreen.playerCount > 1) {
                    for (int entry = 0; entry < MenuScreen.playerCount; entry++) {
                        // Spreads the cells evenly over 240 pixels from x 76: for two players the
                        // step is 240 / 3 + 4 = 84, giving x 160 and 244, and four players give
                        // 128, 180, 232 and 284.
                        int cellX = 76 + (240 / (MenuScreen.playerCount + 1) + 4) * (entry + 1);
                        // An avatar is shown for players already done, for everyone during the
                        // final fade (blinkTimer 99), and for the current player in the letter
                        // phase; otherwise a question mark.
                        if (entry < currentPlayer || (GameLoop.fadeOutActive && blinkTimer < 100) || (entry == currentPlayer && !choosingAvatar)) {
                            FrameRenderer.drawSpriteScaled(21 + MenuScreen.avatarIds[entry], cellX + 1, avatarRowY + 1 - 10, 128, 128, 255, 0);
                        } else {
                            FrameRenderer.drawText(graphics, 2, "?", cellX + 1, avatarRowY + 1 - 10, 0, 3, -1);
                        }
                        graphics.setColor(9868950);
                        // The current player's outline flashes, lit for 5 frames out of 10.
                        if (entry == currentPlayer && GameLoop.frameTick % 10 < 5) {
                            graphics.setColor(16777215);
                        }
                        graphics.drawRect(cellX - (avatarSize >> 2), avatarRowY - (avatarSize >> 2) - 10, avatarSize >> 1, avatarSize >> 1);
                        if (entry < currentPlayer || (GameLoop.fadeOutActive && blinkTimer < 100)) {
                            FrameRenderer.drawText(graphics, 0, enteredNames[entry], cellX, avatarRowY + (avatarSize >> 2) + 3 - 10, 1, 17, -1);
                        }
                    }
                }
                drawGradientBox(graphics, 207, 120, avatarSize);
                FrameRenderer.drawSprite(21 + MenuScreen.avatarIds[currentPlayer], 207, 120, 0, 0);
                // During a confirm blink the arrows show only on even blinkTimer values;
                // slideOffset is stepped toward zero here, once per painted frame.
                if (choosingAvatar && (blinkTimer & 1) == 0) {
                    int upShift = 0;
                    int downShift = 0;
                    if (slideOffset < 0) {
                        upShift = slideOffset++;
                    }
                    if (slideOffset > 0) {
                        downShift = slideOffset--;
                    }
                    ReelRenderer.drawIndicator(graphics, 207, 120 - (avatarSize >> 1) - 15 + upShift, avatarSize - (avatarSize >> 2) - upShift, 2);
                    ReelRenderer.drawIndicator(graphics, 207, 120 + (avatarSize >> 1) + 15 + downShift, avatarSize - (avatarSize >> 2) + downShift, 3);
                }
                if (!choosingAvatar) {
                    graphics.setColor(0);
                    graphics.fillRect(0, bandTop - 15, 320, bandHeight);
                    graphics.setColor(9868950);
                    graphics.fillRect(0, bandTop - 1 - 15, 320, 1);
                    graphics.fillRect(0, bandTop + bandHeight - 15, 320, 1);
                    drawPanel(graphics, 200, bandTop - 10, 192, FrameRenderer.lineHeights[1], GameLoop.itemNames[17]);
                }
                for (int i = 0; i < 4; i++) {
                    // In the letter phase the letters vanish on odd blinkTimer values, making the
                    // confirm blink; letters sit 32 pixels apart at x 152, 184, 216 and 248.
                    if (choosingAvatar || (blinkTimer & 1) != 1) {
                        FrameRenderer.drawText(graphics, 2, alphabet[letterCodes[i]], 152 + i * 32, letterY - 15, 0, 3, -1);
                    }
                    // The cursor marks above and below the active letter show two frames in four,
                    // and only when no blink is running.
                    if ((GameLoop.frameTick & 3) < 2 && i == letterCursor && !choosingAvatar && blinkTimer == 0) {
                        FrameRenderer.drawSprite(14, 152 + i * 32 - 1, letterY - 15 - (FrameRenderer.lineHeights[2] >> 1), 0, 0);
                        FrameRenderer.drawSprite(15, 152 + i * 32 - 1, letterY - 15 - 1 + (FrameRenderer.lineHeights[2] >> 1), 0, 0);
                    }
                }
                drawLayers(graphics, 24);
                // An invalid name drops the confirm soft key and shows the warning text under the
                // band.
                if (!nameValid && !choosingAvatar) {
                    GameLoop.drawSoftKeys(-1, 10);
                    FrameRenderer.drawText(graphics, 0, GameLoop.itemNames[72], 192, bandTop + bandHeight - 25 + FrameRenderer.lineHeights[0], 1, 3, -1);
                    return;
                }
                GameLoop.drawSoftKeys(12, 10);
                return;
            }
            case 76: {
                // Rows 8 to 15 hold the second table, so tableBase adds 8 when showPartyScores is
                // set.
                byte tableBase = (byte) (showPartyScores ? 8 : 0);
                drawLayers(graphics, 3);
                FrameRenderer.drawText(graphics, 2, GameLoop.itemNames[34], 160, titleY - 1, 0, 65, -1);
                FrameRenderer.drawText(graphics, 0, new StringBuffer().append("-").append(GameLoop.itemNames[showPartyScores ? 1 : 0]).append("-").toString(),
                        160, titleY + 1, 1, 17, -1);
                MenuScreen.drawPanelFrame(graphics, 20, infoY, 280, infoHeight);
                FrameRenderer.drawSprite(152 + highScoreLevel + (showPartyScores ? 2 : 0), 40 + (infoHeight >> 1), infoY + (infoHeight >> 1), 0, 0);
                FrameRenderer.drawText(graphics, 0, new StringBuffer().append(GameLoop.commonStrings[MenuScreen.categoryNameIds[highScoreLevel + tableBase][0]]).append(" ").append(GameLoop.commonStrings[MenuScreen.categoryNameIds[highScoreLevel + tableBase][1]]).toString(), 279, infoY + (infoHeight >> 1), 1, 10, -1);
                if ((GameLoop.frameTick & 3) >= 1) {
                    arrowLeftX = 36;
                    arrowLeftY = infoY + (infoHeight >> 1);
                    arrowRightX = 284;
                    arrowRightY = infoY + (infoHeight >> 1);
                    FrameRenderer.drawSprite(16, arrowLeftX, arrowLeftY, 0, 0);
                    FrameRenderer.drawSprite(17, arrowRightX, arrowRightY, 0, 0);
                }
                MenuScreen.drawPanelFrame(graphics, 20, gridY, 280, gridHeight);
                int scale = 256;
                int size = iconSize;
                // Icons that do not fit the row are scaled down
                if (size > rowHeight - 7) {
                    scale = 256 * (rowHeight - 7) / size;
                    size = rowHeight - 7;
                }
                for (int row = 0; row < 3; row++) {
                    int shift;
                    if ((row & 1) == 0) {
                        shift = shakeOffset;
                    } else {
                        shift = -shakeOffset;
                    }
                    // Each row is centred in its third of the grid, and the shake shifts the
                    // score, name and icon together.
                    int rowY = gridY + row * rowHeight + (rowHeight >> 1);
                    FrameRenderer.drawText(graphics, 1, String.valueOf(highScores[highScoreLevel + tableBase][row]), 280 + shift, rowY, 0, 10, -1);
                    FrameRenderer.drawText(graphics, 1, highScoreNames[highScoreLevel + tableBase][row], 40 + shift + size + 4, rowY, 0, 6, -1);
                    FrameRenderer.drawBox(graphics, 40 + shift, rowY - (size >> 1), size, size, 48, 0, 160, 16, 8, 80, 8);
                    if (highScoreAvatars[highScoreLevel + tableBase][row] != -1) {
                        if (scale == 256) {
                            FrameRenderer.drawSprite(27 + highScoreAvatars[highScoreLevel + tableBase][row], 40 + shift + (size >> 1), rowY, 0, 0);
                        } else {
                            FrameRenderer.drawSpriteScaled(27 + highScoreAvatars[highScoreLevel + tableBase][row], 40 + shift + (size >> 1), rowY, scale, scale, 255, 0);
                        }
                    }
                    graphics.setColor(16777215);
                    graphics.drawRect(40 + shift - 2, rowY - (size >> 1) - 2, size + 2, size + 2);
                }
                GameLoop.drawSoftKeys(-1, 10);
                return;
            }
            case 77: {
                drawLayers(graphics, 5);
                FrameRenderer.drawText(graphics, 2, GameLoop.itemNames[49], 160, titleY - 1, 0, 65, -1);
                MenuScreen.drawPanelFrame(graphics, 20, 30, 280, 180);
                for (int i = 0; i < 2; i++) {
                    int rowY = i == 0 ? 30 + FrameRenderer.lineHeights[0] : 120;
                    // Two achievements per page: page p shows titles 51 + 2p and 52 + 2p, unlock
                    // flags 2p and 2p + 1 and descriptions ten ids higher, so page 4 uses titles
                    // 59 and 60 and descriptions 69 and 70.
                    short textId = (short) (51 + i + achievementPage * 2);
                    FrameRenderer.drawText(graphics, 0, GameLoop.itemNames[textId], 40, rowY, 2, 518, -1);
                    if (achievementUnlocked[textId - 51]) {
                        FrameRenderer.drawText(graphics, 0, GameLoop.itemNames[71], 280, rowY, 2, 10, -1);
                    }
                    FrameRenderer.drawTextBlock(graphics, new short[]{(short) (textId + 10)}, GameLoop.itemNames, null, 40, rowY + FrameRenderer.lineHeights[1], 240, 0, 2, lineHeight, 6, -1, false, true);
                }

                int pageY = 210 - FrameRenderer.lineHeights[0];
                // The arrows are spaced by the width of four wide letters, enough to frame the
                // page counter.
                int arrowSpan = FrameRenderer.textWidth(0, "WWWW", 2);
                FrameRenderer.drawText(graphics, 0, new StringBuffer().append(achievementPage + 1).append("/").append(5).toString(), 160, pageY, 2, 3, -1);
                if ((GameLoop.frameTick & 3) >= 1) {
                    arrowLeftX = 160 - (arrowSpan >> 1);
                    arrowLeftY = pageY;
                    arrowRightX = 160 + (arrowSpan >> 1);
                    arrowRightY = pageY;
                    FrameRenderer.drawSprite(16, arrowLeftX, arrowLeftY, 0, 0);
                    FrameRenderer.drawSprite(17, arrowRightX, arrowRightY, 0, 0);
                }
                GameLoop.drawSoftKeys(-1, 10);
                return;
            }
            case 78:
            case 79:
            case 80: {
                // Nothing is drawn for this mode and variant, because enterScreen forwards it to
                // the confirm menu.
                if (StringLoader.promoMode == 1 && StringLoader.promoVariant == 0) return;
                drawLayers(graphics, 6);
                // Promo text begins layoutRows + 1 font-0 lines above the bottom, or below the
                // backdrop when one is shown.
                int textY = 240 - FrameRenderer.lineHeights[0] * (FrameRenderer.layoutRows + 1);
                if (StringLoader.promoMode == 1) {
                    if (StringLoader.hasBackdrop) {
                        FrameRenderer.drawSprite(200, 0, 120 - ((Image) FrameRenderer.spriteImages[57][0]).getHeight() / 2, 0, 0);
                        textY = 180 + FrameRenderer.lineHeights[0];
                    }
                    FrameRenderer.drawTextBlock(graphics, new short[]{}, StringLoader.promoTexts, null, 160, textY, 304, 0, 2, FrameRenderer.lineHeights[0], 3, -1, false, true);
                } else {
                    // Each promo page shows its own image, centred vertically using the height of
                    // the matching loaded image.
                    FrameRenderer.drawSprite(197 + promoPage, 0, 120 - ((Image) FrameRenderer.spriteImages[57 + promoPage][0]).getHeight() / 2, 0, 0);
                    int pageY = 240 - FrameRenderer.fontHeights[0] + 1;
                    FrameRenderer.drawText(graphics, 0, new StringBuffer().append(promoPage + 1).append("/").append(promoLastPage + 1).toString(), 160, pageY, 2, 3, -1);
                    arrowLeftX = 120;
                    arrowLeftY = pageY;
                    if (promoPage > 0 && (GameLoop.frameTick & 3) >= 1) {
                        FrameRenderer.drawSprite(16, arrowLeftX, arrowLeftY, 0, 0);
                    }
                    arrowRightX = 200;
                    arrowRightY = pageY;
                    if (promoPage < promoLastPage && (GameLoop.frameTick & 3) >= 1) {
                        FrameRenderer.drawSprite(17, arrowRightX, arrowRightY, 0, 0);
                    }
                }
                MenuScreen.drawPanelFrame(graphics, 20, 3, 280, FrameRenderer.lineHeights[0]);
                FrameRenderer.drawText(graphics, 0, StringLoader.promoTexts[1], 160, (FrameRenderer.lineHeights[0] >> 1) + 3, 2, 3, -1);
                // The soft keys depend on the promo type and variant: variant 1 of type 1 drops
                // the left key, and types other than 1 drop the right key.
                if (StringLoader.promoType == 1) {
                    if (StringLoader.promoVariant == 1) {
                        GameLoop.drawSoftKeys(-1, 10);
                        return;
                    }
                    GameLoop.drawSoftKeys(9, 10);
                    return;
                }
                GameLoop.drawSoftKeys(9, -1);
                return;
            }
            case 81: {
                drawLayers(graphics, 6);
                MenuScreen.drawPanelFrame(graphics, 20, 3, 280, FrameRenderer.lineHeights[0]);
                FrameRenderer.drawText(graphics, 0, StringLoader.promoTexts[1], 160, (FrameRenderer.lineHeights[0] >> 1) + 3, 2, 3, -1);

                MenuScreen.drawPanelFrame(graphics, -5, FrameRenderer.lineHeights[0] << 1, 330, FrameRenderer.lineHeights[0] * (FrameRenderer.layoutRows + 1));
                short[] lineIds = {0};
                // The second promo text line is added only when secondTextMissing is 0.
                if (StringLoader.secondTextMissing == 0) {
                    lineIds = new short[2];
                    lineIds[0] = 0;
                    lineIds[1] = 2;
                }
                FrameRenderer.drawTextBlock(graphics, lineIds, StringLoader.promoTexts, null, 160, FrameRenderer.lineHeights[0] * 3, 267, 0, 1, FrameRenderer.lineHeights[0], 3, -1, false, true);
                ReelRenderer.render(graphics);

                if (StringLoader.promoType == 1) {
                    GameLoop.drawSoftKeys(9, 10);
                    return;
                }
                GameLoop.drawSoftKeys(9, -1);
                return;
            }
            case 83: {
                drawLayers(graphics, 29);
                int dimFlag = 0;
                // 256 is combined with the text flags to draw a locked level's name differently.
                if (!levelUnlocked[MenuScreen.cursor]) dimFlag = 256;
                graphics.setColor(0);
                graphics.fillRect(0, panelTop, 320, panelHeight);
                graphics.setColor(9868950);
                graphics.fillRect(0, panelTop - 1, 320, 1);
                graphics.fillRect(0, panelTop + panelHeight, 320, 1);
                drawPanel(graphics, 160, panelTop, 280, FrameRenderer.lineHeights[1], GameLoop.itemNames[42]);
                String levelName = new StringBuffer().append(GameLoop.commonStrings[MenuScreen.categoryNameIds[MenuScreen.cursor][0]]).append(" ").append(GameLoop.commonStrings[MenuScreen.categoryNameIds[MenuScreen.cursor][1]]).toString();
                FrameRenderer.drawText(graphics, 1, levelName, 160, 120, 0, 3 | dimFlag, -1);
                if ((GameLoop.frameTick & 3) >= 1) {
                    // Arrows sit 20 pixels past either end of the level name, so they follow its
                    // measured width.
                    arrowLeftX = 160 - (FrameRenderer.textWidth(1, levelName, 0) >> 1) - 20;
                    arrowLeftY = 120;
                    arrowRightX = 160 + (FrameRenderer.textWidth(1, levelName, 0) >> 1) + 20;
                    arrowRightY = 120;
                    FrameRenderer.drawSprite(16, arrowLeftX, arrowLeftY, 0, 0);
                    FrameRenderer.drawSprite(17, arrowRightX, arrowRightY, 0, 0);
                }
                if (!levelUnlocked[MenuScreen.cursor]) FrameRenderer.drawText(graphics, 0, GameLoop.itemNames[44], 317, panelTop + panelHeight - 2, 2, 72, -1);
                if (levelUnlocked[MenuScreen.cursor]) {
                    GameLoop.drawSoftKeys(9, 10);
                    return;
                }
                GameLoop.drawSoftKeys(-1, 10);
                return;
            }
            case 84:
                drawLayers(graphics, 29);
                // Only the first creditsRevealCount lines are drawn, one line height apart from
                // the top.
                for (int i = 0; i < aboutPages[creditsPage].length && creditsRevealCount > i; i++) {
                    FrameRenderer.drawText(graphics, 0, GameLoop.menuStrings[aboutPages[creditsPage][i]], 160, (i + 1) * FrameRenderer.lineHeights[0], 2, 80, -1);
                }
                GameLoop.drawSoftKeys(12, 10);
                return;
            case 85:
                drawLayers(graphics, 45);
                FrameRenderer.drawText(graphics, 1, GameLoop.itemNames[32], 160, 119, 0, 3, -1);
                GameLoop.drawSoftKeys(9, -1);
                break;
            default:
                break;
        }
    }

    /**
     * Draws a label bar centred on centerX and centerY: an edge-coloured block 4 pixels taller
     * above and below, a rounded fill inset 16 pixels at each side, and top and bottom rules of 19
     * segments shaded with blendColor from the edge colour toward the fill. The top rule runs left
     * to right and the bottom right to left; with width 280 each segment is 14 pixels.
     */
    private static void drawPanel(Graphics graphics, int centerX, int centerY, int width, int height, String label) {
        int edgeColor = 9868950;
        int fillColor = 1052688;
        int left = centerX - width / 2;
        int top = centerY - height / 2;
        graphics.setColor(edgeColor);
        graphics.fillRect(left, top - 4, width, height + 8);
        graphics.setColor(fillColor);
        graphics.fillRoundRect(left + 16, top, width - 32, height, 3, 3);
        graphics.fillRect(left + 1, top - 4 - 1, width - 2, 1);
        graphics.fillRect(left + 1, top + 4 + height, width - 2, 1);
        for (int i = 0; i < 19; i++) {
            graphics.setColor(FrameRenderer.blendColor(edgeColor, fillColor, i * 12));
            graphics.fillRect(left + 1 + width / 20 * i, top - 4 - 1, width / 20, 1);
            graphics.fillRect(left + width - 1 - width / 20 * (i + 1), top + 4 + height, width / 20, 1);
        }
        if (label != null) FrameRenderer.drawText(graphics, 1, label, centerX, centerY + 1, 0, 3, 0xffffffff);
    }

    /**
     * Draws the message band only while messageLines[0] holds text; showMenu and the continue
     * prompts keep messageTop and messageHeight in step with it.
     */
    private static void drawMessage(Graphics graphics) {
        if (messageLines[0] != null) {
            graphics.setColor(55, 40, 75);
            graphics.fillRect(0, messageTop, 320, messageHeight);
            graphics.setColor(128, 100, 167);
            graphics.fillRect(0, messageTop, 320, 1);
            graphics.fillRect(0, messageTop + messageHeight - 1, 320, 1);
            // + binds tighter than >>, so this is messageTop + (lineHeight + messageHeight) / 2
            // minus half the text block: with top 100, a 12-pixel line, a 26-pixel band and two
            // layout rows, the text starts at 100 + 19 - 12 = 107.
            int textY = messageTop + (lineHeight + messageHeight >> 1) - lineHeight * FrameRenderer.layoutRows / 2;
            FrameRenderer.drawTextBlock(graphics, messageLineIds, messageLines,
                    null, 160, textY, 310, 1, 0, lineHeight, 3, 0xffffffff, false, true);
        }
    }

    /**
     * Draws a bordered frame with a darkening fill centred on the given point; the border is a
     * tenth of the size, so size 60 gives a 66-pixel outer square.
     */
    private static void drawGradientBox(Graphics graphics, int centerX, int centerY, int size) {
        int border = size / 10;
        graphics.setColor(200, 200, 200);
        graphics.fillRect(centerX - (size + border >> 1), centerY - (size + border >> 1), size + border, size + border);
        graphics.setColor(150, 150, 150);
        graphics.fillRect(centerX - (size + border >> 1) - 1, centerY - (size + border >> 1), 1, size + border);
        graphics.fillRect(centerX + (size + border >> 1), centerY - (size + border >> 1), 1, size + border);
        graphics.fillRect(centerX - (size + border >> 1), centerY - (size + border >> 1) - 1, size + border, 1);
        graphics.fillRect(centerX - (size + border >> 1), centerY + (size + border >> 1), size + border, 1);
        // Ten stripes darken from grey 140 by 8 each down to 68; each is one pixel taller than a
        // tenth of the size, so rounding leaves no gaps between them.
        for (int i = 0; i < 10; i++) {
            int shade = 140 - (i << 3);
            graphics.setColor(shade, shade, shade);
            graphics.fillRect(centerX - (size >> 1), centerY - (size >> 1) + size * i / 10, size, (size / 10) + 1);
        }
    }

    /**
     * Unlocks every level, saves record 1 and then sets cheatEnabled, which stops the cheat
     * counting on the about screen and switches the header sprite frame.
     */
    private static void unlockAllLevels() {
        for (int i = 0; i < levelUnlocked.length; i++) {
            levelUnlocked[i] = true;
        }
        StringLoader.saveRecord(1);
        cheatEnabled = true;
    }

    /**
     * Menu screens share track 1 and name entry uses track 2; a track is restarted only when its
     * MusicPlayer slot is empty, so moving between menus keeps the music playing.
     */
    private static void loadScreenMusic() {
        switch (GameLoop.screenId) {
            case 62:
            case 63:
            case 64:
            case 66:
            case 67:
            case 68:
            case 69:
            case 71:
            case 73:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
                if (MusicPlayer.players[1] == null) {
                    MusicPlayer.stopMusic();
                    MusicPlayer.requestTrack((byte) 1, 0);
                    return;
                }
                break;
            case 70:
                if (MusicPlayer.players[2] == null) {
                    MusicPlayer.stopMusic();
                    MusicPlayer.requestTrack((byte) 2, 0);
                }
                break;
            default:
                break;
        }
    }
}
