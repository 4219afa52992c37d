package app.player;

import java.awt.Component;

/**
 * Lets a component take the focus, so that the key events reach its listeners.
 */
public class FocusManager {
    public static void register(Component component) {
        component.setFocusable(true);
    }
}
