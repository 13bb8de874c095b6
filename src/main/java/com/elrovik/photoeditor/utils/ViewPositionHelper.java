package com.elrovik.photoeditor.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads the item count and the first visible position of a list from its LinearLayoutManager.
 */
public class ViewPositionHelper {

    private final LinearLayoutManager layoutManager;

    private ViewPositionHelper(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static ViewPositionHelper create(RecyclerView recyclerView) {
        // The cast throws for a list with another kind of layout manager; a null manager passes
        // the cast and fails on the first read.
        return new ViewPositionHelper((LinearLayoutManager) recyclerView.getLayoutManager());
    }

    public int getItemCount() {
        return layoutManager.getItemCount();
    }

    public int getFirstVisiblePosition() {
        // Returns RecyclerView.NO_POSITION (-1) when no item is visible.
        return layoutManager.findFirstVisibleItemPosition();
    }
}
