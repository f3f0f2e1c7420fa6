// Stand-in for Minecraft's client world (class_638), not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    /** Filled by the host. */
    public final List<class_1657> players = new ArrayList<>();
    /** Every entity, players included; filled by the host. */
    public final List<class_1297> entities = new ArrayList<>();

    public List<class_1657> method_18456() {
        return players;
    }

    public Iterable<class_1297> method_18112() {
        return entities;
    }
}
