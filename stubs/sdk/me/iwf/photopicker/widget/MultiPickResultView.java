// Stand-in for PhotoPicker (me.iwf.photopicker, not served by any registry): a row that picks
// and shows up to maxCount pictures. init(activity, action, photos, maxCount): with
// ACTION_SELECT (1) the last child is a "+" cell that opens PhotoPickerActivity for the
// remaining count (request code REQUEST_CODE); the host passes its onActivityResult on to this
// view, which adds the returned paths. A tap on a picture opens PhotoPreview; with ACTION_SELECT
// a long press removes it. getPhotos() gives the paths shown, in order. Built in code.
package me.iwf.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.PhotoPreview;
import me.iwf.photopicker.utils.PhotoPickerIntent;

public class MultiPickResultView extends LinearLayout {
    public static final int ACTION_SELECT = 1;
    public static final int ACTION_ONLY_SHOW = 2;
    public static final int REQUEST_CODE = 233;

    private final ArrayList<String> photos = new ArrayList<String>();
    private Activity activity;
    private int action;
    private int maxCount;

    public MultiPickResultView(Context context) {
        this(context, null);
    }

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void init(Activity activity, int action, ArrayList<String> photos, int maxCount) {
        this.activity = activity;
        this.action = action;
        this.maxCount = maxCount;
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        show();
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            for (String photo : data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS)) {
                if (photos.size() < maxCount && !photos.contains(photo)) {
                    photos.add(photo);
                }
            }
            show();
        }
    }

    private void show() {
        removeAllViews();
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(0, 0, size / 8, 0);
        for (int i = 0; i < photos.size(); i++) {
            final int index = i;
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(photos.get(i)).into(cell);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.builder().setPhotos(photos).setAction(action).setCurrentItem(index).start(activity);
                }
            });
            if (action == ACTION_SELECT) {
                cell.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        photos.remove(index);
                        show();
                        return true;
                    }
                });
            }
            addView(cell, params);
        }
        if (action == ACTION_SELECT && photos.size() < maxCount) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(0xFF757575);
            add.setBackgroundColor(0xFFEEEEEE);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PhotoPickerActivity.class);
                    PhotoPickerIntent.setPhotoCount(intent, maxCount - photos.size());
                    PhotoPickerIntent.setColumn(intent, 4);
                    activity.startActivityForResult(intent, REQUEST_CODE);
                }
            });
            addView(add, params);
        }
    }
}
