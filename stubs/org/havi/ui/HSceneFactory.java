/* Stand-in for the BD-J player platform: hands out the one default HScene, a new one once it was disposed. */
package org.havi.ui;

public class HSceneFactory {
    private static final HSceneFactory instance = new HSceneFactory();
    private HScene scene;

    public static HSceneFactory getInstance() {
        return instance;
    }

    public synchronized HScene getDefaultHScene() {
        if (scene == null || scene.disposed) {
            scene = new HScene();
        }
        return scene;
    }
}
