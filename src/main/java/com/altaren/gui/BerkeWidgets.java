/*
 * Settings rows that paint themselves with BerkeTheme and move values only through the getter,
 * setter or action hooks given at construction, reading the getter again on each render so outside
 * changes show at once. A caller places each row with setBounds, calls render every frame, offers
 * clicks to onClick until one returns true, and sends drag and release events to rows whose
 * wantsDrag is true. Slider keeps a dragging flag from its click until onRelease. Keybind does not
 * see keys by itself: after a left click sets its listening flag, the next key event has to be
 * handed to capture. Action keeps a wall-clock deadline for its short confirmation flash.
 */
package com.altaren.gui;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_11908;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;

/**
 * Self-contained settings controls for the Berke GUI. These read and write through
 * {@link Supplier}/{@link Consumer} hooks, so any setting — a config field, a Berke module's
 * own value, or a Minecraft keybind — is just a lambda pair.
 *
 * <p>Every widget exposes {@code description} so the screen can render a themed tooltip.
 */
public final class BerkeWidgets {
    private BerkeWidgets() {
    }

    /** A single settings row. Subclasses render themselves and react to the mouse. */
    public abstract static class Widget {
        public final String label;
        public final String description;

        /**
         * Bounds are mutable and owned by the caller; h starts at ROW_H so textY and the hit test
         * are usable before the first setBounds.
         */
        public int x;
        public int y;
        public int w;
        public int h = BerkeTheme.ROW_H;

        protected Widget(String label, String description) {
            this.label = label;
            this.description = description;
        }

        public void setBounds(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        /**
         * The hit box is half-open, so a point on the shared edge of two touching rows belongs
         * only to the lower or right-hand one.
         */
        public boolean isOver(double mx, double my) {
            return BerkeTheme.inside(mx, my, x, y, w, h);
        }

        /** Paints a soft hover wash so the hit area is readable without loud borders. */
        protected void hoverRow(class_332 g, boolean hover) {
            if (hover) {
                // The wash is widened 3 pixels on each side so it frames text that sits flush
                // against x, and its low alpha keeps it faint over any card colour.
                BerkeTheme.roundRect(g, x - 3, y, w + 6, h, 0x18FFFFFF);
            }
        }

        protected int textY() {
            // Centres an 8-pixel line of text in the row: with h = 20 the text goes at y + 6.
            return y + (h - 8) / 2;
        }

        public abstract void render(class_332 g, class_327 font, int mouseX, int mouseY);

        /** Returns {@code true} if the click was consumed. */
        public boolean onClick(double mx, double my, int button) {
            // Unconsumed by default, so the caller can keep offering the click to other rows.
            return false;
        }

        public void onDrag(double mx, double my) {
        }

        public void onRelease() {
        }

        /**
         * Only Slider answers true, since it is the one row that follows the mouse after the
         * press.
         */
        public boolean wantsDrag() {
            return false;
        }
    }

    /** Boolean row rendered as a sliding switch. */
    public static final class Toggle extends Widget {
        private final Supplier<Boolean> getter;
        private final Consumer<Boolean> setter;

        public Toggle(String label, String description, Supplier<Boolean> getter, Consumer<Boolean> setter) {
            super(label, description);
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public void render(class_332 g, class_327 font, int mouseX, int mouseY) {
            // Comparing against Boolean.TRUE makes a null from the getter read as off instead of
            // throwing.
            boolean on = Boolean.TRUE.equals(getter.get());
            boolean hover = isOver(mouseX, mouseY);
            hoverRow(g, hover);

            g.method_51433(font, label, x, textY(), on ? BerkeTheme.TEXT : BerkeTheme.TEXT_DIM, false);

            // pill: lit = gradient + knob on the right
            int pw = 20;
            int ph = 10;
            // The 20x10 pill sits flush right and is centred vertically; with h = 20 it spans y +
            // 5 to y + 15.
            int px = x + w - pw;
            int py = y + (h - ph) / 2;
            if (on) {
                BerkeTheme.glowBox(g, px, py, pw, ph, 80);
                BerkeTheme.accentBar(g, px, py, pw, ph);
                // Dark 6x6 knob at the right end: pw - ph + 2 = 12, so it covers px + 12 to px +
                // 18 and py + 2 to py + 8.
                g.method_25294(px + pw - ph + 2, py + 2, px + pw - 2, py + ph - 2, 0xFF0B0B0D);
            } else {
                BerkeTheme.roundRect(g, px, py, pw, ph, 0xFF2B2B34);
                // The off knob is the same 6x6 square mirrored to the left end, px + 2 to px + 8.
                g.method_25294(px + 2, py + 2, px + ph - 2, py + ph - 2, 0xFF6E6E7A);
            }
        }

        @Override
        public boolean onClick(double mx, double my, int button) {
            if (button == 0 && isOver(mx, my)) {
                // Writes the inverse of the value read now, so a null state becomes true.
                setter.accept(!Boolean.TRUE.equals(getter.get()));
                return true;
            }
            return false;
        }
    }

