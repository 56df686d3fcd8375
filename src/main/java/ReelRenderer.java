import javax.microedition.lcdui.Graphics;

/**
 * Drives and draws one selector at a time from static state: either a vertical list of reels, each
 * cycling through its options, or a horizontal carousel with a neighbour on each side.
 */
public final class ReelRenderer {
    private ReelRenderer() {
    }

    public static byte[] reelIndices;
    public static int centerX;
    public static int originY;
    public static byte reelCount;
    public static int selectedReel;
    public static int slideOffset;
    public static int frameCounter = 0;
    public static short textX;
    public static short textY;
    public static short itemOffsetY;
    public static byte fontId;
    public static byte colorIndex;
    public static byte highlightColorIndex;
    public static byte itemFontSize;
    public static int scrollSpeed;
    public static boolean autoAdvance;
    public static byte keyLeftPrimary;
    public static byte keyRightPrimary;
    public static byte keyLeftAlt;
    public static byte keyRightAlt;
    public static byte keyValuePrevPrimary;
    public static byte keyValueNextPrimary;
    public static byte keyValuePrevAlt;
    public static byte keyValueNextAlt;
    public static boolean pendingConfirm;
    public static boolean selectionMoved;
    public static boolean valueChanged;
    public static boolean waitingDelay;
    public static long delayStart;
    public static byte[][] reelOptions;
    public static byte rowHeight;
    public static int reelSpan;
    public static byte visibleCount;
    public static int windowStart;
    public static int disabledMask;
    public static boolean carouselMode;
    public static byte[][] carouselOptions;
    public static int centerIndex;
    public static int leftIndex;
    public static int rightIndex;
    public static int farIndex;
    public static int carouselScale;
    public static final int[][] highlightPalette = {
        {0x77BBFF, 0x4488FF},
        {0xFFAA55, 0xCC8800},
        {0x55FF55, 0x9900},
        {0xFFFF00, 0x888800},
        {0x55EEEE, 0x9999},
        {0xFF6666, 0xAA0000},
        {0xEEEE55, 0x888800}
    };
    public static final byte[] shadeDirections = {-1, 1, -1, 1};

    /**
     * Sets up list mode, with options[n] holding reel n's item-name indices. A rowH of zero or
     * less falls back to the font's line height.
     */
    public static void initReels(byte[][] options, short cx, short oy, int selected, int count, int offset, int font, int colorIdx,
            int highlightIdx, int itemFont, int rowH) {
        carouselMode = false;
        carouselOptions = null;
        reelOptions = options;
        centerX = cx;
        originY = oy;
        rowHeight = (byte)((rowH > 0) ? rowH : (int)FrameRenderer.lineHeights[font]);
        reelCount = (byte)count;
        reelSpan = reelCount * rowHeight;
        selectedReel = (byte)selected;
        // Centres the block in the 240-pixel screen height; originY still equals oy here. E.g. oy
        // 40 with four 20-pixel rows gives 40 + (240 - 40 - 80) / 2 = 100.
        originY = oy + (240 - originY - reelSpan >> 1);
        visibleCount = reelCount;
        if(originY + rowHeight * count > 240) {
            // Shrinks the rows so all of them fit above the bottom edge, one pixel short each.
            // E.g. originY 100 and 8 rows give 140 / 8 - 1 = 16.
            rowHeight = (byte)((240 - originY) / count - 1);
            originY = oy + (240 - originY - reelSpan >> 1);
        }
        // Bit n enables reel n for selection, and -1 enables all. At least one reel's bit must
        // stay set, or the skip loops in update never exit.
        disabledMask = -1;
        windowStart = 0;
        pendingConfirm = false;
        waitingDelay = false;
        selectionMoved = false;
        valueChanged = false;
        itemOffsetY = (short)offset;
        fontId = (byte)font;
        colorIndex = (byte)colorIdx;
        highlightColorIndex = (byte)highlightIdx;
        itemFontSize = (byte)itemFont;
        reelIndices = new byte[reelCount];
        int slot = 0;
        do {
            if(slot >= reelCount) {
                break;
            }
            if(options[slot] != null) {
                reelIndices[slot] = 0;
            }
            slot++;
        } while(true);
        // Rows start 320 pixels off centre and ease in during render.
        slideOffset = 320;
        // Key roles are the reverse of initCarousel: codes 0/1 (alternates 11/17) move between
        // reels, and 2/3 (alternates 13/15) change the selected reel's value.
        keyValuePrevPrimary = 2;
        keyValueNextPrimary = 3;
        keyValuePrevAlt = 13;
        keyValueNextAlt = 15;
        keyLeftPrimary = 0;
        keyRightPrimary = 1;
        keyLeftAlt = 11;
        keyRightAlt = 17;
    }

