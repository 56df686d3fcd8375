import javax.microedition.lcdui.Image;

public final class MenuScreen {
	/**
	 * The 16-row tables below are indexed by category, so category must stay within 0 to 15.
	 */
	public static final byte[][] spriteGroups = { { 22 }, { 11, 10 }, { 15, 16 }, { 21 } };
	public static final byte[][] KIND_LIMITS = { { 8 }, { 7 }, };
	public static final byte[][] actionKeyCodes = { { 45 }, { 46 }, { 47 }, };
	public static int gameMode2;
	public static byte category;
	/**
	 * Category numbers per gameMode2: mode 0 in five groups, and modes 1 and 2 in one row each.
	 */
	public static final byte[][][] LAYOUTS = {
			{ { 1, 2, 4 }, { 0 },
					{ 3, 5 }, { 0 },
					{ 6, 7 } },
			{ { 0, 1, 2, 3, 4, 5, 6, 7 } }, { { 8, 9, 13, 11, 10, 12, 14, 15 } } };
	/**
	 * Same row lengths as LAYOUTS[0]. State 19 treats an entry of 0 as not yet played.
	 */
	public static byte[][] bonusCounts = { { 0, 0, 0 }, { 0 }, { 0, 0 },
			{ 0 }, { 0, 0 } };
	public static int counter;
	public static int killCount;
	public static int rowY;
	public static int bonusIndex;
    public static int [] enemyHealth = new int[4];

    public static final byte[][] enabledFlags = {
        {1},
		{1},
		{1},
		{0},
		{1},
        {1},
        {1},
        {1},
        {1},
        {0},
        {1},
        {0},
        {1},
        {1},
		{1},
        {0},
	};
	public static final byte[][] itemIconPairs = {
			{ 28, 29 }, { 30, 31 }, { 32, 33 }, { 34, 35 }, { 36, 37 }, { 38, 39 },
			{ 40, 41 }, { 42, 43 }, { 44, 45 }, { 46, 47 }, { 48, 49 }, { 50, 51 },
			{ 52, 53 }, { 42, 43 }, { 54, 55 }, { 56, 57 } };
	public static final byte[] spriteFrameIdsA = { 30, 31, 32, 33, 34, 35, 36,
			37,
			32, 33, 34, 35, 36, 37, 38, 39 };
	public static final byte[] colorCodes = { 64, 65, 66, 67, 68, 69, 70, 71, 66,
			67, 68, 69, 70, 71, 72, 73 };
	public static final int[][] itemSpriteIds = { { 59, 60 }, { 61, 62 },
			{ 63, 64 }, { 66, 67 },
			{ 68, 67 }, { 69, 70 }, { 71, 72, 73 }, { 74 }, { 75 }, { 76, 77 },
			{ 78, 79 }, { 80, 81 }, { 82, 83, 84 }, { 74 }, { 82, 85, 86 },
			{ 87, 88, 89, 90 } };
	public static final short[][] priceTable = { { 5, 7, 9 }, { 500, 1500, 3000 },
			{ 600, 900, 1200 }, { 600, 1200, 2400 }, { 600, 1200, 2400 },
			{ 400, 800, 1200 }, { 400, 800, 1200 }, { 400, 800, 1200 } };
	public static final short[] COUNTS = { 80, 80, 2, 10, 10, 32, 6, 6, 2, 8, 6,
			10, 10, 8, 6, 32 };
	public static final int[] timeLimits = { 36000, 50000, 10000, 10000, 30000,
			20000, 10000, 20000, 9000,
			50000, 10000, 20000, 30000, 30000, 15000, 30000, };
	public static final byte[] enemyTypes = { 1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3,
			1, 1, 1, 1 };
	public static final byte[] moveDirections = { 0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0,
			2, 3, 2, 4 };
	public static final byte[] flagTable = { 1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1};
	public static final int[][] levelScores = { { 1 }, { 0, 100, 250, 500, 1000, 1500, 2500 },
			{ 100 }, { 400 }, { 400 }, { 0 }, { 0 }, { 100, 150, 200, 250, 350, 500 },
			{ 200 }, { 400 }, { 400 }, { 500 }, { 100 }, { 300 }, { 0 }, { 0 },
			 };
	public static int bossState;
	public static int bounceCount;
	public static int bounceY;
	public static int bounceVelocity;
	public static int hitCount;
	public static int barHeight2;
	public static int spawnTimer;
	public static long lastTime;

