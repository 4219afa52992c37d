/* Stand-in for the BD-J player platform: the service context that plays titles. */
package org.bluray.ti.selection;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

public interface TitleContext extends ServiceContext {
    public void start(Title title, boolean restart);
}
