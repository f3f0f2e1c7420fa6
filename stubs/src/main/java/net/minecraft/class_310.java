// Stand-in for Minecraft's game client (class_310), not the real class.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    /** The client world; null until the host joins one. */
    public class_638 field_1687;
    /** The local player. */
    public class_1657 field_1724;
    public final class_315 field_1690;
    /** The open screen, or null. */
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    /** The window's size in GUI pixels. */
    public int guiWidth = 854;
    public int guiHeight = 480;

    /** Created once by the host, after the mods have registered their key bindings. */
    public class_310() {
        field_1690 = new class_315();
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Opens a screen (null closes it), initialising it with the window's size. */
    public void method_1507(class_437 screen) {
        // A null screen simply closes here, while Minecraft opens its title screen when no world
        // is loaded.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, guiWidth, guiHeight);
    }
}
