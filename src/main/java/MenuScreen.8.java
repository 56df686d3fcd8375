import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen {
    public static final byte[][] KIND_LIMITS;
    public static final byte[][][] LAYOUTS = { { { 1, 2, 4 }, { 0 }, { 3, 5 }, { 0 }, { 6, 7 } }, { { 0, 1, 2, 3, 4, 5,
            6, 7 } }, { { 8, 9, 13, 11, 10, 12, 14, 15 } } };
    public static int gameMode2; // result mode; 0 and 2 keep extra records
    public static byte category; // current level
    public static int categoryIndex;
    public static int cursor;
    public static int limit;
    public static int lastTouchY;
    public static int currentSlot;
    public static byte[] kills;
    public static byte[] flags2;
    public static byte[] hitCounts;
    public static byte[] missCounts;
    public static long[] ghostTimes;
    public static String[] names;
    public static int[] bonusScores;
    public static int[] attackValues;
    // string indices of each level's two-part title
    public static final byte[][] itemIconPairs = { { 28, 29 }, { 30, 31 }, { 32, 33 }, { 34, 35 }, { 36, 37 },
            { 38, 39 }, { 40, 41 }, { 42, 43 }, { 44, 45 }, { 46, 47 }, { 48, 49 }, { 50, 51 }, { 52, 53 },
            { 42, 43 }, { 54, 55 }, { 56, 57 } };
    public static byte[][] bonusCounts; // medal earned per level (0 none, 1-3)
    public static int arrowLeftX;
    public static int arrowLeftY;
    public static int arrowRightY;
    public static int arrowRightX;
    public static int bonusIndex;
    public static boolean hasBonus;
    // per level: three medal score thresholds
    public static final short[][] priceTable = { { 5, 7, 9 }, { 500, 1500, 3000 }, { 600, 900, 1200 }, { 600, 1200,
            2400 }, { 600, 1200, 2400 }, { 400, 800, 1200 }, { 400, 800, 1200 }, { 400, 800, 1200 } };
    public static byte[][][] levelData;
    public static int currentIndex;
    public static int insertRank; // tracks score insertion sort position
    public static int[] bulletDamage2;
    public static int hudX;
    public static int hudY;
    public static int hudWidth;
    public static int hudHeight;
    public static int hudPadding;
    public static int hudScale;
    public static int hudAlpha;
    public static int accent; // results page currently shown
    public static int highlightIndex;
    public static int entryCount;
    public static int[] fadeLevels;
    public static int[] fadeTimes;
    public static String[] savedNames;
    public static String savedName;
    public static int bestValue;
    public static byte bestIndex2;
    public static long bestTime;
    public static byte bestTimeIndex;
    public static byte bestHits;
    public static byte bestHitsIndex;
    public static byte dpadRight;
    public static byte dpadFire;

    /**
     * gameModeResult keeps a snapshot of the finished run for modes 0 and 2. stats merges scores
     * into the per-level top-three table, medals, best records and achievements.
     */
    private static void recordResults(boolean gameModeResult, boolean stats) {
        if (gameModeResult) {
            if (gameMode2 == 0) {
                ModeScreen.gameStarted = true;
                hudX = cursor;
                hudY = limit;
                hudWidth = 1;
                // LAYOUTS has three entries, so a cursor above 2 clears the flag.
                if (cursor > LAYOUTS.length - 1) {
                    ModeScreen.gameStarted = false;
                }
                hudHeight = bulletDamage2[0];
                hudPadding = extras[0];
                savedName = names[0];

                hasBonus = false;
                // This compares the score without bonusScores, while the medals below use the
                // total. Setting levelUnlocked here keeps hasBonus from firing again for this
                // level.
                if (attackValues[currentSlot] >= priceTable[category][0] && !ModeScreen.levelUnlocked[category]) {
                    hasBonus = true;
                    ModeScreen.levelUnlocked[category] = true;
                }
            } else if (gameMode2 == 2) {
                ModeScreen.continueConfirmed = true;
                // LAYOUTS[2][0] has eight entries, so a cursor above 7 clears the flag.
                if (cursor > LAYOUTS[gameMode2][0].length - 1) {
                    ModeScreen.continueConfirmed = false;
                }
                hudScale = cursor;
                hudAlpha = 0;
                highlightIndex = entryCount;

                // Always copies four entries whatever entryCount is, so these arrays need at least
                // four elements.
                for (int i = 0; i < 4; i++) {
                    fadeLevels[i] = bulletDamage2[i];
                    fadeTimes[i] = extras[i];
                    savedNames[i] = names[i];
                }
            }
        }

        if (stats) {
            // insert each player's total into the level's top-three table
            for (int i = 0; i < entryCount; i++) {
                // 3 means not placed; the three-step loop keeps it from going below 0.
                insertRank = 3;
                for (int j = 0; j < 3; j++) {
                    // Walk up from the bottom while the total is at least the entry above. Using
                    // >= places a tie above the older score. The table must already be in
                    // descending order. With 900, 500, 300 and a total of 600, the walk stops at
                    // rank 1.
                    if (attackValues[i] + bonusScores[i] >= ModeScreen.cellValues[category][insertRank - 1]) {
                        insertRank--;
                    } else {
                        break;
                    }
                }
                if (insertRank < 3) {
                    // Shift the lower entries down one place, dropping the old third. In the
                    // example above the table becomes 900, 600, 500.
                    for (int j = 2; j > insertRank; j--) {
                        ModeScreen.cellValues[category][j] = ModeScreen.cellValues[category][j - 1];
                        ModeScreen.cellIcons[category][j] = ModeScreen.cellIcons[category][j - 1];
                        ModeScreen.cellLabels[category][j] = ModeScreen.cellLabels[category][j - 1];
                    }
                    ModeScreen.cellValues[category][insertRank] = attackValues[i] + bonusScores[i];
                    ModeScreen.cellIcons[category][insertRank] = extras[i];
                    ModeScreen.cellLabels[category][insertRank] = new String(names[i]);
                }
            }

            if (gameMode2 == 0) {
                // Thresholds rise, so each later pass overwrites the earlier one and the last
                // threshold reached wins. A total below the first threshold leaves the stored
                // medal as it was.
                for (int c = 0; c < 3; c++) {
                    if (attackValues[currentSlot] + bonusScores[currentSlot] >= priceTable[category][c]) {
                        bonusCounts[categoryIndex][cursor] = (byte) (1 + c);
                    }
                }
            }

            if (gameMode2 == 2) {
                for (int i = 0; i < entryCount; i++) {
                    // Strict comparisons keep the earliest player on a tie. The best values are
                    // not reset here, so each comparison starts from whatever the fields held
                    // before this call.
                    if (bulletDamage2[i] > bestValue) {
                        bestValue = bulletDamage2[i];
                        bestIndex2 = (byte) i;
                    }
                    if (kills[i] > dpadRight) {
                        dpadRight = kills[i];
                        dpadFire = (byte) i;
                    }
                    if (ghostTimes[i] < bestTime) {
                        bestTime = ghostTimes[i];
                        bestTimeIndex = (byte) i;
                    }
                    if (hitCounts[i] > bestHits) {
                        bestHits = hitCounts[i];
                        bestHitsIndex = (byte) i;
                    }
                }
            }
            // achievements: each is awarded once and credited to the current player
            if (!ModeScreen.itemUnlocked[0] && !ModeScreen.itemSeen[0] && hitCounts[currentIndex] >= 10) {
                ModeScreen.itemSeen[0] = true;
                ModeScreen.itemUnlocked[0] = true;
                ModeScreen.slotLabels[0] = new String(names[currentIndex]);
                ModeScreen.spareCounterA++;
            }
            if (!ModeScreen.itemUnlocked[1] && !ModeScreen.itemSeen[1] && hitCounts[currentIndex] >= 20) {
                ModeScreen.itemSeen[1] = true;
                ModeScreen.itemUnlocked[1] = true;
                ModeScreen.slotLabels[1] = new String(names[currentIndex]);
                ModeScreen.spareCounterA++;
            }
            // A time of 0 is excluded, so an unset time never qualifies.
            if (!ModeScreen.itemUnlocked[2] && !ModeScreen.itemSeen[2] && ghostTimes[currentIndex] > 0
                    && ghostTimes[currentIndex] <= 1000) {
                ModeScreen.itemSeen[2] = true;
                ModeScreen.itemUnlocked[2] = true;
                ModeScreen.slotLabels[2] = new String(names[currentIndex]);
                ModeScreen.spareCounterA++;
            }
            if (!ModeScreen.itemUnlocked[3] && !ModeScreen.itemSeen[3] && ghostTimes[currentIndex] > 0
                    && ghostTimes[currentIndex] <= 500) {
                ModeScreen.itemSeen[3] = true;
                ModeScreen.itemUnlocked[3] = true;
                ModeScreen.slotLabels[3] = new String(names[currentIndex]);
                ModeScreen.spareCounterA++;
            }
            if (!ModeScreen.itemUnlocked[4] && !ModeScreen.itemSeen[4]
                    && attackValues[currentIndex] + bonusScores[currentIndex] >= 5000) {
                ModeScreen.itemSeen[4] = true;
                ModeScreen.itemUnlocked[4] = true;
                ModeScreen.slotLabels[4] = new String(names[currentIndex]);
                ModeScreen.spareCounterA++;
            }
            if (!ModeScreen.itemUnlocked[5] && !ModeScreen.itemSeen[5]
                    && attackValues[currentIndex] + bonusScores[currentIndex] >= 10000) {
                ModeScreen.itemSeen[5] = true;
                ModeScreen.itemUnlocked[5] = true;
                ModeScreen.slotLabels[5] = new String(names[currentIndex]);
                ModeScreen.spareCounterA++;
            }
            if (!ModeScreen.itemUnlocked[6] && !ModeScreen.itemSeen[6] && (category == 10 || category == 4)
                    && flags2[currentIndex] == 0) {
                ModeScreen.itemSeen[6] = true;
                ModeScreen.itemUnlocked[6] = true;
                ModeScreen.slotLabels[6] = new String(names[currentIndex]);
                ModeScreen.spareCounterA++;
            }
            if (!ModeScreen.itemUnlocked[7] && !ModeScreen.itemSeen[7] && (category == 7 || category == 13)
                    && flags2[currentIndex] == 0) {
                ModeScreen.itemSeen[7] = true;
                ModeScreen.itemUnlocked[7] = true;
                ModeScreen.slotLabels[7] = new String(names[currentIndex]);
                ModeScreen.spareCounterA++;
            }
            // every level has a medal
            if (!ModeScreen.itemUnlocked[8] && !ModeScreen.itemSeen[8]) {
                boolean allWon = true;
                // A break only leaves the inner row. allWon stays false, and later rows cannot set
                // it back.
                for (int c = 0; c < bonusCounts.length; c++) {
                    for (int d = 0; d < bonusCounts[c].length; d++) {
                        if (bonusCounts[c][d] == 0) {
                            allWon = false;
                            break;
                        }
                    }
                }
                if (allWon) {
                    ModeScreen.itemSeen[8] = true;
                    ModeScreen.itemUnlocked[8] = true;
                    ModeScreen.slotLabels[8] = new String(names[currentIndex]);
                    ModeScreen.spareCounterA++;
                }
            }
            // every level has the top medal
            if (!ModeScreen.itemUnlocked[9] && !ModeScreen.itemSeen[9]) {
                boolean allGold = true;
                for (int c = 0; c < bonusCounts.length; c++) {
                    for (int d = 0; d < bonusCounts[c].length; d++) {
                        if (bonusCounts[c][d] < 3) {
                            allGold = false;
                            break;
                        }
                    }
                }
                if (allGold) {
                    ModeScreen.itemSeen[9] = true;
                    ModeScreen.itemUnlocked[9] = true;
                    ModeScreen.slotLabels[9] = new String(names[currentIndex]);
                    ModeScreen.spareCounterA++;
                }
            }
        }

    }

    /**
     * Draws base frame 172 and then overlays it; later frames cover earlier ones, so the order
     * matters. A naturalTilesPerSide of 256 takes the unscaled path, and any other value scales
     * every part, except in drawMode 2, which always draws unscaled. Blinking parts and the
     * pattern swap appear only when unscaled.
     */
    private static void drawSpriteParts(int screenX, int screenY, int drawMode, int naturalTilesPerSide, boolean x2) {
        boolean hasScale = naturalTilesPerSide != 256;

        if (hasScale) {
            FrameRenderer.drawFrameScaled(172, screenX, screenY, naturalTilesPerSide, naturalTilesPerSide, 256, 0);
        } else {
            FrameRenderer.drawFrame(172, screenX, screenY, 0, 0);
        }

        if (drawMode == 0) {
            if (hasScale) {
                FrameRenderer.drawFrameScaled(173, screenX, screenY, naturalTilesPerSide, naturalTilesPerSide, 256, 0);
                FrameRenderer.drawFrameScaled(176, screenX, screenY, naturalTilesPerSide, naturalTilesPerSide, 256, 0);
                FrameRenderer.drawFrameScaled(174, screenX, screenY, naturalTilesPerSide, naturalTilesPerSide, 256, 0);
            } else {
                // Same as x2 && pyramidPattern[...] != 0. The pattern is read only when x2 is set,
                // and it must then be non-empty.
                if (x2 && (!x2 || pyramidPattern[GameLoop.frameTick % pyramidPattern.length] != 0)) {
                    FrameRenderer.drawFrame(173, screenX, screenY, 0, 0);
                    FrameRenderer.drawFrame(175, screenX, screenY, 0, 0);
                } else {
                    FrameRenderer.drawFrame(173, screenX, screenY, 0, 0);
                    FrameRenderer.drawFrame(176, screenX, screenY, 0, 0);
                }
                FrameRenderer.drawFrame(174, screenX, screenY, 0, 0);
                // Frame 177 shows for 5 of every 60 ticks.
                if (GameLoop.frameTick % 60 < 5) {
                    FrameRenderer.drawFrame(177, screenX, screenY, 0, 0);
                }
            }
        } else if (drawMode == 2) {
            FrameRenderer.drawFrame(173, screenX, screenY, 0, 0);
            if (x2 && (!x2 || pyramidPattern[GameLoop.frameTick % pyramidPattern.length] != 0)) {
                FrameRenderer.drawFrame(179, screenX, screenY, 0, 0);
            } else {
                FrameRenderer.drawFrame(176, screenX, screenY, 0, 0);
            }
            FrameRenderer.drawFrame(181, screenX, screenY, 0, 0);
            if (GameLoop.frameTick % 60 < 5) {
                FrameRenderer.drawFrame(177, screenX, screenY, 0, 0);
            }
        } else if (drawMode == 1) {
            if (hasScale) {
                FrameRenderer.drawFrameScaled(173, screenX, screenY, naturalTilesPerSide, naturalTilesPerSide, 256, 0);
                FrameRenderer.drawFrameScaled(178, screenX, screenY, naturalTilesPerSide, naturalTilesPerSide, 256, 0);
                FrameRenderer.drawFrameScaled(176, screenX, screenY, naturalTilesPerSide, naturalTilesPerSide, 256, 0);
            } else {
                FrameRenderer.drawFrame(173, screenX, screenY, 0, 0);
                FrameRenderer.drawFrame(178, screenX, screenY, 0, 0);
                // The pick here is the reverse of drawMode 2: a nonzero pattern entry selects 176.
                if (x2 && (!x2 || pyramidPattern[GameLoop.frameTick % pyramidPattern.length] != 0)) {
                    FrameRenderer.drawFrame(176, screenX, screenY, 0, 0);
                } else {
                    FrameRenderer.drawFrame(179, screenX, screenY, 0, 0);
                }
                // Two short flashes per 60 ticks, on ticks 0-5 and 13-17.
                if (GameLoop.frameTick % 60 < 6 || (GameLoop.frameTick % 60 > 12 && GameLoop.frameTick % 60 < 18)) {
                    FrameRenderer.drawFrame(180, screenX, screenY, 0, 0);
                }
            }
        }
    }

    private static void drawResultsPage(Graphics g, int leftX, int top1stRowY, int rightX, int maxY, int gameMode,
            int page, int itemCount) {
        int yRes = maxY - top1stRowY;
        int itemY = top1stRowY;

        if (gameMode != 1) {
            FrameRenderer.drawString(g, 0,
                    GameLoop.commonStrings[itemIconPairs[category][0]] + " "
                            + GameLoop.commonStrings[itemIconPairs[category][1]],
                    160, top1stRowY, 2, 0x03, -1);
        }

        if (pageLayout[gameMode][page].length > 1) {
            if (gameMode != 1) {
                // With a title, rows start one step below it and the step is yRes / (rows + 1), so
                // they sit between the title and maxY. With yRes 200 and 4 rows they fall at +40
                // to +160.
                itemY += yRes / (pageLayout[gameMode][page].length + 1);
            }

            // Rows stop at itemCount even when the layout lists more.
            for (int i = 0; i < pageLayout[gameMode][page].length && itemCount > i; i++) {
                switch (pageLayout[gameMode][page][i]) {
                    case 1:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[115], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawString(g, 0, attackValues[currentIndex] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 2:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[116], leftX, itemY, 1, 0x06, -1);
                        if (bonusIndex == -1) {
                            FrameRenderer.drawString(g, 0, "-", rightX, itemY, 1, 0x0A, -1);
                        } else {
                            FrameRenderer.drawFrame(169 + bonusIndex, rightX, itemY, 0, 0);
                        }
                        break;
                    case 3:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[117], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawString(g, 0, attackValues[currentIndex] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 4:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[118], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawString(g, 0, kills[currentIndex] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 5:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[119], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawString(g, 0, flags2[currentIndex] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 6:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[120], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawString(g, 0, hitCounts[currentIndex] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 7:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[121], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawString(g, 0, missCounts[currentIndex] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 8:
                        // Toggles the 512 style bit every 5 ticks.
                        int flash = (GameLoop.frameTick % 10 < 5) ? 0 : 512;
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[12], leftX, itemY, 1, 0x24 | flash, -1);
                        FrameRenderer.drawString(g, 0, names[bestIndex2] + " (" + bestValue + ")", rightX, itemY,
                                1, 0x18 | flash, -1);
                        break;
                    case 9:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[13], leftX, itemY, 1, 0x06, -1);
                        String timeStr = bestTime + GameLoop.commonStrings[10];
                        // For example, 1234 shows as 1'2 (whole part, then tenths) with suffix 11,
                        // and 12345 shows as 12 with the same suffix. Values up to 999 are shown
                        // raw with suffix 10.
                        if (bestTime > 999) {
                            timeStr = (bestTime / 1000L) + "'" + ((bestTime % 1000L) / 100L)
                                    + GameLoop.commonStrings[11];
                        }
                        if (bestTime > 9999) {
                            timeStr = (bestTime / 1000L) + GameLoop.commonStrings[11];
                        }
                        FrameRenderer.drawString(g, 0, names[bestTimeIndex] + " (" + timeStr + ")", rightX,
                                itemY, 1, 0x0A, -1);
                        break;
                    case 10:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[14], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawString(g, 0, names[bestHitsIndex] + " (" + bestHits + ")", rightX, itemY,
                                1, 0x0A, -1);
                        break;
                    case 11:
                        FrameRenderer.drawString(g, 0, GameLoop.commonStrings[15], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawString(g, 0, names[dpadFire] + " (" + dpadRight + ")", rightX, itemY,
                                1, 0x0A, -1);
                        break;
                    default:
                        break;
                }
                if (gameMode != 1) {
                    itemY += yRes / (pageLayout[gameMode][page].length + 1);
                } else {
                    // Without a title, the step is yRes / (rows - 1) so the last row reaches maxY.
                    // With 3 rows and yRes 200 they fall at +0, +100 and +200. This branch has
                    // more than one row, so the divisor is never zero.
                    itemY += yRes / (pageLayout[gameMode][page].length - 1);
                }
            }

        } else if (pageLayout[gameMode][page][0] == 32) {
            // 32 marks the level's top-three table
            if (gameMode != 1) {
                // With a title, the three rows start a quarter down and are yRes/4 apart. Without
                // one, they start at the top and are yRes/2 apart.
                itemY += yRes / 4;
            }
            for (int i = 0; i < 3; i++) {
                FrameRenderer.drawString(g, 0, (i + 1) + ". " + ModeScreen.cellLabels[category][i], leftX, itemY,
                        2, 0x06, -1);
                FrameRenderer.drawString(g, 0, ModeScreen.cellValues[category][i] + "", rightX, itemY,
                        2, 0x0A, -1);
                if (gameMode != 1) {
                    itemY += yRes / 4;
                } else {
                    itemY += yRes / 2;
                }
            }
        }

        // Shown only when itemCount exceeds this page's rows and the mode has more than one page.
        // The counter uses accent, not page.
        if (itemCount > pageLayout[gameMode][page].length && pageLayout[gameMode].length > 1) {
            String str = (accent + 1) + "/" + pageLayout[gameMode].length;
            FrameRenderer.drawString(g, 1, str, 160, maxY, 2, 0x03, -1);
            // Arrow positions are stored only during the visible half of the 20-tick blink, so the
            // fields hold where the arrows were last drawn.
            if (GameLoop.frameTick % 20 < 10) {
                int offsetX = FrameRenderer.textWidth(1, str, 2);
                arrowLeftX = 160 - offsetX;
                arrowLeftY = maxY;
                arrowRightX = 160 + offsetX;
                arrowRightY = maxY;
                FrameRenderer.drawFrame(16, 160 - offsetX, maxY, 0, 0);  // <
                FrameRenderer.drawFrame(17, 160 + offsetX, maxY, 0, 0);  // >
            }
        }
    }

    /**
     * Fills a band borderSize wide around the content, then adds outlines: dark one pixel beyond
     * the band, mid grey on the band's outer edge, mid grey two pixels outside the content, and
     * dark one pixel outside it. drawRect covers width + 1 pixels, hence the -1 and +1 sizes. The
     * inner lines fall on the band only when borderSize is at least 2.
     */
    private static void drawFrameBorder(Graphics g, int contentX, int contentY, int width, int height,
            int borderSize) {
        g.setColor(0x888888);
        // The top and bottom strips span the corners, and the side strips cover only the content
        // height, so no pixel is filled twice.
        g.fillRect(contentX - borderSize, contentY - borderSize, width + (borderSize << 1), borderSize); // top
        g.fillRect(contentX - borderSize, contentY + height, width + (borderSize << 1), borderSize); // bottom
        g.fillRect(contentX - borderSize, contentY, borderSize, height); // left
        g.fillRect(contentX + width, contentY, borderSize, height); // right

        g.setColor(0x555555);
        g.drawRect(contentX - borderSize, contentY - borderSize, width + (borderSize << 1) - 1,
                height + (borderSize << 1) - 1);
        g.drawRect(contentX - 2, contentY - 2, width + 3, height + 3);

        g.setColor(0x222222);
        g.drawRect(contentX - borderSize - 1, contentY - borderSize - 1, width + (borderSize << 1) + 1,
                height + (borderSize << 1) + 1);
        g.drawRect(contentX - 1, contentY - 1, width + 1, height + 1);
    }

    static {
        KIND_LIMITS = new byte[][] { { 8 }, { 7 } };
        // Row lengths 3, 1, 2, 1, 2 match the rows of LAYOUTS[0], so
        // bonusCounts[categoryIndex][cursor] has one slot per entry of that grid.
        bonusCounts = new byte[][] { { 0, 0, 0 }, { 0 }, { 0, 0 }, { 0 }, { 0, 0 } };
    }

    public static byte[] pyramidPattern;
    // rows shown on each results page
    public static byte[][][] pageLayout;
    public static int[] extras;
    public static String picsFileName;

    /**
     * Screens not listed leave music as it is. For the other groups, a track is requested only
     * when its player slot is null, so returning to a screen keeps the track that is already
     * playing.
     */
    private static void loadMenuForScreen() {
        switch (GameLoop.screenId) {
            case 17:
            case 22:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                MusicPlayer.stopMusic();
                // Music stops on these screens either way; track 6 is requested only when
                // lastTouchY is nonzero.
                if (lastTouchY != 0) {
                    MusicPlayer.requestTrack((byte) 6, 0);
                }
                break;

            case 18:
                if (MusicPlayer.players[1] == null) {
                    MusicPlayer.stopMusic();
                    MusicPlayer.requestTrack((byte) 1, 0);
                }
                break;

            case 20:
            case 50:
            case 51:
                if (MusicPlayer.players[5] == null) {
                    MusicPlayer.stopMusic();
                    MusicPlayer.requestTrack((byte) 5, 0);
                }
                break;

            case 30:
            case 33:
            case 34:
                if (MusicPlayer.players[4] == null) {
                    MusicPlayer.stopMusic();
                    MusicPlayer.requestTrack((byte) 4, 0);
                }
                break;
        }
    }

    /**
     * Fills levelData[k] with the records of entry m[k] from picsFileName, in shuffled row order.
     * levelData must already have room for m.length rows. Any exception ends loading quietly:
     * later entries are left as they were and the current one may be partly filled.
     */
    private static void loadRecords(short[] m) {
        InputStream inputStream = null;
        int l = m.length;
        try {
            int i = 0;
            for (int k = 0; k < l; k++) {
                // The stream is reopened for every entry so each lookup starts at offset 0, which
                // lets m list entries in any order.
                inputStream = Buzz.instance.getClass().getResourceAsStream(picsFileName);
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                short n = m[k];
                int j = 0;
                for (int ml = 0; ml < n; ml++) {
                    j += dataInputStream.readByte() * 4;
                }

                byte count = dataInputStream.readByte();
                // The header holds 100 one-byte record counts, and the 4-byte records follow in
                // header order. After reading n counts plus this one, skipping 100 - n - 1 + j
                // lands on entry n's records. For example, n = 2 with counts 3 and 5 gives j = 32,
                // and a skip of 129 from offset 3 reaches offset 132 = 100 + 32.
                dataInputStream.skipBytes(100 - n - 1 + j);
                levelData[k] = new byte[count][4];
                // place the records in shuffled order
                boolean[] isGot = new boolean[count];
                i = count;
                for (int l2 = 0; l2 < count; l2++) {
                    int j3;
                    // Start at a random slot below the number still unplaced, then probe forward
                    // with wraparound to the first free slot. One slot is filled per record, so a
                    // free slot always exists and every row gets exactly one record.
                    for (j3 = GameCanvas.randomModulo(i); isGot[j3] == true; j3 = (j3 + 1) % count) {
                    }
                    isGot[j3] = true;
                    for (int j2 = 0; j2 < 4; j2++) {
                        levelData[k][j3][j2] = dataInputStream.readByte();
                    }
                    i--;
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

}
