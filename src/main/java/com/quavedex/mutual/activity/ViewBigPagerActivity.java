/*
 * Shows three fixed store photos full screen in a ViewPager, with a "current/total" counter.
 * initView installs an adapter that builds one ImageView per page. afterInitView jumps to the
 * "index" extra, and the page listener from bindListener keeps the counter in step. Tapping any
 * photo closes the screen. afterInitView and bindListener both use vp_big_pager, so they depend on
 * initView having run first.
 */
package com.quavedex.mutual.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;

/**
 * 门店照片大图：左右滑动查看，extra "index" 为起始的一张，点击图片返回
 */
public class ViewBigPagerActivity extends BaseNewActivity {
    private final int[] photos = {R.drawable.img_store_banner1, R.drawable.img_store_banner2, R.drawable.img_store_banner3};
    private ViewPager vp_big_pager;
    private TextView tv_big_pager_index;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_view_big_pager);
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
        tv_big_pager_index = (TextView) findViewById(R.id.tv_big_pager_index);
        vp_big_pager = (ViewPager) findViewById(R.id.vp_big_pager);
        vp_big_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is the length of the array, so each position from 0 to 2 indexes
                // photos directly.
                return photos.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is the ImageView itself, so the key returned by instantiateItem
                // is matched by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewBigPagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(photos[position]);
                // The activity is the click listener, and its onClick finishes the screen.
                imageView.setOnClickListener(ViewBigPagerActivity.this);
                // The view must be added to the container here. destroyItem removes the same
                // object when the page leaves the pager's range.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void afterInitView() {
        // Defaults to 0, the first photo, when the extra is absent.
        int index = getIntent().getIntExtra("index", 0);
        vp_big_pager.setCurrentItem(index);
        // The counter is set directly because no page-change event may arrive for this jump. For
        // example, index 0 is already the current page.
        showIndex(index);
    }

    @Override
    public void bindListener() {
        vp_big_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // position is zero-based. For example, position 1 with three photos shows "2/3".
        tv_big_pager_index.setText((position + 1) + "/" + photos.length);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