	public static int[] pixelXs;
	public static int[] bulletDamage;
	public static final int[] offsetsX;
	public static long lastTick;
	public static int countdown;
	public static int activeSlot;
	public static boolean paused;
	public static int [] ammoCounts2;
	public static int focusIndex;
	public static final byte[][][] levelData;
	public static short[] queuedItems;
	public static boolean[] itemUsed;
	public static int filledSlots;
	public static int bossAnimPhase;
	public static boolean hasHit;
	public static int bulletCount;
	public static int bossPhase;
	public static int scoreHeight;
	public static int reloadTime;
	public static boolean[] collectedFlags;
	public static int rangeMax;
	public static int reveal;
	public static int animTimer;

	public static final byte[] tileColorsA;
	public static final int[][] frameOrder;
	public static boolean blinkOn;
	public static byte difficulty;
	public static byte[] enemyAlive;
	public static int textOffset;
	public static int lastGroup;
	public static int lastCategory;
	public static boolean finished;
	public static final short[] soundIds;
	public static int bonusEarned;
	public static int pointsEarned;
	public static int hitRate;
	public static int trialCount;
	public static int lossCount;
	public static short[] codes;
	public static int variantIndex;
	public static int victoryCount;
	public static int tierCount;
	public static boolean[][] slotTaken;
	public static int menuX;
	public static int menuY;
	public static int menuWidth;
	public static int menuHeight;
	public static int buttonX;
	public static int alphaA;
	public static int alphaB;
	public static int buttonHeight;
	public static int iconX;
	public static int exitCode;
	public static final short[] bombFrames;
	public static final short[] explosionFrames;
	public static final short[] creditIds;
	public static final short[] menuTextIds;
	public static final short[] bonusIds;
	public static boolean isLoaded;
	public static int categoryIndex;
	public static int cursor;
	public static int missCount;
	public static int animIdx;
	public static int limit;
	public static int missLimit;
	public static byte[] rowFlags;
	public static short bestScore;

