/*
 * Stand-in for the BD-J player platform: the player's storage areas. Sizes come from the
 * launcher.buda.size / launcher.buda.free (launcher.ada.*) properties when set, else from the
 * folder's real space.
 */
package org.bluray.storage;

public class StorageManager {
    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    public DataAreaInfo getBindingunitDataAreaInfo() {
        return new FolderDataArea(System.getProperty("bluray.bindingunit.root"), "launcher.buda");
    }

    /** The application data area. */
    public DataAreaInfo getPersistentDataAreaInfo() {
        return new FolderDataArea(System.getProperty("dvb.persistent.root",
                System.getProperty("bluray.bindingunit.root")), "launcher.ada");
    }
}
