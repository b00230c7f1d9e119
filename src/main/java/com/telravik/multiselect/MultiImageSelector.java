package com.telravik.multiselect;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Builder that opens the image picker (MultiImageSelectorActivity) for a fragment. The picked
 * file paths come back to the fragment's onActivityResult as the string-list extra
 * "select_result".
 */
public class MultiImageSelector {
    /**
     * Defaults when count or single is not called: up to 9 images in multi mode. The activity
     * falls back to the same values when the extras are missing.
     */
    private int maxCount = 9;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /**
     * The picker lists the images already on the device and has no camera tile, so the flag is
     * not used; every caller passes false.
     */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    /**
     * The most images that can be picked in multi mode.
     */
    public MultiImageSelector count(int count) {
        // The value is not checked. With 0 or less, every tap in multi mode is refused.
        maxCount = count;
        return this;
    }

    /**
     * One image: the first tap returns it.
     */
    public MultiImageSelector single() {
        // single and multi overwrite each other, so the last one called wins.
        mode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    /**
     * Up to count images, returned by the done button.
     */
    public MultiImageSelector multi() {
        mode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        Context context = fragment.getContext();
        // A detached fragment has no context. Then nothing starts and no result comes back.
        if (context != null) {
            fragment.startActivityForResult(createIntent(context), requestCode);
        }
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        return intent;
    }
}
