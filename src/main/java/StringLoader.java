import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import javax.microedition.rms.RecordStore;

/**
 * Loads the text pools and question sets, keeps the saved records and holds the promo settings.
 * A text file is UTF-8 with one string per line, so line n is string n; pools that share a file
 * follow each other in it (/lng holds pools 0, 1 and 2). Record k of the store is record id k + 1.
 */
public final class StringLoader {
    /**
     * Fills dest from pool's file: every string when indices is null, otherwise only the listed
     * ones. Unsorted, repeated and out-of-range indices are allowed.
     */
    public static void load(int pool, String[] dest, short[] indices) {
        loading = true;
        try {
            int first = 0;
            for(int p = 0; p < pool; p++) {
                if(GameLoop.resourcePaths[p].equals(GameLoop.resourcePaths[pool])) first += GameLoop.stringPoolSizes[p];
            }
            int size = GameLoop.stringPoolSizes[pool];
            int end = first + size;
            boolean[] wanted = null;
            if(indices != null) {
                wanted = new boolean[size];
                for(int i = 0; i < indices.length; i++) {
                    if(indices[i] >= 0 && indices[i] < size) wanted[indices[i]] = true;
                }
            }
            Reader reader = new InputStreamReader(StringLoader.class.getResourceAsStream(GameLoop.resourcePaths[pool]), "UTF-8");
            char[] buffer = new char[256];
            StringBuffer text = new StringBuffer();
            int line = 0;
            int count;
            do {
                count = reader.read(buffer, 0, 256);
                // The end of the file closes a last line that has no '\n'.
                if(count < 0) buffer[0] = '\n';
                for(int i = 0; i < (count < 0 ? 1 : count) && line < end; i++) {
                    char c = buffer[i];
                    if(c == '\n') {
                        int n = line++ - first;
                        if(n >= 0 && (wanted == null || wanted[n])) dest[n] = text.toString();
                        text.setLength(0);
                    } else if(c != '\r' && line >= first) {
                        text.append(c);
                    }
                }
            } while(count >= 0 && line < end);
            reader.close();
        } catch(Exception ex) {
        }
        loading = false;
    }

