/*
 * Shows the files of the app's image directory in a swipeable pager, newest first, starting at the
 * position passed in the launching intent, and lets the user delete or share the current page.
 * getFiles builds the ordered list for both onCreate and deleteImg. deleteImg and shareImg find
 * the current file by pager position in the adapter's items, so positions must follow that order.
 */
package com.cyneria.camera.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyneria.camera.R;
import com.cyneria.camera.mobile.utils.TouchViewPager;
import com.cyneria.camera.mobile.utils.ViewPagerAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DisplayImageActivity extends AppCompatActivity {

    private Tracker mTracker;

    @BindView(R.id.viewPager)
    TouchViewPager mViewPager;

    ViewPagerAdapter mAdapter;
    int selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTracker = App.get().getDefaultTracker();
        setContentView(R.layout.activity_display_image);
        ButterKnife.bind(this);

        // The "image" extra is a position in the newest-first list from getFiles, and the intent
        // must carry extras.
        selectedImage = getIntent().getExtras().getInt("image");
        mAdapter = new ViewPagerAdapter(this, getFiles());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(selectedImage);
    }

    @OnClick(R.id.deleteButton)
    public void onDeleteClicked() {
        new AlertDialog.Builder(this)
                .setTitle("Delete picture")
                .setMessage("Do you really want to delete this picture?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteImg();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    private void deleteImg() {
        // The file is taken from the current page before the list is rebuilt, because after
        // setData the same position holds another file.
        File file =  new File(mAdapter.items.get(mViewPager.getCurrentItem()).getAbsolutePath());
        file.delete();

        // Reloading the list drops the deleted page, and restoring the saved position shows the
        // image that followed it: deleting page 2 of 5 leaves the former page 3 at position 2.
        int currentItem = mViewPager.getCurrentItem();
        mAdapter.setData(getFiles());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(currentItem);
    }

    @OnClick(R.id.shareButton)
    public void onShareClicked() {
        shareImg();
    }

    private void shareImg(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri fileUri = Uri.fromFile(new File(mAdapter.items.get(mViewPager.getCurrentItem()).getAbsolutePath()));
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(sharingIntent, "Share image using"));
    }

    public List<File> getFiles(){
            File[] fList= App.getImageDir().listFiles();
            if(fList.length <=0){
                // finish() only schedules closing, so the method still sorts and returns the empty
                // list.
                finish();
            }
            // sort oldest first, then reverse so the newest image comes first
            Arrays.sort( fList, new Comparator<File>(){
                public int compare(File f1, File f2)
                {
                    // Orders by modification time, so a file stamped 1000 sorts before one stamped
                    // 2000.
                    return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
                } } );

            // Arrays.asList is backed by fList, so the reverse below reorders the array itself
            // into newest first.
            List<File> files = Arrays.asList(fList);
            Collections.reverse(files);

        return files;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mTracker.setScreenName("DISPLAY_IMAGE_ACTIVITY");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }
}
