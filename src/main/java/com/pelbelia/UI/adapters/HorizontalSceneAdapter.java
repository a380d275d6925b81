/*
 * Binds a horizontal strip of scene chips from a Thermostat2 store, followed by one extra "add"
 * chip after the store's scenes. Each chip's look depends on whether its scene equals the store's
 * current scene, on its mode, and on whether schedules are on. Subclasses decide what a tap does
 * by supplying createClickListener, which receives null for the add chip. Replacing the store
 * through setStore rebinds every row.
 */
package com.pelbelia.UI.adapters;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.Thermostat2;
import com.ecoventsystems.pelbelia.R;

public abstract class HorizontalSceneAdapter extends RecyclerView.Adapter<HorizontalSceneHolder> {

    /**
     * Read on every count and bind, so it must be non-null while the adapter is attached.
     */
    protected Thermostat2 store;

    public HorizontalSceneAdapter(Thermostat2 store) {
        this.store = store;
    }

    @Override
    public int getItemCount() {
        // an additional item at the end of the list
        return store.scenes.size() + 1;
    }

    @Override
    public HorizontalSceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public abstract View.OnClickListener createClickListener(Schedule item);

    @Override
    public void onBindViewHolder(HorizontalSceneHolder holder, int position) {
        bindSceneItem(holder, position);
    }

    /**
     * Each branch sets every view it touches, because holders are recycled between the add chip
     * and scene chips and would otherwise keep the other branch's state.
     */
    public void bindSceneItem(HorizontalSceneHolder viewHolder, int position) {
        Resources resources = viewHolder.icon.getContext().getResources();

        // A position equal to the scene count is the extra trailing slot, e.g. with 3 scenes,
        // positions 0 to 2 are scenes and 3 is the add chip.
        if (position == store.scenes.size()) {
            viewHolder.name.setText(R.string.scene_add_button);

            // mutate() gives each icon its own drawable state, so one icon's colours leave the
            // others as they are.
            // set the scene icon's border (unselected)
            GradientDrawable icon = (GradientDrawable) viewHolder.icon.getDrawable().mutate();
            icon.setColor(Color.WHITE);
            // The 2 is in density-independent pixels, converted to pixels and truncated: at
            // density 1.5 the stroke is 3 px.
            icon.setStroke((int) (2 * resources.getDisplayMetrics().density), resources.getColor(R.color.teal));

            viewHolder.modeIcon.setColorFilter(resources.getColor(R.color.teal), PorterDuff.Mode.MULTIPLY);
            viewHolder.modeIcon.setImageResource(R.drawable.ic_add_white_24dp);
            viewHolder.modeIcon.setVisibility(View.VISIBLE);
            viewHolder.scheduleIcon.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(createClickListener(null));
        } else {
            Schedule item = store.scenes.get(position);
            // Selection uses equals against the current scene, so what counts as selected depends
            // on Schedule.equals.
            boolean selected = item.equals(store.getCurrentScene());

            viewHolder.name.setText(item.toString());

            GradientDrawable icon = (GradientDrawable) viewHolder.icon.getDrawable().mutate();
            // A selected chip is filled with the scene colour and gets a white mode icon so that
            // the icon stays visible on that fill; an unselected chip stays white.
            icon.setColor(selected ? item.color : Color.WHITE);
            icon.setStroke((int) (2 * resources.getDisplayMetrics().density), item.color);

            viewHolder.modeIcon.setColorFilter(selected ? Color.WHITE : resources.getColor(R.color.scene_mode_icon));
            if ("heat".equals(item.mode)) {
                viewHolder.modeIcon.setImageResource(R.drawable.scene_heat);
                viewHolder.modeIcon.setVisibility(View.VISIBLE);
            } else if ("cool".equals(item.mode)) {
                viewHolder.modeIcon.setImageResource(R.drawable.scene_cool);
                viewHolder.modeIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.modeIcon.setVisibility(View.GONE);
            }

            // The schedule icon is tinted with the scene colour at alpha 128 of 255, about half
            // opacity.
            viewHolder.scheduleIcon.setColorFilter(Color.argb(128, Color.red(item.color), Color.green(item.color), Color.blue(item.color)), PorterDuff.Mode.MULTIPLY);
            viewHolder.scheduleIcon.setVisibility((store.schedulesEnabled && item.hasEntries()) ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(createClickListener(item));
        }
    }

    public void setStore(Thermostat2 store) {
        this.store = store;
        notifyDataSetChanged();
    }

    public HorizontalSceneHolder createHolder(final ViewGroup parent, final int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scene_horizontal, parent, false);
        HorizontalSceneHolder holder = new HorizontalSceneHolder(root);
        return holder;
    }
}
