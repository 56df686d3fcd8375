import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

	public static boolean needRedraw;

	public static final byte[][] menuOptions = { { 22 }, { 11, 10 }, { 15, 16 }, { 21 } };

	public static final byte[][] KIND_LIMITS = { { 8 }, { 7 } };

	public static final byte[][] actionKeyCodes = { { 45 }, { 46 }, { 47 } };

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
	 * Rows 1 and 2 together list every index from 0 to 15 exactly once. That is the same range
	 * covered by the sixteen-entry tables such as enabledFlags, itemIconPairs, COUNTS, timeLimits
	 * and levelScores, so adding an index means extending each of them.
	 */
	public static final byte[][][] LAYOUTS = {

	{ { 1, 2, 4 }, { 0 }, { 3, 5 }, { 0 }, { 6, 7 } }, { { 0, 1, 2, 3, 4, 5, 6, 7 } },

	{ { 8, 9, 13, 11, 10, 12, 14, 15 } }
	};

	/**
	 * Row lengths 3, 1, 2, 1, 2 match those of LAYOUTS[0] and tileGroups.
	 */
	public static byte[][] bonusCounts = {

	{ 0, 0, 0 }, { 0 }, { 0, 0 }, { 0 }, { 0, 0 }

	};

	public static int counter;

	public static int killCount;

	public static int comboCount;

	public static int drawY;

	public static int rowY;

	public static int bonusIndex;

	public static int[] enemyHealth = new int[4];

	public static final byte[][] enabledFlags =

	{

			{ 1 }, { 1 }, { 1 }, { 0 },

			{ 1 }, { 1 }, { 1 }, { 1 },

			{ 1 }, { 0 }, { 1 }, { 0 },

			{ 1 }, { 1 }, { 1 }, { 0 }

	};

	public static final byte[][] itemIconPairs = {

			{ 28, 29 }, { 30, 31 }, { 32, 33 }, { 34, 35 },

			{ 36, 37 }, { 38, 39 }, { 40, 41 }, { 42, 43 },

			{ 44, 45 }, { 46, 47 }, { 48, 49 }, { 50, 51 },

			{ 52, 53 }, { 42, 43 }, { 54, 55 }, { 56, 57 }

	};

	public static final byte[] spriteFrameIdsA = {

			30, 31, 32, 33, 34, 35, 36, 37,

			32, 33, 34, 35, 36, 37, 38, 39

	};

	public static final byte[] textIds = {

			64, 65, 66, 67, 68, 69, 70, 71,

			66, 67, 68, 69, 70, 71, 72, 73

	};

	public static final int[][] itemSpriteIds =

	{

			{ 59, 60 }, { 61, 62 }, { 63, 64 }, { 66, 67 }, { 68, 67 },

			{ 69, 70 }, { 71, 72, 73 }, { 74 }, { 75 }, { 76, 77 }, { 78, 79 },

			{ 80, 81 }, { 82, 83, 84 }, { 74 }, { 82, 85, 86 }, { 87, 88, 89, 90 }

	};

	public static final short[][] priceTable = {

			{ 5, 7, 9 },

			{ 500, 1500, 3000 },

			{ 600, 900, 1200 }, { 600, 1200, 2400 }, { 600, 1200, 2400 },

			{ 400, 800, 1200 }, { 400, 800, 1200 }, { 400, 800, 1200 }

	};

	/**
	 * Its largest entry sizes codes, queuedCodes and playerMarks in the static block below, so
	 * raising it enlarges all three.
	 */
	public static final short[] COUNTS = { 80, 80, 2, 10, 10, 32, 6, 6, 2, 8, 6, 10, 10, 8, 6, 32 };

	public static final int[] timeLimits = {

	36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 10000, 20000, 30000, 30000, 15000, 30000 };

	public static final byte[] enemyTypes = { 1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3, 1, 1, 1, 1 };

	public static final int[] nextStateTable = { 22, 22, 17, 22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 22, 22 };

	public static final byte[] moveDirections = {

	0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0, 2, 3, 2, 4

	};

	public static final byte[] flagTable = { 1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 };

	public static final int[][] levelScores = { { 1 },

	{ 0, 100, 250, 500, 1000, 1500, 2500 }, { 100 },

	{ 400 }, { 400 }, { 0 }, { 0 },

	{ 100, 150, 200, 250, 350, 500 },

	{ 200 }, { 400 }, { 400 }, { 500 }, { 100 }, { 300 }, { 0 }, { 0 }

	};

	public static final short[] offsetTable = {

	31, 60, 89, 118, 147, 176, 205 };

	public static int bossState;

	public static int blinkCount;

	public static int bounceCount;

	public static int bounceY;

	public static int bounceVelocity;

	public static int cursorY;

	public static int hitCount;

	public static int barHeight2;

	public static int maxProgress;

	public static int spawnTimer;

	public static long lastTime;

	public static long elapsedTime;

	public static final short[] gapDistances = { 0, 0, 250, 500, 700 };

	/**
	 * Seven points, the same count as offsetTable.
	 */
	public static final int[][] curve = { { 43, 10 }, { 74, 2 }, { 98, 6 }, { 133, 19 }, { 155, 22 }, { 183, 17 },

	{ 206, 18 } };

	public static int[] pixelXs = new int[6];

	public static int[] bulletDamage = new int[6];

	/**
	 * Six entries, the same count as offsetsX, pixelXs and bulletDamage.
	 */
	public static final int[][] bonusPositions = { { 106, 60 }, { 212, 60 }, { 267, 120 }, { 212, 180 }, { 106, 180 },
			{ 53, 120 } };

	public static final int[] offsetsX = { -100, 100, -100, 300, -100, 200 };

	public static long lastTick;

	public static int countdown;

	public static int activeSlot;

	public static boolean pausedFlag;

	public static int[] ammoCounts2 = new int[4];

	public static int focusIndex;

	public static boolean drawTrail;

	public static final byte[][][] levelData = new byte[10][][];

	public static short[] queuedItems = new short[4];

	public static boolean[] itemUsed = new boolean[4];

	public static short[] laneSpeeds = new short[4];

	public static int filledSlots;

	public static int bossAnimPhase;

	public static boolean hasHit;

	public static int bulletCount;

	public static int maxBullets;

	public static int currentHealth = 5;

	public static int bossPhase;

	public static int scoreHeight;

	public static int reloadTime;

	public static int chargeLevel;

	public static boolean[] collectedFlags = new boolean[4];

	public static long[] collectedTimes = new long[4];

	public static int bestIndex;

	public static int rangeMax;

	public static int reveal;

	public static int animTimer;

	public static final byte[] tileColorsA = { 124, 125, 124, 125 };

	public static final int[] hudPositions = { 78, 46 };

	public static final int[][] frameOrder = { { 78, 3 }, { 113, 13 }, { 141, 46 }, { 128, 92 },

	{ 77, 116 }, { 27, 91 }, { 12, 47 }, { 41, 12 } };

	public static final int[][] colorPairs = {

	{ 8882135, 5724087 }, { 9474272, 6316208 }, { 9671651, 6513587 }, { 9869030, 6710966 }, {

	10066409, 6908345 },
	{ 9869030, 6710966 }, { 9671651, 6513587 }, { 9474272, 6316208 }, { 8882135, 5724071 },

	{ 8684756, 5526692 }

	};

	public static boolean alertShown;

	public static byte alertLevel;

	/**
	 * One entry per frameOrder position, currently 8. frameOrder must stay declared above this
	 * line.
	 */
	public static byte[] enemyAlive = new byte[frameOrder.length];

	public static int barX;

	public static int barY;

	public static int barWidth;

	public static boolean finished;

	public static final short[] soundIds = { 135, 136, 137 };

	public static int animStep;

	public static int cycleCount;

	public static int accent;

	public static int accentStep;

	public static int accentTimer;

	public static short[] codes;

	public static int dragStartX, dragStartY;

	public static int dragEndX, dragEndY;

	public static boolean[][] slotTaken = new boolean[2][4];

	public static int introLeft;

	public static int introTop;

	public static int stageDur;

	public static int stageReward;

	public static int stageIndex;

	public static int stageTimer;

	public static int stageFrame;

	public static int stageCount;

	public static int stageTarget;

	public static int stageState;

	public static final short[][] dotCoords = {

			{ 82, 183, 8, 4 }, { 88, 171, 7, 3 }, { 93, 160, 6, 3 }, { 99, 149, 5, 2 }, { 104, 141, 4, 1 },

			{ 110, 133, 4, 1 }, { 150, 189, 8, 4 }, { 150, 176, 7, 3 }, { 149, 164, 6, 3 }, { 149, 152, 5, 2 },

			{ 148, 143, 4, 1 }, { 148, 135, 4, 1 }, { 218, 183, 8, 4 }, { 206, 170, 7, 3 }, { 197, 159, 6, 3 },

			{ 190, 149, 5, 2 }, { 186, 141, 4, 1 }, { 180, 133, 4, 1 }

	};

	public static int colorRed = 13876799;

	public static int colorGreen = 12824634;

	public static int colorBlue = 11377715;

	public static int colorYellow = 9338921;

	public static int colorCyan = 7628577;

	public static int colorMagenta = 6181658;

	public static int colorWhite = 5063701;

	public static int colorGray = 3616782;

	public static int colorBrown = 2432520;

	/**
	 * The color values are copied into this table when the class initializes, so later changes to
	 * colorRed and the other color fields do not reach colorCombos.
	 */
	public static final int[][] colorCombos = {

			{ colorRed, colorBlue, colorYellow, colorMagenta, colorWhite, colorBrown },

			{ colorGreen, colorYellow, colorCyan, colorBlue, colorGray, colorRed },

			{ colorBlue, colorCyan, colorMagenta, colorBlue, colorBrown, colorGreen },

			{ colorYellow, colorMagenta, colorWhite, colorBlue, colorRed, colorBlue },

			{ colorCyan, colorWhite, colorGray, colorBlue, colorGreen, colorYellow },

			{ colorMagenta, colorGray, colorBrown, colorBlue, colorBlue, colorCyan },

			{ colorWhite, colorBrown, colorRed, colorBlue, colorYellow, colorMagenta },

			{ colorGray, colorRed, colorGreen, colorBlue, colorCyan, colorWhite },

			{ colorBrown, colorGreen, colorBlue, colorBlue, colorMagenta, colorGray } };

	/**
	 * FrameRenderer's font tables must be filled when this class initializes. A 12 pixel font
	 * gives 6, so labelLeft is 6 and labelWidth is 80 - 12 = 68.
	 */
	public static final int halfTileSize = FrameRenderer.fontHeights[0] >> 1;

	public static final int labelLeft = 0 + halfTileSize;

	public static final int labelWidth = 80 - halfTileSize * 2;

	public static final int labelHeight = FrameRenderer.fontHeights[0] + 1;

	public static int gridLeft = 80 + FrameRenderer.fontAscents[0];

	public static int gridTop = FrameRenderer.fontAscents[0] >> 2;

	public static int gridRight = 80 - FrameRenderer.fontAscents[0] * 2;

	/**
	 * Static fields initialize in textual order, so this reads gridTop and gridRight before the
	 * block below widens them.
	 */
	public static int barSize = (gridRight - gridTop) / 3;

	static {
		// widen the grid when its cells would be smaller than a text line
		if (barSize < FrameRenderer.fontHeights[0] + 2) {
			// The shift applies after the multiply. A shortfall of 3 pixels moves gridLeft left by
			// (3 * 3) >> 1 = 4, while gridRight grows by 9.
			gridLeft -= (FrameRenderer.fontHeights[0] + 2 - barSize) * 3 >> 1;
			gridRight += (FrameRenderer.fontHeights[0] + 2 - barSize) * 3;
			// Must stay after the two adjustments above, since both read the old barSize.
			barSize = FrameRenderer.fontHeights[0] + 2;
		}
	}

	public static final short[] mainMenuTexts = { 22, 23, 24, 25 };

	public static final short[] pauseMenuTexts = { 22, 24, 102, 103 };

	public static final short[] helpTexts = { 8 };

	public static final short[] aboutTexts = { 93 };

	public static final short[] optionTextsOn = { 138, 139, 141 };

	public static final short[] optionTextsOff = { 138, 140, 141 };

	public static boolean menuOpen;

	public static short[] queuedCodes;

	public static int queueHead;

	public static int queueTail;

	public static int queueCount;

	public static int queueX;

	public static int queueY;

	public static int queueTimer;

	public static byte[] slotStates = new byte[4];

	public static short pendingCode;

	public static short lastCode;

	public static byte codeState;

	public static boolean codeReady;

	public static long startTime;

	public static long pauseTime;

	public static long frameTime;

	public static long lastFrameTime;

	public static int frameCount;

	public static boolean[] playerReady = new boolean[4];

	public static boolean[][] playerMarks = new boolean[4][];

	static {
		// Scan COUNTS for its largest entry, which sizes every per-code buffer below; with the
		// current table that is 80.
		short maxCount = 0;
		for (int index = 0; index < COUNTS.length; index++) {
			if (COUNTS[index] > maxCount) {
				maxCount = COUNTS[index];
			}
		}
		codes = new short[maxCount];
		// Four groups of five maxCount-sized blocks; with maxCount 80 this is 4 * 80 * 5 = 1600
		// shorts.
		queuedCodes = new short[4 * maxCount * 5];
		for (int index = 0; index < 4; index++) {
			playerMarks[index] = new boolean[maxCount];
		}
	}

	public static byte[] playerStates = new byte[4];

	public static int[] playerScores = new int[4];

	public static boolean[] playerDone = new boolean[4];

	public static int[] playerX = new int[4];

	public static int[] playerY = new int[4];

	public static int[] playerSteps = new int[4];

	public static long[] playerStartTimes = new long[4];

	public static long[] playerEndTimes = new long[4];

	public static long roundStart;

	public static long roundEnd;

	public static short[] singleCode = new short[1];

	public static String[] singleText = new String[1];

	public static byte roundState;

	public static int roundIndex;

	public static int roundCount;

	public static int roundTimer;

	public static int roundStep;

	public static int roundX;

	public static int roundY;

	public static int roundWidth;

	public static int roundHeight;

	public static int roundFrame;

	/**
	 * FrameRenderer.frameRects needs at least 173 rows here.
	 */
	public static final int lastRowIndex = FrameRenderer.frameRects[172][3];

	public static byte selectionState;

	public static boolean selectionLocked;

	public static int selectionIndex;

	public static boolean[] selectionFlags = new boolean[4];

	public static int activeState;

	public static int pendingState;

	public static boolean stateChanged;

	public static final int[][] bitmaps = new int[10][];

	public static final int[] tallies = new int[10];

	static {
		for (int index = 0; index < 10; index++) {
			// Reads GameData.lengths at indices 3 to 12, so that table needs at least 13 entries.
			// A length of 800 gives 800 / 5 / 16 + 1 = 11 ints. The +1 also gives a length under
			// 80 one int rather than none.
			bitmaps[index] = new int[GameData.lengths[3 + index] / 5 / 16 + 1];
		}
	}

	public static int trailX;

	public static int entryCount;

	public static int frameX;

	public static int currentSlot;

	public static int fireRate;

	public static int fireTimer;

	public static long lastFireTime;

	public static boolean isWon;

	public static boolean fastMode;

	public static byte[] kills = new byte[4];

	public static byte[] flags2 = new byte[4];

	public static byte[] stageRanks = new byte[4];

	public static byte[] tileStates = new byte[4];

	public static byte[] hitCounts = new byte[4];

	public static byte[] missCounts = new byte[4];

	public static long[] ghostTimes = new long[4];

	public static long[] ghostStartTimes = new long[4];

	public static int bestValue;

	public static byte bestIndex2;

	public static long bestTime;

	public static byte bestTimeIndex;

	public static byte bestHits;

	public static byte bestHitsIndex;

	public static byte dpadRight;
	public static byte dpadFire;

	public static String[] names = new String[4];

	public static int[] extras = new int[4];

	public static int[] lineHeights = new int[4];

	public static int[] lineStartX = new int[4];

	public static int[] fadeAlpha = new int[4];

	public static final short[] tileIndexA = { -1, 256, 0, 0, 0, 256 };

	public static final short[] tileIndexB = { -1, 256, 512, 512, 512, 256 };

	public static int[] bulletDamage2 = new int[4];

	public static boolean textReady;

	public static String inputText;

	public static String promptText;

	public static int textCursor;

	public static int insertRank = 3;

	public static boolean nameEntered;

	public static int[] screenSlots = new int[4];

	public static int screenSlotCount;

	public static Image[] barImages = new Image[2];

	public static Graphics[] barGraphics = new Graphics[2];

	public static Image backBufferImage;

	public static Graphics backBufferGraphics;

	public static int[] bufferOffsets = new int[2];

	public static int bufferOffsetX;

	public static int[] bufferSizes;

	public static int bufferSize;

	/**
	 * Two pixels less than the value stored for frame 50. A value of 20 gives a diameter of 18 and
	 * an inset of 9.
	 */
	public static final int coinDiameter = FrameRenderer.frameRects[50][4] - 2;

	public static final int coinInset = coinDiameter >> 1;

	public static final short[][] hitboxes = {

			{ 10, 20 }, { 70, 75 }, { 130, 155 }, { 210, 220 }, { 230, 245 }, { 270, 280 }, { 310, 320 },

			{ 330, 350 }, { 370, 380 }, { 410, 420 }, { 430, 450 }, { 470, 480 }, { 500, 502 }

	};

	public static int[][] gridCells = new int[10][7];

	public static int dirX = 1;

	public static int dirY = 1;

	public static int offsetX2;

	public static int offsetY;

	public static int shakeX;

	public static int shakeY;

	public static int shakeAmount;

	public static int selectedIndex = 0;

	public static final int[][] nightColors =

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

	public static final int[][] dayColors =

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

	public static final byte[][] tileGroups = new byte[][]

	{ { 0, 1, 2 }, { 3 }, { 4, 5 }, { 6 }, { 7, 8 } };

	public static int maxSpeed = 20;

	public static final int cardSize = FrameRenderer.frameRects[116][3];

	public static final int cardOffsetY = FrameRenderer.frameRects[116][3];

	/**
	 * Reads gridLeft after the static block above has run, so any widening applied there is
	 * included.
	 */
	public static final int defaultSlotX = gridLeft + (cardOffsetY >> 1);

	/**
	 * Subtraction binds tighter than the shift, so this is half of (height - ascent). A 14 pixel
	 * font with a 10 pixel ascent gives 2.
	 */
	public static final int menuHalfGap = FrameRenderer.fontHeights[0] - FrameRenderer.fontAscents[0] >> 1;

	public static final int cardWidth = cardSize;

	public static final int height = cardOffsetY;

	/**
	 * Four gaps narrower than the card. With a gap of 2, a 40 pixel card gives a cellWidth of 32
	 * and a cellInsetX of -20 + 4 = -16.
	 */
	public static final int cellWidth = cardWidth - (menuHalfGap << 2);

	public static final int cellHeight = FrameRenderer.fontHeights[0];

	public static final int cellInsetX = -(cardWidth >> 1) + (menuHalfGap << 1);

	/**
	 * With a height of 40 and a cellHeight of 12 this is (40 - 24) / 3 + 1 = 6, which makes
	 * iconOffsetY 12 + 12 - 2 = 22.
	 */
	public static final int iconSpacing = (height - cellHeight * 2) / 3 + 1;

	public static final int iconOffsetY = cellHeight + iconSpacing * 2 - 2;

	public static int scrollX;

	public static int scrollY;

	public static int scrollTarget;

	public static int scrollSpeed;

	public static int scrollMax;

	/**
	 * Copied from ModeScreen once, when this class initializes.
	 */
	public static String savedName = ModeScreen.initialWords[0];

	public static int nameCursor;

	public static int nameLength;

	public static int nameBlink;

	public static int[] fadeLevels = new int[4];

	public static int[] fadeTimes = new int[4];

	public static String[] savedNames = { "PYR1", "PYR2", "PYR3", "PYR4" };

	public static final byte[] pyramidPattern = {

			0, 0, 1, 1, 0, 0, 1, 1,

			0, 1, 1, 0, 0, 1, 1, 1,

			0, 0, 1, 1, 0, 1, 0, 0,

			1, 1

	};

	public static final byte[][][] pageLayout = new byte[][][]

	{

			{

					{ 1, 2, 4, 5, 6, 7 }, { 32 } }, { { 8, 9, 11, 10 } },

					{

							{ 32 } } };

	public static String imageListFile = "pics.txt";

	// stores the requested state; the change is applied later
	public static void setPendingState(int state) {
		// Only records the request and leaves activeState untouched. A second call before the
		// change is applied overwrites the first.
		pendingState = state;
		stateChanged = true;
	}

}
