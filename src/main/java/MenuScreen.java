/*
 * Runs the quiz round screens as one all-static class. enterScreen prepares the state for the
 * screen that GameLoop.screenId names. update advances that screen by one frame and moves on
 * through GameLoop.requestScreen, and render draws it and chooses the soft keys. The sixteen-entry
 * tables hold per-category settings, and the four-entry arrays hold one value per player slot; all
 * three methods share both. startGame resets or restores a run, pickQuestions fills the question
 * codes and asks StringLoader for their strings, and recordResults saves a resume snapshot and
 * merges scores into records, medals and achievements. An overlay requested through
 * setPendingOverlay takes effect at the start of the next update, which freezes the round while
 * the overlay is open.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All members are static, so every screen and each of enterScreen, update and render read and
 * write one shared copy of this state; nothing here is tied to an instance.
 */
public final class MenuScreen {

	/**
	 * Set by recordResults in mode 0 when the current slot first reaches the category's lowest
	 * medal threshold while ModeScreen.levelUnlocked was still false for it. Screen 31 reads it to
	 * add result phase 6, then clears it so the notice shows once.
	 */
	public static boolean levelJustUnlocked;

	/**
	 * Rows for the option overlay's reels. When overlay 1 opens, update copies rows 0 and 1, row 2
	 * only if GameCanvas.vibrationArmed, and row 3 last. The last entry therefore sits at reel
	 * index 2 or 3, and the confirm check in update computes that same index.
	 */
	public static final byte[][] menuOptions = { { 22 }, { 11, 10 }, { 15, 16 }, { 21 } };

	/**
	 * Reel rows for screen 26. The chosen reel index r sets targetAnswerCount to r + 2, so these
	 * three rows give targets 2, 3 and 4, which are also the indexes read from targetBonusPoints.
	 */
	public static final byte[][] targetOptions = { { 45 }, { 46 }, { 47 } };

	/**
	 * Position of the left page arrow (sprite 16) as last drawn. render writes it on the stake
	 * screen and drawResultsPage writes it under the page counter; the other three arrow fields
	 * are set alongside it.
	 */
	public static int arrowLeftX;

	/**
	 * Vertical position paired with arrowLeftX: 130 on the stake screen, or maxY on a results
	 * page.
	 */
	public static int arrowLeftY;

	/**
	 * Horizontal position of the right arrow (sprite 17): 309 on the stake screen, or 160 plus the
	 * page counter's width on a results page.
	 */
	public static int arrowRightX;

	/**
	 * Vertical position paired with arrowRightX and set at the same moment.
	 */
	public static int arrowRightY;

	/**
	 * Left edge of each of the four answer cards, copied from answerCardOffsets whenever render
	 * lays out the card column. update walks this array's length in demo mode, so it must keep
	 * four entries.
	 */
	public static int[] cardLeftEdges = new int[4];

	/**
	 * Top edge of each card: answerCardsTop plus its row times (answerCardHeight + answerCardGap),
	 * or the row given by answerOnCard in categories 7 and 13 on the result screens.
	 */
	public static int[] cardTopEdges = new int[4];
	/**
	 * Right edge, the left edge plus the fixed bar width of 198 used by the prebuilt bar images.
	 */
	public static int[] cardRightEdges = new int[4];
	/**
	 * Bottom edge, the top plus answerCardHeight.
	 */
	public static int[] cardBottomEdges = new int[4];

	/**
	 * Selects the game flow. 0 plays the LAYOUTS[0] grid with medals and the savedCareer fields, 1
	 * plays a single LAYOUTS[1] entry and leaves for screen 65, and 2 plays LAYOUTS[2] for several
	 * slots with placements and awards.
	 */
	public static int playMode;

	/**
	 * Index from 0 to 15 into every sixteen-entry table here. enterScreen sets it from LAYOUTS on
	 * screen 19, and render also rewrites it from the grid cursor every frame while screen 18 is
	 * drawn.
	 */
	public static byte category;

	/**
	 * Rows 1 and 2 together list every index from 0 to 15 exactly once. That is the same range
	 * covered by the sixteen-entry tables such as showsTimerRing, categoryNameIds, QUESTIONS_PER_MATCH, timeLimits
	 * and categoryPoints, so adding an index means extending each of them.
	 */
	public static final byte[][][] LAYOUTS = {

	{ { 1, 2, 4 }, { 0 }, { 3, 5 }, { 0 }, { 6, 7 } }, { { 0, 1, 2, 3, 4, 5, 6, 7 } },

	{ { 8, 9, 13, 11, 10, 12, 14, 15 } }
	};

	/**
	 * Row lengths 3, 1, 2, 1, 2 match those of LAYOUTS[0] and careerPaletteIndexes.
	 */
	public static byte[][] careerMedals = {

	{ 0, 0, 0 }, { 0 }, { 0, 0 }, { 0 }, { 0, 0 }

	};

	/**
	 * Frame counter for the timed phases of screen 31. Each phase change resets it to 0; phases 1
	 * and 3 end once it reaches 40, and the boxes of phases 4 and 6 open over its first six
	 * frames.
	 */
	public static int resultTimer;

	/**
	 * State of screen 31: 0 and 2 slide the panel up, 1 waits, 3 blends the colours, 4 shows a new
	 * achievement, 5 shows the result pages, and 6 shows the unlock notice.
	 */
	public static int resultPhase;

	/**
	 * Upper colour passed to drawShimmerBox on screen 31. update reloads it every frame from
	 * vividPaletteColors before any phase blends or replaces it.
	 */
	public static int resultTopColor;

	/**
	 * Lower colour of the same pair, handled exactly like resultTopColor.
	 */
	public static int resultBottomColor;

	/**
	 * Y of the medal or placement row on screen 31. It starts at 210, rises 7 per frame and stops
	 * at 40, which takes 25 frames: 210 - 7 * 24 = 42, and the next step clamps.
	 */
	public static int resultPanelY;

	/**
	 * Medal tier won in mode 0: -1 for none, else 0, 1 or 2 for the highest of the category's
	 * three thresholds reached. render draws sprite 163 plus it on screen 31, and drawResultsPage
	 * draws sprite 169 plus it.
	 */
	public static int resultMedal;

	/**
	 * Placement per slot from screen 31 in mode 2: 2 for the highest total, 1 and 0 for the next
	 * two distinct totals, and -1 for the rest. render draws sprite 166 plus this value, and
	 * drawPlayer gives slots with 2 the right-answer face.
	 */
	public static int[] partyPlacements = new int[4];

	/**
	 * One flag per category, in a one-entry row. A 1 draws the timer ring at the right of the
	 * header and tells layoutTitle to leave room for it; a 0 keeps the title width at 280.
	 */
	public static final byte[][] showsTimerRing =

	{

			{ 1 }, { 1 }, { 1 }, { 0 },

			{ 1 }, { 1 }, { 1 }, { 1 },

			{ 1 }, { 0 }, { 1 }, { 0 },

			{ 1 }, { 1 }, { 1 }, { 0 }

	};

	/**
	 * Two common string ids per category. Screen 20 shows the first as the title and the second as
	 * the subtitle; the "(top)" placeholder, the screen 18 info line and drawResultsPage join them
	 * with a space. Categories 7 and 13 share one pair.
	 */
	public static final byte[][] categoryNameIds = {

			{ 28, 29 }, { 30, 31 }, { 32, 33 }, { 34, 35 },

			{ 36, 37 }, { 38, 39 }, { 40, 41 }, { 42, 43 },

			{ 44, 45 }, { 46, 47 }, { 48, 49 }, { 50, 51 },

			{ 52, 53 }, { 42, 43 }, { 54, 55 }, { 56, 57 }

	};

	/**
	 * Image id requested on screen 20 for the category's title art. Categories 8 to 13 reuse the
	 * ids of categories 2 to 7, so only 38 and 39 appear just in the second half.
	 */
	public static final byte[] titleArtImages = {

			30, 31, 32, 33, 34, 35, 36, 37,

			32, 33, 34, 35, 36, 37, 38, 39

	};

	/**
	 * Sprite drawn as the category's emblem on the title card and during the rules fade. It
	 * follows the pattern of titleArtImages with every id larger by 34.
	 */
	public static final byte[] titleArtSprites = {

			64, 65, 66, 67, 68, 69, 70, 71,

			66, 67, 68, 69, 70, 71, 72, 73

	};

	/**
	 * Common string ids of the rules pages for each category, shown one page at a time on screen
	 * 21. The row length is the page count, so a one-entry row marks the first page as the last.
	 */
	public static final int[][] rulesPageIds =

	{

			{ 59, 60 }, { 61, 62 }, { 63, 64 }, { 66, 67 }, { 68, 67 },

			{ 69, 70 }, { 71, 72, 73 }, { 74 }, { 75 }, { 76, 77 }, { 78, 79 },

			{ 80, 81 }, { 82, 83, 84 }, { 74 }, { 82, 85, 86 }, { 87, 88, 89, 90 }

	};

	/**
	 * Three rising scores for medal tiers 0, 1 and 2, one row per category from 0 to 7. Each row
	 * must rise, because screen 31 and recordResults both end on the last threshold reached.
	 */
	public static final short[][] medalThresholds = {

			{ 5, 7, 9 },

			{ 500, 1500, 3000 },

			{ 600, 900, 1200 }, { 600, 1200, 2400 }, { 600, 1200, 2400 },

			{ 400, 800, 1200 }, { 400, 800, 1200 }, { 400, 800, 1200 }

	};

	/**
	 * Its largest entry sizes questionCodes, questionStringsToLoad and answeredCorrectly in the
	 * static block below, so raising it enlarges all three.
	 */
	public static final short[] QUESTIONS_PER_MATCH = { 80, 80, 2, 10, 10, 32, 6, 6, 2, 8, 6, 10, 10, 8, 6, 32 };

	/**
	 * Per-category time in milliseconds, compared with elapsed. Most categories use it as the
	 * limit for one question; categories 0, 1, 5 and 11 copy it into every slot's timeBudgets on
	 * screen 22 as a budget for the whole match.
	 */
	public static final int[] timeLimits = {

	36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 10000, 20000, 30000, 30000, 15000, 30000 };

	/**
	 * Matches per visit of a category, copied into matchLimit on screen 22. Outside mode 1, screen
	 * 23 goes to the level end (30) once matchesPlayed reaches it; in mode 1 it caps replays of
	 * categories 2 and 8.
	 */
	public static final byte[] matchesPerCategory = { 1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3, 1, 1, 1, 1 };

	/**
	 * Screen requested after the rules and after each match on screen 23: 17 for categories 2 and
	 * 8, which choose their content row on the wheel, and 22 for all others.
	 */
	public static final int[] matchStartScreens = { 22, 22, 17, 22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 22, 22 };

	/**
	 * Scoring rule per category. Besides choosing how answerPoints is computed on screen 11, rules
	 * 1 and 5 make screen 13 refund the unused part of timeLimits to the slot's time budget after
	 * a correct answer.
	 */
	public static final byte[] scoringRules = {

	0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0, 2, 3, 2, 4

	};

	/**
	 * 1 for categories whose answers draw on the slot's own timeBudgets. State 13 subtracts
	 * elapsed from that budget after each answer, and the header ring shows the slot's budget
	 * instead of the per-question limit.
	 */
	public static final byte[] usesPlayerTimeBudget = { 1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 };

	/**
	 * Points per category. Entry 0 is the fixed award, or the start value that decays with time.
	 * The longer rows of categories 1 and 7 are indexed by the correct streak, clamped to the last
	 * entry.
	 */
	public static final int[][] categoryPoints = { { 1 },

	{ 0, 100, 250, 500, 1000, 1500, 2500 }, { 100 },

	{ 400 }, { 400 }, { 0 }, { 0 },

	{ 100, 150, 200, 250, 350, 500 },

	{ 200 }, { 400 }, { 400 }, { 500 }, { 100 }, { 300 }, { 0 }, { 0 }

	};

	/**
	 * X offsets from ladderX of the seven labels under the category 1 ladder, one per entry of
	 * categoryPoints[1], spaced 29 pixels apart.
	 */
	public static final short[] ladderMarkOffsets = {

	31, 60, 89, 118, 147, 176, 205 };

	/**
	 * 0 while the fuse of category 5 or 11 is live and 1 once it has gone off. The burst steps at
	 * the end of update run only in state 1, and screen 22 sets it back to 0.
	 */
	public static int fuseState;

	/**
	 * Whole seconds left plus one, recomputed by render every frame in category 11 to pace the
	 * fuse flicker.
	 */
	public static int fuseFlickerPeriod;

	/**
	 * Fuse frame counter. In category 11 it counts up to fuseFlickerPeriod before wrapping; after
	 * a burn-out it counts burst frames, which render uses to time the white disc and flashes.
	 */
	public static int fuseFrames;

	/**
	 * Accumulated burst growth after the fuse goes off; screen 22 resets it to 0.
	 */
	public static int fuseBurstOffset;

	/**
	 * Burst size. On screen 11 render overwrites it each frame with 26 to 35. After a burn-out
	 * update lowers it by one per frame, and render stops drawing the burst once it reaches 0.
	 */
	public static int fuseBurstSize;

	/**
	 * Drawn length in pixels of the category 5 fuse, recomputed on screen 11 from the time left
	 * before fuseDeadline. At 0 or below the fuse goes off.
	 */
	public static int fuseLength;

	/**
	 * Width of the fuse image (sprite image 26 in category 5, 27 in category 11), read on screen
	 * 22. The burning part spans this width minus fuseImageHeight.
	 */
	public static int fuseImageWidth;

	/**
	 * Height of the same image. It also sizes the burn-out disc and offsets the burst to the right
	 * of x 20.
	 */
	public static int fuseImageHeight;

	/**
	 * Correct answers needed in category 5, set to r + 2 for the reel r chosen on screen 26.
	 * Reaching it queues targetBonusPoints and returns to screen 26 for a new target.
	 */
	public static int targetAnswerCount;

	/**
	 * Number of visits to screen 26 in the current match; screen 22 resets it.
	 */
	public static int targetPickCount;

	/**
	 * Point on the elapsed scale at which the category 5 fuse burns out. Screen 26 sets it. State
	 * 13 lowers it by each answer's elapsed, because elapsed restarts from 0 for the next
	 * question.
	 */
	public static long fuseDeadline;

	/**
	 * Value of fuseDeadline when it was set, kept as the full length when the fuse is scaled.
	 */
	public static long fuseDuration;

	/**
	 * Bonus for reaching targetAnswerCount in category 5, indexed by that count, so entries 2, 3
	 * and 4 match the targets set on screen 26.
	 */
	public static final short[] targetBonusPoints = { 0, 0, 250, 500, 700 };

	/**
	 * Seven points, the same count as ladderMarkOffsets.
	 */
	public static final int[][] fuseCurve = { { 43, 10 }, { 74, 2 }, { 98, 6 }, { 133, 19 }, { 155, 22 }, { 183, 17 },

	{ 206, 18 } };

	/**
	 * Avatar id drawn at each roulette spot on screen 24, one per rouletteSpotPositions entry.
	 * Negative spots show slot 0's own avatar, and the others count through the remaining ids.
	 */
	public static int[] rouletteSpotAvatars = new int[6];

	/**
	 * Points at each roulette spot, a rotation of rouletteBaseValues from a random start. The
	 * value of the spot where the marker stops is added to the current slot's scores.
	 */
	public static int[] rouletteSpotValues = new int[6];

	/**
	 * Six entries, the same count as rouletteBaseValues, rouletteSpotAvatars and rouletteSpotValues.
	 */
	public static final int[][] rouletteSpotPositions = { { 106, 60 }, { 212, 60 }, { 267, 120 }, { 212, 180 }, { 106, 180 },
			{ 53, 120 } };

	/**
	 * The six spot values before rotation. Three of them are -100, so half the spots take points
	 * away.
	 */
	public static final int[] rouletteBaseValues = { -100, 100, -100, 300, -100, 200 };

	/**
	 * Time at which screen 24 started its marker. In category 6 the marker stops on its own 5000
	 * ms later, less any pause.
	 */
	public static long markerStartTime;

	/**
	 * Frames since the marker stopped. render zooms the marker before 5 and flashes the screen at
	 * 5, and update moves on after 60.
	 */
	public static int markerStoppedTicks;

	/**
	 * Spot index in category 6, or slot index in the other categories, under the moving marker.
	 * render advances it and update resolves whatever it points at.
	 */
	public static int markerIndex;

	/**
	 * Set once the marker has been resolved. It freezes the marker and starts the
	 * markerStoppedTicks sequence.
	 */
	public static boolean markerStopped;

	/**
	 * Lives per slot in category 12, set to 2 on screen 20. Each roulette resolution on screen 24
	 * takes one, and a slot that reaches 0 is flagged out.
	 */
	public static int[] shootoutLives = new int[4];

	/**
	 * Number of segments of the current trail picture that are drawn: a share tied to elapsed on
	 * screen 11, all of them on screen 13, and none on screen 1.
	 */
	public static int shownTrailSegments;

	/**
	 * Whether the trail is drawn. render sets it on screen 11 and clears it on screen 1, and
	 * update clears it at the end of every turn.
	 */
	public static boolean drawTrail;

	/**
	 * Trail pictures for categories 4 and 10, one row per question of the match, filled by
	 * loadTrailSegments. Each record holds x1, y1, x2 and y2 as percentages of the board.
	 */
	public static final byte[][][] trailSegments = new byte[10][][];

	/**
	 * Answer index of each picked card, in pick order, for categories 7 and 13. State 13 counts
	 * the order as right only when entry i equals i for all four.
	 */
	public static short[] pickedAnswers = new short[4];

	/**
	 * Per card, whether it is already in the pick order. A picked card cannot be picked again, and
	 * it hides soft key 9 while under the cursor.
	 */
	public static boolean[] cardPicked = new boolean[4];

	/**
	 * Card numbers in pick order, used to undo the last pick and to label the queue boxes.
	 */
	public static short[] pickedCards = new short[4];

	/**
	 * Number of picks made, 0 to 4. Reaching the length of pickedAnswers locks the answer.
	 */
	public static int pickCount;

	/**
	 * Screen 25 state: 0 slides the cards out, 1 waits on the no/yes reels, and 2 edits the
	 * amount.
	 */
	public static int stakePhase;

	/**
	 * True after a stake above 0 is confirmed. The next answer then scores stakeAmount and a miss
	 * charges it; update clears it at the end of every turn.
	 */
	public static boolean stakePlaced;

	/**
	 * Amount staked, from 0 up to the slot's playerLevelScores and never above 9999.
	 */
	public static int stakeAmount;

	/**
	 * Frames a left or right key has been held on the stake screen; it returns to 0 when both are
	 * released.
	 */
	public static int repeatTicks;

	/**
	 * Frames of hold before the stake keeps stepping every frame.
	 */
	public static int repeatDelay = 5;

	/**
	 * 0 while the victim is chosen on screen 27, and 1 after the steal, while the amounts float
	 * up.
	 */
	public static int stealPhase;

	/**
	 * Frames on screen 27 within the current phase. The floating amounts rise by half of it, and
	 * phase 1 ends after 60.
	 */
	public static int stealTicks;

	/**
	 * Slot that loses points. It starts at 0, or at 1 when slot 0 is the one acting, and left or
	 * right step it past bestAnswerSlot.
	 */
	public static int stealVictim;

	/**
	 * Points moved: the victim's total, capped at 500.
	 */
	public static int stealAmount;

	/**
	 * Per slot, whether its score has already been turned into time in category 15.
	 */
	public static boolean[] timeTransferred = new boolean[4];

	/**
	 * Time each slot receives in category 15: 40000 times its total divided by the best total,
	 * computed on screen 22.
	 */
	public static long[] transferTargetTimes = new long[4];

	/**
	 * Slot with the highest total when the transfer targets were computed. Twice its target is the
	 * full length of the time bars.
	 */
	public static int transferTopSlot;

	/**
	 * Highest total at that moment, at least 300 because of the floor applied first.
	 */
	public static int transferTopScore;

	/**
	 * State of screens 28 and 29: 0 shows the text, and 1 runs the transfer or collapses the icon.
	 */
	public static int transferPhase;

	/**
	 * Frame counter for the text reveal on screens 27, 28 and 29. render raises it each frame, and
	 * the text shows twice as many characters as its value.
	 */
	public static int animTimer;

	/**
	 * Common string id shown on screen 28 for each slot; slots 0 and 2 share one text, slots 1 and
	 * 3 the other.
	 */
	public static final byte[] transferTextIds = { 124, 125, 124, 125 };

	/**
	 * Hub of the wheel on screen 17, relative to the wheel origin that render derives from frame
	 * 55.
	 */
	public static final int[] wheelHub = { 78, 46 };

	/**
	 * Rim points of the wheel. Segment k is the triangle from the hub to point k and point k + 1,
	 * wrapping after the last, so eight points give eight segments.
	 */
	public static final int[][] wheelRimPoints = { { 78, 3 }, { 113, 13 }, { 141, 46 }, { 128, 92 },

	{ 77, 116 }, { 27, 91 }, { 12, 47 }, { 41, 12 } };

	/**
	 * Colour pair per segment: column 0 for a free segment and column 1 for a used one. Only the
	 * first wheelRimPoints.length rows are read.
	 */
	public static final int[][] wheelSegmentColors = {

	{ 8882135, 5724087 }, { 9474272, 6316208 }, { 9671651, 6513587 }, { 9869030, 6710966 }, {

	10066409, 6908345 },
	{ 9869030, 6710966 }, { 9671651, 6513587 }, { 9474272, 6316208 }, { 8882135, 5724071 },

	{ 8684756, 5526692 }

	};

	/**
	 * True while the highlight steps around the wheel. The confirm key clears it and marks the
	 * highlighted segment as used.
	 */
	public static boolean wheelSpinning;

	/**
	 * Slot whose name is shown on the wheel. It moves to the next slot on each visit to screen 17.
	 */
	public static byte wheelPlayer;

	/**
	 * One entry per wheelRimPoints position, currently 8. wheelRimPoints must stay declared above this
	 * line.
	 */
	public static byte[] usedWheelSegments = new byte[wheelRimPoints.length];

	/**
	 * Text reveal counter shared by screens 18, 21, 33 and 34. It rises each frame, and a key
	 * press before the text is out sets it to the full length.
	 */
	public static int charProgress;

	/**
	 * Frames since the selected level changed on screen 18, passed to drawText so the level name
	 * reveals again after each move.
	 */
	public static int levelNameRevealTicks;

	/**
	 * Page index into tutorialTextIds on screen 18.
	 */
	public static int tutorialPage;

	/**
	 * True while the screen 18 hints are shown. startGame sets it for a new mode 0 run, and it
	 * clears after the last page.
	 */
	public static boolean tutorialActive;

	/**
	 * Common string ids of the three tutorial pages.
	 */
	public static final short[] tutorialTextIds = { 135, 136, 137 };

	/**
	 * Opening step of the results panel on screen 31, from 0 to 6; pages are drawn only at 6.
	 */
	public static int panelFrame;

	/**
	 * Frames since the panel reached full size, passed as revealTicks so its rows appear one per
	 * frame.
	 */
	public static int panelTicks;

	/**
	 * Result page shown on screens 31 and 51, cycled with wraparound by the left and right keys.
	 */
	public static int resultsPage;

	/**
	 * Panel width, 40 more per opening step up to 240.
	 */
	public static int panelWidth;

	/**
	 * Panel height, 30 more per opening step up to 180.
	 */
	public static int panelHeight;

	/**
	 * One code per question of the match: the content row in bit 9 and up, and the entry offset
	 * below it. Readers take code & 0xFF and multiply by 5 to reach the first string index.
	 */
	public static short[] questionCodes;

	/**
	 * hostCommentVariant picks one of four comment texts on screen 29; correctCommentsShown counts
	 * comments shown after correct answers since the last screen 19.
	 */
	public static int hostCommentVariant, correctCommentsShown;

	/**
	 * wrongCommentsShown does the same for misses; nextTurnScreen holds 1 or 23, the screen
	 * reached after any comment.
	 */
	public static int wrongCommentsShown, nextTurnScreen;

	/**
	 * Per comment set (row 0 after a correct answer, row 1 after a miss) and variant, whether it
	 * was already shown; screen 19 clears it.
	 */
	public static boolean[][] hostCommentUsed = new boolean[2][4];

	/**
	 * Phase of the title slide on screen 20: 0 slides in, 1 holds, and 2 slides out.
	 */
	public static int titleCardSlidePhase;

	/**
	 * Title art x. It starts at 160, and style 3 moves it by copying titleCardSlideSpeed.
	 */
	public static int titleCardIconX;

	/**
	 * Title art y, set to 120 on every visit to screen 20.
	 */
	public static int titleCardIconY;

	/**
	 * Random animation style of the title art, chosen on screen 20 from randomBelow(3).
	 */
	public static int presentationStyle;

	/**
	 * Frames drawn on screen 20; the style animations and the slide phases key off it.
	 */
	public static int titleCardFrames;

	/**
	 * Horizontal scale passed to drawSpriteScaled for the title art. Styles 0 and 1 start it at 0
	 * and style 2 at 255.
	 */
	public static int titleCardIconScaleX;

	/**
	 * Vertical scale of the title art; styles 1 and 2 copy the horizontal one, while style 0 moves
	 * the two separately.
	 */
	public static int titleCardIconScaleY;

	/**
	 * Horizontal offset of the title and subtitle. It starts at 640, and screen 20 ends on its own
	 * once the offset passes -320.
	 */
	public static int titleCardTextOffset;

	/**
	 * Slide speed, raised by 2 every frame and reset to 0 when the slide-out begins.
	 */
	public static int titleCardSlideSpeed;

	/**
	 * Horizontal slide of the backgrounds on screens 30 and 31, eased from 320 down to 0.
	 */
	public static int levelEndSlideOffset;

	/**
	 * Dots drawn by layer 0x10 of drawBackground, each as x, y, width and height. The 18 rows form
	 * three groups of six, and row i of each group shares one colour.
	 */
	public static final short[][] dotCoords = {

			{ 82, 183, 8, 4 }, { 88, 171, 7, 3 }, { 93, 160, 6, 3 }, { 99, 149, 5, 2 }, { 104, 141, 4, 1 },

			{ 110, 133, 4, 1 }, { 150, 189, 8, 4 }, { 150, 176, 7, 3 }, { 149, 164, 6, 3 }, { 149, 152, 5, 2 },

			{ 148, 143, 4, 1 }, { 148, 135, 4, 1 }, { 218, 183, 8, 4 }, { 206, 170, 7, 3 }, { 197, 159, 6, 3 },

			{ 190, 149, 5, 2 }, { 186, 141, 4, 1 }, { 180, 133, 4, 1 }

	};

	public static int goldShade1 = 13876799;

	public static int goldShade2 = 12824634;

	public static int goldShade3 = 11377715;

	public static int goldShade4 = 9338921;

	public static int goldShade5 = 7628577;

	public static int goldShade6 = 6181658;

	public static int goldShade7 = 5063701;

	public static int goldShade8 = 3616782;

	public static int goldShade9 = 2432520;

	/**
	 * The color values are copied into this table when the class initializes, so later changes to
	 * goldShade1 and the other goldShade fields do not reach colorCombos.
	 */
	public static final int[][] colorCombos = {

			{ goldShade1, goldShade3, goldShade4, goldShade6, goldShade7, goldShade9 },

			{ goldShade2, goldShade4, goldShade5, goldShade3, goldShade8, goldShade1 },

			{ goldShade3, goldShade5, goldShade6, goldShade3, goldShade9, goldShade2 },

			{ goldShade4, goldShade6, goldShade7, goldShade3, goldShade1, goldShade3 },

			{ goldShade5, goldShade7, goldShade8, goldShade3, goldShade2, goldShade4 },

			{ goldShade6, goldShade8, goldShade9, goldShade3, goldShade3, goldShade5 },

			{ goldShade7, goldShade9, goldShade1, goldShade3, goldShade4, goldShade6 },

			{ goldShade8, goldShade1, goldShade2, goldShade3, goldShade5, goldShade7 },

			{ goldShade9, goldShade2, goldShade3, goldShade3, goldShade6, goldShade8 } };

	/**
	 * FrameRenderer's font tables must be filled when this class initializes. A 12 pixel font
	 * gives 6, so headerY is 6 and headerHeight is 80 - 12 = 68.
	 */
	public static final int halfFontHeight = FrameRenderer.fontHeights[0] >> 1;

	/**
	 * Top of the header panel that holds question and message text; layoutTitle centres text
	 * between headerY and headerY + headerHeight.
	 */
	public static final int headerY = 0 + halfFontHeight;

	public static final int headerHeight = 80 - halfFontHeight * 2;

	/**
	 * Line pitch of wrapped header text, one font height plus 1.
	 */
	public static final int labelLineHeight = FrameRenderer.fontHeights[0] + 1;

	/**
	 * Top of the first answer card: one font ascent below 80, moved up by the static block below
	 * when the cards would be too short.
	 */
	public static int answerCardsTop = 80 + FrameRenderer.fontAscents[0];

	/**
	 * Gap between cards, a quarter of the font ascent.
	 */
	public static int answerCardGap = FrameRenderer.fontAscents[0] >> 2;

	/**
	 * Height available for the card column before any widening.
	 */
	public static int answerCardsSpan = 80 - FrameRenderer.fontAscents[0] * 2;

	/**
	 * Static fields initialize in textual order, so this reads answerCardGap and answerCardsSpan before the
	 * block below widens them.
	 */
	public static int answerCardHeight = (answerCardsSpan - answerCardGap) / 3;

	static {
		// widen the grid when its cells would be smaller than a text line
		if (answerCardHeight < FrameRenderer.fontHeights[0] + 2) {
			// The shift applies after the multiply. A shortfall of 3 pixels moves answerCardsTop up by
			// (3 * 3) >> 1 = 4, while answerCardsSpan grows by 9.
			answerCardsTop -= (FrameRenderer.fontHeights[0] + 2 - answerCardHeight) * 3 >> 1;
			answerCardsSpan += (FrameRenderer.fontHeights[0] + 2 - answerCardHeight) * 3;
			// Must stay after the two adjustments above, since both read the old answerCardHeight.
			answerCardHeight = FrameRenderer.fontHeights[0] + 2;
		}
	}

	/**
	 * Common string ids of the four intro pages on screen 33.
	 */
	public static final short[] careerIntroTextIds = { 22, 23, 24, 25 };

	/**
	 * Intro pages of screen 34; ids 22 and 24 are shared with careerIntroTextIds.
	 */
	public static final short[] partyIntroTextIds = { 22, 24, 102, 103 };

	/**
	 * Pages of the level end dialog on screen 30; with a single entry the first page is already
	 * the last.
	 */
	public static final short[] levelEndTextIds = { 8 };

	/**
	 * Text drawn in result phase 6 as a text block.
	 */
	public static final short[] freePlayUnlockTextIds = { 93 };

	/**
	 * Epilogue pages on screen 50 when ModeScreen.achievementUnlocked[9] is false.
	 */
	public static final short[] normalEpilogueIds = { 138, 139, 141 };

	/**
	 * Epilogue pages for the special ending; only the middle page differs from normalEpilogueIds.
	 */
	public static final short[] specialEpilogueIds = { 138, 140, 141 };

	/**
	 * Copy of ModeScreen.achievementUnlocked[9] taken on entering screen 50, so every page of that
	 * visit reads from the same list.
	 */
	public static boolean specialEnding;

	/**
	 * String indexes handed to StringLoader: five per question, from (code & 0xFF) * 5 up to that
	 * plus 4.
	 */
	public static short[] questionStringsToLoad;

	/**
	 * Column of the LAYOUTS grid in use; modes 1 and 2 read only column 0.
	 */
	public static int mapColumn;

	/**
	 * Row in the current column in mode 0, the chosen entry in mode 1, or the position in the
	 * single row in mode 2, where a new run starts at -1 so the first step lands on 0.
	 */
	public static int cursor;

	/**
	 * Matches finished in the current category visit; screen 20 resets it and screen 23 counts
	 * each match.
	 */
	public static int matchesPlayed;

	/**
	 * Row of the vivid and muted palettes: taken from careerPaletteIndexes in mode 0, otherwise
	 * the cursor itself.
	 */
	public static int paletteIndex;

