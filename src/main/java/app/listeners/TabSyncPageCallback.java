/*
 * Mirrors ViewPager2 page changes onto the activity's TabLayout, looking the tab layout up through
 * target on every change.
 */
package app.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lorreTro.recoverimages.videos.Activities.LorreTroActivity;

/**
 * Page callback of kind 3, the only one: it keeps LorreTroActivity's tab strip on the page that
 * was swiped to.
 */
public final class TabSyncPageCallback extends ViewPager2.OnPageChangeCallback {
    public final Object target;

    public TabSyncPageCallback(int kind, Object target) {
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        TabLayout tabLayout = ((LorreTroActivity) this.target).tabLayout;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Calling select() on a tab that is already selected would report a reselection, so it is
        // skipped; a position past the tab count gives null and is ignored.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }
}
