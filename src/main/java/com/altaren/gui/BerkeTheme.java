package com.altaren.gui;

import com.altaren.BerkeConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The visual system behind the Berke GUI. Everything that paints is a blend of two live
 * colors — {@link #accentA()} and {@link #accentB()} — which are derived from the
 * {@code gui*} settings in {@link BerkeConfig}. Rework the palette or the primitives here
 * and every card, pill and frame follows.
 */
public final class BerkeTheme {
    private BerkeTheme() {
    }

    // ----- surfaces ------------------------------------------------------------------

    /** Backdrop behind the floating window. */
    public static final int BG_ROOT = 0xF00B0B0D;
    /** Content pane. */
    public static final int BG_PANEL = 0xFF141418;
    public static final int BG_SIDEBAR = 0xFF101014;
    public static final int BG_WIDGET = 0xFF1C1C22;
    public static final int BG_HOVER = 0xFF24242C;

    public static final int BORDER = 0xFF2A2A33;
    public static final int BORDER_LIT = 0xFF3A3A48;

    public static final int TEXT = 0xFFE6E6EA;
    public static final int TEXT_DIM = 0xFF7A7A88;
    public static final int TEXT_MUTE = 0xFF55555F;
    /** Settings cards sit one step lighter than the pane. */
    public static final int BG_CARD = 0xFF17171C;

    /** Dock rail, a step pushed towards black from the panel. */
    public static final int BG_RAIL = 0xFF0D0D11;
    public static final int BG_TRACK = 0xFF23232B;

    // ----- layout metrics --------------------------------------------------------------

    public static final int GUI_W = 600;
    public static final int GUI_H = 300;
    /** Width of the icon rail. */
    public static final int RAIL_W = 46;
    public static final int HEADER_H = 40;
    public static final int PAD = 10;
    public static final int ROW_H = 20;
    public static final int ROW_GAP = 2;
    public static final int CARD_GAP = 8;
    public static final int CARD_TITLE_H = 14;

    private static long cacheKey = Long.MIN_VALUE;
    private static int cachedA;
    private static int cachedB;

    // ----- live accent -------------------------------------------------------------------

    private static void refreshAccent() {
        BerkeConfig c = BerkeConfig.get();
        // Mixes the raw bit patterns of the four accent settings with distinct multipliers, so the
        // two HSB conversions rerun only when a setting changes, not on every accent call per
        // frame.
        long key = Float.floatToIntBits(c.guiHue) * 92821L
            ^ Float.floatToIntBits(c.guiSpread) * 6151L
            ^ Float.floatToIntBits(c.guiSat) * 769L
            ^ Float.floatToIntBits(c.guiBright) * 31L;
        if (key != cacheKey) {
            cacheKey = key;
            cachedA = hsb(c.guiHue, c.guiSat, c.guiBright);
            cachedB = hsb(c.guiHue + c.guiSpread, c.guiSat, c.guiBright);
        }
    }

    /** The start of the theme's live gradient. */
    public static int accentA() {
        refreshAccent();
        return cachedA;
    }

    /** The end of the theme's live gradient, shifted in hue by the configured spread. */
    public static int accentB() {
        refreshAccent();
        return cachedB;
    }

    /** Halfway between the accent endpoints. */
    public static int accentMid() {
        return lerpColor(accentA(), accentB(), 0.5f);
    }

    /** A colour {@code t} of the way from {@link #accentA()} to {@link #accentB()}. */
    public static int accent(float t) {
        return lerpColor(accentA(), accentB(), t);
    }

    /** Standard HSB → opaque ARGB conversion, h in degrees, s/b in 0..1. */
    public static int hsb(float h, float s, float b) {
        // Folds any hue, negative or past 360, into [0, 360), so callers may pass guiHue +
        // guiSpread unwrapped; -30 becomes 330.
        h = ((h % 360f) + 360f) % 360f;
        s = Math.max(0f, Math.min(1f, s));
        b = Math.max(0f, Math.min(1f, b));
        // Worked case: h=200, s=1, b=1 gives c=1, x≈0.667, m=0, sector 3, so r=0, g=170, b=255,
        // i.e. 0xFF00AAFF.
        float c = b * s;
        float x = c * (1f - Math.abs((h / 60f) % 2f - 1f));
        float m = b - c;
        float r;
        float g;
        float bl;
        switch ((int) (h / 60f) % 6) {
            case 0 -> {
                r = c;
                g = x;
                bl = 0f;
            }
            case 1 -> {
                r = x;
                g = c;
                bl = 0f;
            }
            case 2 -> {
                r = 0f;
                g = c;
                bl = x;
            }
            case 3 -> {
                r = 0f;
                g = x;
                bl = c;
            }
            case 4 -> {
                r = x;
                g = 0f;
                bl = c;
            }
            default -> {
                r = c;
                g = 0f;
                bl = x;
            }
        }
        int ri = Math.round((r + m) * 255f);
        int gi = Math.round((g + m) * 255f);
        int bi = Math.round((bl + m) * 255f);
        return 0xFF000000 | (ri << 16) | (gi << 8) | bi;
    }

    /** Height for a card holding {@code rows} rows. */
    public static int cardHeight(int rows) {
        // Title band, 4 px gap, rows with gaps only between them, 6 px bottom margin: 3 rows give
        // 14+4+60+4+6 = 88, and 0 rows give 24.
        return CARD_TITLE_H + 4 + rows * ROW_H + Math.max(0, rows - 1) * ROW_GAP + 6;
    }

    // ----- colour primitives ----------------------------------------------------------------

    public static int alpha(int argb, int a) {
        // Only the low 8 bits of a are kept, so 256 wraps to 0 rather than saturating.
        return (argb & 0x00FFFFFF) | ((a & 0xFF) << 24);
    }

    public static int lerpColor(int a, int b, float t) {
        t = Math.max(0f, Math.min(1f, t));
        // Alpha is read with an unsigned shift because the top byte carries the sign. The other
        // channels are masked, so a signed shift is enough there.
        int aa = a >>> 24 & 0xFF;
        int ar = a >> 16 & 0xFF;
        int ag = a >> 8 & 0xFF;
        int ab = a & 0xFF;
        int ba = b >>> 24 & 0xFF;
        int br = b >> 16 & 0xFF;
        int bg = b >> 8 & 0xFF;
        int bb = b & 0xFF;
        // The casts truncate, and channels are non-negative with t clamped, so each result stays
        // in 0..255. Halfway from 0x00 to 0xFF gives 0x7F.
        return ((int) (aa + (ba - aa) * t) << 24)
            | ((int) (ar + (br - ar) * t) << 16)
            | ((int) (ag + (bg - ag) * t) << 8)
            | (int) (ab + (bb - ab) * t);
    }

    /** Maximum strips a horizontal gradient is quantised into. */
    private static final int MAX_BANDS = 32;

    /**
     * Left-to-right colour ramp, the primitive behind every accent bar and gradient fill.
     * Strips are quantised to at most {@link #MAX_BANDS} so a wide gradient stays cheap.
     */
    public static void hGradient(class_332 g, int x, int y, int w, int h, int c1, int c2) {
        if (w <= 0 || h <= 0) {
            return;
        }
        if (c1 == c2) {
            g.method_25294(x, y, x + w, y + h, c1);
            return;
        }
        // Caps the strip count at MAX_BANDS. For w=100, step=4, giving 25 strips. For w=10,
        // step=1, giving one strip per pixel.
        int bands = Math.min(w, MAX_BANDS);
        int step = Math.max(1, (w + bands - 1) / bands);
        for (int i = 0; i < w; i += step) {
            int seg = Math.min(step, w - i);
            // t is taken at each strip's left edge over w-1, so with step 1 the last pixel gets
            // exactly c2.
            float t = w <= 1 ? 0f : (float) i / (w - 1);
            g.method_25294(x + i, y, x + i + seg, y + h, lerpColor(c1, c2, t));
        }
    }

    public static void accentBar(class_332 g, int x, int y, int w, int h) {
        hGradient(g, x, y, w, h, accentA(), accentB());
    }

    public static void outline(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        // Side strips skip the top and bottom pixel so no corner is painted twice, which would
        // darken translucent colours.
        g.method_25294(x, y + 1, x + 1, y + h - 1, color);
        g.method_25294(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    public static void gradientOutline(class_332 g, int x, int y, int w, int h) {
        int a = accentA();
        int b = accentB();
        hGradient(g, x, y, w, 1, a, b);
        hGradient(g, x, y + h - 1, w, 1, a, b);
        g.method_25294(x, y + 1, x + 1, y + h - 1, a);
        g.method_25294(x + w - 1, y + 1, x + w, y + h - 1, b);
    }

    /**
     * A soft, slightly-rounded fill by clipping the four corner pixels.
     */
    public static void roundRect(class_332 g, int x, int y, int w, int h, int color) {
        if (w <= 0 || h <= 0) {
            return;
        }
        // Top and bottom strips are inset one pixel, leaving the four corner pixels unpainted.
        g.method_25294(x + 1, y, x + w - 1, y + 1, color);
        g.method_25294(x, y + 1, x + w, y + h - 1, color);
        g.method_25294(x + 1, y + h - 1, x + w - 1, y + h, color);
    }

    public static void panel(class_332 g, int x, int y, int w, int h, int fill, int border) {
        roundRect(g, x, y, w, h, fill);
        // The border is painted after the fill so it sits on top.
        outline(g, x, y, w, h, border);
    }

    /** Faint accent glow ringing a rect, two pixels deep. */
    public static void glowBox(class_332 g, int x, int y, int w, int h, int strength) {
        int mid = accentMid();
        for (int i = 1; i <= 2; i++) {
            // Each ring is fainter outward: strength 80 gives alpha 26 on the inner ring and 13 on
            // the outer.
            int a = Math.max(0, strength / (i * 3));
            int col = alpha(mid, a);
            g.method_25294(x - i, y - i, x + w + i, y - i + 1, col);
            g.method_25294(x - i, y + h + i - 1, x + w + i, y + h + i, col);
            g.method_25294(x - i, y - i, x - i + 1, y + h + i, col);
            g.method_25294(x + w + i - 1, y - i, x + w + i, y + h + i, col);
        }
    }

    // ----- text --------------------------------------------------------------------------

    /**
     * Draws text with a horizontal gradient across its full width. Each glyph is placed
     * independently so the ramp is continuous.
     */
    public static void gradientText(class_332 g, class_327 font, String text, int x, int y,
                                    int c1, int c2, boolean shadow) {
        // Clamped to 1 so an empty string cannot divide by zero.
        int totalW = Math.max(1, font.method_1727(text));
        int cx = x;
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            // t comes from each glyph's left offset, so glyphs of different widths still sample
            // one continuous ramp.
            float t = (float) (cx - x) / totalW;
            g.method_51433(font, ch, cx, y, lerpColor(c1, c2, t), shadow);
            cx += font.method_1727(ch);
        }
    }

    /** Accent gradient across a string. */
    public static void accentText(class_332 g, class_327 font, String text, int x, int y) {
        gradientText(g, font, text, x, y, accentA(), accentB(), false);
    }

    /** Accent text over a translucent halo drawn one pixel offset in each direction. */
    public static void glowText(class_332 g, class_327 font, String text, int x, int y, int haloAlpha) {
        int halo = alpha(accentMid(), haloAlpha);
        // The halo is drawn first so the accent text paints over it.
        g.method_51433(font, text, x + 1, y, halo, false);
        g.method_51433(font, text, x - 1, y, halo, false);
        g.method_51433(font, text, x, y + 1, halo, false);
        g.method_51433(font, text, x, y - 1, halo, false);
        accentText(g, font, text, x, y);
    }

    // ----- composites --------------------------------------------------------------------

    /**
     * Draws a card frame and its title.
     */
    public static void card(class_332 g, class_327 font, String title, int x, int y, int w, int h) {
        panel(g, x, y, w, h, BG_CARD, BORDER);
        g.method_51433(font, title, x + PAD - 2, y + 5, TEXT_MUTE, false);
        // a short accent stroke under the title
        accentBar(g, x + PAD - 2, y + CARD_TITLE_H + 1, Math.min(18, w - 2 * PAD), 1);
    }

    /** Themed tooltip that flips to stay inside the given bounds. */
    public static void tooltip(class_332 g, class_327 font, String text, int mouseX, int mouseY,
                               int boundsX, int boundsY, int boundsW, int boundsH) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int maxW = Math.min(230, boundsW - 20);
        List<String> lines = wrap(font, text, maxW);
        int tw = 0;
        for (String l : lines) {
            tw = Math.max(tw, font.method_1727(l));
        }
        // Every wrapped line takes 10 px, and the box adds 8 px vertical padding.
        int th = lines.size() * 10;

        int bx = mouseX + 12;
        int by = mouseY + 12;
        // Flips the box to the cursor's left when it would run past the right edge.
        if (bx + tw + 10 > boundsX + boundsW) {
            bx = mouseX - tw - 14;
        }
        if (by + th + 8 > boundsY + boundsH) {
            by = boundsY + boundsH - th - 9;
        }
        // These clamps run last, so in bounds too small for the box the top-left edge wins.
        if (bx < boundsX + 2) {
            bx = boundsX + 2;
        }
        if (by < boundsY + 2) {
            by = boundsY + 2;
        }

        panel(g, bx - 5, by - 4, tw + 10, th + 8, 0xF5111116, BORDER_LIT);
        // an accent tick down the leading edge
        accentBar(g, bx - 5, by - 4, 2, th + 8);
        int ly = by;
        for (String l : lines) {
            g.method_51433(font, l, bx + 2, ly, TEXT, false);
            ly += 10;
        }
    }

    private static List<String> wrap(class_327 font, String text, int maxW) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Splits on single spaces. A word wider than maxW is never broken and gets a line to
        // itself, and the first word of a line is always accepted.
        for (String word : text.split(" ")) {
            String probe = line.isEmpty() ? word : line + " " + word;
            if (font.method_1727(probe) > maxW && !line.isEmpty()) {
                out.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(probe);
            }
        }
        if (!line.isEmpty()) {
            out.add(line.toString());
        }
        return out;
    }

    public static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open on the right and bottom, so two touching rects never both claim a point.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
