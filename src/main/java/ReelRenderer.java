/*
 * Draws and drives a static selection widget in two modes. In list mode, rows, here called reels,
 * each cycle through option indices into GameLoop.itemNames. In carousel mode, a row of sprites
 * slides sideways with the centre item's name beneath. initReels or initCarousel must run first to
 * set the shared static state. After that, update runs once per tick, reading keys through
 * GameCanvas.consumeKey, moving the selection, changing values and advancing the carousel, and
 * render draws from the result. selectionMoved and valueChanged describe only the last update,
 * while pendingConfirm stays set and blocks input until it is reset.
 */
import javax.microedition.lcdui.Graphics;

public final class ReelRenderer {
    private ReelRenderer() {
    }

    /**
     * Current option position per reel; reelOptions[reel][reelIndices[reel]] gives the itemNames
     * index shown.
     */
    public static byte[] reelIndices;
    public static int centerX;
    public static int originY;
    public static byte reelCount;
    public static int selectedReel;
    /**
     * Horizontal offset of the list rows; it starts at 320 and decays toward 0 in render.
     */
    public static int slideOffset;
    /**
     * Frames since the last move or value change; render passes it to drawText and uses it to time
     * the TM mark.
     */
    public static int frameCounter = 0;
    public static short textX;
    public static short textY;
    public static short textAnchor;
    public static byte fontId;
    public static byte colorIndex;
    public static byte highlightColorIndex;
    public static byte letterSpacing;
    /**
     * Carousel slide offset, set to 80 or -80 on a move and decayed back to 0 in update.
     */
    public static int carouselOffset;
    public static boolean autoAdvance;
    /**
     * Key codes for moving the selection; the value keys below change the selected reel's option,
     * and the two init methods swap the two groups.
     */
    public static byte keyPrevPrimary;
    public static byte keyNextPrimary;
    public static byte keyPrevAlt;
    public static byte keyNextAlt;
    public static byte keyValuePrevPrimary;
    public static byte keyValueNextPrimary;
    public static byte keyValuePrevAlt;
    public static byte keyValueNextAlt;
    public static boolean pendingConfirm;
    public static boolean selectionMoved;
    public static boolean valueChanged;
    /**
     * render turns a waiting delay into pendingConfirm once 500 ms have passed since delayStart.
     */
    public static boolean waitingDelay;
    public static long delayStart;
    public static byte[][] reelOptions;
    public static byte rowHeight;
    public static int reelSpan;
    public static byte visibleCount;
    /**
     * First reel shown when visibleCount is below reelCount.
     */
    public static int windowStart;
    /**
     * Bit r enables reel r, and navigation skips reels whose bit is clear; -1 enables every reel.
     */
    public static int enabledMask;
    public static boolean carouselMode;
    public static byte[][] carouselSprites;
    public static int centerIndex;
    public static int leftIndex;
    public static int rightIndex;
    public static int farIndex;
    /**
     * The slide offset mapped to sprite scale steps: 128 * offset / 80, so offset 80 gives 128 and
     * 40 gives 64.
     */
    public static int carouselScale;
    /**
     * Pairs of frame colours, the first for the active slot and the second for others; drawSlot
     * picks a pair by row index mod 7, and drawIndicator uses the first colour of its direction's
     * pair.
     */
    public static final int[][] highlightPalette = {
        {0x77BBFF, 0x4488FF},
        {0xFFAA55, 0xCC8800},
        {0x55FF55, 0x9900},
        {0xFFFF00, 0x888800},
        {0x55EEEE, 0x9999},
        {0xFF6666, 0xAA0000},
        {0xEEEE55, 0x888800}
    };
    /**
     * Step sign per indicator direction: 0 grows left, 1 right, 2 up and 3 down.
     */
    public static final byte[] shadeDirections = {-1, 1, -1, 1};