    /** Continuous or stepped numeric slider with a live readout. */
    public static final class Slider extends Widget {
        private final float min;
        private final float max;
        private final float step;
        private final Supplier<Float> getter;
        private final Consumer<Float> setter;
        private final int decimals;
        private final String suffix;
        private boolean dragging;

        public Slider(String label, String description, float min, float max, float step,
                      Supplier<Float> getter, Consumer<Float> setter) {
            this(label, description, min, max, step, getter, setter, "");
        }

        public Slider(String label, String description, float min, float max, float step,
                      Supplier<Float> getter, Consumer<Float> setter, String suffix) {
            super(label, description);
            this.min = min;
            this.max = max;
            this.step = step;
            this.getter = getter;
            this.setter = setter;
            this.suffix = suffix;
            // Readout precision follows the step size: step 1 shows 0 decimals, 0.5 shows 1, 0.05
            // shows 2, and anything finer still shows 2.
            this.decimals = step >= 1f ? 0 : (step >= 0.1f ? 1 : 2);
        }

        private float progress() {
            float v = getter.get();
            // A zero or inverted range yields 0 rather than dividing by zero, and the result is
            // clamped so an out-of-range value still draws inside the track.
            return max - min <= 0 ? 0 : Math.max(0, Math.min(1, (v - min) / (max - min)));
        }

        private void applyFromMouse(double mx) {
            // Worked case with x = 100, w = 200, min 0, max 10, step 0.5: mx = 163 gives t =
            // 0.315, raw 3.15, 3.15 / 0.5 = 6.3 rounds to 6, so 3.0 is stored.
            float t = (float) ((mx - x) / w);
            t = Math.max(0, Math.min(1, t));
            float snapped = min + t * (max - min);
            // The grid is multiples of step counted from zero, not from min.
            snapped = Math.round(snapped / step) * step;
            // Clamping again after rounding keeps a snapped value inside the range: with max 9.8
            // and step 0.5, t = 1 rounds to 10 and is pulled back to 9.8.
            snapped = Math.max(min, Math.min(max, snapped));
            setter.accept(snapped);
        }

        @Override
        public void render(class_332 g, class_327 font, int mouseX, int mouseY) {
            // The highlight stays on while dragging even after the cursor leaves the row.
            boolean hover = isOver(mouseX, mouseY) || dragging;
            hoverRow(g, hover);

            String value = format(getter.get()) + suffix;
            g.method_51433(font, label, x, y + 2, hover ? BerkeTheme.TEXT : BerkeTheme.TEXT_DIM, false);
            BerkeTheme.accentText(g, font, value, x + w - font.method_1727(value), y + 2);

            // Track along the bottom of the row, filled up to the current value.
            int ty = y + h - 5;
            int th = 3;
            BerkeTheme.roundRect(g, x, ty, w, th, BerkeTheme.BG_TRACK);
            int fillW = Math.round(progress() * w);
            if (fillW > 0) {
                // The fill ends at the matching point of the accent ramp, so a half-filled
                // 200-pixel track ends at accent(0.5) instead of squeezing the whole gradient into
                // 100 pixels.
                int endColor = BerkeTheme.accent((float) fillW / Math.max(1, w));
                BerkeTheme.hGradient(g, x, ty, fillW, th, BerkeTheme.accentA(), endColor);
                // The 2-pixel white knob marks the fill end, is held 2 pixels inside the right
                // edge when full, and reaches 2 pixels above and below the track.
                int kx = Math.min(x + w - 2, x + fillW - 1);
                g.method_25294(kx, ty - 2, kx + 2, ty + th + 2, 0xFFFFFFFF);
            }
        }

        private String format(float v) {
            if (decimals == 0) {
                return String.valueOf(Math.round(v));
            }
            return String.format("%." + decimals + "f", v);
        }

        @Override
        public boolean onClick(double mx, double my, int button) {
            if (button == 0 && isOver(mx, my)) {
                // The flag is set before the first update so later onDrag calls keep tracking;
                // drags that did not start with a press on this row are ignored.
                dragging = true;
                applyFromMouse(mx);
                return true;
            }
            return false;
        }

        @Override
        public void onDrag(double mx, double my) {
            if (dragging) {
                applyFromMouse(mx);
            }
        }

        @Override
        public void onRelease() {
            // Cleared on any release, whether or not the press started here.
            dragging = false;
        }

