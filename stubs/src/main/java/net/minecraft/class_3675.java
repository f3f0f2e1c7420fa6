// Stand-in for Minecraft's input keys (class_3675), not the real class.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    /** The unbound key (GLFW_KEY_UNKNOWN, -1). */
    public static final class_306 field_16237 = new class_306(-1);

    public static class_306 method_15985(class_11908 event) {
        return new class_306(event.comp_4795());
    }

    /** A key by its GLFW code. */
    public record class_306(int code) {
        public String displayName() {
            // Names come from this fixed list, unlike Minecraft's translated key names.
            if ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9')) return String.valueOf((char) code);
            return switch (code) {
                case -1 -> "Not bound";
                case 256 -> "Escape";
                case 257 -> "Enter";
                case 340 -> "Left Shift";
                case 344 -> "Right Shift";
                default -> "Key " + code;
            };
        }
    }
}
