/* Stand-in for the BD-J player platform: the player's general purpose and status registers. */
package org.bluray.system;

public class RegisterAccess {
    private static final RegisterAccess instance = new RegisterAccess();

    private final int[] gprs = new int[4096];
    private final int[] psrs = new int[128];

    private RegisterAccess() {
        psrs[16] = 0x656E67; // audio language "eng"
        psrs[17] = 0x656E67; // subtitle language "eng"
        psrs[18] = 0x656E67; // menu language "eng"
        psrs[19] = 0x7573;   // country "us"
        psrs[20] = 1;        // region A
    }

    public static RegisterAccess getInstance() {
        return instance;
    }

    public synchronized int getGPR(int num) {
        return gprs[num];
    }

    public synchronized void setGPR(int num, int value) {
        gprs[num] = value;
    }

    public synchronized int getPSR(int num) {
        return psrs[num];
    }
}
