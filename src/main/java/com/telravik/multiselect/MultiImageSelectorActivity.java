/*
 * onCreate reads the limit and mode from the launching intent, fills images once from MediaStore,
 * and sets up a GridView whose adapter reads images and selected on every redraw. Taps change
 * selected and redraw the grid. updateCommit keeps the done button's label and enabled state in
 * step with selected. finishWithResult puts the picks into the result intent and closes the
 * screen. A grid position is an index into images, and the click listener, the scroll listener and
 * the adapter all share the two lists.
 */
package com.telravik.multiselect;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telravik.R;
import com.telravik.multiselect.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's images (newest first) in a grid. In single mode a tap returns that image; in
 * multi mode up to the given count are ticked and the done button returns them. The paths are
 * returned as the string-list extra "select_result"; leaving with back returns nothing.
 */
public class MultiImageSelectorActivity extends AppCompatActivity {
    /**
     * Extra keys and mode values that MultiImageSelector writes into the launching intent; both
     * sides must use the same strings and numbers.
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Paths of every image in query order (newest first). loadImages fills it once and it never
     * changes afterwards, so grid positions stay valid indexes.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Picked paths in tap order, which is also the order returned; contains and remove compare
     * them as strings.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private int mode;
    private Button commit;
    private TextView timeLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        // When an extra is absent, the defaults are the same as MultiImageSelector's: 9 images in
        // multi mode.
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);

        commit = findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Single mode returns on the first tap, so it needs no done button.
        if (mode == MODE_SINGLE) {
            commit.setVisibility(View.GONE);
        }
        timeLine = findViewById(R.id.timeline_area);

        // Must run before the adapter and the empty check below, since both read images.
        loadImages();

        GridView grid = findViewById(R.id.grid);
        final ImageGridAdapter adapter = new ImageGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            if (mode == MODE_SINGLE) {
                selected.clear();
                selected.add(path);
                finishWithResult();
            } else {
                // A second tap unticks an image, even when the limit is reached. With maxCount 3
                // and three picked, tapping a fourth new image only shows the toast naming the
                // limit.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    Toast.makeText(MultiImageSelectorActivity.this, "يمكنك اختيار " + maxCount + " صور كحد أقصى", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                // Redraws so that the checkmarks and masks follow selected, then refreshes the
                // count on the button.
                adapter.notifyDataSetChanged();
                updateCommit();
            }
        });
        // The strip above the grid shows the date of the first visible image.
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips indexes outside images, so the date strip is only set for a real path.
                if (firstVisibleItem >= 0 && firstVisibleItem < images.size()) {
                    timeLine.setText(TimeUtils.formatPhotoDate(images.get(firstVisibleItem)));
                }
            }
        });

        // With no images, the grid and date strip are hidden and the empty view is shown;
        // updateCommit then leaves the done button disabled.
        if (images.isEmpty()) {
            grid.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        } else {
            timeLine.setText(TimeUtils.formatPhotoDate(images.get(0)));
        }
        // Sets the starting state: the button is disabled and its label shows a count such as 0/9
        // for the default limit.
        updateCommit();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // DATA is in the projection, so getColumnIndexOrThrow finds it. Null or empty
                // paths are skipped, so every entry can be opened as a File.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null && !path.isEmpty()) {
                    images.add(path);
                }
            }
            cursor.close();
        }
    }

    private void updateCommit() {
        // The button is disabled while nothing is picked, so in multi mode it only returns a list
        // holding at least one path.
        commit.setEnabled(selected.size() > 0);
        commit.setText("تم (" + selected.size() + "/" + maxCount + ")");
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Puts a new list holding the current picks. In single mode it holds exactly the tapped
        // path.
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled convertView is reused, and the item layout is inflated only for a new
            // cell.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_image, parent, false);
            }
            String path = images.get(position);
            ImageView image = view.findViewById(R.id.image);
            CheckBox checkmark = view.findViewById(R.id.checkmark);
            View mask = view.findViewById(R.id.mask);
            // Picasso loads the file scaled and cropped to fill the cell; fit waits until the view
            // has been measured.
            Picasso.get().load(new File(path)).fit().centerCrop().into(image);
            boolean isSelected = selected.contains(path);
            // Single mode hides the checkbox because a tap returns at once. In multi mode the mask
            // covers ticked cells.
            checkmark.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
            checkmark.setChecked(isSelected);
            mask.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
