/*
 * Runnable posted to the main thread that applies a DocsFragment load result to its views. Mode 0
 * wraps docsList in a new DocumentAdapter, and any other mode shows the progress layout.
 */
package app.gallery.ui;

import android.view.View;

import media.DocumentAdapter;

public final class DocsTask implements Runnable {

    public final DocsFragment fragment;
    public final int mode;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                DocsFragment docsFragment = this.fragment;
                try {
                    DocumentAdapter documentAdapter = new DocumentAdapter(docsFragment.requireActivity(), docsFragment.docsList, docsFragment);
                    docsFragment.adapter = documentAdapter;
                    docsFragment.recyclerView.setAdapter(documentAdapter);
                    docsFragment.adapter.refresh();
                    // The progress layout is hidden only after the adapter is set and refreshed.
                    // An exception thrown earlier, such as requireActivity on a detached fragment,
                    // leaves it showing.
                    docsFragment.progressLayout.setVisibility(View.GONE);
                    docsFragment.adapter.listener = new ItemClickHandler(docsFragment, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                this.fragment.progressLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public DocsTask(DocsFragment docsFragment, int i) {
        this.mode = i;
        this.fragment = docsFragment;
    }
}
