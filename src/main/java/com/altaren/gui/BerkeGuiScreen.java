/*
 * Builds and runs the mod's settings screen, which groups widgets into categories of titled cards
 * that read and write the shared config live. The categories are rebuilt on setup. Each frame,
 * layout() places the rail icons, cards and widgets from the current scroll offset, and the render
 * pass draws them and collects the hovered description for a tooltip. Mouse and key handlers
 * hit-test against the positions stored by the last layout. Rail clicks run first, then the header
 * toggle, then card widgets. A widget that accepts a click and wants dragging keeps getting drag
 * events until release. Closing saves the config and shows the screen it was opened from.
 */
package com.altaren.gui;

import com.altaren.BerkeConfig;
import com.altaren.AltaRenClient;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Settings screen: a rounded 600x300 panel, a left category rail with
 * accent bars, and a scrollable card grid that flows two-up for compact
 * sections.
 *
 * Changes are written to the shared {@link BerkeConfig} as they are made
 * and saved when the screen closes.
 */
@Environment(EnvType.CLIENT)
public class BerkeGuiScreen extends class_437 {
    /**
     * Screen handed back to the client by method_25419 when this one closes.
     */
    private final class_437 parent;
    /**
     * Single config instance shared with the rest of the mod; every widget getter and setter below
     * reads and writes its fields directly, so edits take effect before any save.
     */
    private final BerkeConfig cfg = BerkeConfig.get();

    /**
     * Filled by method_25426 in the order the cat() calls run, which is also the rail order top to
     * bottom.
     */
    private final List<Category> categories = new ArrayList<>();
    /**
     * Index into categories; method_25426 resets it to 0 when it points past the end, and
     * current() clamps it again on every read.
     */
    private int selected = 0;
    private BerkeWidgets.Toggle masterToggle;
    /**
     * Set only when a clicked widget reports wantsDrag(); it gets every drag event until the next
     * mouse release clears it.
     */
    private BerkeWidgets.Widget dragged;
    /**
     * Cleared at the start of each frame and overwritten by header, rail, then cards in draw
     * order, so the last hovered element drawn supplies the tooltip.
     */
    private String hoveredDesc = "";

    /**
     * Pixel offset of the card column, kept within 0..maxScroll; maxScroll is recomputed by every
     * layout() call.
     */
    private int scroll = 0;
    private int maxScroll = 0;
    /**
     * Panel origin and content column, recomputed each frame so a window resize recentres
     * everything.
     */
    private int left, top, contentX, contentW;

    /**
     * Vertical spacing of rail icons: with four categories the icons sit at ry, ry + 34, ry + 68
     * and ry + 102.
     */
    private static final int RAIL_SLOT = 34;
    /**
     * Falls back to "?" when no mod container with that id is loaded, so the header chip always
     * has text.
     */
    private static final String VERSION = FabricLoader.getInstance()
            .getModContainer("berkepvpclient")
            .map(c -> c.getMetadata().getVersion().getFriendlyString())
            .orElse("?");

    public BerkeGuiScreen(class_437 parent) {
        super(class_2561.method_43470("AltaRenClient"));
        this.parent = parent;
    }

    /**
     * One titled card; half marks it as able to share a row with the next half card. cx, cy, cw
     * and ch are written by layout() and read when the card is drawn.
     */
    private static final class Group {
        final String title;
        final boolean half;
        final List<BerkeWidgets.Widget> widgets = new ArrayList<>();
        int cx, cy, cw, ch;
        Group(String title, boolean half) { this.title = title; this.half = half; }
        Group add(BerkeWidgets.Widget w) { widgets.add(w); return this; }
        int height() { return BerkeTheme.cardHeight(widgets.size()); }
    }

    /**
     * iconY is written by layout() and read by both the rail renderer and the click handler, so
     * the two hit boxes always match.
     */
    private static final class Category {
        final String name;
        final class_1799 icon;
        final List<Group> groups = new ArrayList<>();
        int iconY;
        Category(String name, class_1799 icon) { this.name = name; this.icon = icon; }
        Group group(String title, boolean half) {
            Group g = new Group(title, half);
            groups.add(g);
            return g;
        }
    }

