/*
 * Lets a request report its own timeout in whole seconds.
 */
package com.pelbelia.UI.api;

public interface HasTimeout
{
	public int getTimeoutSeconds();
}
