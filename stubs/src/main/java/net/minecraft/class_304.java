// Stand-in for Minecraft's key binding (class_304), not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    /** The game's list of bindings, which the options save and restore. */
    public static final List<class_304> REGISTERED = new ArrayList<>();
    private static final Map<Integer, class_304> BY_CODE = new HashMap<>();

    public final String translationKey;
    class_3675.class_306 bound;
    private int timesPressed;

    /** The category only groups bindings in the game's controls screen, which is not stood in. */
    public class_304(String translationKey, int defaultCode, String category) {
        // Neither adds the binding to REGISTERED nor indexes its key, unlike Minecraft, where a
        // new binding registers itself.
        this.translationKey = translationKey;
        this.bound = new class_3675.class_306(defaultCode);
    }

    public void method_1422(class_3675.class_306 key) {
        bound = key;
    }

    /** Rebuilds the code-to-binding index after a change of keys. */
    public static void method_1426() {
        BY_CODE.clear();
        for (class_304 binding : REGISTERED) {
            if (!binding.bound.equals(class_3675.field_16237)) BY_CODE.put(binding.bound.code(), binding);
        }
    }

    public class_2561 method_16007() {
        return class_2561.method_43470(bound.displayName());
    }

    /** Takes one press, if any is waiting. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** The host reports a key pressed in game; the binding indexed under its code counts a press. */
    public static void onKeyPressed(int code) {
        class_304 binding = BY_CODE.get(code);
        if (binding != null) binding.timesPressed++;
    }
}