    /**
     * Registers the category immediately, so the order of cat() calls fixes the rail order.
     */
    private Category cat(String name, class_1799 icon) {
        Category c = new Category(name, icon);
        categories.add(c);
        return c;
    }

    @Override
    protected void method_25426() {
        // This method can run again on the same instance, so without the clear every category
        // would be appended a second time.
        categories.clear();
        masterToggle = new BerkeWidgets.Toggle("Enabled",
                "Master on/off for the whole overlay.",
                () -> cfg.espEnabled, v -> cfg.espEnabled = v);

        // ---- Display: positioning + what draws ----
        Category display = cat("DISPLAY", new class_1799(class_1802.field_8255));
        // LAYOUT and VISIBILITY are both half-width, so rows() pairs them side by side; SCALE
        // below takes a full row.
        display.group("LAYOUT", true)
                .add(new BerkeWidgets.Cycle<>("View Style",
                        "Classic puts health beside the name. Modern stacks armor, health, then name vertically.",
                        BerkeConfig.ViewStyle.class,
                        () -> cfg.viewStyle, v -> cfg.viewStyle = v,
                        v -> v.display))
                .add(new BerkeWidgets.Slider("Height",
                        "How high above the player's head the tag sits, in blocks.",
                        -0.5f, 2.0f, 0.1f,
                        () -> cfg.hudHeight, v -> cfg.hudHeight = v));
        display.group("VISIBILITY", true)
                .add(new BerkeWidgets.Toggle("See Through",
                        "Show tags for players hidden behind blocks.",
                        () -> cfg.seeThrough, v -> cfg.seeThrough = v))
                .add(new BerkeWidgets.Toggle("Clear BG",
                        "Hide the dark box behind the text.",
                        () -> cfg.transparentBg, v -> cfg.transparentBg = v));
        display.group("SCALE", false)
                .add(new BerkeWidgets.Slider("Base Scale",
                        "Main size knob. Higher is bigger everywhere.",
                        2.0f, 10.0f, 0.1f, () -> cfg.baseScale, v -> cfg.baseScale = v))
                .add(new BerkeWidgets.Slider("Far Size",
                        "How readable far-away tags stay. Higher is bigger when far.",
                        0.5f, 1.0f, 0.05f, () -> cfg.falloffFloor, v -> cfg.falloffFloor = v))
                .add(new BerkeWidgets.Slider("Close-Up Cap",
                        "Cap on how big tags get point-blank.",
                        1.0f, 5.0f, 0.1f, () -> cfg.maxScale, v -> cfg.maxScale = v));

        // ---- Health ----
        Category health = cat("HEALTH", new class_1799(class_1802.field_8463));
        health.group("READOUT", false)
                .add(new BerkeWidgets.Cycle<>("Indicator",
                        "Show health as a heart symbol or as a raw number.",
                        BerkeConfig.HealthStyle.class,
                        () -> cfg.healthStyle, v -> cfg.healthStyle = v,
                        v -> v.display))
                .add(new BerkeWidgets.Toggle("Show Health",
                        "Show the player's health value on the tag.",
                        () -> cfg.showHealth, v -> cfg.showHealth = v));

        // ---- Armor ----
        Category armor = cat("ARMOR", new class_1799(class_1802.field_8058));
        // A single full-width card, so it gets its own row above the estimate card.
        armor.group("DURABILITY", false)
                .add(new BerkeWidgets.Toggle("Show Armor",
                        "Show armor icons with remaining durability.",
                        () -> cfg.showArmor, v -> cfg.showArmor = v));
        // Estimate mode is for servers that hide real durability. It is a guess,
        // not a reading, so it gets its own group with the warnings attached.
        armor.group("ESTIMATED (NOT ACCURATE)", false)
                .add(new BerkeWidgets.Toggle("Estimate Mode",
                        "For servers that hide durability. This is an ESTIMATE, not a reading - it can be wrong, and may breach server rules. Use at your own risk.",
                        () -> cfg.estimateDurability, v -> cfg.estimateDurability = v))
                .add(new BerkeWidgets.Slider("Protection",
                        "Their total Protection EPF, used to convert observed damage back into raw damage. 16 = Prot 4 on all four pieces.",
                        0f, 20f, 1f,
                        () -> cfg.estProtEpf, v -> cfg.estProtEpf = v))
                .add(new BerkeWidgets.Slider("XP / Bottle",
                        "XP each thrown bottle grants. Vanilla rolls 3-11; many servers fix it. Mending converts this at 2 durability per point.",
                        1f, 15f, 1f,
                        () -> cfg.estXpPerBottle, v -> cfg.estXpPerBottle = v))
                .add(new BerkeWidgets.Slider("Start Dura",
                        "Durability each piece starts on when anchoring. 0 uses the piece's own maximum. Set this if your kit hands out pre-worn gear - anchoring at max otherwise bakes in a fixed offset for the whole duel.",
                        0f, 600f, 25f,
                        () -> cfg.estStartDurability, v -> cfg.estStartDurability = v))
                .add(new BerkeWidgets.Toggle("Fresh On Sight",
                        "Treat the first sighting of a player as a full kit. Correct for duels, where accepting hands both sides fresh gear. Turn off for open-world PvP.",
                        () -> cfg.estFreshOnSight, v -> cfg.estFreshOnSight = v))
                .add(new BerkeWidgets.Slider("Unbreaking",
                        "Assumed Unbreaking level on their armor. 3 means 70% of points actually land.",
                        0f, 3f, 1f,
                        () -> (float) cfg.estUnbreaking, v -> cfg.estUnbreaking = Math.round(v)))
                .add(new BerkeWidgets.Readout("Model Accuracy",
                        "The same model scored against your OWN armor, where the real value is visible. If this is low, the estimate is wrong on this server too.",
                        () -> {
                            // A negative value means nothing has been scored yet; otherwise e.g.
                            // 0.874 shows as 87%.
                            float acc = AltaRenClient.ESTIMATOR.selfAccuracy();
                            return acc < 0 ? "no data yet" : Math.round(acc * 100) + "%";
                        }))
                .add(new BerkeWidgets.Action("Tracking",
                        "Clears all tracked durability. A duel that ends without a death leaves stale data, so reset between rounds. Also bindable as a key.",
                        "RESET", AltaRenClient.ESTIMATOR::resetAll))
                .add(new BerkeWidgets.Readout("Measured Hits",
                        "Share of hits where real damage was observed rather than assumed. Low means the server is hiding health and the estimate is running degraded.",
                        () -> {
                            // With no local player there is nothing to measure, so the readout
                            // shows a dash instead of calling the estimator.
                            class_310 mc = class_310.method_1551();
                            if (mc.field_1724 == null) return "-";
                            return Math.round(
                                    AltaRenClient.ESTIMATOR.measuredShare(mc.field_1724) * 100) + "%";
                        }));

        // ---- Client: look + hotkeys ----
        Category client = cat("CLIENT", new class_1799(class_1802.field_8857));
        // The preset shown is derived from hue and spread on each read, so dragging either slider
        // off a preset's values makes it read as CUSTOM.
        client.group("ACCENT", true)
                .add(new BerkeWidgets.Cycle<>("Preset",
                        "Preset colour ramps. Shows Custom once you move a slider off a preset.",
                        BerkeConfig.AccentPreset.class,
                        () -> BerkeConfig.AccentPreset.match(cfg.guiHue, cfg.guiSpread),
                        v -> {
                            // Choosing CUSTOM writes nothing and leaves the current slider values
                            // as they are; the last predicate passed below is false only for
                            // CUSTOM.
                            if (v != BerkeConfig.AccentPreset.CUSTOM) {
                                cfg.guiHue = v.hue;
                                cfg.guiSpread = v.spread;
                            }
                        },
                        v -> v.display,
                        v -> v != BerkeConfig.AccentPreset.CUSTOM))
                .add(new BerkeWidgets.Slider("Hue",
                        "Base GUI colour. 0 red, 120 green, 240 blue.",
                        0f, 360f, 1f, () -> cfg.guiHue, v -> cfg.guiHue = v, "\u00b0"))
                .add(new BerkeWidgets.Slider("Spread",
                        "How far the far end of the gradient drifts from the base hue.",
                        -90f, 90f, 1f, () -> cfg.guiSpread, v -> cfg.guiSpread = v, "\u00b0"));
        client.group("TONE", true)
                .add(new BerkeWidgets.Slider("Saturation",
                        "0 is greyscale, 1 is fully vivid.",
                        0f, 1f, 0.01f, () -> cfg.guiSat, v -> cfg.guiSat = v))
                .add(new BerkeWidgets.Slider("Brightness",
                        "Overall intensity of the accent colour.",
                        0.2f, 1.0f, 0.01f, () -> cfg.guiBright, v -> cfg.guiBright = v))
                .add(new BerkeWidgets.Swatch("Preview", "Live preview of the current accent ramp."));
        client.group("RANGE", true)
                .add(new BerkeWidgets.Slider("Max Distance",
                        "When the limit is on, tags past this many blocks aren't drawn.",
                        5f, 256f, 5f, () -> cfg.maxRenderDist, v -> cfg.maxRenderDist = v))
                .add(new BerkeWidgets.Toggle("Limit Range",
                        "Stop rendering tags past the max distance.",
                        () -> cfg.limitRenderDist, v -> cfg.limitRenderDist = v));
        client.group("RENDERING", true)
                .add(new BerkeWidgets.Cycle<>("Font",
                        "Nametag typeface. Vanilla is the bitmap font; the rest are bundled TrueType.",
                        BerkeConfig.FontChoice.class,
                        () -> cfg.font, v -> cfg.font = v,
                        v -> v.display));
        client.group("KEYBINDS", false)
                .add(new BerkeWidgets.Keybind("Toggle Overlay",
                        "Turns the overlay on and off in-game. Right-click to unbind.",
                        AltaRenClient.toggleKey))
                .add(new BerkeWidgets.Keybind("Open Menu",
                        "Opens this screen. Right-click to unbind.",
                        AltaRenClient.openConfigKey))
                .add(new BerkeWidgets.Keybind("Reset Tracking",
                        "Clears tracked durability without opening this screen. Unbound by default.",
                        AltaRenClient.resetDuraKey));

        // Keeps a previously chosen index valid if the rebuilt list has fewer categories.
        if (selected >= categories.size()) selected = 0;
    }

