import javax.microedition.lcdui.Graphics;

public final class MenuScreen {
    public static final byte[][] KIND_LIMITS = {{8}, {7}};
    public static final byte[][] actionKeyCodes = {{45}, {46}, {47}};
    public static int arrowLeftX;
    public static int arrowLeftY;
    public static int arrowRightX;
    public static int arrowRightY;
    public static int[] ammoCounts = new int[4];
    public static int[] ammoMaxima = new int[4];
    public static int[] slotRight = new int[4];
    public static int[] slotBottom = new int[4];
    public static int gameMode2;
    public static byte category;
    /**
     * Each gameMode2 entry lists columns of categories. The menu draws column col, row row as
     * sprite 152 plus the category.
     */
    public static final byte[][][] LAYOUTS = {{{1, 2, 4}, {0}, {3, 5}, {0}, {6, 7}}, {{0, 1, 2, 3, 4, 5, 6, 7}},
            {{8, 9, 13, 11, 10, 12, 14, 15}}};
    /**
     * This has the same column and row shape as LAYOUTS[0] (3, 1, 2, 1, 2).
     */
    public static byte[][] bonusCounts = {{0, 0, 0}, {0}, {0, 0}, {0}, {0, 0}};
    public static int counter;
    public static int killCount;
    public static int resultTopColor;
    public static int resultBottomColor;
    public static int resultY;
    public static int rowY;
    public static int[] placementOrder = new int[4];
    public static final byte[][] enabledFlags = {{1}, {1}, {1}, {0}, {1}, {1}, {1}, {1}, {1}, {0}, {1}, {0}, {1}, {1},
            {1}, {0}};
    public static final byte[][] itemIconPairs = {{28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 41},
            {42, 43}, {44, 45}, {46, 47}, {48, 49}, {50, 51}, {52, 53}, {42, 43}, {54, 55}, {56, 57}};
    public static final byte[] textIds = {64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};
    public static final int[][] itemSpriteIds = {{59, 60}, {61, 62}, {63, 64}, {66, 67}, {68, 67}, {69, 70},
            {71, 72, 73}, {74}, {75}, {76, 77}, {78, 79}, {80, 81}, {82, 83, 84}, {74}, {82, 85, 86}, {87, 88, 89, 90}};
    /**
     * Row 0 is also used as cell thresholds on the 10-cell bar of category 0.
     */
    public static final short[][] priceTable = {{5, 7, 9}, {500, 1500, 3000}, {600, 900, 1200}, {600, 1200, 2400},
            {600, 1200, 2400}, {400, 800, 1200}, {400, 800, 1200}, {400, 800, 1200}};
    /**
     * Per-category tables like this one, textIds, timeLimits and flagTable hold 16 entries, one
     * for each category from 0 to 15.
     */
    public static final short[] COUNTS = {80, 80, 2, 10, 10, 32, 6, 6, 2, 8, 6, 10, 10, 8, 6, 32};
    public static final int[] timeLimits = {36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 10000,
            20000, 30000, 30000, 15000, 30000};
    public static final byte[] flagTable = {1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1};
    public static final int[][] levelScores = {{1}, {0, 100, 250, 500, 1000, 1500, 2500}, {100}, {400}, {400}, {0},
            {0}, {100, 150, 200, 250, 350, 500}, {200}, {400}, {400}, {500}, {100}, {300}, {0}, {0}};
    /**
     * These are 29-px steps for up to seven marks, matching the seven entries of levelScores[1].
     */
    public static final short[] offsetTable = {31, 60, 89, 118, 147, 176, 205};
    public static int bossState;
    public static int blinkCount;
    public static int bounceCount;
    public static int bossPhase;
    public static int bossPhase0;
    public static int bossAnimPhase0;
    public static int maxProgress;
    public static long lastTime;
    public static final int[][] curve;
    public static int[] pixelXs;
    public static int[] bulletDamage;
    public static final int[][] bonusPositions;
    public static long lastTick;
    public static int countdown;
    public static int activeSlot;
    public static boolean pausedFlag;
    public static int[] ammoCounts2;
    public static int trailX;
    public static boolean drawTrail;
    public static final byte[][][] tileGrid;
    public static short[] queuedItems;
    public static boolean[] itemUsed;
    public static short[] laneSpeeds;
    public static int filledSlots;
    public static int bossAnimPhase;
    public static boolean hasHit;
    public static int bulletCount;
    public static int bestIndex;
    public static int scoreHeight;
    public static int selectedSlot;
    public static int chargeLevel;
    public static long[] targetProgress;
    public static int progressSlot;
    public static int reveal;
    public static int animTimer;
    public static final int[] hudPositions;
    public static final int[][] frameOrder;
    public static final int[][] colorPairs;
    public static boolean blinkOn;
    public static byte difficulty;
    public static byte[] enemyAlive;
    public static int revealChars;
    public static int highlightColor;
    public static int hintIndex;
    public static boolean finished;
    public static final short[] hintTextIds;
    public static int animStep;
    public static int cycleCount;
    public static int accent;
    public static int gaugeWidth;
    public static int barHeight;
    public static int menuX;
    public static int menuY;
    public static int menuWidth;
    public static int presentationStyle;
    public static int buttonX;
    public static int alphaA;
    public static int alphaB;
    public static int buttonHeight;
    public static int iconX;
    public static int exitCode;
    public static final int headerY;
    public static final int headerH;
    public static final int frameH;
    public static int barTop0;
    public static int gridTop;
    public static int barSize;
    public static final short[] iconSprites;
    public static int animIdx;
    public static int cursor;
    public static int paletteIndex;
    public static int limit;
    public static byte[] rowFlags;
    public static short bestScore;
    public static short highScore;
    public static byte currentSlot2;
    public static long elapsedOffset;
    public static long elapsed;
    public static int countValue;
    public static boolean[] optionFlags;
    public static int[] attackValues;
    public static long[] bulletTimes;
    public static long[] enemyTimes;

