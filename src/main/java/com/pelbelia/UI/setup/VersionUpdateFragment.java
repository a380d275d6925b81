/*
 * Shows the version-update layout and, each time the fragment starts, builds a horizontal 0–100
 * progress dialog and runs an UpdateDownloadTask against the session's tablet URL.
 */
package com.pelbelia.UI.setup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.UI.core.HubSession;
import com.ecoventsystems.pelbelia.R;

public class VersionUpdateFragment extends BaseFragment
{
	ProgressDialog progressDialog;
	
	final void startDownload()
	{
		// Each call replaces the field with a fresh dialog.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		// Not cancelable, so back or an outside tap won't close it.
		progressDialog.setCancelable(false);
		// The task gets this fragment, through which it can reach progressDialog.
		UpdateDownloadTask downloadTask = new UpdateDownloadTask(this, getActivity());
		downloadTask.execute(new String[]{HubSession.getInstance().getTabletUrl()});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_version_update, container, false);
	}
	
	/**
	 * Starts a new download every time onStart() runs.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		startDownload();
	}
}