    public static void initReels(byte[][] options, short cx, short topY, int selected, int count, int anchor, int font, int colorIdx,
            int highlightIdx, int spacing, int rowH) {
        carouselMode = false;
        carouselSprites = null;
        reelOptions = options;
        centerX = cx;
        originY = topY;
        // A rowH of zero or less falls back to the font's line height.
        rowHeight = (byte)((rowH > 0) ? rowH : FrameRenderer.lineHeights[font]);
        reelCount = (byte)count;
        reelSpan = reelCount * rowHeight;
        selectedReel = (byte)selected;
        // Centres the block in the 240-pixel screen height; originY still equals topY here. E.g.
        // topY 40 with four 20-pixel rows gives 40 + (240 - 40 - 80) / 2 = 100.
        originY = topY + (240 - originY - reelSpan >> 1);
        visibleCount = reelCount;
        // When the rows run past the bottom of the screen, each row shrinks to fit what is left,
        // minus one pixel; originY 100 with 8 rows gives (240 - 100) / 8 - 1 = 16. originY is then
        // recomputed by the same formula.
        if(originY + rowHeight * count > 240) {
            rowHeight = (byte)((240 - originY) / count - 1);
            originY = topY + (240 - originY - reelSpan >> 1);
        }
        // Every reel starts enabled, with the window at the top and no pending input.
        enabledMask = -1;
        windowStart = 0;
        pendingConfirm = false;
        waitingDelay = false;
        selectionMoved = false;
        valueChanged = false;
        textAnchor = (short)anchor;
        fontId = (byte)font;
        colorIndex = (byte)colorIdx;
        highlightColorIndex = (byte)highlightIdx;
        letterSpacing = (byte)spacing;
        reelIndices = new byte[reelCount];
        int slot = 0;
        // Every reel starts on option 0.
        do {
            if(slot >= reelCount) {
                break;
            }
            if(options[slot] != null) {
                reelIndices[slot] = 0;
            }
            slot++;
        } while(true);
        // Rows start a full screen width off-centre and slide in.
        slideOffset = 320;
        // In list mode keys 0 and 1, or 11 and 17, move between reels, and keys 2 and 3, or 13 and
        // 15, change the value.
        keyValuePrevPrimary = 2;
        keyValueNextPrimary = 3;
        keyValuePrevAlt = 13;
        keyValueNextAlt = 15;
        keyPrevPrimary = 0;
        keyNextPrimary = 1;
        keyPrevAlt = 11;
        keyNextAlt = 17;
    }

    /**
     * Sets up carousel mode. carouselItems[n][0] is item n's sprite and options[n] its name
     * indices. rowHeight, visibleCount and enabledMask are left as they were, and enabledMask
     * still gates navigation.
     */
    public static void initCarousel(byte carouselItems[][], byte options[][], int cx, int cy, int selected, int count, int labelX, int labelY, int anchor, int font, int colorIdx) {
        carouselMode = true;
        carouselSprites = carouselItems;
        reelOptions = options;
        centerX = cx;
        originY = cy;
        selectedReel = (byte)selected;
        textX = (short)labelX;
        textY = (short)labelY;
        textAnchor = (short)anchor;
        fontId = (byte)font;
        colorIndex = (byte)colorIdx;
        reelCount = (byte)count;
        // The carousel starts at rest, with no slide.
        carouselOffset = 0;
        pendingConfirm = false;
        waitingDelay = false;
        selectionMoved = false;
        valueChanged = false;
        reelIndices = new byte[reelCount];
        for(int slot = 0; slot < reelCount; slot++)
            if(carouselItems[slot] != null)
                reelIndices[slot] = 0;

        // The key roles are swapped relative to list mode, so 2 and 3 move between items and 0 and
        // 1 change the value.
        keyPrevPrimary = 2;
        keyNextPrimary = 3;
        keyPrevAlt = 13;
        keyNextAlt = 15;
        keyValuePrevPrimary = 0;
        keyValueNextPrimary = 1;
        keyValuePrevAlt = 11;
        keyValueNextAlt = 17;
    }

