/*
 * Insets every grid cell equally on all four sides, so the outer cells also keep half a spacing
 * from the grid's edge.
 */
package com.garvevik.fish;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a fixed spacing, given in dp, between the cells of a grid
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public GridSpacingDecoration ( Context context, float spacingDp ) {
		// Converted once: dp times density, halved, rounded; at density 1, 4 dp gives 2 px per
		// side, the 4 px gap the grid test measures.
		halfSpacing = Math.round( spacingDp
				* context.getResources().getDisplayMetrics().density / 2 );
	} // end constructor GridSpacingDecoration( Context, float )

	@Override
	public void getItemOffsets ( Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state ) {
		// Each cell gives half the spacing on every side, so two neighbours are
		// a whole spacing apart.
		outRect.set( halfSpacing, halfSpacing, halfSpacing, halfSpacing );
	} // end method getItemOffsets
}