	/**
	 * Clears shared UI flags, then sets up the state in GameCanvas.state, then loads its menu.
	 * musicStartTime is stamped last, so the setup time is not counted.
	 */
	public static void enterState() {

		elapsedOffset = 0;

		isDebug = false;

		isTouchMode = false;

		// -1 keeps a key pressed earlier from carrying into the new state.
		GameCanvas.lastKey = -1;
		GameCanvas.uiState = 13;

		GameCanvas.fullRepaint = false;

		GameCanvas.inputLocked = false;

		GameCanvas.overlayShown = false;
		switch (GameCanvas.state) {

			case 1: {
				isWon = false;
				isDebug = true;
				currentSlot2 = -1;
				isDirty = false;
				countValue = levelScores[category][0];
				// Categories with flagTable 1 keep elapsed here, because state 13 charges and
				// clears it for them.
				if(flagTable[category] == 0)
				elapsed = 0;

				if (GameCanvas.gameMode != 25) {
					for (int i = 0; i < 4; i++) {
						if(highScore == 0) {
						trailPoints[i] = -320;
						}else {
							trailPoints[i] = 0;
						}
					}

				}
				if (category == 7 || category == 13) {
					filledSlots = 0;
					for (int i = 0; i < itemUsed.length; i++) {
						itemUsed[i] = false;
					}
				}
				showText("", false);
				break;
			}

			case 2: {
				isDebug = true;
				currentSlot2 = -1;

				// Only the low byte of the code counts, times 5. A low byte of 3 gives column 15.
				bestScore = (short) ((codes[highScore] & 0xff) * 5);
				resetStage();
				bufferOffsetX = bufferOffsets[highScore];
				showTextId(GameCanvas.questionTextIds[screenSlots[bufferOffsetX]][bestScore],
						enabledFlags[category][0] == 1);
				for (int i = 0; i < 4; i++) {
					bulletActive[i] = true;
					trailPoints[i] = -320;
				}
				break;
			}
			case 5: {
				isDebug = true;

				showText(GameCanvas.texts[21], flagTable[category] == 1 && enabledFlags[category][0] == 1);

				for (int i = 0; i < 4; i++) {
					// This keeps the last row whose flag is 0. currentSlot2 is left unchanged if
					// no row has a 0 flag.
					if (rowFlags[i] == 0) {
						currentSlot2 = (byte) i;
					}
				}
				flags[currentSlot] = 0;

				break;
			}
			case 11: {
				pauseStart = -1;

				isDebug = true;

				currentSlot2 = 0;
				idleCount = 0;

				isMuted = false;

				bufferOffsetX = bufferOffsets[highScore];
				showTextId(GameCanvas.questionTextIds[screenSlots[bufferOffsetX]][bestScore], enabledFlags[category][0] == 1);
				break;
			}

			case 12: {
				isDebug = true;
				showText(new StringBuffer().append(GameCanvas.texts[17]).append(slotLabels[currentSlot])
						.append(GameCanvas.texts[18]).toString(),
						flagTable[category] == 1 && enabledFlags[category][0] == 1);
				SoundManager.requestTrack((byte) 6, 0);
				break;
			}

			case 13: {
				// 答题判断
				isDebug = true;
				showText("", false);

				if (category == 7 || category == 13) {
					// correct only when every queued item sits at its own index
					fastMode = true;
					for (int i = 0; i < queuedItems.length; i++) {
						if (queuedItems[i] != i) {
							fastMode = false;
							break;
						}
					}
				} else {
					// The answer counts as right when the chosen row's flag is 0.
					fastMode = rowFlags[currentSlot2] == 0;
				}

				if (fastMode) {
					tileStates[currentSlot] = 0;
					stageRanks[currentSlot]++;
					kills[currentSlot]++;
					if (stageRanks[currentSlot] > hitCounts[currentSlot]) {
						hitCounts[currentSlot] = stageRanks[currentSlot];
					}
					// 0 means no time yet, so the first hit is stored and later hits keep only the
					// fastest.
					if (ghostTimes[currentSlot] == 0L) {
						ghostTimes[currentSlot] = elapsed;
					} else if (elapsed < ghostTimes[currentSlot]) {
						ghostTimes[currentSlot] = elapsed;
					}
					if (ghostStartTimes[currentSlot] == 0L) {
						ghostStartTimes[currentSlot] = elapsed;
					} else {
						// Each update halves the old value's weight, so older rounds count less.
						// For example, 4000 then 2000 gives 3000, and a following 1000 gives 2000.
						ghostStartTimes[currentSlot] = (ghostStartTimes[currentSlot] + elapsed) / 2L;
					}
					ResourceLoader.showPopup(2, GameCanvas.texts[2], 4);
					clearedStages[currentSlot][highScore] = true;
					if (category == 5) {
						// A hit in category 5 takes 5001 off elapsed, never going below 0. A miss
						// adds 1001, capped at the slot's bulletTimes.
						elapsed -= 5001L;
						if (elapsed < 0L) {
							elapsed = 0L;
						}
					}
					SoundManager.requestTrack((byte) 7, 0);
				} else {
					stageRanks[currentSlot] = 0;
					tileStates[currentSlot]++;
					flags2[currentSlot]++;
					if (tileStates[currentSlot] > missCounts[currentSlot]) {
						missCounts[currentSlot] = tileStates[currentSlot];
					}
					if (ghostStartTimes[currentSlot] == 0L) {
						ghostStartTimes[currentSlot] = elapsed;
					} else {
						ghostStartTimes[currentSlot] = (ghostStartTimes[currentSlot] + elapsed) / 2L;
					}
					ResourceLoader.showPopup(2, GameCanvas.texts[3], 4);
					flags[currentSlot] = 0;
					if (category == 5) {
						elapsed += 1001L;
						if (elapsed >= bulletTimes[currentSlot]) {
							elapsed = bulletTimes[currentSlot];
						}
					}
					if (category == 0) {
						elapsed += 4000L;
					}
					if (category == 2 && hasHit) {
						hasPending[currentSlot] = true;
						// The slot shows bulletCount as a negative bonus.
						bonusScores[currentSlot] = -bulletCount;
						animTicks[currentSlot] = 0;
					}
					GameUtils.vibrate(120);
				}

				if (fastMode) {
					if (countValue > 0) {
						hasPending[currentSlot] = true;
						bonusScores[currentSlot] = countValue;
						animTicks[currentSlot] = 0;
					}
					// keep the best score, ties go to the faster time
					if (countValue > fireTimer) {
						fireRate = currentSlot;
						fireTimer = countValue;
						lastFireTime = elapsed;
					} else if (countValue == fireTimer && elapsed < lastFireTime) {
						fireRate = currentSlot;
						fireTimer = countValue;
						lastFireTime = elapsed;
					}
					if (moveDirections[category] == 1 || moveDirections[category] == 5) {
						remainingTime = timeLimits[category] - elapsed;
						shownRemainingTime = remainingTime;
					}
				}

				if (category == 15) {
					if (!fastMode) {
						// A miss costs 5000 from the slot's time. Once the time left is below this
						// round's elapsed, the slot drops to 0 and is marked out in optionFlags. A
						// hit adds 5000, capped at 80000.
						bulletTimes[currentSlot] -= 5000L;
						if (bulletTimes[currentSlot] - elapsed < 0L) {
							bulletTimes[currentSlot] = 0L;
							optionFlags[currentSlot] = true;
						}
					} else {
						bulletTimes[currentSlot] += 5000L;
						if (bulletTimes[currentSlot] > 80000L) {
							bulletTimes[currentSlot] = 80000L;
						}
					}
				}
				if (category == 5) {
					lastTime -= elapsed;
				}
				// This runs after the category 15 checks above, so they compare against this
				// round's elapsed. Here elapsed is charged to the slot's remaining time and
				// restarts at 0.
				if (flagTable[category] == 1) {
					bulletTimes[currentSlot] -= elapsed;
					elapsed = 0L;
				}
				break;
			}

			case 14: {

				isDebug = true;

				showText(GameCanvas.texts[6],flagTable[category] == 1 && enabledFlags[category][0] == 1);
				flags[currentSlot] = 0;
				fastMode = false;
				tileStates[currentSlot]++;
				flags2[currentSlot]++;
				if (tileStates[currentSlot] > missCounts[currentSlot]) {
					missCounts[currentSlot] = tileStates[currentSlot];
				}
				if (hasHit) {
					hasPending[currentSlot] = true;
					bonusScores[currentSlot] = -bulletCount;
					animTicks[currentSlot] = 0;
					// Cleared after being charged, so the same count is not deducted again on a
					// later miss.
					bulletCount = 0;
				}

				SoundManager.requestTrack((byte) 8, 0);
				break;
			}
			case 17: {

				isDebug = true;

				GameCanvas.fullRepaint = true;
				blinkOn = true;
				screenSlots[0] = 0;
				elapsedOffset = 0;

				// difficulty cycles through 0 to entryCount-1. State 19 sets it to -1, so the
				// first pass gives 0. entryCount must be nonzero, or the modulo throws
				// ArithmeticException.
				difficulty = (byte) ((difficulty + 1) % entryCount);

				// skip frames that are already used
				while (enemyAlive[screenSlots[0]] == 1) {
					screenSlots[0]++;
					screenSlots[0] %= (frameOrder.length);
				}

				break;
			}

			case 18: {

				isDebug = true;

				lastGroup = 0;
				lastCategory = 0;
				textOffset = 0;
				if (finished) {
					showText(GameCanvas.texts[soundIds[0]]);
				}

				break;
			}
			case 19: {

				for (int i = 0; i < 4; i++) {
					optionFlags[i] = false;
					attackValues[i] = 0;
				}
				GameState.spareCounterA = 0;
				for (int i = 0; i < 10; i++) {
					GameState.itemSeen[i] = false;
				}
				trailX = entryCount;

				tierCount = 0;
				victoryCount = 0;

				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < 4; j++) {
						slotTaken[i][j] = false;
					}
				}

				difficulty = -1;

				for (int i = 0; i < frameOrder.length; i++) {
					enemyAlive[i] = 0;
				}
				for (int i = 0; i < 4; i++) {
					hasPending[i] = false;
					bonusScores[i] = 0;
					animTicks[i] = 0;
					fadeTicks[i] = 0;

					flags[i] = 0;
					tileStates[i] = 0;
					flags2[i] = 0;
					stageRanks[i] = 0;
					kills[i] = 0;
					hitCounts[i] = 0;
					missCounts[i] = 0;
					ghostTimes[i] = 0;
					ghostStartTimes[i] = 0;
				}

				switch (gameMode2) {
					case 0: {

						// find the first unplayed entry of the current group
						for (int i = 0; i < bonusCounts[categoryIndex].length; i++) {
							if (bonusCounts[categoryIndex][i] == 0) {
								cursor = i;
								break;
							}
							// This is reached only when every entry of the group is nonzero. The
							// next group unlocks only if this group is the furthest one reached
							// (categoryIndex == limit). bonusCounts must keep the same row lengths
							// as LAYOUTS[0] for this check to line up.
							if (i == LAYOUTS[gameMode2][categoryIndex].length - 1) {

								if (categoryIndex == limit) {
									categoryIndex++;
									limit++;
									cursor = 0;
								}
								break;

							}
						}

						GameState.pendingExit = false;

						// Stepping past the last group undoes the advance, so categoryIndex and
						// limit stay valid indexes before state 50.
						if (categoryIndex > LAYOUTS[gameMode2].length - 1) {
							categoryIndex--;
							limit--;

							GameCanvas.setState(50);
						} else {
							category = LAYOUTS[gameMode2][categoryIndex][cursor];
							GameCanvas.setState(18);
						}

						break;
					}
					case 1: {
						category = LAYOUTS[1][0][cursor];
						GameCanvas.setState(20);
						break;
					}
					// pendingExit replays the current entry instead of advancing. Any cursor from
					// 2 to 5 is pushed to 5 before the step, so the entry after a middle one is
					// always 6. Stepping from 1 lands on 2 plus a random offset, so a run plays
					// only one of the middle entries.
					case 2: {
						if (!GameState.pendingExit) {
							if (cursor > 1) {
								if (cursor < 6) {
									cursor = 5;
								}
							}
							cursor++;
							if (cursor == 2) {
								cursor += GameUtils.randomModulo(4);
							}
						}

						GameState.pendingExit = false;

						if (cursor > LAYOUTS[gameMode2][0].length - 1) {
							GameCanvas.setState(50);
						} else {
							// LAYOUTS[2] has a single row, so categoryIndex must be 0 in this
							// mode.
							category = LAYOUTS[gameMode2][categoryIndex][cursor];
							GameCanvas.setState(20);
						}

						if (category == 11) {
							bossState = 0;

						}

						break;
					}
				}

				// This runs after the next category has been chosen above.
				recordResults(true, false);
				TextStore.loadStrings(0);

				break;
			}

