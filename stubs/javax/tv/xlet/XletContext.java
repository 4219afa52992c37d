/* Stand-in for the BD-J player platform: what the player hands an xlet. */
package javax.tv.xlet;

public interface XletContext {
    public static final String ARGS = "javax.tv.xlet.args";

    public Object getXletProperty(String key);

    public void notifyDestroyed();
}
