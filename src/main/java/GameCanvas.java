/*
 * Full-screen Nokia canvas that hands painting to FrameRenderer and GameLoop, turns key events
 * into one shared bit mask, and offers static helpers for random numbers and vibration. keyPressed
 * sets a bit in the static keyFlags and keyReleased clears it; game code polls the mask through
 * consumeKey. Hiding the canvas pauses GameLoop, and showing it resumes GameLoop and clears every
 * key bit.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas {

    public static GameCanvas instance = null;
    public static boolean vibrationEnabled = true;
    public static boolean vibrationArmed = false;
    /**
     * Seeded with 0, so every run draws the same sequence of numbers.
     */
    public static Random random = new Random(0);
    public static int keyFlags = 0x0000;

    /**
     * The remainder is taken before the absolute value, so for bound 7 a draw of -20 gives |-6| =
     * 6; results lie in 0..bound-1 for a positive bound, and bound 0 throws ArithmeticException.
     */
    public static int randomBelow(int bound) {
        return Math.abs(random.nextInt() % bound);
    }

    public static int randomModulo(int modulo) {
        // A negative modulo keeps the sign of the draw, giving a spread around zero: modulo -5
        // yields -4..4.
        if (modulo < 0) {
            return random.nextInt() % -modulo;
        }
        return Math.abs(random.nextInt()) % modulo;
    }

    public GameCanvas() {
        instance = this;
        setFullScreenMode(true);
    }

    public final void paint(Graphics graphics) {
        try {
            // beginPaint runs before GameLoop draws into the same Graphics; both are wrapped so an
            // exception ends the frame quietly instead of leaving paint.
            FrameRenderer.beginPaint(graphics);
            try {
                GameLoop.paint(graphics);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    public static void clearKeys() {
        keyFlags = 0x00;
    }

    // Key bits: 0-4 up, down, left, right, fire; 5-6 soft keys; 7 '#'; 8 '*'; 9-18 letter/digit keys
    public final void keyPressed(int keyCode) {
        int gameAction = 0;
        try {
            // getGameAction throws IllegalArgumentException for codes the device does not know;
            // gameAction then stays 0 and only the literal key tests below can match.
            gameAction = getGameAction(keyCode);
        } catch (Exception e) {
        }
        // Literal keys are tested before game actions, so a digit that the device also maps to a
        // direction sets only its digit bit.
        if (keyCode == 'm' || keyCode == '0') {
            keyFlags |= 0x200;
        } else if (keyCode == 'r' || keyCode == '1') {
            keyFlags |= 0x400;
        } else if (keyCode == 't' || keyCode == '2') {
            keyFlags |= 0x800;
        } else if (keyCode == 'y' || keyCode == '3') {
            keyFlags |= 0x1000;
        } else if (keyCode == 'f' || keyCode == '4') {
            keyFlags |= 0x2000;
        } else if (keyCode == 'g' || keyCode == '5') {
            keyFlags |= 0x4000;
        } else if (keyCode == 'h' || keyCode == '6') {
            keyFlags |= 0x8000;
        } else if (keyCode == 'v' || keyCode == '7') {
            keyFlags |= 0x10000;
        } else if (keyCode == 'b' || keyCode == '8') {
            keyFlags |= 0x20000;
        } else if (keyCode == 'n') {
            keyFlags |= 0x40000;
        } else if (keyCode == -6) {
            keyFlags |= 0x20;
        } else if (keyCode == -7) {
            keyFlags |= 0x40;
        } else if (keyCode == Canvas.KEY_POUND) {
            keyFlags |= 0x80;
        } else if (keyCode == Canvas.KEY_STAR) {
            keyFlags |= 0x100;
        } else if (gameAction == Canvas.UP && keyCode != 'u') {
            keyFlags |= 0x1;
        } else if (gameAction == Canvas.DOWN) {
            keyFlags |= 0x2;
        } else if (gameAction == Canvas.LEFT && keyCode != 'd') {
            keyFlags |= 0x4;
        } else if (gameAction == Canvas.RIGHT && keyCode != 'k') {
            keyFlags |= 0x8;
        } else if (gameAction == Canvas.FIRE) {
            keyFlags |= 0x10;
        }
    }

    public final void keyReleased(int keyCode) {
        // Mirrors keyPressed branch for branch, so each release clears exactly the bit its press
        // set.
        int gameAction = getGameAction(keyCode);
        if (keyCode == 'm' || keyCode == '0') {
            keyFlags &= ~0x200;
        } else if (keyCode == 'r' || keyCode == '1') {
            keyFlags &= ~0x400;
        } else if (keyCode == 't' || keyCode == '2') {
            keyFlags &= ~0x800;
        } else if (keyCode == 'y' || keyCode == '3') {
            keyFlags &= ~0x1000;
        } else if (keyCode == 'f' || keyCode == '4') {
            keyFlags &= ~0x2000;
        } else if (keyCode == 'g' || keyCode == '5') {
            keyFlags &= ~0x4000;
        } else if (keyCode == 'h' || keyCode == '6') {
            keyFlags &= ~0x8000;
        } else if (keyCode == 'v' || keyCode == '7') {
            keyFlags &= ~0x10000;
        } else if (keyCode == 'b' || keyCode == '8') {
            keyFlags &= ~0x20000;
        } else if (keyCode == 'n') {
            keyFlags &= ~0x40000;
        } else if (keyCode == -6) {
            keyFlags &= ~0x20;
        } else if (keyCode == -7) {
            keyFlags &= ~0x40;
        } else if (keyCode == Canvas.KEY_POUND) {
            keyFlags &= ~0x80;
        } else if (keyCode == Canvas.KEY_STAR) {
            keyFlags &= ~0x100;
        } else if (gameAction == Canvas.UP && keyCode != 'u') {
            keyFlags &= ~0x1;
        } else if (gameAction == Canvas.DOWN) {
            keyFlags &= ~0x2;
        } else if (gameAction == Canvas.LEFT && keyCode != 'd') {
            keyFlags &= ~0x4;
        } else if (gameAction == Canvas.RIGHT && keyCode != 'k') {
            keyFlags &= ~0x8;
        } else if (gameAction == Canvas.FIRE) {
            keyFlags &= ~0x10;
        }
    }

    /**
     * key is a bit index from the layout above, e.g. key 4 tests 0x10 (fire). The XOR runs only
     * when the bit is on, so with remove it clears the bit and the press is reported once.
     */
    public static boolean consumeKey(byte key, boolean remove) {
        boolean isPressed = false;
        if ((keyFlags & 1 << key) != 0) {
            isPressed = true;
            if (remove) {
                keyFlags ^= 1 << key;
            }
        }
        return isPressed;
    }

    public final void hideNotify() {
        GameLoop.pauseGame();
    }

    public final void showNotify() {
        GameLoop.resumeGame();
        // Clearing after resume drops bits whose key release may never have reached keyReleased
        // while the canvas was hidden.
        clearKeys();
    }

    public static void armVibration() {
        vibrationArmed = true;
    }

    /**
     * Nothing vibrates until armVibration has run and while vibrationEnabled is true; dur is the
     * duration in milliseconds at a fixed level of 50, and device errors are ignored.
     */
    public static void vibrate(int dur) {
        try {
            if (vibrationArmed && vibrationEnabled) {
                DeviceControl.startVibra(50, dur);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isDemoMode() {
        return false;
    }
}
