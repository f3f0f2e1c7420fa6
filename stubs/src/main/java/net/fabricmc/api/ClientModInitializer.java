// Stand-in for Fabric Loader's ClientModInitializer, not the real interface.
package net.fabricmc.api;

/** The {@code client} entrypoint: the loader calls it once as the game starts. */
public interface ClientModInitializer {
    void onInitializeClient();
}
