/*
 * Shows a grid of drawable resources picked by the "photoType" extra and passes the tapped one on.
 * Type 1 lists suit images followed by sticker images, and a tap opens the photo editor with the
 * incoming profile path and the chosen drawable. Type 3 lists only stickers and returns the tap as
 * "selectedSticker". Type 2 lists backgrounds and returns it as "selectedBg". Any other value
 * leaves the grid empty. The list built in onCreate is read again by position in onItemClick, so
 * the adapter and the click handler must keep seeing the same list in the same order.
 */
package com.evreren.faceflag2018.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evreren.faceflag2018.R;
import com.evreren.faceflag2018.adapter.GridViewAdapter;

import java.util.ArrayList;

public class BackgroudChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ArrayList<Integer> bgRes;
    /**
     * Read once in onCreate, then reused by getToolbarTitle and onItemClick, so the title, the
     * grid contents and the click behaviour always agree.
     */
    private int photoType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_chooser_activity);
        mContext = this;
        // A caller that sends no extra gets 0, which matches no branch below and leaves the grid
        // empty.
        photoType = getIntent().getIntExtra("photoType", 0);
        bgRes = new ArrayList<>();
        if (photoType == 1) {
            bgRes.add(R.drawable.su_1);
            bgRes.add(R.drawable.su_2);
            bgRes.add(R.drawable.su_3);
            bgRes.add(R.drawable.su_4);
            bgRes.add(R.drawable.su_5);
            bgRes.add(R.drawable.su_6);
            bgRes.add(R.drawable.su_7);
            bgRes.add(R.drawable.su_8);
            bgRes.add(R.drawable.su_9);
            bgRes.add(R.drawable.su_10);
            bgRes.add(R.drawable.su_11);
            bgRes.add(R.drawable.su_12);
            bgRes.add(R.drawable.su_13);
            bgRes.add(R.drawable.su_14);
            bgRes.add(R.drawable.su_15);
            bgRes.add(R.drawable.su_16);
            bgRes.add(R.drawable.su_17);
            // Suits take positions 0 to 16 and stickers take 17 to 23. Both groups are sent to the
            // editor as "selectedSuit" in onItemClick.
            bgRes.add(R.drawable.st_1);
            bgRes.add(R.drawable.st_2);
            bgRes.add(R.drawable.st_3);
            bgRes.add(R.drawable.st_4);
            bgRes.add(R.drawable.st_5);
            bgRes.add(R.drawable.st_6);
            bgRes.add(R.drawable.st_7);
        } else if (photoType == 2) {
            bgRes.add(R.drawable.bg_1);
            bgRes.add(R.drawable.bg_2);
            bgRes.add(R.drawable.bg_3);
            bgRes.add(R.drawable.bg_4);
            bgRes.add(R.drawable.bg_5);
            bgRes.add(R.drawable.bg_6);
        }
        else if (photoType == 3) {
            bgRes.add(R.drawable.st_1);
            bgRes.add(R.drawable.st_2);
            bgRes.add(R.drawable.st_3);
            bgRes.add(R.drawable.st_4);
            bgRes.add(R.drawable.st_5);
            bgRes.add(R.drawable.st_6);
            bgRes.add(R.drawable.st_7);
        }
        // The adapter gets this same list, so a grid position is also an index into bgRes.
        final GridViewAdapter gridAdapter = new GridViewAdapter(mContext, R.layout.grid_item_layout, bgRes);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }


    @Override
    public String getToolbarTitle() {
        // Maps 1 to the shirt title, 3 to the sticker title and anything else to the background
        // title.
        return getToolBarTitle(photoType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // This branch does not call finish, so pressing back from the editor returns to this grid.
        if (photoType == 1) {
            String profilePath = getIntent().getStringExtra("selectedProfile");
            Intent startEditorIntent = new Intent(this, PhotoEditorActivity.class);
            startEditorIntent.putExtra("selectedProfile", profilePath);
            startEditorIntent.putExtra("selectedSuit", bgRes.get(position));
            startActivity(startEditorIntent);
        } else if (photoType == 3) {
            Intent intent = new Intent();
            intent.putExtra("selectedSticker", bgRes.get(position));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("selectedBg", bgRes.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