        @Override
        public boolean wantsDrag() {
            return true;
        }
    }

    /** Enum picker. Click cycles forward, right-click backward. */
    public static final class Cycle<E extends Enum<E>> extends Widget {
        /**
         * Constants in declaration order, which sets the cycling order.
         */
        private final E[] values;
        private final Supplier<E> getter;
        private final Consumer<E> setter;
        private final Function<E, String> naming;
        /**
         * Null means every constant can be reached by clicking.
         */
        private final Predicate<E> cyclable;

        public Cycle(String label, String description, Class<E> type, Supplier<E> getter,
                     Consumer<E> setter, Function<E, String> naming) {
            this(label, description, type, getter, setter, naming, null);
        }

        /**
         * @param cyclable when non-null, values it rejects are skipped during click-cycling.
         */
        public Cycle(String label, String description, Class<E> type, Supplier<E> getter,
                     Consumer<E> setter, Function<E, String> naming, Predicate<E> cyclable) {
            super(label, description);
            this.values = type.getEnumConstants();
            this.getter = getter;
            this.setter = setter;
            this.naming = naming;
            this.cyclable = cyclable;
        }

        private void shift(int delta) {
            E cur = getter.get();
            // A current value that is not found, such as null, leaves i at 0, so a forward step
            // lands on the second constant.
            int i = 0;
            for (int k = 0; k < values.length; k++) {
                if (values[k] == cur) {
                    i = k;
                    break;
                }
            }
            // Step until we land on a selectable value; bail once we've wrapped to the start.
            for (int n = 0; n < values.length; n++) {
                i = Math.floorMod(i + delta, values.length);
                if (cyclable == null || cyclable.test(values[i])) {
                    setter.accept(values[i]);
                    return;
                }
            }
        }

        @Override
        public void render(class_332 g, class_327 font, int mouseX, int mouseY) {
            boolean hover = isOver(mouseX, mouseY);
            hoverRow(g, hover);
            g.method_51433(font, label, x, textY(), hover ? BerkeTheme.TEXT : BerkeTheme.TEXT_DIM, false);
            // The label text comes from the naming function, applied to the value read this frame.
            String value = naming.apply(getter.get());
            int vx = x + w - font.method_1727(value);
            BerkeTheme.accentText(g, font, value, vx, textY());
            if (hover) {
                // The "<" hint sits 9 pixels left of the value and ">" 3 pixels past the row's
                // right edge, outside its hit box.
                g.method_51433(font, "<", vx - 9, textY(), BerkeTheme.TEXT_MUTE, false);
                g.method_51433(font, ">", x + w + 3, textY(), BerkeTheme.TEXT_MUTE, false);
            }
        }

        @Override
        public boolean onClick(double mx, double my, int button) {
            if (!isOver(mx, my)) {
                return false;
            }
            if (button == 0) {
                shift(1);
                return true;
            }
            // Right click steps backward; other buttons fall through unconsumed.
            if (button == 1) {
                shift(-1);
                return true;
            }
            return false;
        }
    }

    /**
     * A Minecraft key-mapping rebinder. Left-click starts listening, then the next key pressed
     * becomes its binding (Escape clears it). Right-click unbinds.
     */
    public static final class Keybind extends Widget {
        private final class_304 mapping;
        /**
         * Set by a left click, cleared by capture; render shows a prompt instead of the bound key
         * while it is true.
         */
        private boolean listening;

        public Keybind(String label, String description, class_304 mapping) {
            super(label, description);
            this.mapping = mapping;
        }

        public boolean isListening() {
            return listening;
        }

        /** Binds the pressed key to the mapping, persists it, and exits listening. */
        public void capture(class_11908 event) {
            // Cleared first so the row leaves the listening state whatever key arrives.
            listening = false;
            // Escape (GLFW key 256) clears the binding rather than binding Escape itself.
            mapping.method_1422(event.comp_4795() == 256
                ? class_3675.field_16237
                : class_3675.method_15985(event));
            commit();
        }

        /**
         * Both ways of changing the mapping, a captured key and a right click, end here, so they
         * apply and save it the same way.
         */
        private void commit() {
            class_304.method_1426();
            class_310.method_1551().field_1690.method_1640();
        }

        @Override
        public void render(class_332 g, class_327 font, int mouseX, int mouseY) {
            boolean hover = isOver(mouseX, mouseY);
            hoverRow(g, hover);
            g.method_51433(font, label, x, textY(), hover || listening ? BerkeTheme.TEXT : BerkeTheme.TEXT_DIM, false);
            // While listening the prompt replaces the mapping's current text, and it is drawn in
            // the muted colour instead of the accent gradient.
            String value = listening ? "press a key" : mapping.method_16007().getString();
            int vx = x + w - font.method_1727(value);
            if (listening) {
                g.method_51433(font, value, vx, textY(), BerkeTheme.TEXT_MUTE, false);
            } else {
                BerkeTheme.accentText(g, font, value, vx, textY());
            }
        }