	/**
	 * Last grid column the player may select in mode 0; screen 19 raises it when a column has all
	 * its medals.
	 */
	public static int highestUnlockedColumn;

	/**
	 * Matches before the category ends, normally matchesPerCategory. Screen 24 sets it to
	 * matchesPlayed to end the category at once.
	 */
	public static int matchLimit;

	/**
	 * Which answer each card shows, a permutation of 0 to 3 built by shuffleAnswerOrder. The
	 * string read for a card is questionStringBase + answerOnCard + 1.
	 */
	public static byte[] answerOnCard = new byte[4];

	/**
	 * Index of the current question's text in its content row; its four answers follow at +1 to
	 * +4.
	 */
	public static short questionStringBase;

	/**
	 * Round number within the match. It steps once all slots have had a turn, and reaching
	 * QUESTIONS_PER_MATCH[category] ends the match.
	 */
	public static short questionIndex;

	/**
	 * Card under the cursor, or -1 when none; screen 11 starts it at 0.
	 */
	public static byte selectedAnswerCard;

	/**
	 * Set when the answer is committed on screen 11; card input is then ignored for the rest of
	 * the turn.
	 */
	public static boolean answerLocked;

	/**
	 * Time at which the current screen was entered, stamped by enterScreen after its setup. Screen
	 * 17 also restamps it for its own step timing.
	 */
	public static long screenStartTime;

	/**
	 * Milliseconds of pause kept for the current screen, increased when an overlay closes.
	 * enterScreen resets it to 0, and screen 24 starts it at -1.
	 */
	public static long elapsedOffset;

	/**
	 * Time the options overlay opened on screens 11, 24 and 26, or -1 when no pause is running.
	 */
	public static long pauseStart;

	/**
	 * Milliseconds spent on the current question, recomputed on screen 11 and charged to
	 * timeBudgets in categories that spend a slot budget.
	 */
	public static long elapsed;

	/**
	 * Points the current answer is worth, recomputed every frame on screen 11 from scoringRules.
	 */
	public static int answerPoints;

	/**
	 * Per slot, whether it has been knocked out: by time in category 15 or by lost lives in
	 * category 12.
	 */
	public static boolean[] playerOut = new boolean[4];

	/**
	 * Per slot and question index, whether that question was answered correctly; the static block
	 * below sizes each row by the largest QUESTIONS_PER_MATCH entry.
	 */
	public static boolean[][] answeredCorrectly = new boolean[4][];

	static {
		// Scan QUESTIONS_PER_MATCH for its largest entry, which sizes every per-code buffer below; with the
		// current table that is 80.
		short maxCount = 0;
		for (int index = 0; index < QUESTIONS_PER_MATCH.length; index++) {
			if (QUESTIONS_PER_MATCH[index] > maxCount) {
				maxCount = QUESTIONS_PER_MATCH[index];
			}
		}
		// Sized for the largest match; pickQuestions later replaces it with an array of the
		// category's exact length.
		questionCodes = new short[maxCount];
		// Room for four times five strings per question of the largest match, 1600 entries, while
		// pickQuestions writes 5 per question, at most 400.
		questionStringsToLoad = new short[4 * maxCount * 5];
		for (int index = 0; index < 4; index++) {
			answeredCorrectly[index] = new boolean[maxCount];
		}
	}

	/**
	 * Per-slot byte reset to 0 in pickQuestions and on screens 5, 13 (on a miss), 14 and 19.
	 */
	public static byte[] flags = new byte[4];

	/**
	 * Score of each slot in the current level. Medal checks and recordResults read it, and screen
	 * 19 resets it.
	 */
	public static int[] playerLevelScores = new int[4];

	/**
	 * Per slot, whether a score change is animating. update applies the amount at tick 20 and
	 * clears this flag at tick 21.
	 */
	public static boolean[] scoreChangePending = new boolean[4];

	/**
	 * Pending amount per slot, which may be negative; it returns to 0 when applied.
	 */
	public static int[] scoreChangeAmounts = new int[4];

	/**
	 * Frames since the change was queued; every queueing site sets it to 0.
	 */
	public static int[] scoreChangeTicks = new int[4];

	/**
	 * Downward offset of the score box, bumped when a change lands and lowered by 1 per frame.
	 */
	public static int[] scoreBumpOffsets = new int[4];

	/**
	 * Milliseconds left to each slot in budget categories; elapsed is charged against it.
	 */
	public static long[] timeBudgets = new long[4];

	/**
	 * Full-scale value of each slot's budget, used as the maximum of its timer ring.
	 */
	public static long[] timeBudgetTotals = new long[4];

	/**
	 * Time still to be returned to the slot after a correct answer under rules 1 and 5; update
	 * moves it a tenth at a time.
	 */
	public static long timeRefundLeft;

	/**
	 * The full refund, kept to scale the white overlay on the time gauge.
	 */
	public static long timeRefundTotal;

	/**
	 * Single text id for drawTextBlock. The layout methods set it to 0 so the text in labels[0] is
	 * drawn.
	 */
	public static short[] labelIds = new short[1];

	/**
	 * The one label shown in the header or dialog, written by the layout methods.
	 */
	public static String[] labels = new String[1];

	/**
	 * Wrapped line count of labels[0], returned by FrameRenderer.wrapLines.
	 */
	public static byte labelLineCount;

	/**
	 * Host y on the intro screens, set to 216 on entry.
	 */
	public static int introHostY;

	/**
	 * Host scale on the intro screens; 256 takes drawHost's unscaled path.
	 */
	public static int introHostScale;

	/**
	 * Horizontal slide of the host on screen 21, 480 on entry and eased to 0.
	 */
	public static int rulesHostSlideOffset;

	/**
	 * Taken from the cursor on screen 31, doubled outside mode 2.
	 */
	public static int bulletSpeed;

	/**
	 * Quartered and added to scoreBumpOffsets on ticks 20 and 21 of a score change.
	 */
	public static int bumpStep;

	public static int resumeState;

	public static int roundWidth;

	public static int roundHeight;

	public static int roundFrame;

	/**
	 * Width entry of frame 172, the host's base sprite; screens 17 and 21 place the host at 320
	 * minus it.
	 */
	public static final int hostSpriteWidth = FrameRenderer.frameRects[172][3];

	/**
	 * Index of the dialog page shown on screens 21, 30, 33, 34 and 50.
	 */
	public static byte dialogPage;

	/**
	 * True when the current page is the last; render then offers soft key 9 instead of 12.
	 */
	public static boolean onLastDialogPage;

	/**
	 * Frames spent with the answer locked on screen 11.
	 */
	public static int answerLockedTicks;

	/**
	 * Per card, whether it may be locked; screen 2 sets all four to true.
	 */
	public static boolean[] answerSelectable = new boolean[4];

	/**
	 * Overlay over the current screen: 0 none, 1 options, 2 quit confirmation. While it is nonzero
	 * update only runs the reels.
	 */
	public static int overlayState;

	/**
	 * Overlay asked for by setPendingOverlay, applied at the start of the next update.
	 */
	public static int pendingOverlayState;

	/**
	 * Set together with pendingOverlayState; the next update copies that value and clears this
	 * flag.
	 */
	public static boolean hasPendingOverlayState;

	/**
	 * Bitmap per content row of entries already asked, 16 bits per int: entry n is bit n % 16 of
	 * int n / 16, so entry 37 is bit 5 of int 2.
	 */
	public static final int[][] usedQuestionBits = new int[10][];

	/**
	 * Entries drawn from each content row since its bitmap was last cleared.
	 */
	public static final int[] usedQuestionCounts = new int[10];

	static {
		for (int index = 0; index < 10; index++) {
			// Reads GameLoop.stringPoolSizes at indices 3 to 12, so that table needs at least 13 entries.
			// A length of 800 gives 800 / 5 / 16 + 1 = 11 ints. The +1 also gives a length under
			// 80 one int rather than none.
			usedQuestionBits[index] = new int[GameLoop.stringPoolSizes[3 + index] / 5 / 16 + 1];
		}
	}

	/**
	 * Slots still in play in mode 2. Screen 19 sets it to playerCount, and category 12 lowers it
	 * when a slot's lives run out.
	 */
	public static int playersRemaining;

	/**
	 * Number of player slots, up to 4. Many loops run to it and several modulos divide by it.
	 */
	public static int playerCount;

	/**
	 * Slot that just answered, shown in the badge and the category 15 bar while showPreviousSlot
	 * is set.
	 */
	public static int previousSlot;

	/**
	 * Slot whose turn it is.
	 */
	public static int currentSlot;

	/**
	 * Slot with the best scoring answer of the round, or -1. Categories 12 and 14 use it as the
	 * slot that acts on screens 24 and 27.
	 */
	public static int bestAnswerSlot;

	/**
	 * Points of that best answer.
	 */
	public static int bestAnswerPoints;

	/**
	 * Elapsed time of that best answer, used to break ties.
	 */
	public static long bestAnswerTime;

	/**
	 * Whether the badge shows previousSlot rather than currentSlot.
	 */
	public static boolean showPreviousSlot;

	/**
	 * Result of the last answer, set on screen 13 and forced to false on screen 14.
	 */
	public static boolean answerCorrect;

	/**
	 * Correct answers per slot in the level; category 5 resets it each time the target is reached.
	 */
	public static byte[] correctCounts = new byte[4];

	/**
	 * Wrong answers per slot in the level, including timeouts.
	 */
	public static byte[] wrongCounts = new byte[4];

	/**
	 * Current run of correct answers per slot; category 1 cashes it in with key 9.
	 */
	public static byte[] correctStreaks = new byte[4];

	/**
	 * Current run of wrong answers per slot.
	 */
	public static byte[] wrongStreaks = new byte[4];

	/**
	 * Longest correct run per slot, shown on the result pages and checked by achievements 0 and 1.
	 */
	public static byte[] longestCorrectStreaks = new byte[4];

	/**
	 * Longest wrong run per slot.
	 */
	public static byte[] longestWrongStreaks = new byte[4];

	/**
	 * Fastest correct answer per slot in milliseconds, 0 until one is recorded.
	 */
	public static long[] fastestAnswerTimes = new long[4];

	/**
	 * Running average per slot: each new time is averaged with the stored value, so 4000 then 2000
	 * gives 3000, and a further 1000 gives 2000.
	 */
	public static long[] averageAnswerTimes = new long[4];

	/**
	 * Best values across levels in mode 2, reset by startGame and updated by recordResults; strict
	 * comparisons keep the earlier slot on ties.
	 */
	public static int awardBestTotal;

	public static byte awardBestTotalSlot;

	public static long awardFastestTime;

	public static byte awardFastestSlot;

	public static byte awardBestStreak;

	public static byte awardBestStreakSlot;

	public static byte awardMostCorrect;
	public static byte awardMostCorrectSlot;

	/**
	 * Display name per slot.
	 */
	public static String[] names = new String[4];

	/**
	 * Avatar id per slot; it chooses the sprite ranges in drawPlayer and the images loaded on
	 * screen 20.
	 */
	public static int[] avatarIds = new int[4];

	/**
	 * Portrait or figure sprite currently shown per slot, recomputed by drawPlayer every frame.
	 */
	public static int[] portraitSpriteIds = new int[4];

	/**
	 * Sprite shown before the cross-fade; it catches up when the fade ends.
	 */
	public static int[] previousPortraitSpriteIds = new int[4];

	/**
	 * Alpha of the cross-fade per slot, 255 when no fade runs.
	 */
	public static int[] portraitFadeAlphas = new int[4];

	/**
	 * Style bits for the header on screen 1, one entry per frame in turn; a -1 hides the text on
	 * that frame.
	 */
	public static final short[] questionHeaderBlinkStyles = { -1, 256, 0, 0, 0, 256 };

	/**
	 * Style cycle for the chosen card on screen 12, one entry per frame.
	 */
	public static final short[] chosenAnswerBlinkStyles = { -1, 256, 512, 512, 512, 256 };

	/**
	 * Running total per slot across levels.
	 */
	public static int[] totalScores = new int[4];

	/**
	 * Whether the menu soft key and key 6 are active. enterScreen clears it and most screens set
	 * it again.
	 */
	public static boolean inGameMenuAllowed;

	/**
	 * Title line of screen 20, the category's first name text trimmed.
	 */
	public static String titleText;

	/**
	 * Subtitle of screen 20, the second name text trimmed.
	 */
	public static String subtitleText;

	public static int textCursor;

	/**
	 * Rank at which recordResults inserts a score into the top three; 3 means no insert.
	 */
	public static int insertRank = 3;

	/**
	 * Set on screen 11 once under a quarter of the time remains; it requests track 9 every 40
	 * frames.
	 */
	public static boolean timeRunningLow;

	/**
	 * Horizontal position of each card: 0 is in place and -320 or below is past the left edge.
	 * render halves values to slide cards in and doubles them to slide cards out.
	 */
	public static int[] answerCardOffsets = new int[4];

	public static int screenSlotCount;

	/**
	 * Two prebuilt card bars: index 0 for normal cards and 1 for highlighted ones.
	 */
	public static Image[] barImages = new Image[2];

	/**
	 * Graphics contexts that startGame uses to paint the bars once.
	 */
	public static Graphics[] barGraphics = new Graphics[2];

	/**
	 * Prebuilt gradient behind the score box, 8 pixels narrower than statsBoxWidth.
	 */
	public static Image statsBoxImage;

	public static Graphics statsBoxGraphics;

	/**
	 * Content rows used for this match, one or two. On screen 17 entry 0 also holds the
	 * highlighted wheel segment, which becomes the row for categories 2 and 8.
	 */
	public static int[] questionSets = new int[2];

	/**
	 * Which questionSets entry the current question comes from.
	 */
	public static int currentQuestionSetIndex;

	/**
	 * For each question of the match, its index into questionSets.
	 */
	public static int[] questionSetIndexes;

	/**
	 * Number of questionSets entries in use, 1 or 2.
	 */
	public static int questionSetCount;

	/**
	 * Two pixels less than the value stored for frame 50. A value of 20 gives a diameter of 18 and
	 * a radius of 9.
	 */
	public static final int timerRingDiameter = FrameRenderer.frameRects[50][4] - 2;

	/**
	 * Half of timerRingDiameter. layoutTitle and several message positions leave three radii of
	 * room for the ring.
	 */
	public static final int timerRingRadius = timerRingDiameter >> 1;

	/**
	 * Ray edges of the shimmer as pairs of sine table indexes, 512 to a full turn; each pair forms
	 * one triangle from the centre.
	 */
	public static final short[][] shimmerRayAngles = {

			{ 10, 20 }, { 70, 75 }, { 130, 155 }, { 210, 220 }, { 230, 245 }, { 270, 280 }, { 310, 320 },

			{ 330, 350 }, { 370, 380 }, { 410, 420 }, { 430, 450 }, { 470, 480 }, { 500, 502 }

	};

	/**
	 * Up to ten shimmer particles: column 0 is the active flag, 1 the age, 2 the size, 3 and 4 the
	 * position, 5 and 6 the velocity.
	 */
	public static int[][] shimmerParticles = new int[10][7];

	/**
	 * Sign of the next particle's x velocity, rotated through the four diagonals.
	 */
	public static int shimmerSpawnDirectionX = 1;

	/**
	 * Sign of the next particle's y velocity.
	 */
	public static int shimmerSpawnDirectionY = 1;

	/**
	 * Rules box rectangle on screens 20 and 21. It starts full screen and closes in by 60 pixels
	 * at the left and right.
	 */
	public static int rulesBoxX;

	public static int rulesBoxY;

	public static int rulesBoxWidth;

	public static int rulesBoxHeight;

	/**
	 * Pixels of shrink still to apply to the rules box.
	 */
	public static int rulesBoxShrinkRemaining;

	/**
	 * Frames of the fade from title art to the rules text on screen 21.
	 */
	public static int rulesFadeTick = 0;

	/**
	 * Ten palette rows of two colours for shimmer backgrounds, indexed by paletteIndex.
	 */
	public static final int[][] vividPaletteColors =

	{

			{ 8135372, 10433535 },

			{ 2237132, 3355647 },

			{ 2260172, 3383295 },

			{ 2276130, 4513092 },

			{ 9620514, 12189491 },

			{ 13356066, 16711475 },

			{ 13405730, 16757811 },

			{ 13391138, 16740403 },

			{ 13382434, 16730163 },

			{ 13378110, 16724820 }

	};

	/**
	 * Muted counterpart of vividPaletteColors, used by layer 0x2 of drawBackground.
	 */
	public static final int[][] mutedPaletteColors =

	{

			{ 9395133, 11300580 },

			{ 5987261, 7237348 },

			{ 6000573, 7253220 },

			{ 5878105, 7720309 },

			{ 10206557, 12313710 },

			{ 12369243, 14935150 },

			{ 12425563, 14989678 },

			{ 12417115, 14979438 },

			{ 12412251, 14973550 },

			{ 12409707, 14970497 } };

	/**
	 * Palette row for each mode 0 grid position, with the same row lengths as LAYOUTS[0].
	 */
	public static final byte[][] careerPaletteIndexes = new byte[][]

	{ { 0, 1, 2 }, { 3 }, { 4, 5 }, { 6 }, { 7, 8 } };

	/**
	 * Frames of the screen 21 fade; the rules text appears after it.
	 */
	public static int rulesFadeLength = 20;

	/**
	 * Side of the square portrait frame, from the width entry of frame 116.
	 */
	public static final int portraitSize = FrameRenderer.frameRects[116][3];

	/**
	 * Distance from a portrait's centre to its score box centre, from the same frame entry as
	 * portraitSize.
	 */
	public static final int statsBoxOffsetY = FrameRenderer.frameRects[116][3];

	/**
	 * Reads answerCardsTop after the static block above has run, so any widening applied there is
	 * included.
	 */
	public static final int playerSlotCenterY = answerCardsTop + (statsBoxOffsetY >> 1);

	/**
	 * The subtraction binds before the shift, so this is half the gap between font height and
	 * ascent: (14 - 10) >> 1 = 2.
	 */
	public static final int statsCellMargin = FrameRenderer.fontHeights[0] - FrameRenderer.fontAscents[0] >> 1;

	/**
	 * Score box width, equal to the portrait side.
	 */
	public static final int statsBoxWidth = portraitSize;

	/**
	 * Score box height.
	 */
	public static final int statsBoxHeight = statsBoxOffsetY;

	/**
	 * Four margins narrower than the stats box. With a margin of 2, a 40 pixel box gives a
	 * cellWidth of 32 and a cellInsetX of -20 + 4 = -16.
	 */
	public static final int cellWidth = statsBoxWidth - (statsCellMargin << 2);

	/**
	 * Height of one score or name cell, one font height.
	 */
	public static final int cellHeight = FrameRenderer.fontHeights[0];

	public static final int cellInsetX = -(statsBoxWidth >> 1) + (statsCellMargin << 1);

	/**
	 * With a statsBoxHeight of 40 and a cellHeight of 12 this is (40 - 24) / 3 + 1 = 6, which makes
	 * nameCellY 12 + 12 - 2 = 22.
	 */
	public static final int scoreCellY = (statsBoxHeight - cellHeight * 2) / 3 + 1;

	public static final int nameCellY = cellHeight + scoreCellY * 2 - 2;

	/**
	 * Mode 0 snapshot written by recordResults and restored by startGame when
	 * ModeScreen.continueSavedGame is set.
	 */
	public static int savedCareerCursor;

	public static int savedCareerHighestUnlockedColumn;

	public static int savedCareerUnusedValue;

	public static int savedCareerTotalScore;

	public static int savedCareerAvatarId;

	/**
	 * Holds the first default name until a snapshot is saved.
	 */
	public static String savedCareerName = ModeScreen.defaultNames[0];

	public static int savedPartyCursor;

	public static int savedPartyUnusedValue;

	/**
	 * Mode 2 snapshot fields, restored by startGame the same way.
	 */
	public static int savedPartyPlayerCount;

	public static int[] savedPartyTotalScores = new int[4];

	public static int[] savedPartyAvatarIds = new int[4];

	/**
	 * Names saved for mode 2; these four placeholders remain until the first snapshot.
	 */
	public static String[] savedPartyNames = { "PYR1", "PYR2", "PYR3", "PYR4" };

	/**
	 * Mouth pattern while the host talks, read at frameTick % 26; a nonzero entry shows the
	 * talking sprite on that frame.
	 */
	public static final byte[] hostTalkPattern = {

			0, 0, 1, 1, 0, 0, 1, 1,

			0, 1, 1, 0, 0, 1, 1, 1,

			0, 0, 1, 1, 0, 1, 0, 0,

			1, 1

	};

	/**
	 * Rows per results page, one table per pageSet (the play mode on screen 31, and 1 on screen
	 * 51). Values 1 to 11 name stat rows, and a lone 32 shows the top three.
	 */
	public static final byte[][][] pageLayout = new byte[][][]

	{

			{

					{ 1, 2, 4, 5, 6, 7 }, { 32 } }, { { 8, 9, 11, 10 } },

					{

							{ 32 } } };

	/**
	 * Resource that holds the trail picture data read by loadTrailSegments.
	 */
	public static String picsFileName = "pics.txt";

	// stores the requested state; the change is applied later
	public static void setPendingOverlay(int state) {
		// Only records the request and leaves overlayState untouched. A second call before the
		// change is applied overwrites the first.
		pendingOverlayState = state;
		hasPendingOverlayState = true;
	}

    /**
     * Resets a run or restores the saved snapshot, builds the card bar and score box images, and
     * requests the first screen. It must run before any round screen, since it fills barImages and
     * statsBoxImage.
     */
    public static void startGame() {
        // Drops any overlay still queued, so the run starts with none.
        hasPendingOverlayState = false;
        GameLoop.transitioning = true;
        pendingOverlayState = 0;
        overlayState = 0;
        // Asks GameLoop for 15 frames per second.
        GameLoop.setTargetFps(15);
        GameLoop.transitioning = true;
        for (int i = 0; i < 4; i++) {
            // Clears every answer flag of every slot, whatever the row length.
            for (int j = 0; j < answeredCorrectly[i].length; j++) {
                answeredCorrectly[i][j] = false;
            }
        }

        // When continueSavedGame is set, state is restored from the saved career/party snapshot fields
        // instead of starting a new run.
        if (!ModeScreen.continueSavedGame) {
            // A new mode 0 run starts at the first column with no medals; only slot 0 takes an
            // entered name.
            if (playMode == 0) {
                mapColumn = 0;
                cursor = 0;
                highestUnlockedColumn = 0;
                names[0] = ModeScreen.enteredNames[0];
                tutorialActive = true;
                for (int i = 0; i < careerMedals.length; i++) {
                    for (int j = 0; j < careerMedals[i].length; j++) {
                        careerMedals[i][j] = 0;
                    }
                }

                // With the cheat flag every column is open at once, up to the last row of
                // LAYOUTS[0].
                if (ModeScreen.cheatEnabled) {
                    highestUnlockedColumn = LAYOUTS[0].length - 1;
                }
            } else if (playMode == 2) {
                // Mode 2 starts at cursor -1 because screen 19 steps the cursor before using it,
                // so the first entry played is index 0.
                mapColumn = 0;
                cursor = -1;
                for (int i = 0; i < 4; i++) {
                    names[i] = ModeScreen.enteredNames[i];
                }
            } else if (playMode == 1) {
                // Mode 1 uses the first default name.
                names[0] = ModeScreen.defaultNames[0];
            }

            // Both score arrays start from zero for a new run.
            for (int i = 0; i < 4; i++) {
                playerLevelScores[i] = 0;
                totalScores[i] = 0;
            }
        } else if (playMode == 0) {
            // Restores the mode 0 snapshot with one player; mapColumn restarts at 0.
            cursor = savedCareerCursor;
            highestUnlockedColumn = savedCareerHighestUnlockedColumn;
            mapColumn = 0;
            playerCount = 1;
            tutorialActive = false;
            totalScores[0] = savedCareerTotalScore;
            avatarIds[0] = savedCareerAvatarId;
            names[0] = savedCareerName;
        } else if (playMode == 2) {
            // Restores the mode 2 snapshot for all four slots, whatever the saved count.
            cursor = savedPartyCursor;
            mapColumn = 0;
            playerCount = savedPartyPlayerCount;
            for (int i = 0; i < 4; i++) {
                totalScores[i] = savedPartyTotalScores[i];
                avatarIds[i] = savedPartyAvatarIds[i];
                names[i] = savedPartyNames[i];
            }
        }

        // Keeps highestUnlockedColumn a valid row index of LAYOUTS[0], at most 4, also when it comes
        // from saved state.
        if (highestUnlockedColumn > LAYOUTS[0].length - 1) {
            highestUnlockedColumn = LAYOUTS[0].length - 1;
        }

        // Both slot pointers start at slot 0.
        previousSlot = 0;
        currentSlot = 0;
        // Level scores are cleared in every case, including a resumed run, where only the totals
        // carry over.
        for (int i = 0; i < 4; i++) {
            playerLevelScores[i] = 0;
        }

        // Builds two card bars, 198 by answerCardHeight - 2: an outer frame, an inner fill, and
        // the top half blended toward a lighter tone. Index 1 uses the second colour set, which
        // drawCardSlot shows for a highlighted card.
        for (int i = 0; i < 2; i++) {
            barImages[i] = Image.createImage(198, answerCardHeight - 2);
            barGraphics[i] = barImages[i].getGraphics();
            int outerColor = i == 0 ? 1653618 : 3568599;
            int gradientColor = i == 0 ? 794956 : 1189458;
            int innerColor = i == 0 ? 333120 : 662085;
            barGraphics[i].setColor(outerColor);
            barGraphics[i].fillRect(0, 0, 198, answerCardHeight - 2);
            barGraphics[i].setColor(innerColor);
            barGraphics[i].fillRect(2, 2, 194, answerCardHeight - 6);
            // Blends the top half of each bar from innerColor toward gradientColor. For example,
            // with answerCardHeight 20 the half is 10, so row 5 gets weight 255*5/10 = 127.
            for (int y = 2; y < answerCardHeight >> 1; y++) {
                barGraphics[i].setColor(FrameRenderer.blendColor(innerColor, gradientColor, 255 * y / (answerCardHeight >> 1)));
                barGraphics[i].fillRect(2, y, 194, 1);
            }

            // Sets single pixels of the outer colour at the inner corners, then fills an
            // answerCardHeight-wide block at the left and blacks out its inside, leaving a square
            // for the card number.
            barGraphics[i].setColor(outerColor);
            barGraphics[i].fillRect(195, 2, 1, 1);
            barGraphics[i].fillRect(195, answerCardHeight - 5, 1, 1);
            barGraphics[i].fillRect(answerCardHeight, 2, 1, 1);
            barGraphics[i].fillRect(answerCardHeight, answerCardHeight - 5, 1, 1);
            barGraphics[i].fillRect(0, 0, answerCardHeight, answerCardHeight - 2);
            barGraphics[i].setColor(0);
            barGraphics[i].fillRect(2, 1, answerCardHeight - 4, answerCardHeight - 4);
        }

        // The score box gradient is drawn from the centre outwards in mirrored one-pixel columns.
        // Column i blends by 255 * i / 20, so with a 40-pixel box the outermost columns reach 242.
        statsBoxImage = Image.createImage(statsBoxWidth - 8, statsBoxHeight);
        statsBoxGraphics = statsBoxImage.getGraphics();
        for (int i = 0; i < statsBoxWidth >> 1; i++) {
            statsBoxGraphics.setColor(FrameRenderer.blendColor(3568599, 4621287, 255 * i / 20));
            statsBoxGraphics.fillRect((statsBoxWidth >> 1) - 1 - i, 0, 1, statsBoxHeight);
            statsBoxGraphics.fillRect((statsBoxWidth >> 1) + i, 0, 1, statsBoxHeight);
        }

        // Mode 2 award records reset on every start, new or resumed.
        if (playMode == 2) {
            awardBestTotal = 0;

            // awardFastestTime starts at 60000 and the other bests at 0 for a fresh mode-2 round.
            awardFastestTime = 60000L;
            awardBestStreak = 0;
            awardMostCorrect = 0;
            awardBestTotalSlot = 0;
            awardBestStreakSlot = 0;
            awardFastestSlot = 0;
            awardMostCorrectSlot = 0;
        }

        // Mode 1 and resumed runs go straight to screen 19; new mode 0 and mode 2 runs first show
        // their intro screens, 33 and 34.
        if (playMode == 1) {
            GameLoop.requestScreen(19);
        } else if (playMode == 2) {
            if (!ModeScreen.continueSavedGame) {
                GameLoop.requestScreen(34);
            } else {
                GameLoop.requestScreen(19);
            }
        } else {
            if (!ModeScreen.continueSavedGame) {
                GameLoop.requestScreen(33);
            } else {
                GameLoop.requestScreen(19);
            }
        }
    }

    /**
     * Fills questionCodes, questionSetIndexes and questionStringsToLoad with QUESTIONS_PER_MATCH[category] entries drawn from one or
     * two string slots.
     */
    private static void pickQuestions() {
        // Write position in questionStringsToLoad, advanced by five per question.
        int particleIndex = 0;
        // Chooses the content rows. Categories 2 and 8 keep the row picked on the wheel in
        // questionSets[0], 4 and 10 use row 9, 7 and 13 use row 8, and all others take two
        // different random rows from 0 to 7.
        switch (category) {
            case 2:
            // Only questionSetCount changes here, so questionSets[0] keeps its earlier value.
            case 8:
                questionSetCount = 1;
                currentQuestionSetIndex = 0;
                break;

            case 4:
            case 10:
                questionSetCount = 1;
                questionSets[0] = 9;
                break;

            case 7:
            case 13:
                questionSetCount = 1;
                questionSets[0] = 8;
                break;

            default:
                questionSetCount = 2;
                // pick two distinct slots
                for (int slot = 0; slot < 2; slot++) {
                    // Draws a row, then for the second slot redraws while it equals an earlier
                    // one; for slot 0 the inner for loop does nothing and the first draw stands.
                    questionSets[slot] = GameCanvas.randomBelow(8);
                    int done = 0;
                    int duplicate = 0;
                    while (done == 0) {
                        for (int k = slot; k > 0; k--) {
                            if (questionSets[slot] == questionSets[k - 1]) {
                                duplicate = 1;
                                break;
                            }
                        }

                        // On a clash the row is redrawn and the comparison runs again.
                        if (duplicate != 0) {
                            questionSets[slot] = GameCanvas.randomBelow(8);
                            duplicate = 0;
                        } else {
                            done = 1;
                        }
                    }
                }
                break;
        }

        questionIndex = 0;
        // All three arrays are sized to the category's question count, for example 6 for category
        // 7.
        questionSetIndexes = new int[QUESTIONS_PER_MATCH[category]];
        questionCodes = new short[QUESTIONS_PER_MATCH[category]];
        short[] questionNumbers = new short[QUESTIONS_PER_MATCH[category]];
        for (int i = 0; i < QUESTIONS_PER_MATCH[category]; i++) {
            // questionSetIndexes records which content row each entry was drawn from.
            int slot = GameCanvas.randomBelow(questionSetCount);
            questionSetIndexes[i] = slot;

            // draw an offset not yet marked as used for this slot
            int offset;
            do {
                // Each content row holds stringPoolSizes / 5 entries of five strings, and offsets
                // already set in the bitmap are redrawn.
                offset = GameCanvas.randomBelow(GameLoop.stringPoolSizes[3 + questionSets[slot]] / 5);
            } while ((usedQuestionBits[questionSets[slot]][offset / 16] & (1 << (offset % 16))) != 0);

            // once every offset has been used, clear the used-bitmap
            usedQuestionCounts[questionSets[slot]]++;
            // When the count reaches the row's entry count the bitmap is cleared and the offset
            // just drawn is not marked, so drawing starts over; otherwise that offset's bit is
            // set.
            if (usedQuestionCounts[questionSets[slot]] >= (GameLoop.stringPoolSizes[3 + questionSets[slot]] / 5)) {
                usedQuestionCounts[questionSets[slot]] = 0;
                for (int k = 0; k < usedQuestionBits[questionSets[slot]].length; k++) {
                    usedQuestionBits[questionSets[slot]][k] = 0;
                }
            } else {
                usedQuestionBits[questionSets[slot]][offset / 16] |= 1 << (offset % 16);
            }

            // Packs the row above bit 9 with the offset below: row 3 and offset 17 give 3 * 512 +
            // 17 = 1553. A separate list keeps the bare offsets for the trail loader.
            questionCodes[i] = (short) (questionSets[slot] << 9 | offset);
            questionNumbers[i] = (short) offset;
        }
        // Trail pictures load only for the two categories that draw the board.
        if (category == 10 || category == 4) {
            loadTrailSegments(questionNumbers);
        }

        for (int i = 0; i < QUESTIONS_PER_MATCH[category]; i++) {
            // Each question adds its five string indexes, from (code & 0xFF) * 5 to that plus 4.
            questionStringBase = (short) ((questionCodes[i] & 0xFF) * 5);
            for (int k = 0; k < 5; k++) {
                questionStringsToLoad[particleIndex] = (short) (questionStringBase + k);
                particleIndex++;
            }
        }
        for (int i = 0; i < questionSetCount; i++) {
            // StringLoader is called once per row in use, with the whole index list and that row's
            // string array.
            StringLoader.load(3 + questionSets[i], GameLoop.levelStrings[questionSets[i]], questionStringsToLoad);
        }
        // Clears flags for all four slots.
        for (int i = 0; i < 4; i++) {
            flags[i] = 0;
            // Assumes every answeredCorrectly row has at least 10 entries.
            for (int k = 0; k < 10; k++) {
                answeredCorrectly[i][k] = false;
            }
        }

        // Starts on the row of the first entry, since questionIndex is 0 here.
        currentQuestionSetIndex = questionSetIndexes[questionIndex];
    }

