/*
 * Builds each how-it-works page on demand from two parallel string-resource arrays, wires its
 * button, and removes the page when the pager drops it. The page views serve as their own keys.
 * The last page's button hands control to the listener instead of paging.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorreTro.recoverimages.videos.R;

import interfaces.PageSelectionListener;

/**
 * The how-it-works pages. Next moves the pager on; on the last page it hands over to the listener.
 */
public final class HowItWorksPagerAdapter extends PagerAdapter {
    /**
     * TITLES and TEXTS are read by the same position and must stay the same length. getCount uses
     * TITLES, so a shorter TEXTS would throw on the last pages.
     */
    private static final int[] TITLES = {R.string.how_title_1, R.string.how_title_2, R.string.how_title_3};
    private static final int[] TEXTS = {R.string.how_text_1, R.string.how_text_2, R.string.how_text_3};
    public final Context context;
    public final PageSelectionListener listener;

    public HowItWorksPagerAdapter(Context context, PageSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching it (false), so it is added to the container
        // exactly once, further down.
        View page = LayoutInflater.from(context).inflate(R.layout.item_how_it_works, container, false);
        ((TextView) page.findViewById(R.id.txtHowTitle)).setText(TITLES[position]);
        ((TextView) page.findViewById(R.id.txtHowText)).setText(TEXTS[position]);
        Button next = page.findViewById(R.id.btnHowNext);
        // With three titles, position 2 shows Continue, and positions 0 and 1 show Next.
        next.setText(position == TITLES.length - 1 ? R.string.txt_continue : R.string.txt_next);
        // The lambda captures position, so each button acts for its own page. The container is
        // cast to ViewPager, so this adapter must be used inside one.
        next.setOnClickListener(v -> {
            if (position == TITLES.length - 1) {
                listener.openNextScreen();
            } else {
                ((ViewPager) container).setCurrentItem(position + 1);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
