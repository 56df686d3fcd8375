import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Images, the sprite table, sprite and text drawing, and small effects. Image n is the resource
 * /n.png (ids 0 to 60). Sprite id s is the row frameRects[s] = {image, x, y, width, height,
 * pivot x, pivot y}, read from /frames.txt. Text uses the MIDP system fonts 0 to 3.
 */
public final class FrameRenderer {
    /** The Graphics of the current paint, for the calls that take none. */
    public static Graphics graphics;
    public static DirectGraphics directGraphics;
    public static short[][] frameRects;
    /** Column 0 holds the loaded Image of each image id. */
    public static Object[][] spriteImages;
    public static boolean[] requested;
    /** When set, loadRequestedImages shows the loading overlay. */
    public static boolean loadingOverlayEnabled;
    public static boolean loadingVisible;
    public static int progressValue;
    public static int progressMax = 1;
    public static int progressFrame;
    /** sin(2 pi i / 512) in 16.16 fixed point. */
    public static int[] sineTable;
    /** Per particle: x, y, vx, vy (16.16), ax, ay, life, rgb, kind. */
    public static int[][] particles;
    public static Font[] loadedFonts;
    public static byte[] fontHeights;
    public static byte[] lineHeights;
    public static byte[] fontAscents;
    public static byte[] fontDescents;
    public static Vector lines;
    public static int layoutRows;
    /** Text colour per variant (style bits 8-9): plain, dimmed, highlight. */
    public static final int[] textColors = {0xffffff, 0x8c8c8c, 0xffd23c, 0xffffff};

    public static void init() {
        spriteImages = new Object[61][1];
        requested = new boolean[61];
        sineTable = new int[512];
        for(int i = 0; i < 512; i++)
            sineTable[i] = (int)(Math.sin(i * Math.PI / 256) * 65536);
        particles = new int[64][9];
    }

    /** Reads the sprite table: 7 numbers per row, "#" comments to the end of the line. */
    public static void loadSpriteTable() {
        short[] v = new short[7 * 256];
        int n = 0, num = 0, sign = 0, c;
        boolean skip = false;
        try {
            InputStream in = FrameRenderer.class.getResourceAsStream("/frames.txt");
            do {
                c = in.read();
                if(c == '#')
                    skip = true;
                else if(c == '\n')
                    skip = false;
                if(!skip && c >= '0' && c <= '9') {
                    num = num * 10 + c - '0';
                    if(sign == 0)
                        sign = 1;
                } else if(!skip && c == '-') {
                    sign = -1;
                } else if(sign != 0) {
                    v[n++] = (short)(num * sign);
                    num = sign = 0;
                }
            } while(c >= 0);
            in.close();
        } catch(Exception e) {
        }
        frameRects = new short[n / 7][7];
        for(int i = 0; i < n / 7 * 7; i++)
            frameRects[i / 7][i % 7] = v[i];
    }

    /** Fonts 0 small plain, 1 medium bold, 2 large bold, 3 large plain. */
    public static void loadFonts() {
        loadedFonts = new Font[4];
        fontHeights = new byte[4];
        lineHeights = new byte[4];
        fontAscents = new byte[4];
        fontDescents = new byte[4];
        for(int f = 0; f < 4; f++) {
            Font font = loadedFonts[f] = Font.getFont(Font.FACE_PROPORTIONAL, f % 3 == 0 ? Font.STYLE_PLAIN : Font.STYLE_BOLD,
                    f == 0 ? Font.SIZE_SMALL : f == 1 ? Font.SIZE_MEDIUM : Font.SIZE_LARGE);
            fontHeights[f] = (byte)font.getHeight();
            lineHeights[f] = (byte)(font.getHeight() + 2);
            fontAscents[f] = (byte)font.getBaselinePosition();
            fontDescents[f] = (byte)(font.getHeight() - font.getBaselinePosition());
        }
    }

    public static void beginPaint(Graphics g) {
        graphics = g;
        g.setClip(0, 0, 320, 240);
        directGraphics = DirectUtils.getDirectGraphics(g);
    }

    public static void requestImage(int id) {
        requested[id] = true;
    }

    public static void requestImage(short[] ids) {
        for(int i = 0; i < ids.length; i++)
            requested[ids[i]] = true;
    }

    /** The colour variant list is not needed with system fonts, so this only requests the image. */
    public static void requestImageVariants(int id, byte[] variants) {
        requested[id] = true;
    }

    /** Releases every image and pending request. */
    public static void releaseImages() {
        for(int i = 0; i < 61; i++) {
            spriteImages[i][0] = null;
            requested[i] = false;
        }
    }