    /**
     * Sets up carousel mode. carouselItems[n][0] is item n's sprite and options[n] its name
     * indices. rowHeight, visibleCount and disabledMask are left as they were, and disabledMask
     * still gates navigation.
     */
    public static void initCarousel(byte carouselItems[][], byte options[][], int cx, int cy, int selected, int count, int labelX, int labelY, int offset, int font, int colorIdx) {
        carouselMode = true;
        carouselOptions = carouselItems;
        reelOptions = options;
        centerX = cx;
        originY = cy;
        selectedReel = (byte)selected;
        textX = (short)labelX;
        textY = (short)labelY;
        itemOffsetY = (short)offset;
        fontId = (byte)font;
        colorIndex = (byte)colorIdx;
        reelCount = (byte)count;
        scrollSpeed = 0;
        pendingConfirm = false;
        waitingDelay = false;
        selectionMoved = false;
        valueChanged = false;
        reelIndices = new byte[reelCount];
        for(int slot = 0; slot < reelCount; slot++)
            if(carouselItems[slot] != null)
                reelIndices[slot] = 0;

        // Codes 2/3 (alternates 13/15) move between items and 0/1 (alternates 11/17) change the
        // value, the reverse of initReels.
        keyLeftPrimary = 2;
        keyRightPrimary = 3;
        keyLeftAlt = 13;
        keyRightAlt = 15;
        keyValuePrevPrimary = 0;
        keyValueNextPrimary = 1;
        keyValuePrevAlt = 11;
        keyValueNextAlt = 17;
    }

