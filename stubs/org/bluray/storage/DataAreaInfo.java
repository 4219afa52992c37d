/* Stand-in for the BD-J player platform: a storage area's total and free space. */
package org.bluray.storage;

public interface DataAreaInfo {
    public long getFreeSpace();

    public long getTotalSpace();
}
