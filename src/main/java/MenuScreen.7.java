import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the menu's shared state and its draw routines, all static, so every screen reads and
 * writes the same fields.
 */
public final class MenuScreen
{
    public static final byte[][] optionBytes = {{8}, {7}};
    public static int[] slotCounts = new int[4];
    public static int gameMode2;
    public static byte category;
    public static int counter;
    public static int killCount;
    public static int menuCursor;
    public static int bonusIndex;
    public static int[] enemyHealth = new int[4];
    public static final byte[] textIds = {64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};
    public static final int[][] itemSpriteIds = {{59, 60}, {61, 62}, {63, 64}, {66, 67}, {68, 67}, {69, 70}, {71, 72, 73}, {74},
            {75}, {76, 77}, {78, 79}, {80, 81}, {82, 83, 84}, {74}, {82, 85, 86}, {87, 88, 89, 90}};
    public static int scrollY;
    public static final short[][] dotCoords;
    public static final int[][] colorCombos;
    public static int gridLeft;
    public static int barSize;
    public static int animIdx;
    public static long musicStartTime;
    public static long elapsedOffset;
    public static int[] attackValues;
    public static boolean[] hasPending;
    public static int[] bonusScores;
    public static int[] animTicks;
    public static int[] fadeTicks;
    public static int entryCount;
    public static int frameX;
    public static int currentSlot;
    public static boolean isWon;
    public static boolean fastMode;
    public static String[] names;
    public static int[] extras;
    public static int[] lineHeights;
    public static int[] lineStartX;
    /**
     * Values 3 to 254 mean a fade is in progress; 255 means settled.
     */
    public static int[] fadeAlpha;
    public static int currentIndex;
    public static int[] bulletDamage2;
    public static Image[] barImages;
    public static Image backBufferImage;
    public static final int coinDiameter;
    public static final int coinInset;
    public static final short[][] hitboxes;
    public static int[][] gridCells;
    public static int dirX;
    public static int dirY;
    public static final int[][] dayColors;
    public static final int cardSize;
    public static final int cardOffsetY;
    public static final int defaultSlotX;
    public static final int barWidth;
    public static final int height;
    public static final int cellWidth;
    public static final int cellHeight;
    public static final int cellInsetX;
    public static final int iconSpacing;
    public static final int iconOffsetY;

    private static void drawTimerRing(Graphics graphics, String timerLabel, int x, int y, int bgColor, int progressColor, int current, int max) {
        // max must not be zero. With current 3 and max 12 this gives 90 degrees. Above max it
        // passes 360, which draws only the background fill and no arc.
        int arcAngle = (360 * current) / max;
        graphics.setColor(arcAngle == 360 ? progressColor : bgColor);
        graphics.fillRoundRect(x - MenuScreen.coinInset + 1, y - MenuScreen.coinInset + 1, MenuScreen.coinDiameter - 2, MenuScreen.coinDiameter - 2, MenuScreen.coinDiameter - 2, MenuScreen.coinDiameter - 2);
        // 0 and 360 need no arc because the base fill already shows them. The arc starts at 90
        // degrees, which is the top in MIDP's counter-clockwise angles.
        if (arcAngle > 0 && arcAngle < 360) {
            graphics.setColor(progressColor);
            graphics.fillArc(x - MenuScreen.coinInset + 1, y - MenuScreen.coinInset + 1, MenuScreen.coinDiameter - 2, MenuScreen.coinDiameter - 2, 90, arcAngle);
        }
        FrameRenderer.drawSprite(50, x, y, 0, 0);
        if (timerLabel != null) {
            FrameRenderer.drawText(graphics, 0, timerLabel, x, y, 1, 3, -1);
        }
    }
    
