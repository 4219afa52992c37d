package app.service;

import java.rmi.Remote;

/**
 * Remote service interface.
 * <br><br>
 */
public interface Service extends Remote
{
}
