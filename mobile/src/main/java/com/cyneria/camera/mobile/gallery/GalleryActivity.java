/*
 * Shows the image folder's pictures as a grid of thumbnails, most recently modified first, and
 * opens the viewer on a tap. onCreate only takes the tracker and wires the click handler. onResume
 * lists, sorts and binds the files again on each resume. The tapped position travels as an int
 * extra, so it means a picture only while the viewer orders the same folder the same way.
 */
package com.cyneria.camera.mobile.gallery;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyneria.camera.R;
import com.cyneria.camera.mobile.App;
import com.cyneria.camera.mobile.DisplayImageActivity;
import com.cyneria.camera.mobile.utils.AnalyticsKeys;
import com.cyneria.camera.mobile.utils.BaseConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Thumbnails of the pictures in App.getImageDir(), newest first; a tap opens DisplayImageActivity
 * at that position.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * Taken once in onCreate, before any resume or tap can use it.
     */
    private Tracker mTracker;

    /**
     * Given a new adapter on every onResume, so a thumbnail's position is an index into the latest
     * listing.
     */
    private GridView mGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTracker = App.get().getDefaultTracker();
        setContentView(R.layout.activity_gallery);
        mGrid = (GridView) findViewById(R.id.gallery_grid);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AnalyticsKeys.Event.Category.GALLERY)
                        .setAction(AnalyticsKeys.Event.Action.THUMBNAIL_CLICK)
                        .build());
                Intent intent = new Intent(GalleryActivity.this, DisplayImageActivity.class);
                // The extra is an index into the newest-first list, not a path or Uri.
                intent.putExtra(BaseConstants.EXTRA_IMAGE, position);
                startActivity(intent);
            }
        });
    }

    /**
     * The folder is read on every resume, so a picture deleted in the viewer is gone on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(AnalyticsKeys.ScreenName.IMAGE_GALLERY_ACTIVITY);
        // Sent on each resume, so returning from the viewer counts as another screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Oldest first, then reversed: the order of DisplayImageActivity.getFiles().
        List<File> files = new ArrayList<>(Arrays.asList(App.getImageDir().listFiles()));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Long.compareTo avoids subtracting the millisecond times, which could overflow
                // once cast to int. Example: times 100, 300 and 200 sort to 100, 200, 300, and the
                // reverse gives 300, 200, 100.
                return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
            }
        });
        Collections.reverse(files);

        // Resource 0 is never inflated because getView builds its own ImageView.
        mGrid.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is an ImageView; otherwise a new one is
                // made.
                ImageView thumbnail = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                thumbnail.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Keeps every eighth pixel each way, so a 4000x3000 photo decodes to 500x375, one
                // sixty-fourth of its pixels.
                options.inSampleSize = 8;
                // decodeFile returns null for a file it cannot decode, which leaves that cell
                // without a picture.
                thumbnail.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath(), options));
                return thumbnail;
            }
        });
    }
}