    private static void drawShimmerBox(Graphics graphics, int x, int y, int width, int height, int speed, int borderColor, int fillColor) {
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        int maxRadius = halfWidth + halfHeight;
        graphics.setClip(x, y, width, height);
        graphics.setColor(borderColor);
        graphics.fillRect(x, y, width, height);
        // The ring grows from the centre over 64 frames, using halfHeight for both axes so it
        // stays round. At phase 32 with halfHeight 120 it is a 120 by 120 circle.
        int shimmerPhase = GameLoop.frameTick % 64;
        int cx = x + halfWidth;
        int cy = y + halfHeight;
        int borderX = cx - (halfHeight * shimmerPhase / 64);
        int borderY = cy - (halfHeight * shimmerPhase / 64);
        int borderW = (halfHeight * shimmerPhase / 64) * 2;
        int borderH = (halfHeight * shimmerPhase / 64) * 2;
        graphics.setColor(FrameRenderer.blendColor(fillColor, borderColor, 255 * shimmerPhase / 64));
        graphics.drawRoundRect(borderX, borderY, borderW, borderH, borderW, borderH);
        // every 9th frame spawn one particle, rotating its direction through the four diagonals
        if (GameLoop.frameTick % 9 == 0) {
            // Only the first free cell is used. When every cell is active, no particle spawns and
            // the direction does not rotate that frame.
            for (int i = 0; i < MenuScreen.gridCells.length; ++i) {
                if (MenuScreen.gridCells[i][0] == 0) {
                    MenuScreen.gridCells[i][0] = 1;
                    MenuScreen.gridCells[i][1] = 0;
                    MenuScreen.gridCells[i][3] = cx;
                    MenuScreen.gridCells[i][4] = cy;
                    // nextInt() can be negative, so the remainder can be negative too. With
                    // halfWidth 160 the speed is 3 + (-1..1), so 2 to 4 pixels per frame, signed
                    // by dirX.
                    MenuScreen.gridCells[i][5] = (halfWidth / 50 + GameCanvas.random.nextInt() % (1 + halfWidth / 100)) * MenuScreen.dirX;
                    MenuScreen.gridCells[i][6] = (halfHeight / 50 + GameCanvas.random.nextInt() % (1 + halfHeight / 100)) * MenuScreen.dirY;
                    // halfWidth must be at least 20, or the modulus is zero and this throws. With
                    // halfWidth 160 the size is 16 + (-7..7).
                    MenuScreen.gridCells[i][2] = halfWidth / 10 + GameCanvas.random.nextInt() % (halfWidth / 20);
                    // Cycles (1,1) to (1,-1) to (-1,-1) to (-1,1) and back. dirX and dirY must
                    // already be 1 or -1. Any other pair matches no branch, so the direction never
                    // rotates, and a 0 also gives zero velocity.
                    if (MenuScreen.dirX == 1 && MenuScreen.dirY == 1) {
                        MenuScreen.dirY = -1;
                    }
                    else if (MenuScreen.dirX == 1 && MenuScreen.dirY == -1) {
                        MenuScreen.dirX = -1;
                    }
                    else if (MenuScreen.dirX == -1 && MenuScreen.dirY == -1) {
                        MenuScreen.dirY = 1;
                    }
                    else if (MenuScreen.dirX == -1 && MenuScreen.dirY == 1) {
                        MenuScreen.dirX = 1;
                    }
                    break;
                }
            }
        }
        // Cell layout: [0] active flag, [1] age, [2] size, [3] and [4] position, [5] and [6]
        // per-frame velocity.
        for (int i = 0; i < MenuScreen.gridCells.length; ++i) {
            if (MenuScreen.gridCells[i][0] == 1) {
                MenuScreen.gridCells[i][1]++;
                MenuScreen.gridCells[i][3] += MenuScreen.gridCells[i][5];
                MenuScreen.gridCells[i][4] += MenuScreen.gridCells[i][6];
                // age / 2 is integer division, so the colour steps every two frames. At age 50 the
                // blend weight is 255 * 25 / 50 = 127, so it never passes about halfway.
                FrameRenderer.drawShape(graphics, MenuScreen.gridCells[i][3], MenuScreen.gridCells[i][4], MenuScreen.gridCells[i][2], MenuScreen.gridCells[i][2] / 2, 5, MenuScreen.gridCells[i][1] * 10, FrameRenderer.blendColor(fillColor, borderColor, 255 * (MenuScreen.gridCells[i][1] / 2) / 50));
                // Each particle lives 50 frames, then its cell is freed for reuse.
                if (MenuScreen.gridCells[i][1] >= 50) {
                    MenuScreen.gridCells[i][0] = 0;
                }
            }
        }
        // The first pass turns one way, and the second pass below turns the other way. With
        // frameTick 100 and speed 2 the offsets are 312 and 200. The sine table wraps at 512.
        // Index + 127 reads about a quarter turn ahead and serves as the cosine. Results are
        // shifted right by 16, so the table is fixed point. hitboxes entries must be non-negative
        // to keep the index in range.
        int phaseOffset = 512 - GameLoop.frameTick * speed % 512;
        for (int i = 0; i < MenuScreen.hitboxes.length; ++i) {
            FrameRenderer.fillTriangle(cx, cy, cx + (maxRadius * FrameRenderer.sinTable[(MenuScreen.hitboxes[i][0] + phaseOffset + 127) % 512] >> 16), cy + (maxRadius * FrameRenderer.sinTable[(MenuScreen.hitboxes[i][0] + phaseOffset) % 512] >> 16), cx + (maxRadius * FrameRenderer.sinTable[(MenuScreen.hitboxes[i][1] + phaseOffset + 127) % 512] >> 16), cy + (maxRadius * FrameRenderer.sinTable[(MenuScreen.hitboxes[i][1] + phaseOffset) % 512] >> 16), fillColor);
        }
        phaseOffset = GameLoop.frameTick * speed % 512;
        for (int i = 0; i < MenuScreen.hitboxes.length; ++i) {
            FrameRenderer.fillTriangle(cx, cy, cx + (maxRadius * FrameRenderer.sinTable[(MenuScreen.hitboxes[i][0] + phaseOffset + 127) % 512] >> 16), cy + (maxRadius * FrameRenderer.sinTable[(MenuScreen.hitboxes[i][0] + phaseOffset) % 512] >> 16), cx + (maxRadius * FrameRenderer.sinTable[(MenuScreen.hitboxes[i][1] + phaseOffset + 127) % 512] >> 16), cy + (maxRadius * FrameRenderer.sinTable[(MenuScreen.hitboxes[i][1] + phaseOffset) % 512] >> 16), fillColor);
        }
        // Restores the full 320 by 240 screen clip for later drawing.
        graphics.setClip(0, 0, 320, 240);
    }
    
