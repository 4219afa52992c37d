/* Stand-in for the BD-J player platform: the xlet life cycle the player drives. */
package javax.tv.xlet;

public interface Xlet {
    public void initXlet(XletContext ctx) throws XletStateChangeException;

    public void startXlet() throws XletStateChangeException;

    public void pauseXlet();

    public void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
