public final class MenuScreen {
    public static boolean retryAvailable;
    /**
     * Option entries. Entry 2 is included only when vibration is armed.
     */
    public static final byte[][] menuOptions = {{22}, {11, 10}, {15, 16}, {21}};
    /**
     * Quit confirmation list: reel 0 returns to the options list, and reel 1 leaves to screen 65.
     */
    public static final byte[][] KIND_LIMITS = {{8}, {7}};
    /**
     * List for screen 26. Choice r sets a kill target of r + 2.
     */
    public static final byte[][] actionKeyCodes = {{45}, {46}, {47}};
    public static int menuIndex;
    public static int menuCount;
    /**
     * Its length (4) is the number of answer choices.
     */
    public static int[] answerSlots = new int[4];
    public static int gameMode2;
    public static byte category;
    /**
     * Indexed [gameMode2][categoryIndex]. Each group's length bounds the cursor in the tutorial
     * browser.
     */
    public static final byte[][][] LAYOUTS = {{{1, 2, 4}, {0}, {3, 5}, {0}, {6, 7}}, {{0, 1, 2, 3, 4, 5, 6, 7}},
            {{8, 9, 13, 11, 10, 12, 14, 15}}};
    public static int resultTimer;
    public static int resultPhase;
    public static int resultColorTop;
    public static int resultColorBottom;
    public static int resultPanelY;
    public static int newRecordRank;
    /**
     * The tables from here to levelScores are indexed by category and have 16 entries each.
     */
    public static final byte[][] enabledFlags = {{1}, {1}, {1}, {0}, {1}, {1}, {1}, {1}, {1}, {0}, {1}, {0}, {1}, {1}, {1}, {0}};
    public static final byte[] categoryIcons = {64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};
    /**
     * Each row lists commonStrings indices, one per dialog page.
     */
    public static final int[][] itemSpriteIds = {{59, 60}, {61, 62}, {63, 64}, {66, 67}, {68, 67}, {69, 70}, {71, 72, 73}, {74},
            {75}, {76, 77}, {78, 79}, {80, 81}, {82, 83, 84}, {74}, {82, 85, 86}, {87, 88, 89, 90}};
    /**
     * Rounds per match.
     */
    public static final short[] COUNTS = {80, 80, 2, 10, 10, 32, 6, 6, 2, 8, 6, 10, 10, 8, 6, 32};
    /**
     * Per-category time limits in milliseconds.
     */
    public static final int[] timeLimits = {36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 10000, 20000,
            30000, 30000, 15000, 30000};
    public static final byte[] maxAttempts = {1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3, 1, 1, 1, 1};
    public static final int[] nextStateTable = {22, 22, 17, 22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 22, 22};
    public static final byte[] moveDirections = {0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0, 2, 3, 2, 4};
    public static final byte[] titleFlags = {1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1};
    /**
     * Each entry is either a single value or a rank ladder read with clamping.
     */
    public static final int[][] levelScores = {{1}, {0, 100, 250, 500, 1000, 1500, 2500}, {100}, {400}, {400}, {0}, {0},
            {100, 150, 200, 250, 350, 500}, {200}, {400}, {400}, {500}, {100}, {300}, {0}, {0}};
    public static int dropState;
    public static int dropLimit;
    public static int dropFrames;
    public static int dropOffset;
    public static int dropVelocity;
    public static int dropHeight;
    public static int dropTop;
    public static int dropBottom;
    public static int maxProgress;
    public static long dropDeadline;
    public static long dropSpan;
    /**
     * Indexed by maxProgress, which runs from 2 to 4.
     */
    public static final short[] gapDistances = {0, 0, 250, 500, 700};
    public static int[] rewardValues;
    public static int[] bulletDamage;
    public static final int[] penaltyValues;
    public static long lastTick;
    public static int resultTicks;
    public static int activeSlot;
    public static boolean resultShown;
    public static int[] ammoCounts2;
    public static boolean roundActive;
    public static final byte[][][] choiceLayouts;
    public static short[] queuedItems;
    public static boolean[] itemUsed;
    public static short[] laneSpeeds;
    public static int flashCounter;
    public static int betPhase;
    public static boolean retreatRequested;
    public static int retreatBonus;
    public static int repeatTicks;
    public static int repeatDelay;
    public static int swapPhase;
    public static int swapTicks;
    public static int swapTarget;
    public static int swapAmount;
    public static boolean[] unlocked;
    public static long[] targetProgress;
    public static int bestIndex;
    public static int bestScore;
    public static int transferPhase;
    public static int textProgress;
    public static final int[][] routeNodes;
    public static boolean advanceRequested;
    public static byte[] enemyAlive;
    public static int charProgress;
    public static int lastGroup;
    public static int tutorialPage;
    public static boolean finished;
    public static final short[] soundIds;
    public static int panelFrame;
    public static int panelTicks;
    public static int portraitIndex;
    public static int panelWidth;
    public static int panelHeight;
    public static int variantIndex;
    public static int victoryCount;
    public static int tierCount;
    public static int targetState;
    public static boolean[][] slotTaken;
    public static int screenWidth;
    public static int pendingEvents;
    public static final short[] winDialogIds;
    public static final short[] loseDialogIds;
    public static final short[] endingDialogIds;
    public static final short[] normalEpilogueIds;
    public static final short[] specialEpilogueIds;
    public static boolean specialEnding;
    public static int categoryIndex;
    public static int cursor;
    public static int missCount;
    public static int resultColorIndex;
    public static int limit;
    public static int missLimit;
    public static byte[] rowFlags;
    public static short highScore;
    public static byte selectedChoice;
    public static boolean isMuted;
    public static long musicStartTime;
    public static long elapsedOffset;
    public static long pauseStart;
    public static long elapsed;
    public static int countValue;
    public static boolean[] optionFlags;
    public static int[] attackValues;
    public static boolean[] hasPending;
    public static int[] bonusScores;
    public static int[] animTicks;
    public static int[] bumpTicks;
    public static long[] bulletTimes;
    public static long[] savedTimes;
    public static long holdTicks;
    public static String[] dialogLines;
    public static int epilogueTicks;
    public static byte inputMode;
    public static boolean isTouchMode;
    public static int idleCount;
    public static int lastTouchY;

