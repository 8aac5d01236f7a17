/*
 * Grid layout manager that, on attach to a RecyclerView, may raise the span count so each column's
 * width comes near a reference column width from DisplayUtils. onAttachedToWindow keeps a weak
 * reference to the view and calls calculateSpanCount. If the view has no width yet, a one-shot
 * global layout listener runs the calculation again after layout, starting from the current span
 * count. setSpanCount keeps that count in the spanCount field, and detaching clears the reference.
 */
package com.mivorio.dev438479.app457228;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
	// The recyclerView
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

	protected int spanCount;

	// The span count given at construction, the base of the recalculation on attach
	private final int defaultSpanCount;

	protected final class SpanCountUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;

		public SpanCountUpdateListener(RecyclerView rv)
		{
			recyclerView = rv;
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout()
		{
			// The listener removes itself first so it runs only once; the removal method was
			// renamed in Jelly Bean.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			else
			{
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			((GridLayoutManager)recyclerView.getLayoutManager())
				.setSpanCount(calculateSpanCount(spanCount));
		}
	}

	public ColumnGridLayoutManager(Context context, int spanCount)
	{
		super(context, spanCount);

		defaultSpanCount = spanCount;
	}

	protected final int calculateSpanCount(int defaultSpanCount)
	{
		RecyclerView rv = recyclerViewRef.get();

		if (rv == null)
		{
			return defaultSpanCount;
		}

		if (rv.getWidth() == 0)
		{
			// Not laid out yet; recalculate once the width is known
			rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdateListener(rv));

			return defaultSpanCount;
		}

		Context context = rv.getContext();

		if (DisplayUtils.hasAdaptiveColumns(context))
		{
			// Pick the span count whose column width is closest to the reference column width
			int width = rv.getWidth();
			int targetWidth = DisplayUtils.getReferenceWidth(context) / defaultSpanCount;
			int spanCount = defaultSpanCount;
			int minError = Integer.MAX_VALUE;
			int prevError = Integer.MAX_VALUE;

			// Tries at most 9 counts upward from the base and stops once the error starts to rise;
			// e.g. width 1080, reference 720, base 2 gives a target of 360, errors 180, 0, then
			// 90, so the result is 3.
			for (int i = 0; i < 9; ++i)
			{
				int n = defaultSpanCount + i;
				int size = width / n;
				int error = Math.abs(size - targetWidth);

				if (error < minError)
				{
					spanCount = n;
					minError = error;
				}
				else if (error > prevError)
				{
					break;
				}

				prevError = error;
			}

			return spanCount;
		}
		else
		{
			return defaultSpanCount;
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView recyclerView)
	{
		super.onAttachedToWindow(recyclerView);

		recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);

		// Always recalculated from the constructor's span count, so attaching again gives the same
		// result.
		setSpanCount(calculateSpanCount(defaultSpanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(recyclerView, recycler);

		recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount)
	{
		super.setSpanCount(spanCount);

		this.spanCount = spanCount;
	}
}
