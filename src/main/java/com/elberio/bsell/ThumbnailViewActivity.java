package com.elberio.bsell;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elberio.bsell.api.BaseService;
import com.elberio.bsell.utils.AppHelper;

import java.util.ArrayList;

/**
 * Full-screen pager over EXTRA_THUMBNAIL_LIST, opened at EXTRA_POSITION. Paths relative to the
 * site are made full URLs.
 */
public class ThumbnailViewActivity extends BaseActivity {

    ArrayList<String> photoUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail_view);

        ArrayList<String> paths = getIntent().getStringArrayListExtra("com.elberio.bsell.EXTRA_THUMBNAIL_LIST");
        if (paths != null) {
            for (String path : paths) {
                photoUrls.add(BaseService.toFullUrl(path));
            }
        }

        ViewPager vpThumbnails = findViewById(R.id.vpThumbnails);
        vpThumbnails.setAdapter(new ThumbnailPagerAdapter());
        vpThumbnails.setCurrentItem(getIntent().getIntExtra("com.elberio.bsell.EXTRA_POSITION", 0));
        trackScreen("ThumbnailViewActivity");
    }

    class ThumbnailPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AppCompatImageView imageView = new AppCompatImageView(ThumbnailViewActivity.this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            AppHelper.getInstance().loadImageInto(ThumbnailViewActivity.this, photoUrls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
