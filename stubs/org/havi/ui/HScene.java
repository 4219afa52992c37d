/* Stand-in for the BD-J player platform: the HAVi scene, an AWT container shown in a 1920x1080 window. */
package org.havi.ui;

import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;

public class HScene extends Container {
    private final Frame window = new Frame("BD-J");
    boolean disposed;

    HScene() {
        super.setVisible(false);
        setLayout(null);
        setFont(new Font("SansSerif", Font.PLAIN, 20));
        window.setUndecorated(true);
        window.setSize(1920, 1080);
        window.add(this);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        window.setVisible(visible);
    }

    public void dispose() {
        window.dispose();
        disposed = true;
    }
}