    public static void update() {
        // Cleared each call, so callers must read these flags right after update.
        selectionMoved = false;
        valueChanged = false;
        // While a confirm or delay is pending, input is ignored, but the carousel animation below
        // still runs.
        if(pendingConfirm || waitingDelay) {
        } else {
            if(GameCanvas.consumeKey(keyPrevPrimary, true) || GameCanvas.consumeKey(keyPrevAlt, true)) {
                // step back to the previous enabled reel, scrolling the visible window along
                do {
                    // Wraps below 0: with 5 reels, 0 steps back to 4.
                    selectedReel = (reelCount + selectedReel - 1) % reelCount;
                    if(visibleCount < reelCount) {
                        // Wrapping to the last reel moves the window to the end; with 8 reels and
                        // 5 visible, windowStart becomes 3.
                        if(selectedReel == reelCount - 1) {
                            windowStart = reelCount - visibleCount;
                        } else if(selectedReel - windowStart <= 0 && windowStart > 0) {
                            windowStart--;
                        }
                    }
                } while((enabledMask & 1 << selectedReel) == 0);
                selectionMoved = true;
                // The carousel then slides in from the opposite side, decaying from -80.
                carouselOffset = -80;
            } else if(GameCanvas.consumeKey(keyNextPrimary, true) || GameCanvas.consumeKey(keyNextAlt, true)) {
                do {
                    selectedReel = (reelCount + selectedReel + 1) % reelCount;
                    if(visibleCount < reelCount) {
                        if(selectedReel == 0) {
                            windowStart = 0;
                        } else if(selectedReel - windowStart >= visibleCount - 1 && windowStart < reelCount - visibleCount) {
                            windowStart++;
                        }
                    }
                } while((enabledMask & 1 << selectedReel) == 0);
                selectionMoved = true;
                carouselOffset = 80;
            } else if(reelOptions != null && reelOptions[selectedReel].length > 1) {
                if(GameCanvas.consumeKey(keyValuePrevPrimary, true) || GameCanvas.consumeKey(keyValuePrevAlt, true)) {
                    byte previous = reelIndices[selectedReel];
                    reelIndices[selectedReel] = (byte)((reelOptions[selectedReel].length + reelIndices[selectedReel] - 1) % reelOptions[selectedReel].length);
                    if(reelIndices[selectedReel] != previous)
                        valueChanged = true;
                } else if(GameCanvas.consumeKey(keyValueNextPrimary, true) || GameCanvas.consumeKey(keyValueNextAlt, true)) {
                    reelIndices[selectedReel] = (byte)((reelOptions[selectedReel].length + reelIndices[selectedReel] + 1) % reelOptions[selectedReel].length);
                    valueChanged = true;
                }
            }
            // Keys 4, 5 and 14 confirm. With autoAdvance set and a reel without exactly one
            // option, they step the value forward as the next key would; otherwise they set
            // pendingConfirm.
            if(GameCanvas.consumeKey((byte)4, true) || GameCanvas.consumeKey((byte)5, true) || GameCanvas.consumeKey((byte)14, true)) {
                if(autoAdvance && reelOptions != null && reelOptions[selectedReel].length != 1) {
                    reelIndices[selectedReel] = (byte)((reelOptions[selectedReel].length + reelIndices[selectedReel] + 1) % reelOptions[selectedReel].length);
                    valueChanged = true;
                } else {
                    pendingConfirm = true;
                }
            }
        }
        if(selectionMoved || valueChanged) {
            // Any move or change restarts frameCounter.
            frameCounter = 0;
        }
        frameCounter++;
        if(carouselMode) {
            // farIndex is the item two places from the centre on the side the old centre moves
            // toward; it is drawn shrinking out.
            centerIndex = selectedReel;
            leftIndex = (centerIndex + reelCount - 1) % reelCount;
            rightIndex = (centerIndex + 1) % reelCount;
            if(carouselOffset > 0) {
                farIndex = (centerIndex + reelCount - 2) % reelCount;
                // Decays by a quarter plus one, so it reaches exactly 0: 80, 59, 44, 32, 23, 17,
                // 12, 8, 5, 3, 2, 1, 0. The negative branch mirrors it.
                carouselOffset -= (carouselOffset >> 2) + 1;
            } else if(carouselOffset < 0) {
                farIndex = (centerIndex + 2) % reelCount;
                carouselOffset += (-carouselOffset >> 2) + 1;
            }
            carouselScale = 128 * carouselOffset / 80;
        }
    }

