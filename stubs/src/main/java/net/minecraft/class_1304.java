// Stand-in for Minecraft's equipment slot (class_1304), not the real enum.
package net.minecraft;

public enum class_1304 {
    field_6169, // head
    field_6174, // chest
    field_6172, // legs
    field_6166  // feet
}
