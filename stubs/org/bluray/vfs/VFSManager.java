/* Stand-in for the BD-J player platform: the virtual file system's update requests. */
package org.bluray.vfs;

import java.io.File;

public class VFSManager {
    private static final VFSManager instance = new VFSManager();

    public static VFSManager getInstance() {
        return instance;
    }

    /** Refuses the update when the manifest or the signature file is missing. */
    public void requestUpdating(String manifestFile, String signatureFile, boolean initBackupRegs)
            throws PreparingFailedException {
        if (!new File(manifestFile).isFile() || !new File(signatureFile).isFile()) {
            throw new PreparingFailedException("missing " + manifestFile + " or " + signatureFile);
        }
        System.out.println("player: VFS update requested: manifest " + manifestFile + ", signature "
                + signatureFile + ", initBackupRegs " + initBackupRegs);
    }
}