    public static void render(Graphics g) {
        if(carouselMode) {
            // At rest the centre is drawn unscaled, and its neighbours at 128 on a 256 base, 80
            // pixels to each side.
            if(carouselOffset == 0) {
                FrameRenderer.drawSprite(carouselSprites[centerIndex][0], centerX, originY, 0, 0);
                FrameRenderer.drawSpriteScaled(carouselSprites[leftIndex][0], centerX - 80, originY, 128, 128, 256, 0);
                FrameRenderer.drawSpriteScaled(carouselSprites[rightIndex][0], centerX + 80, originY, 128, 128, 256, 0);
            } else if(carouselOffset > 0) {
                // At the full offset the sizes are swapped. The new centre starts at 127 and the old
                // centre, now on the left, at 256. As carouselOffset decays they approach 255 and
                // 128, while the far item shrinks to 0.
                FrameRenderer.drawSpriteScaled(carouselSprites[centerIndex][0], centerX + carouselOffset, originY, 255 - carouselScale, 255 - carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselSprites[leftIndex][0], (centerX + carouselOffset) - 80, originY, 128 + carouselScale, 128 + carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselSprites[rightIndex][0], (centerX + (carouselOffset >> 1)) + 80, originY, 128 - carouselScale,
                                         128 - carouselScale, 256, 0);
                FrameRenderer.drawSpriteScaled(carouselSprites[farIndex][0], (centerX + (carouselOffset >> 1)) - 120, originY, carouselScale, carouselScale, 256,
                                         0);
            } else {
                // Mirror of the branch above for a backward move; carouselScale is negative here,
                // hence 255 + scale and -scale.
                FrameRenderer.drawSpriteScaled(carouselSprites[centerIndex][0], centerX + carouselOffset, originY, 255 + carouselScale, 255 + carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselSprites[rightIndex][0], (centerX + carouselOffset) + 80, originY, 128 - carouselScale, 128 - carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselSprites[leftIndex][0], (centerX + (carouselOffset >> 1)) - 80, originY, 128 + carouselScale, 128 + carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselSprites[farIndex][0], (centerX + (carouselOffset >> 1)) + 120, originY, -carouselScale, -carouselScale, 256,
                                         0);
            }
            int leftX = 25;
            int rightX = 295;
            int leftSize = 30;
            int rightSize = 30;
            // The arrow on the side being moved toward shifts outward and grows by a quarter of
            // the offset. At -80 the left one sits at x 5 with size 50.
            if(carouselOffset < 0) {
                leftX += carouselOffset >> 2;
                leftSize -= carouselOffset >> 2;
            }
            if(carouselOffset > 0) {
                rightX += carouselOffset >> 2;
                rightSize += carouselOffset >> 2;
            }
            // The arrows are inset 10 pixels and sit 15 pixels below originY.
            drawIndicator(g, leftX + 10, originY + 15, leftSize, 0);
            drawIndicator(g, rightX - 10, originY + 15, rightSize, 1);
            if(reelOptions != null) {
                FrameRenderer
                .drawText(g, fontId, GameLoop.itemNames[reelOptions[centerIndex][reelIndices[centerIndex]]], textX, textY + 10, 0, textAnchor
                          + (colorIndex << 8), frameCounter);
                // Item 0 gets a TM mark once frameCounter passes the name's length minus one. It
                // is placed half a font-3 text width right of textX and raised by a quarter of
                // font 3's height.
                if(centerIndex == 0 && frameCounter > GameLoop.itemNames[reelOptions[centerIndex][reelIndices[centerIndex]]].length() - 1) {
                    FrameRenderer.drawText(g, 0, "TM", textX + (FrameRenderer.textWidth(3, GameLoop.itemNames[reelOptions[centerIndex][reelIndices[centerIndex]]], 2) >> 1), textY
                                           - (FrameRenderer.fontHeights[3] >> 2), 2, textAnchor, frameCounter);
                }
            }
            // The confirm delay is checked only here, so it advances only while render is called.
            if(waitingDelay && System.currentTimeMillis() - delayStart >= 500L) {
                pendingConfirm = true;
                waitingDelay = false;
            }
        } else {
            int rowX, rowY;
            if(slideOffset > 0) {
                // Decays by a third plus one per render call and lands on 0: 320, 213, 141, 93,
                // and so on.
                slideOffset -= slideOffset / 3 + 1;
            }
            int numItems = Math.min(visibleCount, reelCount);
            rowY = originY;
            for(int row = 0; row < numItems; row++) {
                int item = windowStart + row;
                // alternate rows slide in from opposite sides
                rowX = centerX + (row % 2 == 0 ? slideOffset : -slideOffset);
                // Screen 81 draws every row 15 pixels lower.
                if(GameLoop.screenId == 81) {
                    // The row number, not the item, selects the slot's palette row.
                    drawSlot(g, rowX, rowY + 15, row, item == selectedReel);
                } else {
                    drawSlot(g, rowX, rowY, row, item == selectedReel);
                }
                // The colour index sits above the low byte of the style argument: textAnchor +
                // colour * 256.
                byte textColor = item != selectedReel ? colorIndex : highlightColorIndex;
                if(GameLoop.screenId == 81) {
                    FrameRenderer.drawText(g, fontId, GameLoop.itemNames[reelOptions[item][reelIndices[item]]], rowX, rowY + 15, letterSpacing, textAnchor
                                           + (textColor << 8), -1);
                } else {
                    FrameRenderer.drawText(g, fontId, GameLoop.itemNames[reelOptions[item][reelIndices[item]]], rowX, rowY, letterSpacing, textAnchor + (textColor
                                           << 8), -1);
                }
                // Arrows show on the selected row in three of every four frames, which makes them
                // blink, and only when there is another option to move to.
                if(item == selectedReel && (GameLoop.frameTick & 3) >= 1 && reelOptions[item].length > 1) {
                    // Measuring the name plus two spaces puts arrow sprites 16 and 17 just outside
                    // the text on each side.
                    int halfWidth = FrameRenderer.textWidth(fontId, new StringBuffer().append(GameLoop.itemNames[reelOptions[item][reelIndices[item]]]).append("  ").toString(), letterSpacing) >> 1;
                    int arrowY = GameLoop.screenId == 81 ? rowY + 15 : rowY;
                    FrameRenderer.drawSprite(16, rowX - halfWidth, arrowY, 0, 0);
                    FrameRenderer.drawSprite(17, rowX + halfWidth, arrowY, 0, 0);
                }
                rowY += rowHeight;
            }
        }
    }