	/**
	 * Clears shared UI flags, then sets up the state in GameLoop.screenId, then loads its music.
	 * screenStartTime is stamped last, so the setup time is not counted.
	 */
	public static void enterScreen() {

		// Every screen starts with no pause time and no pause running.
		elapsedOffset = 0;

		pauseStart = -1;

		inGameMenuAllowed = false;

		onLastDialogPage = false;

		// Default soft keys; render sets its own pair for most screens.
		GameLoop.leftSoftKey = -1;
		GameLoop.rightSoftKey = 13;

		// All fade flags are cleared here, and the screens that fade in set fadeInActive again
		// below.
		GameLoop.fadeInActive = false;

		GameLoop.fadeOutActive = false;

		GameLoop.fadeFinished = false;
		// Each case sets up the state its update and render branches read; screens without a case
		// get only the shared reset and their music.
		switch (GameLoop.screenId) {

			case 1: {
				showPreviousSlot = false;
				inGameMenuAllowed = true;
				selectedAnswerCard = -1;
				timeRunningLow = false;
				// Starts from entry 0 of categoryPoints; screen 11 recomputes the value every
				// frame.
				answerPoints = categoryPoints[category][0];
				// Categories with usesPlayerTimeBudget 1 keep elapsed here, because state 13 charges and
				// clears it for them.
				if(usesPlayerTimeBudget[category] == 0)
				elapsed = 0;

				// Coming from the stake screen the cards are already off screen, so their offsets
				// are kept. Otherwise the first question places every card past the left edge, and
				// later ones place them at 0 so render slides them out.
				if (GameLoop.previousScreenId != 25) {
					for (int i = 0; i < 4; i++) {
						if(questionIndex == 0) {
						answerCardOffsets[i] = -320;
						}else {
							answerCardOffsets[i] = 0;
						}
					}

				}
				// A fresh pick order for each question in the ordering categories.
				if (category == 7 || category == 13) {
					pickCount = 0;
					for (int i = 0; i < cardPicked.length; i++) {
						cardPicked[i] = false;
					}
				}
				// Starts with an empty title; update writes the round title once the cards are
				// gone.
				layoutTitle("", false);
				break;
			}

			case 2: {
				inGameMenuAllowed = true;
				selectedAnswerCard = -1;

				// The question's first string index, the low eight bits of its code times 5.
				questionStringBase = (short) ((questionCodes[questionIndex] & 0xff) * 5);
				// Shuffles which answer each card shows before any card is drawn.
				shuffleAnswerOrder();
				currentQuestionSetIndex = questionSetIndexes[questionIndex];
				// The header shows the question text, narrowed when this category draws a timer
				// ring.
				layoutTitle(GameLoop.levelStrings[questionSets[currentQuestionSetIndex]][questionStringBase],
						showsTimerRing[category][0] == 1);
				// Every card becomes selectable and starts at -320. render halves the offsets,
				// -320, -160, and on to 0, and update moves to screen 11 once card 3 arrives.
				for (int i = 0; i < 4; i++) {
					answerSelectable[i] = true;
					answerCardOffsets[i] = -320;
				}
				break;
			}
			case 5: {
				inGameMenuAllowed = true;

				// Shows message 21 in the header, leaving room for the ring only when it shows a
				// slot budget.
				layoutTitle(GameLoop.commonStrings[21], usesPlayerTimeBudget[category] == 1 && showsTimerRing[category][0] == 1);

				for (int i = 0; i < 4; i++) {
					// This keeps the last card showing answer 0 (the right one). selectedAnswerCard is
					// left unchanged if no card shows answer 0.
					if (answerOnCard[i] == 0) {
						selectedAnswerCard = (byte) i;
					}
				}
				flags[currentSlot] = 0;

				break;
			}
			case 11: {
				pauseStart = -1;

				inGameMenuAllowed = true;

				// The cursor starts on the first card with nothing locked.
				selectedAnswerCard = 0;
				answerLockedTicks = 0;

				answerLocked = false;

				// Re-reads the content row of the current question before laying out its text.
				currentQuestionSetIndex = questionSetIndexes[questionIndex];
				layoutTitle(GameLoop.levelStrings[questionSets[currentQuestionSetIndex]][questionStringBase], showsTimerRing[category][0] == 1);
				break;
			}

			case 12: {
				inGameMenuAllowed = true;
				// Builds the header from text 17, the current slot's name and text 18, then
				// requests track 6.
				layoutTitle(new StringBuffer().append(GameLoop.commonStrings[17]).append(names[currentSlot])
						.append(GameLoop.commonStrings[18]).toString(),
						usesPlayerTimeBudget[category] == 1 && showsTimerRing[category][0] == 1);
				MusicPlayer.requestTrack((byte) 6, 0);
				break;
			}

			case 13: {
				// 答题判断
				inGameMenuAllowed = true;
				layoutTitle("", false);

				if (category == 7 || category == 13) {
					// correct only when every picked answer sits at its own index
					answerCorrect = true;
					for (int i = 0; i < pickedAnswers.length; i++) {
						if (pickedAnswers[i] != i) {
							answerCorrect = false;
							break;
						}
					}
				} else {
					// The answer counts as right when the chosen card shows answer 0.
					answerCorrect = answerOnCard[selectedAnswerCard] == 0;
				}

				// A correct answer ends the wrong run, extends the correct run and raises the
				// longest run when passed.
				if (answerCorrect) {
					wrongStreaks[currentSlot] = 0;
					correctStreaks[currentSlot]++;
					correctCounts[currentSlot]++;
					if (correctStreaks[currentSlot] > longestCorrectStreaks[currentSlot]) {
						longestCorrectStreaks[currentSlot] = correctStreaks[currentSlot];
					}
					// A stored 0 means no time yet, so the first correct answer always sets the
					// record.
					if (fastestAnswerTimes[currentSlot] == 0L) {
						fastestAnswerTimes[currentSlot] = elapsed;
					} else if (elapsed < fastestAnswerTimes[currentSlot]) {
						fastestAnswerTimes[currentSlot] = elapsed;
					}
					// Averages with the stored time, where 0 stands for none yet.
					if (averageAnswerTimes[currentSlot] == 0L) {
						averageAnswerTimes[currentSlot] = elapsed;
					} else {
						averageAnswerTimes[currentSlot] = (averageAnswerTimes[currentSlot] + elapsed) / 2L;
					}
					FrameRenderer.textWidth(2, GameLoop.commonStrings[2], 4);
					// Marks this question as answered correctly by this slot, using questionIndex
					// as the column.
					answeredCorrectly[currentSlot][questionIndex] = true;
					if (category == 5) {
						// A hit in category 5 takes 5001 off elapsed, never going below 0. A miss
						// adds 1001, capped at the slot's timeBudgets.
						elapsed -= 5001L;
						if (elapsed < 0L) {
							elapsed = 0L;
						}
					}
					// Track 7 plays for a right answer; a miss vibrates for 120 instead.
					MusicPlayer.requestTrack((byte) 7, 0);
				} else {
					// A miss ends the correct run and extends the wrong run.
					correctStreaks[currentSlot] = 0;
					wrongStreaks[currentSlot]++;
					wrongCounts[currentSlot]++;
					if (wrongStreaks[currentSlot] > longestWrongStreaks[currentSlot]) {
						longestWrongStreaks[currentSlot] = wrongStreaks[currentSlot];
					}
					if (averageAnswerTimes[currentSlot] == 0L) {
						averageAnswerTimes[currentSlot] = elapsed;
					} else {
						averageAnswerTimes[currentSlot] = (averageAnswerTimes[currentSlot] + elapsed) / 2L;
					}
					FrameRenderer.textWidth(2, GameLoop.commonStrings[3], 4);
					flags[currentSlot] = 0;
					if (category == 5) {
						elapsed += 1001L;
						if (elapsed >= timeBudgets[currentSlot]) {
							elapsed = timeBudgets[currentSlot];
						}
					}
					// Category 0 adds 4000 ms to elapsed, which the budget charge at the end of
					// this case then takes from the slot.
					if (category == 0) {
						elapsed += 4000L;
					}
					if (category == 2 && stakePlaced) {
						scoreChangePending[currentSlot] = true;
						// The slot shows stakeAmount as a negative score change.
						scoreChangeAmounts[currentSlot] = -stakeAmount;
						scoreChangeTicks[currentSlot] = 0;
					}
					GameCanvas.vibrate(120);
				}

				// Queues the points for the score animation. A 0-point answer queues nothing but
				// can still take the best-answer record.
				if (answerCorrect) {
					if (answerPoints > 0) {
						scoreChangePending[currentSlot] = true;
						scoreChangeAmounts[currentSlot] = answerPoints;
						scoreChangeTicks[currentSlot] = 0;
					}
					// keep the best score, ties go to the faster time
					if (answerPoints > bestAnswerPoints) {
						bestAnswerSlot = currentSlot;
						bestAnswerPoints = answerPoints;
						bestAnswerTime = elapsed;
					} else if (answerPoints == bestAnswerPoints && elapsed < bestAnswerTime) {
						bestAnswerSlot = currentSlot;
						bestAnswerPoints = answerPoints;
						bestAnswerTime = elapsed;
					}
					// Rules 1 and 5 refund unused question time: in category 9, a 50000 limit
					// answered at 12000 refunds 38000, which update pays out over the next frames.
					if (scoringRules[category] == 1 || scoringRules[category] == 5) {
						timeRefundLeft = timeLimits[category] - elapsed;
						timeRefundTotal = timeRefundLeft;
					}
				}

				if (category == 15) {
					if (!answerCorrect) {
						// A miss costs 5000 from the slot's time. Once the time left is below this
						// round's elapsed, the slot drops to 0 and is marked out in playerOut. A
						// hit adds 5000, capped at 80000.
						timeBudgets[currentSlot] -= 5000L;
						if (timeBudgets[currentSlot] - elapsed < 0L) {
							timeBudgets[currentSlot] = 0L;
							playerOut[currentSlot] = true;
						}
					} else {
						timeBudgets[currentSlot] += 5000L;
						if (timeBudgets[currentSlot] > 80000L) {
							timeBudgets[currentSlot] = 80000L;
						}
					}
				}
				// elapsed is about to restart at 0, so the fuse deadline moves back by the same
				// amount: a deadline of 10000 after a 3000 ms answer becomes 7000.
				if (category == 5) {
					fuseDeadline -= elapsed;
				}
				// Charges the answer time to the slot's budget and restarts the clock for the next
				// question.
				if (usesPlayerTimeBudget[category] == 1) {
					timeBudgets[currentSlot] -= elapsed;
					elapsed = 0L;
				}
				break;
			}

			case 14: {

				inGameMenuAllowed = true;

				// A timeout counts as a wrong answer for the streak and count statistics, and it
				// charges any placed stake once.
				layoutTitle(GameLoop.commonStrings[6],usesPlayerTimeBudget[category] == 1 && showsTimerRing[category][0] == 1);
				flags[currentSlot] = 0;
				answerCorrect = false;
				wrongStreaks[currentSlot]++;
				wrongCounts[currentSlot]++;
				if (wrongStreaks[currentSlot] > longestWrongStreaks[currentSlot]) {
					longestWrongStreaks[currentSlot] = wrongStreaks[currentSlot];
				}
				if (stakePlaced) {
					scoreChangePending[currentSlot] = true;
					scoreChangeAmounts[currentSlot] = -stakeAmount;
					scoreChangeTicks[currentSlot] = 0;
					// Cleared after being charged, so the same stake is not deducted again on a
					// later miss.
					stakeAmount = 0;
				}

				// Track 8 plays for a timeout.
				MusicPlayer.requestTrack((byte) 8, 0);
				break;
			}
			case 17: {

				inGameMenuAllowed = true;

				// The wheel fades in and starts spinning from segment 0 with a fresh pause offset.
				GameLoop.fadeInActive = true;
				wheelSpinning = true;
				questionSets[0] = 0;
				elapsedOffset = 0;

				// wheelPlayer cycles through 0 to playerCount-1. State 19 sets it to -1, so the
				// first pass gives 0. playerCount must be nonzero, or the modulo throws
				// ArithmeticException.
				wheelPlayer = (byte) ((wheelPlayer + 1) % playerCount);

				// skip segments that are already used
				while (usedWheelSegments[questionSets[0]] == 1) {
					questionSets[0]++;
					questionSets[0] %= (wheelRimPoints.length);
				}

				break;
			}

			case 18: {

				inGameMenuAllowed = true;

				levelNameRevealTicks = 0;
				tutorialPage = 0;
				charProgress = 0;
				// Lays out the first hint page only while the tutorial is on.
				if (tutorialActive) {
					layoutPageText(GameLoop.commonStrings[tutorialTextIds[0]]);
				}

				break;
			}
			case 19: {

				// A new level clears outs, level scores and the list of achievements waiting to be
				// announced.
				for (int i = 0; i < 4; i++) {
					playerOut[i] = false;
					playerLevelScores[i] = 0;
				}
				ModeScreen.newAchievementCount = 0;
				for (int i = 0; i < ModeScreen.newAchievements.length; i++) {
					ModeScreen.newAchievements[i] = false;
				}
				// Every slot starts the level in play.
				playersRemaining = playerCount;

				// Host comments and their used flags reset, so each level can show all four
				// variants of each set again.
				wrongCommentsShown = 0;
				correctCommentsShown = 0;

				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < 4; j++) {
						hostCommentUsed[i][j] = false;
					}
				}

				// Screen 17 adds 1 before use, so the first wheel turn goes to slot 0.
				wheelPlayer = -1;

				// All wheel segments become free again.
				for (int i = 0; i < wheelRimPoints.length; i++) {
					usedWheelSegments[i] = 0;
				}
				// Clears every pending score change and every per-level statistic of all four
				// slots.
				for (int i = 0; i < 4; i++) {
					scoreChangePending[i] = false;
					scoreChangeAmounts[i] = 0;
					scoreChangeTicks[i] = 0;
					scoreBumpOffsets[i] = 0;

					flags[i] = 0;
					wrongStreaks[i] = 0;
					wrongCounts[i] = 0;
					correctStreaks[i] = 0;
					correctCounts[i] = 0;
					longestCorrectStreaks[i] = 0;
					longestWrongStreaks[i] = 0;
					fastestAnswerTimes[i] = 0;
					averageAnswerTimes[i] = 0;
				}

				// Picks the next category for the mode and requests its first screen.
				switch (playMode) {
					case 0: {

						// find the first unplayed entry of the current group
						for (int i = 0; i < careerMedals[mapColumn].length; i++) {
							if (careerMedals[mapColumn][i] == 0) {
								cursor = i;
								break;
							}
							// This is reached only when every entry of the group is nonzero. The
							// next group unlocks only if this group is the furthest one reached
							// (mapColumn == highestUnlockedColumn). careerMedals must keep the same
							// row lengths as LAYOUTS[0] for this check to line up.
							if (i == LAYOUTS[playMode][mapColumn].length - 1) {

								if (mapColumn == highestUnlockedColumn) {
									mapColumn++;
									highestUnlockedColumn++;
									cursor = 0;
								}
								break;

							}
						}

						// The snapshot has served once the level is chosen.
						ModeScreen.continueSavedGame = false;

						// Stepping past the last group undoes the advance, so mapColumn and
						// highestUnlockedColumn stay valid indexes before state 50.
						if (mapColumn > LAYOUTS[playMode].length - 1) {
							mapColumn--;
							highestUnlockedColumn--;

							GameLoop.requestScreen(50);
						} else {
							category = LAYOUTS[playMode][mapColumn][cursor];
							GameLoop.requestScreen(18);
						}

						break;
					}
					case 1: {
						// Mode 1 plays the LAYOUTS[1] entry at the cursor and goes straight to the
						// title card.
						category = LAYOUTS[1][0][cursor];
						GameLoop.requestScreen(20);
						break;
					}
					// continueSavedGame replays the current entry instead of advancing. Any cursor from
					// 2 to 5 is pushed to 5 before the step, so the entry after a middle one is
					// always 6. Stepping from 1 lands on 2 plus a random offset, so a run plays
					// only one of the middle entries.
					case 2: {
						if (!ModeScreen.continueSavedGame) {
							if (cursor > 1) {
								if (cursor < 6) {
									cursor = 5;
								}
							}
							cursor++;
							if (cursor == 2) {
								cursor += GameCanvas.randomModulo(4);
							}
						}

						ModeScreen.continueSavedGame = false;

						if (cursor > LAYOUTS[playMode][0].length - 1) {
							GameLoop.requestScreen(50);
						} else {
							// LAYOUTS[2] has a single row, so mapColumn must be 0 in this
							// mode.
							category = LAYOUTS[playMode][mapColumn][cursor];
							GameLoop.requestScreen(20);
						}

						// Category 11 starts with its fuse state at 0, so screen 22 resets the
						// slots and the best-answer record.
						if (category == 11) {
							fuseState = 0;

						}

						break;
					}
				}

				// Saves the resume snapshot only; records are merged at the level end.
				recordResults(true, false);
				// Writes record 0 after the snapshot.
				StringLoader.saveRecord(0);

				break;
			}

			case 20: {

				inGameMenuAllowed = true;

				// A category visit starts with no matches played.
				matchesPlayed = 0;

				if (playMode == 0) {
					paletteIndex = careerPaletteIndexes[mapColumn][cursor];
				} else {
					paletteIndex = cursor;
				}
				FrameRenderer.loadingOverlayEnabled = true;
				// Queues the images every round needs, then the avatar images of the slots in
				// play.
				FrameRenderer.requestImage(
						new short[] { 5, 6, 7, 8, 9, 11, 2, 22, 56, 21,
								24, 40, 14,
								15, 18, 19, 20,
								54
						});
				for (int i = 0; i < playerCount; i++) {
					// Two images per avatar: 41 plus the id and 47 plus the id.
					FrameRenderer.requestImage(41 + avatarIds[i]);
					FrameRenderer.requestImage(47 + avatarIds[i]);
				}
				FrameRenderer.requestImage(titleArtImages[category]);
				FrameRenderer.requestImage(55);

				// Extra images by category come next, then variants of images 5 and 6, and finally
				// everything queued is loaded.
				if (category == 2 || category == 8) {
					FrameRenderer.requestImage(25);
				} else if (category == 5) {
					FrameRenderer.requestImage(26);
				} else if (category == 11) {
					FrameRenderer.requestImage(27);
				} else if (category == 14) {
					FrameRenderer.requestImage(53);
				} else if (category == 6) {
					FrameRenderer.requestImage(28);
					FrameRenderer.requestImage(53);
					FrameRenderer.requestImage(13);
				} else if (category == 12) {

					FrameRenderer.requestImage(28);
					FrameRenderer.requestImage(53);
				} else if (category == 15) {
					FrameRenderer.requestImage(29);
				}

				FrameRenderer.requestImageVariants(5, new byte[] { -1, 0, 1
				});
				FrameRenderer.requestImageVariants(6, new byte[] { -1, 4 });

				FrameRenderer.loadRequestedImages();

				GameLoop.fadeInActive = true;
				// The host starts 480 pixels to the side and slides in on screen 21.
				rulesHostSlideOffset = 480;
				titleText = GameLoop.commonStrings[categoryNameIds[category][0]].trim();
				subtitleText = GameLoop.commonStrings[categoryNameIds[category][1]].trim();
				// The title text starts 640 pixels off and slides in with growing steps.
				titleCardTextOffset = 640;

				titleCardSlideSpeed = 0;

				// The title art starts at the screen centre, 160 by 120.
				titleCardIconX = 160;
				titleCardIconY = 120;
				presentationStyle = GameCanvas.randomBelow(3);

				switch (presentationStyle) {

					case 0:
					case 1: {
						// Styles 0 and 1 grow the art from scale 0; style 2 pulses near full size.
						titleCardIconScaleY = 0;
						titleCardIconScaleX = 0;
						break;
					}
					case 2: {
						titleCardIconScaleY = 255;
						titleCardIconScaleX = 255;
						break;
					}
					case 3: {
						titleCardIconX = titleCardTextOffset;
						titleCardIconScaleY = 255;
						titleCardIconScaleX = 255;
						break;
					}
				}

				switch (category) {
					case 0: {

						for (int i = 0; i < playerCount; i++) {
							// Category 0 gets timeLimits times QUESTIONS_PER_MATCH: 36000 × 80 = 2,880,000.
							timeBudgetTotals[i] = timeLimits[category] * QUESTIONS_PER_MATCH[category];
						}

						break;
					}

					case 7: {
						pickCount = 0;

						for (int i = 0; i < cardPicked.length; i++) {
							cardPicked[i] = false;
						}

						break;
					}
					case 13: {
						pickCount = 0;

						for (int i = 0; i < cardPicked.length; i++) {
							cardPicked[i] = false;
						}
						break;
					}
					// Category 12 gives every slot two lives and puts its avatar on the matching
					// roulette spot.
					case 12: {
						for(int i =0;i< playerCount;i++) {
							shootoutLives[i] = 2;
							rouletteSpotAvatars[i] = avatarIds[i];
						}

						break;
					}
					// No slot has transferred time yet.
					case 15: {

						for (int i = 0; i < timeTransferred.length; i++) {
							timeTransferred[i] = false;
						}

						break;
					}
				}

				// The rules box starts full screen and closes in by 60 pixels at each side while
				// the title card runs.
				rulesBoxWidth = 320;
				rulesBoxHeight = 240;

				rulesBoxX = 0;
				rulesBoxY = 0;

				rulesBoxShrinkRemaining = 60;
				rulesFadeTick = 0;

				titleCardSlidePhase = 0;
				titleCardFrames = 0;

				// Points and elapsed start fresh for the category.
				answerPoints = categoryPoints[category][0];
				elapsed = 0;
				break;
			}
			case 21: {

				inGameMenuAllowed = true;
				// Shows the first rules page.
				layoutPageText(GameLoop.commonStrings[rulesPageIds[category][0]]);

				// onLastDialogPage is set only when the category has a single text id.
				if (rulesPageIds[category].length == 1) {
					onLastDialogPage = true;
				} else {
					onLastDialogPage = false;
				}

				// The host stands at the right edge, its own width in from 320.
				hostX = 320 - hostSpriteWidth;
				dialogPage = 0;
				charProgress = 0;

				break;
			}

			case 22: {
				// Draws the questions for the match before anything reads questionCodes.
				pickQuestions();

				GameLoop.fadeInActive = true;
				showPreviousSlot = false;

				selectedAnswerCard = -1;
				// No best answer yet.
				bestAnswerSlot = -1;

				matchLimit = matchesPerCategory[category];

				// In mode 2, categories 11 and 12 play as many matches as there are players.
				if (playMode == 2 && (category == 12 || category == 11)) {
					matchLimit = playerCount;
				}
				layoutTitle("", false);

				// Category 11 keeps one clock across turns, so it starts at 0 here.
				if (category == 11) {
					elapsed = 0;
				}

				// This reads fuseState before the category 5/11 branch below sets it to 0. A fuse
				// round that enters with fuseState 1 therefore keeps previousSlot, currentSlot and the
				// best-answer record. Moving the reset above this check would always clear them.
				if (category == 11 && fuseState != 1) {
					previousSlot = 0;
					currentSlot = 0;
					bestAnswerPoints = 0;
					// This is the starting record. Any positive answerPoints beats it, and an
					// answerPoints of 0 still takes it if answered in under 60000.
					bestAnswerTime = 60000;
				}

				if (category != 11) {
					previousSlot = 0;
					currentSlot = 0;
					bestAnswerPoints = 0;
					bestAnswerTime = 60000;
				}

				// Parks the cards at 373, past the right edge of the 320-wide screen; screen 1
				// places them again.
				for (int i = 0; i < 4; i++) {
					answerCardOffsets[i] = 373;
				}

				switch (category) {
					case 0:
					case 1: {

						// Categories 0 and 1 give each slot its own budget of timeLimits.
						for (int i = 0; i < playerCount; i++) {
							timeBudgets[i] = timeLimits[category];
							timeBudgetTotals[i] = timeBudgets[i];
						}

						break;
					}
					case 5:
					case 11: {
						// The fuse starts live with no burst, and each slot gets timeLimits as its
						// budget.
						fuseBurstSize = 0;
						fuseBurstOffset = 0;
						fuseFrames = 0;
						targetPickCount = 0;
						fuseState = 0;
						for (int i = 0; i < playerCount; i++) {
							timeBudgets[i] = timeLimits[category];
							timeBudgetTotals[i] = timeBudgets[i];
						}
						if (category == 5) {
							// Reads the fuse image size from sprite image 26 or 27, loaded on
							// screen 20.
							fuseImageWidth = ((Image) FrameRenderer.spriteImages[26][0]).getWidth();
							fuseImageHeight = ((Image) FrameRenderer.spriteImages[26][0]).getHeight();
						} else {
							fuseImageWidth = ((Image) FrameRenderer.spriteImages[27][0]).getWidth();
							fuseImageHeight = ((Image) FrameRenderer.spriteImages[27][0]).getHeight();
						}
						break;
					}

					case 4:
					case 10: {
						// The trail starts hidden.
						shownTrailSegments = 0;
						break;
					}

				}

				for (int i = 0; i < playerCount; i++) {
					// Example: avatarIds 3 gives 74 + 21 = 95.
					portraitSpriteIds[i] = 74 + avatarIds[i] * 7;
					// With the previous sprite equal and alpha at 255, each portrait starts
					// without a cross-fade.
					previousPortraitSpriteIds[i] = portraitSpriteIds[i];
					portraitFadeAlphas[i] = 255;
				}

				// Music stops for the match start.
				MusicPlayer.stopMusic();
				break;
			}
			case 23: {
				layoutTitle("", false);
				break;
			}

			case 24: {
				inGameMenuAllowed = true;
				// Starts elapsedOffset at -1 and stamps the marker start time.
				elapsedOffset = -1;
				markerIndex = 0;
				markerStopped = false;
				markerStoppedTicks = 0;
				markerStartTime = System.currentTimeMillis();

				// Outside mode 2 the six spot values are a rotation of rouletteBaseValues from a
				// random start.
				if (playMode != 2) {
					// start at a random offset and fill the rest in order
					int start = GameCanvas.randomModulo(rouletteSpotValues.length);
					// Example with 4 entries and start 2: rouletteBaseValues is taken in the order 2, 3, 0,
					// 1.
					rouletteSpotValues[0] = rouletteBaseValues[start];
					if (rouletteSpotValues[0] < 0) {
						rouletteSpotAvatars[0] = avatarIds[0];
					}

					// Fills the remaining spots, wrapping the index at 6.
					for (int i = 1; i < rouletteSpotValues.length; i++) {
						start = (start + 1) % rouletteSpotValues.length;
						rouletteSpotValues[i] = rouletteBaseValues[start];
					}

					// Negative entries take avatarIds[0]. The others count up from avatarIds[0]+1
					// modulo 6, so avatarIds[0] of 5 gives 0, 1, 2.
					int nextAvatar = (avatarIds[0] + 1) % 6;
					for (int i = 0; i < rouletteSpotValues.length; i++) {
						if (rouletteSpotValues[i] < 0) {
							rouletteSpotAvatars[i] = avatarIds[0];
						} else {
							rouletteSpotAvatars[i] = nextAvatar;
							nextAvatar = (nextAvatar + 1) % 6;
						}
					}
				}
				break;
			}

			case 25: {

				// The stake starts at 0 and unplaced.
				stakePhase = 0;

				stakePlaced = false;
				stakeAmount = 0;

				// The no/yes reels sit at y 60, above the stake editor.
				ReelRenderer.initReels(NO_YES_OPTIONS, (short) 160, (short) 60, 0,
						NO_YES_OPTIONS.length, 3, 1, 1, 0, 0,
						ModeScreen.doubleLineGap);

				 // With every card already at -320, the slide in update finds card 3 off screen
				 // and moves to stake phase 1 on the first frame.
				 for (int i = 0; i < 4; i++) {
					answerCardOffsets[i] = -320;
				}

				layoutTitle("", false);

				break;
			}

			case 26: {
				pauseStart = -1;

				inGameMenuAllowed = true;
				// Counts this visit and shows the target reels.
				targetPickCount++;

				ReelRenderer.initReels(targetOptions, (short) 160, (short) 60, 0, targetOptions.length, 3, 1, 1, 0,
						0, ModeScreen.doubleLineGap);

				// Same charge as in state 13: elapsed leaves the slot's timeBudgets and restarts
				// at 0.
				timeBudgets[currentSlot] -= elapsed;
				elapsed = 0;

				// Draws a new set of questions for the next target.
				pickQuestions();

				break;
			}

			case 27: {
				stealPhase = 0;
				stealTicks = 0;
				stealVictim = 0;
				// stealVictim must differ from bestAnswerSlot, so slot 1 is used when bestAnswerSlot is 0.
				if (stealVictim == bestAnswerSlot) {
					stealVictim = 1;
				}
				// The header names the acting slot, bestAnswerSlot.
				layoutTitleWithName(GameLoop.commonStrings[134], bestAnswerSlot);

				break;
			}

			case 28: {
				// Records the budget before the transfer as its full scale.
				timeBudgetTotals[currentSlot] = timeBudgets[currentSlot];

				transferPhase = 0;
				animTimer = 0;
				// Names the current slot in its transferTextIds text.
				layoutTitleWithName(GameLoop.commonStrings[transferTextIds[currentSlot]], currentSlot);

				break;
			}

			case 29: {
				// The badge shows the slot that just answered.
				showPreviousSlot = true;
				transferPhase = 0;
				animTimer = 0;
				// Variant v picks text 130 + v after a correct answer and 126 + v after a miss, so
				// 130 to 133 and 126 to 129.
				if (answerCorrect) {
					layoutTitleWithName(GameLoop.commonStrings[130 + hostCommentVariant], previousSlot);
				} else {
					layoutTitleWithName(GameLoop.commonStrings[126 + hostCommentVariant], previousSlot);
				}
				break;
			}
			case 30: {

				int survivor = 0;
				// This ends on the last slot whose playerOut is false. If every slot is out, it
				// stays at slot 0.
				for (int i = 0; i < playerCount; i++) {
					if (!playerOut[i]) {
						survivor = i;
					}
				}

				if (category == 15) {
					// Scaled against 40000: transferTopScore 100 with 60000 left gives 150.
					playerLevelScores[survivor] = (int) (transferTopScore * timeBudgets[survivor] / 40000L);
					totalScores[survivor] = playerLevelScores[survivor];
				}
				inGameMenuAllowed = true;
				layoutPageText(GameLoop.commonStrings[levelEndTextIds[0]]);

				// With one page, onLastDialogPage is set at once.
				if (levelEndTextIds.length == 1) {
					onLastDialogPage = true;
				} else {
					onLastDialogPage = false;
				}
				dialogPage = 0;

				// The background slides in from 320.
				levelEndSlideOffset = 320;
				// Saves the snapshot and merges records, then writes records 0 and 1.
				recordResults(true, true);
				StringLoader.saveRecord(0);
				StringLoader.saveRecord(1);
				break;
			}