    /**
     * Per-frame logic of the option and quit menus and of the round, result and dialog screens.
     */
    public static void update() {
        if (hasPendingSelection) {
            hasPendingSelection = false;
            lastTouchY = pendingSelection;
            if (lastTouchY == 1) {
                MusicPlayer.stopMusic();
                // Slots fill in order. Without vibration, menuOptions[3] lands in slot 2 and the
                // last slot stays null. optionCount (3 or 4) tells the carousel how many slots are
                // valid.
                PlayerData.activeOptions = new byte[menuOptions.length][];
                int optionCount = 0;
                PlayerData.activeOptions[0] = menuOptions[0];
                optionCount++;
                PlayerData.activeOptions[1] = menuOptions[1];
                optionCount++;
                if (GameCanvas.vibrationArmed) {
                    PlayerData.activeOptions[2] = menuOptions[2];
                    optionCount++;
                }
                PlayerData.activeOptions[optionCount] = menuOptions[3];
                optionCount++;
                ReelRenderer.initCarousel(PlayerData.activeOptions, (short) 160, (short) 160, 0, optionCount, 3, 1, 1, 0, 0, PlayerData.doubleLineGap);
                ReelRenderer.autoAdvance = true;
                optionCount = 0;
                // Reel 1 shows 1 when music is on. The vibration reel below uses the opposite
                // mapping, with 0 for on.
                ReelRenderer.reelIndices[1] = (byte) (MusicPlayer.musicEnabled ? 1 : 0);
                if (GameCanvas.vibrationArmed) {
                    ReelRenderer.setReelIndex(2, (GameCanvas.vibrationEnabled ? 0 : 1));
                }
            } else if (lastTouchY == 2) {
                ReelRenderer.initCarousel(KIND_LIMITS, (short) 160, (short) 160, 0, KIND_LIMITS.length, 3, 1, 1, 0, 0, PlayerData.doubleLineGap);
                ReelRenderer.autoAdvance = false;
            } else if (lastTouchY == 0) {
                // Resuming adds the paused span to elapsedOffset, so round timers that subtract it
                // skip the pause. A value of -1 marks that no pause is in progress. pauseStart is
                // recorded only on screens 11, 26 and 24.
                elapsedOffset += System.currentTimeMillis() - pauseStart;
                pauseStart = -1L;
            }
        }
        // While an overlay is open, only the carousel runs. The return also skips the drop and
        // pending-score steps below, so the round is frozen.
        if (lastTouchY != 0) {
            ReelRenderer.update();
            if (ReelRenderer.pendingConfirm) {
                switch (lastTouchY) {
                    case 1:
                        if (ReelRenderer.selectedReel == 0) {
                            if ((GameLoop.screenId == 34 || GameLoop.screenId == 33 || GameLoop.screenId == 30 || GameLoop.screenId == 18) && MusicPlayer.musicEnabled) {
                                loadMenuForScreen();
                            }
                            setPendingSelection(0);
                            if (GameLoop.screenId == 26) {
                                ReelRenderer.initCarousel(actionKeyCodes, (short) 160, (short) 60, 0, actionKeyCodes.length, 3, 1, 1, 0, 0, PlayerData.doubleLineGap);
                                return;
                            }
                            return;
                        }
                        // The quit entry is at index 2, or 3 when the vibration entry was added,
                        // matching the list built when the menu opened.
                        if (ReelRenderer.selectedReel == 2 + (GameCanvas.vibrationArmed ? 1 : 0)) {
                            setPendingSelection(2);
                            return;
                        }
                        // Confirming any other reel does nothing.
                        ReelRenderer.pendingConfirm = false;
                        return;
                    case 2:
                        switch (ReelRenderer.selectedReel) {
                            case 0:
                                setPendingSelection(1);
                                return;
                            case 1:
                                GameLoop.requestScreen(65);
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            } else if (ReelRenderer.valueChanged) {
                if (ReelRenderer.selectedReel == 1) {
                    MusicPlayer.musicEnabled = (ReelRenderer.reelIndices[ReelRenderer.selectedReel] != 0);
                    // Any change to the music reel also resets the volume to the last entry of
                    // volumeLevels.
                    MusicPlayer.volumeIndex = MusicPlayer.volumeLevels.length - 1;
                    MusicPlayer.stopMusic();
                }
                if (!GameCanvas.vibrationArmed || ReelRenderer.selectedReel != 2) {
                    return;
                }
                // The flag is flipped, not read back from the reel. The short vibration is given
                // only when it is switched on.
                GameCanvas.vibrationEnabled = !GameCanvas.vibrationEnabled;
                if (GameCanvas.vibrationEnabled) {
                    GameCanvas.vibrate(150);
                }
                StringLoader.saveSettings(2);
            }
            return;
        }
        switch (GameLoop.screenId) {
            case 1:
                if ((GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) && scrollOffsets[3] <= -320) {
                    GameLoop.requestScreen(2);
                    // Time spent on this screen is charged to the current slot's budget before the
                    // clock is reset.
                    bulletTimes[currentSlot] -= elapsed;
                    elapsed = 0L;
                }
                if (scrollOffsets[3] <= -320) {
                    // highScore counts completed rounds from zero, so the title shows the next
                    // round, e.g. 0 shows as 1.
                    showText(gameMode2 == 2 ? names[currentSlot] + GameLoop.commonStrings[7] + (highScore + 1) : GameLoop.commonStrings[0] + (highScore + 1), titleFlags[category] == 1 && enabledFlags[category][0] == 1);
                }
                break;
            case 2:
                if (scrollOffsets[3] == 0) {
                    GameLoop.requestScreen(11);
                }
                break;
            case 5:
            case 13: {
                if (GameLoop.screenId == 13 && fastMode && (moveDirections[category] == 1 || moveDirections[category] == 5)) {
                    // holdTicks / 10 is zero below 10, so the remainder moves in one go. Above
                    // that a tenth moves per frame: 100 gives 10 (90 left), then 9 (81 left), then
                    // 8.
                    if (holdTicks < 10L) {
                        bulletTimes[currentSlot] += holdTicks;
                        holdTicks = 0L;
                    } else {
                        bulletTimes[currentSlot] += holdTicks / 10L;
                        holdTicks -= holdTicks / 10L;
                    }
                }
                // Waits up to 4000 ms from musicStartTime, offset by elapsedOffset, unless key 4,
                // 5 or 14 cuts it short.
                if (System.currentTimeMillis() - musicStartTime + elapsedOffset <= 4000L) {
                    if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                        break;
                    }
                }
                // slotChanged 1 means play continues with another turn on screen 1. A value of 0
                // ends the match on screen 23.
                int slotChanged = 1;
                int nextRound = 0;
                previousSlot = currentSlot;
                roundActive = false;
                if (category == 11) {
                    // Category 11 rotates slots only in fast mode, handing the previous slot's
                    // remaining time to the next. Every turn counts as a round.
                    if (fastMode) {
                        currentSlot = (currentSlot + 1) % entryCount;
                        bulletTimes[currentSlot] = bulletTimes[(currentSlot + entryCount - 1) % entryCount];
                    }
                    nextRound = 1;
                } else if (category == 15) {
                    // Category 15 counts the slots not yet flagged out. With one or none left, the
                    // match ends, and every slot not yet unlocked takes its target time and loses
                    // its damage value.
                    int count = 0;
                    for (int slot = 0; slot < entryCount; slot++) {
                        if (!optionFlags[slot]) {
                            count++;
                        }
                    }
                    if (count > 1) {
                        elapsed = 0L;
                        currentSlot = (currentSlot + 1) % entryCount;
                        if (currentSlot == 0) {
                            nextRound = 1;
                        }
                        // The modulo keeps currentSlot below entryCount, so this loop ends only by
                        // reaching an unflagged slot. The count above guarantees that more than
                        // one such slot exists.
                        while (currentSlot < entryCount && optionFlags[currentSlot]) {
                            currentSlot = (currentSlot + 1) % entryCount;
                        }
                    } else {
                        slotChanged = 0;
                        nextRound = 1;
                        for (int slot = 0; slot < entryCount; slot++) {
                            if (!unlocked[slot]) {
                                bulletTimes[slot] = targetProgress[slot];
                                bulletDamage2[slot] = 0;
                            }
                        }
                    }
                } else {
                    currentSlot = (currentSlot + 1) % entryCount;
                    if (currentSlot == 0) {
                        nextRound = 1;
                    }
                    // This loop ends only if some slot is still unflagged.
                    while (currentSlot < entryCount && optionFlags[currentSlot]) {
                        currentSlot = (currentSlot + 1) % entryCount;
                    }
                }
                if (nextRound != 0) {
                    highScore++;
                }
                // A match ends after COUNTS[category] rounds, e.g. 2 for category 2 and 80 for
                // category 0.
                if (highScore >= COUNTS[category]) {
                    slotChanged = 0;
                }
                if (slotChanged != 0) {
                    targetState = 1;
                    isWon = false;
                } else {
                    targetState = 23;
                    isWon = true;
                }
                int hasBonus = 0;
                // One turn in four may open the bonus screen (29), and only after screen 13. Each
                // set has four variants, and each is shown at most once.
                if (GameCanvas.randomModulo(4) == 0) {
                    if (GameLoop.screenId == 13) {
                        if (fastMode) {
                            if (victoryCount < 4) {
                                victoryCount++;
                                variantIndex = GameCanvas.randomModulo(4);
                                // This retries until a free variant turns up. Only the cap of
                                // victoryCount below 4 leaves one free, so the counter and
                                // slotTaken[0] have to be reset together.
                                while (slotTaken[0][variantIndex]) {
                                    variantIndex = GameCanvas.randomModulo(4);
                                }
                                slotTaken[0][variantIndex] = true;
                                hasBonus = 1;
                                isWon = true;
                            }
                        } else if (tierCount < 4) {
                            tierCount++;
                            variantIndex = GameCanvas.randomModulo(4);
                            // The same rule applies here: tierCount below 4 is what keeps a free
                            // entry in slotTaken[1].
                            while (slotTaken[1][variantIndex]) {
                                variantIndex = GameCanvas.randomModulo(4);
                            }
                            slotTaken[1][variantIndex] = true;
                            hasBonus = 1;
                            isWon = true;
                        }
                    }
                }
                // The checks below run after this request and may ask for another screen. Each of
                // them clears isWon.
                if (hasBonus != 0) {
                    GameLoop.requestScreen(29);
                } else {
                    GameLoop.requestScreen(targetState);
                }
                if (category == 6 && fastMode) {
                    GameLoop.requestScreen(24);
                    isWon = false;
                }
                // A fireRate other than -1 marks a pending action, checked when play returns to
                // slot 0. Screens 24 and 27 reset it to -1.
                if (category == 12 && currentSlot == 0 && fireRate != -1) {
                    GameLoop.requestScreen(24);
                    isWon = false;
                }
                if (category == 14 && currentSlot == 0 && fireRate != -1) {
                    GameLoop.requestScreen(27);
                    isWon = false;
                }
                // Offers the stake screen only when the total plus the not yet applied bonus
                // reaches 200 and the match continues.
                if (category == 2 && attackValues[currentSlot] + bonusScores[currentSlot] >= 200 && slotChanged != 0) {
                    GameLoop.requestScreen(25);
                    isWon = false;
                }
                if (category == 15 && slotChanged != 0 && !unlocked[currentSlot]) {
                    GameLoop.requestScreen(28);
                    unlocked[currentSlot] = true;
                    isWon = false;
                }
                // Reaching maxProgress kills queues gapDistances[maxProgress]: 250, 500 or 700 for
                // the targets 2, 3 and 4 set on screen 26.
                if (category == 5 && kills[currentSlot] == maxProgress) {
                    GameLoop.requestScreen(26);
                    kills[currentSlot] = 0;
                    bonusScores[currentSlot] = gapDistances[maxProgress];
                    hasPending[currentSlot] = true;
                    animTicks[currentSlot] = 0;
                }
                if (gameMode2 == 2 && trailX < 1) {
                    GameLoop.requestScreen(23);
                    isWon = true;
                }
                // A stake applies only to the turn it was placed for.
                retreatRequested = false;
                retreatBonus = 0;
                break;
            }
            case 11:
                if (!isMuted) {
                    for (int choice = 0; choice < answerSlots.length; choice++) {
                        // In demo mode a choice locks only if it is both the current selection and
                        // active. Otherwise the selection moves to the loop's choice.
                        if (GameCanvas.isDemoMode()) {
                            if (choice == selectedChoice) {
                                if (bulletActive[selectedChoice]) {
                                    isMuted = true;
                                }
                            } else {
                                selectedChoice = (byte) choice;
                            }
                        }
                    }
                    if (GameCanvas.consumeKey((byte) 10, true) && bulletActive[0]) {
                        selectedChoice = 0;
                        isMuted = true;
                    } else if (GameCanvas.consumeKey((byte) 11, true) && bulletActive[1]) {
                        selectedChoice = 1;
                        isMuted = true;
                    } else if (GameCanvas.consumeKey((byte) 12, true) && bulletActive[2]) {
                        selectedChoice = 2;
                        isMuted = true;
                    } else if (GameCanvas.consumeKey((byte) 13, true) && bulletActive[3]) {
                        selectedChoice = 3;
                        isMuted = true;
                    } else if (GameCanvas.consumeKey((byte) 0, true)) {
                        // +3 & 3 steps back with wraparound (0 to 3), and +1 & 3 steps forward (3
                        // to 0). Both assume exactly four choices, as answerSlots has.
                        selectedChoice = (byte) (selectedChoice + 3 & 3);
                    } else if (GameCanvas.consumeKey((byte) 1, true)) {
                        selectedChoice = (byte) (selectedChoice + 1 & 3);
                    } else if ((GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) && bulletActive[selectedChoice]) {
                        isMuted = true;
                    } else if (GameCanvas.consumeKey((byte) 9, true) || GameCanvas.isDemoMode()) {
                        // Cashes in the stage rank, clamped to the last table entry. In category
                        // 1, rank 3 gives 500 and rank 10 gives 2500.
                        if (category == 1 && stageRanks[currentSlot] > 0) {
                            hasPending[currentSlot] = true;
                            bonusScores[currentSlot] = levelScores[category][Math.min(stageRanks[currentSlot], levelScores[category].length - 1)];
                            animTicks[currentSlot] = 0;
                            stageRanks[currentSlot] = 0;
                        } else if (category == 5) {
                            if (kills[currentSlot] >= maxProgress) {
                                scrollOffsets[3] = -320;
                                GameLoop.requestScreen(23);
                            }
                        } else if ((category == 7 || category == 13) && flashCounter != 0 && flashCounter < queuedItems.length) {
                            flashCounter--;
                            itemUsed[laneSpeeds[flashCounter]] = false;
                        }
                    }
                }
                // In categories 7 and 13 a lock queues the choice's row value and reopens input
                // until the queue is full. A choice that was already used is ignored.
                if ((category == 7 || category == 13) && isMuted) {
                    isMuted = false;
                    if (!itemUsed[selectedChoice]) {
                        itemUsed[selectedChoice] = true;
                        queuedItems[flashCounter] = (short) rowFlags[selectedChoice];
                        laneSpeeds[flashCounter] = (short) selectedChoice;
                        flashCounter++;
                        if (flashCounter >= queuedItems.length) {
                            isMuted = true;
                        }
                    }
                }
                // isMuted marks the answer as locked for this turn. idleCount counts the frames
                // spent locked.
                if (isMuted) {
                    idleCount++;
                    if (System.currentTimeMillis() - musicStartTime + elapsedOffset > 0L) {
                        GameLoop.requestScreen(12);
                    }
                    break;
                }
                // Elapsed play time excludes the paused spans held in elapsedOffset.
                elapsed = (System.currentTimeMillis() - musicStartTime) - elapsedOffset;
                switch (category) {
                    // These categories spend the slot's own time budget. Running out ends the
                    // match by setting highScore to the round count.
                    case 0:
                    case 1:
                    case 5:
                    case 11:
                        if (elapsed >= bulletTimes[currentSlot]) {
                            elapsed = bulletTimes[currentSlot];
                            highScore = COUNTS[category];
                            GameLoop.requestScreen(14);
                        }
                        // This is true once less than a quarter of the budget remains, e.g. under
                        // 9000 ms of 36000.
                        isDirty = bulletTimes[currentSlot] - elapsed < bulletTimes[currentSlot] >> 2;
                        break;
                    case 15:
                        // In category 15, running out only flags this slot out, and later turns
                        // skip it.
                        if (elapsed >= bulletTimes[currentSlot]) {
                            elapsed = bulletTimes[currentSlot];
                            optionFlags[currentSlot] = true;
                            GameLoop.requestScreen(14);
                        }
                        isDirty = bulletTimes[currentSlot] - elapsed < bulletTimes[currentSlot] >> 2;
                        break;
                    default:
                        if (elapsed >= timeLimits[category]) {
                            elapsed = timeLimits[category];
                            GameLoop.requestScreen(14);
                        }
                        isDirty = timeLimits[category] - elapsed < timeLimits[category] >> 2;
                        break;
                }
                // The warning track repeats every 40 frames while time is low.
                if (GameLoop.counter % 40 == 0 && isDirty) {
                    MusicPlayer.requestTrack((byte) 9, 0);
                }
                countValue = 0;
                // moveDirections selects the scoring: 0 is fixed, 3 goes by stage rank, and 2 and
                // 5 decay with time. Values 1 and 4 leave countValue at 0.
                if (moveDirections[category] == 0) {
                    countValue = levelScores[category][0];
                } else if (moveDirections[category] == 3) {
                    countValue = levelScores[category][Math.min(stageRanks[currentSlot], levelScores[category].length - 1)];
                } else if (moveDirections[category] == 2 || moveDirections[category] == 5) {
                    // The value decays linearly to zero over the category's time limit and is
                    // rounded down to tens. Category 4 (400 points, 30000 ms) at an elapsed 10000
                    // gives 400 - 133 = 267, shown as 260. The product is computed in long because
                    // elapsed is long.
                    countValue = (int) (levelScores[category][0] - levelScores[category][0] * elapsed / timeLimits[category]);
                    countValue = (countValue / 10) * 10;
                    if (countValue < 0) {
                        countValue = 0;
                    }
                }
                // In category 2 a placed stake replaces the time-based value.
                if (category == 2 && retreatRequested) {
                    countValue = retreatBonus;
                }
                break;
            case 12:
                if (System.currentTimeMillis() - musicStartTime + elapsedOffset > 1800L) {
                    GameLoop.requestScreen(13);
                }
                break;
            case 14:
                if (System.currentTimeMillis() - musicStartTime + elapsedOffset > 1000L) {
                    GameLoop.requestScreen(5);
                }
                break;
            case 17:
                if (!GameLoop.fadeInActive) {
                    if (!advanceRequested) {
                        if (System.currentTimeMillis() - musicStartTime > 2000L) {
                            GameLoop.fadeOutActive = true;
                        }
                        if (GameLoop.fadeFinished) {
                            buildSequence();
                            GameLoop.requestScreen(22);
                        }
                    } else {
                        // While advancing, the highlight steps every 1500 ms (100 ms in category
                        // 2) and skips nodes marked 1. At least one node must be 0, or this loop
                        // never ends.
                        if (System.currentTimeMillis() - musicStartTime > (category == 2 ? 100 : 1500)) {
                            screenSlots[0] = (screenSlots[0] + 1) % routeNodes.length;
                            while (enemyAlive[screenSlots[0]] == 1) {
                                screenSlots[0] = (screenSlots[0] + 1) % routeNodes.length;
                            }
                            musicStartTime = System.currentTimeMillis();
                        }
                        if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                            musicStartTime = System.currentTimeMillis();
                            // Marks the chosen node so later spins skip it.
                            enemyAlive[screenSlots[0]] = (byte) 1;
                            advanceRequested = false;
                        }
                    }
                }
                break;
            case 18:
                if (finished) {
                    if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                        // Half the string length counts as fully revealed. The first press
                        // completes the page, and the next press turns it.
                        if (charProgress < GameLoop.commonStrings[soundIds[tutorialPage]].length() >> 1) {
                            charProgress = GameLoop.commonStrings[soundIds[tutorialPage]].length() >> 1;
                        } else {
                            tutorialPage++;
                            charProgress = 0;
                            if (tutorialPage == soundIds.length) {
                                finished = false;
                                lastGroup = 0;
                            } else {
                                showText(GameLoop.commonStrings[soundIds[tutorialPage]]);
                            }
                        }
                    }
                } else {
                    if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                        GameLoop.requestScreen(20);
                    }
                    // The cursor wraps within the current group. Groups with a single entry ignore
                    // left and right.
                    int length = LAYOUTS[gameMode2][categoryIndex].length;
                    if (LAYOUTS[gameMode2][categoryIndex].length > 1) {
                        if (GameCanvas.consumeKey((byte) 0, true) || GameCanvas.consumeKey((byte) 11, true)) {
                            lastGroup = 0;
                            cursor = (cursor + length - 1) % length;
                        } else if (GameCanvas.consumeKey((byte) 1, true) || GameCanvas.consumeKey((byte) 17, true)) {
                            lastGroup = 0;
                            cursor = (cursor + 1) % length;
                        }
                    }
                    // categoryIndex wraps within 0..limit, so limit must stay below
                    // LAYOUTS[gameMode2].length. Group 0 opens at cursor 1.
                    if (limit > 0) {
                        if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                            lastGroup = 0;
                            categoryIndex--;
                            if (categoryIndex < 0) {
                                categoryIndex = limit;
                            }
                            cursor = 0;
                            if (categoryIndex == 0) {
                                cursor = 1;
                            }
                        } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                            lastGroup = 0;
                            categoryIndex++;
                            if (categoryIndex > limit) {
                                categoryIndex = 0;
                            }
                            cursor = 0;
                            if (categoryIndex == 0) {
                                cursor = 1;
                            }
                        }
                    }
                }
                // Both values count frames since the last change. Every change above resets
                // lastGroup to 0.
                lastGroup++;
                charProgress++;
                break;
            case 20:
                if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true) || screenWidth < -320) {
                    GameLoop.requestScreen(21);
                }
                break;
            case 21:
                if (selectedIndex == maxSpeed) {
                    charProgress = 0;
                }
                if (selectedIndex > maxSpeed && (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true))) {
                    if (charProgress < dialogLines[0].length()) {
                        charProgress = dialogLines[0].length();
                    } else if (inputMode < itemSpriteIds[category].length - 1) {
                        charProgress = 0;
                        inputMode++;
                        if (inputMode == itemSpriteIds[category].length - 1) {
                            isTouchMode = true;
                        }
                        showText(GameLoop.commonStrings[itemSpriteIds[category][inputMode]]);
                    } else {
                        GameLoop.fadeOutActive = true;
                    }
                }
                if (GameLoop.fadeFinished) {
                    // nextStateTable sends categories 2 and 8 to screen 17 and all others to 22.
                    GameLoop.requestScreen(nextStateTable[category]);
                }
                break;
            case 22:
                if (!GameLoop.fadeInActive) {
                    GameLoop.requestScreen(1);
                    if (category == 5) {
                        GameLoop.requestScreen(26);
                        break;
                    }
                    if (category == 2) {
                        if (attackValues[currentSlot] >= 200) {
                            GameLoop.requestScreen(25);
                        }
                        break;
                    }
                    if (category == 15) {
                        bestScore = 0;
                        for (int slot = 0; slot < entryCount; slot++) {
                            if (bulletDamage2[slot] < 300) {
                                bulletDamage2[slot] = 300;
                            }
                        }
                        for (int slot = 0; slot < entryCount; slot++) {
                            bulletTimes[slot] = 0L;
                        }
                        for (int slot = 0; slot < entryCount; slot++) {
                            // The strict comparison keeps the lowest index on ties.
                            if (bulletDamage2[slot] > bestScore) {
                                bestScore = bulletDamage2[slot];
                                bestIndex = slot;
                            }
                        }
                        for (int slot = 0; slot < entryCount; slot++) {
                            // Each slot's target is scaled so the best slot gets 40000. With a
                            // best of 900, a slot at 300 gets 13333. The floor above keeps
                            // bestScore at 300 or more whenever entryCount > 0, so the divisor is
                            // never zero. The int product overflows once a value exceeds 53687.
                            targetProgress[slot] = 40000 * bulletDamage2[slot] / bestScore;
                        }
                        GameLoop.requestScreen(28);
                        unlocked[0] = true;
                    }
                }
                break;
            case 23:
                if (scrollOffsets[3] <= -320 && !GameLoop.fadeOutActive) {
                    missCount++;
                    // Outside mode 1, reaching missLimit leads to the ending dialog (30).
                    if (gameMode2 != 1 && missLimit <= missCount) {
                        GameLoop.requestScreen(30);
                    } else {
                        GameLoop.fadeOutActive = true;
                    }
                }
                if (GameLoop.fadeFinished) {
                    if (gameMode2 == 1) {
                        // In mode 1, only categories that lead to screen 17 replay, up to
                        // maxAttempts[category] times (5 for category 2, 8 for category 8).
                        // Everything else exits to 65.
                        if (nextStateTable[category] != 22 && missCount < maxAttempts[category]) {
                            GameLoop.requestScreen(nextStateTable[category]);
                            break;
                        }
                        GameLoop.requestScreen(65);
                        break;
                    }
                    GameLoop.requestScreen(nextStateTable[category]);
                }
                break;
            case 24:
                if (resultShown) {
                    resultTicks++;
                    // Vibrates once at tick 5 and resolves after 60 ticks.
                    if (resultTicks == 5) {
                        GameCanvas.vibrate(120);
                    }
                    if (resultTicks > 60) {
                        if (highScore >= COUNTS[category]) {
                            missLimit = missCount;
                            GameLoop.requestScreen(23);
                        } else {
                            selectedChoice = -1;
                            fireRate = -1;
                            fireTimer = 0;
                            GameLoop.requestScreen(1);
                        }
                        // In mode 2 the match ends once at most one contender remains. Every slot
                        // not flagged out gets 2000 added to both totals. The loop covers four
                        // slots.
                        if (gameMode2 == 2 && trailX <= 1) {
                            missLimit = missCount;
                            GameLoop.requestScreen(23);
                            for (int slot = 0; slot < 4; slot++) {
                                if (!optionFlags[slot]) {
                                    attackValues[slot] += 2000;
                                    bulletDamage2[slot] += 2000;
                                }
                            }
                        }
                    }
                    break;
                }
                // Only category 6 resolves on its own, 5000 ms after lastTick adjusted by
                // elapsedOffset. The others wait for key 4, 5 or 14.
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)
                        && (System.currentTimeMillis() - (lastTick + elapsedOffset) <= 5000L || category != 6)) {
                    break;
                }
                if (category == 12) {
                    // In category 12 each resolution spends one ammo. At zero the slot is flagged
                    // out and trailX drops by one.
                    ammoCounts2[activeSlot]--;
                    if (ammoCounts2[activeSlot] == 0) {
                        optionFlags[activeSlot] = true;
                        trailX--;
                    }
                } else {
                    // bulletDamage may be negative, and both totals are clamped at zero.
                    attackValues[currentSlot] += bulletDamage[activeSlot];
                    if (attackValues[currentSlot] < 0) {
                        attackValues[currentSlot] = 0;
                    }
                    bulletDamage2[currentSlot] += bulletDamage[activeSlot];
                    if (bulletDamage2[currentSlot] < 0) {
                        bulletDamage2[currentSlot] = 0;
                    }
                }
                resultShown = true;
                break;
            case 25:
                if (betPhase == 0) {
                    // Row r starts r*4 ticks in. Its offset goes 0, then -1, then doubles each
                    // tick to -512, passing -320 ten ticks after the row starts. Row 3 starts
                    // last, so it decides when the phase ends.
                    for (int row = 0; row < 4; row++) {
                        if (GameLoop.screenTicks > row * 4) {
                            if (scrollOffsets[row] == 0) {
                                scrollOffsets[row] = -1;
                            } else if (scrollOffsets[row] > -320) {
                                for (int step = 0; step < 1; step++) {
                                    scrollOffsets[row] <<= 1;
                                }
                            }
                        }
                    }
                    if (scrollOffsets[3] <= -320) {
                        betPhase = 1;
                    }
                    break;
                }
                if (betPhase == 1) {
                    if (ReelRenderer.busyTicks == 0) {
                        ReelRenderer.update();
                        if (ReelRenderer.pendingConfirm) {
                            // Reel 1 opens the stake. Any other confirm returns to play without
                            // one.
                            if (ReelRenderer.selectedReel == 1) {
                                betPhase = 2;
                                break;
                            }
                            GameLoop.requestScreen(1);
                        }
                    }
                    break;
                }
                // Step the stake while up or down is held, after the repeat delay
                if (repeatTicks == 0 || repeatTicks > repeatDelay) {
                    if (!GameCanvas.consumeKey((byte) 3, false) && !GameCanvas.consumeKey((byte) 15, false) && !GameCanvas.isDemoMode()) {
                        if (GameCanvas.consumeKey((byte) 2, false) || GameCanvas.consumeKey((byte) 13, false) || GameCanvas.isDemoMode()) {
                            // Lowering mirrors raising: 200 drops straight to 0, amounts of 100 or
                            // less drop to 0, and anything else drops by 100.
                            if (retreatBonus > 100) {
                                if (retreatBonus == 200) {
                                    retreatBonus -= 200;
                                } else {
                                    retreatBonus -= 100;
                                }
                            } else {
                                retreatBonus = 0;
                            }
                        }
                    } else {
                        // Raising makes a first step of 200 and later steps of 100. Once 100 or
                        // less would be left, the stake jumps to the whole total, capped at 9999.
                        // With a total of 450 it goes 200, 300, 400, 450.
                        if (attackValues[currentSlot] - retreatBonus > 100) {
                            if (retreatBonus == 0) {
                                retreatBonus += 200;
                            } else {
                                retreatBonus += 100;
                            }
                        } else {
                            retreatBonus = attackValues[currentSlot];
                        }
                        if (retreatBonus > 9999) {
                            retreatBonus = 9999;
                        }
                    }
                }
                // A repeatTicks of 0 steps at once on a press. After that, steps resume only past
                // repeatDelay. Releasing all four keys resets the count.
                repeatTicks++;
                if (!GameCanvas.consumeKey((byte) 3, false) && !GameCanvas.consumeKey((byte) 15, false) && !GameCanvas.consumeKey((byte) 2, false) && !GameCanvas.consumeKey((byte) 13, false)) {
                    repeatTicks = 0;
                }
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                    break;
                }
                if (retreatBonus > 0) {
                    retreatRequested = true;
                }
                GameLoop.requestScreen(1);
                break;
            case 26:
                if (ReelRenderer.busyTicks == 0) {
                    ReelRenderer.update();
                    if (ReelRenderer.pendingConfirm) {
                        GameLoop.requestScreen(1);
                        // Reel r sets a target of r + 2 kills and a deadline 8000 + 2000*r ms past
                        // the current elapsed time, e.g. 10000 ms for reel 1. dropSpan keeps the
                        // deadline as the height scale.
                        maxProgress = ReelRenderer.selectedReel + 2;
                        dropDeadline = 8000 + 2000 * ReelRenderer.selectedReel + elapsed;
                        dropSpan = dropDeadline;
                    }
                }
                // The round clock keeps running while this carousel is open.
                elapsed = System.currentTimeMillis() - musicStartTime - elapsedOffset;
                if (elapsed >= bulletTimes[currentSlot]) {
                    elapsed = bulletTimes[currentSlot];
                    scrollOffsets[3] = -320;
                    GameLoop.requestScreen(23);
                }
                break;
            case 27:
                swapTicks++;
                if (swapPhase == 0) {
                    if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                        do {
                            // Skips the acting slot, fireRate. With fewer than two slots this loop
                            // never ends.
                            swapTarget = (swapTarget + 1) % entryCount;
                        } while (swapTarget == fireRate);
                    } else if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                        do {
                            swapTarget = (swapTarget + entryCount - 1) % entryCount;
                        } while (swapTarget == fireRate);
                    }
                    if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                        break;
                    }
                    textProgress = dialogLines[0].length();
                    swapPhase = 1;
                    swapTicks = 0;
                    // Moves up to 500 from the target to the actor, e.g. all of 320, or 500 of
                    // 900.
                    if (bulletDamage2[swapTarget] < 500) {
                        swapAmount = bulletDamage2[swapTarget];
                    } else {
                        swapAmount = 500;
                    }
                    bulletDamage2[fireRate] += swapAmount;
                    attackValues[fireRate] += swapAmount;
                    bulletDamage2[swapTarget] -= swapAmount;
                    attackValues[swapTarget] -= swapAmount;
                    break;
                }
                if (swapPhase == 1 && swapTicks > 60) {
                    if (highScore >= COUNTS[category]) {
                        GameLoop.requestScreen(23);
                        break;
                    }
                    GameLoop.requestScreen(1);
                    selectedChoice = -1;
                    fireRate = -1;
                    bonusTime = 60000L;
                }
                break;
            case 28:
                // These rows scroll out with the same staggered doubling as the stake screen,
                // reaching -512.
                for (int row = 0; row < 4; row++) {
                    if (GameLoop.screenTicks > row * 4) {
                        if (scrollOffsets[row] == 0) {
                            scrollOffsets[row] = -1;
                        } else if (scrollOffsets[row] > -320) {
                            for (int step = 0; step < 1; step++) {
                                scrollOffsets[row] <<= 1;
                            }
                        }
                    }
                }
                if (transferPhase == 0) {
                    // Waits for key 4, 5 or 14, or until textProgress passes dialogLines.length +
                    // 60.
                    if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true) && textProgress <= dialogLines.length + 60) {
                        break;
                    }
                    transferPhase = 1;
                    textProgress = 0;
                    break;
                }
                if (transferPhase == 1) {
                    if (bulletDamage2[currentSlot] == 0) {
                        bulletTimes[currentSlot] = 5000L;
                        GameLoop.requestScreen(1);
                    }
                    // Each frame moves a fifth of the way to the target and removes a fifth of the
                    // damage: 300, 240, 192, 154. Since /5 is 0 below 5, the snap below is what
                    // ends the transfer.
                    bulletTimes[currentSlot] += (targetProgress[currentSlot] - bulletTimes[currentSlot]) / 5L;
                    bulletDamage2[currentSlot] -= bulletDamage2[currentSlot] / 5;
                    if (bulletDamage2[currentSlot] < 5) {
                        bulletDamage2[currentSlot] = 0;
                        bulletTimes[currentSlot] = targetProgress[currentSlot];
                        savedTimes[currentSlot] = bulletTimes[currentSlot];
                        GameLoop.requestScreen(1);
                    }
                }
                break;
            case 29:
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                    break;
                }
                // The first press reveals the whole line if less than half is shown. The next
                // press goes to the screen saved in targetState.
                if (textProgress * 2 < dialogLines[0].length()) {
                    textProgress = dialogLines[0].length();
                    break;
                }
                GameLoop.requestScreen(targetState);
                break;
            case 30:
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                    break;
                }
                if (GameLoop.screenTicks < dialogLines[0].length()) {
                    GameLoop.screenTicks = dialogLines[0].length();
                    break;
                }
                if (inputMode < endingDialogIds.length - 1) {
                    GameLoop.screenTicks = 0;
                    inputMode++;
                    if (inputMode == endingDialogIds.length - 1) {
                        isTouchMode = true;
                    }
                    showText(GameLoop.commonStrings[endingDialogIds[inputMode]]);
                    break;
                }
                // Stays on the last page until pendingEvents reaches zero.
                if (pendingEvents == 0) {
                    GameLoop.requestScreen(31);
                }
                break;
            case 31: {
                resultTimer++;
                resultColorTop = resultColors[resultColorIndex][0];
                resultColorBottom = resultColors[resultColorIndex][1];
                // highlighted is always set in mode 2, and in mode 0 only for a new record.
                int highlighted = 0;
                if (gameMode2 == 2) {
                    highlighted = 1;
                } else if (gameMode2 == 0 && newRecordRank > -1) {
                    highlighted = 1;
                }
                if (resultPhase != 0 && resultPhase != 2) {
                    if (resultPhase == 1 || resultPhase == 3) {
                        if (resultTimer < 40) {
                            if (resultPhase == 3) {
                                if (highlighted != 0) {
                                    // Blends over 40 frames with weight 255*t/40, e.g. 127 at t =
                                    // 20. Highlighted results blend between 16777215 and their
                                    // colours, the others between their colours and 3355443.
                                    resultColorTop = DrawUtil.blendColor(16777215, resultColors[resultColorIndex][0], 255 * resultTimer / 40);
                                    resultColorBottom = DrawUtil.blendColor(16777215, resultColors[resultColorIndex][1], 255 * resultTimer / 40);
                                } else {
                                    resultColorTop = DrawUtil.blendColor(resultColors[resultColorIndex][0], 3355443, 255 * resultTimer / 40);
                                    resultColorBottom = DrawUtil.blendColor(resultColors[resultColorIndex][1], 3355443, 255 * resultTimer / 40);
                                }
                            }
                        } else {
                            if (resultPhase == 1) {
                                resultPanelY = 210;
                                resultTimer = 0;
                                resultPhase++;
                            }
                            if (resultPhase == 3 && highlighted == 0) {
                                resultColorTop = 3355443;
                                resultColorBottom = 3355443;
                            }
                            if (resultPhase == 3 && resultTimer > 40) {
                                resultTimer = 0;
                                if (PlayerData.bonusCount > 0) {
                                    resultPhase = 4;
                                    // Scanning down to index 1 leaves the lowest set flag at index
                                    // 1 or above. Index 0 is never picked, and with no flag set
                                    // the previous bonusIndex is reused.
                                    for (int index = PlayerData.bonusFlags.length - 1; index > 0; index--) {
                                        if (PlayerData.bonusFlags[index]) {
                                            PlayerData.bonusIndex = index;
                                        }
                                    }
                                    PlayerData.bonusFlags[PlayerData.bonusIndex] = false;
                                    PlayerData.bonusCount--;
                                } else {
                                    resultPhase = 5;
                                }
                            }
                        }
                    }
                } else {
                    // Phases 0 and 2 slide the panel up 7 px per frame and stop at 40. Phase 1
                    // restarts the slide from 210.
                    resultPanelY -= 7;
                    if (resultPanelY < 40) {
                        resultPanelY = 40;
                        resultTimer = 0;
                        resultPhase++;
                    }
                }
                if (resultPhase > 3 && highlighted == 0) {
                    resultColorTop = 3355443;
                    resultColorBottom = 3355443;
                }
                if (resultPhase == 4 && resultTimer > 10 && (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true))) {
                    resultTimer = 0;
                    if (PlayerData.bonusCount > 0) {
                        resultPhase = 4;
                        // This picks the next bonus the same way as when phase 3 ends.
                        for (int index = PlayerData.bonusFlags.length - 1; index > 0; index--) {
                            if (PlayerData.bonusFlags[index]) {
                                PlayerData.bonusIndex = index;
                            }
                        }
                        PlayerData.bonusFlags[PlayerData.bonusIndex] = false;
                        PlayerData.bonusCount--;
                    } else {
                        resultPhase = 5;
                    }
                }
                if (!GameLoop.fadeOutActive && resultPhase == 5) {
                    if (resultTimer > 10) {
                        if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                            // A new record grants one extra phase (6) before the fade. Clearing
                            // retryAvailable makes that happen only once.
                            if (newRecordRank > -1 && retryAvailable) {
                                resultTimer = 0;
                                resultPhase = 6;
                                retryAvailable = false;
                            } else {
                                GameLoop.fadeOutActive = true;
                            }
                        }
                        // Keys 2/13 and 3/15 cycle portraits with wraparound. In demo mode the
                        // backward branch runs.
                        if (!GameCanvas.consumeKey((byte) 2, true) && !GameCanvas.consumeKey((byte) 13, true) && !GameCanvas.isDemoMode()) {
                            if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true) || GameCanvas.isDemoMode()) {
                                portraitIndex = (portraitIndex + 1) % portraitSets[gameMode2].length;
                            }
                        } else {
                            portraitIndex = (portraitIndex - 1 + portraitSets[gameMode2].length) % portraitSets[gameMode2].length;
                        }
                    }
                    // The panel grows over six frames to 240 by 180, e.g. 120 by 90 at frame 3.
                    // panelTicks counts the frames after it is full.
                    panelFrame = Math.min(resultTimer, 6);
                    if (panelFrame == 6) {
                        panelTicks++;
                    }
                    panelWidth = 240 * panelFrame / 6;
                    panelHeight = 180 * panelFrame / 6;
                }
                if (!GameLoop.fadeOutActive && resultPhase == 6 && resultTimer > 10
                        && (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true))) {
                    GameLoop.fadeOutActive = true;
                }
                if (GameLoop.fadeFinished) {
                    if (gameMode2 == 1) {
                        GameLoop.requestScreen(65);
                        break;
                    }
                    if (GameLoop.screenId == 31) {
                        GameLoop.requestScreen(19);
                    }
                }
                break;
            }
            case 33:
            case 34:
                if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                    short[] dialogIds = GameLoop.screenId == 33 ? winDialogIds : loseDialogIds;
                    if (charProgress < dialogLines[0].length()) {
                        charProgress = dialogLines[0].length();
                    } else if (inputMode < dialogIds.length - 1) {
                        charProgress = 0;
                        inputMode++;
                        if (inputMode == dialogIds.length - 1) {
                            isTouchMode = true;
                        }
                        showText(GameLoop.commonStrings[dialogIds[inputMode]]);
                    } else {
                        GameLoop.fadeOutActive = true;
                    }
                }
                if (GameLoop.fadeFinished) {
                    GameLoop.requestScreen(19);
                }
                break;
            case 50:
                if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                    if (GameLoop.screenTicks < dialogLines[0].length()) {
                        GameLoop.screenTicks = dialogLines[0].length();
                    } else if (inputMode < specialEpilogueIds.length - 1) {
                        GameLoop.screenTicks = 0;
                        inputMode++;
                        if (inputMode == specialEpilogueIds.length - 1) {
                            isTouchMode = true;
                        }
                        // Both epilogue lists are indexed against specialEpilogueIds.length, so
                        // normalEpilogueIds must be at least as long.
                        showText(GameLoop.commonStrings[specialEnding ? specialEpilogueIds[inputMode] : normalEpilogueIds[inputMode]]);
                    } else {
                        epilogueTicks++;
                    }
                }
                // Past 160 the counter speeds itself up by (t - 160)/3 + 1 per frame: 162, 163,
                // 165, 167. It stops once it passes 360.
                if (epilogueTicks > 160) {
                    epilogueTicks += (epilogueTicks - 160) / 3 + 1;
                    if (epilogueTicks > 360) {
                        if (gameMode2 == 2) {
                            GameLoop.requestScreen(51);
                            break;
                        }
                        GameLoop.requestScreen(65);
                    }
                }
                break;
            case 51:
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                    if (!GameCanvas.consumeKey((byte) 2, true) && !GameCanvas.consumeKey((byte) 13, true)) {
                        if (!GameCanvas.consumeKey((byte) 3, true) && !GameCanvas.consumeKey((byte) 15, true)) {
                            break;
                        }
                        portraitIndex = (portraitIndex + 1) % portraitSets[1].length;
                        break;
                    }
                    portraitIndex = (portraitIndex - 1 + portraitSets[1].length) % portraitSets[1].length;
                    break;
                }
                GameLoop.requestScreen(65);
                break;
            default:
                break;
        }
        // Falling marker: lands when the remaining time runs out and costs the current player
        if (category == 5) {
            if (dropState == 0) {
                if (GameLoop.screenId == 11) {
                    // Height shrinks linearly as the deadline nears. With a 10000 ms span and 2500
                    // ms left, the height is a quarter of dropTop - dropBottom. Landing costs 200
                    // points and empties the slot's time.
                    dropHeight = (int) ((dropTop - dropBottom) * (dropDeadline - elapsed) / dropSpan);
                    if (dropHeight <= 0) {
                        dropFrames = 0;
                        dropOffset = 26;
                        dropVelocity = 26;
                        dropState = 1;
                        bonusScores[currentSlot] = -200;
                        hasPending[currentSlot] = true;
                        animTicks[currentSlot] = 0;
                        GameCanvas.vibrate(240);
                        bulletTimes[currentSlot] = 0L;
                    }
                }
            } else if (dropState == 1) {
                // The offset rises by a velocity that starts at 26 and falls by one per frame,
                // giving 52, 77, 101 after three frames.
                dropOffset += dropVelocity;
                dropVelocity--;
                dropFrames++;
            }
        }
        if (category == 11) {
            if (dropState == 0) {
                if (GameLoop.screenId == 14) {
                    dropFrames = 0;
                    dropOffset = 26;
                    dropVelocity = 26;
                    dropState = 1;
                    // Category 11 lands when the turn times out (screen 14) and costs 500.
                    bonusScores[currentSlot] = -500;
                    hasPending[currentSlot] = true;
                    animTicks[currentSlot] = 0;
                    GameCanvas.vibrate(240);
                }
            } else if (dropState == 1) {
                dropOffset += dropVelocity;
                dropVelocity--;
                dropFrames++;
            }
        }
        // Apply pending score changes after a short delay
        for (int slot = 0; slot < entryCount; slot++) {
            if (hasPending[slot]) {
                animTicks[slot]++;
                if (animTicks[slot] == 1) {
                    bumpTicks[slot] = 0;
                }
                // The change lands on frame 20. bumpTicks gets bumpStep/4 on frames 20 and 21,
                // then decays by one per frame.
                if (animTicks[slot] == 20) {
                    attackValues[slot] += bonusScores[slot];
                    bulletDamage2[slot] += bonusScores[slot];
                    bumpTicks[slot] += bumpStep >> 2;
                    bonusScores[slot] = 0;
                    if (attackValues[slot] < 0) {
                        attackValues[slot] = 0;
                    }
                    if (bulletDamage2[slot] < 0) {
                        bulletDamage2[slot] = 0;
                    }
                } else if (animTicks[slot] == 21) {
                    bumpTicks[slot] += bumpStep >> 2;
                    hasPending[slot] = false;
                }
            }
            if (bumpTicks[slot] > 0) {
                bumpTicks[slot]--;
            }
        }
        // The pause key opens the options overlay, but not during fades.
        if (GameCanvas.consumeKey((byte) 6, true) && pauseEnabled && !GameLoop.fadeInActive && !GameLoop.fadeOutActive && !GameLoop.fadeFinished) {
            setPendingSelection(1);
            if (GameLoop.screenId == 11 || GameLoop.screenId == 26 || GameLoop.screenId == 24) {
                // Only these timed screens record when the pause began.
                pauseStart = System.currentTimeMillis();
            }
        }
        // Mode 2 allows an immediate exit to screen 19.
        if (gameMode2 == 2 && PlayerData.quickExitEnabled && GameCanvas.consumeKey((byte) 7, true)) {
            GameLoop.requestScreen(19);
        }
    }

}
