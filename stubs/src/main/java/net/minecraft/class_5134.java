// Stand-in for Minecraft's attribute list (class_5134), not the real class.
package net.minecraft;

public final class class_5134 {
    private class_5134() {
    }

    /** Armour toughness. */
    public static final class_5134 field_23725 = new class_5134();
}