			case 31: {
				int best = 0;
				resultsPage = 0;
				panelTicks = 0;
				panelFrame = 0;
				panelHeight = 0;
				panelWidth = 0;
				inGameMenuAllowed = true;
				// Takes the cursor, doubled outside mode 2.
				bulletSpeed = cursor;
				if (playMode != 2) {
					bulletSpeed *= 2;
				}
				topScorerSlot = 0;
				// The first slot with the highest playerLevelScores wins ties. topScorerSlot stays 0 if
				// no value is above 0.
				for (int i = 0; i < playerCount; i++) {
					if (playerLevelScores[i] > best) {
						best = playerLevelScores[i];
						topScorerSlot = i;
					}
				}
				// The result panel starts at 210 with timer and phase at 0.
				resultPanelY = 210;
				resultTimer = 0;
				resultPhase = 0;

				levelEndSlideOffset = 320;
				// The tier comes from the category's three thresholds, with -1 below the first.
				// For example, category 1 with 1600 gives tier 1. medalThresholds has 8 rows, covering
				// categories 0 to 7, which are the only ones LAYOUTS[0] yields.
				if (playMode == 0) {
					resultMedal = -1;
					if (playerLevelScores[currentSlot] >= medalThresholds[category][0]) {
						resultMedal = 0;
					}

					if (playerLevelScores[currentSlot] >= medalThresholds[category][1]) {
						resultMedal = 1;
					}

					if (playerLevelScores[currentSlot] >= medalThresholds[category][2]) {
						resultMedal = 2;
					}
				} else if (playMode == 2) {
					for (int i = 0; i < partyPlacements.length; i++) {
						partyPlacements[i] = -1;
					}

					// rank the top three by total score
					for (int i = 0; i < 3; i++) {

						// Each pass takes the highest totalScores not yet ranked and gives 2, 1
						// and 0 to first, second and third. Equal scores share a rank, and
						// unranked slots stay -1. partyPlacements has 4 entries, so playerCount must
						// not exceed 4.
						int max = -1;

						for (int j = 0; j < playerCount; j++) {
							if (totalScores[j] > max
								 && partyPlacements[j] == -1
							   ) {
								max = totalScores[j];
							}
						}

						for (int j = 0; j < playerCount; j++) {
							if (totalScores[j] == max) {
								partyPlacements[j] = 2 - i;
							}
						}

					}
				}
				break;
			}

			case 33:
			case 34: {
				// Screen 33 reads careerIntroTextIds and screen 34 partyIntroTextIds.
				if (GameLoop.screenId == 33) {
					layoutPageText(GameLoop.commonStrings[careerIntroTextIds[0]]);
				} else {
					layoutPageText(GameLoop.commonStrings[partyIntroTextIds[0]]);
				}
				inGameMenuAllowed = true;
				GameLoop.fadeInActive = true;
				dialogPage = 0;

				// The host stands centred at 160, 216, unscaled.
				hostX = 160;
				introHostY = 216;
				introHostScale = 256;
				charProgress = 0;
				break;
			}

			case 50:
				// The epilogue starts on page 0 with the host centred at 160.
				dialogPage = 0;
				hostX = 160;

				specialEnding = ModeScreen.achievementUnlocked[9];

				// achievementUnlocked[9] (gold in every career level) decides whether specialEpilogueIds or normalEpilogueIds supplies the text.
				layoutPageText(GameLoop.commonStrings[specialEnding ? specialEpilogueIds[dialogPage] : normalEpilogueIds[dialogPage]]);
				GameLoop.fadeInActive = true;
				break;

			case 51: {
				// Results start at page 0.
				resultsPage = 0;
				break;
			}

