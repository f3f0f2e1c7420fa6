// Stand-in for Minecraft's item stack (class_1799), not the real class.
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null);

    private final class_1792 item;
    /** Damage taken so far; set by the host. */
    public int damage;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public boolean method_7960() {
        return item == null;
    }

    /**
     * Checks only the item's maximum damage, while Minecraft also treats a stack marked
     * unbreakable as undamageable.
     */
    public boolean method_7963() {
        return method_7936() > 0;
    }

    public int method_7936() {
        return item == null ? 0 : item.maxDamage;
    }

    public int method_7919() {
        return damage;
    }
}
