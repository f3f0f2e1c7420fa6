// Example host: plays the game's part so the mod can run without Minecraft. Not part of the mod.
package host;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5134;
import net.minecraft.class_638;

public final class ExampleHost {
    private ExampleHost() {
    }

    /** Runs the mods' client entrypoints, then creates the client in a world with the local player. */
    public static class_310 startGame() {
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        class_310 client = new class_310();
        class_1657 player = new class_1657();
        // Four damageable armour pieces, with the durability, armour and toughness of netherite.
        int[] maxDamage = {407, 592, 555, 481};
        for (int i = 0; i < maxDamage.length; i++) {
            player.equipment.put(class_1304.values()[i], new class_1799(new class_1792(maxDamage[i])));
        }
        player.armor = 20;
        player.attributes.put(class_5134.field_23725, 12D);
        client.field_1687 = new class_638();
        client.field_1687.players.add(player);
        client.field_1687.entities.add(player);
        client.field_1724 = player;
        return client;
    }

    public static void main(String[] args) {
        class_310 client = startGame();
        SwingUtilities.invokeLater(() -> show(client));
    }

    private static void show(class_310 client) {
        JPanel view = new JPanel() {
            @Override
            protected void paintComponent(Graphics gfx) {
                Graphics2D g2 = (Graphics2D) gfx;
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                class_332 g = new class_332(g2);
                class_437 screen = client.field_1755;
                var mouse = getMousePosition();
                if (screen != null) {
                    screen.method_25394(g, mouse == null ? -1 : mouse.x, mouse == null ? -1 : mouse.y, 0F);
                } else {
                    g.method_25294(0, 0, client.guiWidth, client.guiHeight, 0xFF202830);
                }
            }
        };
        view.setPreferredSize(new Dimension(client.guiWidth, client.guiHeight));
        view.setFocusable(true);
        view.setFocusTraversalKeysEnabled(false);

        MouseAdapter mouse = new MouseAdapter() {
            private int lastX;
            private int lastY;

            private class_11909 click(MouseEvent e) {
                int button = SwingUtilities.isRightMouseButton(e) ? 1 : SwingUtilities.isMiddleMouseButton(e) ? 2 : 0;
                return new class_11909(e.getX(), e.getY(), button);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                lastX = e.getX();
                lastY = e.getY();
                if (client.field_1755 != null) client.field_1755.method_25402(click(e), e.getClickCount() == 2);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (client.field_1755 != null) client.field_1755.method_25403(click(e), e.getX() - lastX, e.getY() - lastY);
                lastX = e.getX();
                lastY = e.getY();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (client.field_1755 != null) client.field_1755.method_25406(click(e));
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // AWT counts a notch towards the user as positive; the game counts wheel up as positive.
                if (client.field_1755 != null) client.field_1755.method_25401(e.getX(), e.getY(), 0, -e.getPreciseWheelRotation());
            }
        };
        view.addMouseListener(mouse);
        view.addMouseMotionListener(mouse);
        view.addMouseWheelListener(mouse);

        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int code = glfwCode(e);
                if (client.field_1755 != null) client.field_1755.method_25404(new class_11908(code));
                else class_304.onKeyPressed(code);
            }
        });

        JFrame frame = new JFrame("AltaRenClient example host");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(view);
        frame.pack();
        frame.setResizable(false);
        frame.setVisible(true);
        view.requestFocusInWindow();

        // Twenty ticks a second, each followed by a new frame.
        new Timer(50, e -> {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            view.repaint();
        }).start();
    }

    /** AWT key to GLFW key code: letters and digits share their codes; -1 for keys not mapped here. */
    private static int glfwCode(KeyEvent e) {
        int k = e.getKeyCode();
        if ((k >= KeyEvent.VK_A && k <= KeyEvent.VK_Z) || (k >= KeyEvent.VK_0 && k <= KeyEvent.VK_9)) return k;
        return switch (k) {
            case KeyEvent.VK_ESCAPE -> 256;
            case KeyEvent.VK_ENTER -> 257;
            case KeyEvent.VK_SHIFT -> e.getKeyLocation() == KeyEvent.KEY_LOCATION_RIGHT ? 344 : 340;
            default -> -1;
        };
    }
}