    /**
     * This draws the screen selected by GameLoop.screenId, or the overlay when lastTouchY is
     * nonzero. Each branch leaves pendingScreen and loadedScreen set for the soft keys drawn at
     * the end.
     */
    public static void render(Graphics graphics) {
        // Any nonzero lastTouchY replaces the whole screen. Only values 1 and 2 add a message.
        if (lastTouchY != 0) {
            ModeScreen.drawLayers(graphics, 45);
            if (lastTouchY == 1) {
                FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[105], 160, 119, 0, 3, -1);
            } else if (lastTouchY == 2) {
                FrameRenderer.drawText(graphics, 1, GameLoop.itemNames[50], 160, 119, 0, 3, -1);
            }
            ReelRenderer.render(graphics);
        } else if (GameLoop.screenId == 18) {
            drawBackground(graphics, 0, 1);
            drawPanelFrame(graphics, 13, 7, 294, 24);
            FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[20], 26, 19, 0, 6, -1);
            // Each row is as tall as sprite 152 (entry 4 of its frame data) plus 2 px.
            int rowHeight = FrameRenderer.frameData[152][4] + 2;
            int listTop = 7 + rowHeight + 7;
            // 320 px is split into the column count plus 2, leaving a margin on both sides. With 5
            // columns, width is 45 and firstColumnX = 160 - 45*4/2 = 70, so columns sit from 70 to
            // 250, centred on 160.
            int columnWidth = 320 / (LAYOUTS[gameMode2].length + 2);
            int firstColumnX = 160 - columnWidth * (LAYOUTS[gameMode2].length - 1) / 2;
            // locked columns go under the shade, unlocked ones are drawn on top of it
            for (int col = 0; col < LAYOUTS[gameMode2].length; col++) {
                // Each column is centred in a band three rows tall. A 3-item column is lifted by
                // one row height from the band's middle.
                int columnTop = listTop + (rowHeight >> 1) * 3 - (LAYOUTS[gameMode2][col].length - 1) * rowHeight / 2;
                for (int row = 0; row < LAYOUTS[gameMode2][col].length; row++) {
                    // limit is the highest unlocked column index.
                    if (col > limit) {
                        FrameRenderer.drawSprite(152 + LAYOUTS[gameMode2][col][row], firstColumnX + col * columnWidth,
                                columnTop + row * rowHeight, 0, 0);
                    }
                }
            }
            // The shade is drawn between the two passes, so it dims only the columns already drawn
            // past limit.
            FrameRenderer.fillShade(graphics, 13, listTop, 294, rowHeight * 3 + 2, 0, 120);
            for (int col = 0; col < LAYOUTS[gameMode2].length; col++) {
                int columnTop = listTop + (rowHeight >> 1) * 3 - (LAYOUTS[gameMode2][col].length - 1) * rowHeight / 2;
                for (int row = 0; row < LAYOUTS[gameMode2][col].length; row++) {
                    if (col <= limit) {
                        FrameRenderer.drawSprite(152 + LAYOUTS[gameMode2][col][row], firstColumnX + col * columnWidth,
                                columnTop + row * rowHeight, 0, 0);
                        // The cursor blinks 3 frames in 5 and is hidden once finished.
                        if (cursor == row && animIdx == col && GameLoop.frameTick % 5 < 3 && !finished) {
                            FrameRenderer.drawSprite(162, firstColumnX + col * columnWidth, columnTop + row * rowHeight,
                                    0, 0);
                        }
                    }
                }
            }
            // Badges are drawn last so they sit above the shade. bonusCounts is indexed by the
            // same column and row as the layout, and a count of c picks sprite 168 + c.
            for (int col = 0; col < LAYOUTS[gameMode2].length; col++) {
                int columnTop = listTop + (rowHeight >> 1) * 3 - (LAYOUTS[gameMode2][col].length - 1) * rowHeight / 2;
                for (int row = 0; row < LAYOUTS[gameMode2][col].length; row++) {
                    if (bonusCounts[col][row] > 0) {
                        FrameRenderer.drawSprite(168 + bonusCounts[col][row], firstColumnX + col * columnWidth + 11,
                                columnTop + row * rowHeight - 11, 0, 0);
                    }
                }
            }
            // category is written here during drawing and is read by the other screens as the
            // current item.
            category = LAYOUTS[gameMode2][animIdx][cursor];
            int infoX = 13;
            int infoY = listTop + rowHeight * 3 + 15;
            drawPanelFrame(graphics, 13, infoY, 294, 34);
            if (!finished) {
                FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[itemIconPairs[category][0]] + " "
                        + GameLoop.commonStrings[itemIconPairs[category][1]], 26, infoY + 8 + 1, 2, 6, highlightColor);
                FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[58] + ModeScreen.cellValues[category][0], 26,
                        infoY + 34 - 8 - 1, 1, 6, -1);
            }
            boolean blink = false;
            // The text block reveals revealChars*2 characters, so comparing revealChars with half
            // the length means the parts blink until the whole hint is out.
            if (finished && revealChars < GameLoop.commonStrings[hintTextIds[hintIndex]].length() >> 1) {
                blink = true;
            }
            drawSpriteParts(280, 240, 2, 256, blink);
            if (!finished) {
                int priceY = infoY + 34 + FrameRenderer.fontHeights[0];
                // Each price tier takes the width of "0000" plus 20, so four-digit prices do not
                // run into the next tier's icon.
                int priceStep = FrameRenderer.stringWidth(0, "0000", 2) + 20;
                for (int tier = 0; tier < priceTable[category].length; tier++) {
                    FrameRenderer.drawSprite(169 + tier, infoX + 20, priceY - 1, 0, 0);
                    FrameRenderer.drawText(graphics, 0, String.valueOf(priceTable[category][tier]),
                            infoX + FrameRenderer.stringWidth(0, "00", 2) + 20, priceY + 1, 1, 6, -1);
                    infoX += priceStep;
                }
                GameLoop.pendingScreen = 9;
            } else {
                FrameRenderer.drawTextBlock(graphics, labelLayout, labels, null, 160, 30, 240, 0, 2, 16, 3,
                        revealChars * 2, true, false);
                GameLoop.pendingScreen = 12;
            }
            GameLoop.loadedScreen = 13;
        } else if (GameLoop.screenId == 20) {
            drawShimmerBox(graphics, offsetX, offsetY, shakeX, shakeY, 2, nightColors[paletteIndex][0],
                    nightColors[paletteIndex][1]);
            switch (presentationStyle) {
                case 0:
                    if (buttonX > 15 && buttonX <= 20) {
                        // Frames 16 to 20 grow alphaA by 86 per frame (86, 172, … 430) while
                        // alphaB stays at 82. These two values fill the slots of drawSpriteScaled
                        // that screen 21 fills with its scale factors.
                        alphaA = (buttonX - 15) * 86;
                        alphaB = 82;
                        break;
                    }
                    if (buttonX > 20) {
                        int oldA = alphaA;
                        int oldB = alphaB;
                        if (alphaA != alphaB) {
                            // After frame 20 the two values swap and move toward each other by a
                            // fifth of their gap each frame, so they converge while oscillating.
                            // For example, A=430 and B=82 give step 69, so A=151 and B=361; the
                            // next step is -42, giving A=319 and B=193. At frame 32 both are
                            // forced to 255, but only if they are still unequal.
                            int step = (alphaA - alphaB) / 5;
                            alphaA = oldB + step;
                            alphaB = oldA - step;
                            if (buttonX == 32) {
                                alphaB = 255;
                                alphaA = 255;
                            }
                        }
                    }
                    break;
                case 1:
                    if (buttonX > 10 && alphaA < 255) {
                        // This eases alphaA toward 255 by a quarter of the remaining gap plus 1.
                        // From 0 it goes 64, 112, …. The +1 keeps it moving when the gap is under
                        // 4, and it never passes 255.
                        alphaA += (255 - alphaA) / 4 + 1;
                    }
                    alphaB = alphaA;
                    break;
                case 2:
                    // This is a triangle wave with a 40-frame period. alphaA rises from 215 to 253
                    // over 20 frames, then falls from 255 to 217.
                    if (GameLoop.frameTick % 40 < 20) {
                        alphaA = 215 + GameLoop.frameTick % 20 * 2;
                    } else {
                        alphaA = 255 - GameLoop.frameTick % 20 * 2;
                    }
                    alphaB = alphaA;
                    break;
                case 3:
                    // Style 3 moves the sprite by copying iconX, which grows by 2 every frame, so
                    // the movement speeds up.
                    menuY = iconX;
                    break;
                default:
                    break;
            }
            // iconX acts as a speed. buttonHeight drops by 2, 4, 6, … per frame while menuX is 0
            // (slide in) or 2 (slide out). State 1 holds until frame 42, then iconX is reset so
            // the slide-out starts from rest.
            iconX += 2;
            if (menuX == 0 || menuX == 2) {
                buttonHeight -= iconX;
            }
            if (menuX == 0 && buttonHeight < 0) {
                buttonHeight = 0;
                menuX = 1;
            }
            if (menuX == 1 && buttonX > 42) {
                menuX = 2;
                iconX = 0;
            }
            if (menuY == 256 && menuWidth == 256) {
                FrameRenderer.drawSprite(textIds[category], menuY, menuWidth, 0, 0);
            } else {
                FrameRenderer.drawSpriteScaled(textIds[category], menuY, menuWidth, alphaA, alphaB, 255, 0);
            }
            // buttonHeight is a horizontal offset here. The title and subtitle move in opposite
            // directions and meet at x=160 when it is 0.
            FrameRenderer.drawText(graphics, 3, titleText, 160 + buttonHeight, 24, 0, 3, -1);
            FrameRenderer.drawText(graphics, 3, subtitleText, 160 - buttonHeight, 216, 0, 3, -1);
            // buttonX counts the frames of this screen. Every threshold above (10, 15, 20, 32, 42)
            // is measured in calls to render.
            buttonX++;
            GameLoop.pendingScreen = 9;
            GameLoop.loadedScreen = 13;
        } else if (GameLoop.screenId == 21) {
            drawBackground(graphics, 0, 13);
            // The gap scales with box height: 20 px at the full 240.
            int arrowGap = shakeY * 20 / 240;
            drawPanel(graphics, offsetX, offsetY, shakeX, shakeY, arrowGap);
            int partsX;
            int partsY;
            int partsMode;
            int partsScale;
            boolean partsBlink;
            // selectedIndex is compared before its increment but used in the blend after it. The
            // last fade frame therefore blends fully to 3355443 at icon alpha 0. With maxSpeed 0
            // the test fails and no division happens.
            if (selectedIndex++ < maxSpeed) {
                int topColor = FrameRenderer.blendColor(nightColors[paletteIndex][0], 3355443,
                        255 * selectedIndex / maxSpeed);
                int bottomColor = FrameRenderer.blendColor(nightColors[paletteIndex][1], 3355443,
                        255 * selectedIndex / maxSpeed);
                drawShimmerBox(graphics, offsetX, offsetY, shakeX, shakeY, 2, topColor, bottomColor);
                // The icon is at scale 256 when the box is 240 tall, and the arrows when it is 120
                // tall.
                int iconScale = shakeY * 256 / 240;
                FrameRenderer.drawSpriteScaled(textIds[category], offsetX + (shakeX >> 1), offsetY + (shakeY >> 1),
                        iconScale, iconScale, 256 - 256 * selectedIndex / maxSpeed, 0);
                int arrowScale = shakeY * 256 / 120;
                FrameRenderer.drawSpriteScaled(44, offsetX + (shakeX >> 1), offsetY - arrowGap, arrowScale, arrowScale,
                        256, 0);
                FrameRenderer.drawSpriteScaled(45, offsetX + (shakeX >> 1), offsetY + shakeY + arrowGap, arrowScale,
                        arrowScale, 256, 0);
                // The parts slide toward endingTicks + 12 as shadowOffset eases to 0 below.
                partsX = endingTicks - shadowOffset + 12;
                partsY = 240;
                partsMode = 0;
                partsScale = arrowScale;
                partsBlink = false;
            } else {
                // After the fade the box is a flat 3355443 and the text reveals one character per
                // frame.
                graphics.setColor(3355443);
                graphics.fillRect(offsetX, offsetY, shakeX, shakeY);
                FrameRenderer.drawTextBlock(graphics, labelLayout, labels, null, offsetX + 16, offsetY + 16,
                        shakeX - 32, 0, 2, 16, 20, revealChars++, false, true);
                FrameRenderer.drawSprite(44, offsetX + (shakeX >> 1), offsetY - arrowGap, 0, 0);
                FrameRenderer.drawSprite(45, offsetX + (shakeX >> 1), offsetY + shakeY + arrowGap, 0, 0);
                partsX = endingTicks + 12;
                partsY = 240;
                partsMode = 0;
                partsScale = 256;
                if (revealChars < labels[0].length() && !GameLoop.fadeOutActive) {
                    partsBlink = true;
                } else {
                    partsBlink = false;
                }
            }
            drawSpriteParts(partsX, partsY, partsMode, partsScale, partsBlink);
            if (shadowOffset > 0) {
                // Easing by a quarter plus 1 always reaches 0 and never goes below it.
                shadowOffset -= shadowOffset / 4 + 1;
            }
            if (shakeAmount > 0) {
                // The box closes in by shrink on every side, with 1 px less at the top. It moves
                // by shakeAmount/6 + 1 per frame: an amount of 30 gives steps of 6, then 5, and so
                // on.
                int shrink = shakeAmount / 6 + 1;
                offsetX += shrink;
                offsetY += shrink - 1;
                shakeX -= shrink * 2;
                shakeY -= shrink * 2;
                shakeAmount -= shrink;
            }
            GameLoop.pendingScreen = -1;
            // This is true one frame after the fade ends, so the soft key appears only once the
            // text box is showing.
            if (selectedIndex > maxSpeed) {
                if (!isTouchMode) {
                    GameLoop.pendingScreen = 12;
                } else {
                    GameLoop.pendingScreen = 9;
                }
            }
            GameLoop.loadedScreen = 13;
        } else if (GameLoop.screenId != 33 && GameLoop.screenId != 34) {
            if (GameLoop.screenId == 30) {
                if (exitCode > 0) {
                    // This is an ease-in-out toward 0. The step grows from 1 near 320 to 54 at
                    // 160, then shrinks again. x/3 + 1 never exceeds x, so exitCode reaches 0
                    // without going negative.
                    if (exitCode > 160) {
                        exitCode -= (320 - exitCode) / 3 + 1;
                    } else {
                        exitCode -= exitCode / 3 + 1;
                    }
                    // On screen 30 the incoming background enters from the right as the current
                    // one moves out left.
                    drawBackground(graphics, 320 - exitCode, 162);
                } else {
                    exitCode = 0;
                }
                drawBackground(graphics, -exitCode, 16);
                graphics.setColor(0);
                // This covers the 20 px to the right of the 320-px area: black down to y=223 and a
                // second colour for the last 17 rows.
                graphics.fillRect(320, 0, 20, 223);
                graphics.setColor(5308431);
                graphics.fillRect(320, 223, 20, 17);
                drawSpriteParts(160 - exitCode, 216, 1, 256, GameLoop.screenFrames < labels[0].length());
                FrameRenderer.drawTextBlock(graphics, labelLayout, labels, null, 160, 30, 240, 0, 2, 16, 3,
                        GameLoop.screenFrames, true, false);
                if (isTouchMode) {
                    GameLoop.pendingScreen = 9;
                    GameLoop.loadedScreen = 13;
                } else {
                    GameLoop.pendingScreen = 12;
                    GameLoop.loadedScreen = 13;
                }
            } else if (GameLoop.screenId == 31) {
                if (exitCode > 0) {
                    if (exitCode > 160) {
                        exitCode -= (320 - exitCode) / 3 + 1;
                    } else {
                        exitCode -= exitCode / 3 + 1;
                    }
                    drawBackground(graphics, exitCode - 320, 16);
                    drawSpriteParts(exitCode - 320 + 160, 216, 1, 256, false);
                } else {
                    exitCode = 0;
                }
                graphics.setColor(0);
                graphics.fillRect(320, 0, 20, 223);
                graphics.setColor(5308431);
                graphics.fillRect(320, 223, 20, 17);
                drawShimmerBox(graphics, exitCode, 0, 320, 240, 2, resultTopColor, resultBottomColor);
                if (gameMode2 == 0) {
                    if (killCount != 0 && killCount != 1) {
                        if (rowY > -1) {
                            FrameRenderer.drawSprite(163 + rowY, exitCode + 160, resultY, 0, 0);
                        } else {
                            FrameRenderer.drawText(graphics, 2, GameLoop.commonStrings[5], exitCode + 160, resultY, 0,
                                    3, -1);
                        }
                    } else {
                        FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[9], exitCode + 160, resultY - 1, 0,
                                65, -1);
                        FrameRenderer.drawText(graphics, 1, String.valueOf(attackValues[currentIndex]), exitCode + 160,
                                resultY + 4, 0, 17, -1);
                    }
                } else if (killCount > 1) {
                    for (int entry = 0; entry < entryCount; entry++) {
                        // Entries are spread evenly at 320/(n+1) intervals. Three entries sit at x
                        // = 80, 160 and 240.
                        FrameRenderer.drawSprite(166 + placementOrder[entry],
                                exitCode + 320 / (entryCount + 1) * (entry + 1), resultY, 0, 0);
                    }
                }
                drawBackground(graphics, exitCode, 96);
                if (GameLoop.screenId == 31 && animStep > 0) {
                    drawPanelFrame(graphics, 40, 30, gaugeWidth, barHeight);
                    if (animStep == 6) {
                        drawStatRow(graphics, 60, 30 + (FrameRenderer.fontGaps[0] << 1), 260,
                                210 - (FrameRenderer.fontGaps[0] << 1), gameMode2, accent, cycleCount);
                    }
                }
                if (killCount == 4) {
                    int boxHeight = 120 + (FrameRenderer.fontGaps[1] << 1);
                    int boxTop = 120 - (boxHeight >> 1);
                    // The box opens over 6 frames: at counter 3 it is 157 px wide and half its
                    // height. Contents appear only at full size.
                    if (counter < 6) {
                        drawPanelFrame(graphics, 3, boxTop, 314 * counter / 6, boxHeight * counter / 6);
                    } else {
                        drawPanelFrame(graphics, 3, boxTop, 314, boxHeight);
                        // Values 0 to 7 pick sprites 186 to 193, while 8 and 9 pick 163 and 165,
                        // centred by frame 163's height. The item name comes from 51 +
                        // spareCounterB.
                        if (ModeScreen.spareCounterB < 8) {
                            FrameRenderer.drawSprite(186 + ModeScreen.spareCounterB, 160,
                                    120 + FrameRenderer.fontHeights[0], 0, 0);
                        } else if (ModeScreen.spareCounterB == 8) {
                            FrameRenderer.drawSprite(163, 160,
                                    120 + FrameRenderer.fontHeights[0] - (FrameRenderer.frameData[163][4] >> 1), 0, 0);
                        } else if (ModeScreen.spareCounterB == 9) {
                            FrameRenderer.drawSprite(165, 160,
                                    120 + FrameRenderer.fontHeights[0] - (FrameRenderer.frameData[163][4] >> 1), 0, 0);
                        }
                        FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[122], 160,
                                80 + FrameRenderer.fontHeights[0] / 2 - 10, 0, 3, -1);
                        FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[123], 160,
                                120 + FrameRenderer.fontHeights[0] / 2 * 3, 2, 3, -1);
                        FrameRenderer.drawText(graphics, 0, GameLoop.itemNames[51 + ModeScreen.spareCounterB], 160,
                                120 + FrameRenderer.fontHeights[0] / 2 * 5, 2, 3, -1);
                    }
                }
                if (killCount == 6) {
                    int boxHeight = 80 + (FrameRenderer.fontGaps[1] << 1);
                    int boxTop = 120 - (boxHeight >> 1);
                    if (counter < 6) {
                        drawPanelFrame(graphics, 3, boxTop, 314 * counter / 6, boxHeight * counter / 6);
                    } else {
                        drawPanelFrame(graphics, 3, boxTop, 314, boxHeight + 4);
                        FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[122], 160,
                                80 + FrameRenderer.fontHeights[0] / 2 - 10, 0, 3, -1);
                        FrameRenderer.drawTextBlock(graphics, iconSprites, GameLoop.commonStrings, null, 160, 120, 240,
                                0, 2, 16, 3, -1, false, true);
                    }
                }
                // The soft key waits until the result box is fully open.
                if ((killCount == 5 || killCount == 4 || killCount == 6) && counter >= 6) {
                    GameLoop.pendingScreen = 9;
                }
                GameLoop.loadedScreen = 13;
            } else if (GameLoop.screenId != 50 && GameLoop.screenId != 51) {
                if (GameLoop.screenId == 17) {
                    ModeScreen.drawLayers(graphics, 17);
                    // The wheel origin is shifted by entries 5 and 6 of frameData[55], so the
                    // point tables line up with sprite 55 drawn at (160, 113).
                    int wheelX = 160 - FrameRenderer.frameData[55][5];
                    int wheelY = 113 - FrameRenderer.frameData[55][6];
                    // Each segment is a triangle from the hub to two neighbouring rim points. The
                    // modulo closes the wheel by joining the last rim point back to the first.
                    for (int segment = 0; segment < frameOrder.length; segment++) {
                        // enemyAlive picks column 0 or 1 of colorPairs, so its entries must be 0
                        // or 1.
                        graphics.setColor(colorPairs[segment][enemyAlive[segment]]);
                        // The highlight is solid while blinkOn is set, and otherwise shows every
                        // other frame.
                        if (segment == screenSlots[0] && (blinkOn || !blinkOn && GameLoop.frameTick % 2 == 0)) {
                            graphics.setColor(15396420);
                        }
                        graphics.fillTriangle(wheelX + hudPositions[0], wheelY + hudPositions[1],
                                wheelX + frameOrder[segment][0], wheelY + frameOrder[segment][1],
                                wheelX + frameOrder[(segment + 1) % frameOrder.length][0],
                                wheelY + frameOrder[(segment + 1) % frameOrder.length][1]);
                    }
                    FrameRenderer.drawSprite(55, 160, 113, 0, 0);
                    drawPanelFrame(graphics, 6, 7, 307, 24);
                    FrameRenderer.drawText(graphics, 0, names[difficulty] + GameLoop.commonStrings[16], 11, 19, 2, 6,
                            -1);
                    drawPanelFrame(graphics, 13, 195, 294, 24);
                    FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[94 + screenSlots[0]], 26, 208, 0, 6, -1);
                    drawSpriteParts(320 - FrameRenderer.frameData[172][3], 240, 0, 256, false);
                    GameLoop.pendingScreen = 9;
                    GameLoop.loadedScreen = 13;
                } else if (GameLoop.screenId == 24) {
                    drawShimmerBox(graphics, 0, 0, 320, 240, 2, nightColors[paletteIndex][0],
                            nightColors[paletteIndex][1]);
                    if (category == 6) {
                        for (int spot = 0; spot < bonusPositions.length; spot++) {
                            // extras[1] is overwritten for each spot, so drawUnitSlot sees that
                            // spot's pixelXs value.
                            extras[1] = pixelXs[spot];
                            drawUnitSlot(graphics, 1, 1, bonusPositions[spot][0], bonusPositions[spot][1], false);
                            if (!pausedFlag) {
                                drawPanelFrame(graphics, bonusPositions[spot][0] - (ModeScreen.cellSize >> 1),
                                        bonusPositions[spot][1] + 20 - (FrameRenderer.fontGaps[1] >> 1),
                                        ModeScreen.cellSize, FrameRenderer.fontGaps[1]);
                                FrameRenderer.drawText(graphics, 1, String.valueOf(bulletDamage[spot]),
                                        bonusPositions[spot][0], bonusPositions[spot][1] + 20, 0, 3, -1);
                            }
                        }
                        if (!pausedFlag) {
                            long remainingMs;
                            // The clock counts down a 5-second window from lastTick, with
                            // elapsedOffset added back. A leading "0" pads the seconds, so 3456 ms
                            // left shows "03:45", and anything at or below 0 shows "00:00".
                            String seconds = (remainingMs = 5000L - (System.currentTimeMillis() - lastTick)
                                    + elapsedOffset) > 0L ? "0" + remainingMs / 1000L : "00";
                            int hundredths;
                            String fraction = (hundredths = (int) (remainingMs > 0L ? remainingMs % 1000L / 10L : 0L))
                                    < 10 ? "0" + hundredths : String.valueOf(hundredths);
                            String clock = seconds + ":" + fraction;
                            // Each character is drawn on its own fixed-width cell, starting two
                            // cells left of centre, so digits keep their places as values change.
                            int digitWidth = FrameRenderer.stringWidth(1, "0", 0);
                            drawPanelFrame(graphics, 80, 220, 160, FrameRenderer.fontHeights[1]);
                            for (int pos = 0; pos < clock.length(); pos++) {
                                FrameRenderer.drawText(graphics, 1, clock.substring(pos, pos + 1),
                                        160 - digitWidth * 2 + digitWidth * pos,
                                        220 + (FrameRenderer.fontHeights[1] >> 1), 0, 3, -1);
                            }
                        }
                    } else {
                        for (int entry = 0; entry < entryCount; entry++) {
                            drawUnitSlot(graphics, 0, entry, 320 / (entryCount + 1) * (entry + 1), 120, false);
                            graphics.setColor(16711680);
                            // Ammo pips are 13-px circles 20 px apart, starting 20 px left of the
                            // entry centre.
                            for (int ammo = 0; ammo < ammoCounts2[entry]; ammo++) {
                                graphics.fillRoundRect(320 / (entryCount + 1) * (entry + 1) + 20 * ammo - 20,
                                        120 + cardOffsetY, 13, 13, 13, 13);
                            }
                        }
                        if (!pausedFlag) {
                            drawPanelFrame(graphics, 13, 10, 294, FrameRenderer.fontHeights[0]);
                            FrameRenderer.drawText(graphics, 0, names[fireRate] + " " + GameLoop.commonStrings[106],
                                    160, 10 + (FrameRenderer.fontHeights[0] >> 1), 2, 3, -1);
                        }
                        // The winner is the first entry whose optionFlags entry is false. It falls
                        // back to entry 0 if every flag is set.
                        if (activePlayers <= 1) {
                            drawPanelFrame(graphics, 13, 10, 294, FrameRenderer.fontHeights[0]);
                            int winner = 0;
                            for (int entry = 0; entry < entryCount; entry++) {
                                if (!optionFlags[entry]) {
                                    winner = entry;
                                    break;
                                }
                            }
                            FrameRenderer.drawText(graphics, 0, names[winner] + GameLoop.commonStrings[91], 160,
                                    10 + (FrameRenderer.fontHeights[0] >> 1), 2, 3, -1);
                        }
                    }
                    if (!pausedFlag) {
                        if (category == 6) {
                            if (GameLoop.frameTick % 3 == 0) {
                                // The marker steps every 3 frames over the bonus spots. Over
                                // entries it steps every 4 frames and skips entries whose
                                // optionFlags entry is set.
                                activeSlot = (activeSlot + 1) % bonusPositions.length;
                            }
                            FrameRenderer.drawSprite(61, bonusPositions[activeSlot][0], bonusPositions[activeSlot][1],
                                    0, 0);
                        } else {
                            if (GameLoop.frameTick % 4 == 0) {
                                activeSlot = (activeSlot + 1) % entryCount;
                                while (optionFlags[activeSlot]) {
                                    activeSlot = (activeSlot + 1) % entryCount;
                                }
                            }
                            FrameRenderer.drawSprite(61, 320 / (entryCount + 1) * (activeSlot + 1), 120, 0, 0);
                        }
                        GameLoop.pendingScreen = 9;
                        GameLoop.loadedScreen = 13;
                    } else {
                        int targetX;
                        int targetY;
                        if (category == 6) {
                            targetX = bonusPositions[activeSlot][0];
                            targetY = bonusPositions[activeSlot][1];
                        } else {
                            targetX = 320 / (entryCount + 1) * (activeSlot + 1);
                            targetY = 120;
                        }
                        // Once paused, countdown drives the sequence. Below 5 the marker zooms,
                        // with scale 256 + 1000/countdown (1256 at 1, 506 at 4). At 5 there is one
                        // full white frame. After that the result sprites show, with sprite 58
                        // dropping (countdown - 2)/2 px, for example 4 px at countdown 10.
                        if (countdown < 5) {
                            FrameRenderer.drawSpriteScaled(59, targetX, targetY, 256 + 1000 / countdown,
                                    256 + 1000 / countdown, 255, 0);
                        } else if (countdown == 5) {
                            graphics.setColor(16777215);
                            graphics.fillRect(0, 0, 320, 240);
                        } else {
                            FrameRenderer.drawSprite(57, targetX, targetY, 0, 0);
                            if (GameLoop.frameTick % 30 < 20) {
                                FrameRenderer.drawSprite(60, targetX, targetY, 0, 0);
                            }
                            int drop = 0;
                            if (countdown > 2) {
                                drop = 0 + (countdown - 2 >> 1);
                            }
                            FrameRenderer.drawSprite(58, targetX, targetY + drop, 0, 0);
                            if (category == 6) {
                                // The damage text rises by half the countdown.
                                FrameRenderer.drawText(graphics, 2, String.valueOf(bulletDamage[activeSlot]), targetX,
                                        targetY - 15 - (countdown >> 1), 0, 3, -1);
                            }
                        }
                        GameLoop.pendingScreen = -1;
                        GameLoop.loadedScreen = 13;
                    }
                } else if (GameLoop.screenId == 27) {
                    drawShimmerBox(graphics, 0, 0, 320, 240, 2, nightColors[paletteIndex][0],
                            nightColors[paletteIndex][1]);
                    drawPanelFrame(graphics, 10, headerY, 300, headerH);
                    FrameRenderer.drawSprite(184, 270, 40, 0, 0);
                    animTimer++;
                    FrameRenderer.drawTextBlock(graphics, labelLayout, labels, null, fontX, fontY, textWidth, 0,
                            textHeight, frameH, 3, animTimer * 2, false, false);
                    for (int entry = 0; entry < entryCount; entry++) {
                        drawUnitSlot(graphics, 0, entry, 320 / (entryCount + 1) * (entry + 1), cardRowY, true);
                    }
                    // With bestIndex 0 the pointer sits over the selected slot. Otherwise the
                    // screen shows -chargeLevel over selectedSlot and +chargeLevel over the
                    // fireRate slot.
                    if (bestIndex == 0) {
                        FrameRenderer.drawSprite(61, 320 / (entryCount + 1) * (selectedSlot + 1), 100, 0, 0);
                    } else {
                        FrameRenderer.drawText(graphics, 1, "-" + chargeLevel,
                                320 / (entryCount + 1) * (selectedSlot + 1), 105 - (scoreHeight >> 1), 0, 3, -1);
                        FrameRenderer.drawText(graphics, 1, "+" + chargeLevel, 320 / (entryCount + 1) * (fireRate + 1),
                                105 - (scoreHeight >> 1), 0, 3, -1);
                    }
                    GameLoop.pendingScreen = bestIndex == 0 ? 9 : -1;
                    GameLoop.loadedScreen = 13;
                } else if (GameLoop.screenId != 19) {
                    int raised = 0;
                    // raised is set once highScore reaches the category's COUNTS entry. The
                    // header, timer ring and bottom row then follow the first card's slide offset,
                    // trailPoints[0].
                    if (highScore >= COUNTS[category]) {
                        raised = 1;
                    }
                    System.currentTimeMillis();
                    drawBackground(graphics, 0, 162);
                    drawPanelFrame(graphics, 10, headerY + (raised != 0 ? trailPoints[0] : 0), 300, headerH);
                    if (FrameRenderer.loadedFonts[0] != null) {
                        short textStyle;
                        // textStyle -1 skips the header text. Otherwise the value is ORed into the
                        // alignment 3 as style bits: 0 is plain, 256 and 512 are alternate styles.
                        // Screen 1 cycles through tileIndexA, one entry per frame.
                        if (GameLoop.screenId == 1) {
                            textStyle = tileIndexA[GameLoop.frameTick % tileIndexA.length];
                        } else if (GameLoop.screenId != 2 && GameLoop.screenId != 11) {
                            if (GameLoop.screenFrames > 1 && GameLoop.screenId != 28 && GameLoop.screenId != 29) {
                                if (GameLoop.screenFrames != 2
                                        && (GameLoop.screenId == GameLoop.nextScreenId || GameLoop.screenId == 2)) {
                                    if (GameLoop.screenId != 3 && GameLoop.screenId != 2) {
                                        textStyle = 0;
                                    } else {
                                        textStyle = 512;
                                    }
                                } else {
                                    textStyle = 256;
                                }
                            } else {
                                textStyle = -1;
                            }
                        } else {
                            textStyle = 0;
                        }
                        if (textStyle >= 0) {
                            FrameRenderer.drawTextBlock(graphics, labelLayout, labels, null, fontX, fontY, textWidth,
                                    0, textHeight, frameH, 3 | textStyle, -1, false, false);
                        }
                    }
                    if (enabledFlags[category][0] == 1) {
                        if (flagTable[category] == 1) {
                            // If flagTable is 1, the ring shows the current slot's own time left
                            // (bulletTimes minus elapsed) against enemyTimes. Otherwise only
                            // screens 2 and 11 show a category-wide limit.
                            drawTimerRing(graphics, "", 270, 40 + (raised != 0 ? trailPoints[0] : 0), 1653618, 4621287,
                                    (int) (bulletTimes[currentSlot] - elapsed), (int) enemyTimes[currentSlot]);
                        } else if (GameLoop.screenId == 2 || GameLoop.screenId == 11) {
                            String timerText;
                            // Category 4 shows countValue in the ring instead of seconds, though
                            // the ring still drains with time.
                            if (category == 4) {
                                timerText = String.valueOf(countValue);
                            } else {
                                // Whole seconds are truncated: 36000 - 1500 ms shows 34.
                                timerText = String.valueOf((timeLimits[category] - elapsed) / 1000L);
                            }
                            drawTimerRing(graphics, timerText, 270, 40, 1653618, 4621287,
                                    (int) (timeLimits[category] - elapsed), timeLimits[category]);
                        }
                    }
                    if (GameLoop.screenId == 13) {
                        // After frame 4 the text shows on 4 frames out of every 6.
                        if (GameLoop.frameTick > 4 && GameLoop.frameTick % 6 > 1) {
                            if (enabledFlags[category][0] == 1 && flagTable[category] == 1) {
                                FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[fastMode ? 2 : 3],
                                        160 - (coinInset * 3 >> 1), headerY + (headerH >> 1), 4, 3, -1);
                            } else {
                                FrameRenderer.drawText(graphics, 2, GameLoop.commonStrings[fastMode ? 2 : 3], 160,
                                        headerY + (headerH >> 1), 4, 3, -1);
                            }
                        }
                    } else if (GameLoop.screenId == 28 || GameLoop.screenId == 29) {
                        animTimer++;
                        if (reveal == 0) {
                            FrameRenderer.drawSprite(184, 270, 40, 0, 0);
                            FrameRenderer.drawTextBlock(graphics, labelLayout, labels, null, fontX, fontY, textWidth,
                                    0, textHeight, frameH, 3, animTimer * 2, false, false);
                        } else {
                            // The vertical scale loses 26 per frame: 48 at frame 8, 22 at frame 9,
                            // and negative at frame 10.
                            FrameRenderer.drawSpriteScaled(184, 270, 40, 256, 256 - animTimer * 26, 255, 0);
                        }
                    }
                    if (category == 4 || category == 10) {
                        int boardX = 202 - trailPoints[0];
                        int boardY = barTop0;
                        // Four card rows tall, minus the gap after the last row.
                        int boardHeight = (barSize + gridTop) * 4 - gridTop;
                        graphics.setColor(0);
                        graphics.drawRect(boardX + 1, boardY + 1, 105, boardHeight - 1);
                        for (int band = 0; band < 10; band++) {
                            // Ten horizontal bands, each 3 steps darker in red and green than the
                            // one above, with blue held at 215.
                            graphics.setColor(180 - band * 3, 180 - band * 3, 215);
                            graphics.fillRect(boardX, boardY + boardHeight * band / 10, 106, boardHeight / 10 + 1);
                        }
                        if (GameLoop.screenId == 11) {
                            // The trail shows a share of tileGrid segments equal to elapsed over
                            // the time limit: 20 segments at 18000 of 36000 ms shows 10. Screen 13
                            // shows them all and screen 1 hides them. Any other screen keeps the
                            // previous trailX and drawTrail.
                            trailX = (int) (tileGrid[highScore].length * elapsed / timeLimits[category]);
                            drawTrail = true;
                        } else if (GameLoop.screenId == 13) {
                            trailX = tileGrid[highScore].length;
                        } else if (GameLoop.screenId == 1) {
                            trailX = 0;
                            drawTrail = false;
                        }
                        if (drawTrail) {
                            for (int seg = 0; seg < trailX; seg++) {
                                // tileGrid coordinates are percentages of the board, so a value of
                                // 50 maps to 53 px across the 106-px width.
                                int x1 = boardX + tileGrid[highScore][seg][0] * 106 / 100;
                                int y1 = boardY + tileGrid[highScore][seg][1] * boardHeight / 100;
                                int x2 = boardX + tileGrid[highScore][seg][2] * 106 / 100;
                                int y2 = boardY + tileGrid[highScore][seg][3] * boardHeight / 100;
                                graphics.setColor(0);
                                // The black copy offset by 1 px is drawn first, so it acts as a
                                // shadow under the white line.
                                graphics.drawLine(x1 + 1, y1 + 1, x2 + 1, y2 + 1);
                                graphics.setColor(16777215);
                                graphics.drawLine(x1, y1, x2, y2);
                            }
                        }
                        graphics.setColor(16777215);
                        graphics.drawRect(boardX, boardY, 105, boardHeight - 1);
                        graphics.drawRect(boardX + 1, boardY + 1, 103, boardHeight - 3);
                    }
                    if (GameLoop.screenId != 22) {
                        // Cards slide in a stagger: slot n starts moving once screenFrames passes
                        // n*4. Screen 2 halves each offset toward 0 to slide cards in. Screens 1
                        // and 23 double a negative offset to slide them out. A 0 offset is first
                        // set to -1 because doubling 0 would leave it at 0. The run -1, -2, … -512
                        // stops once the offset is at or below -320.
                        int slotY = barTop0;
                        for (int slot = 0; slot < 4; slot++) {
                            if ((GameLoop.screenId == 2 || GameLoop.screenId == 1 || GameLoop.screenId == 23)
                                    && GameLoop.screenFrames > slot * 4) {
                                if (GameLoop.screenId == 2) {
                                    for (int step = 0; step < 1; step++) {
                                        trailPoints[slot] /= 2;
                                    }
                                } else if (highScore > 0 || currentSlot > 0) {
                                    if (trailPoints[slot] == 0) {
                                        trailPoints[slot] = -1;
                                    } else if (trailPoints[slot] > -320) {
                                        for (int step = 0; step < 1; step++) {
                                            trailPoints[slot] <<= 1;
                                        }
                                    }
                                }
                            }
                            short slotStyle = 256;
                            boolean selected = false;
                            if (category != 7 && category != 13) {
                                if (GameLoop.screenId == 12) {
                                    if (currentSlot2 == slot) {
                                        slotStyle = tileIndexB[GameLoop.frameTick % tileIndexB.length];
                                    }
                                    selected = true;
                                } else if (GameLoop.screenId == 13) {
                                    if (rowFlags[slot] == 0) {
                                        slotStyle = 0;
                                        selected = true;
                                    }
                                    // On screen 13, cards with rowFlags 0 count as selected. The
                                    // current slot gets style 512: steady when it is not selected,
                                    // and every other frame when it is.
                                    if (currentSlot2 == slot && (!selected || selected && GameLoop.frameTick % 2 == 0)) {
                                        slotStyle = 512;
                                    }
                                } else {
                                    slotStyle = currentSlot2 == slot ? (short) 512 : (short) 0;
                                    selected = currentSlot2 == slot;
                                }
                            } else {
                                slotStyle = currentSlot2 == slot ? (short) 512 : (short) 0;
                                selected = currentSlot2 == slot;
                            }
                            int rowTop = slotY;
                            // For categories 7 and 13 on these screens, a card's row comes from
                            // rowFlags[slot] instead of its slot order, and its label is always
                            // drawn in the normal style.
                            if ((category == 7 || category == 13) && (GameLoop.screenId == 13 || GameLoop.screenId == 5
                                    || GameLoop.screenId == 1 || GameLoop.screenId == 29)) {
                                rowTop = barTop0 + rowFlags[slot] * (barSize + gridTop);
                                slotStyle = 0;
                            }
                            // These four arrays receive each card's left edge, top, right edge
                            // (left + 198) and bottom (top + barSize), whatever their names say.
                            // They are filled even on screens 25 and 26, where no card is drawn.
                            ammoCounts[slot] = trailPoints[slot];
                            ammoMaxima[slot] = rowTop;
                            slotRight[slot] = trailPoints[slot] + 198;
                            slotBottom[slot] = rowTop + barSize;
                            if (GameLoop.screenId != 26 && GameLoop.screenId != 25) {
                                drawCardSlot(graphics, trailPoints[slot], rowTop, slot, selected);
                                if (slotStyle >= 0) {
                                    // The label column is bestScore + rowFlags[slot] + 1, so
                                    // rowFlags shifts which label a card shows.
                                    FrameRenderer.drawText(graphics, 0,
                                            GameLoop.slotLabels[screenSlots[bufferOffsetX]][bestScore + rowFlags[slot] + 1],
                                            barSize + trailPoints[slot] + 2, rowTop + (barSize + gridTop >> 1), 1,
                                            6 | slotStyle, -1);
                                }
                                // slotY only advances for drawn cards. On screens 25 and 26 every
                                // stored rectangle therefore starts at barTop0 unless rowFlags
                                // moves it.
                                slotY += barSize + gridTop;
                            }
                        }
                    }
                    int bottomY = 210 - (raised != 0 ? trailPoints[0] : 0);
                    if (category == 0) {
                        bottomY -= 15;
                        graphics.setColor(3568599);
                        graphics.fillRect(9, bottomY, 182, 15);
                        // Ten 18-px cells start at x=10. Cell k spans 10+18k to 28+18k, and the
                        // first progressCounts[currentSlot] cells are lit.
                        for (int cell = 0; cell < 10; cell++) {
                            graphics.setColor(3568599);
                            graphics.fillRect(10 + cell * 18, bottomY, 18, 15);
                            graphics.setColor(cell < progressCounts[currentSlot] ? 6724095 : 794956);
                            graphics.fillRect(11 + cell * 18, bottomY + 2, 16, 11);
                        }
                        drawGradientBar(graphics, 9, bottomY - 2, 182, 2, 3568599, 794956, 0);
                        drawGradientBar(graphics, 9, bottomY + 15, 182, 2, 794956, 3568599, 1);
                        // Marker x = threshold*18 + 1 is the centre of the threshold-th cell.
                        // priceTable[0] holds 5, 7 and 9, giving x = 91, 127 and 163.
                        FrameRenderer.drawSprite(169, priceTable[category][0] * 18 + 1, bottomY - 3, 0, 0);
                        FrameRenderer.drawSprite(170, priceTable[category][1] * 18 + 1, bottomY - 3, 0, 0);
                        FrameRenderer.drawSprite(171, priceTable[category][2] * 18 + 1, bottomY - 3, 0, 0);
                    } else if (category != 3 && category != 9) {
                        if (category == 8) {
                            drawPanelFrame(graphics, 13, 195, 186, 24);
                            FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[94 + screenSlots[0]], 26, 208, 0,
                                    6, -1);
                        } else if (category == 1) {
                            // Shift binds looser than minus, so this is (320 - width) / 2, which
                            // centres sprite 51.
                            int scaleX = 320 - FrameRenderer.frameData[51][3] >> 1;
                            FrameRenderer.drawSprite(51, scaleX, bottomY, 0, 0);
                            int dim = 0;
                            // dim starts at 0 and is reset to 0 only for marks up to the slot's
                            // stage rank. Later marks keep the 256 left by the previous pass, so
                            // they draw dimmed. The first mark is never dimmed.
                            for (int mark = 0; mark < levelScores[category].length; mark++) {
                                if (currentSlot > -1 && mark <= stageRanks[currentSlot]) {
                                    dim = 0;
                                }
                                FrameRenderer.drawText(graphics, 0, String.valueOf(levelScores[category][mark]),
                                        scaleX + offsetTable[mark], bottomY, 1, 3 | dim, -1);
                                dim = 256;
                            }
                            if (GameLoop.screenId == 11 && stageRanks[currentSlot] > 0) {
                                FrameRenderer.drawText(graphics, 1, "0 - " + GameLoop.commonStrings[107], 160, 239, 0,
                                        65, -1);
                            }
                        } else if (category == 2) {
                            drawPanelFrame(graphics, 13, 195, 186, 24);
                            FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[94 + screenSlots[0]], 26, 208, 0,
                                    6, -1);
                            if (hasHit) {
                                FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[108] + " - " + bulletCount,
                                        160, 239, 0, 65, -1);
                            }
                            if (GameLoop.screenId == 25) {
                                if (bossAnimPhase == 1) {
                                    ReelRenderer.render(graphics);
                                    FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[109], 160,
                                            headerY + (headerH >> 1), 0, 3, -1);
                                } else if (bossAnimPhase == 2) {
                                    FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[109], 160,
                                            headerY + (headerH >> 1), 0, 3, -1);
                                    drawPanelFrame(graphics, -16, 90, 346, 60);
                                    FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[110] + " ", 16, 110, 2,
                                            6, -1);
                                    FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[111] + " ", 16, 130, 2,
                                            6, -1);
                                    FrameRenderer.drawText(graphics, 1, String.valueOf(attackValues[currentSlot]), 304,
                                            110, 2, 10, -1);
                                    FrameRenderer.drawText(graphics, 1, String.valueOf(bulletCount), 304, 130, 2, 10,
                                            -1);
                                    if ((GameLoop.frameTick & 3) >= 1) {
                                        // The arrows show 3 frames in 4. The left arrow needs a
                                        // count above 0. The right arrow needs room below
                                        // attackValues, and it never shows at the 9999 cap.
                                        arrowLeftX = 299 - FrameRenderer.stringWidth(1, String.valueOf(bulletCount), 2);
                                        arrowLeftY = 130;
                                        arrowRightX = 309;
                                        arrowRightY = 130;
                                        if (bulletCount > 0) {
                                            FrameRenderer.drawSprite(16, arrowLeftX, arrowLeftY, 0, 0);
                                        }
                                        if (attackValues[currentSlot] > bulletCount && bulletCount != 9999) {
                                            FrameRenderer.drawSprite(17, arrowRightX, arrowRightY, 0, 0);
                                        }
                                    }
                                }
                            }
                        } else if (category != 5 && category != 11) {
                            if (category != 7 && category != 13) {
                                if (category == 15) {
                                    int slotIndex = currentSlot;
                                    if (isWon) {
                                        // After a win, currentSlot has already moved on, so the
                                        // previous slot is taken with wraparound: 0 becomes
                                        // entryCount - 1.
                                        slotIndex = (currentSlot - 1 + entryCount) % entryCount;
                                    }
                                    FrameRenderer.drawSprite(62, 26, 210, 0, 0);
                                    FrameRenderer.drawSprite(63, 294, 210, 0, 0);
                                    if (targetProgress[slotIndex] > 0L) {
                                        short maxBarHeight = FrameRenderer.frameData[62][4];
                                        int minBarHeight = FrameRenderer.frameData[62][4] >> 2;
                                        int barStart = 26 + FrameRenderer.frameData[62][3];
                                        int barEnd = 320 - (26 + FrameRenderer.frameData[63][3]);
                                        // The bar length is time left over twice
                                        // targetProgress[progressSlot], scaled to the span between
                                        // the two end sprites. Segments are 7 px wide every 9 px.
                                        // Their height grows linearly from a quarter of sprite
                                        // 62's height to its full height, and their colour blends
                                        // from left to right.
                                        int barLimit = (int) (barStart + (barEnd - barStart)
                                                * (bulletTimes[slotIndex] - elapsed) / (targetProgress[progressSlot] << 1));
                                        for (int barX = barStart; barX < barLimit; barX += 9) {
                                            int segmentHeight = minBarHeight
                                                    + (maxBarHeight - minBarHeight) * (barX - barStart) / (barEnd - barStart);
                                            graphics.setColor(FrameRenderer.blendColor(16759552, 4521728,
                                                    255 * (barX - barStart) / (barEnd - barStart)));
                                            graphics.fillRect(barX, 210 - (segmentHeight >> 1), 7, segmentHeight);
                                            graphics.setColor(16777215);
                                            graphics.drawRect(barX, 210 - (segmentHeight >> 1), 6, segmentHeight - 1);
                                        }
                                    }
                                } else if (category == 4 || category == 10) {
                                    drawUnitSlot(graphics, 0, currentSlot, 106, 210, false);
                                    drawGradientBar(graphics, 214 - (barWidth >> 1), 210 - (height >> 1) - 4, barWidth,
                                            4, 3568599, 794956, 0);
                                    drawGradientBar(graphics, 214 - (barWidth >> 1), 210 - (height >> 1) + height,
                                            barWidth, 4, 794956, 3568599, 1);
                                    drawUnitStats(graphics, currentSlot, 214, 210, true);
                                }
                            } else {
                                // Each queue box is a fontHeights[0] square with a 1-px gap.
                                // Filled boxes show laneSpeeds+1 in that lane's palette colour.
                                // Empty boxes show "?" in the 512 style, and the first empty box
                                // blinks 5 frames in 10.
                                int panelWidth = (FrameRenderer.fontHeights[0] + 1) * 4 + 10;
                                int panelHeight = (FrameRenderer.fontGaps[0] + 1) * 2;
                                drawPanelFrame(graphics, 53, 195, panelWidth, panelHeight);
                                int boxY = 195 + (panelHeight >> 2);
                                byte boxHeight = FrameRenderer.fontHeights[0];
                                int boxX = 58;
                                byte boxWidth = FrameRenderer.fontHeights[0];
                                for (int pos = 0; pos < queuedItems.length; pos++) {
                                    String label;
                                    int frameColor;
                                    int labelStyle;
                                    if (pos < filledSlots) {
                                        label = String.valueOf(laneSpeeds[pos] + 1);
                                        frameColor = ReelRenderer.highlightPalette[laneSpeeds[pos]][0];
                                        labelStyle = 0;
                                    } else {
                                        label = "?";
                                        frameColor = 4473924;
                                        labelStyle = 512;
                                        if (pos == filledSlots && GameLoop.frameTick % 10 < 5) {
                                            frameColor = 6710886;
                                        }
                                    }
                                    graphics.setColor(0);
                                    graphics.fillRect(boxX + 2, boxY + 0, boxWidth - 4, boxHeight + 1);
                                    graphics.setColor(frameColor);
                                    graphics.drawRect(boxX + 3, boxY + 2, boxWidth - 7, boxHeight - 4);
                                    graphics.drawRect(boxX + 4, boxY + 1, boxWidth - 9, boxHeight - 2);
                                    FrameRenderer.drawText(graphics, 0, label, boxX + (boxWidth >> 1),
                                            boxY + (boxHeight >> 1) + 1, 0, 3 | labelStyle, -1);
                                    boxX += boxWidth + 1;
                                }
                                // The hint shows only while the queue is partly filled.
                                if (filledSlots > 0 && filledSlots < queuedItems.length) {
                                    FrameRenderer.drawText(graphics, 1, "0 - " + GameLoop.commonStrings[104], 160, 239,
                                            0, 65, -1);
                                }
                            }
                        } else if (GameLoop.screenId == 26) {
                            ReelRenderer.render(graphics);
                            FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[112], 160 - (coinInset * 3 >> 1),
                                    headerY + (headerH >> 1), 0, 3, -1);
                        } else {
                            int burstX = 20 + bossAnimPhase0;
                            int burstY = 180;
                            if (bossState == 0) {
                                if (category == 11) {
                                    int fuseSprite = 195;
                                    // blinkCount is the number of whole seconds left plus 1. The
                                    // fuse shows sprite 196 once every blinkCount+1 frames, so the
                                    // flicker speeds up as time runs out. With 5 s left,
                                    // blinkCount is 6 and sprite 196 shows on 1 frame in 7.
                                    blinkCount = (int) (1L + (timeLimits[category] - elapsed) / 1000L);
                                    if (bounceCount++ >= blinkCount) {
                                        bounceCount = 0;
                                        fuseSprite++;
                                    }
                                    if (GameLoop.screenId != 22) {
                                        FrameRenderer.drawSprite(fuseSprite, 20, 192, 0, 0);
                                    }
                                } else {
                                    if (GameLoop.screenId != 22) {
                                        // The clip reveals only the first bossPhase0 +
                                        // bossAnimPhase0 pixels of sprite 194. It must be reset to
                                        // the full 320x240 before anything else is drawn.
                                        graphics.setClip(20, 192, bossPhase0 + bossAnimPhase0, bossAnimPhase0);
                                        FrameRenderer.drawSprite(194, 20, 192, 0, 0);
                                        graphics.setClip(0, 0, 320, 240);
                                    }
                                    burstX += bossPhase0;
                                    int point;
                                    // This loop has an empty body. It stops at the first curve
                                    // point whose x is past bossPhase0. The interpolation then
                                    // reads point+1, so curve must have a point beyond any
                                    // bossPhase0 that reaches here.
                                    for (point = 0; point < curve.length && curve[point][0] <= bossPhase0; point++) {
                                    }
                                    burstY = 180 + curve[point][1] + (curve[point + 1][1] - curve[point][1])
                                            * (curve[point + 1][0] - curve[point][0]) / (curve[point + 1][0] - bossPhase0);
                                }
                                if (GameLoop.screenId == 11) {
                                    // bossPhase pulses from 26 to 35 over 10 frames. The inner and
                                    // outer bursts swap yellow and red every 3 frames.
                                    bossPhase = 26 + GameLoop.frameTick % 10;
                                    FrameRenderer.drawBurst(graphics, burstX, burstY + 12, bossPhase >> 1,
                                            bossPhase >> 2, 5, GameLoop.frameTick * 10,
                                            GameLoop.frameTick % 6 < 3 ? 16776960 : 16711680);
                                    FrameRenderer.drawBurst(graphics, burstX, burstY + 12, bossPhase >> 2,
                                            bossPhase >> 3, 5, GameLoop.frameTick * 10,
                                            GameLoop.frameTick % 6 < 3 ? 16711680 : 16776960);
                                }
                            } else if (bossState == 1 && bossPhase > 0) {
                                FrameRenderer.drawBurst(graphics, 20 + bossAnimPhase0 / 2, 180 + bossAnimPhase0 / 2,
                                        bossPhase >> 1, bossPhase >> 2, 5, GameLoop.frameTick << 4,
                                        GameLoop.frameTick % 6 < 3 ? 16776960 : 16711680);
                                FrameRenderer.drawBurst(graphics, 20 + bossAnimPhase0 / 2, 180 + bossAnimPhase0 / 2,
                                        bossPhase >> 2, bossPhase >> 3, 5, GameLoop.frameTick << 4,
                                        GameLoop.frameTick % 6 < 3 ? 16711680 : 16776960);
                                graphics.setColor(16777215);
                                // bounceCount 1 draws a white disc, and bounceCount 2 or 4 flashes
                                // the whole screen white.
                                if (bounceCount == 1) {
                                    graphics.fillRoundRect(20 - (bossAnimPhase0 >> 1), 180 - (bossAnimPhase0 >> 1),
                                            bossAnimPhase0 << 1, bossAnimPhase0 << 1, bossAnimPhase0 << 1,
                                            bossAnimPhase0 << 1);
                                }
                                if (bounceCount == 2 || bounceCount == 4) {
                                    graphics.fillRect(0, 0, 320, 240);
                                }
                            }
                            if (category == 5) {
                                drawPanelFrame(graphics, 128, 237 - FrameRenderer.fontHeights[0], 64,
                                        FrameRenderer.fontHeights[0]);
                                FrameRenderer.drawText(graphics, 0, progressCounts[currentSlot] + "/" + maxProgress,
                                        160, 240 - (FrameRenderer.fontHeights[0] >> 1) - 3, 2, 3, -1);
                            }
                        }
                    } else {
                        int gaugeX = 40 + (FrameRenderer.fontHeights[0] >> 2);
                        short gaugeHeight = FrameRenderer.frameData[52][4];
                        // The marker travels 104 px, from gaugeX + 106 at the start to gaugeX + 2
                        // when elapsed reaches the limit. Halfway through it sits 52 px left of
                        // its start.
                        int markerX = (int) (gaugeX + 104 - 104 * elapsed / timeLimits[category] + 2L);
                        FrameRenderer.drawSprite(52, gaugeX, bottomY, 0, 0);
                        if (GameLoop.screenId == 13 && fastMode) {
                            // The overlay covers the share comboBonus/bonusBudget of the span from
                            // gaugeX to the marker.
                            int bonusWidth = (int) ((markerX - gaugeX) * comboBonus / bonusBudget);
                            FrameRenderer.directGraphics.setARGBColor(-1431655681);
                            graphics.fillRect(gaugeX, bottomY - (gaugeHeight >> 1), bonusWidth, gaugeHeight);
                        }
                        drawTimerRing(graphics, String.valueOf(countValue), 40, bottomY, 1653618, 4621287,
                                (int) (timeLimits[category] - elapsed), timeLimits[category]);
                        FrameRenderer.drawSprite(50, 40, bottomY, 0, 0);
                        // The pointer appears only once time has started running.
                        if ((GameLoop.screenId == 11 || GameLoop.screenId == 12 || GameLoop.screenId == 13)
                                && elapsed != 0L) {
                            int leftX = markerX - 20;
                            int leftY = bottomY - 20 - (gaugeHeight >> 2);
                            int rightX = markerX + 20;
                            int rightY = bottomY - 20 - (gaugeHeight >> 2);
                            int tipX = markerX;
                            int tipY = bottomY - (gaugeHeight >> 2);
                            graphics.setColor(3568599);
                            graphics.fillTriangle(leftX, leftY, rightX, rightY, tipX, tipY);
                            graphics.setColor(794956);
                            graphics.drawLine(leftX, leftY, rightX, rightY);
                            graphics.drawLine(leftX + 1, leftY + 1, rightX - 2, rightY + 1);
                            graphics.drawLine(leftX, leftY, tipX, tipY);
                            graphics.drawLine(leftX - 1, leftY, tipX - 1, tipY);
                            graphics.drawLine(rightX, rightY, tipX, tipY);
                            graphics.drawLine(rightX + 1, rightY, tipX + 1, tipY);
                        }
                    }
                    // Screen 25 offers soft key 9 only after the reel returns to phase 0.
                    if (GameLoop.screenId == 25) {
                        if (ReelRenderer.phase == 0) {
                            GameLoop.pendingScreen = 9;
                        } else {
                            GameLoop.pendingScreen = -1;
                        }
                        GameLoop.loadedScreen = -1;
                    } else if (GameLoop.screenId != 13 && GameLoop.screenId != 29 && GameLoop.screenId != 26
                            && (GameLoop.screenId != 1 || trailPoints[3] > -320)
                            && (GameLoop.screenId != 28 || reveal != 0)) {
                        if (GameLoop.screenId == 11) {
                            if (itemUsed[currentSlot2] && (category == 7 || category == 13)) {
                                GameLoop.pendingScreen = -1;
                            } else {
                                GameLoop.pendingScreen = 9;
                            }
                            GameLoop.loadedScreen = 13;
                        } else {
                            GameLoop.pendingScreen = -1;
                            GameLoop.loadedScreen = 13;
                        }
                    } else {
                        GameLoop.pendingScreen = 9;
                        GameLoop.loadedScreen = 13;
                    }
                }
            } else {
                drawBackground(graphics, 0, 13);
                FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[92], 160, 15, 0, 3, -1);
                graphics.setColor(3355443);
                graphics.fillRect(30, 60, 260, 120);
                drawPanel(graphics, 30, 60, 260, 120, 10);
                if (GameLoop.screenId == 51) {
                    drawStatRow(graphics, 50, 70 + FrameRenderer.fontGaps[0], 270, 170 - FrameRenderer.fontGaps[0], 1,
                            accent, GameLoop.screenFrames);
                }
                FrameRenderer.drawSprite(44, 160, 50, 0, 0);
                FrameRenderer.drawSprite(45, 160, 190, 0, 0);
                GameLoop.pendingScreen = 9;
                GameLoop.loadedScreen = -1;
                if (GameLoop.screenId == 50) {
                    drawSpriteParts(endingTicks, 240, 0, 256,
                            GameLoop.screenFrames < labels[0].length() && !GameLoop.fadeOutActive);
                    if (endingTicks == 160) {
                        FrameRenderer.drawTextBlock(graphics, labelLayout, labels, null, 160, 40, 240, 0, 2, 16, 3,
                                GameLoop.screenFrames, true, false);
                    }
                }
            }
        } else {
            drawBackground(graphics, 0, 16);
            // The parts blink while the label text is still being revealed.
            drawSpriteParts(endingTicks, textAlign, 1, lineSpacing, GameLoop.screenFrames < labels[0].length());
            FrameRenderer.drawTextBlock(graphics, labelLayout, labels, null, 160, 40, 240, 0, 2, 16, 3, revealChars++,
                    true, false);
            if (isTouchMode) {
                GameLoop.pendingScreen = 9;
                GameLoop.loadedScreen = 13;
            } else {
                GameLoop.pendingScreen = 12;
                GameLoop.loadedScreen = 13;
            }
        }
        // The second soft key only shows when isDebug is set. Any overlay selected by lastTouchY
        // always gets soft key 9 alone.
        if (lastTouchY == 0) {
            GameLoop.drawSoftKeys(GameLoop.pendingScreen, isDebug ? GameLoop.loadedScreen : -1);
            return;
        }
        GameLoop.drawSoftKeys(9, -1);
    }
}
