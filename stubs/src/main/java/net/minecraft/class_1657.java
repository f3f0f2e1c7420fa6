// Stand-in for Minecraft's player (class_1657), not the real class.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** A player whose health, armour and worn items the host or a test sets. */
public class class_1657 extends class_1297 {
    public float health = 20F;
    public float absorption;
    public boolean dead;
    /** Hurt time: set to 10 by a hit, counted down by the game. */
    public int field_6235;
    public int armor;
    public final Map<class_5134, Double> attributes = new HashMap<>();
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public float method_6032() {
        return health;
    }

    public float method_6067() {
        return absorption;
    }

    /**
     * Returns only the dead field, while Minecraft's isDead is true whenever health is at or below
     * zero.
     */
    public boolean method_29504() {
        return dead;
    }

    public int method_6096() {
        return armor;
    }

    public double method_45325(class_5134 attribute) {
        return attributes.getOrDefault(attribute, 0D);
    }

    /** The stack worn in a slot, or an empty stack. */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.EMPTY);
    }
}
