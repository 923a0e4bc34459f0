/*
 * Shows a list of media files as full-screen pages in a ViewPager, one ImageView per page.
 * instantiateItem builds the view, starts a Glide load of the file's path sized by the stored
 * dimensions, attaches the view to the pager and returns it as the page key. isViewFromObject and
 * destroyItem then rely on that key.
 */
package app.media.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;

import app.core.MediaFile;

import java.util.ArrayList;
import java.util.List;

public final class FullScreenImagePagerAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList items;
    public final int imageWidth;
    public final int imageHeight;

    public FullScreenImagePagerAdapter(FullScreenImage fullScreenImage, List items, int width, int height) {
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.items = (ArrayList) items;
        this.context = fullScreenImage;
        this.imageWidth = width;
        this.imageHeight = height;
    }

    @Override
    public final int getCount() {
        // A null list gives zero pages instead of failing.
        List list = this.items;
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page object: a page matches only its view.
        return view == ((ImageView) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        MediaFile media = (MediaFile) items.get(position);

        // Without a path or a context the page is still added, but it stays blank.
        if (!(media.path == null || this.context == null)) {
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
            requestManager.load(media.path).apply(new com.bumptech.glide.request.RequestOptions().override(this.imageHeight, this.imageWidth)).into(imageView);
        }

        // The view is added at index 0. The same view is returned so that destroyItem can remove it
        // from the pager.
        if (container.getContext() != null) {
            ((ViewPager) container).addView(imageView, 0);
        }
        return imageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }
}