			case 20: {

				isDebug = true;

				missCount = 0;

				if (gameMode2 == 0) {
					animIdx = stageAnimIds[categoryIndex][cursor];
				} else {
					animIdx = cursor;
				}
				ResourceLoader.timeBudget = true;
				ResourceLoader.addSprites(
						new short[] { 5, 6, 7, 8, 9, 11, 2, 22, 56, 21,
								24, 40, 14,
								15, 18, 19, 20,
								54
						});
				for (int i = 0; i < entryCount; i++) {
					ResourceLoader.addSprite(41 + extras[i]);
					ResourceLoader.addSprite(47 + extras[i]);
				}
				ResourceLoader.addSprite(spriteFrameIdsA[category]);
				ResourceLoader.addSprite(55);

				if (category == 2 || category == 8) {
					ResourceLoader.addSprite(25);
				} else if (category == 5) {
					ResourceLoader.addSprite(26);
				} else if (category == 11) {
					ResourceLoader.addSprite(27);
				} else if (category == 14) {
					ResourceLoader.addSprite(53);
				} else if (category == 6) {
					ResourceLoader.addSprite(28);
					ResourceLoader.addSprite(53);
					ResourceLoader.addSprite(13);
				} else if (category == 12) {

					ResourceLoader.addSprite(28);
					ResourceLoader.addSprite(53);
				} else if (category == 15) {
					ResourceLoader.addSprite(29);
				}

				ResourceLoader.setLayer(5, new byte[] { -1, 0, 1
				});
				ResourceLoader.setLayer(6, new byte[] { -1, 4 });

				ResourceLoader.flush();

				GameCanvas.fullRepaint = true;
				shadowOffset = 480;
				titleText = GameCanvas.texts[itemIconPairs[category][0]].trim();
				subtitleText = GameCanvas.texts[itemIconPairs[category][1]].trim();
				buttonHeight = 640;

				iconX = 0;

				menuY = 160;
				menuWidth = 120;
				menuHeight = GameUtils.randomBelow(3);

				switch (menuHeight) {

					case 0:
					case 1: {
						alphaB = 0;
						alphaA = 0;
						break;
					}
					case 2: {
						alphaB = 255;
						alphaA = 255;
						break;
					}
					case 3: {
						menuY = buttonHeight;
						alphaB = 255;
						alphaA = 255;
						break;
					}
				}

				switch (category) {
					case 0: {

						for (int i = 0; i < entryCount; i++) {
							// Category 0 gets timeLimits times COUNTS: 36000 × 80 = 2,880,000.
							enemyTimes[i] = timeLimits[category] * COUNTS[category];
						}

						break;
					}

					case 7: {
						filledSlots = 0;

						for (int i = 0; i < itemUsed.length; i++) {
							itemUsed[i] = false;
						}

						break;
					}
					case 13: {
						filledSlots = 0;

						for (int i = 0; i < itemUsed.length; i++) {
							itemUsed[i] = false;
						}
						break;
					}
					case 12: {
						for(int i =0;i< entryCount;i++) {
							ammoCounts2[i] = 2;
							pixelXs[i] = extras[i];
						}

						break;
					}
					case 15: {

						for (int i = 0; i < collectedFlags.length; i++) {
							collectedFlags[i] = false;
						}

						break;
					}
				}

				shakeX = 320;
				shakeY = 240;

				offsetX = 0;
				offsetY = 0;

				shakeAmount = 60;
				selectedIndex = 0;

				menuX = 0;
				buttonX = 0;

				countValue = levelScores[category][0];
				elapsed = 0;
				break;
			}
			case 21: {

				isDebug = true;
				showText(GameCanvas.texts[itemSpriteIds[category][0]]);

				// isTouchMode is set only when the category has a single text id.
				if (itemSpriteIds[category].length == 1) {
					isTouchMode = true;
				} else {
					isTouchMode = false;
				}

				endingTicks = 320 - lastRowIndex;
				inputMode = 0;
				textOffset = 0;

				break;
			}

