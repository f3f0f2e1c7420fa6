// Stand-in for Fabric API's KeyBindingHelper, not the real class.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /** Adds the binding to the game's list, which the options save and restore. */
    public static class_304 registerKeyBinding(class_304 binding) {
        class_304.REGISTERED.add(binding);
        class_304.method_1426();
        return binding;
    }
}
