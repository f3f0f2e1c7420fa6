// Stand-in for Minecraft's thrown experience bottle (class_1683), not the real class.
package net.minecraft;

public class class_1683 extends class_1297 {
}
