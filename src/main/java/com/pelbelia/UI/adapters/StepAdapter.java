/*
 * Drives a vertical step-by-step list from DialogInfo entries, with currentStep splitting the rows
 * into done, active and pending. Only the active row shows its message, subtitle, image and
 * button; earlier rows show a done mark and later rows a disabled icon. Moving on goes through
 * setCurrentStep, called from advance or from the default button listener. It ends in the subclass
 * hooks: onStepChanged, or onComplete past the last step.
 */
package com.pelbelia.UI.adapters;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.UI.model.DialogInfo;
import com.ecoventsystems.pelbelia.R;

import java.util.List;

public abstract class StepAdapter extends RecyclerView.Adapter<StepHolder> {

    private List<DialogInfo> steps;
    /**
     * Index of the active step; setCurrentStep never stores a value at or past the list's size.
     */
    private int currentStep = 0;

    /**
     * One shared listener for every active-step button that has no listener of its own; a tap
     * moves forward by one step.
     */
    private View.OnClickListener clickListener = new StepAdvanceListener(this);

    public StepAdapter(List<DialogInfo> steps) {
        this.steps = steps;
        setHasStableIds(true); // ids: item position
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        bindStep(holder, position);
    }

    public void bindStep(StepHolder viewHolder, int position) {
        // The first row hides its lead-in and the last row its lead-out; INVISIBLE rather than
        // GONE keeps their space in the layout.
        viewHolder.leadIn.setVisibility((position == 0 ? View.INVISIBLE : View.VISIBLE));
        viewHolder.leadOut.setVisibility((position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE));
        viewHolder.counter.setText((Integer.toString(position + 1)));

        DialogInfo item = steps.get(position);
        viewHolder.title.setText(item.title);
        if (position == currentStep) {
            viewHolder.stepIcon.setColorFilter(viewHolder.stepIcon.getContext().getResources().getColor(R.color.teal), PorterDuff.Mode.MULTIPLY);

            if (TextUtils.isEmpty(item.message)) {
                viewHolder.contents.setVisibility(View.GONE);
            } else {
                viewHolder.contents.setText(item.message);
                viewHolder.contents.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(item.subtitle)) {
                viewHolder.contentsSecondary.setVisibility(View.GONE);
            } else {
                viewHolder.contentsSecondary.setText(item.subtitle);
                viewHolder.contentsSecondary.setVisibility(View.VISIBLE);
            }

            // The result code is passed straight to setImageResource, so it must be a drawable
            // resource id.
            if (item.hasResultCode()) {
                viewHolder.image.setImageResource(item.getResultCode());
                viewHolder.image.setVisibility(View.VISIBLE);
            } else {
                viewHolder.image.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(item.buttonLabel)) {
                viewHolder.button.setVisibility(View.GONE);
            } else {
                viewHolder.button.setText(item.buttonLabel);
                // A step's own listener replaces the default advance, so the adapter only moves
                // past that step if the listener calls advance or setCurrentStep.
                viewHolder.button.setOnClickListener((item.clickListener == null ? clickListener : item.clickListener));
                viewHolder.button.setVisibility(View.VISIBLE);
            }

            viewHolder.activeBottomPadding.setVisibility(View.VISIBLE);

            viewHolder.counter.setVisibility(View.VISIBLE);
            viewHolder.doneIcon.setVisibility(View.GONE);
        } else {
            // Rows before the active one are done and show a teal icon with a done mark in place
            // of the number; later rows keep the number on a disabled colour.
            if (position < currentStep) {
                viewHolder.stepIcon.setColorFilter(viewHolder.stepIcon.getContext().getResources().getColor(R.color.teal), PorterDuff.Mode.MULTIPLY);
                viewHolder.counter.setVisibility(View.GONE);
                viewHolder.doneIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.stepIcon.setColorFilter(viewHolder.stepIcon.getContext().getResources().getColor(R.color.button_disabled), PorterDuff.Mode.MULTIPLY);
                viewHolder.counter.setVisibility(View.VISIBLE);
                viewHolder.doneIcon.setVisibility(View.GONE);
            }

            viewHolder.contents.setVisibility(View.GONE);
            viewHolder.contentsSecondary.setVisibility(View.GONE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.button.setVisibility(View.GONE);
            viewHolder.activeBottomPadding.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public StepHolder createHolder(final ViewGroup parent, final int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_step, parent, false);
        StepHolder holder = new StepHolder(root);
        return holder;
    }

    public void setCurrentStep(int position) {
        // Past the end, the step index and rows are left unchanged and only onComplete runs; e.g.
        // with 3 steps, advancing from step 2 asks for 3 and completes.
        if (position >= steps.size()) {
            onComplete();
        } else {
            this.currentStep = position;
            // Rebinds every row, since both the old and the new active rows change their look,
            // then tells the subclass.
            notifyDataSetChanged();
            onStepChanged(position);
        }
    }

    public abstract void onStepChanged(int position);

    public void advance() {
        setCurrentStep(currentStep + 1);
    }

    public abstract void onComplete();
}