			case 22: {
				buildSequence();

				GameCanvas.fullRepaint = true;
				isWon = false;

				currentSlot2 = -1;
				fireRate = -1;

				missLimit = enemyTypes[category];

				// In mode 2, categories 11 and 12 allow as many misses as there are entries.
				if (gameMode2 == 2 && (category == 12 || category == 11)) {
					missLimit = entryCount;
				}
				showText("", false);

				if (category == 11) {
					elapsed = 0;
				}

				// This reads bossState before the category 5/11 branch below sets it to 0. A boss
				// round that enters with bossState 1 therefore keeps frameX, currentSlot and the
				// best-answer record. Moving the reset above this check would always clear them.
				if (category == 11 && bossState != 1) {
					frameX = 0;
					currentSlot = 0;
					fireTimer = 0;
					// This is the starting record. Any positive countValue beats it, and a
					// countValue of 0 still takes it if answered in under 60000.
					lastFireTime = 60000;
				}

				if (category != 11) {
					frameX = 0;
					currentSlot = 0;
					fireTimer = 0;
					lastFireTime = 60000;
				}

				for (int i = 0; i < 4; i++) {
					trailPoints[i] = 373;
				}

				switch (category) {
					case 0:
					case 1: {

						for (int i = 0; i < entryCount; i++) {
							bulletTimes[i] = timeLimits[category];
							enemyTimes[i] = bulletTimes[i];
						}

						break;
					}
					case 5:
					case 11: {
						bounceVelocity = 0;
						bounceY = 0;
						bounceCount = 0;
						spawnTimer = 0;
						bossState = 0;
						for (int i = 0; i < entryCount; i++) {
							bulletTimes[i] = timeLimits[category];
							enemyTimes[i] = bulletTimes[i];
						}
						if (category == 5) {
							// These are sprites 26 and 27, which state 20 adds only for categories
							// 5 and 11. State 20 must have loaded them before this state runs.
							hitCount = ((Image) ResourceLoader.durations[26][0]).getWidth();
							barHeight2 = ((Image) ResourceLoader.durations[26][0]).getHeight();
						} else {
							hitCount = ((Image) ResourceLoader.durations[27][0]).getWidth();
							barHeight2 = ((Image) ResourceLoader.durations[27][0]).getHeight();
						}
						break;
					}

					case 4:
					case 10: {
						focusIndex = 0;
						break;
					}

				}

				for (int i = 0; i < entryCount; i++) {
					// Example: extras 3 gives 74 + 21 = 95.
					lineHeights[i] = 74 + extras[i] * 7;
					lineStartX[i] = lineHeights[i];
					fadeAlpha[i] = 255;
				}

				SoundManager.stopMusic();
				break;
			}
			case 23: {
				showText("", false);
				break;
			}