    public static void update() {
        selectionMoved = false;
        valueChanged = false;
        // While a confirm is pending or the delay runs, input is ignored but the animation below
        // still advances.
        if(pendingConfirm || waitingDelay) {
        } else {
            if(GameCanvas.consumeKey(keyLeftPrimary, true) || GameCanvas.consumeKey(keyLeftAlt, true)) {
                // step back to the previous enabled reel, scrolling the visible window along
                do {
                    selectedReel = (byte)((reelCount + selectedReel - 1) % reelCount);
                    if(visibleCount < reelCount) {
                        if(selectedReel == reelCount - 1) {
                            // Wrapping from the first reel to the last shows the final page of the
                            // window.
                            windowStart = reelCount - visibleCount;
                        } else if(selectedReel - windowStart <= 0 && windowStart > 0) {
                            windowStart--;
                        }
                    }
                } while((disabledMask & 1 << selectedReel) == 0);
                selectionMoved = true;
                // Starts the slide at the 80-pixel item spacing, with the sign giving the
                // direction. List rendering does not read it.
                scrollSpeed = -80;
            } else if(GameCanvas.consumeKey(keyRightPrimary, true) || GameCanvas.consumeKey(keyRightAlt, true)) {
                do {
                    selectedReel = (byte)((reelCount + selectedReel + 1) % reelCount);
                    if(visibleCount < reelCount) {
                        if(selectedReel == 0) {
                            windowStart = 0;
                        } else if(selectedReel - windowStart >= visibleCount - 1 && windowStart < reelCount - visibleCount) {
                            windowStart++;
                        }
                    }
                } while((disabledMask & 1 << selectedReel) == 0);
                selectionMoved = true;
                scrollSpeed = 80;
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
            // These codes confirm, or with autoAdvance step a multi-option reel's value. They are
            // checked in addition to the move and value keys.
            if(GameCanvas.consumeKey((byte)4, true) || GameCanvas.consumeKey((byte)5, true) || GameCanvas.consumeKey((byte)14, true)) {
                if(autoAdvance && reelOptions != null && reelOptions[selectedReel].length != 1) {
                    reelIndices[selectedReel] = (byte)((reelOptions[selectedReel].length + reelIndices[selectedReel] + 1) % reelOptions[selectedReel].length);
                    valueChanged = true;
                } else {
                    pendingConfirm = true;
                }
            }
        }
        // A move or value change restarts the count that drawText receives for the new label.
        if(selectionMoved || valueChanged) {
            frameCounter = 0;
        }
        frameCounter++;
        if(carouselMode) {
            centerIndex = selectedReel;
            leftIndex = (centerIndex + reelCount - 1) % reelCount;
            rightIndex = (centerIndex + 1) % reelCount;
            if(scrollSpeed > 0) {
                // The far item is the one leaving view: two behind the new centre after a move
                // right, two ahead after a move left.
                farIndex = (centerIndex + reelCount - 2) % reelCount;
                // Eases toward zero by a quarter plus one each frame. From 80 it runs 59, 44, 32,
                // 23, 17, 12, 8, 5, 3, 2, 1, 0, so a slide lasts 12 frames.
                scrollSpeed -= (scrollSpeed >> 2) + 1;
            } else if(scrollSpeed < 0) {
                farIndex = (centerIndex + 2) % reelCount;
                scrollSpeed += (-scrollSpeed >> 2) + 1;
            }
            // Maps the remaining slide to a blend of 0..128, so 80 gives 128 and 40 gives 64. The
            // blend is negative while sliding the other way.
            carouselScale = 128 * scrollSpeed / 80;
        }
    }

    public static void render(Graphics g) {
        if(carouselMode) {
            if(scrollSpeed == 0) {
                FrameRenderer.drawSprite(carouselOptions[centerIndex][0], centerX, originY, 0, 0);
                FrameRenderer.drawSpriteScaled(carouselOptions[leftIndex][0], centerX - 80, originY, 128, 128, 256, 0);
                FrameRenderer.drawSpriteScaled(carouselOptions[rightIndex][0], centerX + 80, originY, 128, 128, 256, 0);
            } else if(scrollSpeed > 0) {
                // At full speed the sizes are swapped. The new centre starts at 127 and the old
                // centre, now on the left, at 256. As scrollSpeed decays they approach 255 and
                // 128, while the far item shrinks to 0.
                FrameRenderer.drawSpriteScaled(carouselOptions[centerIndex][0], centerX + scrollSpeed, originY, 255 - carouselScale, 255 - carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselOptions[leftIndex][0], (centerX + scrollSpeed) - 80, originY, 128 + carouselScale, 128 + carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselOptions[rightIndex][0], (centerX + (scrollSpeed >> 1)) + 80, originY, 128 - carouselScale,
                                         128 - carouselScale, 256, 0);
                FrameRenderer.drawSpriteScaled(carouselOptions[farIndex][0], (centerX + (scrollSpeed >> 1)) - 120, originY, carouselScale, carouselScale, 256,
                                         0);
            } else {
                FrameRenderer.drawSpriteScaled(carouselOptions[centerIndex][0], centerX + scrollSpeed, originY, 255 + carouselScale, 255 + carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselOptions[rightIndex][0], (centerX + scrollSpeed) + 80, originY, 128 - carouselScale, 128 - carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselOptions[leftIndex][0], (centerX + (scrollSpeed >> 1)) - 80, originY, 128 + carouselScale, 128 + carouselScale, 256,
                                         0);
                FrameRenderer.drawSpriteScaled(carouselOptions[farIndex][0], (centerX + (scrollSpeed >> 1)) + 120, originY, -carouselScale, -carouselScale, 256,
                                         0);
            }
            int leftX = 25;
            int rightX = 295;
            int leftSize = 30;
            int rightSize = 30;
            // The arrow on the side being moved toward shifts outward and grows by a quarter of
            // the speed. At -80 the left one sits at x 5 with size 50.
            if(scrollSpeed < 0) {
                leftX += scrollSpeed >> 2;
                leftSize -= scrollSpeed >> 2;
            }
            if(scrollSpeed > 0) {
                rightX += scrollSpeed >> 2;
                rightSize += scrollSpeed >> 2;
            }
            drawIndicator(g, leftX + 10, originY + 15, leftSize, 0);
            drawIndicator(g, rightX - 10, originY + 15, rightSize, 1);
            if(reelOptions != null) {
                FrameRenderer
                .drawText(g, fontId, GameLoop.itemNames[reelOptions[centerIndex][reelIndices[centerIndex]]], textX, textY + 10, 0, itemOffsetY
                          + (colorIndex << 8), frameCounter);
                // The "TM" mark appears only for the first item, once frameCounter passes the
                // name's last character index.
                if(centerIndex == 0 && frameCounter > GameLoop.itemNames[reelOptions[centerIndex][reelIndices[centerIndex]]].length() - 1) {
                    FrameRenderer.drawText(g, 0, "TM", textX + (FrameRenderer.textWidth(3, GameLoop.itemNames[reelOptions[centerIndex][reelIndices[centerIndex]]], 2) >> 1), textY
                                           - (FrameRenderer.fontHeights[3] >> 2), 2, itemOffsetY, frameCounter);
                }
            }
            // A waiting delay turns into a confirm 500 ms after delayStart. This is checked only
            // while the carousel renders.
            if(waitingDelay && System.currentTimeMillis() - delayStart >= 500L) {
                pendingConfirm = true;
                waitingDelay = false;
            }
        } else {
            int xI, yI;
            if(slideOffset > 0) {
                // Removes a third plus one per frame: 320, 213, 141, 93, 61, 40, 26, 17, 11, 7, 4,
                // 2, 1, 0.
                slideOffset -= slideOffset / 3 + 1;
            }
            int numItems = Math.min(visibleCount, reelCount);
            int colorI = 0;
            yI = originY;
            for(int row = 0; row < numItems; row++) {
                int item = windowStart + row;
                // alternate rows slide in from opposite sides
                xI = centerX + (row % 2 == 0 ? slideOffset : -slideOffset);
                if(GameLoop.screenId == 81) {
                    drawSlot(g, xI, yI + 15, colorI, item == selectedReel);
                } else {
                    drawSlot(g, xI, yI, colorI, item == selectedReel);
                }
                // The colour index sits above the low byte of the style argument: itemOffsetY +
                // colour * 256.
                byte colI = item != selectedReel ? colorIndex : highlightColorIndex;
                if(GameLoop.screenId == 81) {
                    FrameRenderer.drawText(g, fontId, GameLoop.itemNames[reelOptions[item][reelIndices[item]]], xI, yI + 15, itemFontSize, itemOffsetY
                                           + (colI << 8), -1);
                } else {
                    FrameRenderer.drawText(g, fontId, GameLoop.itemNames[reelOptions[item][reelIndices[item]]], xI, yI, itemFontSize, itemOffsetY + (colI
                                           << 8), -1);
                }
                // The arrows show on three of every four frames, and only when the reel has more
                // than one option.
                if(item == selectedReel && (GameLoop.frameTick & 3) >= 1 && reelOptions[item].length > 1) {
                    // Two trailing spaces widen the measured label so the arrows sit clear of the
                    // text.
                    int halfWidth = FrameRenderer.textWidth(fontId, new StringBuffer().append(GameLoop.itemNames[reelOptions[item][reelIndices[item]]]).append("  ").toString(), itemFontSize) >> 1;
                    int arrowY = GameLoop.screenId == 81 ? yI + 15 : yI;
                    FrameRenderer.drawSprite(16, xI - halfWidth, arrowY, 0, 0);
                    FrameRenderer.drawSprite(17, xI + halfWidth, arrowY, 0, 0);
                }
                yI += rowHeight;
                colorI++;
            }
        }
    }

    private static void drawSlot(Graphics g, int x, int y, int colorIdx, boolean active) {
        // Slots are shorter than the row by a quarter of the font's line height, leaving gaps
        // between them.
        int rH = rowHeight - (FrameRenderer.lineHeights[fontId] >> 2);
        int rH2 = rH >> 1;
        // The palette row repeats every seven rows.
        int oTH = colorIdx % highlightPalette.length;
        colorIdx = active ? 5592405 : 3355443;
        g.setColor(colorIdx);
        g.fillRoundRect(x - 112, y - rH2, 224, rH, 6, 6);
        colorIdx = active ? highlightPalette[oTH][0] : highlightPalette[oTH][1];
        g.setColor(colorIdx);
        g.drawRoundRect(x - 112 + 5, y - rH2 + 5 - 1, 214, rH - 10 + 1, 6, 6);
    }

    public static void drawIndicator(Graphics graphics, int x, int y, int size, int direction) {
        int half = size >> 1;
        // A triangle wave that rises 0 to 16 and falls back over 32 frames.
        int pulse = GameLoop.frameTick % 32;
        if(pulse > 16) {
            pulse = 32 - pulse;
        }
        int box = size / 3;
        int innerBox = box - box / 3;
        // Directions 0 and 1 draw a horizontal arrow pointing per shadeDirections, and 2 and 3 a
        // vertical one. direction also picks the palette row of the centre outline.
        if(direction < 2) {
            for(int step = 0; step < half; step++) {
                // Darkens toward the tip and with the pulse. half must stay at most 75 (size up to
                // 151) so 180 - shade stays non-negative for setColor.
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
        // Sets a reel's option directly, without range checks or change flags.
        reelIndices[reelId] = (byte)optionIdx;
    }
}
