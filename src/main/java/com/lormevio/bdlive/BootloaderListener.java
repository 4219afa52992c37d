package com.lormevio.bdlive;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Receives the bootloader's states over IXC.
 */
public interface BootloaderListener extends Remote
{
    public void onBootloaderState(int state) throws RemoteException;
}
