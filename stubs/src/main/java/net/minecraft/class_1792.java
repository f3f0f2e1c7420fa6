// Stand-in for Minecraft's item (class_1792), not the real class.
package net.minecraft;

public class class_1792 {
    /** 0 when the item takes no damage. */
    public final int maxDamage;

    public class_1792(int maxDamage) {
        this.maxDamage = maxDamage;
    }
}
