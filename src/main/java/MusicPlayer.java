/*
 * Plays MIDI resources through MMAPI players, one slot per track index, behind a delayed request
 * held in a single slot. requestTrack records the wanted track and its due time; updateMusic, once
 * that time passes and nothing is playing, closes the previous on-demand player, creates and
 * realizes the new one, sets volume and loop count and starts it. stopMusic cancels the pending
 * request and closes the current player. All state is static; busy is true only while updateMusic
 * runs.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {

    /**
     * Indexed by volumeIndex, which starts at the last entry, so playback uses level 50 on the
     * 0-100 VolumeControl scale unless the index changes.
     */
    public static final int[] volumeLevels = new int[]{0, 50};
    public static final String[] musicFiles = new String[]{
        null, "/intromusic.mid", "/ambience1.mid", null, "/roundsummary.mid",
        "/passscreen.mid", "/Select.mid", "/Correct.mid", "/Wrong.mid", "/LowTime.mid"
    };
    // Bit 0: created on demand and released after use; bit 1: loops
    public static final int[] trackFlags = new int[]{3, 3, 3, 3, 1, 1, 1, 1, 1, 1};
    public static boolean musicEnabled = true;
    public static int volumeIndex = volumeLevels.length - 1;
    public static final int trackCount = musicFiles.length;
    /**
     * Index of the last track switched to; updateMusic and stopMusic treat -1 as no track.
     */
    public static byte currentTrack = 0;
    public static byte pendingTrack = 0;
    public static long trackStartTime = 0L;
    public static boolean trackPending = false;
    public static Player[] players = new Player[trackCount];
    public static boolean busy = false;

    /**
     * Only tracks with flag bit 0 clear are preloaded and realized; every trackFlags entry has
     * that bit set, so with these tables all slots stay null and players are built in updateMusic.
     * Setting trackStartTime to Long.MAX_VALUE and clearing trackPending leaves no request due
     * until requestTrack runs.
     */
    public static void createPlayers() {
        for (int i = 0; i < trackCount; i++) {
            if ((trackFlags[i] & 1) == 0) {
                try {
                    players[i] = Manager.createPlayer(Buzz.instance.getClass()
                            .getResourceAsStream(musicFiles[i]), "audio/midi");
                    players[i].realize();
                } catch (Exception e) {
                }
            } else {
                players[i] = null;
                trackStartTime = Long.MAX_VALUE;
            }
        }
        trackPending = false;
        busy = false;
    }

    public static void updateMusic() {
        busy = true;
        // The pending track starts at the first update at or after trackStartTime. For example, a
        // request at 10000 ms with a 500 ms delay starts at 10500 ms or later.
        if (System.currentTimeMillis() >= trackStartTime) {
            // It only switches when nothing is started. A request that comes due
            // while a track is playing is dropped, not retried.
            if (musicEnabled && trackPending
                    && (currentTrack == -1
                    || players[currentTrack] == null
                    || players[currentTrack].getState() != Player.STARTED)) {
                // On-demand players are closed and dropped before switching, so the next request
                // for that track builds a fresh player.
                if (currentTrack != -1 && (trackFlags[currentTrack] & 1) != 0) {
                    try {
                        players[currentTrack].close();
                    } catch (Exception e) {
                    }
                    players[currentTrack] = null;
                }
                currentTrack = pendingTrack;
                if (players[currentTrack] == null) {
                    try {
                        InputStream in = Buzz.instance.getClass()
                                .getResourceAsStream(musicFiles[currentTrack]);
                        players[currentTrack] = Manager.createPlayer(in, "audio/midi");
                    } catch (Exception e) {
                    }
                }
                if (players[currentTrack] != null) {
                    // On-demand players are created above without realize, so they are realized
                    // here before their controls are read.
                    if (players[currentTrack].getState() != Player.REALIZED) {
                        try {
                            players[currentTrack].realize();
                        } catch (Exception e) {
                        }
                    }
                }
                try {
                    VolumeControl vc = (VolumeControl) players[currentTrack]
                            .getControl("VolumeControl");
                    vc.setLevel(volumeLevels[volumeIndex]);
                    // Flag bit 1 selects endless looping (-1 in MMAPI); otherwise the track plays
                    // once.
                    int loops = (trackFlags[currentTrack] & 2) != 0 ? -1 : 1;
                    players[currentTrack].setLoopCount(loops);
                    players[currentTrack].start();
                } catch (Exception e) {
                }
            }
            trackPending = false;
        }
        busy = false;
    }

    /**
     * A newer request overwrites any older pending one, and with music disabled the call does
     * nothing. Delay 0 makes the track due at the next updateMusic call.
     */
    public static void requestTrack(byte track, int delayMs) {
        if (musicEnabled) {
            pendingTrack = track;
            trackStartTime = System.currentTimeMillis() + delayMs;
            trackPending = true;
        }
    }

    public static void stopMusic() {
        if (currentTrack == -1) {
            return;
        }
        trackPending = false;
        if (currentTrack != -1 && players[currentTrack] != null) {
            // A player in REALIZED state is left open; any other state is closed, and the finally
            // block drops on-demand players even if close throws.
            if (players[currentTrack].getState() != Player.REALIZED) {
                try {
                    players[currentTrack].close();
                } finally {
                    if ((trackFlags[currentTrack] & 1) != 0) {
                        players[currentTrack] = null;
                    }
                }
            }
        }
        // Moves the due time past any clock value, so updateMusic skips its switch block until a
        // new requestTrack.
        trackStartTime = Long.MAX_VALUE;
    }
}
