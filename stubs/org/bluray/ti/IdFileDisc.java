/* Stand-in for the BD-J player platform: a disc, identified by CERTIFICATE/id.bdmv. */
package org.bluray.ti;

import java.io.File;
import java.io.RandomAccessFile;

class IdFileDisc implements Disc {
    /** The disc id: bytes 44..59 of the id file in lower case hex, or null when unreadable. */
    public String getId() {
        try {
            RandomAccessFile file = new RandomAccessFile(System.getProperty("bluray.vfs.root")
                    + File.separator + "CERTIFICATE" + File.separator + "id.bdmv", "r");
            byte[] id = new byte[16];
            try {
                file.seek(44);
                file.readFully(id);
            } finally {
                file.close();
            }
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < id.length; i++) {
                hex.append(Integer.toHexString((id[i] & 0xFF) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
