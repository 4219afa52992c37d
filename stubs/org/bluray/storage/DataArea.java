/* Stand-in for the BD-J player platform: a storage area's total and free space. */
package org.bluray.storage;

import java.io.File;

public class DataArea {
    private final File root;
    private final String setting;

    DataArea(String root, String setting) {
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