			case 24: {
				isDebug = true;
				elapsedOffset = -1;
				activeSlot = 0;
				paused = false;
				countdown = 0;
				lastTick = System.currentTimeMillis();

				if (gameMode2 != 2) {
					// start at a random offset and fill the rest in order
					int start = GameUtils.randomModulo(bulletDamage.length);
					// Example with 4 entries and start 2: offsetsX is taken in the order 2, 3, 0,
					// 1.
					bulletDamage[0] = offsetsX[start];
					if (bulletDamage[0] < 0) {
						pixelXs[0] = extras[0];
					}

					for (int i = 1; i < bulletDamage.length; i++) {
						start = (start + 1) % bulletDamage.length;
						bulletDamage[i] = offsetsX[start];
					}

					// Negative entries take extras[0]. The others count up from extras[0]+1 modulo
					// 6, so extras[0] of 5 gives 0, 1, 2.
					int start2 = (extras[0] + 1) % 6;
					for (int i = 0; i < bulletDamage.length; i++) {
						if (bulletDamage[i] < 0) {
							pixelXs[i] = extras[0];
						} else {
							pixelXs[i] = start2;
							start2 = (start2 + 1) % 6;
						}
					}
				}
				break;
			}

			case 25: {

				bossAnimPhase = 0;

				hasHit = false;
				bulletCount = 0;

				ReelSet.initReels(KIND_LIMITS, (short) 160, (short) 60, 0,
						KIND_LIMITS.length, 3, 1, 1, 0, 0,
						GameState.doubleLineGap);

				 for (int i = 0; i < 4; i++) {
					trailPoints[i] = -320;
				}

				showText("", false);

				break;
			}

