package com.altaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altaren.gui.BerkeGuiScreen;
import com.altaren.gui.BerkeTheme;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_304;
import net.minecraft.class_3675;

class AltaRenClientTest {
    @Test
    void openMenuKeyOpensTheSettingsScreenWithTheModVersion() throws Exception {
        assertTrue(class_304.REGISTERED.containsAll(
                List.of(AltaRenClient.toggleKey, AltaRenClient.openConfigKey, AltaRenClient.resetDuraKey)));

        Game.pressInGame(344); // right shift
        assertInstanceOf(BerkeGuiScreen.class, Game.CLIENT.field_1755);

        Field version = BerkeGuiScreen.class.getDeclaredField("VERSION");
        version.setAccessible(true);
        assertNotEquals("?", version.get(null));

        // The panel's left outline, at x = (854 - 600) / 2, is painted in the accent colour.
        BufferedImage frame = Game.frame(0, 0);
        assertEquals(BerkeTheme.accentA(), frame.getRGB(127, 240));

        Game.key(256); // Escape
        assertNull(Game.CLIENT.field_1755);
    }

    @Test
    void toggleKeyFlipsTheOverlayAndResetKeyClearsTracking() throws Exception {
        BerkeConfig cfg = BerkeConfig.get();
        boolean before = cfg.espEnabled;
        Game.pressInGame(74); // J
        assertEquals(!before, cfg.espEnabled);
        assertTrue(Files.readString(Game.CONFIG).contains("\"espEnabled\": " + !before));

        // Reset Tracking is unbound by default: bind it to R as the game's controls screen would.
        AltaRenClient.resetDuraKey.method_1422(new class_3675.class_306(82));
        class_304.method_1426();
        try {
            cfg.estimateDurability = true;
            var player = Game.CLIENT.field_1724;
            Game.tick(1);
            DurabilityEstimatorTest.hit(player, 8.1F);
            int max = player.method_6118(DurabilityEstimator.SLOTS[0]).method_7936();
            assertTrue(AltaRenClient.ESTIMATOR.estimate(player, 0, max) < max);

            // The tick after the reset anchors the player afresh, at full durability.
            Game.pressInGame(82);
            assertEquals(max, AltaRenClient.ESTIMATOR.estimate(player, 0, max));
        } finally {
            AltaRenClient.resetDuraKey.method_1422(class_3675.field_16237);
            class_304.method_1426();
            cfg.estimateDurability = false;
            Game.CLIENT.field_1724.health = 20F;
        }
    }
}
