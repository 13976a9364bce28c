/*
 * Opens the chooser once for each photo type from 1 to 3. Each time it checks the title, how many
 * drawables the grid offers and which drawable a tapped cell holds. Type 1 must open the photo
 * editor with the profile path and the chosen shirt; types 2 and 3 must return the drawable as a
 * result and finish.
 */
package com.evreren.faceflag2018.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evreren.faceflag2018.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroudChooserActivityTest {
    @Test
    public void eachTypeShowsItsDrawablesAndHandsOnTheTappedOne() {
        // All four arrays are indexed by type minus one; for type 2 the grid holds 6 cells, and
        // zero-based position 2 must show bg_3.
        int[] counts = {24, 6, 7};
        int[] tapped = {17, 2, 6};
        int[] expected = {R.drawable.st_1, R.drawable.bg_3, R.drawable.st_7};
        int[] titles = {R.string.select_shirt, R.string.select_background, R.string.select_sticker};
        for (int type = 1; type <= 3; type++) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), BackgroudChooserActivity.class)
                    .putExtra("photoType", type).putExtra("selectedProfile", "/profile.png");
            BackgroudChooserActivity activity = Robolectric.buildActivity(BackgroudChooserActivity.class, start).setup().get();
            assertEquals(activity.getString(titles[type - 1]), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
            GridView grid = (GridView) activity.findViewById(R.id.gridView);
            assertEquals(counts[type - 1], grid.getAdapter().getCount());
            int position = tapped[type - 1];
            // A null convertView makes the adapter inflate a fresh cell, so the drawable comes
            // from that position alone.
            ImageView cell = (ImageView) grid.getAdapter().getView(position, null, grid);
            assertEquals(expected[type - 1], shadowOf(cell.getDrawable()).getCreatedFromResId());
            // Goes through the grid's item click listener, as a real tap would.
            grid.performItemClick(cell, position, position);

            if (type == 1) {
                Intent editor = shadowOf(activity).getNextStartedActivity();
                assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
                assertEquals("/profile.png", editor.getStringExtra("selectedProfile"));
                assertEquals(expected[0], editor.getIntExtra("selectedSuit", 0));
            } else {
                assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
                // Background and sticker results use different extra keys.
                String key = type == 2 ? "selectedBg" : "selectedSticker";
                assertEquals(expected[type - 1], shadowOf(activity).getResultIntent().getIntExtra(key, 0));
                assertEquals(true, activity.isFinishing());
            }
        }
    }
}