    /** Loads the requested images that are not loaded yet, with the overlay when loadingOverlayEnabled is set. */
    public static void loadRequestedImages() {
        int n = 0;
        for(int i = 0; i < 61; i++)
            if(requested[i] &= spriteImages[i][0] == null)
                n++;
        progressValue = progressFrame = 0;
        if(n > 0)
            progressMax = n;
        loadingVisible = loadingOverlayEnabled && n > 0;
        for(int i = 0; i < 61; i++) {
            if(requested[i]) {
                requested[i] = false;
                try {
                    spriteImages[i][0] = Image.createImage("/" + i + ".png");
                } catch(Exception e) {
                }
                progressValue++;
                if(loadingVisible) {
                    GameCanvas.instance.repaint();
                    GameCanvas.instance.serviceRepaints();
                }
            }
        }
        loadingVisible = false;
    }

    /** Draws sprite id with its pivot at (x, y). Transform 0 plain, 2 mirrored, 3 rotated 180 (Sprite.TRANS_*). */
    public static void drawSprite(int id, int x, int y, int variant, int transform) {
        try {
            short[] r = frameRects[id];
            Image img = (Image)spriteImages[r[0]][0];
            if(img != null)
                graphics.drawRegion(img, r[1], r[2], r[3], r[4], transform, x - ((transform & 2) != 0 ? r[3] - r[5] : r[5]),
                        y - ((transform & 1) != 0 ? r[4] - r[6] : r[6]), 20);
        } catch(Exception e) {
        }
    }

    /** Scales about the pivot (256 = 100%) with alpha 0..255 (more is opaque); a scale or alpha of 0 or less draws nothing. */
    public static void drawSpriteScaled(int id, int x, int y, int scaleX, int scaleY, int alpha, int transform) {
        if(scaleX <= 0 || scaleY <= 0 || alpha <= 0)
            return;
        if(alpha > 255)
            alpha = 255;
        if(scaleX == 256 && scaleY == 256 && alpha == 255) {
            drawSprite(id, x, y, 0, transform);
            return;
        }
        try {
            short[] r = frameRects[id];
            Image img = (Image)spriteImages[r[0]][0];
            int w = r[3], h = r[4], dw = w * scaleX >> 8, dh = h * scaleY >> 8;
            if(img == null || dw <= 0 || dh <= 0)
                return;
            int[] src = new int[w * h], dst = new int[dw * dh];
            img.getRGB(src, 0, w, r[1], r[2], w, h);
            for(int j = 0; j < dh; j++) {
                for(int i = 0; i < dw; i++) {
                    int u = i * w / dw, v = j * h / dh;
                    if((transform & 2) != 0)
                        u = w - 1 - u;
                    if((transform & 1) != 0)
                        v = h - 1 - v;
                    int p = src[v * w + u];
                    dst[j * dw + i] = (p >>> 24) * alpha / 255 << 24 | p & 0xffffff;
                }
            }
            int px = (transform & 2) != 0 ? w - r[5] : r[5], py = (transform & 1) != 0 ? h - r[6] : r[6];
            graphics.drawImage(Image.createRGBImage(dst, dw, dh, true), x - (px * scaleX >> 8), y - (py * scaleY >> 8), 20);
        } catch(Exception e) {
        }
    }

    public static int textWidth(int font, String s, int spacing) {
        return s == null || s.length() == 0 ? 0 : loadedFonts[font].stringWidth(s) + (s.length() - 1) * spacing;
    }

    /**
     * style: anchor bits in the low byte (1 HCENTER, 2 VCENTER, 8 RIGHT, 32 BOTTOM, 64 BASELINE, else
     * left/top) and the colour variant in bits 8-9. spacing is extra pixels between characters.
     * reveal is the number of characters shown, -1 for all; the anchor uses the whole text.
     */
    public static void drawText(Graphics g, int font, String s, int x, int y, int spacing, int style, int reveal) {
        if(s == null)
            return;
        Font f = loadedFonts[font];
        if((style & 1) != 0)
            x -= textWidth(font, s, spacing) >> 1;
        else if((style & 8) != 0)
            x -= textWidth(font, s, spacing);
        if((style & 2) != 0)
            y -= f.getHeight() >> 1;
        else if((style & 32) != 0)
            y -= f.getHeight();
        else if((style & 64) != 0)
            y -= f.getBaselinePosition();
        if(reveal >= 0 && reveal < s.length())
            s = s.substring(0, reveal);
        g.setFont(f);
        // a black shadow one pixel down-right, then the text
        for(int k = 1; k >= 0; k--) {
            g.setColor(k == 1 ? 0 : textColors[style >> 8 & 3]);
            if(spacing == 0)
                g.drawString(s, x + k, y + k, 20);
            else
                for(int i = 0, cx = x + k; i < s.length(); cx += f.charWidth(s.charAt(i++)) + spacing)
                    g.drawChar(s.charAt(i), cx, y + k, 20);
        }
    }

