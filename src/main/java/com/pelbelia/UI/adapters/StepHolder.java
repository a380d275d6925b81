/*
 * Caches every view of one step row, found once per holder; StepAdapter then shows or hides these
 * views depending on the step's state.
 */
package com.pelbelia.UI.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

public class StepHolder extends RecyclerView.ViewHolder {

    /**
     * StepAdapter hides leadIn on the first row and leadOut on the last.
     */
    public View leadIn;
    public View leadOut;
    /**
     * Visible only on the active step's row.
     */
    public View activeBottomPadding;
    public ImageView stepIcon;
    /**
     * Shown instead of counter on rows before the active step.
     */
    public ImageView doneIcon;
    public TextView counter;
    public TextView title;
    public TextView contents;
    public TextView contentsSecondary;
    /**
     * Shows the active step's result-code drawable, and is hidden when the step has none.
     */
    public ImageView image;
    public Button button;

    public StepHolder(View itemView) {
        super(itemView);
        leadIn = itemView.findViewById(R.id.step_lead_in);
        leadOut = itemView.findViewById(R.id.step_lead_out);
        activeBottomPadding = itemView.findViewById(R.id.step_active_bottom_padding);
        stepIcon = (ImageView) itemView.findViewById(R.id.step_icon);
        doneIcon = (ImageView) itemView.findViewById(R.id.step_done);
        counter = (TextView) itemView.findViewById(R.id.step_counter);
        title = (TextView) itemView.findViewById(R.id.step_title);
        contents = (TextView) itemView.findViewById(R.id.step_contents);
        contentsSecondary = (TextView) itemView.findViewById(R.id.step_contents_secondary);
        image = (ImageView) itemView.findViewById(R.id.step_image);
        // Bound only on the active step, with the step's own listener or the adapter's advance
        // listener.
        button = (Button) itemView.findViewById(R.id.step_button_primary);
    }
}
