/*
 * Callbacks TutorialFragment uses to set the page title and the back arrow.
 */
package com.pelbelia.UI.setup;

public interface TutorialHost
{
	public void setTitle(CharSequence title);
	
	public void setBackVisible(boolean flag);
}
