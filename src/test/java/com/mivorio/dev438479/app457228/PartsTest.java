/*
 * Robolectric tests of parts that several screens use: ColumnGridLayoutManager's span count on
 * upright and landscape displays, AspectRatioImageView's measuring with and without a capping
 * ancestor, the index recycler releasing its adapter on detach, and AudioItem's Parcelable round
 * trip. Qualifiers set with setQualifiers stay in force for the rest of that test.
 */
package com.mivorio.dev438479.app457228;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parts that other screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest
{
	private static int spanCountOnThisDisplay(int attachments)
	{
		// A plain activity hosts the recycler, so only the layout manager's own logic sets the
		// span count.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView recycler = new RecyclerView(activity);
		// 2 is the default span count the manager starts from.
		ColumnGridLayoutManager layout = new ColumnGridLayoutManager(activity, 2);
		recycler.setLayoutManager(layout);
		// Each pass attaches the recycler, lets the main looper lay it out, then detaches it by
		// replacing the content view.
		for (int i = 0; i < attachments; ++i)
		{
			// Attached before its first layout: the span count follows once the width is known
			activity.setContentView(recycler);
			shadowOf(Looper.getMainLooper()).idle();
			activity.setContentView(new View(activity));
		}
		// The span count after the last attachment.
		return layout.getSpanCount();
	}

	@Test
	public void columnGridRaisesItsSpanCountOnAWideDisplay()
	{
		// Upright, the display is its own reference width: the default stays
		assertEquals(2, spanCountOnThisDisplay(1));

		// 1000 wide with a 600 reference: a target of 300 fits best as 3 columns
		RuntimeEnvironment.setQualifiers("w1000dp-h600dp-land-mdpi");
		// The landscape qualifiers set just above also apply to the following assertion.
		assertEquals(3, spanCountOnThisDisplay(1));

		// Attached again, it recalculates from the default, not from its last result
		assertEquals(3, spanCountOnThisDisplay(2));
	}

	private static ShapeDrawable drawable(int width, int height)
	{
		// Gives a drawable whose only relevant property is its intrinsic size.
		ShapeDrawable drawable = new ShapeDrawable();
		drawable.setIntrinsicWidth(width);
		drawable.setIntrinsicHeight(height);
		return drawable;
	}

	private static int exactly(int size)
	{
		// An EXACTLY spec fixes the offered size, so only the view's own rules can make it
		// smaller.
		return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
	}

	@Test
	public void aspectRatioImageViewSizesItselfFromItsDrawable()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// The pager's photo fits both ways: 100x50 in 300x300 gives 300x150
		View page = LayoutInflater.from(activity).inflate(R.layout.photo_viewer_page, null);
		// The pager layout's photo view is an AspectRatioImageView.
		AspectRatioImageView photo = (AspectRatioImageView)page.findViewById(R.id.photo);
		photo.setImageDrawable(drawable(100, 50));
		int atMost300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST);
		// Both sides are offered at most 300: the 2:1 drawable fills the width and takes half of
		// it as its height.
		photo.measure(atMost300, atMost300);
		assertEquals(300, photo.getMeasuredWidth());
		assertEquals(150, photo.getMeasuredHeight());

		// Height follows a width capped at half of an 800 wide ancestor, less 20 of padding
		AspectRatioImageView capped = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
			.addAttribute(R.attr.dimensionFlags, "height_follows_width")
			.addAttribute(R.attr.parentViewId, "@id/pager")
			.addAttribute(R.attr.widthRatio, "0.5")
			.build());
		// The ancestor carries the pager id that parentViewId names, with a fixed width of 800 in
		// its layout params.
		FrameLayout ancestor = new FrameLayout(activity);
		ancestor.setId(R.id.pager);
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(800, ViewGroup.LayoutParams.MATCH_PARENT));
		ancestor.addView(capped);
		// Padding of 10 on each side adds 20 on each axis.
		capped.setPadding(10, 10, 10, 10);
		capped.setImageDrawable(drawable(100, 50));
		capped.measure(exactly(1000), exactly(1000));
		// Trace: half of 800 is 400, less 20 of padding gives a content width of 380; the 2:1
		// drawable gives a content height of 190, and adding the 20 of padding gives 210.
		assertEquals(380 / 2 + 20, capped.getMeasuredHeight());

		// Without that ancestor in the window, the search ends at the root and nothing is capped
		ancestor.setId(R.id.recycler);
		// Once the ancestor no longer carries the pager id and sits in the window, no ancestor
		// caps the width.
		activity.setContentView(ancestor);
		capped.measure(exactly(1000), exactly(1000));
		// Trace: 1000 offered less 20 of padding is a content width of 980; half of that is 490,
		// and adding 20 gives 510.
		assertEquals(980 / 2 + 20, capped.getMeasuredHeight());
	}

	@Test
	public void theIndexRecyclerReleasesItsAdapterWhenDetached()
	{
		// Built without the launcher intent; setup still inflates the index layout.
		Gallery57646 activity = Robolectric.buildActivity(Gallery57646.class).setup().get();
		RecyclerView recycler = (RecyclerView)activity.findViewById(R.id.recycler);
		// The adapter is set while the recycler is attached.
		assertNotNull(recycler.getAdapter());

		((ViewGroup)recycler.getParent()).removeView(recycler);
		// Removing the recycler from its parent detaches it, and detaching must clear its adapter.
		assertNull(recycler.getAdapter());
	}

	@Test
	public void audioItemSurvivesAParcel()
	{
		Parcel parcel = Parcel.obtain();
		// The first item is read from an empty parcel.
		AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
		item.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		// Reading back from position 0 must still produce an item.
		assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
		// A data size of 0 after writing means the item wrote nothing into the parcel.
		assertEquals(0, parcel.dataSize());
		// newArray must return an array of the requested length.
		assertEquals(2, AudioItem.CREATOR.newArray(2).length);
		// Returns the parcel to the pool.
		parcel.recycle();
	}
}
