// Stand-in for Minecraft's text renderer (class_327), not the real class.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Measures text with the same AWT font that class_332 paints it in. */
public class class_327 {
    public final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
    private final FontMetrics metrics;

    public class_327() {
        Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = scratch.getFontMetrics(font);
        scratch.dispose();
    }

    public int method_1727(String text) {
        return metrics.stringWidth(text);
    }
}
