/*
 * Drawing callback that SceneManager.paint invokes with the scene's shared graphics.
 */
package app.player;

import java.awt.Graphics;

public interface Painter {
    public void paint(Graphics g);
}