			default:
				break;
		}

		loadScreenMusic();

		screenStartTime = System.currentTimeMillis();

	}
    public static int textBlockX;
    public static int textBlockY;
    public static int textBlockHeight;
    public static int textBlockWidth;
    public static int textLetterSpacing;

    private static void shuffleAnswerOrder() {
        boolean[] used = new boolean[4];
        for(byte row = 0; row < 4; ++row) {
            answerOnCard[row] = row;
            used[row] = false;
        }

        if(!ModeScreen.cheatEnabled) {
            for(byte row = 0; row < 4; ++row) {
                byte slot;
                do {
                    slot = (byte)GameCanvas.randomBelow(4);
                } while(used[slot]);

                used[slot] = true;
                answerOnCard[slot] = row;
            }
        }

    }

    private static void layoutTitle(String text, boolean roomForRing) {
        labelIds[0] = 0;
        labels[0] = text;
        textBlockWidth = 280;
        textLetterSpacing = 2;
        if(roomForRing) {
            // Narrows the text area by three ring radii, so a timerRingRadius of 10 gives a width of
            // 250.
            textBlockWidth = 280 - (timerRingRadius * 3);
        }

        labelLineCount = FrameRenderer.wrapLines(labelIds, labels, null, textBlockWidth, 0, textLetterSpacing);
        // Height grows by labelLineHeight for each wrapped line (labelLineCount) beyond the first.
        textBlockHeight = (labelLineCount - 1) * labelLineHeight;
        // Shifts the centre left by half the width removed. With a width of 250, textBlockX is 160 - 15
        // = 145.
        textBlockX = 160 - ((280 - textBlockWidth) >> 1);
        textBlockY = headerY + ((headerHeight - textBlockHeight) >> 1);
    }

    private static void layoutPageText(String text) {
        labelIds[0] = 0;
        String result = "";
        // "(nik)" is replaced by the first name, "(top)" by the current category's two name texts
        for (int pos = 0; pos < text.length(); pos++) {
            if (text.charAt(pos) == '(') {
                if (text.charAt(pos + 1) == "(nik)".charAt(1) && text.charAt(pos + 2) == "(nik)".charAt(2)) {
                    pos += "(nik)".length() - 1;
                    result = new StringBuffer().append(result).append(names[0]).toString();
                } else if (text.charAt(pos + 1) == "(top)".charAt(1) && text.charAt(pos + 2) == "(top)".charAt(2)) {
                    pos += "(top)".length() - 1;
                    // category must be a valid index into categoryNameIds, from 0 to 15.
                    result = new StringBuffer().append(result).append(GameLoop.commonStrings[categoryNameIds[category][0]])
                            .append(" ").append(GameLoop.commonStrings[categoryNameIds[category][1]]).toString();
                } else {
                    result = new StringBuffer().append(result).append(text.substring(pos, pos + 1)).toString();
                }
            } else {
                result = new StringBuffer().append(result).append(text.substring(pos, pos + 1)).toString();
            }
        }
        labels[0] = result;
        textBlockWidth = 240;
        textLetterSpacing = 2;
        labelLineCount = FrameRenderer.wrapLines(labelIds, labels, null, textBlockWidth, 0, textLetterSpacing);
        textBlockHeight = labelLineCount * 16;
        textBlockX = 160;
        textBlockY = headerY + ((headerHeight - textBlockHeight) >> 1);
    }

    private static void layoutTitleWithName(String text, int nameIndex) {
        labelIds[0] = 0;
        String result = "";
        // same placeholders as layoutPageText, but "(nik)" takes the name at nameIndex
        for (int pos = 0; pos < text.length(); pos++) {
            if (text.charAt(pos) == '(') {
                if (text.charAt(pos + 1) == "(nik)".charAt(1) && text.charAt(pos + 2) == "(nik)".charAt(2)) {
                    pos += "(nik)".length() - 1;
                    result = new StringBuffer().append(result).append(names[nameIndex]).toString();
                } else if (text.charAt(pos + 1) == "(top)".charAt(1) && text.charAt(pos + 2) == "(top)".charAt(2)) {
                    pos += "(top)".length() - 1;
                    result = new StringBuffer().append(result).append(GameLoop.commonStrings[categoryNameIds[category][0]])
                            .append(" ").append(GameLoop.commonStrings[categoryNameIds[category][1]]).toString();
                } else {
                    result = new StringBuffer().append(result).append(text.substring(pos, pos + 1)).toString();
                }
            } else {
                result = new StringBuffer().append(result).append(text.substring(pos, pos + 1)).toString();
            }
        }
        labels[0] = result;
        textBlockWidth = 280 - (timerRingRadius * 3);
        textLetterSpacing = 2;
        labelLineCount = FrameRenderer.wrapLines(labelIds, labels, null, textBlockWidth, 0, textLetterSpacing);
        textBlockHeight = (labelLineCount - 1) * labelLineHeight;
        textBlockX = 160 - ((280 - textBlockWidth) >> 1);
        textBlockY = headerY + ((headerHeight - textBlockHeight) >> 1);
    }
    public static int hostX;

    /**
     * Per-frame logic of the option and quit menus and of the round, result and dialog screens.
     */
    public static void update() {
        if (hasPendingOverlayState) {
            hasPendingOverlayState = false;
            overlayState = pendingOverlayState;
            if (overlayState == 1) {
                MusicPlayer.stopMusic();
                ModeScreen.activeOptions = new byte[menuOptions.length][];
                int optionCount = 0;
                ModeScreen.activeOptions[0] = menuOptions[0];
                optionCount++;
                ModeScreen.activeOptions[1] = menuOptions[1];
                optionCount++;
                if (GameCanvas.vibrationArmed) {
                    ModeScreen.activeOptions[2] = menuOptions[2];
                    optionCount++;
                }
                ModeScreen.activeOptions[optionCount] = menuOptions[3];
                optionCount++;
                ReelRenderer.initReels(ModeScreen.activeOptions, (short) 160, (short) 160, 0, optionCount, 3, 1, 1, 0, 0, ModeScreen.doubleLineGap);
                ReelRenderer.autoAdvance = true;
                optionCount = 0;
                ReelRenderer.reelIndices[1] = (byte) (MusicPlayer.musicEnabled ? 1 : 0);
                if (GameCanvas.vibrationArmed) {
                    ReelRenderer.setReelIndex(2, (GameCanvas.vibrationEnabled ? 0 : 1));
                }
            } else if (overlayState == 2) {
                ReelRenderer.initReels(NO_YES_OPTIONS, (short) 160, (short) 160, 0, NO_YES_OPTIONS.length, 3, 1, 1, 0, 0, ModeScreen.doubleLineGap);
                ReelRenderer.autoAdvance = false;
            } else if (overlayState == 0) {
                // Resuming adds the paused span to elapsedOffset, so round timers that subtract it
                // skip the pause. A value of -1 marks that no pause is in progress. pauseStart is
                // recorded only on screens 11, 26 and 24; enterScreen sets -1 on every screen.
                if (pauseStart != -1L) {
                    elapsedOffset += System.currentTimeMillis() - pauseStart;
                }
                pauseStart = -1L;
            }
        }
        // While an overlay is open, only the carousel runs. The return also skips the fuse and
        // pending-score steps below, so the round is frozen.
        if (overlayState != 0) {
            ReelRenderer.update();
            if (ReelRenderer.pendingConfirm) {
                switch (overlayState) {
                    case 1:
                        if (ReelRenderer.selectedReel == 0) {
                            if ((GameLoop.screenId == 34 || GameLoop.screenId == 33 || GameLoop.screenId == 30 || GameLoop.screenId == 18) && MusicPlayer.musicEnabled) {
                                loadScreenMusic();
                            }
                            setPendingOverlay(0);
                            if (GameLoop.screenId == 26) {
                                ReelRenderer.initReels(targetOptions, (short) 160, (short) 60, 0, targetOptions.length, 3, 1, 1, 0, 0, ModeScreen.doubleLineGap);
                                return;
                            }
                            return;
                        }
                        if (ReelRenderer.selectedReel == 2 + (GameCanvas.vibrationArmed ? 1 : 0)) {
                            setPendingOverlay(2);
                            return;
                        }
                        ReelRenderer.pendingConfirm = false;
                        return;
                    case 2:
                        switch (ReelRenderer.selectedReel) {
                            case 0:
                                setPendingOverlay(1);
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
                    MusicPlayer.volumeIndex = MusicPlayer.volumeLevels.length - 1;
                    MusicPlayer.stopMusic();
                }
                if (!GameCanvas.vibrationArmed || ReelRenderer.selectedReel != 2) {
                    return;
                }
                GameCanvas.vibrationEnabled = !GameCanvas.vibrationEnabled;
                if (GameCanvas.vibrationEnabled) {
                    GameCanvas.vibrate(150);
                }
                StringLoader.saveRecord(2);
            }
            return;
        }
        switch (GameLoop.screenId) {
            case 1:
                if ((GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) && answerCardOffsets[3] <= -320) {
                    GameLoop.requestScreen(2);
                    timeBudgets[currentSlot] -= elapsed;
                    elapsed = 0L;
                }
                if (answerCardOffsets[3] <= -320) {
                    // questionIndex counts completed rounds from zero, so the title shows the next
                    // round, e.g. 0 shows as 1.
                    layoutTitle(playMode == 2 ? names[currentSlot] + GameLoop.commonStrings[7] + (questionIndex + 1) : GameLoop.commonStrings[0] + (questionIndex + 1), usesPlayerTimeBudget[category] == 1 && showsTimerRing[category][0] == 1);
                }
                break;
            case 2:
                if (answerCardOffsets[3] == 0) {
                    GameLoop.requestScreen(11);
                }
                break;
            case 5:
            case 13: {
                if (GameLoop.screenId == 13 && answerCorrect && (scoringRules[category] == 1 || scoringRules[category] == 5)) {
                    // timeRefundLeft / 10 is zero below 10, so the remainder moves in one go. Above
                    // that a tenth moves per frame: 100 gives 10 (90 left), then 9 (81 left), then
                    // 8.
                    if (timeRefundLeft < 10L) {
                        timeBudgets[currentSlot] += timeRefundLeft;
                        timeRefundLeft = 0L;
                    } else {
                        timeBudgets[currentSlot] += timeRefundLeft / 10L;
                        timeRefundLeft -= timeRefundLeft / 10L;
                    }
                }
                // Waits up to 4000 ms from screenStartTime, offset by elapsedOffset, unless key 4,
                // 5 or 14 cuts it short.
                if (System.currentTimeMillis() - screenStartTime + elapsedOffset <= 4000L) {
                    if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                        break;
                    }
                }
                // matchContinues 1 means play continues with another turn on screen 1. A value of 0
                // ends the match on screen 23.
                int matchContinues = 1;
                int nextRound = 0;
                previousSlot = currentSlot;
                drawTrail = false;
                if (category == 11) {
                    // Category 11 rotates slots only after a correct answer, handing the previous
                    // slot's remaining time to the next. Every turn counts as a round.
                    if (answerCorrect) {
                        currentSlot = (currentSlot + 1) % playerCount;
                        timeBudgets[currentSlot] = timeBudgets[(currentSlot + playerCount - 1) % playerCount];
                    }
                    nextRound = 1;
                } else if (category == 15) {
                    // Category 15 counts the slots not yet flagged out. With one or none left, the
                    // match ends, and every slot whose time was not yet transferred takes its
                    // target time and loses its total score.
                    int count = 0;
                    for (int slot = 0; slot < playerCount; slot++) {
                        if (!playerOut[slot]) {
                            count++;
                        }
                    }
                    if (count > 1) {
                        elapsed = 0L;
                        currentSlot = (currentSlot + 1) % playerCount;
                        if (currentSlot == 0) {
                            nextRound = 1;
                        }
                        // The modulo keeps currentSlot below playerCount, so this loop ends only by
                        // reaching an unflagged slot. The count above guarantees that more than
                        // one such slot exists.
                        while (currentSlot < playerCount && playerOut[currentSlot]) {
                            currentSlot = (currentSlot + 1) % playerCount;
                        }
                    } else {
                        matchContinues = 0;
                        nextRound = 1;
                        for (int slot = 0; slot < playerCount; slot++) {
                            if (!timeTransferred[slot]) {
                                timeBudgets[slot] = transferTargetTimes[slot];
                                totalScores[slot] = 0;
                            }
                        }
                    }
                } else {
                    currentSlot = (currentSlot + 1) % playerCount;
                    if (currentSlot == 0) {
                        nextRound = 1;
                    }
                    while (currentSlot < playerCount && playerOut[currentSlot]) {
                        currentSlot = (currentSlot + 1) % playerCount;
                    }
                }
                if (nextRound != 0) {
                    questionIndex++;
                }
                // A match ends after QUESTIONS_PER_MATCH[category] rounds, e.g. 2 for category 2 and 80 for
                // category 0.
                if (questionIndex >= QUESTIONS_PER_MATCH[category]) {
                    matchContinues = 0;
                }
                if (matchContinues != 0) {
                    nextTurnScreen = 1;
                    showPreviousSlot = false;
                } else {
                    nextTurnScreen = 23;
                    showPreviousSlot = true;
                }
                int showHostComment = 0;
                // One turn in four may open the host comment screen (29), and only after screen 13. Each
                // set has four variants, and each is shown at most once.
                if (GameCanvas.randomModulo(4) == 0) {
                    if (GameLoop.screenId == 13) {
                        if (answerCorrect) {
                            if (correctCommentsShown < 4) {
                                correctCommentsShown++;
                                hostCommentVariant = GameCanvas.randomModulo(4);
                                // This retries until a free variant turns up. Only the cap of
                                // correctCommentsShown below 4 leaves one free, so the counter and
                                // hostCommentUsed[0] have to be reset together.
                                while (hostCommentUsed[0][hostCommentVariant]) {
                                    hostCommentVariant = GameCanvas.randomModulo(4);
                                }
                                hostCommentUsed[0][hostCommentVariant] = true;
                                showHostComment = 1;
                                showPreviousSlot = true;
                            }
                        } else if (wrongCommentsShown < 4) {
                            wrongCommentsShown++;
                            hostCommentVariant = GameCanvas.randomModulo(4);
                            // The same rule applies here: wrongCommentsShown below 4 is what keeps a free
                            // entry in hostCommentUsed[1].
                            while (hostCommentUsed[1][hostCommentVariant]) {
                                hostCommentVariant = GameCanvas.randomModulo(4);
                            }
                            hostCommentUsed[1][hostCommentVariant] = true;
                            showHostComment = 1;
                            showPreviousSlot = true;
                        }
                    }
                }
                // The checks below run after this request and may ask for another screen. Each of
                // them clears showPreviousSlot.
                if (showHostComment != 0) {
                    GameLoop.requestScreen(29);
                } else {
                    GameLoop.requestScreen(nextTurnScreen);
                }
                if (category == 6 && answerCorrect) {
                    GameLoop.requestScreen(24);
                    showPreviousSlot = false;
                }
                // A bestAnswerSlot other than -1 marks a pending action, checked when play returns to
                // slot 0. Screens 24 and 27 reset it to -1.
                if (category == 12 && currentSlot == 0 && bestAnswerSlot != -1) {
                    GameLoop.requestScreen(24);
                    showPreviousSlot = false;
                }
                if (category == 14 && currentSlot == 0 && bestAnswerSlot != -1) {
                    GameLoop.requestScreen(27);
                    showPreviousSlot = false;
                }
                // Offers the stake screen only when the total plus the not yet applied score
                // change reaches 200 and the match continues.
                if (category == 2 && playerLevelScores[currentSlot] + scoreChangeAmounts[currentSlot] >= 200 && matchContinues != 0) {
                    GameLoop.requestScreen(25);
                    showPreviousSlot = false;
                }
                if (category == 15 && matchContinues != 0 && !timeTransferred[currentSlot]) {
                    GameLoop.requestScreen(28);
                    timeTransferred[currentSlot] = true;
                    showPreviousSlot = false;
                }
                // Reaching targetAnswerCount correct answers queues targetBonusPoints[targetAnswerCount]:
                // 250, 500 or 700 for the targets 2, 3 and 4 set on screen 26.
                if (category == 5 && correctCounts[currentSlot] == targetAnswerCount) {
                    GameLoop.requestScreen(26);
                    correctCounts[currentSlot] = 0;
                    scoreChangeAmounts[currentSlot] = targetBonusPoints[targetAnswerCount];
                    scoreChangePending[currentSlot] = true;
                    scoreChangeTicks[currentSlot] = 0;
                }
                if (playMode == 2 && playersRemaining < 1) {
                    GameLoop.requestScreen(23);
                    showPreviousSlot = true;
                }
                stakePlaced = false;
                stakeAmount = 0;
                break;
            }
            case 11:
                if (!answerLocked) {
                    for (int choice = 0; choice < cardLeftEdges.length; choice++) {
                        if (GameCanvas.isDemoMode()) {
                            if (choice == selectedAnswerCard) {
                                if (answerSelectable[selectedAnswerCard]) {
                                    answerLocked = true;
                                }
                            } else {
                                selectedAnswerCard = (byte) choice;
                            }
                        }
                    }
                    if (GameCanvas.consumeKey((byte) 10, true) && answerSelectable[0]) {
                        selectedAnswerCard = 0;
                        answerLocked = true;
                    } else if (GameCanvas.consumeKey((byte) 11, true) && answerSelectable[1]) {
                        selectedAnswerCard = 1;
                        answerLocked = true;
                    } else if (GameCanvas.consumeKey((byte) 12, true) && answerSelectable[2]) {
                        selectedAnswerCard = 2;
                        answerLocked = true;
                    } else if (GameCanvas.consumeKey((byte) 13, true) && answerSelectable[3]) {
                        selectedAnswerCard = 3;
                        answerLocked = true;
                    } else if (GameCanvas.consumeKey((byte) 0, true)) {
                        // +3 & 3 steps back with wraparound (0 to 3), and +1 & 3 steps forward (3
                        // to 0). Both assume exactly four choices, as cardLeftEdges has.
                        selectedAnswerCard = (byte) (selectedAnswerCard + 3 & 3);
                    } else if (GameCanvas.consumeKey((byte) 1, true)) {
                        selectedAnswerCard = (byte) (selectedAnswerCard + 1 & 3);
                    } else if ((GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) && answerSelectable[selectedAnswerCard]) {
                        answerLocked = true;
                    } else if (GameCanvas.consumeKey((byte) 9, true) || GameCanvas.isDemoMode()) {
                        // Cashes in the correct streak, clamped to the last table entry. In
                        // category 1, a streak of 3 gives 500 and a streak of 10 gives 2500.
                        if (category == 1 && correctStreaks[currentSlot] > 0) {
                            scoreChangePending[currentSlot] = true;
                            scoreChangeAmounts[currentSlot] = categoryPoints[category][Math.min(correctStreaks[currentSlot], categoryPoints[category].length - 1)];
                            scoreChangeTicks[currentSlot] = 0;
                            correctStreaks[currentSlot] = 0;
                        } else if (category == 5) {
                            if (correctCounts[currentSlot] >= targetAnswerCount) {
                                answerCardOffsets[3] = -320;
                                GameLoop.requestScreen(23);
                            }
                        } else if ((category == 7 || category == 13) && pickCount != 0 && pickCount < pickedAnswers.length) {
                            pickCount--;
                            cardPicked[pickedCards[pickCount]] = false;
                        }
                    }
                }
                // In categories 7 and 13 a lock adds the card's answer to pickedAnswers and reopens
                // input until all four are picked. A card that was already picked is ignored.
                if ((category == 7 || category == 13) && answerLocked) {
                    answerLocked = false;
                    if (!cardPicked[selectedAnswerCard]) {
                        cardPicked[selectedAnswerCard] = true;
                        pickedAnswers[pickCount] = answerOnCard[selectedAnswerCard];
                        pickedCards[pickCount] = selectedAnswerCard;
                        pickCount++;
                        if (pickCount >= pickedAnswers.length) {
                            answerLocked = true;
                        }
                    }
                }
                // answerLocked marks the answer as locked for this turn. answerLockedTicks counts the frames
                // spent locked.
                if (answerLocked) {
                    answerLockedTicks++;
                    if (System.currentTimeMillis() - screenStartTime + elapsedOffset > 0L) {
                        GameLoop.requestScreen(12);
                    }
                    break;
                }
                elapsed = (System.currentTimeMillis() - screenStartTime) - elapsedOffset;
                switch (category) {
                    // These categories spend the slot's own time budget. Running out ends the
                    // match by setting questionIndex to the round count.
                    case 0:
                    case 1:
                    case 5:
                    case 11:
                        if (elapsed >= timeBudgets[currentSlot]) {
                            elapsed = timeBudgets[currentSlot];
                            questionIndex = QUESTIONS_PER_MATCH[category];
                            GameLoop.requestScreen(14);
                        }
                        timeRunningLow = timeBudgets[currentSlot] - elapsed < timeBudgets[currentSlot] >> 2;
                        break;
                    case 15:
                        if (elapsed >= timeBudgets[currentSlot]) {
                            elapsed = timeBudgets[currentSlot];
                            playerOut[currentSlot] = true;
                            GameLoop.requestScreen(14);
                        }
                        timeRunningLow = timeBudgets[currentSlot] - elapsed < timeBudgets[currentSlot] >> 2;
                        break;
                    default:
                        if (elapsed >= timeLimits[category]) {
                            elapsed = timeLimits[category];
                            GameLoop.requestScreen(14);
                        }
                        timeRunningLow = timeLimits[category] - elapsed < timeLimits[category] >> 2;
                        break;
                }
                if (GameLoop.frameTick % 40 == 0 && timeRunningLow) {
                    MusicPlayer.requestTrack((byte) 9, 0);
                }
                answerPoints = 0;
                // scoringRules selects the scoring: 0 is fixed, 3 goes by correct streak, and 2 and
                // 5 decay with time. Values 1 and 4 leave answerPoints at 0.
                if (scoringRules[category] == 0) {
                    answerPoints = categoryPoints[category][0];
                } else if (scoringRules[category] == 3) {
                    answerPoints = categoryPoints[category][Math.min(correctStreaks[currentSlot], categoryPoints[category].length - 1)];
                } else if (scoringRules[category] == 2 || scoringRules[category] == 5) {
                    answerPoints = (int) (categoryPoints[category][0] - categoryPoints[category][0] * elapsed / timeLimits[category]);
                    answerPoints = (answerPoints / 10) * 10;
                    if (answerPoints < 0) {
                        answerPoints = 0;
                    }
                }
                if (category == 2 && stakePlaced) {
                    answerPoints = stakeAmount;
                }
                break;
            case 12:
                if (System.currentTimeMillis() - screenStartTime + elapsedOffset > 1800L) {
                    GameLoop.requestScreen(13);
                }
                break;
            case 14:
                if (System.currentTimeMillis() - screenStartTime + elapsedOffset > 1000L) {
                    GameLoop.requestScreen(5);
                }
                break;
            case 17:
                if (!GameLoop.fadeInActive) {
                    if (!wheelSpinning) {
                        if (System.currentTimeMillis() - screenStartTime > 2000L) {
                            GameLoop.fadeOutActive = true;
                        }
                        if (GameLoop.fadeFinished) {
                            pickQuestions();
                            GameLoop.requestScreen(22);
                        }
                    } else {
                        // While spinning, the highlight steps every 1500 ms (100 ms in category
                        // 2) and skips segments marked 1. At least one segment must be 0, or this loop
                        // never ends.
                        if (System.currentTimeMillis() - screenStartTime > (category == 2 ? 100 : 1500)) {
                            questionSets[0] = (questionSets[0] + 1) % wheelRimPoints.length;
                            while (usedWheelSegments[questionSets[0]] == 1) {
                                questionSets[0] = (questionSets[0] + 1) % wheelRimPoints.length;
                            }
                            screenStartTime = System.currentTimeMillis();
                        }
                        if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                            screenStartTime = System.currentTimeMillis();
                            // Marks the chosen segment so later spins skip it.
                            usedWheelSegments[questionSets[0]] = 1;
                            wheelSpinning = false;
                        }
                    }
                }
                break;
            case 18:
                if (tutorialActive) {
                    if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                        if (charProgress < GameLoop.commonStrings[tutorialTextIds[tutorialPage]].length() >> 1) {
                            charProgress = GameLoop.commonStrings[tutorialTextIds[tutorialPage]].length() >> 1;
                        } else {
                            tutorialPage++;
                            charProgress = 0;
                            if (tutorialPage == tutorialTextIds.length) {
                                tutorialActive = false;
                                levelNameRevealTicks = 0;
                            } else {
                                layoutPageText(GameLoop.commonStrings[tutorialTextIds[tutorialPage]]);
                            }
                        }
                    }
                } else {
                    if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                        GameLoop.requestScreen(20);
                    }
                    // The cursor wraps within the current group. Groups with a single entry ignore
                    // up and down.
                    int length = LAYOUTS[playMode][mapColumn].length;
                    if (LAYOUTS[playMode][mapColumn].length > 1) {
                        if (GameCanvas.consumeKey((byte) 0, true) || GameCanvas.consumeKey((byte) 11, true)) {
                            levelNameRevealTicks = 0;
                            cursor = (cursor + length - 1) % length;
                        } else if (GameCanvas.consumeKey((byte) 1, true) || GameCanvas.consumeKey((byte) 17, true)) {
                            levelNameRevealTicks = 0;
                            cursor = (cursor + 1) % length;
                        }
                    }
                    // mapColumn wraps within 0..highestUnlockedColumn, so highestUnlockedColumn
                    // must stay below LAYOUTS[playMode].length. Group 0 opens at cursor 1.
                    if (highestUnlockedColumn > 0) {
                        if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                            levelNameRevealTicks = 0;
                            mapColumn--;
                            if (mapColumn < 0) {
                                mapColumn = highestUnlockedColumn;
                            }
                            cursor = 0;
                            if (mapColumn == 0) {
                                cursor = 1;
                            }
                        } else if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                            levelNameRevealTicks = 0;
                            mapColumn++;
                            if (mapColumn > highestUnlockedColumn) {
                                mapColumn = 0;
                            }
                            cursor = 0;
                            if (mapColumn == 0) {
                                cursor = 1;
                            }
                        }
                    }
                }
                // Both values count frames since the last change. Every change above resets
                // levelNameRevealTicks to 0.
                levelNameRevealTicks++;
                charProgress++;
                break;
            case 20:
                if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true) || titleCardTextOffset < -320) {
                    GameLoop.requestScreen(21);
                }
                break;
            case 21:
                if (rulesFadeTick == rulesFadeLength) {
                    charProgress = 0;
                }
                if (rulesFadeTick > rulesFadeLength && (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true))) {
                    if (charProgress < labels[0].length()) {
                        charProgress = labels[0].length();
                    } else if (dialogPage < rulesPageIds[category].length - 1) {
                        charProgress = 0;
                        dialogPage++;
                        if (dialogPage == rulesPageIds[category].length - 1) {
                            onLastDialogPage = true;
                        }
                        layoutPageText(GameLoop.commonStrings[rulesPageIds[category][dialogPage]]);
                    } else {
                        GameLoop.fadeOutActive = true;
                    }
                }
                if (GameLoop.fadeFinished) {
                    // matchStartScreens sends categories 2 and 8 to screen 17 and all others to 22.
                    GameLoop.requestScreen(matchStartScreens[category]);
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
                        if (playerLevelScores[currentSlot] >= 200) {
                            GameLoop.requestScreen(25);
                        }
                        break;
                    }
                    if (category == 15) {
                        transferTopScore = 0;
                        for (int slot = 0; slot < playerCount; slot++) {
                            if (totalScores[slot] < 300) {
                                totalScores[slot] = 300;
                            }
                        }
                        for (int slot = 0; slot < playerCount; slot++) {
                            timeBudgets[slot] = 0L;
                        }
                        for (int slot = 0; slot < playerCount; slot++) {
                            if (totalScores[slot] > transferTopScore) {
                                transferTopScore = totalScores[slot];
                                transferTopSlot = slot;
                            }
                        }
                        for (int slot = 0; slot < playerCount; slot++) {
                            // Each slot's target is scaled so the best slot gets 40000. With a
                            // best of 900, a slot at 300 gets 13333. The floor above keeps
                            // transferTopScore at 300 or more whenever playerCount > 0, so the divisor is
                            // never zero. The int product overflows once a value exceeds 53687.
                            transferTargetTimes[slot] = 40000 * totalScores[slot] / transferTopScore;
                        }
                        GameLoop.requestScreen(28);
                        timeTransferred[0] = true;
                    }
                }
                break;
            case 23:
                if (answerCardOffsets[3] <= -320 && !GameLoop.fadeOutActive) {
                    matchesPlayed++;
                    // Outside mode 1, reaching matchLimit leads to the ending dialog (30).
                    if (playMode != 1 && matchLimit <= matchesPlayed) {
                        GameLoop.requestScreen(30);
                    } else {
                        GameLoop.fadeOutActive = true;
                    }
                }
                if (GameLoop.fadeFinished) {
                    if (playMode == 1) {
                        // In mode 1, only categories that lead to screen 17 replay, up to
                        // matchesPerCategory[category] times (5 for category 2, 8 for category 8).
                        // Everything else exits to 65.
                        if (matchStartScreens[category] != 22 && matchesPlayed < matchesPerCategory[category]) {
                            GameLoop.requestScreen(matchStartScreens[category]);
                            break;
                        }
                        GameLoop.requestScreen(65);
                        break;
                    }
                    GameLoop.requestScreen(matchStartScreens[category]);
                }
                break;
            case 24:
                if (markerStopped) {
                    markerStoppedTicks++;
                    if (markerStoppedTicks == 5) {
                        GameCanvas.vibrate(120);
                    }
                    if (markerStoppedTicks > 60) {
                        if (questionIndex >= QUESTIONS_PER_MATCH[category]) {
                            matchLimit = matchesPlayed;
                            GameLoop.requestScreen(23);
                        } else {
                            selectedAnswerCard = -1;
                            bestAnswerSlot = -1;
                            bestAnswerPoints = 0;
                            GameLoop.requestScreen(1);
                        }
                        if (playMode == 2 && playersRemaining <= 1) {
                            matchLimit = matchesPlayed;
                            GameLoop.requestScreen(23);
                            for (int slot = 0; slot < 4; slot++) {
                                if (!playerOut[slot]) {
                                    playerLevelScores[slot] += 2000;
                                    totalScores[slot] += 2000;
                                }
                            }
                        }
                    }
                    break;
                }
                // Only category 6 resolves on its own, 5000 ms after markerStartTime adjusted by
                // elapsedOffset. The others wait for key 4, 5 or 14.
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)
                        && (System.currentTimeMillis() - (markerStartTime + elapsedOffset) <= 5000L || category != 6)) {
                    break;
                }
                if (category == 12) {
                    // In category 12 each resolution spends one life. At zero the slot is flagged
                    // out and playersRemaining drops by one.
                    shootoutLives[markerIndex]--;
                    if (shootoutLives[markerIndex] == 0) {
                        playerOut[markerIndex] = true;
                        playersRemaining--;
                    }
                } else {
                    // rouletteSpotValues may be negative, and both totals are clamped at zero.
                    playerLevelScores[currentSlot] += rouletteSpotValues[markerIndex];
                    if (playerLevelScores[currentSlot] < 0) {
                        playerLevelScores[currentSlot] = 0;
                    }
                    totalScores[currentSlot] += rouletteSpotValues[markerIndex];
                    if (totalScores[currentSlot] < 0) {
                        totalScores[currentSlot] = 0;
                    }
                }
                markerStopped = true;
                break;
            case 25:
                if (stakePhase == 0) {
                    for (int row = 0; row < 4; row++) {
                        if (GameLoop.screenTicks > row * 4) {
                            if (answerCardOffsets[row] == 0) {
                                answerCardOffsets[row] = -1;
                            } else if (answerCardOffsets[row] > -320) {
                                for (int step = 0; step < 1; step++) {
                                    answerCardOffsets[row] <<= 1;
                                }
                            }
                        }
                    }
                    if (answerCardOffsets[3] <= -320) {
                        stakePhase = 1;
                    }
                    break;
                }
                if (stakePhase == 1) {
                    if (ReelRenderer.slideOffset == 0) {
                        ReelRenderer.update();
                        if (ReelRenderer.pendingConfirm) {
                            if (ReelRenderer.selectedReel == 1) {
                                stakePhase = 2;
                                break;
                            }
                            GameLoop.requestScreen(1);
                        }
                    }
                    break;
                }
                // Step the stake while left or right is held, after the repeat delay
                if (repeatTicks == 0 || repeatTicks > repeatDelay) {
                    if (!GameCanvas.consumeKey((byte) 3, false) && !GameCanvas.consumeKey((byte) 15, false) && !GameCanvas.isDemoMode()) {
                        if (GameCanvas.consumeKey((byte) 2, false) || GameCanvas.consumeKey((byte) 13, false) || GameCanvas.isDemoMode()) {
                            if (stakeAmount > 100) {
                                if (stakeAmount == 200) {
                                    stakeAmount -= 200;
                                } else {
                                    stakeAmount -= 100;
                                }
                            } else {
                                stakeAmount = 0;
                            }
                        }
                    } else {
                        if (playerLevelScores[currentSlot] - stakeAmount > 100) {
                            if (stakeAmount == 0) {
                                stakeAmount += 200;
                            } else {
                                stakeAmount += 100;
                            }
                        } else {
                            stakeAmount = playerLevelScores[currentSlot];
                        }
                        if (stakeAmount > 9999) {
                            stakeAmount = 9999;
                        }
                    }
                }
                repeatTicks++;
                if (!GameCanvas.consumeKey((byte) 3, false) && !GameCanvas.consumeKey((byte) 15, false) && !GameCanvas.consumeKey((byte) 2, false) && !GameCanvas.consumeKey((byte) 13, false)) {
                    repeatTicks = 0;
                }
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                    break;
                }
                if (stakeAmount > 0) {
                    stakePlaced = true;
                }
                GameLoop.requestScreen(1);
                break;
            case 26:
                if (ReelRenderer.slideOffset == 0) {
                    ReelRenderer.update();
                    if (ReelRenderer.pendingConfirm) {
                        GameLoop.requestScreen(1);
                        // Reel r sets a target of r + 2 correct answers and a deadline 8000 + 2000*r ms
                        // past the current elapsed time, e.g. 10000 ms for reel 1. fuseDuration keeps
                        // the deadline as the length scale.
                        targetAnswerCount = ReelRenderer.selectedReel + 2;
                        fuseDeadline = 8000 + 2000 * ReelRenderer.selectedReel + elapsed;
                        fuseDuration = fuseDeadline;
                    }
                }
                elapsed = System.currentTimeMillis() - screenStartTime - elapsedOffset;
                if (elapsed >= timeBudgets[currentSlot]) {
                    elapsed = timeBudgets[currentSlot];
                    answerCardOffsets[3] = -320;
                    GameLoop.requestScreen(23);
                }
                break;
            case 27:
                stealTicks++;
                if (stealPhase == 0) {
                    if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true)) {
                        do {
                            // Skips the acting slot, bestAnswerSlot. With fewer than two slots this loop
                            // never ends.
                            stealVictim = (stealVictim + 1) % playerCount;
                        } while (stealVictim == bestAnswerSlot);
                    } else if (GameCanvas.consumeKey((byte) 2, true) || GameCanvas.consumeKey((byte) 13, true)) {
                        do {
                            stealVictim = (stealVictim + playerCount - 1) % playerCount;
                        } while (stealVictim == bestAnswerSlot);
                    }
                    if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                        break;
                    }
                    animTimer = labels[0].length();
                    stealPhase = 1;
                    stealTicks = 0;
                    if (totalScores[stealVictim] < 500) {
                        stealAmount = totalScores[stealVictim];
                    } else {
                        stealAmount = 500;
                    }
                    totalScores[bestAnswerSlot] += stealAmount;
                    playerLevelScores[bestAnswerSlot] += stealAmount;
                    totalScores[stealVictim] -= stealAmount;
                    playerLevelScores[stealVictim] -= stealAmount;
                    break;
                }
                if (stealPhase == 1 && stealTicks > 60) {
                    if (questionIndex >= QUESTIONS_PER_MATCH[category]) {
                        GameLoop.requestScreen(23);
                        break;
                    }
                    GameLoop.requestScreen(1);
                    selectedAnswerCard = -1;
                    bestAnswerSlot = -1;
                    bestAnswerTime = 60000L;
                }
                break;
            case 28:
                for (int row = 0; row < 4; row++) {
                    if (GameLoop.screenTicks > row * 4) {
                        if (answerCardOffsets[row] == 0) {
                            answerCardOffsets[row] = -1;
                        } else if (answerCardOffsets[row] > -320) {
                            for (int step = 0; step < 1; step++) {
                                answerCardOffsets[row] <<= 1;
                            }
                        }
                    }
                }
                if (transferPhase == 0) {
                    // Waits for key 4, 5 or 14, or until animTimer passes labels.length +
                    // 60.
                    if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true) && animTimer <= labels.length + 60) {
                        break;
                    }
                    transferPhase = 1;
                    animTimer = 0;
                    break;
                }
                if (transferPhase == 1) {
                    if (totalScores[currentSlot] == 0) {
                        timeBudgets[currentSlot] = 5000L;
                        GameLoop.requestScreen(1);
                    }
                    // Each frame moves a fifth of the way to the target and removes a fifth of the
                    // score: 300, 240, 192, 154. Since /5 is 0 below 5, the snap below is what
                    // ends the transfer.
                    timeBudgets[currentSlot] += (transferTargetTimes[currentSlot] - timeBudgets[currentSlot]) / 5L;
                    totalScores[currentSlot] -= totalScores[currentSlot] / 5;
                    if (totalScores[currentSlot] < 5) {
                        totalScores[currentSlot] = 0;
                        timeBudgets[currentSlot] = transferTargetTimes[currentSlot];
                        timeBudgetTotals[currentSlot] = timeBudgets[currentSlot];
                        GameLoop.requestScreen(1);
                    }
                }
                break;
            case 29:
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                    break;
                }
                // The first press reveals the whole line if less than half is shown. The next
                // press goes to the screen saved in nextTurnScreen.
                if (animTimer * 2 < labels[0].length()) {
                    animTimer = labels[0].length();
                    break;
                }
                GameLoop.requestScreen(nextTurnScreen);
                break;
            case 30:
                if (!GameCanvas.consumeKey((byte) 4, true) && !GameCanvas.consumeKey((byte) 5, true) && !GameCanvas.consumeKey((byte) 14, true)) {
                    break;
                }
                if (GameLoop.screenTicks < labels[0].length()) {
                    GameLoop.screenTicks = labels[0].length();
                    break;
                }
                if (dialogPage < levelEndTextIds.length - 1) {
                    GameLoop.screenTicks = 0;
                    dialogPage++;
                    if (dialogPage == levelEndTextIds.length - 1) {
                        onLastDialogPage = true;
                    }
                    layoutPageText(GameLoop.commonStrings[levelEndTextIds[dialogPage]]);
                    break;
                }
                // Stays on the last page until levelEndSlideOffset reaches zero.
                if (levelEndSlideOffset == 0) {
                    GameLoop.requestScreen(31);
                }
                break;
            case 31: {
                resultTimer++;
                resultTopColor = vividPaletteColors[paletteIndex][0];
                resultBottomColor = vividPaletteColors[paletteIndex][1];
                // highlighted is always set in mode 2, and in mode 0 only when a medal was won.
                int highlighted = 0;
                if (playMode == 2) {
                    highlighted = 1;
                } else if (playMode == 0 && resultMedal > -1) {
                    highlighted = 1;
                }
                if (resultPhase != 0 && resultPhase != 2) {
                    if (resultPhase == 1 || resultPhase == 3) {
                        if (resultTimer < 40) {
                            if (resultPhase == 3) {
                                if (highlighted != 0) {
                                    resultTopColor = FrameRenderer.blendColor(16777215, vividPaletteColors[paletteIndex][0], 255 * resultTimer / 40);
                                    resultBottomColor = FrameRenderer.blendColor(16777215, vividPaletteColors[paletteIndex][1], 255 * resultTimer / 40);
                                } else {
                                    resultTopColor = FrameRenderer.blendColor(vividPaletteColors[paletteIndex][0], 3355443, 255 * resultTimer / 40);
                                    resultBottomColor = FrameRenderer.blendColor(vividPaletteColors[paletteIndex][1], 3355443, 255 * resultTimer / 40);
                                }
                            }
                        } else {
                            if (resultPhase == 1) {
                                resultPanelY = 210;
                                resultTimer = 0;
                                resultPhase++;
                            }
                            if (resultPhase == 3 && highlighted == 0) {
                                resultTopColor = 3355443;
                                resultBottomColor = 3355443;
                            }
                            if (resultPhase == 3 && resultTimer > 40) {
                                resultTimer = 0;
                                if (ModeScreen.newAchievementCount > 0) {
                                    resultPhase = 4;
                                    // Scanning down to index 1 leaves the lowest set flag at index
                                    // 1 or above. Index 0 is never picked, and with no flag set
                                    // the previous shownAchievement is reused.
                                    for (int index = ModeScreen.newAchievements.length - 1; index > 0; index--) {
                                        if (ModeScreen.newAchievements[index]) {
                                            ModeScreen.shownAchievement = index;
                                        }
                                    }
                                    ModeScreen.newAchievements[ModeScreen.shownAchievement] = false;
                                    ModeScreen.newAchievementCount--;
                                } else {
                                    resultPhase = 5;
                                }
                            }
                        }
                    }
                } else {
                    resultPanelY -= 7;
                    if (resultPanelY < 40) {
                        resultPanelY = 40;
                        resultTimer = 0;
                        resultPhase++;
                    }
                }
                if (resultPhase > 3 && highlighted == 0) {
                    resultTopColor = 3355443;
                    resultBottomColor = 3355443;
                }
                if (resultPhase == 4 && resultTimer > 10 && (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true))) {
                    resultTimer = 0;
                    if (ModeScreen.newAchievementCount > 0) {
                        resultPhase = 4;
                        // This picks the next achievement the same way as when phase 3 ends.
                        for (int index = ModeScreen.newAchievements.length - 1; index > 0; index--) {
                            if (ModeScreen.newAchievements[index]) {
                                ModeScreen.shownAchievement = index;
                            }
                        }
                        ModeScreen.newAchievements[ModeScreen.shownAchievement] = false;
                        ModeScreen.newAchievementCount--;
                    } else {
                        resultPhase = 5;
                    }
                }
                if (!GameLoop.fadeOutActive && resultPhase == 5) {
                    if (resultTimer > 10) {
                        if (GameCanvas.consumeKey((byte) 4, true) || GameCanvas.consumeKey((byte) 5, true) || GameCanvas.consumeKey((byte) 14, true)) {
                            // A level just unlocked for free play grants one extra phase (6) before the
                            // fade. Clearing levelJustUnlocked makes that happen only once.
                            if (resultMedal > -1 && levelJustUnlocked) {
                                resultTimer = 0;
                                resultPhase = 6;
                                levelJustUnlocked = false;
                            } else {
                                GameLoop.fadeOutActive = true;
                            }
                        }
                        // Keys 2/13 and 3/15 cycle result pages with wraparound. In demo mode the
                        // backward branch runs.
                        if (!GameCanvas.consumeKey((byte) 2, true) && !GameCanvas.consumeKey((byte) 13, true) && !GameCanvas.isDemoMode()) {
                            if (GameCanvas.consumeKey((byte) 3, true) || GameCanvas.consumeKey((byte) 15, true) || GameCanvas.isDemoMode()) {
                                resultsPage = (resultsPage + 1) % pageLayout[playMode].length;
                            }
                        } else {
                            resultsPage = (resultsPage - 1 + pageLayout[playMode].length) % pageLayout[playMode].length;
                        }
                    }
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
                    if (playMode == 1) {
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
                    short[] dialogIds = GameLoop.screenId == 33 ? careerIntroTextIds : partyIntroTextIds;
                    if (charProgress < labels[0].length()) {
                        charProgress = labels[0].length();
                    } else if (dialogPage < dialogIds.length - 1) {
                        charProgress = 0;
                        dialogPage++;
                        if (dialogPage == dialogIds.length - 1) {
                            onLastDialogPage = true;
                        }
                        layoutPageText(GameLoop.commonStrings[dialogIds[dialogPage]]);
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
                    if (GameLoop.screenTicks < labels[0].length()) {
                        GameLoop.screenTicks = labels[0].length();
                    } else if (dialogPage < specialEpilogueIds.length - 1) {
                        GameLoop.screenTicks = 0;
                        dialogPage++;
                        if (dialogPage == specialEpilogueIds.length - 1) {
                            onLastDialogPage = true;
                        }
                        layoutPageText(GameLoop.commonStrings[specialEnding ? specialEpilogueIds[dialogPage] : normalEpilogueIds[dialogPage]]);
                    } else {
                        hostX++;
                    }
                }
                // Past 160 the host x speeds itself up by (x - 160)/3 + 1 per frame: 162, 163,
                // 165, 167. It stops once it passes 360.
                if (hostX > 160) {
                    hostX += (hostX - 160) / 3 + 1;
                    if (hostX > 360) {
                        if (playMode == 2) {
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
                        resultsPage = (resultsPage + 1) % pageLayout[1].length;
                        break;
                    }
                    resultsPage = (resultsPage - 1 + pageLayout[1].length) % pageLayout[1].length;
                    break;
                }
                GameLoop.requestScreen(65);
                break;
            default:
                break;
        }
        // Fuse: burns out when the remaining time runs out and costs the current player
        if (category == 5) {
            if (fuseState == 0) {
                if (GameLoop.screenId == 11) {
                    // fuseLength shrinks linearly as the deadline nears. With a 10000 ms span and 2500
                    // ms left, the length is a quarter of fuseImageWidth - fuseImageHeight. Burning out
                    // costs 200 points and empties the slot's time.
                    fuseLength = (int) ((fuseImageWidth - fuseImageHeight) * (fuseDeadline - elapsed) / fuseDuration);
                    if (fuseLength <= 0) {
                        fuseFrames = 0;
                        fuseBurstOffset = 26;
                        fuseBurstSize = 26;
                        fuseState = 1;
                        scoreChangeAmounts[currentSlot] = -200;
                        scoreChangePending[currentSlot] = true;
                        scoreChangeTicks[currentSlot] = 0;
                        GameCanvas.vibrate(240);
                        timeBudgets[currentSlot] = 0L;
                    }
                }
            } else if (fuseState == 1) {
                // The offset grows by fuseBurstSize, which starts at 26 and falls by one per frame,
                // giving 52, 77, 101 after three frames.
                fuseBurstOffset += fuseBurstSize;
                fuseBurstSize--;
                fuseFrames++;
            }
        }
        if (category == 11) {
            if (fuseState == 0) {
                if (GameLoop.screenId == 14) {
                    fuseFrames = 0;
                    fuseBurstOffset = 26;
                    fuseBurstSize = 26;
                    fuseState = 1;
                    // Category 11's fuse goes off when the turn times out (screen 14) and costs 500.
                    scoreChangeAmounts[currentSlot] = -500;
                    scoreChangePending[currentSlot] = true;
                    scoreChangeTicks[currentSlot] = 0;
                    GameCanvas.vibrate(240);
                }
            } else if (fuseState == 1) {
                fuseBurstOffset += fuseBurstSize;
                fuseBurstSize--;
                fuseFrames++;
            }
        }
        // Apply pending score changes after a short delay
        for (int slot = 0; slot < playerCount; slot++) {
            if (scoreChangePending[slot]) {
                scoreChangeTicks[slot]++;
                if (scoreChangeTicks[slot] == 1) {
                    scoreBumpOffsets[slot] = 0;
                }
                // The change lands on frame 20. scoreBumpOffsets gets bumpStep/4 on frames 20 and 21,
                // then decays by one per frame.
                if (scoreChangeTicks[slot] == 20) {
                    playerLevelScores[slot] += scoreChangeAmounts[slot];
                    totalScores[slot] += scoreChangeAmounts[slot];
                    scoreBumpOffsets[slot] += bumpStep >> 2;
                    scoreChangeAmounts[slot] = 0;
                    if (playerLevelScores[slot] < 0) {
                        playerLevelScores[slot] = 0;
                    }
                    if (totalScores[slot] < 0) {
                        totalScores[slot] = 0;
                    }
                } else if (scoreChangeTicks[slot] == 21) {
                    scoreBumpOffsets[slot] += bumpStep >> 2;
                    scoreChangePending[slot] = false;
                }
            }
            if (scoreBumpOffsets[slot] > 0) {
                scoreBumpOffsets[slot]--;
            }
        }
        if (GameCanvas.consumeKey((byte) 6, true) && inGameMenuAllowed && !GameLoop.fadeInActive && !GameLoop.fadeOutActive && !GameLoop.fadeFinished) {
            setPendingOverlay(1);
            if (GameLoop.screenId == 11 || GameLoop.screenId == 26 || GameLoop.screenId == 24) {
                pauseStart = System.currentTimeMillis();
            }
        }
        if (playMode == 2 && ModeScreen.cheatEnabled && GameCanvas.consumeKey((byte) 7, true)) {
            GameLoop.requestScreen(19);
        }
    }

    /**
     * This draws the screen selected by GameLoop.screenId, or the overlay when overlayState is
     * nonzero. Each branch leaves leftSoftKey and rightSoftKey set for the soft keys drawn at
     * the end.
     */
    public static void render(Graphics graphics) {
        // Any nonzero overlayState replaces the whole screen. Only values 1 and 2 add a message.
        if (overlayState != 0) {
            ModeScreen.drawLayers(graphics, 45);
            if (overlayState == 1) {
                FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[105], 160, 119, 0, 3, -1);
            } else if (overlayState == 2) {
                FrameRenderer.drawText(graphics, 1, GameLoop.itemNames[50], 160, 119, 0, 3, -1);
            }
            ReelRenderer.render(graphics);
        } else if (GameLoop.screenId == 18) {
            drawBackground(graphics, 0, 1);
            drawPanelFrame(graphics, 13, 7, 294, 24);
            FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[20], 26, 19, 0, 6, -1);
            int rowHeight = FrameRenderer.frameRects[152][4] + 2;
            int listTop = 7 + rowHeight + 7;
            int columnWidth = 320 / (LAYOUTS[playMode].length + 2);
            int firstColumnX = 160 - columnWidth * (LAYOUTS[playMode].length - 1) / 2;
            // locked columns go under the shade, unlocked ones are drawn on top of it
            for (int col = 0; col < LAYOUTS[playMode].length; col++) {
                int columnTop = listTop + (rowHeight >> 1) * 3 - (LAYOUTS[playMode][col].length - 1) * rowHeight / 2;
                for (int row = 0; row < LAYOUTS[playMode][col].length; row++) {
                    // Columns past highestUnlockedColumn are still locked.
                    if (col > highestUnlockedColumn) {
                        FrameRenderer.drawSprite(152 + LAYOUTS[playMode][col][row], firstColumnX + col * columnWidth,
                                columnTop + row * rowHeight, 0, 0);
                    }
                }
            }
            // The shade is drawn between the two passes, so it dims only the columns already drawn
            // past highestUnlockedColumn.
            FrameRenderer.drawShade(graphics, 13, listTop, 294, rowHeight * 3 + 2, 0, 120);
            for (int col = 0; col < LAYOUTS[playMode].length; col++) {
                int columnTop = listTop + (rowHeight >> 1) * 3 - (LAYOUTS[playMode][col].length - 1) * rowHeight / 2;
                for (int row = 0; row < LAYOUTS[playMode][col].length; row++) {
                    if (col <= highestUnlockedColumn) {
                        FrameRenderer.drawSprite(152 + LAYOUTS[playMode][col][row], firstColumnX + col * columnWidth,
                                columnTop + row * rowHeight, 0, 0);
                        // The cursor blinks 3 frames in 5 and is hidden while the tutorial is shown.
                        if (cursor == row && mapColumn == col && GameLoop.frameTick % 5 < 3 && !tutorialActive) {
                            FrameRenderer.drawSprite(162, firstColumnX + col * columnWidth, columnTop + row * rowHeight,
                                    0, 0);
                        }
                    }
                }
            }
            // Badges are drawn last so they sit above the shade. careerMedals is indexed by the
            // same column and row as the career layout, and a medal value of c picks sprite 168 + c.
            for (int col = 0; col < LAYOUTS[playMode].length; col++) {
                int columnTop = listTop + (rowHeight >> 1) * 3 - (LAYOUTS[playMode][col].length - 1) * rowHeight / 2;
                for (int row = 0; row < LAYOUTS[playMode][col].length; row++) {
                    if (playMode == 0 && careerMedals[col][row] > 0) {
                        FrameRenderer.drawSprite(168 + careerMedals[col][row], firstColumnX + col * columnWidth + 11,
                                columnTop + row * rowHeight - 11, 0, 0);
                    }
                }
            }
            // category is written here during drawing and is read by the other screens as the
            // chosen level.
            category = LAYOUTS[playMode][mapColumn][cursor];
            int infoX = 13;
            int infoY = listTop + rowHeight * 3 + 15;
            drawPanelFrame(graphics, 13, infoY, 294, 34);
            if (!tutorialActive) {
                FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[categoryNameIds[category][0]] + " "
                        + GameLoop.commonStrings[categoryNameIds[category][1]], 26, infoY + 8 + 1, 2, 6, levelNameRevealTicks);
                FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[58] + ModeScreen.highScores[category][0], 26,
                        infoY + 34 - 8 - 1, 1, 6, -1);
            }
            boolean hostTalking = false;
            // The text block reveals charProgress*2 characters, so comparing charProgress with half
            // the length means the host talks until the whole hint is out.
            if (tutorialActive && charProgress < GameLoop.commonStrings[tutorialTextIds[tutorialPage]].length() >> 1) {
                hostTalking = true;
            }
            drawHost(280, 240, 2, 256, hostTalking);
            if (!tutorialActive) {
                int priceY = infoY + 34 + FrameRenderer.fontHeights[0];
                // Each medal tier takes the width of "0000" plus 20, so four-digit thresholds do not
                // run into the next tier's icon.
                int priceStep = FrameRenderer.textWidth(0, "0000", 2) + 20;
                for (int tier = 0; tier < medalThresholds[category].length; tier++) {
                    FrameRenderer.drawSprite(169 + tier, infoX + 20, priceY - 1, 0, 0);
                    FrameRenderer.drawText(graphics, 0, String.valueOf(medalThresholds[category][tier]),
                            infoX + FrameRenderer.textWidth(0, "00", 2) + 20, priceY + 1, 1, 6, -1);
                    infoX += priceStep;
                }
                GameLoop.leftSoftKey = 9;
            } else {
                FrameRenderer.drawTextBlock(graphics, labelIds, labels, null, 160, 30, 240, 0, 2, 16, 3,
                        charProgress * 2, true, false);
                GameLoop.leftSoftKey = 12;
            }
            GameLoop.rightSoftKey = 13;
        } else if (GameLoop.screenId == 20) {
            drawShimmerBox(graphics, rulesBoxX, rulesBoxY, rulesBoxWidth, rulesBoxHeight, 2, vividPaletteColors[paletteIndex][0],
                    vividPaletteColors[paletteIndex][1]);
            switch (presentationStyle) {
                case 0:
                    if (titleCardFrames > 15 && titleCardFrames <= 20) {
                        // Frames 16 to 20 grow titleCardIconScaleX by 86 per frame (86, 172, … 430) while
                        // titleCardIconScaleY stays at 82.
                        titleCardIconScaleX = (titleCardFrames - 15) * 86;
                        titleCardIconScaleY = 82;
                        break;
                    }
                    if (titleCardFrames > 20) {
                        int oldA = titleCardIconScaleX;
                        int oldB = titleCardIconScaleY;
                        if (titleCardIconScaleX != titleCardIconScaleY) {
                            // After frame 20 the two values swap and move toward each other by a
                            // fifth of their gap each frame, so they converge while oscillating.
                            // For example, X=430 and Y=82 give step 69, so X=151 and Y=361; the
                            // next step is -42, giving X=319 and Y=193. At frame 32 both are
                            // forced to 255, but only if they are still unequal.
                            int step = (titleCardIconScaleX - titleCardIconScaleY) / 5;
                            titleCardIconScaleX = oldB + step;
                            titleCardIconScaleY = oldA - step;
                            if (titleCardFrames == 32) {
                                titleCardIconScaleY = 255;
                                titleCardIconScaleX = 255;
                            }
                        }
                    }
                    break;
                case 1:
                    if (titleCardFrames > 10 && titleCardIconScaleX < 255) {
                        // This eases titleCardIconScaleX toward 255 by a quarter of the remaining gap plus 1.
                        // From 0 it goes 64, 112, …. The +1 keeps it moving when the gap is under
                        // 4, and it never passes 255.
                        titleCardIconScaleX += (255 - titleCardIconScaleX) / 4 + 1;
                    }
                    titleCardIconScaleY = titleCardIconScaleX;
                    break;
                case 2:
                    // This is a triangle wave with a 40-frame period. titleCardIconScaleX rises from 215 to 253
                    // over 20 frames, then falls from 255 to 217.
                    if (GameLoop.frameTick % 40 < 20) {
                        titleCardIconScaleX = 215 + GameLoop.frameTick % 20 * 2;
                    } else {
                        titleCardIconScaleX = 255 - GameLoop.frameTick % 20 * 2;
                    }
                    titleCardIconScaleY = titleCardIconScaleX;
                    break;
                case 3:
                    // Style 3 moves the sprite by copying titleCardSlideSpeed, which grows by 2 every frame, so
                    // the movement speeds up.
                    titleCardIconX = titleCardSlideSpeed;
                    break;
                default:
                    break;
            }
            // titleCardTextOffset drops by 2, 4, 6, … per frame while titleCardSlidePhase is 0 (slide in)
            // or 2 (slide out). Phase 1 holds until frame 42, then titleCardSlideSpeed is reset so the
            // slide-out starts from rest.
            titleCardSlideSpeed += 2;
            if (titleCardSlidePhase == 0 || titleCardSlidePhase == 2) {
                titleCardTextOffset -= titleCardSlideSpeed;
            }
            if (titleCardSlidePhase == 0 && titleCardTextOffset < 0) {
                titleCardTextOffset = 0;
                titleCardSlidePhase = 1;
            }
            if (titleCardSlidePhase == 1 && titleCardFrames > 42) {
                titleCardSlidePhase = 2;
                titleCardSlideSpeed = 0;
            }
            if (titleCardIconX == 256 && titleCardIconY == 256) {
                FrameRenderer.drawSprite(titleArtSprites[category], titleCardIconX, titleCardIconY, 0, 0);
            } else {
                FrameRenderer.drawSpriteScaled(titleArtSprites[category], titleCardIconX, titleCardIconY, titleCardIconScaleX, titleCardIconScaleY, 255, 0);
            }
            // The title and subtitle move by titleCardTextOffset in opposite directions and meet at
            // x=160 when it is 0.
            FrameRenderer.drawText(graphics, 3, titleText, 160 + titleCardTextOffset, 24, 0, 3, -1);
            FrameRenderer.drawText(graphics, 3, subtitleText, 160 - titleCardTextOffset, 216, 0, 3, -1);
            // Every titleCardFrames threshold above (10, 15, 20, 32, 42) is measured in calls to
            // render.
            titleCardFrames++;
            GameLoop.leftSoftKey = 9;
            GameLoop.rightSoftKey = 13;
        } else if (GameLoop.screenId == 21) {
            drawBackground(graphics, 0, 13);
            int arrowGap = rulesBoxHeight * 20 / 240;
            drawFrameBorder(graphics, rulesBoxX, rulesBoxY, rulesBoxWidth, rulesBoxHeight, arrowGap);
            int partsX;
            int partsScale;
            boolean partsTalking;
            // rulesFadeTick is compared before its increment but used in the blend after it. The
            // last fade frame therefore blends fully to 3355443 at icon alpha 0. With rulesFadeLength 0
            // the test fails and no division happens.
            if (rulesFadeTick++ < rulesFadeLength) {
                int topColor = FrameRenderer.blendColor(vividPaletteColors[paletteIndex][0], 3355443,
                        255 * rulesFadeTick / rulesFadeLength);
                int bottomColor = FrameRenderer.blendColor(vividPaletteColors[paletteIndex][1], 3355443,
                        255 * rulesFadeTick / rulesFadeLength);
                drawShimmerBox(graphics, rulesBoxX, rulesBoxY, rulesBoxWidth, rulesBoxHeight, 2, topColor, bottomColor);
                int iconScale = rulesBoxHeight * 256 / 240;
                FrameRenderer.drawSpriteScaled(titleArtSprites[category], rulesBoxX + (rulesBoxWidth >> 1), rulesBoxY + (rulesBoxHeight >> 1),
                        iconScale, iconScale, 256 - 256 * rulesFadeTick / rulesFadeLength, 0);
                int arrowScale = rulesBoxHeight * 256 / 120;
                FrameRenderer.drawSpriteScaled(44, rulesBoxX + (rulesBoxWidth >> 1), rulesBoxY - arrowGap, arrowScale, arrowScale,
                        256, 0);
                FrameRenderer.drawSpriteScaled(45, rulesBoxX + (rulesBoxWidth >> 1), rulesBoxY + rulesBoxHeight + arrowGap, arrowScale,
                        arrowScale, 256, 0);
                // The host slides toward hostX + 12 as rulesHostSlideOffset eases to 0 below.
                partsX = hostX - rulesHostSlideOffset + 12;
                partsScale = arrowScale;
                partsTalking = false;
            } else {
                graphics.setColor(3355443);
                graphics.fillRect(rulesBoxX, rulesBoxY, rulesBoxWidth, rulesBoxHeight);
                FrameRenderer.drawTextBlock(graphics, labelIds, labels, null, rulesBoxX + 16, rulesBoxY + 16,
                        rulesBoxWidth - 32, 0, 2, 16, 20, charProgress++, false, true);
                FrameRenderer.drawSprite(44, rulesBoxX + (rulesBoxWidth >> 1), rulesBoxY - arrowGap, 0, 0);
                FrameRenderer.drawSprite(45, rulesBoxX + (rulesBoxWidth >> 1), rulesBoxY + rulesBoxHeight + arrowGap, 0, 0);
                partsX = hostX + 12;
                partsScale = 256;
                if (charProgress < labels[0].length() && !GameLoop.fadeOutActive) {
                    partsTalking = true;
                } else {
                    partsTalking = false;
                }
            }
            drawHost(partsX, 240, 0, partsScale, partsTalking);
            if (rulesHostSlideOffset > 0) {
                rulesHostSlideOffset -= rulesHostSlideOffset / 4 + 1;
            }
            if (rulesBoxShrinkRemaining > 0) {
                // The box closes in by shrink on every side, with 1 px less at the top. It moves
                // by rulesBoxShrinkRemaining/6 + 1 per frame: an amount of 30 gives steps of 6, then 5, and so
                // on.
                int shrink = rulesBoxShrinkRemaining / 6 + 1;
                rulesBoxX += shrink;
                rulesBoxY += shrink - 1;
                rulesBoxWidth -= shrink * 2;
                rulesBoxHeight -= shrink * 2;
                rulesBoxShrinkRemaining -= shrink;
            }
            GameLoop.leftSoftKey = -1;
            if (rulesFadeTick > rulesFadeLength) {
                if (!onLastDialogPage) {
                    GameLoop.leftSoftKey = 12;
                } else {
                    GameLoop.leftSoftKey = 9;
                }
            }
            GameLoop.rightSoftKey = 13;
        } else if (GameLoop.screenId != 33 && GameLoop.screenId != 34) {
            if (GameLoop.screenId == 30) {
                if (levelEndSlideOffset > 0) {
                    // This is an ease-in-out toward 0. The step grows from 1 near 320 to 54 at
                    // 160, then shrinks again. x/3 + 1 never exceeds x, so levelEndSlideOffset reaches 0
                    // without going negative.
                    if (levelEndSlideOffset > 160) {
                        levelEndSlideOffset -= (320 - levelEndSlideOffset) / 3 + 1;
                    } else {
                        levelEndSlideOffset -= levelEndSlideOffset / 3 + 1;
                    }
                    drawBackground(graphics, 320 - levelEndSlideOffset, 162);
                } else {
                    levelEndSlideOffset = 0;
                }
                drawBackground(graphics, -levelEndSlideOffset, 16);
                graphics.setColor(0);
                graphics.fillRect(320, 0, 20, 223);
                graphics.setColor(5308431);
                graphics.fillRect(320, 223, 20, 17);
                drawHost(160 - levelEndSlideOffset, 216, 1, 256, GameLoop.screenFrames < labels[0].length());
                FrameRenderer.drawTextBlock(graphics, labelIds, labels, null, 160, 30, 240, 0, 2, 16, 3,
                        GameLoop.screenFrames, true, false);
                if (onLastDialogPage) {
                    GameLoop.leftSoftKey = 9;
                    GameLoop.rightSoftKey = 13;
                } else {
                    GameLoop.leftSoftKey = 12;
                    GameLoop.rightSoftKey = 13;
                }
            } else if (GameLoop.screenId == 31) {
                if (levelEndSlideOffset > 0) {
                    if (levelEndSlideOffset > 160) {
                        levelEndSlideOffset -= (320 - levelEndSlideOffset) / 3 + 1;
                    } else {
                        levelEndSlideOffset -= levelEndSlideOffset / 3 + 1;
                    }
                    drawBackground(graphics, levelEndSlideOffset - 320, 16);
                    drawHost(levelEndSlideOffset - 320 + 160, 216, 1, 256, false);
                } else {
                    levelEndSlideOffset = 0;
                }
                graphics.setColor(0);
                graphics.fillRect(320, 0, 20, 223);
                graphics.setColor(5308431);
                graphics.fillRect(320, 223, 20, 17);
                drawShimmerBox(graphics, levelEndSlideOffset, 0, 320, 240, 2, resultTopColor, resultBottomColor);
                if (playMode == 0) {
                    if (resultPhase != 0 && resultPhase != 1) {
                        if (resultMedal > -1) {
                            FrameRenderer.drawSprite(163 + resultMedal, levelEndSlideOffset + 160, resultPanelY, 0, 0);
                        } else {
                            FrameRenderer.drawText(graphics, 2, GameLoop.commonStrings[5], levelEndSlideOffset + 160, resultPanelY, 0,
                                    3, -1);
                        }
                    } else {
                        FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[9], levelEndSlideOffset + 160, resultPanelY - 1, 0,
                                65, -1);
                        FrameRenderer.drawText(graphics, 1, String.valueOf(playerLevelScores[topScorerSlot]), levelEndSlideOffset + 160,
                                resultPanelY + 4, 0, 17, -1);
                    }
                } else if (resultPhase > 1) {
                    for (int entry = 0; entry < playerCount; entry++) {
                        FrameRenderer.drawSprite(166 + partyPlacements[entry],
                                levelEndSlideOffset + 320 / (playerCount + 1) * (entry + 1), resultPanelY, 0, 0);
                    }
                }
                drawBackground(graphics, levelEndSlideOffset, 96);
                if (GameLoop.screenId == 31 && panelFrame > 0) {
                    drawPanelFrame(graphics, 40, 30, panelWidth, panelHeight);
                    if (panelFrame == 6) {
                        drawResultsPage(graphics, 60, 30 + (FrameRenderer.fontHeights[0] << 1), 260,
                                210 - (FrameRenderer.fontHeights[0] << 1), playMode, resultsPage, panelTicks);
                    }
                }
                if (resultPhase == 4) {
                    int boxHeight = 120 + (FrameRenderer.fontHeights[1] << 1);
                    int boxTop = 120 - (boxHeight >> 1);
                    // The box opens over 6 frames: at resultTimer 3 it is 157 px wide and half its
                    // height. Contents appear only at full size.
                    if (resultTimer < 6) {
                        drawPanelFrame(graphics, 3, boxTop, 314 * resultTimer / 6, boxHeight * resultTimer / 6);
                    } else {
                        drawPanelFrame(graphics, 3, boxTop, 314, boxHeight);
                        // Values 0 to 7 pick sprites 186 to 193, while 8 and 9 pick 163 and 165,
                        // centred by frame 163's height. The item name comes from 51 +
                        // shownAchievement.
                        if (ModeScreen.shownAchievement < 8) {
                            FrameRenderer.drawSprite(186 + ModeScreen.shownAchievement, 160,
                                    120 + FrameRenderer.fontHeights[0], 0, 0);
                        } else if (ModeScreen.shownAchievement == 8) {
                            FrameRenderer.drawSprite(163, 160,
                                    120 + FrameRenderer.fontHeights[0] - (FrameRenderer.frameRects[163][4] >> 1), 0, 0);
                        } else if (ModeScreen.shownAchievement == 9) {
                            FrameRenderer.drawSprite(165, 160,
                                    120 + FrameRenderer.fontHeights[0] - (FrameRenderer.frameRects[163][4] >> 1), 0, 0);
                        }
                        FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[122], 160,
                                80 + FrameRenderer.fontHeights[0] / 2 - 10, 0, 3, -1);
                        FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[123], 160,
                                120 + FrameRenderer.fontHeights[0] / 2 * 3, 2, 3, -1);
                        FrameRenderer.drawText(graphics, 0, GameLoop.itemNames[51 + ModeScreen.shownAchievement], 160,
                                120 + FrameRenderer.fontHeights[0] / 2 * 5, 2, 3, -1);
                    }
                }
                if (resultPhase == 6) {
                    int boxHeight = 80 + (FrameRenderer.fontHeights[1] << 1);
                    int boxTop = 120 - (boxHeight >> 1);
                    if (resultTimer < 6) {
                        drawPanelFrame(graphics, 3, boxTop, 314 * resultTimer / 6, boxHeight * resultTimer / 6);
                    } else {
                        drawPanelFrame(graphics, 3, boxTop, 314, boxHeight + 4);
                        FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[122], 160,
                                80 + FrameRenderer.fontHeights[0] / 2 - 10, 0, 3, -1);
                        FrameRenderer.drawTextBlock(graphics, freePlayUnlockTextIds, GameLoop.commonStrings, null, 160, 120, 240,
                                0, 2, 16, 3, -1, false, true);
                    }
                }
                if ((resultPhase == 5 || resultPhase == 4 || resultPhase == 6) && resultTimer >= 6) {
                    GameLoop.leftSoftKey = 9;
                }
                GameLoop.rightSoftKey = 13;
            } else if (GameLoop.screenId != 50 && GameLoop.screenId != 51) {
                if (GameLoop.screenId == 17) {
                    ModeScreen.drawLayers(graphics, 17);
                    // The wheel origin is shifted by entries 5 and 6 of frameRects[55], so the
                    // point tables line up with sprite 55 drawn at (160, 113).
                    int wheelX = 160 - FrameRenderer.frameRects[55][5];
                    int wheelY = 113 - FrameRenderer.frameRects[55][6];
                    for (int segment = 0; segment < wheelRimPoints.length; segment++) {
                        // usedWheelSegments picks column 0 or 1 of wheelSegmentColors, so its entries must be 0
                        // or 1.
                        graphics.setColor(wheelSegmentColors[segment][usedWheelSegments[segment]]);
                        // The highlight is solid while wheelSpinning is set, and otherwise shows every
                        // other frame.
                        if (segment == questionSets[0] && (wheelSpinning || !wheelSpinning && GameLoop.frameTick % 2 == 0)) {
                            graphics.setColor(15396420);
                        }
                        graphics.fillTriangle(wheelX + wheelHub[0], wheelY + wheelHub[1],
                                wheelX + wheelRimPoints[segment][0], wheelY + wheelRimPoints[segment][1],
                                wheelX + wheelRimPoints[(segment + 1) % wheelRimPoints.length][0],
                                wheelY + wheelRimPoints[(segment + 1) % wheelRimPoints.length][1]);
                    }
                    FrameRenderer.drawSprite(55, 160, 113, 0, 0);
                    drawPanelFrame(graphics, 6, 7, 307, 24);
                    FrameRenderer.drawText(graphics, 0, names[wheelPlayer] + GameLoop.commonStrings[16], 11, 19, 2, 6,
                            -1);
                    drawPanelFrame(graphics, 13, 195, 294, 24);
                    FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[94 + questionSets[0]], 26, 208, 0, 6, -1);
                    drawHost(320 - hostSpriteWidth, 240, 0, 256, false);
                    GameLoop.leftSoftKey = 9;
                    GameLoop.rightSoftKey = 13;
                } else if (GameLoop.screenId == 24) {
                    drawShimmerBox(graphics, 0, 0, 320, 240, 2, vividPaletteColors[paletteIndex][0],
                            vividPaletteColors[paletteIndex][1]);
                    if (category == 6) {
                        for (int spot = 0; spot < rouletteSpotPositions.length; spot++) {
                            // avatarIds[1] is overwritten for each spot, so drawPlayer sees that
                            // spot's rouletteSpotAvatars value.
                            avatarIds[1] = rouletteSpotAvatars[spot];
                            drawPlayer(graphics, 1, 1, rouletteSpotPositions[spot][0], rouletteSpotPositions[spot][1], false);
                            if (!markerStopped) {
                                drawPanelFrame(graphics, rouletteSpotPositions[spot][0] - (ModeScreen.avatarSize >> 1),
                                        rouletteSpotPositions[spot][1] + 20 - (FrameRenderer.fontHeights[1] >> 1),
                                        ModeScreen.avatarSize, FrameRenderer.fontHeights[1]);
                                FrameRenderer.drawText(graphics, 1, String.valueOf(rouletteSpotValues[spot]),
                                        rouletteSpotPositions[spot][0], rouletteSpotPositions[spot][1] + 20, 0, 3, -1);
                            }
                        }
                        if (!markerStopped) {
                            long remainingMs;
                            // The clock counts down a 5-second window from markerStartTime, with
                            // elapsedOffset added back. A leading "0" pads the seconds, so 3456 ms
                            // left shows "03:45", and anything at or below 0 shows "00:00".
                            String seconds = (remainingMs = 5000L - (System.currentTimeMillis() - markerStartTime)
                                    + elapsedOffset) > 0L ? "0" + remainingMs / 1000L : "00";
                            int hundredths;
                            String fraction = (hundredths = (int) (remainingMs > 0L ? remainingMs % 1000L / 10L : 0L))
                                    < 10 ? "0" + hundredths : String.valueOf(hundredths);
                            String clock = seconds + ":" + fraction;
                            int digitWidth = FrameRenderer.textWidth(1, "0", 0);
                            drawPanelFrame(graphics, 80, 220, 160, FrameRenderer.fontHeights[1]);
                            for (int pos = 0; pos < clock.length(); pos++) {
                                FrameRenderer.drawText(graphics, 1, clock.substring(pos, pos + 1),
                                        160 - digitWidth * 2 + digitWidth * pos,
                                        220 + (FrameRenderer.fontHeights[1] >> 1), 0, 3, -1);
                            }
                        }
                    } else {
                        for (int entry = 0; entry < playerCount; entry++) {
                            drawPlayer(graphics, 0, entry, 320 / (playerCount + 1) * (entry + 1), 120, false);
                            graphics.setColor(16711680);
                            // Life pips are 13-px circles 20 px apart, starting 20 px left of the
                            // entry centre.
                            for (int life = 0; life < shootoutLives[entry]; life++) {
                                graphics.fillRoundRect(320 / (playerCount + 1) * (entry + 1) + 20 * life - 20,
                                        120 + statsBoxOffsetY, 13, 13, 13, 13);
                            }
                        }
                        if (!markerStopped) {
                            drawPanelFrame(graphics, 13, 10, 294, FrameRenderer.fontHeights[0]);
                            FrameRenderer.drawText(graphics, 0, names[bestAnswerSlot] + " " + GameLoop.commonStrings[106],
                                    160, 10 + (FrameRenderer.fontHeights[0] >> 1), 2, 3, -1);
                        }
                        // The winner is the first entry whose playerOut entry is false. It falls
                        // back to entry 0 if every flag is set.
                        if (playersRemaining <= 1) {
                            drawPanelFrame(graphics, 13, 10, 294, FrameRenderer.fontHeights[0]);
                            int winner = 0;
                            for (int entry = 0; entry < playerCount; entry++) {
                                if (!playerOut[entry]) {
                                    winner = entry;
                                    break;
                                }
                            }
                            FrameRenderer.drawText(graphics, 0, names[winner] + GameLoop.commonStrings[91], 160,
                                    10 + (FrameRenderer.fontHeights[0] >> 1), 2, 3, -1);
                        }
                    }
                    if (!markerStopped) {
                        if (category == 6) {
                            if (GameLoop.frameTick % 3 == 0) {
                                // The marker steps every 3 frames over the bonus spots. Over
                                // entries it steps every 4 frames and skips entries whose
                                // playerOut entry is set.
                                markerIndex = (markerIndex + 1) % rouletteSpotPositions.length;
                            }
                            FrameRenderer.drawSprite(61, rouletteSpotPositions[markerIndex][0], rouletteSpotPositions[markerIndex][1],
                                    0, 0);
                        } else {
                            if (GameLoop.frameTick % 4 == 0) {
                                markerIndex = (markerIndex + 1) % playerCount;
                                while (playerOut[markerIndex]) {
                                    markerIndex = (markerIndex + 1) % playerCount;
                                }
                            }
                            FrameRenderer.drawSprite(61, 320 / (playerCount + 1) * (markerIndex + 1), 120, 0, 0);
                        }
                        GameLoop.leftSoftKey = 9;
                        GameLoop.rightSoftKey = 13;
                    } else {
                        int targetX;
                        int targetY;
                        if (category == 6) {
                            targetX = rouletteSpotPositions[markerIndex][0];
                            targetY = rouletteSpotPositions[markerIndex][1];
                        } else {
                            targetX = 320 / (playerCount + 1) * (markerIndex + 1);
                            targetY = 120;
                        }
                        // Once stopped, markerStoppedTicks drives the sequence. Below 5 the marker
                        // zooms, with scale 256 + 1000/markerStoppedTicks (1256 at 1, 506 at 4). At 5
                        // there is one full white frame. After that the result sprites show, with
                        // sprite 58 dropping (markerStoppedTicks - 2)/2 px, for example 4 px at 10.
                        if (markerStoppedTicks < 5) {
                            FrameRenderer.drawSpriteScaled(59, targetX, targetY, 256 + 1000 / markerStoppedTicks,
                                    256 + 1000 / markerStoppedTicks, 255, 0);
                        } else if (markerStoppedTicks == 5) {
                            graphics.setColor(16777215);
                            graphics.fillRect(0, 0, 320, 240);
                        } else {
                            FrameRenderer.drawSprite(57, targetX, targetY, 0, 0);
                            if (GameLoop.frameTick % 30 < 20) {
                                FrameRenderer.drawSprite(60, targetX, targetY, 0, 0);
                            }
                            int drop = 0;
                            if (markerStoppedTicks > 2) {
                                drop = 0 + (markerStoppedTicks - 2 >> 1);
                            }
                            FrameRenderer.drawSprite(58, targetX, targetY + drop, 0, 0);
                            if (category == 6) {
                                // The spot value rises by half of markerStoppedTicks.
                                FrameRenderer.drawText(graphics, 2, String.valueOf(rouletteSpotValues[markerIndex]), targetX,
                                        targetY - 15 - (markerStoppedTicks >> 1), 0, 3, -1);
                            }
                        }
                        GameLoop.leftSoftKey = -1;
                        GameLoop.rightSoftKey = 13;
                    }
                } else if (GameLoop.screenId == 27) {
                    drawShimmerBox(graphics, 0, 0, 320, 240, 2, vividPaletteColors[paletteIndex][0],
                            vividPaletteColors[paletteIndex][1]);
                    drawPanelFrame(graphics, 10, headerY, 300, headerHeight);
                    FrameRenderer.drawSprite(184, 270, 40, 0, 0);
                    animTimer++;
                    FrameRenderer.drawTextBlock(graphics, labelIds, labels, null, textBlockX, textBlockY, textBlockWidth, 0,
                            textLetterSpacing, labelLineHeight, 3, animTimer * 2, false, false);
                    for (int entry = 0; entry < playerCount; entry++) {
                        drawPlayer(graphics, 0, entry, 320 / (playerCount + 1) * (entry + 1), playerSlotCenterY, true);
                    }
                    // With stealPhase 0 the pointer sits over stealVictim. Otherwise the
                    // screen shows -stealAmount over stealVictim and +stealAmount over the
                    // bestAnswerSlot slot.
                    if (stealPhase == 0) {
                        FrameRenderer.drawSprite(61, 320 / (playerCount + 1) * (stealVictim + 1), 100, 0, 0);
                    } else {
                        FrameRenderer.drawText(graphics, 1, "-" + stealAmount,
                                320 / (playerCount + 1) * (stealVictim + 1), 105 - (stealTicks >> 1), 0, 3, -1);
                        FrameRenderer.drawText(graphics, 1, "+" + stealAmount, 320 / (playerCount + 1) * (bestAnswerSlot + 1),
                                105 - (stealTicks >> 1), 0, 3, -1);
                    }
                    GameLoop.leftSoftKey = stealPhase == 0 ? 9 : -1;
                    GameLoop.rightSoftKey = 13;
                } else if (GameLoop.screenId != 19) {
                    int raised = 0;
                    // raised is set once questionIndex reaches the category's QUESTIONS_PER_MATCH entry. The
                    // header, timer ring and bottom row then follow the first card's slide offset,
                    // answerCardOffsets[0].
                    if (questionIndex >= QUESTIONS_PER_MATCH[category]) {
                        raised = 1;
                    }
                    System.currentTimeMillis();
                    drawBackground(graphics, 0, 162);
                    drawPanelFrame(graphics, 10, headerY + (raised != 0 ? answerCardOffsets[0] : 0), 300, headerHeight);
                    if (FrameRenderer.loadedFonts[0] != null) {
                        short textStyle;
                        // textStyle -1 skips the header text. Otherwise the value is ORed into the
                        // alignment 3 as style bits: 0 is plain, 256 and 512 are alternate styles.
                        // Screen 1 cycles through questionHeaderBlinkStyles, one entry per frame.
                        if (GameLoop.screenId == 1) {
                            textStyle = questionHeaderBlinkStyles[GameLoop.frameTick % questionHeaderBlinkStyles.length];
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
                            FrameRenderer.drawTextBlock(graphics, labelIds, labels, null, textBlockX, textBlockY, textBlockWidth,
                                    0, textLetterSpacing, labelLineHeight, 3 | textStyle, -1, false, false);
                        }
                    }
                    if (showsTimerRing[category][0] == 1) {
                        if (usesPlayerTimeBudget[category] == 1) {
                            // If usesPlayerTimeBudget is 1, the ring shows the current slot's own time left
                            // (timeBudgets minus elapsed) against timeBudgetTotals. Otherwise only
                            // screens 2 and 11 show a category-wide limit.
                            drawTimerRing(graphics, "", 270, 40 + (raised != 0 ? answerCardOffsets[0] : 0), 1653618, 4621287,
                                    (int) (timeBudgets[currentSlot] - elapsed), (int) timeBudgetTotals[currentSlot]);
                        } else if (GameLoop.screenId == 2 || GameLoop.screenId == 11) {
                            String timerText;
                            // Category 4 shows answerPoints in the ring instead of seconds, though
                            // the ring still drains with time.
                            if (category == 4) {
                                timerText = String.valueOf(answerPoints);
                            } else {
                                timerText = String.valueOf((timeLimits[category] - elapsed) / 1000L);
                            }
                            drawTimerRing(graphics, timerText, 270, 40, 1653618, 4621287,
                                    (int) (timeLimits[category] - elapsed), timeLimits[category]);
                        }
                    }
                    if (GameLoop.screenId == 13) {
                        if (GameLoop.frameTick > 4 && GameLoop.frameTick % 6 > 1) {
                            if (showsTimerRing[category][0] == 1 && usesPlayerTimeBudget[category] == 1) {
                                FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[answerCorrect ? 2 : 3],
                                        160 - (timerRingRadius * 3 >> 1), headerY + (headerHeight >> 1), 4, 3, -1);
                            } else {
                                FrameRenderer.drawText(graphics, 2, GameLoop.commonStrings[answerCorrect ? 2 : 3], 160,
                                        headerY + (headerHeight >> 1), 4, 3, -1);
                            }
                        }
                    } else if (GameLoop.screenId == 28 || GameLoop.screenId == 29) {
                        animTimer++;
                        if (transferPhase == 0) {
                            FrameRenderer.drawSprite(184, 270, 40, 0, 0);
                            FrameRenderer.drawTextBlock(graphics, labelIds, labels, null, textBlockX, textBlockY, textBlockWidth,
                                    0, textLetterSpacing, labelLineHeight, 3, animTimer * 2, false, false);
                        } else {
                            FrameRenderer.drawSpriteScaled(184, 270, 40, 256, 256 - animTimer * 26, 255, 0);
                        }
                    }
                    if (category == 4 || category == 10) {
                        int boardX = 202 - answerCardOffsets[0];
                        int boardY = answerCardsTop;
                        int boardHeight = (answerCardHeight + answerCardGap) * 4 - answerCardGap;
                        graphics.setColor(0);
                        graphics.drawRect(boardX + 1, boardY + 1, 105, boardHeight - 1);
                        for (int band = 0; band < 10; band++) {
                            graphics.setColor(180 - band * 3, 180 - band * 3, 215);
                            graphics.fillRect(boardX, boardY + boardHeight * band / 10, 106, boardHeight / 10 + 1);
                        }
                        if (GameLoop.screenId == 11) {
                            // The trail shows a share of trailSegments equal to elapsed over
                            // the time limit: 20 segments at 18000 of 36000 ms shows 10. Screen 13
                            // shows them all and screen 1 hides them. Any other screen keeps the
                            // previous shownTrailSegments and drawTrail.
                            shownTrailSegments = (int) (trailSegments[questionIndex].length * elapsed / timeLimits[category]);
                            drawTrail = true;
                        } else if (GameLoop.screenId == 13) {
                            shownTrailSegments = trailSegments[questionIndex].length;
                        } else if (GameLoop.screenId == 1) {
                            shownTrailSegments = 0;
                            drawTrail = false;
                        }
                        if (drawTrail) {
                            for (int seg = 0; seg < shownTrailSegments; seg++) {
                                // trailSegments coordinates are percentages of the board, so a value of
                                // 50 maps to 53 px across the 106-px width.
                                int x1 = boardX + trailSegments[questionIndex][seg][0] * 106 / 100;
                                int y1 = boardY + trailSegments[questionIndex][seg][1] * boardHeight / 100;
                                int x2 = boardX + trailSegments[questionIndex][seg][2] * 106 / 100;
                                int y2 = boardY + trailSegments[questionIndex][seg][3] * boardHeight / 100;
                                graphics.setColor(0);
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
                        int slotY = answerCardsTop;
                        for (int slot = 0; slot < 4; slot++) {
                            if ((GameLoop.screenId == 2 || GameLoop.screenId == 1 || GameLoop.screenId == 23)
                                    && GameLoop.screenFrames > slot * 4) {
                                if (GameLoop.screenId == 2) {
                                    for (int step = 0; step < 1; step++) {
                                        answerCardOffsets[slot] /= 2;
                                    }
                                } else if (questionIndex > 0 || currentSlot > 0) {
                                    if (answerCardOffsets[slot] == 0) {
                                        answerCardOffsets[slot] = -1;
                                    } else if (answerCardOffsets[slot] > -320) {
                                        for (int step = 0; step < 1; step++) {
                                            answerCardOffsets[slot] <<= 1;
                                        }
                                    }
                                }
                            }
                            short slotStyle = 256;
                            boolean selected = false;
                            if (category != 7 && category != 13) {
                                if (GameLoop.screenId == 12) {
                                    if (selectedAnswerCard == slot) {
                                        slotStyle = chosenAnswerBlinkStyles[GameLoop.frameTick % chosenAnswerBlinkStyles.length];
                                    }
                                    selected = true;
                                } else if (GameLoop.screenId == 13) {
                                    if (answerOnCard[slot] == 0) {
                                        slotStyle = 0;
                                        selected = true;
                                    }
                                    // On screen 13, cards with answerOnCard 0 count as selected. The
                                    // current slot gets style 512: steady when it is not selected,
                                    // and every other frame when it is.
                                    if (selectedAnswerCard == slot && (!selected || selected && GameLoop.frameTick % 2 == 0)) {
                                        slotStyle = 512;
                                    }
                                } else {
                                    slotStyle = selectedAnswerCard == slot ? (short) 512 : (short) 0;
                                    selected = selectedAnswerCard == slot;
                                }
                            } else {
                                slotStyle = selectedAnswerCard == slot ? (short) 512 : (short) 0;
                                selected = selectedAnswerCard == slot;
                            }
                            int rowTop = slotY;
                            // For categories 7 and 13 on these screens, a card's row comes from
                            // answerOnCard[slot] instead of its slot order, and its label is always
                            // drawn in the normal style.
                            if ((category == 7 || category == 13) && (GameLoop.screenId == 13 || GameLoop.screenId == 5
                                    || GameLoop.screenId == 1 || GameLoop.screenId == 29)) {
                                rowTop = answerCardsTop + answerOnCard[slot] * (answerCardHeight + answerCardGap);
                                slotStyle = 0;
                            }
                            // These four arrays receive each card's left edge, top, right edge
                            // (left + 198) and bottom (top + answerCardHeight).
                            // They are filled even on screens 25 and 26, where no card is drawn.
                            cardLeftEdges[slot] = answerCardOffsets[slot];
                            cardTopEdges[slot] = rowTop;
                            cardRightEdges[slot] = answerCardOffsets[slot] + 198;
                            cardBottomEdges[slot] = rowTop + answerCardHeight;
                            if (GameLoop.screenId != 26 && GameLoop.screenId != 25) {
                                drawCardSlot(graphics, answerCardOffsets[slot], rowTop, slot, selected);
                                if (slotStyle >= 0) {
                                    // The label column is questionStringBase + answerOnCard[slot] + 1, so
                                    // answerOnCard picks which answer a card shows.
                                    FrameRenderer.drawText(graphics, 0,
                                            GameLoop.levelStrings[questionSets[currentQuestionSetIndex]][questionStringBase + answerOnCard[slot] + 1],
                                            answerCardHeight + answerCardOffsets[slot] + 2, rowTop + (answerCardHeight + answerCardGap >> 1), 1,
                                            6 | slotStyle, -1);
                                }
                                // slotY only advances for drawn cards. On screens 25 and 26 every
                                // stored rectangle therefore starts at answerCardsTop unless answerOnCard
                                // moves it.
                                slotY += answerCardHeight + answerCardGap;
                            }
                        }
                    }
                    int bottomY = 210 - (raised != 0 ? answerCardOffsets[0] : 0);
                    if (category == 0) {
                        bottomY -= 15;
                        graphics.setColor(3568599);
                        graphics.fillRect(9, bottomY, 182, 15);
                        // Ten 18-px cells start at x=10. Cell k spans 10+18k to 28+18k, and the
                        // first correctCounts[currentSlot] cells are lit.
                        for (int cell = 0; cell < 10; cell++) {
                            graphics.setColor(3568599);
                            graphics.fillRect(10 + cell * 18, bottomY, 18, 15);
                            graphics.setColor(cell < correctCounts[currentSlot] ? 6724095 : 794956);
                            graphics.fillRect(11 + cell * 18, bottomY + 2, 16, 11);
                        }
                        drawGradientBar(graphics, 9, bottomY - 2, 182, 2, 3568599, 794956, 0);
                        drawGradientBar(graphics, 9, bottomY + 15, 182, 2, 794956, 3568599, 1);
                        // Marker x = threshold*18 + 1 is the centre of the threshold-th cell.
                        // medalThresholds[0] holds 5, 7 and 9, giving x = 91, 127 and 163.
                        FrameRenderer.drawSprite(169, medalThresholds[category][0] * 18 + 1, bottomY - 3, 0, 0);
                        FrameRenderer.drawSprite(170, medalThresholds[category][1] * 18 + 1, bottomY - 3, 0, 0);
                        FrameRenderer.drawSprite(171, medalThresholds[category][2] * 18 + 1, bottomY - 3, 0, 0);
                    } else if (category != 3 && category != 9) {
                        if (category == 8) {
                            drawPanelFrame(graphics, 13, 195, 186, 24);
                            FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[94 + questionSets[0]], 26, 208, 0,
                                    6, -1);
                        } else if (category == 1) {
                            int ladderX = 320 - FrameRenderer.frameRects[51][3] >> 1;
                            FrameRenderer.drawSprite(51, ladderX, bottomY, 0, 0);
                            int dim = 0;
                            // dim starts at 0 and is reset to 0 only for marks up to the slot's
                            // correct streak. Later marks keep the 256 left by the previous pass, so
                            // they draw dimmed. The first mark is never dimmed.
                            for (int mark = 0; mark < categoryPoints[category].length; mark++) {
                                if (currentSlot > -1 && mark <= correctStreaks[currentSlot]) {
                                    dim = 0;
                                }
                                FrameRenderer.drawText(graphics, 0, String.valueOf(categoryPoints[category][mark]),
                                        ladderX + ladderMarkOffsets[mark], bottomY, 1, 3 | dim, -1);
                                dim = 256;
                            }
                            if (GameLoop.screenId == 11 && correctStreaks[currentSlot] > 0) {
                                FrameRenderer.drawText(graphics, 1, "0 - " + GameLoop.commonStrings[107], 160, 239, 0,
                                        65, -1);
                            }
                        } else if (category == 2) {
                            drawPanelFrame(graphics, 13, 195, 186, 24);
                            FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[94 + questionSets[0]], 26, 208, 0,
                                    6, -1);
                            if (stakePlaced) {
                                FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[108] + " - " + stakeAmount,
                                        160, 239, 0, 65, -1);
                            }
                            if (GameLoop.screenId == 25) {
                                if (stakePhase == 1) {
                                    ReelRenderer.render(graphics);
                                    FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[109], 160,
                                            headerY + (headerHeight >> 1), 0, 3, -1);
                                } else if (stakePhase == 2) {
                                    FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[109], 160,
                                            headerY + (headerHeight >> 1), 0, 3, -1);
                                    drawPanelFrame(graphics, -16, 90, 346, 60);
                                    FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[110] + " ", 16, 110, 2,
                                            6, -1);
                                    FrameRenderer.drawText(graphics, 0, GameLoop.commonStrings[111] + " ", 16, 130, 2,
                                            6, -1);
                                    FrameRenderer.drawText(graphics, 1, String.valueOf(playerLevelScores[currentSlot]), 304,
                                            110, 2, 10, -1);
                                    FrameRenderer.drawText(graphics, 1, String.valueOf(stakeAmount), 304, 130, 2, 10,
                                            -1);
                                    if ((GameLoop.frameTick & 3) >= 1) {
                                        // The arrows show 3 frames in 4. The left arrow needs a
                                        // stake above 0. The right arrow needs room below
                                        // playerLevelScores, and it never shows at the 9999 cap.
                                        arrowLeftX = 299 - FrameRenderer.textWidth(1, String.valueOf(stakeAmount), 2);
                                        arrowLeftY = 130;
                                        arrowRightX = 309;
                                        arrowRightY = 130;
                                        if (stakeAmount > 0) {
                                            FrameRenderer.drawSprite(16, arrowLeftX, arrowLeftY, 0, 0);
                                        }
                                        if (playerLevelScores[currentSlot] > stakeAmount && stakeAmount != 9999) {
                                            FrameRenderer.drawSprite(17, arrowRightX, arrowRightY, 0, 0);
                                        }
                                    }
                                }
                            }
                        } else if (category != 5 && category != 11) {
                            if (category != 7 && category != 13) {
                                if (category == 15) {
                                    int slotIndex = currentSlot;
                                    if (showPreviousSlot) {
                                        // With showPreviousSlot, currentSlot has already moved on, so the
                                        // previous slot is taken with wraparound: 0 becomes
                                        // playerCount - 1.
                                        slotIndex = (currentSlot - 1 + playerCount) % playerCount;
                                    }
                                    FrameRenderer.drawSprite(62, 26, 210, 0, 0);
                                    FrameRenderer.drawSprite(63, 294, 210, 0, 0);
                                    if (transferTargetTimes[slotIndex] > 0L) {
                                        short maxBarHeight = FrameRenderer.frameRects[62][4];
                                        int minBarHeight = FrameRenderer.frameRects[62][4] >> 2;
                                        int barStart = 26 + FrameRenderer.frameRects[62][3];
                                        int barEnd = 320 - (26 + FrameRenderer.frameRects[63][3]);
                                        // The bar length is time left over twice
                                        // transferTargetTimes[transferTopSlot], scaled to the span between
                                        // the two end sprites. Segments are 7 px wide every 9 px.
                                        // Their height grows linearly from a quarter of sprite
                                        // 62's height to its full height, and their colour blends
                                        // from left to right.
                                        int barLimit = (int) (barStart + (barEnd - barStart)
                                                * (timeBudgets[slotIndex] - elapsed) / (transferTargetTimes[transferTopSlot] << 1));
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
                                    drawPlayer(graphics, 0, currentSlot, 106, 210, false);
                                    drawGradientBar(graphics, 214 - (statsBoxWidth >> 1), 210 - (statsBoxHeight >> 1) - 4, statsBoxWidth,
                                            4, 3568599, 794956, 0);
                                    drawGradientBar(graphics, 214 - (statsBoxWidth >> 1), 210 - (statsBoxHeight >> 1) + statsBoxHeight,
                                            statsBoxWidth, 4, 794956, 3568599, 1);
                                    drawScoreBox(graphics, currentSlot, 214, 210, true);
                                }
                            } else {
                                // Each queue box is a fontHeights[0] square with a 1-px gap.
                                // Filled boxes show pickedCards+1 in that card's palette colour.
                                // Empty boxes show "?" in the 512 style, and the first empty box
                                // blinks 5 frames in 10.
                                int queuePanelWidth = (FrameRenderer.fontHeights[0] + 1) * 4 + 10;
                                int queuePanelHeight = (FrameRenderer.fontHeights[0] + 1) * 2;
                                drawPanelFrame(graphics, 53, 195, queuePanelWidth, queuePanelHeight);
                                int boxY = 195 + (queuePanelHeight >> 2);
                                byte boxHeight = FrameRenderer.fontHeights[0];
                                int boxX = 58;
                                byte boxWidth = FrameRenderer.fontHeights[0];
                                for (int pos = 0; pos < pickedAnswers.length; pos++) {
                                    String label;
                                    int frameColor;
                                    int labelStyle;
                                    if (pos < pickCount) {
                                        label = String.valueOf(pickedCards[pos] + 1);
                                        frameColor = ReelRenderer.highlightPalette[pickedCards[pos]][0];
                                        labelStyle = 0;
                                    } else {
                                        label = "?";
                                        frameColor = 4473924;
                                        labelStyle = 512;
                                        if (pos == pickCount && GameLoop.frameTick % 10 < 5) {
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
                                if (pickCount > 0 && pickCount < pickedAnswers.length) {
                                    FrameRenderer.drawText(graphics, 1, "0 - " + GameLoop.commonStrings[104], 160, 239,
                                            0, 65, -1);
                                }
                            }
                        } else if (GameLoop.screenId == 26) {
                            ReelRenderer.render(graphics);
                            FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[112], 160 - (timerRingRadius * 3 >> 1),
                                    headerY + (headerHeight >> 1), 0, 3, -1);
                        } else {
                            int burstX = 20 + fuseImageHeight;
                            int burstY = 180;
                            if (fuseState == 0) {
                                if (category == 11) {
                                    int fuseSprite = 195;
                                    // fuseFlickerPeriod is the number of whole seconds left plus 1. The
                                    // fuse shows sprite 196 once every fuseFlickerPeriod+1 frames, so the
                                    // flicker speeds up as time runs out. With 5 s left,
                                    // fuseFlickerPeriod is 6 and sprite 196 shows on 1 frame in 7.
                                    fuseFlickerPeriod = (int) (1L + (timeLimits[category] - elapsed) / 1000L);
                                    if (fuseFrames++ >= fuseFlickerPeriod) {
                                        fuseFrames = 0;
                                        fuseSprite++;
                                    }
                                    if (GameLoop.screenId != 22) {
                                        FrameRenderer.drawSprite(fuseSprite, 20, 192, 0, 0);
                                    }
                                } else {
                                    if (GameLoop.screenId != 22) {
                                        // The clip reveals only the first fuseLength +
                                        // fuseImageHeight pixels of sprite 194. It must be reset to
                                        // the full 320x240 before anything else is drawn.
                                        graphics.setClip(20, 192, fuseLength + fuseImageHeight, fuseImageHeight);
                                        FrameRenderer.drawSprite(194, 20, 192, 0, 0);
                                        graphics.setClip(0, 0, 320, 240);
                                    }
                                    burstX += fuseLength;
                                    int point;
                                    // This loop has an empty body. It stops at the first fuseCurve
                                    // point whose x is past fuseLength. The interpolation then
                                    // reads point+1, so fuseCurve must have a point beyond any
                                    // fuseLength that reaches here.
                                    for (point = 0; point < fuseCurve.length && fuseCurve[point][0] <= fuseLength; point++) {
                                    }
                                    burstY = 180 + fuseCurve[point][1] + (fuseCurve[point + 1][1] - fuseCurve[point][1])
                                            * (fuseCurve[point + 1][0] - fuseCurve[point][0]) / (fuseCurve[point + 1][0] - fuseLength);
                                }
                                if (GameLoop.screenId == 11) {
                                    // fuseBurstSize pulses from 26 to 35 over 10 frames. The inner and
                                    // outer bursts swap yellow and red every 3 frames.
                                    fuseBurstSize = 26 + GameLoop.frameTick % 10;
                                    FrameRenderer.drawBurst(graphics, burstX, burstY + 12, fuseBurstSize >> 1,
                                            fuseBurstSize >> 2, 5, GameLoop.frameTick * 10,
                                            GameLoop.frameTick % 6 < 3 ? 16776960 : 16711680);
                                    FrameRenderer.drawBurst(graphics, burstX, burstY + 12, fuseBurstSize >> 2,
                                            fuseBurstSize >> 3, 5, GameLoop.frameTick * 10,
                                            GameLoop.frameTick % 6 < 3 ? 16711680 : 16776960);
                                }
                            } else if (fuseState == 1 && fuseBurstSize > 0) {
                                FrameRenderer.drawBurst(graphics, 20 + fuseImageHeight / 2, 180 + fuseImageHeight / 2,
                                        fuseBurstSize >> 1, fuseBurstSize >> 2, 5, GameLoop.frameTick << 4,
                                        GameLoop.frameTick % 6 < 3 ? 16776960 : 16711680);
                                FrameRenderer.drawBurst(graphics, 20 + fuseImageHeight / 2, 180 + fuseImageHeight / 2,
                                        fuseBurstSize >> 2, fuseBurstSize >> 3, 5, GameLoop.frameTick << 4,
                                        GameLoop.frameTick % 6 < 3 ? 16711680 : 16776960);
                                graphics.setColor(16777215);
                                // fuseFrames 1 draws a white disc, and fuseFrames 2 or 4 flashes
                                // the whole screen white.
                                if (fuseFrames == 1) {
                                    graphics.fillRoundRect(20 - (fuseImageHeight >> 1), 180 - (fuseImageHeight >> 1),
                                            fuseImageHeight << 1, fuseImageHeight << 1, fuseImageHeight << 1,
                                            fuseImageHeight << 1);
                                }
                                if (fuseFrames == 2 || fuseFrames == 4) {
                                    graphics.fillRect(0, 0, 320, 240);
                                }
                            }
                            if (category == 5) {
                                drawPanelFrame(graphics, 128, 237 - FrameRenderer.fontHeights[0], 64,
                                        FrameRenderer.fontHeights[0]);
                                FrameRenderer.drawText(graphics, 0, correctCounts[currentSlot] + "/" + targetAnswerCount,
                                        160, 240 - (FrameRenderer.fontHeights[0] >> 1) - 3, 2, 3, -1);
                            }
                        }
                    } else {
                        int gaugeX = 40 + (FrameRenderer.fontHeights[0] >> 2);
                        short gaugeHeight = FrameRenderer.frameRects[52][4];
                        int markerX = (int) (gaugeX + 104 - 104 * elapsed / timeLimits[category] + 2L);
                        FrameRenderer.drawSprite(52, gaugeX, bottomY, 0, 0);
                        if (GameLoop.screenId == 13 && answerCorrect) {
                            // The overlay covers the share timeRefundLeft/timeRefundTotal of the span from
                            // gaugeX to the marker.
                            int bonusWidth = (int) ((markerX - gaugeX) * timeRefundLeft / timeRefundTotal);
                            FrameRenderer.directGraphics.setARGBColor(-1431655681);
                            graphics.fillRect(gaugeX, bottomY - (gaugeHeight >> 1), bonusWidth, gaugeHeight);
                        }
                        drawTimerRing(graphics, String.valueOf(answerPoints), 40, bottomY, 1653618, 4621287,
                                (int) (timeLimits[category] - elapsed), timeLimits[category]);
                        FrameRenderer.drawSprite(50, 40, bottomY, 0, 0);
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
                    // Screen 25 offers soft key 9 only once the reel list has slid in (slideOffset 0).
                    if (GameLoop.screenId == 25) {
                        if (ReelRenderer.slideOffset == 0) {
                            GameLoop.leftSoftKey = 9;
                        } else {
                            GameLoop.leftSoftKey = -1;
                        }
                        GameLoop.rightSoftKey = -1;
                    } else if (GameLoop.screenId != 13 && GameLoop.screenId != 29 && GameLoop.screenId != 26
                            && (GameLoop.screenId != 1 || answerCardOffsets[3] > -320)
                            && (GameLoop.screenId != 28 || transferPhase != 0)) {
                        if (GameLoop.screenId == 11) {
                            if (cardPicked[selectedAnswerCard] && (category == 7 || category == 13)) {
                                GameLoop.leftSoftKey = -1;
                            } else {
                                GameLoop.leftSoftKey = 9;
                            }
                            GameLoop.rightSoftKey = 13;
                        } else {
                            GameLoop.leftSoftKey = -1;
                            GameLoop.rightSoftKey = 13;
                        }
                    } else {
                        GameLoop.leftSoftKey = 9;
                        GameLoop.rightSoftKey = 13;
                    }
                }
            } else {
                drawBackground(graphics, 0, 13);
                FrameRenderer.drawText(graphics, 1, GameLoop.commonStrings[92], 160, 15, 0, 3, -1);
                graphics.setColor(3355443);
                graphics.fillRect(30, 60, 260, 120);
                drawFrameBorder(graphics, 30, 60, 260, 120, 10);
                if (GameLoop.screenId == 51) {
                    drawResultsPage(graphics, 50, 70 + FrameRenderer.fontHeights[0], 270, 170 - FrameRenderer.fontHeights[0], 1,
                            resultsPage, GameLoop.screenFrames);
                }
                FrameRenderer.drawSprite(44, 160, 50, 0, 0);
                FrameRenderer.drawSprite(45, 160, 190, 0, 0);
                GameLoop.leftSoftKey = 9;
                GameLoop.rightSoftKey = -1;
                if (GameLoop.screenId == 50) {
                    drawHost(hostX, 240, 0, 256,
                            GameLoop.screenFrames < labels[0].length() && !GameLoop.fadeOutActive);
                    if (hostX == 160) {
                        FrameRenderer.drawTextBlock(graphics, labelIds, labels, null, 160, 40, 240, 0, 2, 16, 3,
                                GameLoop.screenFrames, true, false);
                    }
                }
            }
        } else {
            drawBackground(graphics, 0, 16);
            // The host talks while the label text is still being revealed.
            drawHost(hostX, introHostY, 1, introHostScale, GameLoop.screenFrames < labels[0].length());
            FrameRenderer.drawTextBlock(graphics, labelIds, labels, null, 160, 40, 240, 0, 2, 16, 3, charProgress++,
                    true, false);
            if (onLastDialogPage) {
                GameLoop.leftSoftKey = 9;
                GameLoop.rightSoftKey = 13;
            } else {
                GameLoop.leftSoftKey = 12;
                GameLoop.rightSoftKey = 13;
            }
        }
        // The second soft key only shows when inGameMenuAllowed is set. Any overlay selected by overlayState
        // always gets soft key 9 alone.
        if (overlayState == 0) {
            GameLoop.drawSoftKeys(GameLoop.leftSoftKey, inGameMenuAllowed ? GameLoop.rightSoftKey : -1);
            return;
        }
        GameLoop.drawSoftKeys(9, -1);
    }
    public static int scrollY;
    public static int topScorerSlot;

    private static void drawTimerRing(Graphics graphics, String timerLabel, int x, int y, int bgColor, int progressColor, int current, int max) {
        int arcAngle = (360 * current) / max;
        graphics.setColor(arcAngle == 360 ? progressColor : bgColor);
        graphics.fillRoundRect(x - MenuScreen.timerRingRadius + 1, y - MenuScreen.timerRingRadius + 1, MenuScreen.timerRingDiameter - 2, MenuScreen.timerRingDiameter - 2, MenuScreen.timerRingDiameter - 2, MenuScreen.timerRingDiameter - 2);
        if (arcAngle > 0 && arcAngle < 360) {
            graphics.setColor(progressColor);
            graphics.fillArc(x - MenuScreen.timerRingRadius + 1, y - MenuScreen.timerRingRadius + 1, MenuScreen.timerRingDiameter - 2, MenuScreen.timerRingDiameter - 2, 90, arcAngle);
        }
        FrameRenderer.drawSprite(50, x, y, 0, 0);
        if (timerLabel != null) {
            FrameRenderer.drawText(graphics, 0, timerLabel, x, y, 1, 3, -1);
        }
    }
    
    private static void drawShimmerBox(Graphics graphics, int x, int y, int width, int height, int speed, int baseColor, int rayColor) {
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        int maxRadius = halfWidth + halfHeight;
        graphics.setClip(x, y, width, height);
        graphics.setColor(baseColor);
        graphics.fillRect(x, y, width, height);
        int shimmerPhase = GameLoop.frameTick % 64;
        int cx = x + halfWidth;
        int cy = y + halfHeight;
        int ringX = cx - (halfHeight * shimmerPhase / 64);
        int ringY = cy - (halfHeight * shimmerPhase / 64);
        int ringW = (halfHeight * shimmerPhase / 64) * 2;
        int ringH = (halfHeight * shimmerPhase / 64) * 2;
        graphics.setColor(FrameRenderer.blendColor(rayColor, baseColor, 255 * shimmerPhase / 64));
        graphics.drawRoundRect(ringX, ringY, ringW, ringH, ringW, ringH);
        // every 9th frame spawn one particle, rotating its direction through the four diagonals
        if (GameLoop.frameTick % 9 == 0) {
            for (int i = 0; i < MenuScreen.shimmerParticles.length; ++i) {
                if (MenuScreen.shimmerParticles[i][0] == 0) {
                    MenuScreen.shimmerParticles[i][0] = 1;
                    MenuScreen.shimmerParticles[i][1] = 0;
                    MenuScreen.shimmerParticles[i][3] = cx;
                    MenuScreen.shimmerParticles[i][4] = cy;
                    // nextInt() can be negative, so the remainder can be negative too. With
                    // halfWidth 160 the speed is 3 + (-1..1), so 2 to 4 pixels per frame, signed
                    // by shimmerSpawnDirectionX.
                    MenuScreen.shimmerParticles[i][5] = (halfWidth / 50 + GameCanvas.random.nextInt() % (1 + halfWidth / 100)) * MenuScreen.shimmerSpawnDirectionX;
                    MenuScreen.shimmerParticles[i][6] = (halfHeight / 50 + GameCanvas.random.nextInt() % (1 + halfHeight / 100)) * MenuScreen.shimmerSpawnDirectionY;
                    MenuScreen.shimmerParticles[i][2] = halfWidth / 10 + GameCanvas.random.nextInt() % (halfWidth / 20);
                    // Cycles (1,1) to (1,-1) to (-1,-1) to (-1,1) and back. shimmerSpawnDirectionX and shimmerSpawnDirectionY must
                    // already be 1 or -1. Any other pair matches no branch, so the direction never
                    // rotates, and a 0 also gives zero velocity.
                    if (MenuScreen.shimmerSpawnDirectionX == 1 && MenuScreen.shimmerSpawnDirectionY == 1) {
                        MenuScreen.shimmerSpawnDirectionY = -1;
                    }
                    else if (MenuScreen.shimmerSpawnDirectionX == 1 && MenuScreen.shimmerSpawnDirectionY == -1) {
                        MenuScreen.shimmerSpawnDirectionX = -1;
                    }
                    else if (MenuScreen.shimmerSpawnDirectionX == -1 && MenuScreen.shimmerSpawnDirectionY == -1) {
                        MenuScreen.shimmerSpawnDirectionY = 1;
                    }
                    else if (MenuScreen.shimmerSpawnDirectionX == -1 && MenuScreen.shimmerSpawnDirectionY == 1) {
                        MenuScreen.shimmerSpawnDirectionX = 1;
                    }
                    break;
                }
            }
        }
        for (int i = 0; i < MenuScreen.shimmerParticles.length; ++i) {
            if (MenuScreen.shimmerParticles[i][0] == 1) {
                MenuScreen.shimmerParticles[i][1]++;
                MenuScreen.shimmerParticles[i][3] += MenuScreen.shimmerParticles[i][5];
                MenuScreen.shimmerParticles[i][4] += MenuScreen.shimmerParticles[i][6];
                FrameRenderer.drawBurst(graphics, MenuScreen.shimmerParticles[i][3], MenuScreen.shimmerParticles[i][4], MenuScreen.shimmerParticles[i][2], MenuScreen.shimmerParticles[i][2] / 2, 5, MenuScreen.shimmerParticles[i][1] * 10, FrameRenderer.blendColor(rayColor, baseColor, 255 * (MenuScreen.shimmerParticles[i][1] / 2) / 50));
                if (MenuScreen.shimmerParticles[i][1] >= 50) {
                    MenuScreen.shimmerParticles[i][0] = 0;
                }
            }
        }
        // The first pass turns one way, and the second pass below turns the other way. With
        // frameTick 100 and speed 2 the offsets are 312 and 200. The sine table wraps at 512.
        // Index + 127 reads about a quarter turn ahead and serves as the cosine. Results are
        // shifted right by 16, so the table is fixed point. shimmerRayAngles entries must be non-negative
        // to keep the index in range.
        int phaseOffset = 512 - GameLoop.frameTick * speed % 512;
        for (int i = 0; i < MenuScreen.shimmerRayAngles.length; ++i) {
            FrameRenderer.fillTriangle(cx, cy, cx + (maxRadius * FrameRenderer.sineTable[(MenuScreen.shimmerRayAngles[i][0] + phaseOffset + 127) % 512] >> 16), cy + (maxRadius * FrameRenderer.sineTable[(MenuScreen.shimmerRayAngles[i][0] + phaseOffset) % 512] >> 16), cx + (maxRadius * FrameRenderer.sineTable[(MenuScreen.shimmerRayAngles[i][1] + phaseOffset + 127) % 512] >> 16), cy + (maxRadius * FrameRenderer.sineTable[(MenuScreen.shimmerRayAngles[i][1] + phaseOffset) % 512] >> 16), rayColor);
        }
        phaseOffset = GameLoop.frameTick * speed % 512;
        for (int i = 0; i < MenuScreen.shimmerRayAngles.length; ++i) {
            FrameRenderer.fillTriangle(cx, cy, cx + (maxRadius * FrameRenderer.sineTable[(MenuScreen.shimmerRayAngles[i][0] + phaseOffset + 127) % 512] >> 16), cy + (maxRadius * FrameRenderer.sineTable[(MenuScreen.shimmerRayAngles[i][0] + phaseOffset) % 512] >> 16), cx + (maxRadius * FrameRenderer.sineTable[(MenuScreen.shimmerRayAngles[i][1] + phaseOffset + 127) % 512] >> 16), cy + (maxRadius * FrameRenderer.sineTable[(MenuScreen.shimmerRayAngles[i][1] + phaseOffset) % 512] >> 16), rayColor);
        }
        graphics.setClip(0, 0, 320, 240);
    }
    
    public static void drawPanelFrame(Graphics graphics, int x, int y, int width, int height) {
        if (height == 62) {
            x -= 3;
            y -= 6;
            height += 10;
            width += 8;
        }
        graphics.setColor(3568599);
        graphics.fillRoundRect(x - 3, y - 3, width + 6, height + 6, 20, 20);
        graphics.setClip(x, y, width, height >> 1);
        graphics.setColor(794956);
        graphics.fillRoundRect(x, y, width, height, 20, 20);
        graphics.setClip(x, y + (height >> 1), width, height >> 1);
        graphics.setColor(333120);
        graphics.fillRoundRect(x, y, width, height, 20, 20);
        graphics.setClip(0, 0, 320, 240);
        graphics.fillRoundRect(x, y + (height >> 1) - 6, width, 12, width, 12);
    }
    
    private static void drawCardSlot(Graphics graphics, int drawX, int drawY, int slotIndex, boolean highlighted) {
        graphics.drawImage(MenuScreen.barImages[highlighted ? 1 : 0], drawX, drawY + 1, 0);
        graphics.setColor(ReelRenderer.highlightPalette[slotIndex][highlighted ? 0 : 1]);
        graphics.drawRect(drawX + 3, drawY + 4, MenuScreen.answerCardHeight - 7, MenuScreen.answerCardHeight - 9);
        graphics.drawRect(drawX + 4, drawY + 3, MenuScreen.answerCardHeight - 9, MenuScreen.answerCardHeight - 7);
        FrameRenderer.drawText(graphics, 1, String.valueOf(slotIndex + 1), drawX + (MenuScreen.answerCardHeight >> 1) + 1, drawY + (MenuScreen.answerCardHeight >> 1) + 1, 0, 3, -1);
        drawGradientBar(graphics, drawX, drawY, 198, 1, 1653618, 3568599, 0);
        drawGradientBar(graphics, drawX, drawY + MenuScreen.answerCardHeight - 1, 198, 1, 3568599, 1653618, 1);
    }
    
    private static void drawBackground(Graphics graphics, int xOffset, int layers) {
        if ((layers & 0x1) != 0x0) {
            int phase = GameLoop.frameTick % FrameRenderer.frameRects[41][3];
            FrameRenderer.drawSprite(41, phase, 0, 0, 0);
            FrameRenderer.drawSprite(41, phase - FrameRenderer.frameRects[41][3], 0, 0, 0);
            FrameRenderer.drawSprite(41, phase + FrameRenderer.frameRects[41][3], 0, 0, 0);
            graphics.setColor(264746);
            // Equals fillRect(0, h, 320, 240 - h) with h = frameRects[41][4], filling from the
            // strip's lower edge to the bottom.
            graphics.fillRect(0, 240 - (240 - FrameRenderer.frameRects[41][4]), 320, 240 - FrameRenderer.frameRects[41][4]);
        }
        if ((layers & 0x2) != 0x0) {
            drawShimmerBox(graphics, xOffset, 0, 320, 240, 2, mutedPaletteColors[MenuScreen.paletteIndex][0], mutedPaletteColors[MenuScreen.paletteIndex][1]);
        }
        if ((layers & 0x4) != 0x0) {
            final int bgW = 320 + FrameRenderer.frameRects[46][3];
            final int bgH = 180 + FrameRenderer.frameRects[46][4];
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 2; ++j) {
                    FrameRenderer.drawSprite(46, (bgW / 2 * i + 40 * (j % 2) + GameLoop.frameTick) % bgW, (bgH / 2 * j + GameLoop.frameTick) % bgH, 0, 0);
                }
            }
        }
        if ((layers & 0x8) != 0x0) {
            FrameRenderer.directGraphics.setARGBColor(1442840541);
            int beamOffsetA;
            if (GameLoop.frameTick * 2 % 120 < 60) {
                beamOffsetA = GameLoop.frameTick * 2 % 120;
            }
            else {
                beamOffsetA = 60 - GameLoop.frameTick * 2 % 60;
            }
            graphics.fillTriangle(80, -60, 80 + beamOffsetA, 120, 80 + beamOffsetA + 32, 120);
            int beamOffsetB;
            if (GameLoop.frameTick * 2 % 180 < 90) {
                beamOffsetB = GameLoop.frameTick * 2 % 180;
            }
            else {
                beamOffsetB = 90 - GameLoop.frameTick * 2 % 90;
            }
            graphics.fillTriangle(-40, -60, 40 + beamOffsetB, 180, 40 + beamOffsetB + 22, 180);
            graphics.fillTriangle(280, -60, 280 - beamOffsetB, 180, 280 - beamOffsetB + 22, 180);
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
            for (int i = 0; i < MenuScreen.dotCoords.length / 3; ++i) {
                graphics.setColor(MenuScreen.colorCombos[GameLoop.frameTick % MenuScreen.colorCombos.length][i]);
                graphics.fillRoundRect(xOffset + MenuScreen.dotCoords[i][0], MenuScreen.dotCoords[i][1], MenuScreen.dotCoords[i][2], MenuScreen.dotCoords[i][3], MenuScreen.dotCoords[i][2], MenuScreen.dotCoords[i][3]);
                graphics.fillRoundRect(xOffset + MenuScreen.dotCoords[i + 6][0], MenuScreen.dotCoords[i + 6][1], MenuScreen.dotCoords[i + 6][2], MenuScreen.dotCoords[i + 6][3], MenuScreen.dotCoords[i + 6][2], MenuScreen.dotCoords[i + 6][3]);
                graphics.fillRoundRect(xOffset + MenuScreen.dotCoords[i + 12][0], MenuScreen.dotCoords[i + 12][1], MenuScreen.dotCoords[i + 12][2], MenuScreen.dotCoords[i + 12][3], MenuScreen.dotCoords[i + 12][2], MenuScreen.dotCoords[i + 12][3]);
            }
        }
        if ((layers & 0x40) != 0x0) {
            if (MenuScreen.playMode == 0) {
                drawPlayer(graphics, 2, MenuScreen.topScorerSlot, xOffset + 160, MenuScreen.answerCardsTop + MenuScreen.answerCardHeight * 2, true);
            }
            else {
                for (int i = 0; i < MenuScreen.playerCount; ++i) {
                    // Spaces the players evenly. With three entries the centres are at 80, 160 and
                    // 240 plus xOffset.
                    drawPlayer(graphics, 0, i, xOffset + 320 / (MenuScreen.playerCount + 1) * (i + 1), MenuScreen.answerCardsTop + MenuScreen.answerCardHeight * 2, true);
                }
            }
        }
        if ((layers & 0x80) != 0x0) {
            final int selectedIdx = MenuScreen.showPreviousSlot ? MenuScreen.previousSlot : MenuScreen.currentSlot;
            if (MenuScreen.category != 4 && MenuScreen.category != 10) {
                final int badgeX = 259 + xOffset;
                if (MenuScreen.playMode == 2) {
                    drawPlayer(graphics, 0, selectedIdx, badgeX, MenuScreen.playerSlotCenterY, true);
                }
                else {
                    drawPlayer(graphics, 2, selectedIdx, badgeX, MenuScreen.answerCardsTop + MenuScreen.answerCardHeight * 2, true);
                }
            }
        }
    }
    
    private static void drawPlayer(Graphics graphics, int mode, int slotIndex, int centerX, int centerY, boolean showStats) {
        int statsX = 0;
        int statsY = 0;
        switch (mode) {
            case 0:
            case 1: {
                // This is the square frame's side length.
                int frameSize = MenuScreen.portraitSize;
                if (mode == 1) {
                    frameSize = ModeScreen.avatarSize;
                }
                graphics.setClip(centerX - (frameSize >> 1), centerY - (frameSize >> 1), frameSize, frameSize);
                for (int s = 0; s < 10; ++s) {
                    graphics.setColor(FrameRenderer.blendColor(3568599, 794956, 255 * s / 10));
                    graphics.fillRect(centerX - (frameSize >> 1), centerY - (frameSize >> 1) + frameSize * s / 10, frameSize, frameSize / 10 + 1);
                }
                if (mode == 0) {
                    // Each avatar owns six consecutive sprite ids from 116 + avatarIds * 6. The
                    // additions below stay within +0 to +5.
                    MenuScreen.portraitSpriteIds[slotIndex] = 116 + MenuScreen.avatarIds[slotIndex] * 6;
                    if (GameLoop.screenId == 13) {
                        if (MenuScreen.answerCorrect) {
                            MenuScreen.portraitSpriteIds[slotIndex] += ((GameLoop.screenFrames < 5) ? 2 : 3);
                        }
                        else {
                            MenuScreen.portraitSpriteIds[slotIndex] += ((GameLoop.screenFrames < 5) ? 4 : 5);
                        }
                    }
                    else if (GameLoop.screenId == 29) {
                        MenuScreen.portraitSpriteIds[slotIndex] += (MenuScreen.answerCorrect ? 3 : 5);
                    }
                    else if (GameLoop.frameTick % 100 < 20) {
                        MenuScreen.portraitSpriteIds[slotIndex]++;
                    }
                    if (MenuScreen.playMode == 2 && GameLoop.screenId == 31 && MenuScreen.resultPhase > 2) {
                        if (MenuScreen.partyPlacements[slotIndex] == 2) {
                            MenuScreen.portraitSpriteIds[slotIndex] = 116 + MenuScreen.avatarIds[slotIndex] * 6 + ((MenuScreen.resultTimer < 5) ? 2 : 3);
                        }
                        else {
                            MenuScreen.portraitSpriteIds[slotIndex] = 116 + MenuScreen.avatarIds[slotIndex] * 6 + ((MenuScreen.resultTimer < 5) ? 4 : 5);
                        }
                    }
                    FrameRenderer.drawSprite(MenuScreen.portraitSpriteIds[slotIndex], centerX - (frameSize >> 1), centerY - (frameSize >> 1), 0, 0);
                }
                else {
                    FrameRenderer.drawSprite(21 + MenuScreen.avatarIds[slotIndex], centerX, centerY, 0, 0);
                }
                graphics.setColor(3568599);
                graphics.drawRect(centerX - (frameSize >> 1), centerY - (frameSize >> 1), frameSize - 1, frameSize - 1);
                graphics.setClip(0, 0, 320, 240);
                statsX = centerX;
                statsY = centerY + MenuScreen.statsBoxOffsetY;
                break;
            }
            case 2: {
                // Each avatar owns seven consecutive ids from 74 + avatarIds * 7. The base, +3, +4 and
                // +6 are overlays, and the additions below pick +1 or +2.
                MenuScreen.portraitSpriteIds[slotIndex] = 74 + MenuScreen.avatarIds[slotIndex] * 7;
                FrameRenderer.drawSprite(MenuScreen.portraitSpriteIds[slotIndex] + 3, centerX, 240, 0, 0);
                if (MenuScreen.avatarIds[slotIndex] == 3) {
                    FrameRenderer.drawSprite(MenuScreen.portraitSpriteIds[slotIndex] + 6, centerX, 240, 0, 0);
                }
                if (GameLoop.screenId == 13 || GameLoop.screenId == 29) {
                    MenuScreen.portraitSpriteIds[slotIndex] += ((MenuScreen.answerCorrect ? 1 : 2));
                }
                if (MenuScreen.playMode == 0 && GameLoop.screenId == 31 && MenuScreen.resultPhase > 2) {
                    MenuScreen.portraitSpriteIds[slotIndex] += ((MenuScreen.resultMedal > -1) ? 1 : 2);
                }
                // start a cross-fade when the sprite changes
                if (MenuScreen.portraitSpriteIds[slotIndex] != MenuScreen.previousPortraitSpriteIds[slotIndex] && MenuScreen.portraitFadeAlphas[slotIndex] == 255) {
                    // The cross-fade starts at 3 because 3 + 4 * 63 = 255 exactly, giving 3, 66,
                    // 129, 192, 255 over four frames. Any other start or step skips 255, so the
                    // fade never ends and previousPortraitSpriteIds is never updated.
                    MenuScreen.portraitFadeAlphas[slotIndex] = 3;
                }
                if (MenuScreen.portraitFadeAlphas[slotIndex] < 255) {
                    MenuScreen.portraitFadeAlphas[slotIndex] += 63;
                    if (MenuScreen.portraitFadeAlphas[slotIndex] == 255) {
                        MenuScreen.previousPortraitSpriteIds[slotIndex] = MenuScreen.portraitSpriteIds[slotIndex];
                    }
                }
                if (MenuScreen.portraitFadeAlphas[slotIndex] == 255) {
                    FrameRenderer.drawSprite(MenuScreen.portraitSpriteIds[slotIndex], centerX, 240, 0, 0);
                    if (MenuScreen.portraitSpriteIds[slotIndex] != 97 && GameLoop.frameTick % 60 < 15) {
                        FrameRenderer.drawSprite(MenuScreen.portraitSpriteIds[slotIndex] + 4, centerX, 240, 0, 0);
                    }
                }
                else {
                    FrameRenderer.drawSpriteScaled(MenuScreen.portraitSpriteIds[slotIndex], centerX + 1, 241, 256, 256, MenuScreen.portraitFadeAlphas[slotIndex], 0);
                    FrameRenderer.drawSpriteScaled(MenuScreen.previousPortraitSpriteIds[slotIndex], centerX + 1, 241, 256, 256, 318 - MenuScreen.portraitFadeAlphas[slotIndex], 0);
                }
                FrameRenderer.drawSprite(47, centerX, 240, 0, 0);
                statsX = centerX;
                statsY = 240 - FrameRenderer.frameRects[47][6] + FrameRenderer.fontDescents[0] * 3;
                break;
            }
        }
        if (showStats) {
            boolean drawFrame = false;
            if (MenuScreen.playMode == 2 || MenuScreen.category == 4) {
                drawFrame = true;
            }
            if ((MenuScreen.category == 1 || MenuScreen.category == 5) && GameLoop.screenId != 31) {
                // + binds tighter than >>, so this halves nameCellY + cellHeight as a sum.
                statsY = 210 - (MenuScreen.statsBoxHeight >> 1) - (MenuScreen.nameCellY + MenuScreen.cellHeight >> 1);
            }
            if (drawFrame) {
                drawGradientBar(graphics, centerX - (MenuScreen.statsBoxWidth >> 1), statsY + (MenuScreen.statsBoxHeight >> 1), MenuScreen.statsBoxWidth, 4, 794956, 3568599, 1);
            }
            drawScoreBox(graphics, slotIndex, statsX, statsY, drawFrame);
        }
    }
    
    private static void drawScoreBox(Graphics graphics, int slotIndex, int centerX, int centerY, boolean drawFrame) {
        final int y = centerY - (MenuScreen.statsBoxHeight >> 1);
        if (drawFrame) {
            graphics.drawImage(MenuScreen.statsBoxImage, centerX - (MenuScreen.statsBoxWidth >> 1) + 4, y, 0);
        }
        graphics.setColor(794956);
        graphics.fillRect(centerX + MenuScreen.cellInsetX, y + MenuScreen.scoreCellY + MenuScreen.scoreBumpOffsets[slotIndex], MenuScreen.cellWidth, MenuScreen.cellHeight);
        graphics.fillRect(centerX + MenuScreen.cellInsetX, y + MenuScreen.nameCellY + MenuScreen.scoreBumpOffsets[slotIndex], MenuScreen.cellWidth, MenuScreen.cellHeight);
        graphics.setColor(16777215);
        graphics.drawRect(centerX + MenuScreen.cellInsetX - 1, y + MenuScreen.scoreCellY + 1 + MenuScreen.scoreBumpOffsets[slotIndex], MenuScreen.cellWidth + 1, MenuScreen.cellHeight - 2);
        graphics.drawRect(centerX + MenuScreen.cellInsetX, y + MenuScreen.scoreCellY + MenuScreen.scoreBumpOffsets[slotIndex], MenuScreen.cellWidth - 1, MenuScreen.cellHeight);
        graphics.drawRect(centerX + MenuScreen.cellInsetX - 1, y + MenuScreen.nameCellY + 1 + MenuScreen.scoreBumpOffsets[slotIndex], MenuScreen.cellWidth + 1, MenuScreen.cellHeight - 2);
        graphics.drawRect(centerX + MenuScreen.cellInsetX, y + MenuScreen.nameCellY + MenuScreen.scoreBumpOffsets[slotIndex], MenuScreen.cellWidth - 1, MenuScreen.cellHeight);
        FrameRenderer.drawText(graphics, 0, (MenuScreen.playMode == 2) ? String.valueOf(MenuScreen.totalScores[slotIndex]) : String.valueOf(MenuScreen.playerLevelScores[slotIndex]), centerX + 1, y + MenuScreen.scoreCellY + (MenuScreen.cellHeight >> 1) + 1 + MenuScreen.scoreBumpOffsets[slotIndex], 1, 3, -1);
        FrameRenderer.drawText(graphics, 0, MenuScreen.names[slotIndex], centerX + 1, y + MenuScreen.nameCellY + (MenuScreen.cellHeight >> 1) + 1 + MenuScreen.scoreBumpOffsets[slotIndex], 1, 3, -1);
        if (GameLoop.screenId == 13) {
            int animAlpha = 255;
            int scale = 256;
            final long shownMs;
            if ((shownMs = System.currentTimeMillis() - MenuScreen.screenStartTime + MenuScreen.elapsedOffset) > 2000L) {
                animAlpha = (int)(255L - animAlpha * (shownMs - 2000L) / 2000L);
            }
            if (GameLoop.screenFrames < 6) {
                scale = 255 + (6 - GameLoop.screenFrames) * 50;
            }
            FrameRenderer.drawSpriteScaled(MenuScreen.answerCorrect ? 53 : 54, centerX + (MenuScreen.portraitSize >> 1), y + FrameRenderer.fontDescents[0], scale, scale, animAlpha, 0);
        }
        if (MenuScreen.scoreChangePending[slotIndex]) {
            final int flash = (GameLoop.frameTick % 4 < 2) ? 0 : 512;
            final int rowStep = MenuScreen.nameCellY - MenuScreen.scoreCellY + 1;
            int bonusBoxY = y + MenuScreen.scoreCellY - rowStep + 2;
            if (MenuScreen.scoreChangeTicks[slotIndex] > 18) {
                bonusBoxY += rowStep * (MenuScreen.scoreChangeTicks[slotIndex] - 18) / 2;
            }
            graphics.setColor(794956);
            graphics.fillRect(centerX + MenuScreen.cellInsetX, bonusBoxY, MenuScreen.cellWidth, MenuScreen.cellHeight);
            graphics.setColor(16777215);
            graphics.drawRect(centerX + MenuScreen.cellInsetX - 1, bonusBoxY + 1, MenuScreen.cellWidth + 1, MenuScreen.cellHeight - 2);
            graphics.drawRect(centerX + MenuScreen.cellInsetX, bonusBoxY, MenuScreen.cellWidth - 1, MenuScreen.cellHeight);
            FrameRenderer.drawText(graphics, 0, new StringBuffer().append((MenuScreen.scoreChangeAmounts[slotIndex] > 0) ? "+" : "").append(MenuScreen.scoreChangeAmounts[slotIndex]).toString(), centerX, bonusBoxY + (MenuScreen.cellHeight >> 1) + 1, 1, 0x3 | flash, -1);
        }
    }
    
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
    public static final byte[][] NO_YES_OPTIONS;

    /**
     * saveContinue keeps a snapshot of the finished run for modes 0 and 2. updateRecords merges scores
     * into the per-level top-three table, medals, best records and achievements.
     */
    private static void recordResults(boolean saveContinue, boolean updateRecords) {
        if (saveContinue) {
            if (playMode == 0) {
                ModeScreen.careerInProgress = true;
                savedCareerCursor = cursor;
                savedCareerHighestUnlockedColumn = highestUnlockedColumn;
                savedCareerUnusedValue = 1;
                if (cursor > LAYOUTS.length - 1) {
                    ModeScreen.careerInProgress = false;
                }
                savedCareerTotalScore = totalScores[0];
                savedCareerAvatarId = avatarIds[0];
                savedCareerName = names[0];

                levelJustUnlocked = false;
                // This compares the score without scoreChangeAmounts, while the medals below use the
                // total. Setting levelUnlocked here keeps levelJustUnlocked from firing again for this
                // level.
                if (playerLevelScores[currentSlot] >= medalThresholds[category][0] && !ModeScreen.levelUnlocked[category]) {
                    levelJustUnlocked = true;
                    ModeScreen.levelUnlocked[category] = true;
                }
            } else if (playMode == 2) {
                ModeScreen.partyInProgress = true;
                if (cursor > LAYOUTS[playMode][0].length - 1) {
                    ModeScreen.partyInProgress = false;
                }
                savedPartyCursor = cursor;
                savedPartyUnusedValue = 0;
                savedPartyPlayerCount = playerCount;

                // Always copies four entries whatever playerCount is, so these arrays need at least
                // four elements.
                for (int i = 0; i < 4; i++) {
                    savedPartyTotalScores[i] = totalScores[i];
                    savedPartyAvatarIds[i] = avatarIds[i];
                    savedPartyNames[i] = names[i];
                }
            }
        }

        if (updateRecords) {
            // insert each player's total into the level's top-three table
            for (int i = 0; i < playerCount; i++) {
                insertRank = 3;
                for (int j = 0; j < 3; j++) {
                    if (playerLevelScores[i] + scoreChangeAmounts[i] >= ModeScreen.highScores[category][insertRank - 1]) {
                        insertRank--;
                    } else {
                        break;
                    }
                }
                if (insertRank < 3) {
                    for (int j = 2; j > insertRank; j--) {
                        ModeScreen.highScores[category][j] = ModeScreen.highScores[category][j - 1];
                        ModeScreen.highScoreAvatars[category][j] = ModeScreen.highScoreAvatars[category][j - 1];
                        ModeScreen.highScoreNames[category][j] = ModeScreen.highScoreNames[category][j - 1];
                    }
                    ModeScreen.highScores[category][insertRank] = playerLevelScores[i] + scoreChangeAmounts[i];
                    ModeScreen.highScoreAvatars[category][insertRank] = avatarIds[i];
                    ModeScreen.highScoreNames[category][insertRank] = new String(names[i]);
                }
            }

            if (playMode == 0) {
                // Thresholds rise, so each later pass overwrites the earlier one and the last
                // threshold reached wins. A stored medal is only raised, never lowered, so a
                // total below it or below the first threshold leaves it as it was.
                for (int c = 0; c < 3; c++) {
                    if (playerLevelScores[currentSlot] + scoreChangeAmounts[currentSlot] >= medalThresholds[category][c]
                            && careerMedals[mapColumn][cursor] < 1 + c) {
                        careerMedals[mapColumn][cursor] = (byte) (1 + c);
                    }
                }
            }

            if (playMode == 2) {
                for (int i = 0; i < playerCount; i++) {
                    if (totalScores[i] > awardBestTotal) {
                        awardBestTotal = totalScores[i];
                        awardBestTotalSlot = (byte) i;
                    }
                    if (correctCounts[i] > awardMostCorrect) {
                        awardMostCorrect = correctCounts[i];
                        awardMostCorrectSlot = (byte) i;
                    }
                    if (fastestAnswerTimes[i] < awardFastestTime) {
                        awardFastestTime = fastestAnswerTimes[i];
                        awardFastestSlot = (byte) i;
                    }
                    if (longestCorrectStreaks[i] > awardBestStreak) {
                        awardBestStreak = longestCorrectStreaks[i];
                        awardBestStreakSlot = (byte) i;
                    }
                }
            }
            // achievements: each is awarded once and credited to the top scorer
            if (!ModeScreen.achievementUnlocked[0] && !ModeScreen.newAchievements[0] && longestCorrectStreaks[topScorerSlot] >= 10) {
                ModeScreen.newAchievements[0] = true;
                ModeScreen.achievementUnlocked[0] = true;
                ModeScreen.achievementEarners[0] = new String(names[topScorerSlot]);
                ModeScreen.newAchievementCount++;
            }
            if (!ModeScreen.achievementUnlocked[1] && !ModeScreen.newAchievements[1] && longestCorrectStreaks[topScorerSlot] >= 20) {
                ModeScreen.newAchievements[1] = true;
                ModeScreen.achievementUnlocked[1] = true;
                ModeScreen.achievementEarners[1] = new String(names[topScorerSlot]);
                ModeScreen.newAchievementCount++;
            }
            if (!ModeScreen.achievementUnlocked[2] && !ModeScreen.newAchievements[2] && fastestAnswerTimes[topScorerSlot] > 0
                    && fastestAnswerTimes[topScorerSlot] <= 1000) {
                ModeScreen.newAchievements[2] = true;
                ModeScreen.achievementUnlocked[2] = true;
                ModeScreen.achievementEarners[2] = new String(names[topScorerSlot]);
                ModeScreen.newAchievementCount++;
            }
            if (!ModeScreen.achievementUnlocked[3] && !ModeScreen.newAchievements[3] && fastestAnswerTimes[topScorerSlot] > 0
                    && fastestAnswerTimes[topScorerSlot] <= 500) {
                ModeScreen.newAchievements[3] = true;
                ModeScreen.achievementUnlocked[3] = true;
                ModeScreen.achievementEarners[3] = new String(names[topScorerSlot]);
                ModeScreen.newAchievementCount++;
            }
            if (!ModeScreen.achievementUnlocked[4] && !ModeScreen.newAchievements[4]
                    && playerLevelScores[topScorerSlot] + scoreChangeAmounts[topScorerSlot] >= 5000) {
                ModeScreen.newAchievements[4] = true;
                ModeScreen.achievementUnlocked[4] = true;
                ModeScreen.achievementEarners[4] = new String(names[topScorerSlot]);
                ModeScreen.newAchievementCount++;
            }
            if (!ModeScreen.achievementUnlocked[5] && !ModeScreen.newAchievements[5]
                    && playerLevelScores[topScorerSlot] + scoreChangeAmounts[topScorerSlot] >= 10000) {
                ModeScreen.newAchievements[5] = true;
                ModeScreen.achievementUnlocked[5] = true;
                ModeScreen.achievementEarners[5] = new String(names[topScorerSlot]);
                ModeScreen.newAchievementCount++;
            }
            if (!ModeScreen.achievementUnlocked[6] && !ModeScreen.newAchievements[6] && (category == 10 || category == 4)
                    && wrongCounts[topScorerSlot] == 0) {
                ModeScreen.newAchievements[6] = true;
                ModeScreen.achievementUnlocked[6] = true;
                ModeScreen.achievementEarners[6] = new String(names[topScorerSlot]);
                ModeScreen.newAchievementCount++;
            }
            if (!ModeScreen.achievementUnlocked[7] && !ModeScreen.newAchievements[7] && (category == 7 || category == 13)
                    && wrongCounts[topScorerSlot] == 0) {
                ModeScreen.newAchievements[7] = true;
                ModeScreen.achievementUnlocked[7] = true;
                ModeScreen.achievementEarners[7] = new String(names[topScorerSlot]);
                ModeScreen.newAchievementCount++;
            }
            // every level has a medal
            if (!ModeScreen.achievementUnlocked[8] && !ModeScreen.newAchievements[8]) {
                boolean allWon = true;
                for (int c = 0; c < careerMedals.length; c++) {
                    for (int d = 0; d < careerMedals[c].length; d++) {
                        if (careerMedals[c][d] == 0) {
                            allWon = false;
                            break;
                        }
                    }
                }
                if (allWon) {
                    ModeScreen.newAchievements[8] = true;
                    ModeScreen.achievementUnlocked[8] = true;
                    ModeScreen.achievementEarners[8] = new String(names[topScorerSlot]);
                    ModeScreen.newAchievementCount++;
                }
            }
            // every level has the top medal
            if (!ModeScreen.achievementUnlocked[9] && !ModeScreen.newAchievements[9]) {
                boolean allGold = true;
                for (int c = 0; c < careerMedals.length; c++) {
                    for (int d = 0; d < careerMedals[c].length; d++) {
                        if (careerMedals[c][d] < 3) {
                            allGold = false;
                            break;
                        }
                    }
                }
                if (allGold) {
                    ModeScreen.newAchievements[9] = true;
                    ModeScreen.achievementUnlocked[9] = true;
                    ModeScreen.achievementEarners[9] = new String(names[topScorerSlot]);
                    ModeScreen.newAchievementCount++;
                }
            }
        }

    }

    /**
     * Draws base frame 172 and then overlays it; later frames cover earlier ones, so the order
     * matters. A scale of 256 takes the unscaled path, and any other value scales
     * every part, except in drawMode 2, which always draws unscaled. Blinking parts and the
     * pattern swap appear only when unscaled.
     */
    private static void drawHost(int screenX, int screenY, int drawMode, int scale, boolean talking) {
        boolean hasScale = scale != 256;

        if (hasScale) {
            FrameRenderer.drawSpriteScaled(172, screenX, screenY, scale, scale, 256, 0);
        } else {
            FrameRenderer.drawSprite(172, screenX, screenY, 0, 0);
        }

        if (drawMode == 0) {
            if (hasScale) {
                FrameRenderer.drawSpriteScaled(173, screenX, screenY, scale, scale, 256, 0);
                FrameRenderer.drawSpriteScaled(176, screenX, screenY, scale, scale, 256, 0);
                FrameRenderer.drawSpriteScaled(174, screenX, screenY, scale, scale, 256, 0);
            } else {
                // Same as talking && hostTalkPattern[...] != 0. The pattern is read only when talking is set,
                // and it must then be non-empty.
                if (talking && (!talking || hostTalkPattern[GameLoop.frameTick % hostTalkPattern.length] != 0)) {
                    FrameRenderer.drawSprite(173, screenX, screenY, 0, 0);
                    FrameRenderer.drawSprite(175, screenX, screenY, 0, 0);
                } else {
                    FrameRenderer.drawSprite(173, screenX, screenY, 0, 0);
                    FrameRenderer.drawSprite(176, screenX, screenY, 0, 0);
                }
                FrameRenderer.drawSprite(174, screenX, screenY, 0, 0);
                if (GameLoop.frameTick % 60 < 5) {
                    FrameRenderer.drawSprite(177, screenX, screenY, 0, 0);
                }
            }
        } else if (drawMode == 2) {
            FrameRenderer.drawSprite(173, screenX, screenY, 0, 0);
            if (talking && (!talking || hostTalkPattern[GameLoop.frameTick % hostTalkPattern.length] != 0)) {
                FrameRenderer.drawSprite(179, screenX, screenY, 0, 0);
            } else {
                FrameRenderer.drawSprite(176, screenX, screenY, 0, 0);
            }
            FrameRenderer.drawSprite(181, screenX, screenY, 0, 0);
            if (GameLoop.frameTick % 60 < 5) {
                FrameRenderer.drawSprite(177, screenX, screenY, 0, 0);
            }
        } else if (drawMode == 1) {
            if (hasScale) {
                FrameRenderer.drawSpriteScaled(173, screenX, screenY, scale, scale, 256, 0);
                FrameRenderer.drawSpriteScaled(178, screenX, screenY, scale, scale, 256, 0);
                FrameRenderer.drawSpriteScaled(176, screenX, screenY, scale, scale, 256, 0);
            } else {
                FrameRenderer.drawSprite(173, screenX, screenY, 0, 0);
                FrameRenderer.drawSprite(178, screenX, screenY, 0, 0);
                if (talking && (!talking || hostTalkPattern[GameLoop.frameTick % hostTalkPattern.length] != 0)) {
                    FrameRenderer.drawSprite(176, screenX, screenY, 0, 0);
                } else {
                    FrameRenderer.drawSprite(179, screenX, screenY, 0, 0);
                }
                if (GameLoop.frameTick % 60 < 6 || (GameLoop.frameTick % 60 > 12 && GameLoop.frameTick % 60 < 18)) {
                    FrameRenderer.drawSprite(180, screenX, screenY, 0, 0);
                }
            }
        }
    }

    private static void drawResultsPage(Graphics g, int leftX, int top1stRowY, int rightX, int maxY, int pageSet,
            int page, int revealTicks) {
        int areaHeight = maxY - top1stRowY;
        int itemY = top1stRowY;

        if (pageSet != 1) {
            FrameRenderer.drawText(g, 0,
                    GameLoop.commonStrings[categoryNameIds[category][0]] + " "
                            + GameLoop.commonStrings[categoryNameIds[category][1]],
                    160, top1stRowY, 2, 0x03, -1);
        }

        if (pageLayout[pageSet][page].length > 1) {
            if (pageSet != 1) {
                // With a title, rows start one step below it and the step is areaHeight / (rows + 1), so
                // they sit between the title and maxY. With areaHeight 200 and 4 rows they fall at +40
                // to +160.
                itemY += areaHeight / (pageLayout[pageSet][page].length + 1);
            }

            // Rows stop at revealTicks even when the layout lists more.
            for (int i = 0; i < pageLayout[pageSet][page].length && revealTicks > i; i++) {
                switch (pageLayout[pageSet][page][i]) {
                    case 1:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[115], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawText(g, 0, playerLevelScores[topScorerSlot] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 2:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[116], leftX, itemY, 1, 0x06, -1);
                        if (resultMedal == -1) {
                            FrameRenderer.drawText(g, 0, "-", rightX, itemY, 1, 0x0A, -1);
                        } else {
                            FrameRenderer.drawSprite(169 + resultMedal, rightX, itemY, 0, 0);
                        }
                        break;
                    case 3:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[117], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawText(g, 0, playerLevelScores[topScorerSlot] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 4:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[118], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawText(g, 0, correctCounts[topScorerSlot] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 5:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[119], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawText(g, 0, wrongCounts[topScorerSlot] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 6:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[120], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawText(g, 0, longestCorrectStreaks[topScorerSlot] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 7:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[121], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawText(g, 0, longestWrongStreaks[topScorerSlot] + "", rightX, itemY, 1, 0x0A, -1);
                        break;
                    case 8:
                        int flash = (GameLoop.frameTick % 10 < 5) ? 0 : 512;
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[12], leftX, itemY, 1, 0x24 | flash, -1);
                        FrameRenderer.drawText(g, 0, names[awardBestTotalSlot] + " (" + awardBestTotal + ")", rightX, itemY,
                                1, 0x18 | flash, -1);
                        break;
                    case 9:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[13], leftX, itemY, 1, 0x06, -1);
                        String timeStr = awardFastestTime + GameLoop.commonStrings[10];
                        if (awardFastestTime > 999) {
                            timeStr = (awardFastestTime / 1000L) + "'" + ((awardFastestTime % 1000L) / 100L)
                                    + GameLoop.commonStrings[11];
                        }
                        if (awardFastestTime > 9999) {
                            timeStr = (awardFastestTime / 1000L) + GameLoop.commonStrings[11];
                        }
                        FrameRenderer.drawText(g, 0, names[awardFastestSlot] + " (" + timeStr + ")", rightX,
                                itemY, 1, 0x0A, -1);
                        break;
                    case 10:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[14], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawText(g, 0, names[awardBestStreakSlot] + " (" + awardBestStreak + ")", rightX, itemY,
                                1, 0x0A, -1);
                        break;
                    case 11:
                        FrameRenderer.drawText(g, 0, GameLoop.commonStrings[15], leftX, itemY, 1, 0x06, -1);
                        FrameRenderer.drawText(g, 0, names[awardMostCorrectSlot] + " (" + awardMostCorrect + ")", rightX, itemY,
                                1, 0x0A, -1);
                        break;
                    default:
                        break;
                }
                if (pageSet != 1) {
                    itemY += areaHeight / (pageLayout[pageSet][page].length + 1);
                } else {
                    // Without a title, the step is areaHeight / (rows - 1) so the last row reaches maxY.
                    // With 3 rows and areaHeight 200 they fall at +0, +100 and +200. This branch has
                    // more than one row, so the divisor is never zero.
                    itemY += areaHeight / (pageLayout[pageSet][page].length - 1);
                }
            }

        } else if (pageLayout[pageSet][page][0] == 32) {
            // 32 marks the level's top-three table
            if (pageSet != 1) {
                // With a title, the three rows start a quarter down and are areaHeight/4 apart. Without
                // one, they start at the top and are areaHeight/2 apart.
                itemY += areaHeight / 4;
            }
            for (int i = 0; i < 3; i++) {
                FrameRenderer.drawText(g, 0, (i + 1) + ". " + ModeScreen.highScoreNames[category][i], leftX, itemY,
                        2, 0x06, -1);
                FrameRenderer.drawText(g, 0, ModeScreen.highScores[category][i] + "", rightX, itemY,
                        2, 0x0A, -1);
                if (pageSet != 1) {
                    itemY += areaHeight / 4;
                } else {
                    itemY += areaHeight / 2;
                }
            }
        }

        // Shown only when revealTicks exceeds this page's rows and the mode has more than one page.
        // The counter uses resultsPage, not the page parameter.
        if (revealTicks > pageLayout[pageSet][page].length && pageLayout[pageSet].length > 1) {
            String pageCounter = (resultsPage + 1) + "/" + pageLayout[pageSet].length;
            FrameRenderer.drawText(g, 1, pageCounter, 160, maxY, 2, 0x03, -1);
            if (GameLoop.frameTick % 20 < 10) {
                int arrowOffset = FrameRenderer.textWidth(1, pageCounter, 2);
                arrowLeftX = 160 - arrowOffset;
                arrowLeftY = maxY;
                arrowRightX = 160 + arrowOffset;
                arrowRightY = maxY;
                FrameRenderer.drawSprite(16, 160 - arrowOffset, maxY, 0, 0);  // <
                FrameRenderer.drawSprite(17, 160 + arrowOffset, maxY, 0, 0);  // >
            }
        }
    }

    private static void drawFrameBorder(Graphics g, int contentX, int contentY, int width, int height,
            int borderSize) {
        g.setColor(0x888888);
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
        NO_YES_OPTIONS = new byte[][] { { 8 }, { 7 } };
        // Row lengths 3, 1, 2, 1, 2 match the rows of LAYOUTS[0], so
        // careerMedals[mapColumn][cursor] has one slot per entry of that grid.
        careerMedals = new byte[][] { { 0, 0, 0 }, { 0 }, { 0, 0 }, { 0 }, { 0, 0 } };
    }

    private static void loadScreenMusic() {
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
                // overlayState is nonzero.
                if (overlayState != 0) {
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
     * Fills trailSegments[k] with the records of entry questionNumbers[k] from picsFileName, in
     * shuffled row order. trailSegments must already have room for questionNumbers.length rows. Any
     * exception ends loading quietly: later entries are left as they were and the current one may be
     * partly filled.
     */
    private static void loadTrailSegments(short[] questionNumbers) {
        InputStream inputStream = null;
        try {
            int unplaced = 0;
            for (int k = 0; k < questionNumbers.length; k++) {
                // The stream is reopened for every entry so each lookup starts at offset 0, which
                // lets questionNumbers list entries in any order.
                inputStream = Buzz.instance.getClass().getResourceAsStream(picsFileName);
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                short question = questionNumbers[k];
                int recordOffset = 0;
                for (int earlier = 0; earlier < question; earlier++) {
                    recordOffset += dataInputStream.readByte() * 4;
                }

                byte count = dataInputStream.readByte();
                // The header holds 100 one-byte record counts, and the 4-byte records follow in
                // header order. After reading question counts plus this one, skipping
                // 100 - question - 1 + recordOffset lands on that entry's records. For example,
                // question 2 with counts 3 and 5 gives recordOffset 32, and a skip of 129 from
                // offset 3 reaches offset 132 = 100 + 32.
                dataInputStream.skipBytes(100 - question - 1 + recordOffset);
                trailSegments[k] = new byte[count][4];
                // place the records in shuffled order
                boolean[] placed = new boolean[count];
                unplaced = count;
                for (int recordIndex = 0; recordIndex < count; recordIndex++) {
                    int row;
                    for (row = GameCanvas.randomModulo(unplaced); placed[row] == true; row = (row + 1) % count) {
                    }
                    placed[row] = true;
                    for (int coord = 0; coord < 4; coord++) {
                        trailSegments[k][row][coord] = dataInputStream.readByte();
                    }
                    unplaced--;
                }
                inputStream.close();
            }
            return;
        } catch (Exception e) {
            try {
                inputStream.close();
            } catch (Exception e2) {
            }
            return;
        }
    }
}