    /** Pairs compact groups into rows: half groups share a row, full ones take theirs. */
    private List<List<Group>> rows() {
        // Example for CLIENT: ACCENT and TONE form one row, RANGE and RENDERING a second, and
        // KEYBINDS, being full-width, a third.
        List<List<Group>> rows = new ArrayList<>();
        List<Group> pending = null;
        for (Group gr : current().groups) {
            if (gr.half) {
                if (pending == null) {
                    pending = new ArrayList<>();
                    pending.add(gr);
                } else {
                    pending.add(gr);
                    rows.add(pending);
                    pending = null;
                }
            } else {
                // A half card still waiting for a partner is closed off as a one-card row, so it
                // keeps half width beside empty space rather than joining the full card.
                if (pending != null) {
                    rows.add(pending);
                    pending = null;
                }
                List<Group> solo = new ArrayList<>();
                solo.add(gr);
                rows.add(solo);
            }
        }
        // An odd trailing half card becomes its own one-card row.
        if (pending != null) rows.add(pending);
        return rows;
    }

    /** Recomputes every position for this frame; scroll-dependent. */
    private void layout() {
        // Centres the fixed-size panel; in a window narrower or shorter than the panel these
        // offsets go negative.
        left = (field_22789 - BerkeTheme.GUI_W) / 2;
        top = (field_22790 - BerkeTheme.GUI_H) / 2;
        contentX = left + BerkeTheme.RAIL_W + BerkeTheme.PAD;
        contentW = 534;

        // Master toggle sits in the header.
        masterToggle.setBounds(left + BerkeTheme.GUI_W - BerkeTheme.PAD - 92,
                top + BerkeTheme.PAD, 92, BerkeTheme.ROW_H);

        // Category icon slots along the rail.
        int ry = top + BerkeTheme.HEADER_H + 8;
        for (Category c : categories) {
            c.iconY = ry;
            ry += RAIL_SLOT;
        }

        // With a gap of 6, each half card is (534 - 6) / 2 = 264 wide, and a pair spans 264 + 6 +
        // 264 = 534.
        int halfW = (contentW - BerkeTheme.CARD_GAP) / 2;
        // Subtracting scroll here shifts every card and widget up together; the clip in
        // renderCards hides what passes above the header.
        int y = top + BerkeTheme.HEADER_H + BerkeTheme.PAD - scroll;
        for (List<Group> row : rows()) {
            int rowH = 0;
            // Both cards in a row take the taller card's height, so paired cards line up at the
            // bottom.
            for (Group gr : row) rowH = Math.max(rowH, gr.height());
            int gx = contentX;
            for (Group gr : row) {
                int gw = gr.half ? halfW : contentW;
                gr.cx = gx;
                gr.cy = y;
                gr.cw = gw;
                gr.ch = rowH;
                int inX = gx + 8;
                int inW = gw - 16;
                // Widgets start below the card title and are stacked every 22 pixels, each ROW_H
                // tall.
                int inY = y + BerkeTheme.CARD_TITLE_H + 5;
                for (BerkeWidgets.Widget wd : gr.widgets) {
                    wd.setBounds(inX, inY, inW, BerkeTheme.ROW_H);
                    inY += 22;
                }
                gx += gw + BerkeTheme.CARD_GAP;
            }
            y += rowH + BerkeTheme.CARD_GAP;
        }
        // Adding scroll back cancels the offset applied above, so maxScroll does not depend on the
        // current scroll.
        int contentBottom = y + scroll; // total unscrolled height
        int viewBottom = top + BerkeTheme.GUI_H - BerkeTheme.PAD;
        // E.g. content ending at 400 with the view ending at 350 allows 50 pixels of scroll;
        // content that fits gives 0.
        maxScroll = Math.max(0, contentBottom - viewBottom);
        // Happens after a resize or when a shorter category is shown; one re-run positions
        // everything at the clamped offset, and since maxScroll does not depend on scroll the
        // second pass does not recurse.
        if (scroll > maxScroll) {
            scroll = maxScroll;
            layout();
        }
    }

