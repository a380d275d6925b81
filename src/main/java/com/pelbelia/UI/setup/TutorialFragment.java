package com.pelbelia.UI.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.format.SpanUtils;
import com.pelbelia.UI.views.TitleMessageDialog;
import com.ecoventsystems.pelbelia.R;

/**
 * Paged tutorial in a ViewFlipper; each page's elements fade in one after another.
 */
public class TutorialFragment extends BaseFragment
{
    ViewFlipper flipper;
    Animation[] fadeInAnimations;
    Animation[] fadeFromCenterAnimations;
    private TutorialHost host;
    private Button nextButton;
    private View dismissView;

    // Grids for the pages which use them; null for the others.
    private RecyclerView[] grids;
    private AnimationSet fadeSet;
    /**
     * Size of the per-index animation arrays; pages themselves are counted from the flipper's
     * children.
     */
    private final int pageCount = 9;

    public TutorialFragment()
    {
        fadeInAnimations = new Animation[pageCount];
        fadeFromCenterAnimations = new Animation[pageCount];
    }

    /**
     * Make sure the user wants to exit, then dismiss without showing the tutorial
     * a second time.
     *
     * @param confirm Ask for confirmation
     */
    void confirmDismiss(boolean confirm)
    {
        if (confirm)
        {
            new TitleMessageDialog(getActivity())
                    .setMessage(R.string.tutorial_dismiss_contents)
                    .setPositiveButton(R.string.button_ok, new DismissDialogListener(this))
                    .setCancelable(true)
                    .show();
        }
        else
        {
            HubSession.getInstance().markNewTutorialSeen();
            getActivity().finish();
        }
    }

    /**
     * Transition to the specified page of the tutorial.
     *
     * @param page Page number to transition to
     */
    void showPage(int page)
    {
        // Moving past the last page finishes the tutorial the same way as an unconfirmed dismiss.
        if (page >= flipper.getChildCount())
        {
            confirmDismiss(false);
        }
        else
        {
            flipper.setDisplayedChild(page);
            updatePageUi(page);
        }
    }

