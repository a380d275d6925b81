/*
 * A single retry hook with no arguments and no result.
 */
package com.pelbelia.UI.setup;

public interface Reloadable {

    void retry();

}
