/* Stand-in for the BD-J player platform: a storage area's space, that of its folder unless a setting gives it. */
package org.bluray.storage;

import java.io.File;

class FolderDataArea implements DataAreaInfo {
    private final File root;
    private final String setting;

    FolderDataArea(String root, String setting) {
        this.root = new File(String.valueOf(root));
        this.setting = setting;
    }

    public long getTotalSpace() {
        return Long.getLong(setting + ".size", root.getTotalSpace()).longValue();
    }

    public long getFreeSpace() {
        return Long.getLong(setting + ".free", root.getUsableSpace()).longValue();
    }
}
