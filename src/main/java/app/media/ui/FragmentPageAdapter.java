package app.media.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.v0_2;
import androidx.lifecycle.y_2;

import java.util.ArrayList;

/**
 * Page count is fragments.size() at the time it is queried, with pages in the order they were
 * added.
 */
public final class FragmentPageAdapter extends androidx.viewpager2.adapter.d_2 {
    public final ArrayList fragments = new ArrayList();

    public FragmentPageAdapter(v0_2 fragmentManager, y_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final int a() {
        return this.fragments.size();
    }

    public final void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

}
