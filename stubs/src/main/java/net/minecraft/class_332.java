// Stand-in for Minecraft's draw context (class_332), not the real class.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/** Paints onto a Graphics2D that the host or a test hands in, one GUI pixel to one pixel. */
public class class_332 {
    private final Graphics2D g;
    private final Shape baseClip;

    public class_332(Graphics2D g) {
        this.g = g;
        this.baseClip = g.getClip();
    }

    /** Fills the rectangle between two corners with an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws text whose top is at y; the shadow is the colour at a quarter brightness, one pixel down-right. */
    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        g.setFont(renderer.font);
        // The game's 8 px font sits on a baseline 7 px below the top.
        int baseline = y + 7;
        if (shadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, baseline + 1);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, baseline);
    }

    /** An item is a blank 16x16 placeholder here. */
    public void method_51427(class_1799 stack, int x, int y) {
        method_25294(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    /** Clips painting to the rectangle between two corners. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // Each call replaces the previous clip and method_44380 clears all clipping, while
        // Minecraft stacks scissors, intersecting nested ones and restoring on disable.
        g.setClip(baseClip);
        g.clipRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_44380() {
        g.setClip(baseClip);
    }
}
