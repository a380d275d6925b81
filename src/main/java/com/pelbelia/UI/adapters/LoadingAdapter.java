/*
 * Shows a fixed number of hex placeholders, where only index 4 reports progress. That item shows a
 * running spinner, a completed mark or an error, as decided by the subclass's isLoading and
 * isComplete. Every other index is drawn gray.
 */
package com.pelbelia.UI.adapters;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecoventsystems.pelbelia.R;

public abstract class LoadingAdapter extends RecyclerView.Adapter
{
	private int count;

	public LoadingAdapter(int count)
	{
		this.count = count;
	}

	@Override
	public int getItemCount()
	{
		return count;
	}

	@Override
	public long getItemId(int position)
	{
		// Item ids are the positions themselves.
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createLoadingViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindLoading((LoadingViewHolder) holder, position);
	}

	public void bindLoading(LoadingViewHolder holder, int position)
	{
		// With a count of four or less no item shows loading state.
		if (4 == position)
		{
			// Completion is checked before loading, so a subclass reporting both gets the complete
			// image. If neither holds, the error image is shown.
			if (isComplete())
			{
				holder.hexImage.setImageResource(R.drawable.loading_spinner_complete);
			}
			else if (isLoading())
			{
				holder.hexImage.setImageResource(R.drawable.loading_spinner);
				((AnimationDrawable) holder.hexImage.getDrawable()).start();
			}
			else
			{
				holder.hexImage.setImageResource(R.drawable.loading_error);
			}
		}
		else
		{
			// Gray is set on every bind, so a recycled holder that held the spinner is reset.
			holder.hexImage.setImageResource(R.drawable.loading_gray);
		}
	}

	public LoadingViewHolder createLoadingViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading_hex, parent, false);
		return new LoadingViewHolder(view);
	}

	public abstract boolean isLoading();
	public abstract boolean isComplete();
}
