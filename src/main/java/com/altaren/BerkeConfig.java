package com.altaren;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's settings: one shared instance, read from berkepvpclient.json in the config folder
 * on first use and written back by {@link #save()}. The settings screen edits the fields in
 * place; the theme and the durability estimator read them every time they need a value.
 */
@Environment(EnvType.CLIENT)
public final class BerkeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static BerkeConfig instance;

    // Overlay
    public boolean espEnabled = true;
    public ViewStyle viewStyle = ViewStyle.CLASSIC;
    public float hudHeight = 0.5F;
    public boolean seeThrough = false;
    public boolean transparentBg = false;
    public float baseScale = 4.0F;
    public float falloffFloor = 0.75F;
    public float maxScale = 2.5F;
    public HealthStyle healthStyle = HealthStyle.HEART;
    public boolean showHealth = true;
    public boolean showArmor = true;

    // Durability estimate
    public boolean estimateDurability = false;
    public float estProtEpf = 16F;
    public float estXpPerBottle = 7F;
    /** 0 anchors every piece at its own maximum. */
    public float estStartDurability = 0F;
    public boolean estFreshOnSight = true;
    public int estUnbreaking = 3;

    // Look
    public float guiHue = AccentPreset.values()[0].hue;
    public float guiSpread = AccentPreset.values()[0].spread;
    public float guiSat = 0.8F;
    public float guiBright = 1.0F;
    public float maxRenderDist = 64F;
    public boolean limitRenderDist = false;
    public FontChoice font = FontChoice.VANILLA;

    public enum ViewStyle {
        CLASSIC("Classic"), MODERN("Modern");

        public final String display;

        ViewStyle(String display) { this.display = display; }
    }

    public enum HealthStyle {
        HEART("Heart"), NUMBER("Number");

        public final String display;

        HealthStyle(String display) { this.display = display; }
    }

    /** Only the game's bitmap font: no TrueType font is bundled. */
    public enum FontChoice {
        VANILLA("Vanilla");

        public final String display;

        FontChoice(String display) { this.display = display; }
    }

    /** Named hue and spread pairs for the accent ramp; CUSTOM stands for any other pair. */
    public enum AccentPreset {
        OCEAN("Ocean", 200F, 40F),
        SUNSET("Sunset", 340F, 45F),
        TOXIC("Toxic", 95F, -35F),
        CUSTOM("Custom", 0F, 0F);

        public final String display;
        public final float hue;
        public final float spread;

        AccentPreset(String display, float hue, float spread) {
            this.display = display;
            this.hue = hue;
            this.spread = spread;
        }

        /** The preset with exactly this hue and spread, else CUSTOM. */
        public static AccentPreset match(float hue, float spread) {
            for (AccentPreset p : values()) {
                if (p != CUSTOM && p.hue == hue && p.spread == spread) return p;
            }
            return CUSTOM;
        }
    }

    public static BerkeConfig get() {
        if (instance == null) instance = load();
        return instance;
    }

    /** Reads the file; a missing or unreadable one gives the defaults. */
    static BerkeConfig load() {
        try (Reader reader = Files.newBufferedReader(file())) {
            BerkeConfig loaded = GSON.fromJson(reader, BerkeConfig.class);
            return loaded == null ? new BerkeConfig() : loaded;
        } catch (IOException | JsonParseException e) {
            return new BerkeConfig();
        }
    }

    public void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(this));
        } catch (IOException e) {
            // A failed save must not crash the game; the settings stay in force until it closes.
            System.err.println("[berkepvpclient] could not save " + file + ": " + e);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("berkepvpclient.json");
    }
}
