public final class MenuScreen {
    public static final byte[][] KIND_LIMITS = {
        {8},
        {7}
    };
    public static byte category;
    public static final byte[][] itemIconPairs = {
        {28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 41}, {42, 43},
        {44, 45}, {46, 47}, {48, 49}, {50, 51}, {52, 53}, {42, 43}, {54, 55}, {56, 57}
    };
    public static final int headerY;
    public static final int headerH;
    public static final int frameH;
    public static byte[] rowFlags;
    public static short[] itemCounts;
    public static String[] labels;
    public static byte gameMode;
    public static int fontX;
    public static int fontY;
    public static int fontSize;
    public static int textWidth;
    public static int textHeight;
    public static String[] names;
    public static final int coinInset;

    private static void shuffleRowFlags() {
        boolean[] used = new boolean[4];
        // Rows start in identity order, and that order is kept when cheatEnabled is set.
        for(byte row = 0; row < 4; ++row) {
            rowFlags[row] = row;
            used[row] = false;
        }

        if(!ModeScreen.cheatEnabled) {
            // Builds a random permutation where each row lands in a slot not yet taken. The retry
            // loop always ends because four rows fill exactly four slots.
            for(byte row = 0; row < 4; ++row) {
                byte slot;
                do {
                    slot = (byte)GameCanvas.randomBelow(4);
                } while(used[slot]);

                used[slot] = true;
                rowFlags[slot] = row;
            }
        }

    }

    private static void layoutTitle(String text, boolean centered) {
        itemCounts[0] = 0;
        labels[0] = text;
        textWidth = 280;
        textHeight = 2;
        if(centered) {
            // Narrows the text area by three coin insets, so a coinInset of 10 gives a width of
            // 250.
            textWidth = 280 - (coinInset * 3);
        }

        gameMode = FrameRenderer.layoutText(itemCounts, labels, null, textWidth, 0, textHeight);
        // Height grows by frameH for each unit of layoutText's result beyond the first.
        fontSize = (gameMode - 1) * frameH;
        // Shifts the centre left by half the width removed. With a width of 250, fontX is 160 - 15
        // = 145.
        fontX = 160 - ((280 - textWidth) >> 1);
        // Centres the text block vertically inside the header band.
        fontY = headerY + ((headerH - fontSize) >> 1);
    }

    private static void layoutWords(String text) {
        int i = 0;
        itemCounts[0] = 0;
        String result = "";
        // "(nik)" is replaced by the first name, "(top)" by the current category's two item texts
        for (int pos = 0; pos < text.length(); pos++) {
            // Only the two characters after '(' are compared, so every '(' needs at least two
            // characters after it. On a match the next four characters are skipped whatever they
            // hold.
            if (text.charAt(pos) == '(') {
                if (text.charAt(pos + 1) == "(nik)".charAt(1) && text.charAt(pos + 2) == "(nik)".charAt(2)) {
                    pos += "(nik)".length() - 1;
                    result = new StringBuffer().append(result).append(names[0]).toString();
                } else if (text.charAt(pos + 1) == "(top)".charAt(1) && text.charAt(pos + 2) == "(top)".charAt(2)) {
                    pos += "(top)".length() - 1;
                    // category must be a valid index into itemIconPairs, from 0 to 15.
                    result = new StringBuffer().append(result).append(TextStore.strings[itemIconPairs[category][0]])
                            .append(" ").append(TextStore.strings[itemIconPairs[category][1]]).toString();
                } else {
                    result = new StringBuffer().append(result).append(text.substring(pos, pos + 1)).toString();
                }
            } else {
                result = new StringBuffer().append(result).append(text.substring(pos, pos + 1)).toString();
            }
        }
        labels[0] = result;
        textWidth = 240;
        textHeight = 2;
        gameMode = FrameRenderer.layoutText(itemCounts, labels, null, textWidth, 0, textHeight);
        fontSize = gameMode * 16;
        fontX = 160;
        fontY = headerY + ((headerH - fontSize) >> 1);
    }

    private static void layoutNamed(String text, int nameIndex) {
        int i = 0;
        itemCounts[0] = 0;
        String result = "";
        // same placeholders as layoutWords, but "(nik)" takes the name at nameIndex
        for (int pos = 0; pos < text.length(); pos++) {
            if (text.charAt(pos) == '(') {
                if (text.charAt(pos + 1) == "(nik)".charAt(1) && text.charAt(pos + 2) == "(nik)".charAt(2)) {
                    pos += "(nik)".length() - 1;
                    // nameIndex must be a valid index into names.
                    result = new StringBuffer().append(result).append(names[nameIndex]).toString();
                } else if (text.charAt(pos + 1) == "(top)".charAt(1) && text.charAt(pos + 2) == "(top)".charAt(2)) {
                    pos += "(top)".length() - 1;
                    result = new StringBuffer().append(result).append(TextStore.strings[itemIconPairs[category][0]])
                            .append(" ").append(TextStore.strings[itemIconPairs[category][1]]).toString();
                } else {
                    result = new StringBuffer().append(result).append(text.substring(pos, pos + 1)).toString();
                }
            } else {
                result = new StringBuffer().append(result).append(text.substring(pos, pos + 1)).toString();
            }
        }
        labels[0] = result;
        textWidth = 280 - (coinInset * 3);
        textHeight = 2;
        gameMode = FrameRenderer.layoutText(itemCounts, labels, null, textWidth, 0, textHeight);
        fontSize = (gameMode - 1) * frameH;
        fontX = 160 - ((280 - textWidth) >> 1);
        fontY = headerY + ((headerH - fontSize) >> 1);
    }
}