    /**
     * Clamps on read so a stale selected index still picks a valid category.
     */
    private Category current() {
        return categories.get(Math.max(0, Math.min(selected, categories.size() - 1)));
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        method_52752(g);
        // Layout runs before any drawing because positions depend on this frame's window size and
        // scroll.
        layout();
        hoveredDesc = "";

        // Panel silhouette: glow, body, rail tint, outline.
        BerkeTheme.glowBox(g, left, top, BerkeTheme.GUI_W, BerkeTheme.GUI_H, 70);
        BerkeTheme.roundRect(g, left, top, BerkeTheme.GUI_W, BerkeTheme.GUI_H, BerkeTheme.BG_ROOT);
        // The rail tint starts below the header.
        BerkeTheme.roundRect(g, left, top + BerkeTheme.HEADER_H,
                BerkeTheme.RAIL_W, 260, BerkeTheme.BG_RAIL);
        BerkeTheme.gradientOutline(g, left, top, BerkeTheme.GUI_W, BerkeTheme.GUI_H);

        renderHeader(g, mouseX, mouseY);
        renderRail(g, mouseX, mouseY);
        renderCards(g, mouseX, mouseY);

        // The base screen draws after the panel, and the tooltip draws last so it sits above
        // everything else.
        super.method_25394(g, mouseX, mouseY, partialTick);
        BerkeTheme.tooltip(g, field_22793, hoveredDesc, mouseX, mouseY,
                left, top, BerkeTheme.GUI_W, BerkeTheme.GUI_H);
    }