			case 26: {
				pauseStart = -1;

				isDebug = true;
				spawnTimer++;

				ReelSet.initReels(actionKeyCodes, (short) 160, (short) 60, 0, actionKeyCodes.length, 3, 1, 1, 0,
						0, GameState.doubleLineGap);

				// Same charge as in state 13: elapsed leaves the slot's bulletTimes and restarts
				// at 0.
				bulletTimes[currentSlot] -= elapsed;
				elapsed = 0;

				buildSequence();

				break;
			}

			case 27: {
				bossPhase = 0;
				scoreHeight = 0;
				reloadTime = 0;
				// reloadTime must differ from fireRate, so slot 1 is used when fireRate is 0.
				if (reloadTime == fireRate) {
					reloadTime = 1;
				}
				showTextAt(GameCanvas.texts[134], fireRate);

				break;
			}

			case 28: {
				enemyTimes[currentSlot] = bulletTimes[currentSlot];

				reveal = 0;
				animTimer = 0;
				showTextAt(GameCanvas.texts[tileColorsA[currentSlot]], currentSlot);

				break;
			}

			case 29: {
				isWon = true;
				reveal = 0;
				animTimer = 0;
				if (fastMode) {
					showTextAt(GameCanvas.texts[130 + variantIndex], frameX);
				} else {
					showTextAt(GameCanvas.texts[126 + variantIndex], frameX);
				}
				break;
			}
			case 30: {

				int best = 0;
				// This ends on the last slot whose optionFlags is false. If every slot is out, it
				// stays at slot 0.
				for (int i = 0; i < entryCount; i++) {
					if (!optionFlags[i]) {
						best = i;
					}
				}

				if (category == 15) {
					// Scaled against 40000: rangeMax 100 with 60000 left gives 150.
					attackValues[best] = (int) (rangeMax * bulletTimes[best] / 40000L);
					bulletDamage2[best] = attackValues[best];
				}
				isDebug = true;
				showText(GameCanvas.texts[creditIds[0]]);

				if (creditIds.length == 1) {
					isTouchMode = true;
				} else {
					isTouchMode = false;
				}
				inputMode = 0;

				exitCode = 320;
				recordResults(true, true);
				TextStore.loadStrings(0);
				TextStore.loadStrings(1);
				break;
			}

