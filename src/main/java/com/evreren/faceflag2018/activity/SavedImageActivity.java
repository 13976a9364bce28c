/*
 * Shows the image whose path arrives in the "savedImage" extra, with a horizontal strip of every
 * file in the app's storage folder below it. Tapping a file in the strip calls onItemSelected,
 * which swaps both the preview and the path that share sends. An interstitial is requested each
 * time the screen opens.
 */
package com.evreren.faceflag2018.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evreren.faceflag2018.R;
import com.evreren.faceflag2018.adapter.SavedImageRecyclerViewAdapter;
import com.evreren.faceflag2018.interfaces.ItemSeletedListener;
import com.evreren.faceflag2018.utils.Utils;

import java.io.File;

public class SavedImageActivity extends BaseActivity implements ItemSeletedListener{
    /**
     * The path currently previewed. share always sends this, so it follows the last tapped file.
     */
    private String savedImagePath;
    private ImageView ivPreview;

    @Override
    public String getToolbarTitle() {
        return  getString(R.string.you_saved_image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image);
        savedImagePath=getIntent().getStringExtra("savedImage");
        ivPreview=(ImageView)findViewById(R.id.imgPreview);
        Utils.loadImage(savedImagePath,ivPreview);
        showOtherFiles();
        displayIntersitialEmadietly();
    }

    private void showOtherFiles() {
       RecyclerView list=(RecyclerView)findViewById(R.id.listSavePics);
       // reverseLayout true starts the horizontal strip from the far end.
       list.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,true));
       File[] files=new File(Utils.getStorageFolderPath()).listFiles();
       list.setAdapter(new SavedImageRecyclerViewAdapter(files,SavedImageActivity.this));
    }


    public void share(View view){
       // An empty VM policy lets a file:// URI be passed to other apps
       StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
       StrictMode.setVmPolicy(builder.build());
       Intent sharingIntent = new Intent(Intent.ACTION_SEND);
       sharingIntent.setType("image/jpeg");
       sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
       // The intent is declared as image/jpeg whatever the file's format, and the user picks the
       // target app.
       startActivity(Intent.createChooser(sharingIntent, "Share Image"));
   }

    @Override
    public void onItemSelected(String selectedImagePath,int position) {
        this.savedImagePath=selectedImagePath;
        Utils.loadImage(savedImagePath,ivPreview);
    }
}