    /**
     * Restores record k (0 the game to continue, 1 records and unlocks, 2 settings) once per run;
     * after that memory is ahead of the store, as every change is saved. A missing record leaves
     * the defaults.
     */
    public static void restoreRecord(int k) {
        if(restored[k]) return;
        restored[k] = true;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, false);
            in = new DataInputStream(new ByteArrayInputStream(store.getRecord(k + 1)));
            readOrWriteRecord(k);
        } catch(Exception ex) {
        }
        in = null;
        try {
            store.closeRecordStore();
        } catch(Exception ex) {
        }
    }

    public static void saveRecord(int k) {
        restored[k] = true;
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
            readOrWriteRecord(k);
            byte[] data = bytes.toByteArray();
            store = RecordStore.openRecordStore(STORE_NAME, true);
            while(store.getNextRecordID() <= k + 1) store.addRecord(null, 0, 0);
            store.setRecord(k + 1, data, 0, data.length);
        } catch(Exception ex) {
        }
        out = null;
        try {
            store.closeRecordStore();
        } catch(Exception ex) {
        }
    }

    /**
     * Writes record k when out is set, otherwise reads it back into the same fields.
     */
    public static void readOrWriteRecord(int k) throws IOException {
        if(k == 0) {
            ModeScreen.careerInProgress = flag(ModeScreen.careerInProgress);
            ModeScreen.partyInProgress = flag(ModeScreen.partyInProgress);
            MenuScreen.savedCareerCursor = value(MenuScreen.savedCareerCursor);
            MenuScreen.savedCareerHighestUnlockedColumn = value(MenuScreen.savedCareerHighestUnlockedColumn);
            MenuScreen.savedCareerUnusedValue = value(MenuScreen.savedCareerUnusedValue);
            MenuScreen.savedCareerTotalScore = value(MenuScreen.savedCareerTotalScore);
            MenuScreen.savedCareerAvatarId = value(MenuScreen.savedCareerAvatarId);
            MenuScreen.savedCareerName = text(MenuScreen.savedCareerName);
            MenuScreen.savedPartyCursor = value(MenuScreen.savedPartyCursor);
            MenuScreen.savedPartyUnusedValue = value(MenuScreen.savedPartyUnusedValue);
            MenuScreen.savedPartyPlayerCount = value(MenuScreen.savedPartyPlayerCount);
            for(int i = 0; i < 4; i++) {
                MenuScreen.savedPartyTotalScores[i] = value(MenuScreen.savedPartyTotalScores[i]);
                MenuScreen.savedPartyAvatarIds[i] = value(MenuScreen.savedPartyAvatarIds[i]);
                MenuScreen.savedPartyNames[i] = text(MenuScreen.savedPartyNames[i]);
            }
            for(int c = 0; c < MenuScreen.careerMedals.length; c++) {
                for(int r = 0; r < MenuScreen.careerMedals[c].length; r++) MenuScreen.careerMedals[c][r] = (byte)value(MenuScreen.careerMedals[c][r]);
            }
        } else if(k == 1) {
            for(int c = 0; c < 16; c++) {
                for(int r = 0; r < 3; r++) {
                    ModeScreen.highScores[c][r] = value(ModeScreen.highScores[c][r]);
                    ModeScreen.highScoreAvatars[c][r] = value(ModeScreen.highScoreAvatars[c][r]);
                    ModeScreen.highScoreNames[c][r] = text(ModeScreen.highScoreNames[c][r]);
                }
            }
            for(int i = 0; i < 10; i++) {
                ModeScreen.achievementUnlocked[i] = flag(ModeScreen.achievementUnlocked[i]);
                ModeScreen.achievementEarners[i] = text(ModeScreen.achievementEarners[i]);
            }
            for(int i = 0; i < 8; i++) ModeScreen.levelUnlocked[i] = flag(ModeScreen.levelUnlocked[i]);
        } else {
            MusicPlayer.musicEnabled = flag(MusicPlayer.musicEnabled);
            // as chosen on the sound prompt: full volume with music, 0 without
            MusicPlayer.volumeIndex = MusicPlayer.musicEnabled ? MusicPlayer.volumeLevels.length - 1 : 0;
            GameCanvas.vibrationEnabled = flag(GameCanvas.vibrationEnabled);
        }
    }

    public static boolean flag(boolean v) throws IOException {
        if(out == null) return in.readBoolean();
        out.writeBoolean(v);
        return v;
    }

    public static int value(int v) throws IOException {
        if(out == null) return in.readInt();
        out.writeInt(v);
        return v;
    }

    public static String text(String v) throws IOException {
        if(out == null) return in.readUTF();
        out.writeUTF(v == null ? "" : v);
        return v;
    }

    /**
     * Reads the promo settings from the application properties. Without Promo-Mode (or with 0)
     * the feature stays off.
     */
    public static void loadPromoSettings() {
        promoMode = number("Promo-Mode");
        if(promoMode != 0) {
            promoType = number("Promo-Type");
            promoVariant = number("Promo-Variant");
            promoTexts[0] = property("Promo-Text");
            promoTexts[1] = property("Promo-Title");
            promoTexts[2] = property("Promo-Text-2");
            // The confirm page shows the second text only when there is one.
            secondTextMissing = promoTexts[2].length() == 0 ? 1 : 0;
            hasBackdrop = property("Promo-Backdrop").equals("true");
            // Page i opens Promo-URL-(i+1) when that is set, otherwise Promo-URL-1.
            for(int i = 0; i < 3; i++) promoUrlIndex[i] = url(i).length() > 0 ? i : 0;
        }
    }

    /**
     * Called once at start-up, after loadPromoSettings: restores the settings before the first screen
     * that uses them.
     */
    public static void restoreSettings() {
        restoreRecord(2);
    }

    public static void openPromoUrl(int option) {
        try {
            Buzz.midlet.platformRequest(url(option));
        } catch(Exception ex) {
        }
    }

    /**
     * The canvas is full screen, so there is no caption to show.
     */
    public static void setCaption(String s) {
    }

    public static String url(int option) {
        return property(new StringBuffer("Promo-URL-").append(option + 1).toString());
    }

    public static String property(String name) {
        String s = Buzz.midlet.getAppProperty(name);
        return s == null ? "" : s.trim();
    }

    public static int number(String name) {
        try {
            return Integer.parseInt(property(name));
        } catch(Exception ex) {
            return 0;
        }
    }

    /**
     * True while a load runs; GameLoop.paint skips painting meanwhile.
     */
    public static volatile boolean loading;
    public static int promoMode;
    public static int promoType;
    public static int promoVariant;
    public static String[] promoTexts = {"", "", ""};
    public static int[] promoUrlIndex = {0, 1, 2};
    public static boolean hasBackdrop;
    public static int secondTextMissing;
    public static final String STORE_NAME = "QuizParty";
    public static final boolean[] restored = new boolean[3];
    public static DataInputStream in;
    public static DataOutputStream out;
}
