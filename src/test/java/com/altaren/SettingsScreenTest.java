package com.altaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altaren.gui.BerkeGuiScreen;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_11909;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * The settings screen on an 854x480 window: the panel's left edge is at x 127 and its top at
 * y 90; the rail's fourth icon (CLIENT) is at y 240; cards start at y 140.
 */
class SettingsScreenTest {
    private final BerkeConfig cfg = BerkeConfig.get();

    @BeforeEach
    void open() {
        Game.CLIENT.method_1507(new BerkeGuiScreen(null));
    }

    @AfterEach
    void close() {
        Game.CLIENT.method_1507(null);
    }

    @Test
    void controlsChangeTheSettingsAndEscapeSavesThem() {
        boolean esp = cfg.espEnabled;
        Game.click(700, 110, 0); // master toggle in the header
        assertEquals(!esp, cfg.espEnabled);

        // DISPLAY's LAYOUT card: View Style on the row at y 159, Height at y 181, both x 191 to 438.
        cfg.viewStyle = BerkeConfig.ViewStyle.CLASSIC;
        Game.click(300, 165, 0);
        assertEquals(BerkeConfig.ViewStyle.MODERN, cfg.viewStyle);
        Game.click(300, 165, 1);
        assertEquals(BerkeConfig.ViewStyle.CLASSIC, cfg.viewStyle);

        // Height runs -0.5 to 2.0 over 247 px: a drag to 37.2% gives 0.43, snapped to 0.4.
        var screen = Game.CLIENT.field_1755;
        Game.frame(0, 0);
        screen.method_25402(new class_11909(191, 185, 0), false);
        screen.method_25403(new class_11909(191 + 0.372 * 247, 185, 0), 92, 0);
        assertEquals(0.4F, cfg.hudHeight, 1e-5F);
        screen.method_25406(new class_11909(191 + 0.372 * 247, 185, 0));
        screen.method_25403(new class_11909(430, 185, 0), 100, 0);
        assertEquals(0.4F, cfg.hudHeight, 1e-5F);

        // To CLIENT, whose ACCENT card has Preset where View Style was.
        Game.click(150, 250, 0);
        cfg.guiHue = 123F;
        Game.click(300, 165, 0);
        assertEquals(BerkeConfig.AccentPreset.values()[0].hue, cfg.guiHue);
        Game.click(300, 165, 1); // back past Custom to the last named preset
        assertEquals(BerkeConfig.AccentPreset.TOXIC.hue, cfg.guiHue);
        assertEquals(BerkeConfig.AccentPreset.TOXIC.spread, cfg.guiSpread);

        Game.key(256); // Escape
        assertNull(Game.CLIENT.field_1755);
        BerkeConfig saved = BerkeConfig.load();
        assertEquals(cfg.espEnabled, saved.espEnabled);
        assertEquals(0.4F, saved.hudHeight, 1e-5F);
        assertEquals(BerkeConfig.AccentPreset.TOXIC.hue, saved.guiHue);
    }

    @Test
    void aKeybindRowRebindsClearsAndUnbinds() throws IOException {
        try {
            Game.click(150, 250, 0); // CLIENT; KEYBINDS rows at y 329, 351 and 373
            Game.click(400, 335, 0); // Toggle Overlay listens
            Game.key(75); // K
            assertTrue(Files.readString(Game.OPTIONS).contains("key_key.berkepvpclient.toggle:75"));
            Game.key(256); // no longer listening: Escape closes
            assertNull(Game.CLIENT.field_1755);

            boolean esp = cfg.espEnabled;
            Game.pressInGame(75);
            assertEquals(!esp, cfg.espEnabled);
            Game.pressInGame(74); // J is free now
            assertEquals(!esp, cfg.espEnabled);

            open();
            Game.click(150, 250, 0);
            Game.click(400, 335, 0);
            Game.key(256); // Escape while listening clears the binding and keeps the screen
            assertNotNull(Game.CLIENT.field_1755);
            assertTrue(Files.readString(Game.OPTIONS).contains("key_key.berkepvpclient.toggle:-1"));

            Game.click(400, 357, 1); // right click unbinds Open Menu
            assertTrue(Files.readString(Game.OPTIONS).contains("key_key.berkepvpclient.open_config:-1"));
        } finally {
            AltaRenClient.toggleKey.method_1422(new class_3675.class_306(74));
            AltaRenClient.openConfigKey.method_1422(new class_3675.class_306(344));
            class_304.method_1426();
        }
    }
}
