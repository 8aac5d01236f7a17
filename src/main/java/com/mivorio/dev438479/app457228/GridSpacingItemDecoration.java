/*
 * RecyclerView decoration that gives every item the same inset on all four sides. The inset is
 * converted from dp to pixels once, in the constructor.
 */
package com.mivorio.dev438479.app457228;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given number of dp of spacing around each item: half on every side, so neighbours
 * are the whole spacing apart.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	public GridSpacingItemDecoration(Context context, float dp)
	{
		// Uses the context's density and truncates after halving. For example, 4dp at mdpi is 4px,
		// so each side gets 2px; 3dp at mdpi gives 1px per side, so neighbours end up 2px apart.
		halfSpacing = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
			context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		// Applied to every item, edge items included, so the grid's outer border is half the gap
		// between items.
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
