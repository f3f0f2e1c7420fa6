// Stand-in for Minecraft's mouse click (class_11909), not the real record.
package net.minecraft;

/** A click at GUI pixel (comp_4798, comp_4799); button 0 is left, 1 right. */
public record class_11909(double comp_4798, double comp_4799, int button) {
    public int method_74245() {
        return button;
    }
}
