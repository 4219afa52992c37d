/* Stand-in for the BD-J player platform: a title of the disc. */
package org.bluray.ti;

import javax.tv.service.Service;

public interface Title extends Service {
}
