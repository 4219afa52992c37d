/* Stand-in for the BD-J player platform: controls another application of the disc. */
package org.dvb.application;

public interface AppProxy {
    public void start();
}
