import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ModeScreen {

    public final static byte[][] cursorFrames = {{10}, {11}};
    public final static byte[][] menuOptionCodes = {
        {33}, {34}, {35}, {36}, {37}, {38}, {39}
    };
    public final static byte[][] emptyMenu = {{13}, {2}, {14}, {18}, {34}, {6}, {19}};
    public final static byte[] emptyCodes = {82, 63, 66, 67, 75, 64, 79};
    public final static byte[][] emptyOptions = {{11, 10}, {15, 16}};
    public final static byte[] defaultCodes = {-1, -1};
    public final static byte[][] helpOptions = {{24}, {25}, {26}};
    public final static byte[][] optionsLeft = {{37}, {35}};
    public final static byte[][] optionsRight = {{36}, {35}};
    public final static byte[][] blankOptions = {{0}, {1}, {42}};
    public final static byte[][] pauseOptions = {{8}, {7}};
    public final static byte[][] exitOptions = {{8}, {7}};
    public final static byte[][] restartOptions = {{32}, {33}};
    public final static byte[][] creditsOptions = {{0}, {1}, {49}};
    public static byte[][] activeOptions;
    public static byte[] activeCodes;
    public static byte[][] activeIcons;
    public final static int[] introImages = {1, 0, 4};
    public final static int[] introColors = {0x000000, 0x000000, 2237030};
    public static int arrowLeftX;
    public static int arrowLeftY;
    public static int arrowRightX;
    public static int arrowRightY;
    public static final short[][] wordPages = {{0, 1, 2, 4, 1, 3}, {5, 6, 1, 7, 8, 1, 9, 10}, {11, 12}};
    public static final int wordPageCount = wordPages.length;
    public static int wordPageIndex;
    public static int wordPageX;
    public static final short[][] puzzleWords = {{13, 14, 15}, {16, 17, 18}, {19, 20, 21}, {22, 23}, {24, 25, 26}, {27, 28}};
    public static final byte[][] puzzleHints = new byte[puzzleWords.length][];
    public static final int puzzleCount = puzzleWords.length;
    public static final int puzzleLineHeight = FrameRenderer.lineHeights[0] - 2;
    public static int puzzleIndex;
    public static int puzzleY;
    public static final int menuTopY = 12 + FrameRenderer.frameRects[2][6];
    public static final int doubleLineGap = FrameRenderer.lineHeights[1] << 1;
    public static final int tinyGap = FrameRenderer.lineHeights[2];
    public static final int lineHeight = FrameRenderer.lineHeights[1];
    public static final int puzzleMargin = FrameRenderer.lineHeights[2] + 2;
    public static String currentMessage;
    public static short[] messageStyles = new short[1];
    public static String[] messageLines = new String[1];
    public static int messageTop;
    public static int messageHeight;
    public static final int cellSize = FrameRenderer.frameRects[21][4];
    public static final int labelY = (cellSize >> 2) + 12;
    public static final int bandTop = 120 + cellSize;
    public static final int bandHeight = FrameRenderer.lineHeights[2] << 1;
    public static final int letterY = bandTop + (bandHeight >> 1) + (FrameRenderer.lineHeights[0] >> 1);
    public static int wordCursor;
    public static boolean editingLetter;
    public static int blinkTimer;
    public static int slideOffset;
    public static boolean avatarUnique;
    public static boolean wordComplete;
    public static int holdTimer;
    public static int holdThreshold = 5;
    public static final String[] alphabet = new String[0x24];
    public static byte[] letterCodes = new byte[4];
    public static String[] initialWords = {"", "", "", ""};
    public static String[] enteredWords = new String[4];
    public static final int panelHeight = FrameRenderer.lineHeights[2] << 1;
    public static final int panelTop = 120 - (panelHeight >> 1);
    public static int letterCursor;
    public static boolean gameStarted;
    public static boolean continueConfirmed;
    public static boolean pendingExit;
    public static boolean showAlternate;
    public static String[][] cellLabels = new String[16][3];
    public static int[][] cellValues = new int[16][3];
    public static int[][] cellIcons = new int[16][3];
    public static int[][] cellFlags = new int[16][3];
    public static int selectedCell;
    public static final int titleY = FrameRenderer.lineHeights[2];
    public static final int infoY = titleY + FrameRenderer.lineHeights[0];
    public static final int infoHeight = FrameRenderer.frameRects[152][3] + 10;
    public static final int gridY = infoY + infoHeight + FrameRenderer.lineHeights[0];
    public static final int gridHeight = 240 - gridY - FrameRenderer.lineHeights[0];
    public static final int rowHeight = gridHeight / 3;
    public static final int iconSize = FrameRenderer.frameRects[27][3];
    public static int shakeOffset;
    public static boolean[] itemUnlocked = new boolean[10];
    public static boolean[] itemSeen = new boolean[10];
    public static String[] slotLabels = new String[10];
    public static int spareCounterA;
    public static int spareCounterB;
    public static int selectedRow;
    public static final int firstLineY = 16 + FrameRenderer.lineHeights[2];
    public static final int secondLineY = 10 + firstLineY;
    public static boolean[] levelUnlocked = new boolean[8];
    public static int creditsPage;
    public static int creditsRevealCount;
    public static final int[] columnPattern = {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3};
    public static int patternIndex;
    public static int digitCount;
    public static boolean cheatEnabled = false;
    public static int lastChoice;
    public static boolean hasThirdSlot;
    public static int menuIndex;
    public static int menuMax;
    public static boolean resetRequested;
    public static final int[] particleColors = {0xFFD23F, 0xFF5A7A, 0x4FC3FF, 0x7CFF6B, 0xFFFFFF};
    public static int particleIndex;

    static {
        // Letters A-Z take codes 0-25, digits 0-8 take codes 26-34, code 35 is the blank
        char[] chars = new char[1];
        for (int i = 0; i < 26; i++) {
            chars[0] = (char) (65 + i);
            alphabet[i] = new String(chars);
        }
        for (int i = 0; i < 10; i++) {
            chars[0] = (char) (48 + i);
            alphabet[26 + i] = new String(chars);
        }
        chars[0] = ' ';
        alphabet[35] = new String(chars);
        for (int row = 0; row < 16; row++) {
            for (int column = 0; column < 3; column++) {
                cellLabels[row][column] = "-   ";
                cellValues[row][column] = 0;
                cellIcons[row][column] = -1;
                cellFlags[row][column] = 0;
            }
        }
        for (int i = 0; i < 10; i++) {
            slotLabels[i] = "-   ";
        }
    }

    public ModeScreen() {
        GameLoop.setTargetFps(20);
    }

    public static void enterScreen() {
        GameLoop.transitioning = false;
        GameLoop.fadeOutActive = false;
        GameLoop.fadeFinished = false;

        switch (GameLoop.screenId) {
            case 59:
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
                GameCanvas.armVibration();
                hasThirdSlot = true;
                StringLoader.loadPromoSettings();
                StringLoader.restoreSettings();
                break;
            case 60:
                showMenu(cursorFrames, GameLoop.itemNames[38], null);
                break;
            case 62:
                if (GameLoop.previousScreenId == 70
                        || GameLoop.previousScreenId == 65
                        || GameLoop.previousScreenId == 76) {
                    GameLoop.transitioning = true;
                }
                showMenu(emptyMenu, null, null);
                ReelRenderer.selectedReel = lastChoice;
                break;
            case 63:
                showMenu(emptyOptions, GameLoop.itemNames[2], null);
                break;
            case 64:
                currentMessage = GameLoop.itemNames[6];
                messageHeight = 2 + FrameRenderer.lineHeights[2];
                messageTop = 1;
                FrameRenderer.textWidth(2, currentMessage, 0);
                showMenu(exitOptions, null, GameLoop.itemNames[31]);
                break;
            case 65:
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
                if (GameLoop.previousScreenId != 79 && GameLoop.previousScreenId != 81) {
                    lastChoice = 0;
                }
                MenuScreen.lastTouchY = 0;
                if (GameLoop.previousScreenId == 51) {
                    GameLoop.requestScreen(84);
                } else {
                    GameLoop.requestScreen(62);
                }
                break;
            case 66:
                patternIndex = 0;
                wordPageX = (240 - wordPages[wordPageIndex].length * FrameRenderer.lineHeights[0]) / 2;
                break;
            case 67:
                byte lineCount = FrameRenderer.wrapLines(puzzleWords[puzzleIndex], GameLoop.menuStrings, puzzleHints[puzzleIndex], 320 - FrameRenderer.frameRects[20][3] - 10, 0, 2);
                puzzleY = puzzleMargin + 1 + (226 - lineCount * puzzleLineHeight - puzzleMargin - 1) / 2;
                break;
            case 68:
                if (GameLoop.previousScreenId == 70) {
                    GameLoop.transitioning = true;
                }
                showMenu(helpOptions, GameLoop.itemNames[1], null);
                break;
            case 69:
                for (int i = 0; i < initialWords.length; i++) {
                    enteredWords[i] = initialWords[i];
                }
                showMenu(MenuScreen.entryCount > 1 ? optionsLeft : optionsRight, GameLoop.itemNames[1], null);
                break;
            case 70:
                if (!resetRequested) {
                    GameLoop.transitioning = true;
                    wordComplete = true;
                    avatarUnique = true;
                    wordCursor = 0;
                    editingLetter = true;
                    blinkTimer = 0;
                    slideOffset = 0;
                    for (int j = 0; j < MenuScreen.entryCount; j++) MenuScreen.extras[j] = j;
                    letterCursor = 0;
                    for (int j = 0; j < 4; j++) {
                        if (j < enteredWords[0].length() && enteredWords[0].charAt(j) != ' ') {
                            if (enteredWords[0].charAt(j) < 'A') {
                                letterCodes[j] = (byte) (enteredWords[0].charAt(j) - 48 + 26);
                            } else {
                                letterCodes[j] = (byte) (enteredWords[0].charAt(j) - 65);
                            }
                        } else {
                            letterCodes[j] = 35;
                        }
                    }
                }
                GameLoop.leftSoftKey = 9;
                GameLoop.rightSoftKey = 10;
                break;
            case 71:
                showMenu(restartOptions, null, new StringBuffer().append(GameLoop.itemNames[27]).append(GameLoop.itemNames[30]).toString());
                break;
            case 73:
                showMenu(restartOptions, null, new StringBuffer().append(GameLoop.itemNames[28]).append(GameLoop.itemNames[30]).toString());
                break;
            case 75:
                if (GameLoop.previousScreenId == 76 || GameLoop.previousScreenId == 77) {
                    GameLoop.transitioning = true;
                }
                showMenu(creditsOptions, GameLoop.itemNames[34], null);
                break;
            case 78:
            case 79:
            case 80:
                System.out.println("222");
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
                menuIndex = 0;
                menuMax = StringLoader.promoVariant == 0 ? 2 : 3;
                FrameRenderer.wrapLines(new short[]{}, StringLoader.promoTexts, null, 267, 0, 1);
                if (GameLoop.screenId == 78) {
                    GameLoop.transitioning = true;
                }
                if (StringLoader.promoMode == 1 && StringLoader.promoVariant == 0) {
                    GameLoop.requestScreen(81);
                }
                break;
            case 81:
                showMenu(pauseOptions, null, null);
                break;
            case 82:
                showMenu(blankOptions, null, null);
                break;
            case 83:
                MenuScreen.extras[0] = Math.abs(GameCanvas.random.nextInt() % 6);
                MenuScreen.entryCount = 1;
                MenuScreen.cursor = 0;
                break;
            case 84:
                creditsPage = 0;
                creditsRevealCount = 0;
                break;
            default:
                break;
        }
        loadScreenMusic();
    }

    private static void showMenu(byte[][] options, String title, String subtitle) {
        int optionCount = options.length;
        switch (GameLoop.screenId) {
            case 62:
                activeOptions = new byte[options.length][];
                activeCodes = new byte[emptyCodes.length];
                activeIcons = new byte[menuOptionCodes.length][];
                int i2 = 0;
                activeOptions[0] = options[0];
                activeIcons[0] = menuOptionCodes[0];
                activeCodes[0] = emptyCodes[0];
                i2++;
                activeOptions[1] = options[1];
                activeIcons[1] = menuOptionCodes[1];
                activeCodes[1] = emptyCodes[1];
                if (hasThirdSlot) {
                    i2++;
                    activeOptions[2] = options[2];
                    activeIcons[2] = menuOptionCodes[2];
                    activeCodes[2] = emptyCodes[2];
                }
                int i3 = i2 + 1;
                activeOptions[i3] = options[3];
                activeIcons[i3] = menuOptionCodes[3];
                activeCodes[i3] = emptyCodes[3];
                int i4 = i3 + 1;
                activeOptions[i4] = options[4];
                activeIcons[i4] = menuOptionCodes[4];
                activeCodes[i4] = emptyCodes[4];
                int i5 = i4 + 1;
                activeOptions[i5] = options[5];
                activeIcons[i5] = menuOptionCodes[5];
                activeCodes[i5] = emptyCodes[5];
                if (StringLoader.promoMode != 0 && StringLoader.promoType == 1) {
                    int i6 = i5 + 1;
                    activeOptions[i6] = options[6];
                    activeIcons[i6] = menuOptionCodes[6];
                    activeCodes[i6] = emptyCodes[6];
                    i5 = i6;
                }
                int i7 = i5 + 1;
                ReelRenderer.initCarousel(activeIcons, activeOptions, 160, 160, 0, i7, 160, 200, 3, 3, 0);
                ReelRenderer.autoAdvance = true;
                break;
            case 63:
                activeOptions = new byte[options.length][];
                activeCodes = new byte[defaultCodes.length];
                int i8 = 0;
                activeOptions[0] = options[0];
                activeCodes[0] = defaultCodes[0];
                i8++;
                if (GameCanvas.vibrationArmed) {
                    activeOptions[1] = options[1];
                    activeCodes[1] = defaultCodes[1];
                    i8++;
                }
                ReelRenderer.initReels(activeOptions, (short) 160, (short) (menuTopY + FrameRenderer.frameRects[2][6] + FrameRenderer.fontHeights[2]), 0, i8, 3, 1, 1, 0, 0, doubleLineGap);
                ReelRenderer.autoAdvance = true;
                ReelRenderer.setReelIndex(0, MusicPlayer.musicEnabled ? 1 : 0);
                if (GameCanvas.vibrationArmed) {
                    ReelRenderer.setReelIndex(1, GameCanvas.vibrationEnabled ? 0 : 1);
                }
                break;
            default:
                activeOptions = new byte[options.length][];
                for (int i9 = 0; i9 < optionCount; i9++) {
                    activeOptions[i9] = options[i9];
                }
                ReelRenderer.initReels(activeOptions, (short) 160, (short) (menuTopY + FrameRenderer.frameRects[2][6] + FrameRenderer.fontHeights[2]), 0, optionCount, 3, 1, 1, 0, 0, doubleLineGap);
                ReelRenderer.autoAdvance = false;
                break;
        }
        messageLines[0] = null;
        currentMessage = title;
        if (currentMessage != null) {
            int bandSize = FrameRenderer.lineHeights[2] + 2 + tinyGap;
            messageLines[0] = null;
            messageHeight = 2 + FrameRenderer.lineHeights[2];
            messageTop = ReelRenderer.originY - bandSize;
            FrameRenderer.textWidth(2, currentMessage, 0);
            return;
        }
        if (subtitle != null) {
            currentMessage = null;
            messageStyles[0] = 0;
            messageLines[0] = subtitle;
            messageHeight = 2 + FrameRenderer.wrapLines(messageStyles, messageLines, null, 310, 1, 0) * lineHeight;
            int bandSize = messageHeight + tinyGap;
            messageTop = ReelRenderer.originY - bandSize;
        }
    }

    public static void updateScreen() {
        switch (GameLoop.screenId) {
            case 59:
                if (GameLoop.screenTicks >= 30 * introImages.length) {
                    GameLoop.requestScreen(60);
                    return;
                }
                return;
            case 60:
                ReelRenderer.update();
                if (ReelRenderer.pendingConfirm) {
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
                lastChoice = ReelRenderer.selectedReel;
                if (ReelRenderer.pendingConfirm) {
                    GameLoop.requestScreen(activeCodes[ReelRenderer.selectedReel]);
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
                    if (activeCodes[ReelRenderer.selectedReel] != -1) {
                        GameLoop.requestScreen(activeCodes[ReelRenderer.selectedReel]);
                        return;
                    }
                    return;
                }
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
                        if (GameCanvas.consumeKey((byte) 0, true) && columnPattern[patternIndex] == 0
                                || GameCanvas.consumeKey((byte) 1, true) && columnPattern[patternIndex] == 1
                                || columnPattern[patternIndex] == 3) {
                            patternIndex++;
                        }
                    }
                    if (patternIndex == columnPattern.length) {
                        unlockAllItems();
                    }
                    if (patternIndex == 10) {
                        StringLoader.setCaption("");
                        StringLoader.setCaption("");
                    }
                }
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(62);
                    return;
                }
                if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                    if (wordPageIndex + 1 < wordPageCount) {
                        wordPageIndex++;
                        wordPageX = (240 - wordPages[wordPageIndex].length * FrameRenderer.lineHeights[0]) >> 1;
                        return;
                    }
                    return;
                } else if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                    if (wordPageIndex > 0) {
                        wordPageIndex--;
                        wordPageX = (240 - wordPages[wordPageIndex].length * FrameRenderer.lineHeights[0]) >> 1;
                    }
                    if (patternIndex < columnPattern.length && columnPattern[patternIndex] == 2) {
                        patternIndex++;
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 67:
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(62);
                    return;
                } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                    if (puzzleIndex + 1 < puzzleCount) {
                        puzzleIndex++;
                        byte b2 = FrameRenderer.wrapLines(puzzleWords[puzzleIndex], GameLoop.menuStrings, puzzleHints[puzzleIndex], 320 - FrameRenderer.frameRects[20][3] - 10, 0, 2);
                        puzzleY = puzzleMargin + 1 + (226 - (b2 * puzzleLineHeight) - puzzleMargin - 1) / 2;
                        return;
                    }
                    return;
                } else {
                    if (!GameCanvas.consumeKey((byte) 2, true) && !GameCanvas.consumeKey((byte) 13, true)) {
                        return;
                    }
                    if (puzzleIndex <= 0) return;

                    puzzleIndex--;
                    byte b3 = FrameRenderer.wrapLines(puzzleWords[puzzleIndex], GameLoop.menuStrings, puzzleHints[puzzleIndex], 320 - FrameRenderer.frameRects[20][3] - 10, 0, 2);
                    puzzleY = puzzleMargin + 1 + (226 - (b3 * puzzleLineHeight) - puzzleMargin - 1) / 2;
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
                MenuScreen.entryCount = ReelRenderer.selectedReel + 2;
                GameLoop.requestScreen(69);
                return;
            case 69:
                if (GameLoop.fadeOutActive) {
                    if (GameLoop.fadeFinished) {
                        if (ReelRenderer.selectedReel == 0) {
                            resetRequested = false;
                            GameLoop.requestScreen(70);
                            return;
                        }
                        MenuScreen.extras[0] = Math.abs(GameCanvas.random.nextInt() % 6);
                        for (int i = 1; i < MenuScreen.entryCount; i++) {
                            MenuScreen.extras[i] = (MenuScreen.extras[i - 1] + 1) % 6;
                        }
                        for (int i = 0; i < MenuScreen.entryCount; i++) {
                            for (int j = 0; j < 4; j++) {
                                if (j < enteredWords[0].length() && enteredWords[0].charAt(j) != ' ') {
                                    if (enteredWords[0].charAt(j) < 'A') {
                                        letterCodes[j] = (byte) (enteredWords[0].charAt(j) - 48 + 26);
                                    } else {
                                        letterCodes[j] = (byte) (enteredWords[0].charAt(j) - 65);
                                    }
                                } else {
                                    letterCodes[j] = 35;
                                }
                            }
                        }
                        MenuScreen.initStage();
                        return;
                    }
                    return;
                } else if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.requestScreen(MenuScreen.gameMode2 == 2 ? 68 : 82);
                    return;
                } else {
                    ReelRenderer.update();
                    if (!ReelRenderer.pendingConfirm) {
                        return;
                    }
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
                if (GameLoop.fadeOutActive) {
                    if (GameLoop.fadeFinished) {
                        if (blinkTimer > 100) {
                            GameLoop.requestScreen(69);
                            return;
                        } else {
                            MenuScreen.initStage();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    boolean letterChanged = false;
                    if (blinkTimer <= 0) {
                        if (editingLetter) {
                            if (GameCanvas.consumeKey((byte) 17, true) || GameCanvas.consumeKey((byte) 1, true)) {
                                avatarUnique = false;
                                while (!avatarUnique) {
                                    MenuScreen.extras[wordCursor] = (MenuScreen.extras[wordCursor] + 1) % 6;
                                    avatarUnique = true;
                                    if (MenuScreen.entryCount > 1) {
                                        for (int i = 0; i < wordCursor; i++) {
                                            if (MenuScreen.extras[wordCursor] == MenuScreen.extras[i]) {
                                                avatarUnique = false;
                                            }
                                        }
                                    }
                                }
                                slideOffset = FrameRenderer.fontHeights[1] >> 1;
                            } else if (GameCanvas.consumeKey((byte) 11, true) || GameCanvas.consumeKey((byte) 0, true)) {
                                avatarUnique = false;
                                while (!avatarUnique) {
                                    MenuScreen.extras[wordCursor] = (MenuScreen.extras[wordCursor] + 5) % 6;
                                    avatarUnique = true;
                                    if (MenuScreen.entryCount > 1) {
                                        for (int i = 0; i < wordCursor; i++) {
                                            if (MenuScreen.extras[wordCursor] == MenuScreen.extras[i]) {
                                                avatarUnique = false;
                                            }
                                        }
                                    }
                                }
                                slideOffset = -(FrameRenderer.fontHeights[1] >> 1);
                            } else if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                                blinkTimer = 10;
                            } else if (GameCanvas.consumeKey((byte) 6, true)) {
                                if (wordCursor - 1 >= 0) {
                                    editingLetter = false;
                                    wordCursor--;
                                    letterCursor = 0;
                                    for (int i = 0; i < 4; i++) {
                                        if (i < enteredWords[wordCursor].length() && enteredWords[wordCursor].charAt(i) != ' ') {
                                            if (enteredWords[wordCursor].charAt(i) < 'A') {
                                                letterCodes[i] = (byte) (enteredWords[wordCursor].charAt(i) - 48 + 26);
                                            } else {
                                                letterCodes[i] = (byte) (enteredWords[wordCursor].charAt(i) - 65);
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
                            if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                                if (MenuScreen.entryCount > 1) {
                                    for (int i = 0; i < wordCursor; i++) {
                                        String str = "";
                                        for (int i2 = 0; i2 < 4; i2++) {
                                            str = new StringBuffer().append(str).append(alphabet[letterCodes[i2]]).toString();
                                        }
                                        if (enteredWords[i].equals(str.trim())) {
                                            wordComplete = false;
                                            break;
                                        }
                                    }
                                }
                                if (wordComplete) {
                                    blinkTimer = 10;
                                }
                            } else if (GameCanvas.consumeKey((byte) 6, true)) {
                                wordComplete = true;
                                editingLetter = true;
                                blinkTimer = 0;
                            } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                                letterCursor = (letterCursor + 1) % 4;
                            } else if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                                letterCursor = (letterCursor + 3) % 4;
                            }
                            // Held keys repeat only after the hold threshold
                            if (holdTimer == 0 || holdTimer > holdThreshold) {
                                if (GameCanvas.consumeKey((byte) 0, false) || GameCanvas.consumeKey((byte) 11, false)) {
                                    letterCodes[letterCursor] = (byte) ((letterCodes[letterCursor] + 1) % 36);
                                    letterChanged = true;
                                } else if (GameCanvas.consumeKey((byte) 1, false) || GameCanvas.consumeKey((byte) 17, false)) {
                                    letterCodes[letterCursor] = (byte) ((letterCodes[letterCursor] + 35) % 36);
                                    letterChanged = true;
                                }
                            }
                            holdTimer++;
                            if (!GameCanvas.consumeKey((byte) 0, false) && !GameCanvas.consumeKey((byte) 11, false) && !GameCanvas.consumeKey((byte) 1, false) && !GameCanvas.consumeKey((byte) 17, false)) {
                                holdTimer = 0;
                            }
                            if (letterChanged) {
                                wordComplete = false;
                                for (int i3 = 0; i3 < 4; i3++) {
                                    if (letterCodes[i3] != 35) {
                                        wordComplete = true;
                                        break;
                                    }
                                }
                                if (MenuScreen.entryCount > 1) {
                                    for (int i4 = 0; i4 < wordCursor; i4++) {
                                        String str2 = "";
                                        for (int i5 = 0; i5 < 4; i5++) {
                                            str2 = new StringBuffer().append(str2).append(alphabet[letterCodes[i5]]).toString();
                                        }
                                        if (enteredWords[i4].equals(str2.trim())) {
                                            wordComplete = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (blinkTimer > 0) {
                        blinkTimer--;
                        if (blinkTimer <= 0) {
                            blinkTimer = 0;
                            editingLetter = !editingLetter;
                            if (editingLetter) {
                                enteredWords[wordCursor] = "";
                                for (int i8 = 0; i8 < 4; i8++) {
                                    String[] strArr = enteredWords;
                                    int i9 = wordCursor;
                                    strArr[i9] = new StringBuffer().append(strArr[i9]).append(alphabet[letterCodes[i8]]).toString();
                                }
                                enteredWords[wordCursor] = enteredWords[wordCursor].trim();
                                if (wordCursor + 1 >= MenuScreen.entryCount) {
                                    GameLoop.fadeOutActive = true;
                                    blinkTimer = 99;
                                    return;
                                }
                                letterCursor = 0;
                                wordCursor++;
                                for (int i10 = 0; i10 < 4; i10++) {
                                    if (i10 < enteredWords[wordCursor].length() && enteredWords[wordCursor].charAt(i10) != ' ') {
                                        if (enteredWords[wordCursor].charAt(i10) < 'A') {
                                            letterCodes[i10] = (byte) (enteredWords[wordCursor].charAt(i10) - 48 + 26);
                                        } else {
                                            letterCodes[i10] = (byte) (enteredWords[wordCursor].charAt(i10) - 65);
                                        }
                                    } else {
                                        letterCodes[i10] = 35;
                                    }
                                }
                                avatarUnique = false;
                                while (!avatarUnique) {
                                    MenuScreen.extras[wordCursor] = (MenuScreen.extras[wordCursor] + 1) % 6;
                                    avatarUnique = true;
                                    for (int i11 = 0; i11 < wordCursor; i11++) {
                                        if (MenuScreen.extras[wordCursor] == MenuScreen.extras[i11]) {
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
                    if (ReelRenderer.selectedReel == 0) {
                        pendingExit = true;
                        MenuScreen.initStage();
                    } else if (ReelRenderer.selectedReel == 1) {
                        pendingExit = false;
                        if (GameLoop.screenId == 73) {
                            GameLoop.requestScreen(68);
                        } else {
                            GameLoop.requestScreen(69);
                        }
                    }
                }
                if (GameLoop.screenId == 71) {
                    if (ReelRenderer.selectionMoved) {
                        messageLines[0] = new StringBuffer().append(GameLoop.itemNames[27]).append(GameLoop.itemNames[30 - ReelRenderer.selectedReel]).toString();
                        messageHeight = 2 + FrameRenderer.wrapLines(messageStyles, messageLines, null, 310, 1, 0) * lineHeight;
                        int bandSize = messageHeight + tinyGap;
                        messageTop = ReelRenderer.originY - bandSize;
                        return;
                    }
                    return;
                } else if (GameLoop.screenId == 73 && ReelRenderer.selectionMoved) {
                    messageLines[0] = new StringBuffer().append(GameLoop.itemNames[28]).append(GameLoop.itemNames[30 - ReelRenderer.selectedReel]).toString();
                    messageHeight = 2 + FrameRenderer.wrapLines(messageStyles, messageLines, null, 310, 1, 0) * lineHeight;
                    int bandSize = messageHeight + tinyGap;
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
                    switch (ReelRenderer.selectedReel) {
                        case 0:
                            showAlternate = false;
                            GameLoop.requestScreen(76);
                            return;
                        case 1:
                            showAlternate = true;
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
                if (GameLoop.fadeFinished) {
                    selectedCell = 0;
                    GameLoop.requestScreen(75);
                    MenuScreen.resumeState = 3;
                    return;
                }
                shakeOffset = (shakeOffset * 2) / 3;
                if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.fadeOutActive = true;
                    return;
                } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true) || GameCanvas.isDemoMode()) {
                    selectedCell = (selectedCell + 1) % 8;
                    return;
                } else if (!GameCanvas.consumeKey((byte) 2, true) && !GameCanvas.consumeKey((byte) 13, true) && !GameCanvas.isDemoMode()) {
                    return;
                } else {
                    selectedCell = ((selectedCell + 8) - 1) % 8;
                    return;
                }
            case 77:
                if (GameLoop.fadeFinished) {
                    selectedRow = 0;
                    GameLoop.requestScreen(75);
                    return;
                } else if (GameCanvas.consumeKey((byte) 6, true)) {
                    GameLoop.fadeOutActive = true;
                    return;
                } else if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true) || GameCanvas.isDemoMode()) {
                    selectedRow = ((selectedRow + 5) - 1) % 5;
                    return;
                } else if (!GameCanvas.consumeKey((byte) 3, true) && !GameCanvas.consumeKey((byte) 15, true) && !GameCanvas.isDemoMode()) {
                    return;
                } else {
                    selectedRow = (selectedRow + 1) % 5;
                    return;
                }
            case 78:
                if (GameLoop.fadeFinished) {
                    GameLoop.requestScreen(65);
                    return;
                }
                if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                    if (menuIndex > 0) {
                        menuIndex--;
                    }
                } else if ((GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) && menuIndex < menuMax) {
                    menuIndex++;
                }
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
                    if (menuIndex > 0) {
                        menuIndex--;
                    }
                } else if ((GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) && menuIndex < menuMax) {
                    menuIndex++;
                }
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
                    if (menuIndex > 0) {
                        menuIndex--;
                    }
                } else if ((GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) && menuIndex < menuMax) {
                    menuIndex++;
                }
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
                    if (ReelRenderer.selectedReel == 1) {
                        StringLoader.openPromoUrl(StringLoader.promoUrlIndex[menuIndex]);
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
                    switch (ReelRenderer.selectedReel) {
                        case 0:
                            MenuScreen.gameMode2 = 0;
                            MenuScreen.entryCount = 1;
                            if (gameStarted) {
                                GameLoop.requestScreen(71);
                                return;
                            }
                            gameStarted = false;
                            pendingExit = false;
                            System.gc();
                            StringLoader.saveRecord(0);
                            GameLoop.requestScreen(69);
                            return;
                        case 1:
                            MenuScreen.gameMode2 = 2;
                            if (continueConfirmed) {
                                GameLoop.requestScreen(73);
                                return;
                            }
                            continueConfirmed = false;
                            pendingExit = false;
                            MenuScreen.entryCount = 1;
                            System.gc();
                            StringLoader.saveRecord(0);
                            GameLoop.requestScreen(68);
                            return;
                        case 2:
                            MenuScreen.gameMode2 = 1;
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
                    MenuScreen.cursor = (byte) (((MenuScreen.cursor + 8) - 1) % 8);
                    return;
                } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true) || GameCanvas.isDemoMode()) {
                    MenuScreen.cursor = (byte) ((MenuScreen.cursor + 1) % 8);
                    return;
                } else if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                    if (levelUnlocked[MenuScreen.cursor]) {
                        MenuScreen.initStage();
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
                creditsRevealCount++;
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true) && creditsRevealCount <= 100) {
                    if (GameCanvas.consumeKey((byte) 6, true)) {
                        GameLoop.requestScreen(62);
                        return;
                    }
                    return;
                } else if (creditsPage + 1 < wordPageCount) {
                    creditsPage++;
                    creditsRevealCount = 0;
                    return;
                } else {
                    GameLoop.requestScreen(62);
                    return;
                }
            case 85:
                if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                    if (GameLoop.previousScreenId == 70) {
                        resetRequested = true;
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

    public static void drawLayers(Graphics graphics, int layers) {
        if ((layers & 1) != 0) {
            for (int row = 0; row < 21; row++) {
                graphics.setColor(0, 0, 200 * row / 20);
                graphics.fillRect(0, row * 12, 320, 13);
            }
        }
        if ((layers & 2) != 0) {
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
                int x = Math.abs(GameCanvas.random.nextInt() % 320) << 16;
                int y = Math.abs(GameCanvas.random.nextInt() % 240) << 16;
                int color = particleColors[particleIndex++ % particleColors.length];
                for (int i = 0; i < 20; i++) {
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
            FrameRenderer.drawSprite(20, (-FrameRenderer.frameRects[20][3] >> 1) + FrameRenderer.frameRects[19][5], 0, 0, 0);
            FrameRenderer.drawSprite(19, (FrameRenderer.frameRects[20][3] >> 1) + FrameRenderer.frameRects[19][3] - FrameRenderer.frameRects[19][5], 0, 0, 2);
            if ((layers & 8) != 0) {
                FrameRenderer.drawSprite(3, 53, 30, 0, cheatEnabled ? 3 : 0);
            }
        }
        if ((layers & 32) != 0) {
            int top = 80 - FrameRenderer.frameRects[19][5];
            int bottom = 240 + FrameRenderer.frameRects[19][5];
            for (int i4 = top; i4 < bottom; i4 += FrameRenderer.frameRects[20][3]) {
                int offset = 0;
                if (i4 + FrameRenderer.frameRects[20][3] > bottom) {
                    offset = -(i4 + FrameRenderer.frameRects[20][3] - bottom);
                }
                FrameRenderer.drawSprite(20, i4 + offset, 0, 0, 0);
            }
            FrameRenderer.drawSprite(19, 80 - FrameRenderer.frameRects[19][3] + FrameRenderer.frameRects[19][5], 0, 0, 0);
            FrameRenderer.drawSprite(19, 240 + FrameRenderer.frameRects[19][3] - FrameRenderer.frameRects[19][5], 0, 0, 2);
            if ((layers & 8) != 0) {
                FrameRenderer.drawSprite(2, 160, menuTopY, 0, cheatEnabled ? 3 : 0);
            }
        }
        if ((layers & 64) != 0) {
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

    public static void paintScreen(Graphics graphics) {
        switch (GameLoop.screenId) {
            case 59: {
                int step = GameLoop.screenTicks / 30;
                if (step >= introColors.length) step = introColors.length - 1;

                graphics.setColor(introColors[step]);
                graphics.fillRect(0, 0, 320, 240);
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
                wordPageIndex = 0;
                puzzleIndex = 0;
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
                int lineY = wordPageX;
                for (int i = 0; i < wordPages[wordPageIndex].length; i++) {
                    FrameRenderer.drawText(graphics, 0, GameLoop.menuStrings[wordPages[wordPageIndex][i]], 160 + (FrameRenderer.frameRects[20][3] >> 2), lineY, 2, 17, -1);
                    lineY += FrameRenderer.lineHeights[0];
                }
                FrameRenderer.drawText(graphics, 0, new StringBuffer().append(wordPageIndex + 1).append("/").append(wordPages.length).toString(), 160, 239, 2, 64, -1);
                if (cheatEnabled) {
                    FrameRenderer.drawText(graphics, 1, "CHEAT OK!!!", 1, 1, 1, 20, -1);
                }
                arrowLeftX = 120;
                arrowLeftY = 240 - (FrameRenderer.fontHeights[0] >> 1);
                if (wordPageIndex > 0 && (GameLoop.frameTick & 3) >= 1) {
                    FrameRenderer.drawSprite(16, arrowLeftX + 15, arrowLeftY, 0, 0);
                }
                arrowRightX = 200;
                arrowRightY = 240 - (FrameRenderer.fontHeights[0] >> 1);
                if (wordPageIndex < wordPages.length - 1 && (GameLoop.frameTick & 3) >= 1) {
                    FrameRenderer.drawSprite(17, arrowRightX + 5, arrowRightY, 0, 0);
                }
                GameLoop.drawSoftKeys(-1, 10);
                return;
            }
            case 67:
                drawLayers(graphics, 29);

                FrameRenderer.drawTextBlock(graphics, puzzleWords[puzzleIndex], GameLoop.menuStrings, puzzleHints[puzzleIndex],
                        FrameRenderer.frameRects[20][3] - 1, puzzleY, 320 - FrameRenderer.frameRects[20][3] - 10, 0, 2, puzzleLineHeight, 20, -1, false, true);

                FrameRenderer.drawText(graphics, 0, new StringBuffer().append(puzzleIndex + 1).append("/").append(puzzleWords.length).toString(), 160, 239, 2, 65, -1);

                arrowLeftX = 120;
                arrowLeftY = 240 - (FrameRenderer.fontHeights[0] >> 1);
                if (puzzleIndex > 0 && (GameLoop.frameTick & 3) >= 1) {
                    FrameRenderer.drawSprite(16, arrowLeftX, arrowLeftY, 0, 0);
                }

                arrowRightX = 200;
                arrowRightY = 240 - (FrameRenderer.fontHeights[0] >> 1);
                if (puzzleIndex < puzzleCount - 1 && (GameLoop.frameTick & 3) >= 1) {
                    FrameRenderer.drawSprite(17, arrowRightX, arrowRightY, 0, 0);
                }
                GameLoop.drawSoftKeys(-1, 10);
                return;
            case 70: {
                drawLayers(graphics, 5);
                if (MenuScreen.entryCount > 1) {
                    for (int entry = 0; entry < MenuScreen.entryCount; entry++) {
                        int cellX = 76 + (240 / (MenuScreen.entryCount + 1) + 4) * (entry + 1);
                        if (entry < wordCursor || (GameLoop.fadeOutActive && blinkTimer < 100) || (entry == wordCursor && !editingLetter)) {
                            FrameRenderer.drawSpriteScaled(21 + MenuScreen.extras[entry], cellX + 1, labelY + 1 - 10, 128, 128, 255, 0);
                        } else {
                            FrameRenderer.drawText(graphics, 2, "?", cellX + 1, labelY + 1 - 10, 0, 3, -1);
                        }
                        graphics.setColor(9868950);
                        if (entry == wordCursor && GameLoop.frameTick % 10 < 5) {
                            graphics.setColor(16777215);
                        }
                        graphics.drawRect(cellX - (cellSize >> 2), labelY - (cellSize >> 2) - 10, cellSize >> 1, cellSize >> 1);
                        if (entry < wordCursor || (GameLoop.fadeOutActive && blinkTimer < 100)) {
                            FrameRenderer.drawText(graphics, 0, enteredWords[entry], cellX, labelY + (cellSize >> 2) + 3 - 10, 1, 17, -1);
                        }
                    }
                }
                drawGradientBox(graphics, 207, 120, cellSize);
                FrameRenderer.drawSprite(21 + MenuScreen.extras[wordCursor], 207, 120, 0, 0);
                if (editingLetter && (blinkTimer & 1) == 0) {
                    int upShift = 0;
                    int downShift = 0;
                    if (slideOffset < 0) {
                        upShift = slideOffset++;
                    }
                    if (slideOffset > 0) {
                        downShift = slideOffset--;
                    }
                    ReelRenderer.drawIndicator(graphics, 207, 120 - (cellSize >> 1) - 15 + upShift, cellSize - (cellSize >> 2) - upShift, 2);
                    ReelRenderer.drawIndicator(graphics, 207, 120 + (cellSize >> 1) + 15 + downShift, cellSize - (cellSize >> 2) + downShift, 3);
                }
                if (!editingLetter) {
                    graphics.setColor(0);
                    graphics.fillRect(0, bandTop - 15, 320, bandHeight);
                    graphics.setColor(9868950);
                    graphics.fillRect(0, bandTop - 1 - 15, 320, 1);
                    graphics.fillRect(0, bandTop + bandHeight - 15, 320, 1);
                    drawPanel(graphics, 200, bandTop - 10, 192, FrameRenderer.lineHeights[1], GameLoop.itemNames[17]);
                }
                for (int i = 0; i < 4; i++) {
                    if (editingLetter || (blinkTimer & 1) != 1) {
                        FrameRenderer.drawText(graphics, 2, alphabet[letterCodes[i]], 152 + i * 32, letterY - 15, 0, 3, -1);
                    }
                    if ((GameLoop.frameTick & 3) < 2 && i == letterCursor && !editingLetter && blinkTimer == 0) {
                        FrameRenderer.drawSprite(14, 152 + i * 32 - 1, letterY - 15 - (FrameRenderer.lineHeights[2] >> 1), 0, 0);
                        FrameRenderer.drawSprite(15, 152 + i * 32 - 1, letterY - 15 - 1 + (FrameRenderer.lineHeights[2] >> 1), 0, 0);
                    }
                }
                drawLayers(graphics, 24);
                if (!wordComplete && !editingLetter) {
                    GameLoop.drawSoftKeys(-1, 10);
                    FrameRenderer.drawText(graphics, 0, GameLoop.itemNames[72], 192, bandTop + bandHeight - 25 + FrameRenderer.lineHeights[0], 1, 3, -1);
                    return;
                }
                GameLoop.drawSoftKeys(12, 10);
                return;
            }
            case 76: {
                byte b = (byte) (showAlternate ? 8 : 0);
                drawLayers(graphics, 3);
                FrameRenderer.drawText(graphics, 2, GameLoop.itemNames[34], 160, titleY - 1, 0, 65, -1);
                FrameRenderer.drawText(graphics, 0, new StringBuffer().append("-").append(GameLoop.itemNames[showAlternate ? 1 : 0]).append("-").toString(),
                        160, titleY + 1, 1, 17, -1);
                MenuScreen.drawPanelFrame(graphics, 20, infoY, 280, infoHeight);
                FrameRenderer.drawSprite(152 + selectedCell + (showAlternate ? 2 : 0), 40 + (infoHeight >> 1), infoY + (infoHeight >> 1), 0, 0);
                FrameRenderer.drawText(graphics, 0, new StringBuffer().append(GameLoop.commonStrings[MenuScreen.itemIconPairs[selectedCell + b][0]]).append(" ").append(GameLoop.commonStrings[MenuScreen.itemIconPairs[selectedCell + b][1]]).toString(), 279, infoY + (infoHeight >> 1), 1, 10, -1);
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
                    int rowY = gridY + row * rowHeight + (rowHeight >> 1);
                    FrameRenderer.drawText(graphics, 1, String.valueOf(cellValues[selectedCell + b][row]), 280 + shift, rowY, 0, 10, -1);
                    FrameRenderer.drawText(graphics, 1, cellLabels[selectedCell + b][row], 40 + shift + size + 4, rowY, 0, 6, -1);
                    FrameRenderer.drawBox(graphics, 40 + shift, rowY - (size >> 1), size, size, 48, 0, 160, 16, 8, 80, 8);
                    if (cellIcons[selectedCell + b][row] != -1) {
                        if (scale == 256) {
                            FrameRenderer.drawSprite(27 + cellIcons[selectedCell + b][row], 40 + shift + (size >> 1), rowY, 0, 0);
                        } else {
                            FrameRenderer.drawSpriteScaled(27 + cellIcons[selectedCell + b][row], 40 + shift + (size >> 1), rowY, scale, scale, 255, 0);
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
                    short textId = (short) (51 + i + selectedRow * 2);
                    FrameRenderer.drawText(graphics, 0, GameLoop.itemNames[textId], 40, rowY, 2, 518, -1);
                    if (itemUnlocked[textId - 51]) {
                        FrameRenderer.drawText(graphics, 0, GameLoop.itemNames[71], 280, rowY, 2, 10, -1);
                    }
                    FrameRenderer.drawTextBlock(graphics, new short[]{(short) (textId + 10)}, GameLoop.itemNames, null, 40, rowY + FrameRenderer.lineHeights[1], 240, 0, 2, lineHeight, 6, -1, false, true);
                }

                int pageY = 210 - FrameRenderer.lineHeights[0];
                int arrowSpan = FrameRenderer.textWidth(0, "WWWW", 2);
                FrameRenderer.drawText(graphics, 0, new StringBuffer().append(selectedRow + 1).append("/").append(5).toString(), 160, pageY, 2, 3, -1);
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
                if (StringLoader.promoMode == 1 && StringLoader.promoVariant == 0) return;
                drawLayers(graphics, 6);
                int textY = 240 - FrameRenderer.lineHeights[0] * (FrameRenderer.layoutRows + 1);
                if (StringLoader.promoMode == 1) {
                    if (StringLoader.hasBackdrop) {
                        FrameRenderer.drawSprite(200, 0, 120 - ((Image) FrameRenderer.spriteImages[57][0]).getHeight() / 2, 0, 0);
                        textY = 180 + FrameRenderer.lineHeights[0];
                    }
                    FrameRenderer.drawTextBlock(graphics, new short[]{}, StringLoader.promoTexts, null, 160, textY, 304, 0, 2, FrameRenderer.lineHeights[0], 3, -1, false, true);
                } else {
                    FrameRenderer.drawSprite(197 + menuIndex, 0, 120 - ((Image) FrameRenderer.spriteImages[57 + menuIndex][0]).getHeight() / 2, 0, 0);
                    int pageY = 240 - FrameRenderer.fontHeights[0] + 1;
                    FrameRenderer.drawText(graphics, 0, new StringBuffer().append(menuIndex + 1).append("/").append(menuMax + 1).toString(), 160, pageY, 2, 3, -1);
                    arrowLeftX = 120;
                    arrowLeftY = pageY;
                    if (menuIndex > 0 && (GameLoop.frameTick & 3) >= 1) {
                        FrameRenderer.drawSprite(16, arrowLeftX, arrowLeftY, 0, 0);
                    }
                    arrowRightX = 200;
                    arrowRightY = pageY;
                    if (menuIndex < menuMax && (GameLoop.frameTick & 3) >= 1) {
                        FrameRenderer.drawSprite(17, arrowRightX, arrowRightY, 0, 0);
                    }
                }
                MenuScreen.drawPanelFrame(graphics, 20, 3, 280, FrameRenderer.lineHeights[0]);
                FrameRenderer.drawText(graphics, 0, StringLoader.promoTexts[1], 160, (FrameRenderer.lineHeights[0] >> 1) + 3, 2, 3, -1);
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
                short[] ss = {0};
                if (StringLoader.secondTextMissing == 0) {
                    ss = new short[2];
                    ss[0] = 0;
                    ss[1] = 2;
                }
                FrameRenderer.drawTextBlock(graphics, ss, StringLoader.promoTexts, null, 160, FrameRenderer.lineHeights[0] * 3, 267, 0, 1, FrameRenderer.lineHeights[0], 3, -1, false, true);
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
                if (!levelUnlocked[MenuScreen.cursor]) dimFlag = 256;
                graphics.setColor(0);
                graphics.fillRect(0, panelTop, 320, panelHeight);
                graphics.setColor(9868950);
                graphics.fillRect(0, panelTop - 1, 320, 1);
                graphics.fillRect(0, panelTop + panelHeight, 320, 1);
                drawPanel(graphics, 160, panelTop, 280, FrameRenderer.lineHeights[1], GameLoop.itemNames[42]);
                String levelName = new StringBuffer().append(GameLoop.commonStrings[MenuScreen.itemIconPairs[MenuScreen.cursor][0]]).append(" ").append(GameLoop.commonStrings[MenuScreen.itemIconPairs[MenuScreen.cursor][1]]).toString();
                FrameRenderer.drawText(graphics, 1, levelName, 160, 120, 0, 3 | dimFlag, -1);
                if ((GameLoop.frameTick & 3) >= 1) {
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
                for (int i = 0; i < wordPages[creditsPage].length && creditsRevealCount > i; i++) {
                    FrameRenderer.drawText(graphics, 0, GameLoop.menuStrings[wordPages[creditsPage][i]], 160, (i + 1) * FrameRenderer.lineHeights[0], 2, 80, -1);
                }
                GameLoop.drawSoftKeys(12, 10);
                return;
            case 85:
                drawLayers(graphics, 0x2d);
                FrameRenderer.drawText(graphics, 1, GameLoop.itemNames[32], 160, 119, 0, 3, -1);
                GameLoop.drawSoftKeys(9, -1);
                break;
            default:
                break;
        }
    }

    private static void drawPanel(Graphics graphics, int centerX, int centerY, int width, int height, String string) {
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
        if (string != null) FrameRenderer.drawText(graphics, 1, string, centerX, centerY + 1, 0, 3, 0xffffffff);
    }

    private static void drawMessage(Graphics graphics) {
        if (messageLines[0] != null) {
            graphics.setColor(55, 40, 75);
            graphics.fillRect(0, messageTop, 320, messageHeight);
            graphics.setColor(128, 100, 167);
            graphics.fillRect(0, messageTop, 320, 1);
            graphics.fillRect(0, messageTop + messageHeight - 1, 320, 1);
            int textY = messageTop + (lineHeight + messageHeight >> 1) - lineHeight * FrameRenderer.layoutRows / 2;
            FrameRenderer.drawTextBlock(graphics, messageStyles, messageLines,
                    null, 160, textY, 310, 1, 0, lineHeight, 3, 0xffffffff, false, true);
        }
    }

    private static void drawGradientBox(Graphics graphics, int centerX, int centerY, int size) {
        int border = size / 10;
        graphics.setColor(200, 200, 200);
        graphics.fillRect(centerX - (size + border >> 1), centerY - (size + border >> 1), size + border, size + border);
        graphics.setColor(150, 150, 150);
        graphics.fillRect(centerX - (size + border >> 1) - 1, centerY - (size + border >> 1), 1, size + border);
        graphics.fillRect(centerX + (size + border >> 1) + 0, centerY - (size + border >> 1), 1, size + border);
        graphics.fillRect(centerX - (size + border >> 1), centerY - (size + border >> 1) - 1, size + border, 1);
        graphics.fillRect(centerX - (size + border >> 1), centerY + (size + border >> 1), size + border, 1);
        for (int i = 0; i < 10; i++) {
            int shade = 140 - (i << 3);
            graphics.setColor(shade, shade, shade);
            graphics.fillRect(centerX - (size >> 1), centerY - (size >> 1) + size * i / 10, size, (size / 10) + 1);
        }
    }

    private static void unlockAllItems() {
        for (int i = 0; i < levelUnlocked.length; i++) {
            levelUnlocked[i] = true;
        }
        StringLoader.saveRecord(1);
        cheatEnabled = true;
    }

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
