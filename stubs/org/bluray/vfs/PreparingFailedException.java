/* Stand-in for the BD-J player platform: the player refused a VFS update. */
package org.bluray.vfs;

public class PreparingFailedException extends Exception {
    public PreparingFailedException(String message) {
        super(message);
    }
}