    public static void drawPanelFrame(Graphics graphics, int x, int y, int width, int height) {
        // A height of exactly 62 is drawn larger: 8 wider, 10 taller, and shifted up-left.
        if (height == 62) {
            x -= 3;
            y -= 6;
            height += 10;
            width += 8;
        }
        graphics.setColor(3568599);
        graphics.fillRoundRect(x - 3, y - 3, width + 6, height + 6, 20, 20);
        // The top half is clipped and filled lighter, then the bottom half darker. The final band
        // is drawn after the clip reset with the dark colour still set, which covers the seam.
        graphics.setClip(x, y, width, height >> 1);
        graphics.setColor(794956);
        graphics.fillRoundRect(x, y, width, height, 20, 20);
        graphics.setClip(x, y + (height >> 1), width, height >> 1);
        graphics.setColor(333120);
        graphics.fillRoundRect(x, y, width, height, 20, 20);
        graphics.setClip(0, 0, 320, 240);
        // Still uses 333120, the last colour set.
        graphics.fillRoundRect(x, y + (height >> 1) - 6, width, 12, width, 12);
    }
    
    private static void drawCardSlot(Graphics graphics, int drawX, int drawY, int slotIndex, boolean highlighted) {
        graphics.drawImage(MenuScreen.barImages[highlighted ? 1 : 0], drawX, drawY + 1, 0);
        graphics.setColor(ReelRenderer.highlightPalette[slotIndex][highlighted ? 0 : 1]);
        graphics.drawRect(drawX + 3, drawY + 4, MenuScreen.barSize - 7, MenuScreen.barSize - 9);
        graphics.drawRect(drawX + 4, drawY + 3, MenuScreen.barSize - 9, MenuScreen.barSize - 7);
        FrameRenderer.drawText(graphics, 1, String.valueOf(slotIndex + 1), drawX + (MenuScreen.barSize >> 1) + 1, drawY + (MenuScreen.barSize >> 1) + 1, 0, 3, -1);
        drawGradientBar(graphics, drawX, drawY, 198, 1, 1653618, 3568599, 0);
        drawGradientBar(graphics, drawX, drawY + MenuScreen.barSize - 1, 198, 1, 3568599, 1653618, 1);
    }
    
