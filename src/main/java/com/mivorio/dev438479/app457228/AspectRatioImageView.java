/*
 * Sizes the image view from its drawable's intrinsic aspect ratio. onMeasure takes the available
 * width and height from the measure specs minus padding, may shrink them to a fraction of a chosen
 * ancestor's size, and then, depending on the dimension flags, replaces one or both specs with
 * EXACTLY sizes that keep the drawable's proportions. With no drawable, no flags or an unusable
 * intrinsic size, measuring is left to ImageView.
 */
package com.mivorio.dev438479.app457228;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{
	private final boolean widthDriven;
	private final boolean heightDriven;
	/**
	 * View.NO_ID, the default, turns off the ancestor cap.
	 */
	private final int parentViewId;
	/**
	 * Both ratios default to 1.0, and with both at 1.0 the ancestor cap is skipped.
	 */
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle,
			0);

		// Dimension flags: bit 1 = height follows width, bit 2 = width follows height
		widthDriven = (a.getInt(R.styleable.AspectRatioImageView_dimensionFlags, 0) & 1) == 1;
		heightDriven = (a.getInt(R.styleable.AspectRatioImageView_dimensionFlags, 0) & 2) == 2;
		parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int x = getPaddingLeft() + getPaddingRight();
		final int y = getPaddingTop() + getPaddingBottom();
		double w = MeasureSpec.getSize(widthMeasureSpec) - x;
		double h = MeasureSpec.getSize(heightMeasureSpec) - y;

		// The cap needs an ancestor id and at least one ratio other than 1.0.
		if (parentViewId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0))
		{
			ViewParent parent = getParent();
			View parentView;

			// Walks up the parents until one has the id or a parent is not a View; only the first
			// match is used.
			while ((parentView = parent instanceof View ? (View)parent : null) != null)
			{
				if (parentView.getId() == parentViewId)
				{
					final ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();

					if (layoutParams != null)
					{
						// A positive layout param is a fixed pixel size, while MATCH_PARENT and
						// WRAP_CONTENT are negative, so the measured size is used then; e.g. ratio
						// 0.5, param width 600, padding 20 gives 280.
						final double width = widthRatio * (layoutParams.width > 0 ? layoutParams.width
							: parentView.getMeasuredWidth()) - x;
						final double height = layoutParams.height > 0 ? heightRatio * layoutParams.height - y
							: heightRatio * parentView.getMeasuredHeight() - y;

						// The cap only shrinks the available size, and a non-positive cap is
						// ignored.
						if (width > 0 && w > width)
							w = width;

						if (height > 0 && h > height)
							h = height;
					}

					break;
				}

				parent = parentView.getParent();
			}
		}

		final Drawable drawable = getDrawable();

		if (drawable == null)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else if (widthDriven && heightDriven)
		{
			// scale the drawable to fit within both available dimensions

			final double dW = drawable.getIntrinsicWidth();
			final double dH = drawable.getIntrinsicHeight();
			
			// Drawables without an intrinsic size report -1, so they fall back to normal
			// measuring.
			if (dW > 0 && dH > 0)
			{
				// The smaller factor makes the image fit both ways; e.g. w 300, h 400, drawable
				// 100x200 gives factors 3 and 2, so 2, and a 200x400 content size.
				final double factor = Math.min(Math.abs(w / dW), Math.abs(h / dH));

				// Adding 0.5 before the int cast rounds to the nearest pixel, and padding is added
				// back.
				super.onMeasure(MeasureSpec.makeMeasureSpec((int)(dW * factor + 0.5) + x, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int)(dH * factor + 0.5) + y, MeasureSpec.EXACTLY));
			}
			else
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		else if (widthDriven)
		{
			// height follows the available width
			
			final double dW = drawable.getIntrinsicWidth();

			// The width spec is kept; e.g. w 300 and a 400x200 drawable give a height of 150 plus
			// padding.
			if (dW > 0)
				super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec((int)(w * drawable.getIntrinsicHeight() / dW + 0.5) + y,
						MeasureSpec.EXACTLY));
			else
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		else if (heightDriven)
		{
			// width follows the available height
			
			final double dH = drawable.getIntrinsicHeight();
			
			if (dH > 0)
				super.onMeasure(MeasureSpec.makeMeasureSpec((int)(h * drawable.getIntrinsicWidth() / dH + 0.5) + x,
					MeasureSpec.EXACTLY), heightMeasureSpec);
			else
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
