// Stand-in for Minecraft's game options (class_315), not the real class.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Keeps each registered binding's key in options.txt in the game folder (the working directory). */
public class class_315 {
    private static final Path FILE = Path.of("options.txt");

    /** Reads the saved keys back, so a rebind outlives a restart. */
    public class_315() {
        try {
            if (Files.exists(FILE)) {
                for (String line : Files.readAllLines(FILE)) {
                    int colon = line.lastIndexOf(':');
                    for (class_304 binding : class_304.REGISTERED) {
                        if (line.substring(0, Math.max(0, colon)).equals("key_" + binding.translationKey)) {
                            binding.method_1422(new class_3675.class_306(Integer.parseInt(line.substring(colon + 1))));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        class_304.method_1426();
    }

    public void method_1640() {
        List<String> lines = new ArrayList<>();
        // Saves only keys, each as a numeric code, while Minecraft writes every option and names
        // keys like key.keyboard.w.
        for (class_304 binding : class_304.REGISTERED) lines.add("key_" + binding.translationKey + ":" + binding.bound.code());
        try {
            Files.write(FILE, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