			case 31: {
				int best = 0;
				hitRate = 0;
				pointsEarned = 0;
				bonusEarned = 0;
				lossCount = 0;
				trialCount = 0;
				isDebug = true;
				// Outside mode 2, the value is doubled.
				bulletSpeed = cursor;
				if (gameMode2 != 2) {
					bulletSpeed *= 2;
				}
				currentIndex = 0;
				// The first slot with the highest attackValues wins ties. currentIndex stays 0 if
				// no value is above 0.
				for (int i = 0; i < entryCount; i++) {
					if (attackValues[i] > best) {
						best = attackValues[i];
						currentIndex = i;
					}
				}
				rowY = 210;
				counter = 0;
				killCount = 0;

				exitCode = 320;
				// The tier comes from the category's three thresholds, with -1 below the first.
				// For example, category 1 with 1600 gives tier 1. priceTable has 8 rows, covering
				// categories 0 to 7, which are the only ones LAYOUTS[0] yields.
				if (gameMode2 == 0) {
					bonusIndex = -1;
					if (attackValues[currentSlot] >= priceTable[category][0]) {
						bonusIndex = 0;
					}

					if (attackValues[currentSlot] >= priceTable[category][1]) {
						bonusIndex = 1;
					}

					if (attackValues[currentSlot] >= priceTable[category][2]) {
						bonusIndex = 2;
					}
				} else if (gameMode2 == 2) {
					for (int i = 0; i < enemyHealth.length; i++) {
						enemyHealth[i] = -1;
					}

					// rank the top three by damage
					for (int i = 0; i < 3; i++) {

						// Each pass takes the highest bulletDamage2 not yet ranked and gives 2, 1
						// and 0 to first, second and third. Equal damage shares a rank, and
						// unranked slots stay -1. enemyHealth has 4 entries, so entryCount must
						// not exceed 4.
						int max = -1;

						for (int j = 0; j < entryCount; j++) {
							if (bulletDamage2[j] > max
								 && enemyHealth[j] == -1
							   ) {
								max = bulletDamage2[j];
							}
						}

						for (int j = 0; j < entryCount; j++) {
							if (bulletDamage2[j] == max) {
								enemyHealth[j] = 2 - i;
							}
						}

					}
				}
				break;
			}

			case 33:
			case 34: {
				if (GameCanvas.state == 33) {
					showText(GameCanvas.texts[bombFrames[0]]);
				} else {
					showText(GameCanvas.texts[explosionFrames[0]]);
				}
				isDebug = true;
				GameCanvas.fullRepaint = true;
				inputMode = 0;

				endingTicks = 160;
				alignX = 216;
				lineSpacing = 256;
				textOffset = 0;
				break;
			}

			case 50:
				inputMode = 0;
				endingTicks = 160;

				isLoaded = GameState.itemSeen[9];

				// itemSeen[9] decides whether bonusIds or menuTextIds supplies the text.
				showText(GameCanvas.texts[isLoaded ? bonusIds[inputMode] : menuTextIds[inputMode]]);
				GameCanvas.fullRepaint = true;
				break;

			case 51: {
				hitRate = 0;
				break;
			}

			default:
				break;
		}

		loadMenuForScreen();

		musicStartTime = System.currentTimeMillis();

	}
}