    /**
     * Draws a 224-pixel slot centred on x, whose height is the row height less a quarter of the
     * line height; a 20-pixel row with 16-pixel lines gives 16. Grey 0x555555 marks the active
     * slot and 0x333333 the others, with an outline inset 5 pixels.
     */
    private static void drawSlot(Graphics g, int x, int y, int colorIdx, boolean active) {
        int slotHeight = rowHeight - (FrameRenderer.lineHeights[fontId] >> 2);
        int halfSlotHeight = slotHeight >> 1;
        int paletteRow = colorIdx % highlightPalette.length;
        colorIdx = active ? 5592405 : 3355443;
        g.setColor(colorIdx);
        g.fillRoundRect(x - 112, y - halfSlotHeight, 224, slotHeight, 6, 6);
        colorIdx = active ? highlightPalette[paletteRow][0] : highlightPalette[paletteRow][1];
        g.setColor(colorIdx);
        g.drawRoundRect(x - 112 + 5, y - halfSlotHeight + 5 - 1, 214, slotHeight - 10 + 1, 6, 6);
    }

    /**
     * Draws an arrow from half-size lines, each 2 pixels shorter and one pixel further along the
     * direction, with a grey box and a coloured square at its base.
     */
    public static void drawIndicator(Graphics graphics, int x, int y, int size, int direction) {
        int half = size >> 1;
        // Triangle wave over 32 frames, from 0 up to 16 and back; frameTick 20 gives 12.
        int pulse = GameLoop.frameTick % 32;
        if(pulse > 16) {
            pulse = 32 - pulse;
        }
        int box = size / 3;
        int innerBox = box - box / 3;
        if(direction < 2) {
            for(int step = 0; step < half; step++) {
                // The grey darkens along the arrow and with the pulse. For a size-50 arrow the
                // darkest line is 180 - 2 * (24 + 16) = 100, so the value stays positive.
                int shade = (step + pulse) << 1;
                graphics.setColor(180 - shade, 180 - shade, 180 - shade);
                graphics.fillRect(x + shadeDirections[direction] * step, (y - half) + step, 1, size - (step << 1));
            }
        } else {
            for(int step = 0; step < half; step++) {
                int shade = (step + pulse) << 1;
                graphics.setColor(180 - shade, 180 - shade, 180 - shade);
                graphics.fillRect((x - half) + step, y + shadeDirections[direction] * step, size - (step << 1), 1);
            }
        }
        graphics.setColor(100, 100, 100);
        graphics.fillRect(x - (box >> 1), y - (box >> 1), box, box);
        graphics.setColor(highlightPalette[direction][0]);
        graphics.drawRect(x - (innerBox >> 1), y - (innerBox >> 1), innerBox, innerBox);
    }

    public static void setReelIndex(int reelId, int optionIdx) {
        // optionIdx must lie within reelOptions[reelId], because render indexes with it directly.
        reelIndices[reelId] = (byte)optionIdx;
    }
}