    private void renderHeader(class_332 g, int mouseX, int mouseY) {
        int bx = left + BerkeTheme.PAD;
        int by = top + 16;
        BerkeTheme.accentBar(g, bx, by - 3, 3, 14);
        BerkeTheme.glowText(g, field_22793, "AltaRenClient", bx + 8, by, 70);
        // The version chip starts 6 pixels past the measured width of the title text, so it
        // follows the title at any font width.
        int chipX = bx + 8 + field_22793.method_1727("AltaRenClient") + 6;
        int chipW = field_22793.method_1727(VERSION) + 8;
        BerkeTheme.roundRect(g, chipX, by - 2, chipW, 12, 0xFF1E1E26);
        BerkeTheme.outline(g, chipX, by - 2, chipW, 12, BerkeTheme.BORDER_LIT);
        g.method_51433(field_22793, VERSION, chipX + 4, by, BerkeTheme.TEXT_DIM, false);

        // Breadcrumb: the open category.
        String crumb = "/ " + current().name;
        g.method_51433(field_22793, crumb, chipX + chipW + 8, by, BerkeTheme.TEXT_MUTE, false);

        // Header divider
        g.method_25294(left + 1, top + BerkeTheme.HEADER_H - 1,
                left + BerkeTheme.GUI_W - 1, top + BerkeTheme.HEADER_H, BerkeTheme.BORDER);
        masterToggle.render(g, field_22793, mouseX, mouseY);
        // Checked before rail and cards, so their hover text overrides this.
        if (masterToggle.isOver(mouseX, mouseY)) hoveredDesc = masterToggle.description;
    }

