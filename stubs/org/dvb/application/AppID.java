/* Stand-in for the BD-J player platform: an application's organisation and application id. */
package org.dvb.application;

public class AppID {
    private final int oid;
    private final int aid;

    public AppID(int oid, int aid) {
        this.oid = oid;
        this.aid = aid;
    }

    public boolean equals(Object o) {
        return o instanceof AppID && ((AppID) o).oid == oid && ((AppID) o).aid == aid;
    }

    public int hashCode() {
        return oid * 65536 + aid;
    }

    public String toString() {
        return Integer.toHexString(oid) + "." + Integer.toHexString(aid);
    }
}
