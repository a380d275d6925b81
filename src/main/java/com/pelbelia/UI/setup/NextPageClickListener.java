/*
 * Advances the tutorial one page on each click; showPage closes the tutorial once the index passes
 * the last page.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class NextPageClickListener implements View.OnClickListener
{
	final TutorialFragment fragment;
	
	NextPageClickListener(TutorialFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.showPage(fragment.flipper.getDisplayedChild() + 1);
	}
}