    private void renderRail(class_332 g, int mouseX, int mouseY) {
        int iconX = left + 15;
        for (int i = 0; i < categories.size(); i++) {
            Category c = categories.get(i);
            boolean isSel = i == selected;
            // Hit box spans the whole rail width and 30 pixels starting 6 above the icon, the same
            // box the click handler tests.
            boolean hover = BerkeTheme.inside(mouseX, mouseY,
                    left, c.iconY - 6, BerkeTheme.RAIL_W, 30);
            if (isSel) {
                BerkeTheme.roundRect(g, left + 5, c.iconY - 6, 36, 30, 0xFF1B1B22);
                // Gradient-bordered active slot, with the accent bar on top.
                BerkeTheme.gradientOutline(g, left + 5, c.iconY - 6, 36, 30);
                BerkeTheme.accentBar(g, left + 1, c.iconY - 4, 2, 26);
                BerkeTheme.glowBox(g, left + 5, c.iconY - 6, 36, 30, 60);
            } else if (hover) {
                BerkeTheme.roundRect(g, left + 5, c.iconY - 6, 36, 30, BerkeTheme.BG_HOVER);
            }
            g.method_51427(c.icon, iconX, c.iconY);
            // The open category shows no tooltip, only the others do.
            if (hover && !isSel) hoveredDesc = c.name;
        }
    }

