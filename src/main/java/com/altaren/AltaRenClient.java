package com.altaren;

import com.altaren.gui.BerkeGuiScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

/**
 * The mod's start, called by the game through the {@code client} entrypoint: registers the
 * three hotkeys and, on every client tick, acts on their presses and feeds the durability
 * estimator.
 */
@Environment(EnvType.CLIENT)
public class AltaRenClient implements ClientModInitializer {
    public static final DurabilityEstimator ESTIMATOR = new DurabilityEstimator();

    public static class_304 toggleKey;
    public static class_304 openConfigKey;
    public static class_304 resetDuraKey;

    private static final String CATEGORY = "key.categories.berkepvpclient";

    @Override
    public void onInitializeClient() {
        toggleKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.berkepvpclient.toggle", 74, CATEGORY)); // J
        openConfigKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.berkepvpclient.open_config", 344, CATEGORY)); // right shift
        resetDuraKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.berkepvpclient.reset_durability", -1, CATEGORY)); // unbound

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (toggleKey.method_1436()) {
                BerkeConfig cfg = BerkeConfig.get();
                cfg.espEnabled = !cfg.espEnabled;
                cfg.save();
            }
            while (openConfigKey.method_1436()) {
                client.method_1507(new BerkeGuiScreen(client.field_1755));
            }
            while (resetDuraKey.method_1436()) {
                ESTIMATOR.resetAll();
            }
            ESTIMATOR.tick(client);
        });
    }
}
