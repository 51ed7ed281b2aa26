/*
 * ViewPager adapter that shows one picture per page from a list it keeps by reference.
 * instantiateItem inflates the page, loads the image and adds the page to the container. It
 * returns the page view itself as the key, which isViewFromObject compares by identity and
 * destroyItem removes. Tapping a picture opens AppHelper's image viewer at that page, over all the
 * pictures.
 */
package com.elberio.bsell.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.elberio.bsell.R;
import com.elberio.bsell.api.model.Picture;
import com.elberio.bsell.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class PicturePagerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    Activity activity;
    List<Picture> pictures;

    public PicturePagerAdapter(Activity activity, List<Picture> pictures) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout = inflater.inflate(R.layout.view_picture, container, false);
        final AppCompatImageView ivPicture = imageLayout.findViewById(R.id.ivPicture);
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL list is rebuilt from the current pictures on every tap, using each
                // Picture's toString, so the viewer sees the list as it is at tap time.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (Picture picture : pictures)
                    imageUrls.add(picture.toString());

                // position is the one captured when the page was created. Tapping page index 2
                // opens the viewer on the third URL.
                if (!imageUrls.isEmpty())
                    AppHelper.getInstance().openThumbnailView(activity, position, imageUrls);
            }
        });

        Picture picture = pictures.get(position);
        AppHelper.getInstance().loadImageWithSize(activity, ivPicture, picture.getImageUrl(), R.drawable.ic_item_thumbnail);

        // The page has to be added to the container here, because ViewPager only keeps the
        // returned object.
        container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }
}
