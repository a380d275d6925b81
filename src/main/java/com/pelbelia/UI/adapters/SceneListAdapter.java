/*
 * Binds a vertical list of scenes followed by one extra add row, tinting shared controls with an
 * accent colour given at construction. Which scene shows as checked is read at bind time from the
 * data held by the PreferencesSyncManager singleton and compared by id, rather than taken from the
 * list. Subclasses supply the tap and long-press listeners and decide whether the check boxes
 * appear at all. setItems swaps the list and rebinds every row.
 */
package com.pelbelia.UI.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.Thermostat2;
import com.ecoventsystems.pelbelia.R;

import java.util.List;

public abstract class SceneListAdapter extends RecyclerView.Adapter<SceneHolder> {

    protected List<Schedule> items;
    protected int accentColor;

    public SceneListAdapter(List<Schedule> items, int accentColor) {
        this.items = items;
        this.accentColor = accentColor;
    }

    @Override
    public int getItemCount() {
        // an additional item at the end of the list
        return items.size() + 1;
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public abstract View.OnClickListener createClickListener(Schedule item);

    @Override
    public void onBindViewHolder(SceneHolder holder, int position) {
        bindSceneRow(holder, position);
    }

    public void bindSceneRow(SceneHolder viewHolder, int position) {
        // With n items, position n is the add row; its long-press listener is cleared because a
        // recycled holder may still carry one from a scene row.
        if (position == items.size()) {
            viewHolder.iconFlipper.setDisplayedChild(1);
            viewHolder.name.setTextColor(accentColor);
            viewHolder.name.setText(R.string.scene_add_button);
            viewHolder.selected.setVisibility(View.GONE);
            viewHolder.frame.setOnClickListener(createClickListener(null));
            viewHolder.frame.setOnLongClickListener(null);
        } else {
            Thermostat2 store = PreferencesSyncManager.getInstance().getData();
            Schedule item = items.get(position);
            Schedule active = store.getCurrentScene();
            // Matches by id, so a scene counts as active even when the list holds a different
            // Schedule object with the same id; with no current scene, every box is blank.
            viewHolder.selected.setImageResource(((active != null && active.id == item.id) ? R.drawable.ic_check_box_white_24dp : R.drawable.ic_check_box_outline_blank_white_24dp));
            viewHolder.selected.setVisibility(isSelectionVisible() ? View.VISIBLE : View.GONE);
            viewHolder.frame.setOnClickListener(createClickListener(item));
            viewHolder.frame.setOnLongClickListener(createLongClickListener(item));
            viewHolder.iconFlipper.setDisplayedChild(0);
            viewHolder.name.setTextColor(Color.BLACK);
            viewHolder.name.setText(item.toString());
            viewHolder.icon.setColorFilter(item.color, PorterDuff.Mode.MULTIPLY);
        }
    }

    public void setItems(List<Schedule> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract View.OnLongClickListener createLongClickListener(Schedule item);

    public abstract boolean isSelectionVisible();

    public SceneHolder createHolder(final ViewGroup parent, final int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scene, parent, false);
        SceneHolder holder = new SceneHolder(root);
        ((ImageView)holder.iconFlipper.findViewById(R.id.scene_add_icon)).setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        holder.selected.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        return holder;
    }
}
