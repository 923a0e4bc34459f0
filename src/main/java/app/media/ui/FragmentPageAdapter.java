/*
 * Supplies ViewPager2 with a fixed list of fragments. Each page position maps to the fragment at
 * that index, and createFragment returns the stored instance itself. addFragment sends no change
 * notification, so a pager that has already read the count sees new pages only after a notify
 * call.
 */
package app.media.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public final class FragmentPageAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final ArrayList fragments = new ArrayList();

    public FragmentPageAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final int getItemCount() {
        return this.fragments.size();
    }

    public final void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) this.fragments.get(position);
    }

}
