import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu and round state shared across screens. initStage sets a stage up, and buildSequence draws
 * the entries for the current category.
 */
public final class MenuScreen {
    public static final byte[][] KIND_LIMITS = {
            {8},
            {7}
    };
    public static int gameMode2;

    public static byte category;
    /**
     * LAYOUTS[0] groups category numbers into rows, with bonusCounts mirroring its shape. Rows 1
     * and 2 list all 16 categories, which index COUNTS.
     */
    public static final byte[][][] LAYOUTS = {
            {
                    {1, 2, 4},
                    {0},
                    {3, 5},
                    {0},
                    {6, 7}
            },
            {
                    {0, 1, 2, 3, 4, 5, 6, 7}
            },
            {
                    {8, 9, 13, 11, 10, 12, 14, 15}
            }
    };

    public static byte[][] bonusCounts = {
            {0, 0, 0},
            {0},
            {0, 0},
            {0},
            {0, 0}
    };

    /**
     * Number of entries drawn per category, indexed by category. Each entry later spans 5 strings
     * in particleData.
     */
    public static final short[] COUNTS = {
            80, 80, 2,
            10,
            10, 32,
            6,
            6, 2,
            8,
            6, 10, 10, 8, 6, 32
    };

    public static boolean finished;
    public static short[] codes;
    public static int barSize;
    public static short[] particleData;
    public static int categoryIndex;
    public static int cursor;
    public static int limit;
    public static short bestScore;
    public static short highScore;
    public static boolean[][] sceneFlags;
    public static byte[] flags;
    public static int[] attackValues;
    public static int lastTouchY;
    public static int pendingSelection;
    public static boolean hasPendingSelection;
    public static final int[][] bitmaps;
    public static final int[] tallies;
    public static int entryCount;
    public static int frameX;
    public static int currentSlot;
    public static int bestValue;
    public static byte bestIndex2;
    public static long bestTime;
    public static byte bestTimeIndex;
    public static byte bestHits;
    public static byte bestHitsIndex;
    public static byte dpadRight;
    public static byte dpadFire;

    public static String[] names;

    public static int[] extras;

    public static int[] bulletDamage2;
    public static Image[] barImages;
    public static Graphics[] barGraphics;
    public static Image backBufferImage;
    public static Graphics backBufferGraphics;

    /**
     * One slot index per content row.
     */
    public static int[] screenSlots;

    public static int bufferOffsetX;

    public static int[] bufferOffsets;

    /**
     * Number of content rows in use (1 or 2).
     */
    public static int bufferSize;
    public static final int barWidth;
    public static final int height;
    public static int hudX;
    public static int hudY;
    public static int hudHeight;
    public static int hudPadding;
    public static String savedName;
    public static int hudScale;
    public static int highlightIndex;
    public static int[] fadeLevels;
    public static int[] fadeTimes;
    public static String[] savedNames;

