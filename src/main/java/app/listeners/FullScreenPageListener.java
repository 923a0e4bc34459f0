package app.listeners;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;
import com.lorreTro.recoverimages.videos.R;

import app.core.MediaFile;

public final class FullScreenPageListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final FullScreenImage activity;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Called with page index position. It rebinds delete, download and share to that page's item, so
        // the buttons act on the page last passed here.
        FullScreenImage activity = this.activity;
        MediaFile item = (MediaFile) activity.mediaList.get(position);
        // The name after the last encoded separator "%2F" of the document URI.
        String fileName = item.path.substring(item.path.lastIndexOf("2F") + 2);

        activity.findViewById(R.id.imgDelete).setOnClickListener(new MediaActionListener(this, item, 0));
        activity.findViewById(R.id.imgDownload).setOnClickListener(new DownloadClickListener(this, fileName, item, 0));
        activity.findViewById(R.id.imgShare).setOnClickListener(new MediaActionListener(this, item, 1));
    }

    @Override
    public void onPageSelected(int position) {
    }

    public FullScreenPageListener(FullScreenImage activity) {
        this.activity = activity;
    }
}
