// Stand-in for Minecraft's screen (class_437), not the real class.
package net.minecraft;

public class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;

    /** The title is only shown by the game's narrator, which is not stood in. */
    protected class_437(class_2561 title) {
    }

    /** Called when the screen opens or the window resizes: sets the fields, then initialises. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    /**
     * Paints nothing, while Minecraft's screen draws its added drawables here.
     */
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
    }

    /** Dims the game behind the screen. */
    public void method_52752(class_332 g) {
        g.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        return false;
    }

    public boolean method_25403(class_11909 click, double dragX, double dragY) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean method_25404(class_11908 key) {
        // Escape (GLFW key 256) closes the screen.
        if (key.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }
}