    private void renderCards(class_332 g, int mouseX, int mouseY) {
        int clipTop = top + BerkeTheme.HEADER_H;
        int clipBottom = top + BerkeTheme.GUI_H - 1;
        // Clip region is the area right of the rail and below the header, so cards scrolled upward
        // vanish under the header; method_44380 below closes it.
        g.method_44379(left + BerkeTheme.RAIL_W, clipTop,
                left + BerkeTheme.GUI_W - 1, clipBottom);
        for (Group gr : current().groups) {
            BerkeTheme.card(g, field_22793, gr.title, gr.cx, gr.cy, gr.cw, gr.ch);
            for (BerkeWidgets.Widget wd : gr.widgets) {
                wd.render(g, field_22793, mouseX, mouseY);
                // The widget check uses unclipped bounds, so the clip range is tested too;
                // otherwise a widget scrolled under the header would still set the tooltip.
                if (wd.isOver(mouseX, mouseY) && mouseY >= clipTop && mouseY < clipBottom) {
                    hoveredDesc = wd.description;
                }
            }
        }
        g.method_44380();
        if (maxScroll > 0) {
            int trackH = clipBottom - clipTop;
            // Thumb height shrinks as scroll range grows, never below 14: a track of 250 with
            // maxScroll 125 gives 250 * 250 / 375 = 166.
            int thumbH = Math.max(14, trackH * trackH / (trackH + maxScroll));
            // Same example: at scroll 125 the thumb sits (250 - 166) * 125 / 125 = 84 below the
            // track top, touching its bottom.
            int thumbY = clipTop + (trackH - thumbH) * scroll / maxScroll;
            int sx = left + BerkeTheme.GUI_W - 3;
            g.method_25294(sx, clipTop, sx + 2, clipBottom, 0xFF1E1E26);
            BerkeTheme.accentBar(g, sx, thumbY, 2, thumbH);
        }
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Rail slots are tested first, so a click there never reaches the header toggle or cards.
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();
        for (int i = 0; i < categories.size(); i++) {
            Category c = categories.get(i);
            if (BerkeTheme.inside(mx, my, left, c.iconY - 6, BerkeTheme.RAIL_W, 30)) {
                if (selected != i) {
                    selected = i;
                    // Scroll resets only on an actual change, so clicking the open category keeps
                    // its position.
                    scroll = 0;
                }
                return true;
            }
        }
        if (masterToggle.onClick(mx, my, button)) return true;
        // Restricts card clicks to the clipped viewport, matching the hover check in renderCards.
        if (my >= top + BerkeTheme.HEADER_H && my < top + BerkeTheme.GUI_H - 1) {
            for (Group gr : current().groups) {
                for (BerkeWidgets.Widget wd : gr.widgets) {
                    if (wd.onClick(mx, my, button)) {
                        // Only widgets that ask for it are kept for drag and release; others
                        // finish on the click.
                        if (wd.wantsDrag()) dragged = wd;
                        return true;
                    }
                }
            }
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Keybind capture takes the keystroke before anything else sees it.
        for (Group gr : current().groups) {
            for (BerkeWidgets.Widget wd : gr.widgets) {
                if (wd instanceof BerkeWidgets.Keybind kb && kb.isListening()) {
                    kb.capture(event);
                    return true;
                }
            }
        }
        return super.method_25404(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        // Forwards absolute mouse coordinates; the dragX and dragY deltas are not used.
        if (dragged != null) {
            dragged.onDrag(event.comp_4798(), event.comp_4799());
            return true;
        }
        return super.method_25403(event, dragX, dragY);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Releasing ends the drag and consumes the event only when a drag was active.
        if (dragged != null) {
            dragged.onRelease();
            dragged = null;
            return true;
        }
        return super.method_25406(event);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling applies only over the card area, right of the rail, and only when there is
        // something to scroll.
        if (maxScroll > 0 && mouseX >= left + BerkeTheme.RAIL_W && mouseX < left + BerkeTheme.GUI_W) {
            // Each wheel step moves 14 pixels, e.g. scrollY 1 from scroll 30 gives 16; the result
            // is clamped to 0..maxScroll.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (scrollY * 14)));
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void method_25419() {
        // Save happens before the parent is shown, so changes made here persist even though
        // widgets already wrote them live.
        cfg.save();
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        // Returns false for every instance.
        return false;
    }
}
