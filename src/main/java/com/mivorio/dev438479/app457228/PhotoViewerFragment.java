/*
 * newInstance packs everything a page needs into its arguments bundle, so a page that the fragment
 * manager recreates rebuilds itself from that bundle in onCreateView. The captions flag in the
 * bundle is the page's state: setCaptionsShown writes the flag before it touches the view.
 * captionPanel refers to the view only between onCreateView and onDestroyView.
 */
package com.mivorio.dev438479.app457228;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the photo, loaded from its asset with Glide, and its title and
 * caption, which can be shown or hidden. A long press on the photo opens the activity's context
 * menu.
 */
public class PhotoViewerFragment extends Fragment
{
	/**
	 * Argument keys; onCreateView and setCaptionsShown read values back under these same keys.
	 */
	private static final String ARG_FILE_NAME = "file_name";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

	/**
	 * Non-null only while the page has a view; onDestroyView clears it.
	 */
	private View captionPanel;

	/**
	 * The pages load whole photos with Glide, so viewerSettings, the index's thumbnail cache, is
	 * not kept.
	 */
	public static PhotoViewerFragment newInstance(String fileName, String title, String caption,
		boolean captionsShown, ViewerSettings viewerSettings)
	{
		Bundle args = new Bundle();
		args.putString(ARG_FILE_NAME, fileName);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		ImageView photo = view.findViewById(R.id.photo);

		((TextView)view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView)view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// Hidden panels use GONE rather than INVISIBLE, so they take no layout space.
		captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

		registerForContextMenu(photo);
		// The file name is a path relative to the assets folder. Glide is bound to this fragment's
		// lifecycle, so a load for a page that has been destroyed does not go on.
		Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_FILE_NAME))).into(photo);
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Dropping the reference lets the old view be collected while the fragment stays in the
		// pager; after that, setCaptionsShown only records the flag.
		captionPanel = null;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set. A page without its
	 * view yet applies the choice when the view is made.
	 */
	public void setCaptionsShown(boolean show, boolean animate)
	{
		// Recorded first so the choice survives even when there is no view or the view is already
		// in the wanted state.
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, show);

		// Returns early when the panel already matches, so a repeated call does not replay the
		// fade.
		if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == show)
			return;

		if (animate)
			captionPanel.startAnimation(AnimationUtils.loadAnimation(captionPanel.getContext(),
				show ? android.R.anim.fade_in : android.R.anim.fade_out));

		// Visibility is set whether or not the panel animates; the fade plays on top of the new
		// state.
		captionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
