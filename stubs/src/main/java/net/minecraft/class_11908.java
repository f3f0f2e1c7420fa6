// Stand-in for Minecraft's key event (class_11908), not the real record.
package net.minecraft;

/** @param comp_4795 the GLFW key code */
public record class_11908(int comp_4795) {
}