    private static void drawBackground(Graphics graphics, int xOffset, int layers) {
        if ((layers & 0x1) != 0x0) {
            // Three copies of the strip, one period apart, keep the screen covered while the phase
            // scrolls and wraps.
            int phase = GameLoop.frameTick % FrameRenderer.spriteInfo[41][3];
            FrameRenderer.drawSprite(41, phase, 0, 0, 0);
            FrameRenderer.drawSprite(41, phase - FrameRenderer.spriteInfo[41][3], 0, 0, 0);
            FrameRenderer.drawSprite(41, phase + FrameRenderer.spriteInfo[41][3], 0, 0, 0);
            graphics.setColor(264746);
            // Equals fillRect(0, h, 320, 240 - h) with h = spriteInfo[41][4], filling from the
            // strip's lower edge to the bottom.
            graphics.fillRect(0, 240 - (240 - FrameRenderer.spriteInfo[41][4]), 320, 240 - FrameRenderer.spriteInfo[41][4]);
        }
        if ((layers & 0x2) != 0x0) {
            drawShimmerBox(graphics, xOffset, 0, 320, 240, 2, dayColors[MenuScreen.animIdx][0], dayColors[MenuScreen.animIdx][1]);
        }
        if ((layers & 0x4) != 0x0) {
            final int bgW = 320 + FrameRenderer.spriteInfo[46][3];
            final int bgH = 180 + FrameRenderer.spriteInfo[46][4];
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 2; ++j) {
                    FrameRenderer.drawSprite(46, (bgW / 2 * i + 40 * (j % 2) + GameLoop.frameTick) % bgW, (bgH / 2 * j + GameLoop.frameTick) % bgH, 0, 0);
                }
            }
        }
        if ((layers & 0x8) != 0x0) {
            FrameRenderer.directGraphics.setARGBColor(1442840541);
            int da;
            // Ping-pong offset, rising 0 to 58 and then falling 60 to 2, in steps of 2. The second
            // beam does the same over 0 to 90.
            if (GameLoop.frameTick * 2 % 120 < 60) {
                da = GameLoop.frameTick * 2 % 120;
            }
            else {
                da = 60 - GameLoop.frameTick * 2 % 60;
            }
            graphics.fillTriangle(80, -60, 80 + da, 120, 80 + da + 32, 120);
            int db;
            if (GameLoop.frameTick * 2 % 180 < 90) {
                db = GameLoop.frameTick * 2 % 180;
            }
            else {
                db = 90 - GameLoop.frameTick * 2 % 90;
            }
            graphics.fillTriangle(-40, -60, 40 + db, 180, 40 + db + 22, 180);
            graphics.fillTriangle(280, -60, 280 - db, 180, 280 - db + 22, 180);
            graphics.setColor(264746);
            graphics.fillRect(0, 180, 320, 60);
        }
        if ((layers & 0x20) != 0x0) {
            graphics.setColor(2236962);
            graphics.fillRect(xOffset + 106, 0, 2, 240);
            graphics.fillRect(xOffset + 213, 0, 2, 240);
            graphics.fillRect(xOffset, 70, 320, 2);
            graphics.fillRect(xOffset, 140, 320, 2);
            graphics.fillRect(xOffset, 0, 320, 15);
            FrameRenderer.drawSprite(40, xOffset, 270, 0, 0);
        }
        if ((layers & 0x10) != 0x0) {
            FrameRenderer.drawSprite(48, xOffset, 0, 0, 0);
            // The groups are offset by 6 and 12, so dotCoords must hold 18 rows. Each colorCombos
            // row needs at least six entries.
            for (int i = 0; i < MenuScreen.dotCoords.length / 3; ++i) {
                graphics.setColor(MenuScreen.colorCombos[GameLoop.frameTick % MenuScreen.colorCombos.length][i]);
                graphics.fillRoundRect(xOffset + MenuScreen.dotCoords[i][0], MenuScreen.dotCoords[i][1], xOffset + MenuScreen.dotCoords[i][2], MenuScreen.dotCoords[i][3], xOffset + MenuScreen.dotCoords[i][2], MenuScreen.dotCoords[i][3]);
                graphics.fillRoundRect(xOffset + MenuScreen.dotCoords[i + 6][0], MenuScreen.dotCoords[i + 6][1], xOffset + MenuScreen.dotCoords[i + 6][2], MenuScreen.dotCoords[i + 6][3], xOffset + MenuScreen.dotCoords[i + 6][2], MenuScreen.dotCoords[i + 6][3]);
                graphics.fillRoundRect(xOffset + MenuScreen.dotCoords[i + 12][0], MenuScreen.dotCoords[i + 12][1], xOffset + MenuScreen.dotCoords[i + 12][2], MenuScreen.dotCoords[i + 12][3], xOffset + MenuScreen.dotCoords[i + 12][2], MenuScreen.dotCoords[i + 12][3]);
            }
        }
        if ((layers & 0x40) != 0x0) {
            if (MenuScreen.gameMode2 == 0) {
                drawUnitSlot(graphics, 2, MenuScreen.currentIndex, xOffset + 160, MenuScreen.gridLeft + MenuScreen.barSize * 2, true);
            }
            else {
                for (int i = 0; i < MenuScreen.entryCount; ++i) {
                    // Spaces the units evenly. With three entries the centres are at 80, 160 and
                    // 240 plus xOffset.
                    drawUnitSlot(graphics, 0, i, xOffset + 320 / (MenuScreen.entryCount + 1) * (i + 1), MenuScreen.gridLeft + MenuScreen.barSize * 2, true);
                }
            }
        }
        if ((layers & 0x80) != 0x0) {
            final int selectedIdx = MenuScreen.isWon ? MenuScreen.frameX : MenuScreen.currentSlot;
            if (MenuScreen.category != 4 && MenuScreen.category != 10) {
                final int badgeX = 259 + xOffset;
                if (MenuScreen.gameMode2 == 2) {
                    drawUnitSlot(graphics, 0, selectedIdx, badgeX, MenuScreen.defaultSlotX, true);
                }
                else {
                    drawUnitSlot(graphics, 2, selectedIdx, badgeX, MenuScreen.gridLeft + MenuScreen.barSize * 2, true);
                }
            }
        }
    }
    
    private static void drawUnitSlot(Graphics graphics, int mode, int slotIndex, int centerX, int centerY, boolean showStats) {
        int imgOffsetX = 0;
        int imgOffsetY = 0;
        switch (mode) {
            case 0:
            case 1: {
                // Despite its name, this is the square frame's side length.
                int frameIdx = MenuScreen.cardSize;
                if (mode == 1) {
                    frameIdx = ModeScreen.cellSize;
                }
                graphics.setClip(centerX - (frameIdx >> 1), centerY - (frameIdx >> 1), frameIdx, frameIdx);
                for (int s = 0; s < 10; ++s) {
                    graphics.setColor(FrameRenderer.blendColor(3568599, 794956, 255 * s / 10));
                    // Ten bands; the +1 height closes the gaps left by integer division.
                    graphics.fillRect(centerX - (frameIdx >> 1), centerY - (frameIdx >> 1) + frameIdx * s / 10, frameIdx, frameIdx / 10 + 1);
                }
                if (mode == 0) {
                    // Each unit owns six consecutive sprite ids from 116 + extras * 6. The
                    // additions below stay within +0 to +5.
                    MenuScreen.lineHeights[slotIndex] = 116 + MenuScreen.extras[slotIndex] * 6;
                    if (GameLoop.screenId == 13) {
                        if (MenuScreen.fastMode) {
                            MenuScreen.lineHeights[slotIndex] += ((GameLoop.screenFrames < 5) ? 2 : 3);
                        }
                        else {
                            MenuScreen.lineHeights[slotIndex] += ((GameLoop.screenFrames < 5) ? 4 : 5);
                        }
                    }
                    else if (GameLoop.screenId == 29) {
                        MenuScreen.lineHeights[slotIndex] += (MenuScreen.fastMode ? 3 : 5);
                    }
                    else if (GameLoop.frameTick % 100 < 20) {
                        MenuScreen.lineHeights[slotIndex]++;
                    }
                    // This overrides whatever the screen-based choice above picked.
                    if (MenuScreen.gameMode2 == 2 && GameLoop.screenId == 31 && MenuScreen.killCount > 2) {
                        if (MenuScreen.enemyHealth[slotIndex] == 2) {
                            MenuScreen.lineHeights[slotIndex] = 116 + MenuScreen.extras[slotIndex] * 6 + ((MenuScreen.counter < 5) ? 2 : 3);
                        }
                        else {
                            MenuScreen.lineHeights[slotIndex] = 116 + MenuScreen.extras[slotIndex] * 6 + ((MenuScreen.counter < 5) ? 4 : 5);
                        }
                    }
                    FrameRenderer.drawSprite(MenuScreen.lineHeights[slotIndex], centerX - (frameIdx >> 1), centerY - (frameIdx >> 1), 0, 0);
                }
                else {
                    FrameRenderer.drawSprite(21 + MenuScreen.extras[slotIndex], centerX, centerY, 0, 0);
                }
                graphics.setColor(3568599);
                graphics.drawRect(centerX - (frameIdx >> 1), centerY - (frameIdx >> 1), frameIdx - 1, frameIdx - 1);
                graphics.setClip(0, 0, 320, 240);
                imgOffsetX = centerX;
                imgOffsetY = centerY + MenuScreen.cardOffsetY;
                break;
            }
            case 2: {
                // Each unit owns seven consecutive ids from 74 + extras * 7. The base, +3, +4 and
                // +6 are overlays, and the additions below pick +1 or +2.
                MenuScreen.lineHeights[slotIndex] = 74 + MenuScreen.extras[slotIndex] * 7;
                FrameRenderer.drawSprite(MenuScreen.lineHeights[slotIndex] + 3, centerX, 240, 0, 0);
                if (MenuScreen.extras[slotIndex] == 3) {
                    FrameRenderer.drawSprite(MenuScreen.lineHeights[slotIndex] + 6, centerX, 240, 0, 0);
                }
                if (GameLoop.screenId == 13 || GameLoop.screenId == 29) {
                    MenuScreen.lineHeights[slotIndex] += ((MenuScreen.fastMode ? 1 : 2));
                }
                if (MenuScreen.gameMode2 == 0 && GameLoop.screenId == 31 && MenuScreen.killCount > 2) {
                    MenuScreen.lineHeights[slotIndex] += ((MenuScreen.bonusIndex > -1) ? 1 : 2);
                }
                // start a cross-fade when the sprite changes
                if (MenuScreen.lineHeights[slotIndex] != MenuScreen.lineStartX[slotIndex] && MenuScreen.fadeAlpha[slotIndex] == 255) {
                    // The cross-fade starts at 3 because 3 + 4 * 63 = 255 exactly, giving 3, 66,
                    // 129, 192, 255 over four frames. Any other start or step skips 255, so the
                    // fade never ends and lineStartX is never updated.
                    MenuScreen.fadeAlpha[slotIndex] = 3;
                }
                if (MenuScreen.fadeAlpha[slotIndex] < 255) {
                    MenuScreen.fadeAlpha[slotIndex] += 63;
                    if (MenuScreen.fadeAlpha[slotIndex] == 255) {
                        MenuScreen.lineStartX[slotIndex] = MenuScreen.lineHeights[slotIndex];
                    }
                }
                if (MenuScreen.fadeAlpha[slotIndex] == 255) {
                    FrameRenderer.drawSprite(MenuScreen.lineHeights[slotIndex], centerX, 240, 0, 0);
                    // Every sprite except id 97 gets the +4 overlay for 15 of every 60 frames.
                    if (MenuScreen.lineHeights[slotIndex] != 97 && GameLoop.frameTick % 60 < 15) {
                        FrameRenderer.drawSprite(MenuScreen.lineHeights[slotIndex] + 4, centerX, 240, 0, 0);
                    }
                }
                else {
                    FrameRenderer.drawSpriteScaled(MenuScreen.lineHeights[slotIndex], centerX + 1, 241, 256, 256, MenuScreen.fadeAlpha[slotIndex], 0);
                    // The two alphas always sum to 318, so the old sprite fades out while the new
                    // one fades in. At 66 the old one is drawn at 252; at 192 it is drawn at 126.
                    FrameRenderer.drawSpriteScaled(MenuScreen.lineStartX[slotIndex], centerX + 1, 241, 256, 256, 318 - MenuScreen.fadeAlpha[slotIndex], 0);
                }
                FrameRenderer.drawSprite(47, centerX, 240, 0, 0);
                imgOffsetX = centerX;
                imgOffsetY = 240 - FrameRenderer.spriteInfo[47][6] + FrameRenderer.waveOffsets[0] * 3;
                break;
            }
        }
        if (showStats) {
            boolean twoLine = false;
            if (MenuScreen.gameMode2 == 2 || MenuScreen.category == 4) {
                twoLine = true;
            }
            if ((MenuScreen.category == 1 || MenuScreen.category == 5) && GameLoop.screenId != 31) {
                // + binds tighter than >>, so this halves iconOffsetY + cellHeight as a sum.
                imgOffsetY = 210 - (MenuScreen.height >> 1) - (MenuScreen.iconOffsetY + MenuScreen.cellHeight >> 1);
            }
            if (twoLine) {
                drawGradientBar(graphics, centerX - (MenuScreen.barWidth >> 1), imgOffsetY + (MenuScreen.height >> 1), MenuScreen.barWidth, 4, 794956, 3568599, 1);
            }
            drawUnitStats(graphics, slotIndex, imgOffsetX, imgOffsetY, twoLine);
        }
    }
    
    private static void drawUnitStats(Graphics graphics, int slotIndex, int centerX, int centerY, boolean drawFrame) {
        final int y = centerY - (MenuScreen.height >> 1);
        if (drawFrame) {
            graphics.drawImage(MenuScreen.backBufferImage, centerX - (MenuScreen.barWidth >> 1) + 4, y, 0);
        }
        graphics.setColor(794956);
        graphics.fillRect(centerX + MenuScreen.cellInsetX, y + MenuScreen.iconSpacing + MenuScreen.fadeTicks[slotIndex], MenuScreen.cellWidth, MenuScreen.cellHeight);
        graphics.fillRect(centerX + MenuScreen.cellInsetX, y + MenuScreen.iconOffsetY + MenuScreen.fadeTicks[slotIndex], MenuScreen.cellWidth, MenuScreen.cellHeight);
        graphics.setColor(16777215);
        graphics.drawRect(centerX + MenuScreen.cellInsetX - 1, y + MenuScreen.iconSpacing + 1 + MenuScreen.fadeTicks[slotIndex], MenuScreen.cellWidth + 1, MenuScreen.cellHeight - 2);
        graphics.drawRect(centerX + MenuScreen.cellInsetX, y + MenuScreen.iconSpacing + MenuScreen.fadeTicks[slotIndex], MenuScreen.cellWidth - 1, MenuScreen.cellHeight);
        graphics.drawRect(centerX + MenuScreen.cellInsetX - 1, y + MenuScreen.iconOffsetY + 1 + MenuScreen.fadeTicks[slotIndex], MenuScreen.cellWidth + 1, MenuScreen.cellHeight - 2);
        graphics.drawRect(centerX + MenuScreen.cellInsetX, y + MenuScreen.iconOffsetY + MenuScreen.fadeTicks[slotIndex], MenuScreen.cellWidth - 1, MenuScreen.cellHeight);
        FrameRenderer.drawText(graphics, 0, (MenuScreen.gameMode2 == 2) ? String.valueOf(MenuScreen.bulletDamage2[slotIndex]) : String.valueOf(MenuScreen.attackValues[slotIndex]), centerX + 1, y + MenuScreen.iconSpacing + (MenuScreen.cellHeight >> 1) + 1 + MenuScreen.fadeTicks[slotIndex], 1, 3, -1);
        FrameRenderer.drawText(graphics, 0, MenuScreen.names[slotIndex], centerX + 1, y + MenuScreen.iconOffsetY + (MenuScreen.cellHeight >> 1) + 1 + MenuScreen.fadeTicks[slotIndex], 1, 3, -1);
        if (GameLoop.screenId == 13) {
            int animAlpha = 255;
            int scale = 256;
            final long elapsed;
            // After 2 s the badge fades out over the next 2 s. At 3 s alpha is 255 - 127 = 128.
            if ((elapsed = System.currentTimeMillis() - MenuScreen.musicStartTime + MenuScreen.elapsedOffset) > 2000L) {
                animAlpha = (int)(255L - animAlpha * (elapsed - 2000L) / 2000L);
            }
            if (GameLoop.screenFrames < 6) {
                // It pops in large and shrinks: 555 at frame 0, 305 at frame 5, then 256 from
                // frame 6 on.
                scale = 255 + (6 - GameLoop.screenFrames) * 50;
            }
            FrameRenderer.drawSpriteScaled(MenuScreen.fastMode ? 53 : 54, centerX + (MenuScreen.cardSize >> 1), y + FrameRenderer.waveOffsets[0], scale, scale, animAlpha, 0);
        }
        if (MenuScreen.hasPending[slotIndex]) {
            // OR-ing 512 into the text flags toggles every two frames.
            final int flash = (GameLoop.frameTick % 4 < 2) ? 0 : 512;
            final int h = MenuScreen.iconOffsetY - MenuScreen.iconSpacing + 1;
            int yOffset = y + MenuScreen.iconSpacing - h + 2;
            if (MenuScreen.animTicks[slotIndex] > 18) {
                // After 18 ticks the bonus box slides down by half a row per tick.
                yOffset += h * (MenuScreen.animTicks[slotIndex] - 18) / 2;
            }
            graphics.setColor(794956);
            graphics.fillRect(centerX + MenuScreen.cellInsetX, yOffset, MenuScreen.cellWidth, MenuScreen.cellHeight);
            graphics.setColor(16777215);
            graphics.drawRect(centerX + MenuScreen.cellInsetX - 1, yOffset + 1, MenuScreen.cellWidth + 1, MenuScreen.cellHeight - 2);
            graphics.drawRect(centerX + MenuScreen.cellInsetX, yOffset, MenuScreen.cellWidth - 1, MenuScreen.cellHeight);
            // The "+" goes only on positive scores. Negative scores carry their own minus and zero
            // has no sign.
            FrameRenderer.drawText(graphics, 0, new StringBuffer().append((MenuScreen.bonusScores[slotIndex] > 0) ? "+" : "").append(MenuScreen.bonusScores[slotIndex]).toString(), centerX, yOffset + (MenuScreen.cellHeight >> 1) + 1, 1, 0x3 | flash, -1);
        }
    }
    
    /**
     * Blends the middle eight tenths and draws the outer tenths as stepped slanted caps. reverse 0
     * puts the narrow rows at the top, and anything else at the bottom. With barW 198 each column
     * is 19 px; drawing each 20 px wide overlaps its neighbour so no gap shows.
     */
    private static void drawGradientBar(Graphics graphics, int barX, int barY, int barW, int barH, int colorA, int colorB, int reverse) {
        final int colW = barW / 10;
        for (int x = 1; x < 9; ++x) {
            graphics.setColor(FrameRenderer.blendColor(colorA, colorB, 255 * x / 10));
            graphics.fillRect(barX + barW * x / 10, barY, colW + 1, barH);
        }
        if (reverse == 0) {
            for (int n = 0; n < barH; ++n) {
                graphics.setColor(colorA);
                graphics.fillRect(barX + n + 1, barY + barH - n - 1, colW - n, 1);
                graphics.setColor(colorB);
                graphics.fillRect(barX - colW + barW - 1, barY + barH - n - 1, colW - n, 1);
            }
        }
        else {
            for (int n = 0; n < barH; ++n) {
                graphics.setColor(colorA);
                graphics.fillRect(barX + n + 1, barY + n, colW - n, 1);
                graphics.setColor(colorB);
                graphics.fillRect(barX - colW + barW - 1, barY + n, colW - n, 1);
            }
        }
    }
}