        @Override
        public boolean onClick(double mx, double my, int button) {
            if (!isOver(mx, my)) {
                return false;
            }
            if (button == 0) {
                listening = true; // the next key sets the bind
                return true;
            }
            if (button == 1) {
                mapping.method_1422(class_3675.field_16237); // right-click unbinds
                commit();
                return true;
            }
            return false;
        }
    }

    /** One-shot button style row. */
    public static final class Action extends Widget {
        private final String buttonText;
        private final Runnable onRun;
        /**
         * Millisecond deadline for the DONE flash; 0 at start, so no flash before the first click.
         */
        private long flashUntil;

        public Action(String label, String description, String buttonText, Runnable onRun) {
            super(label, description);
            this.buttonText = buttonText;
            this.onRun = onRun;
        }

        @Override
        public void render(class_332 g, class_327 font, int mouseX, int mouseY) {
            boolean hover = isOver(mouseX, mouseY);
            hoverRow(g, hover);
            g.method_51433(font, label, x, textY(), hover ? BerkeTheme.TEXT : BerkeTheme.TEXT_DIM, false);

            boolean flashing = System.currentTimeMillis() < flashUntil;
            String text = flashing ? "DONE" : buttonText;
            // The button is the text width plus 5 pixels of padding each side; since DONE and
            // buttonText can differ in width, the right-aligned button can shift while flashing.
            int bw = font.method_1727(text) + 10;
            int bx = x + w - bw;
            // The 12-pixel button is centred in the row: with h = 20 it spans y + 4 to y + 16.
            int by = y + (h - 12) / 2;
            if (flashing || hover) {
                BerkeTheme.glowBox(g, bx, by, bw, 12, 70);
                BerkeTheme.accentBar(g, bx, by, bw, 12);
                // Dark text stays readable on the lit gradient, while the idle button uses
                // gradient text on a dark fill.
                g.method_51433(font, text, bx + 5, by + 2, 0xFF0B0B0D, false);
            } else {
                BerkeTheme.roundRect(g, bx, by, bw, 12, BerkeTheme.BG_WIDGET);
                BerkeTheme.outline(g, bx, by, bw, 12, BerkeTheme.BORDER_LIT);
                BerkeTheme.accentText(g, font, text, bx + 5, by + 2);
            }
        }

        @Override
        public boolean onClick(double mx, double my, int button) {
            if (button == 0 && isOver(mx, my)) {
                onRun.run();
                // The flash is armed only after the action returns, so an action that throws
                // leaves the button unflashed.
                flashUntil = System.currentTimeMillis() + 700;
                return true;
            }
            return false;
        }
    }

    /** A chrome-free state row (key on the left, live readout on the right). */
    public static final class Readout extends Widget {
        private final Supplier<String> value;

        public Readout(String label, String description, Supplier<String> value) {
            super(label, description);
            this.value = value;
        }

        @Override
        public void render(class_332 g, class_327 font, int mouseX, int mouseY) {
            hoverRow(g, isOver(mouseX, mouseY));
            g.method_51433(font, label, x, textY(), BerkeTheme.TEXT_DIM, false);
            // The supplier is queried every frame, so the readout stays current with no refresh
            // call.
            String v = value.get();
            BerkeTheme.accentText(g, font, v, x + w - font.method_1727(v), textY());
        }
    }

    /**
     * An inert swatch showing the current gradient — just a label and a live bar, no
     * interaction.
     */
    public static final class Swatch extends Widget {
        public Swatch(String label, String description) {
            super(label, description);
        }

        @Override
        public void render(class_332 g, class_327 font, int mouseX, int mouseY) {
            g.method_51433(font, label, x, textY(), BerkeTheme.TEXT_DIM, false);
            // The bar starts 10 pixels after the label and runs to the right edge; a label wider
            // than the row leaves barW at or below zero and no bar is drawn.
            int barX = x + font.method_1727(label) + 10;
            int barW = x + w - barX;
            if (barW > 0) {
                // The bar is inset 4 pixels top and bottom, giving 12 pixels on a 20-pixel row;
                // unlike the other rows it has no hover wash because it takes no input.
                BerkeTheme.glowBox(g, barX, y + 4, barW, h - 8, 70);
                BerkeTheme.accentBar(g, barX, y + 4, barW, h - 8);
            }
        }
    }
}
