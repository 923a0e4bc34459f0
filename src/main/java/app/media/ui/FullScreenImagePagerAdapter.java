package app.media.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;

import app.core.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that builds one image view per media item when the page is requested, and removes
 * it when the page is dropped.
 */
public final class FullScreenImagePagerAdapter extends g2.a_2 {
    public final Context context;
    public final ArrayList items;
    public final int imageWidth;
    public final int imageHeight;

    public FullScreenImagePagerAdapter(FullScreenImage fullScreenImage, List items, int width, int height) {
        this.items = (ArrayList) items;
        this.context = fullScreenImage;
        this.imageWidth = width;
        this.imageHeight = height;
    }

    @Override
    public final int b() {
        List list = this.items;
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final boolean d(View view, Object object) {
        // c returns the view itself as the page object, so a page matches only its own view.
        return view == ((ImageView) object);
    }

    @Override
    public final Object c(ViewGroup container, int position) {
        ImageView imageView = new n4.j_2(container.getContext());
        MediaFile media = (MediaFile) items.get(position);

        if (!(media.path == null || this.context == null)) {
            com.bumptech.glide.o_2 requestManager = com.bumptech.glide.b_2.c(context).b(context);
            new com.bumptech.glide.m_2(requestManager.u, requestManager, Drawable.class, requestManager.v).y(media.path).s(new e4.e_2().h(this.imageHeight, this.imageWidth)).v(imageView);
        }

        // The view is added at index 0. The same view is returned so that a can later remove it
        // from the pager.
        if (container.getContext() != null) {
            ((ViewPager) container).addView(imageView, 0);
        }
        return imageView;
    }

    @Override
    public final void a(ViewGroup container, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }
}
