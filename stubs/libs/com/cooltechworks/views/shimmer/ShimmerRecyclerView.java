// Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer, JitPack, not served by any
// registry): a RecyclerView that can show a few plain grey placeholder rows until the real adapter
// is set (or hideShimmerAdapter() is called).
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    /**
     * The row count is fixed; the library's XML attributes for child count and layout are not
     * read.
     */
    private static final int PLACEHOLDER_ROWS = 5;
    private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

    private Adapter actualAdapter;
    private boolean shimmering;
    private Adapter placeholderAdapter;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the placeholder rows; the real adapter (if any) is kept aside. */
    public void showShimmerAdapter() {
        if (placeholderAdapter == null) {
            placeholderAdapter = new PlaceholderAdapter();
        }
        shimmering = true;
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        super.setAdapter(placeholderAdapter);
    }

    /** Puts the real adapter back in place of the placeholder rows. */
    public void hideShimmerAdapter() {
        shimmering = false;
        super.setAdapter(actualAdapter);
    }

    /**
     * Setting a real adapter ends the placeholder (the app never calls hideShimmerAdapter); setting
     * null while the placeholder shows keeps the placeholder on screen.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (shimmering && adapter == null) {
            return;
        }
        shimmering = false;
        super.setAdapter(adapter);
    }

    /**
     * Plain grey blocks without the library's shimmer animation.
     */
    private static final class PlaceholderAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            boolean horizontal = parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager
                    && ((LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).getOrientation()
                    == LinearLayoutManager.HORIZONTAL;
            View row = new View(parent.getContext());
            row.setBackgroundColor(PLACEHOLDER_COLOR);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    horizontal ? (int) (120 * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (72 * density));
            int margin = (int) (4 * density);
            lp.setMargins(margin, margin, margin, margin);
            row.setLayoutParams(lp);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
