package com.altaren;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import host.ExampleHost;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** The game as the example host starts it, once per test run, in the game folder target/. */
public final class Game {
    public static final Path OPTIONS = Path.of("options.txt");
    public static final Path CONFIG = Path.of("config", "berkepvpclient.json");
    public static final class_310 CLIENT = start();

    private Game() {
    }

    private static class_310 start() {
        try {
            // A run starts from a fresh game folder, whatever an earlier run left there.
            Files.deleteIfExists(OPTIONS);
            Files.deleteIfExists(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ExampleHost.startGame();
    }

    public static void tick(int times) {
        for (int i = 0; i < times; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
    }

    /** A key pressed in game, with no screen open, then a tick. */
    public static void pressInGame(int glfwCode) {
        class_304.onKeyPressed(glfwCode);
        tick(1);
    }

    public static BufferedImage frame(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(CLIENT.guiWidth, CLIENT.guiHeight, BufferedImage.TYPE_INT_ARGB);
        CLIENT.field_1755.method_25394(new class_332(image.createGraphics()), mouseX, mouseY, 0F);
        return image;
    }

    /** A frame lays the screen out, then a press and release at one point. */
    public static void click(int x, int y, int button) {
        frame(x, y);
        CLIENT.field_1755.method_25402(new class_11909(x, y, button), false);
        CLIENT.field_1755.method_25406(new class_11909(x, y, button));
    }

    public static void key(int glfwCode) {
        CLIENT.field_1755.method_25404(new class_11908(glfwCode));
    }
}