    /** Word-wraps pool[ids[0]], pool[ids[1]], ... (each on new lines; '\n' breaks) to maxWidth. */
    public static byte wrapLines(short[] ids, String[] pool, byte[] extra, int maxWidth, int font, int spacing) {
        Vector v = new Vector();
        for(int i = 0; i < ids.length; i++) {
            String s = pool[ids[i]];
            if(s == null)
                continue;
            int n = s.length(), lineStart = 0, lastSpace = -1;
            for(int j = 0; j <= n; j++) {
                char c = j < n ? s.charAt(j) : '\n';
                if(c == ' ' || c == '\n') {
                    if(lastSpace > lineStart && textWidth(font, s.substring(lineStart, j), spacing) > maxWidth) {
                        v.addElement(s.substring(lineStart, lastSpace));
                        lineStart = lastSpace + 1;
                    }
                    if(c == '\n') {
                        v.addElement(s.substring(lineStart, j));
                        lineStart = j + 1;
                    }
                    lastSpace = j;
                }
            }
        }
        lines = v;
        return (byte)(layoutRows = v.size());
    }

    /**
     * Draws the wrapped lines from y down, lineHeight apart, each anchored by style. relayout wraps
     * again first, otherwise the last wrapLines result is drawn. reveal counts across the lines.
     */
    public static void drawTextBlock(Graphics g, short[] ids, String[] pool, byte[] extra, int x, int y, int maxWidth,
            int font, int spacing, int lineHeight, int style, int reveal, boolean speech, boolean relayout) {
        if(relayout || lines == null)
            wrapLines(ids, pool, extra, maxWidth, font, spacing);
        for(int i = 0; i < lines.size() && reveal != 0; i++) {
            String s = (String)lines.elementAt(i);
            drawText(g, font, s, x, y + i * lineHeight, spacing, style, reveal);
            if(reveal > 0 && (reveal -= s.length()) < 0)
                reveal = 0;
        }
    }

    /** Fills a rectangle with rgb at opacity alpha (0..255). */
    public static void drawShade(Graphics g, int x, int y, int w, int h, int rgb, int alpha) {
        if(alpha >= 255) {
            g.setColor(rgb);
            g.fillRect(x, y, w, h);
        } else if(alpha > 0 && w > 0 && h > 0) {
            int[] p = new int[w * h];
            for(int i = p.length - 1; i >= 0; i--)
                p[i] = alpha << 24 | rgb & 0xffffff;
            g.drawImage(Image.createRGBImage(p, w, h, true), x, y, 20);
        }
    }

    public static void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int rgb) {
        graphics.setColor(rgb);
        graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    /** A star of points tips, radii r and r2, turned by angle (1/512 turns). */
    public static void drawBurst(Graphics g, int x, int y, int r, int r2, int points, int angle, int rgb) {
        g.setColor(rgb);
        int lx = 0, ly = 0;
        for(int i = 0; i <= points * 2; i++) {
            int a = angle + i * 256 / points & 511, d = (i & 1) == 0 ? r : r2;
            int nx = x + (d * sineTable[a + 128 & 511] >> 16), ny = y + (d * sineTable[a] >> 16);
            if(i > 0)
                g.fillTriangle(x, y, lx, ly, nx, ny);
            lx = nx;
            ly = ny;
        }
    }

    /** A vertical gradient from (r1, g1, b1) at the top to (r2, g2, b2) in steps bands. */
    public static void drawBox(Graphics g, int x, int y, int w, int h, int r1, int g1, int b1, int r2, int g2, int b2, int steps) {
        for(int i = 0; i < steps; i++) {
            int top = y + h * i / steps;
            g.setColor(blendColor(r1 << 16 | g1 << 8 | b1, r2 << 16 | g2 << 8 | b2, steps > 1 ? 255 * i / (steps - 1) : 0));
            g.fillRect(x, top, w, y + h * (i + 1) / steps - top);
        }
    }

    /** Per channel, weight 0 gives a and 255 gives b. */
    public static int blendColor(int a, int b, int weight) {
        int c = 0;
        for(int s = 0; s < 24; s += 8) {
            int ca = a >> s & 255;
            c |= ca + ((b >> s & 255) - ca) * weight / 255 << s;
        }
        return c;
    }

    /** Each frame v -= a and life counts down; unused when all 64 slots are live. */
    public static void spawnParticle(int x, int y, int vx, int vy, int ax, int ay, byte life, int rgb, byte kind) {
        for(int i = 0; i < particles.length; i++) {
            if(particles[i][6] <= 0) {
                particles[i] = new int[] {x, y, vx, vy, ax, ay, life, rgb, kind};
                return;
            }
        }
    }

    public static void drawParticles(Graphics g, boolean step) {
        for(int i = 0; i < particles.length; i++) {
            int[] p = particles[i];
            if(p[6] > 0) {
                g.setColor(p[7]);
                g.fillRect(p[0] >> 16, p[1] >> 16, p[8] + 1, p[8] + 1);
                if(step) {
                    p[0] += p[2];
                    p[1] += p[3];
                    p[2] -= p[4];
                    p[3] -= p[5];
                    p[6]--;
                }
            }
        }
    }
}
