package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lorreTro.recoverimages.videos.Activities.LorreTroActivity;

/**
 * App page callback filed under this package, of kind 3, the only one: it keeps
 * LorreTroActivity's tab strip on the page that was swiped to.
 */
public final class b_2 extends ViewPager2.OnPageChangeCallback {
    public final Object target;

    public b_2(int kind, Object target) {
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        TabLayout tabLayout = ((LorreTroActivity) this.target).tabLayout;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }
}