    /**
     * Change UI elements on the tutorial screen based on the current page.
     * Update the title of the activity, show/hide the back arrow, change the text
     * of the "continue button", and animate any elements that should draw the
     * user's eye when the page loads.
     *
     * @param page Current page
     */
    private void updatePageUi(int page)
    {
        // The title and button arrays need at least one entry per page, or indexing throws.
        String[] titles = getResources().getStringArray(R.array.tutorial_activity_title);
        host.setTitle(titles[page]);
        host.setBackVisible(page != 0);

        String[] buttonTexts = getResources().getStringArray(R.array.tutorial_button);
        nextButton.setText(buttonTexts[page]);

        // Hide the dismiss view on the last page.
        dismissView.setVisibility((5 == page) ? View.GONE : View.VISIBLE);

        // When switching to certain pages, change the hexes, etc. to animate them.
        switch (page)
        {
            case 0: {
                View hex = flipper.findViewById(R.id.tutorial_contents_1);   // Fade in
                // Indices pick a start offset, not a page: index n starts 250 + 500·n ms after the
                // page shows.
                hex.startAnimation(fadeInAnimations[1]);
                break;
            }

            case 1:
                // Rebinding the cool grid replays the sample-room animations in
                // TutorialHexAdapter.
                grids[1].getAdapter().notifyDataSetChanged();

                View warmIcon = flipper.findViewById(R.id.tutorial_contents_2a);    // Fade in
                warmIcon.startAnimation(fadeInAnimations[4]);
                View coolIcon = flipper.findViewById(R.id.tutorial_contents_2b);    // Fade in
                coolIcon.startAnimation(fadeInAnimations[5]);
                break;

            case 2: {
                View roomHex = flipper.findViewById(R.id.tutorial_room_hex);     // Expand outward
                roomHex.startAnimation(fadeFromCenterAnimations[1]);
                View room = flipper.findViewById(R.id.tutorial_contents_3_room); // Fade
                room.startAnimation(fadeInAnimations[2]);
                View sensorHex = flipper.findViewById(R.id.tutorial_room_sensor); // Expand
                sensorHex.startAnimation(fadeFromCenterAnimations[3]);
                View sensor = flipper.findViewById(R.id.tutorial_contents_3_sensor); // Fade
                sensor.startAnimation(fadeInAnimations[4]);
                View humidityHex = flipper.findViewById(R.id.tutorial_room_humidity); // Expand
                humidityHex.startAnimation(fadeFromCenterAnimations[5]);
                View humidity = flipper.findViewById(R.id.tutorial_contents_3_humidity); // Fade
                humidity.startAnimation(fadeInAnimations[6]);
                View vacantHex = flipper.findViewById(R.id.tutorial_room_vacant); // Expand
                vacantHex.startAnimation(fadeFromCenterAnimations[7]);
                View vacant = flipper.findViewById(R.id.tutorial_contents_3_vacant); // Fade
                vacant.startAnimation(fadeInAnimations[8]);
                break;
            }

            case 3: {
                View scene1 = flipper.findViewById(R.id.tutorial_scene_1); // Fade in
                scene1.startAnimation(fadeInAnimations[1]);
                View scene2 = flipper.findViewById(R.id.tutorial_scene_2); // Fade in
                scene2.startAnimation(fadeInAnimations[2]);
                View scene3 = flipper.findViewById(R.id.tutorial_scene_3); // Fade in
                scene3.startAnimation(fadeInAnimations[3]);
                View scene4 = flipper.findViewById(R.id.tutorial_scene_4); // Fade in
                scene4.startAnimation(fadeInAnimations[4]);
                View scene5 = flipper.findViewById(R.id.tutorial_scene_5); // Fade in
                scene5.startAnimation(fadeInAnimations[5]);
                View contents = flipper.findViewById(R.id.tutorial_contents_4);
                contents.startAnimation(fadeInAnimations[6]);
                break;
            }

            case 4: {
                View icon = flipper.findViewById(R.id.tutorial_contents_5); // Fade in
                icon.startAnimation(fadeInAnimations[1]);
                View calendar = flipper.findViewById(R.id.tutorial_schedule_calendar); // Fade in
                calendar.startAnimation(fadeInAnimations[2]);
                View overlay = flipper.findViewById(R.id.tutorial_schedule_overlay); // Fade in
                overlay.startAnimation(fadeInAnimations[3]);
                break;
            }

            case 5: {
                View checkmark = flipper.findViewById(R.id.tutorial_contents_6a); // Fade in, then partly out
                // Index 1 inside fadeSet shares its Animation object with fadeInAnimations[1], so
                // both uses get the same timing.
                checkmark.startAnimation(fadeSet);
                View content = flipper.findViewById(R.id.tutorial_contents_6b); // Fade in
                content.startAnimation(fadeInAnimations[3]);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_tutorial, container, false);
        Context context = getActivity();

        flipper = (ViewFlipper) layout.findViewById(R.id.tutorial_flipper);
        final Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        flipper.setInAnimation(inAnimation);
        final Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        flipper.setOutAnimation(outAnimation);

        // Load animations for elements of the screen, so that they appear to fade in one at
        // a time, rather than all at once.
        final long animationDelay = 500L;
        final long fadeInDelay = 250L;
        // Example: i = 0 starts at 250 ms, i = 2 at 1250 ms, i = 8 at 4250 ms.
        for (int i = 0; i < pageCount; i++)
        {
            final long startOffset = (i * animationDelay) + fadeInDelay;

            // Standard fade-in animation
            fadeInAnimations[i] = AnimationUtils.loadAnimation(context, R.anim.fade_in_decel);
            fadeInAnimations[i].setStartOffset(startOffset);

            // Animation for hexagons which are scaling up from the center.
            fadeFromCenterAnimations[i] = AnimationUtils.loadAnimation(context, R.anim.fade_in_from_center);
            fadeFromCenterAnimations[i].setStartOffset(startOffset);
        }

        // Animation set for the element on page 6, which fades out partway through.
        fadeSet = new AnimationSet(false);
        // Fades in at 750 ms, then the half fade-out starts at 1750 ms.
        fadeSet.addAnimation(fadeInAnimations[1]);
        final Animation fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_halfway_decel);
        fadeAnimation.setStartOffset(1750L);
        fadeSet.addAnimation(fadeAnimation);
        // Keeps the half-faded state after the set ends instead of snapping back.
        fadeSet.setFillAfter(true);

        // Set up the "dismiss" button.
        dismissView = layout.findViewById(R.id.tutorial_dismiss);
        dismissView.setOnClickListener(new DismissClickListener(this));

        Resources resources = getResources();

        // Set up the button for moving through the tutorial screens in sequence.
        nextButton = (Button) layout.findViewById(R.id.tutorial_button);
        String[] buttonTexts = resources.getStringArray(R.array.tutorial_button);
        nextButton.setText(buttonTexts[0]);
        nextButton.setOnClickListener(new NextPageClickListener(this));

        // Prepare grids for each section which should be filled with hexagons.
        grids = new RecyclerView[flipper.getChildCount()];
        grids[0] = (RecyclerView) layout.findViewById(R.id.tutorial_grid_1);
        grids[1] = (RecyclerView) layout.findViewById(R.id.tutorial_grid_2);
        grids[2] = null;
        grids[3] = (RecyclerView) layout.findViewById(R.id.tutorial_grid_4);
        grids[4] = null;
        grids[5] = (RecyclerView) layout.findViewById(R.id.tutorial_grid_6);

        for (RecyclerView grid : grids)
        {
            if (null != grid)
            {
                grid.setHasFixedSize(true);
                final int columns = 3;
                grid.setLayoutManager(new GridLayoutManager(getActivity(), columns));
            }
        }

        // Find the screen height to compute how many rows of hexagons are needed to fill the page.
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Height in dp, so the row count matches the 140 dp hexagon height on any density.
        final float screenHeight = displayMetrics.heightPixels / displayMetrics.density;

        final int hexHeight = 140;
        final float hexCount = screenHeight / hexHeight;
        // Example: 640 dp / 140 = 4.57, rounded to 5 rows, then 6 with the extra row, giving 18
        // items.
        final int rows = Math.max(1, Math.round(hexCount));
        final int hexPerRow = 3;

        // One row more than fits on the screen.
        final int rowCount = rows + 1;

        // Adapter shared by the first and last pages' grids.
        SceneGridAdapter sceneGridAdapter = new SceneGridAdapter(this, rowCount * hexPerRow);
        sceneGridAdapter.setHasStableIds(true);
        grids[0].setAdapter(sceneGridAdapter);
        // Both grids share one adapter instance.
        grids[5].setAdapter(sceneGridAdapter);

        // Adapters for the second and fourth pages' grids
        TutorialHexAdapter coolAdapter = new TutorialHexAdapter(this, rowCount * hexPerRow,
                true);
        coolAdapter.setHasStableIds(true);
        grids[1].setAdapter(coolAdapter);

        TutorialHexAdapter heatAdapter = new TutorialHexAdapter(this, rowCount * hexPerRow,
                false);
        heatAdapter.setHasStableIds(true);
        grids[3].setAdapter(heatAdapter);

        // Leave this grid out of the initial scroll offset.
        grids[3] = null;

        int[] sceneViewIds = new int[]{R.id.tutorial_scene_1, R.id.tutorial_scene_2,
                R.id.tutorial_scene_3, R.id.tutorial_scene_4, R.id.tutorial_scene_5};
        View[] sceneViews = new View[5];
        for (int i = 0; i < 5; i++)
        {
            sceneViews[i] = layout.findViewById(sceneViewIds[i]);
        }
        String[] sceneValueNames = resources.getStringArray(R.array.tutorial_scenes);
        // true shows the cool icon, false the heat icon, one entry per scene view.
        boolean[] sceneModes = new boolean[]{true, true, false, false, true};
        final int coolGray = resources.getColor(R.color.cool_gray);
        // The scene name array needs at least five entries.
        for (int i = 0; i < 5; i++)
        {
            // Gray scene icon with a white cool or heat mode icon and the scene's name.
            ImageView sceneIcon = (ImageView) sceneViews[i].findViewById(R.id.scene_icon);
            GradientDrawable hex = (GradientDrawable) sceneIcon.getDrawable();
            hex.setColor(coolGray);
            hex.setStroke(0, coolGray);

            ImageView modeIcon = (ImageView) sceneViews[i].findViewById(R.id.scene_mode_icon);
            final int modeResource = sceneModes[i] ? R.drawable.scene_cool : R.drawable.scene_heat;
            modeIcon.setImageResource(modeResource);
            modeIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

            TextView sceneName = (TextView) sceneViews[i].findViewById(R.id.scene_name);
            sceneName.setText(sceneValueNames[i]);
        }

        // Set up the schedule page's tabs.
        TabLayout tabs = (TabLayout) layout.findViewById(R.id.tutorial_schedule_tabs);
        final int tabsColorUnselected = resources.getColor(R.color.tutorial_scenes_tabs_unselected);
        final int tabsColorSelected = resources.getColor(R.color.white);
        tabs.setTabTextColors(tabsColorUnselected, tabsColorSelected);

        TabLayout.Tab tab = tabs.newTab().setText(R.string.scenes_title);
        tabs.addTab(tab);
        tab = tabs.newTab().setText(R.string.schedule_title);
        tabs.addTab(tab);
        // Selects the second tab, the schedule one.
        tab.select();

        // Animate the first page's contents.
        View icon = flipper.findViewById(R.id.tutorial_contents_1);
        // Index 0 has no delay beyond 250 ms, unlike the index 1 used when returning to page 0.
        icon.startAnimation(fadeInAnimations[0]);

        // Highlight part of the last page's text.
        TextView contentsView = (TextView) flipper.findViewById(R.id.tutorial_contents_6a);
        String content = getString(R.string.tutorial_contents_6a);
        String bold = getString(R.string.tutorial_contents_6a_highlight);
        CharSequence text = SpanUtils.bold(content, bold);
        contentsView.setText(text);

        return layout;
    }

    /**
     * Runs after the view exists, so the layout managers set in onCreateView are available.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final float density = getActivity().getResources().getDisplayMetrics().density;

        // Scroll the grids by an offset of -70dp.
        final int offsetPixels = (int) (-70 * density);

        for (RecyclerView grid : grids)
        {
            if (null != grid)
            {
                GridLayoutManager manager = (GridLayoutManager) grid.getLayoutManager();
                manager.scrollToPositionWithOffset(0, offsetPixels);
            }
        }
    }

    public void setHost(TutorialHost host)
    {
        this.host = host;
    }

    /**
     * Always consumes the back press: from page 0 it asks to dismiss, otherwise it steps back a
     * page.
     */
    public boolean onBackPressed()
    {
        int page = flipper.getDisplayedChild();
        if (page == 0)
        {
            confirmDismiss(true);
        }
        else
        {
            showPage(--page);
        }

        return true;
    }
}
