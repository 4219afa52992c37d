/* Stand-in for the BD-J player platform: the inter-xlet registry, holding what is bound by path. */
package org.dvb.io.ixc;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.util.HashMap;

import javax.tv.xlet.XletContext;

public class IxcRegistry {
    private static final HashMap bound = new HashMap();

    /** Binds under /<dvb.org.id>/<dvb.app.id>/<name> of the binding xlet. */
    public static synchronized void bind(XletContext xc, String name, Remote obj) throws AlreadyBoundException {
        String path = "/" + xc.getXletProperty("dvb.org.id") + "/" + xc.getXletProperty("dvb.app.id") + "/" + name;
        if (bound.containsKey(path)) {
            throw new AlreadyBoundException(path);
        }
        bound.put(path, obj);
    }

    public static synchronized Remote lookup(XletContext xc, String path) throws NotBoundException {
        // Returns the bound object itself, where a player hands a looking-up xlet a generated
        // remote stub of it.
        Remote obj = (Remote) bound.get(path);
        if (obj == null) {
            throw new NotBoundException(path);
        }
        return obj;
    }

    public static synchronized void unbind(XletContext xc, String name) {
        bound.remove("/" + xc.getXletProperty("dvb.org.id") + "/" + xc.getXletProperty("dvb.app.id") + "/" + name);
    }
}