    public static void initStage() {
        hasPendingSelection = false;
        GameLoop.transitioning = true;
        pendingSelection = 0;
        lastTouchY = 0;
        GameLoop.setTargetFps(15);
        GameLoop.transitioning = true;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < sceneFlags[i].length; j++) {
                sceneFlags[i][j] = false;
            }
        }

        // When pendingExit is set, state is restored from the saved hud and fade fields instead of
        // starting a new run.
        if (!ModeScreen.pendingExit) {
            if (gameMode2 == 0) {
                categoryIndex = 0;
                cursor = 0;
                limit = 0;
                names[0] = ModeScreen.enteredWords[0];
                finished = true;
                for (int i = 0; i < bonusCounts.length; i++) {
                    for (int j = 0; j < bonusCounts[i].length; j++) {
                        bonusCounts[i][j] = 0;
                    }
                }

                // With the cheat on, every row of LAYOUTS[0] is unlocked at once.
                if (ModeScreen.cheatEnabled) {
                    limit = LAYOUTS[0].length - 1;
                }
            } else if (gameMode2 == 2) {
                categoryIndex = 0;
                cursor = -1;
                for (int i = 0; i < 4; i++) {
                    names[i] = ModeScreen.enteredWords[i];
                }
            } else if (gameMode2 == 1) {
                names[0] = ModeScreen.initialWords[0];
            }

            for (int i = 0; i < 4; i++) {
                attackValues[i] = 0;
                bulletDamage2[i] = 0;
            }
        } else if (gameMode2 == 0) {
            cursor = hudX;
            limit = hudY;
            categoryIndex = 0;
            entryCount = 1;
            finished = false;
            bulletDamage2[0] = hudHeight;
            extras[0] = hudPadding;
            names[0] = savedName;
        } else if (gameMode2 == 2) {
            cursor = hudScale;
            categoryIndex = 0;
            entryCount = highlightIndex;
            for (int i = 0; i < 4; i++) {
                bulletDamage2[i] = fadeLevels[i];
                extras[i] = fadeTimes[i];
                names[i] = savedNames[i];
            }
        }

        // Keeps limit a valid row index of LAYOUTS[0], at most 4, also when it comes from saved
        // state.
        if (limit > LAYOUTS[0].length - 1) {
            limit = LAYOUTS[0].length - 1;
        }

        frameX = 0;
        currentSlot = 0;
        for (int i = 0; i < 4; i++) {
            attackValues[i] = 0;
        }

        for (int i = 0; i < 2; i++) {
            barImages[i] = Image.createImage(198, barSize - 2);
            barGraphics[i] = barImages[i].getGraphics();
            int outerColor = i == 0 ? 1653618 : 3568599;
            int gradientColor = i == 0 ? 794956 : 1189458;
            int innerColor = i == 0 ? 333120 : 662085;
            barGraphics[i].setColor(outerColor);
            barGraphics[i].fillRect(0, 0, 198, barSize - 2);
            barGraphics[i].setColor(innerColor);
            barGraphics[i].fillRect(2, 2, 194, barSize - 6);
            // Blends the top half of each bar from innerColor toward gradientColor. For example,
            // with barSize 20 the half is 10, so row 5 gets weight 255*5/10 = 127.
            for (int y = 2; y < barSize >> 1; y++) {
                barGraphics[i].setColor(FrameRenderer.blendColor(innerColor, gradientColor, 255 * y / (barSize >> 1)));
                barGraphics[i].fillRect(2, y, 194, 1);
            }

            barGraphics[i].setColor(outerColor);
            barGraphics[i].fillRect(195, 2, 1, 1);
            barGraphics[i].fillRect(195, barSize - 5, 1, 1);
            barGraphics[i].fillRect(barSize, 2, 1, 1);
            barGraphics[i].fillRect(barSize, barSize - 5, 1, 1);
            barGraphics[i].fillRect(0, 0, barSize, barSize - 2);
            barGraphics[i].setColor(0);
            barGraphics[i].fillRect(2, 1, barSize - 4, barSize - 4);
        }

        backBufferImage = Image.createImage(barWidth - 8, height);
        backBufferGraphics = backBufferImage.getGraphics();
        // Paints columns in mirrored pairs outward from the centre. The weight reaches 255 at 20
        // columns out.
        for (int i = 0; i < barWidth >> 1; i++) {
            backBufferGraphics.setColor(FrameRenderer.blendColor(3568599, 4621287, 255 * i / 20));
            backBufferGraphics.fillRect((barWidth >> 1) - 1 - i, 0, 1, height);
            backBufferGraphics.fillRect((barWidth >> 1) + i, 0, 1, height);
        }

        if (gameMode2 == 2) {
            bestValue = 0;

            // bestTime starts at 60000 and the other bests at 0 for a fresh mode-2 round.
            bestTime = 60000L;
            bestHits = 0;
            dpadRight = 0;
            bestIndex2 = 0;
            bestHitsIndex = 0;
            bestTimeIndex = 0;
            dpadFire = 0;
        }

        // Mode 1 and any resumed run go to screen 19. Fresh modes 0 and 2 go to 33 and 34.
        if (gameMode2 == 1) {
            GameLoop.requestScreen(19);
        } else if (gameMode2 == 2) {
            if (!ModeScreen.pendingExit) {
                GameLoop.requestScreen(34);
            } else {
                GameLoop.requestScreen(19);
            }
        } else {
            if (!ModeScreen.pendingExit) {
                GameLoop.requestScreen(33);
            } else {
                GameLoop.requestScreen(19);
            }
        }
    }

    /**
     * Fills codes, bufferOffsets and particleData with COUNTS[category] entries drawn from one or
     * two string slots.
     */
    private static void buildSequence() {
        int particleIndex = 0;
        switch (category) {
            case 2:
            // Only bufferSize changes here, so screenSlots[0] keeps its earlier value.
            case 8:
                bufferSize = 1;
                bufferOffsetX = 0;
                break;

            case 4:
            case 10:
                bufferSize = 1;
                screenSlots[0] = 9;
                break;

            case 7:
            case 13:
                bufferSize = 1;
                screenSlots[0] = 8;
                break;

            default:
                bufferSize = 2;
                // pick two distinct slots
                for (int slot = 0; slot < 2; slot++) {
                    screenSlots[slot] = GameCanvas.randomBelow(8);
                    int done = 0;
                    int duplicate = 0;
                    // Re-rolls until this slot differs from every earlier one. This needs
                    // randomBelow(8) to offer at least two values.
                    while (done == 0) {
                        for (int k = slot; k > 0; k--) {
                            if (screenSlots[slot] == screenSlots[k - 1]) {
                                duplicate = 1;
                                break;
                            }
                        }

                        if (duplicate != 0) {
                            screenSlots[slot] = GameCanvas.randomBelow(8);
                            duplicate = 0;
                        } else {
                            done = 1;
                        }
                    }
                }
                break;
        }

        highScore = 0;
        bufferOffsets = new int[COUNTS[category]];
        codes = new short[COUNTS[category]];
        short[] codeValues = new short[COUNTS[category]];
        for (int i = 0; i < COUNTS[category]; i++) {
            // bufferOffsets records which content row each entry was drawn from.
            int slot = GameCanvas.randomBelow(bufferSize);
            bufferOffsets[i] = slot;

            // draw an offset not yet marked as used for this slot
            int offset;
            do {
                // A slot's pool holds 5 strings per entry, so there are size/5 possible offsets.
                // The bitmap keeps 16 offsets per word; offset 37 is word 2, bit 5.
                offset = GameCanvas.randomBelow(GameLoop.stringPoolSizes[3 + screenSlots[slot]] / 5);
            } while ((bitmaps[screenSlots[slot]][offset / 16] & (1 << (offset % 16))) != 0);

            // once every offset has been used, clear the used-bitmap
            tallies[screenSlots[slot]]++;
            // After size/5 draws every offset but the current one is marked. The current offset is
            // left unmarked, and the bitmap is cleared for the next cycle. This way the do-while
            // above always has a free offset to find.
            if (tallies[screenSlots[slot]] >= (GameLoop.stringPoolSizes[3 + screenSlots[slot]] / 5)) {
                tallies[screenSlots[slot]] = 0;
                for (int k = 0; k < bitmaps[screenSlots[slot]].length; k++) {
                    bitmaps[screenSlots[slot]][k] = 0;
                }
            } else {
                bitmaps[screenSlots[slot]][offset / 16] |= 1 << (offset % 16);
            }

            // Packs the slot above bit 9 and the offset below it. For example, slot 3 and offset
            // 17 give 3<<9|17 = 1553.
            codes[i] = (short) (screenSlots[slot] << 9 | offset);
            codeValues[i] = (short) offset;
        }
        if (category == 10 || category == 4) {
            loadRecords(codeValues);
        }

        for (int i = 0; i < COUNTS[category]; i++) {
            // Expands each entry into its 5 consecutive string indices. Offset 17 yields 85 to 89.
            bestScore = (short) ((codes[i] & 0xFF) * 5);
            for (int k = 0; k < 5; k++) {
                particleData[particleIndex] = (short) (bestScore + k);
                particleIndex++;
            }
        }
        for (int i = 0; i < bufferSize; i++) {
            StringLoader.loadStrings(3 + screenSlots[i], GameLoop.levelStrings[screenSlots[i]], particleData);
        }
        for (int i = 0; i < 4; i++) {
            flags[i] = 0;
            // Assumes every sceneFlags row has at least 10 entries.
            for (int k = 0; k < 10; k++) {
                sceneFlags[i][k] = false;
            }
        }

        // Starts on the row of the first entry, since highScore is 0 here.
        bufferOffsetX = bufferOffsets[highScore];
    }

}
