// Stand-in for Minecraft's item list (class_1802), not the real class: only the settings screen's four icons.
package net.minecraft;

public final class class_1802 {
    private class_1802() {
    }

    public static final class_1792 field_8255 = new class_1792(0);
    public static final class_1792 field_8463 = new class_1792(0);
    public static final class_1792 field_8058 = new class_1792(0);
    public static final class_1792 field_8857 = new class_1792(0);
}
