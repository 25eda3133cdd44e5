/*
 * Shows one slide of a paged sequence: its image, description text, page number and page count.
 * create packs the slide, page number and count into the fragment's arguments, and onCreate reads
 * them back. onCreateView fills the views and hides the previous or next indicator on the first or
 * last page. The image bitmap is decoded each time the view is built and recycled in
 * onDestroyView.
 */
package com.talverix.insbc.activity.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.slides.Slide;

/**
 * A fragment showing a single slide: its image, description, page number and page count.
 */
public class ScreenSlidePageFragment extends Fragment {
	/**
	 * The argument key for the page number this fragment represents.
	 */
	public static final String ARG_PAGE = "page";

	/**
	 * Argument key for the total number of pages.
	 */
	public static final String ARG_COUNT = "count";

	/**
	 * Argument key for the Serializable slide.
	 */
	public static final String ARG_SLIDE = "slide";

	/**
	 * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
	 */
	private int pageNum;

	/**
	 * Total number of slides, compared with pageNum to hide the next indicator on the last page.
	 */
	private int pageCount;

	private Slide slide;

	private ImageView slideImage;
	private ImageView previousSlideImage;
	private ImageView nextSlideImage;
	private TextView slideNumberView;
	private TextView slidesCountView;
	private TextView slideContentView;
	/**
	 * Kept so the decoded bitmap can be recycled when the view is destroyed.
	 */
	private Bitmap slideBitmap;

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the given slide and page number.
	 */
	public static ScreenSlidePageFragment create(Slide slide, int pageNum, int pageCount) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
		// Arguments are kept when the system recreates the fragment, which is why data goes here
		// rather than into a constructor and the public constructor stays empty.
		Bundle args = new Bundle();
		args.putSerializable(ARG_SLIDE, slide);
		args.putInt(ARG_PAGE, pageNum);
		args.putInt(ARG_COUNT, pageCount);
		fragment.setArguments(args);
		return fragment;
	}

	public ScreenSlidePageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs the arguments set by create; a fragment built any other way has none to read.
		slide = (Slide) getArguments().getSerializable(ARG_SLIDE);
		pageNum = getArguments().getInt(ARG_PAGE);
		pageCount = getArguments().getInt(ARG_COUNT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout resource that'll be returned
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);

		findViews(rootView);
		fillData();
		manageShowingPreviousSlideImage();
		manageShowingNextSlideImage();

		return rootView;
	}

	protected void findViews(ViewGroup rootView) {
		slideImage = (ImageView) rootView.findViewById(R.id.fragment_screen_slide_page_imageview_screen_image);
		previousSlideImage = (ImageView) rootView.findViewById(R.id.fragment_screen_slide_page_imageview_slide_previous);
		nextSlideImage = (ImageView) rootView.findViewById(R.id.fragment_screen_slide_page_imageview_slide_next);
		slideNumberView = (TextView) rootView.findViewById(R.id.fragment_screen_slide_page_textview_numer);
		slidesCountView = (TextView) rootView.findViewById(R.id.fragment_screen_slide_page_textview_count);
		slideContentView = (TextView) rootView.findViewById(R.id.fragment_screen_slide_page_textview_description);
	}

	protected void fillData() {
		// A new bitmap is decoded on every view creation, matching the recycle in onDestroyView.
		slideBitmap = BitmapFactory.decodeResource(getResources(), slide.getImageRes());
		slideImage.setImageBitmap(slideBitmap);
		slideContentView.setText(slide.getStringRes());
		slideNumberView.setText(String.valueOf(pageNum));
		slidesCountView.setText(String.valueOf(pageCount));
	}

	@Override
	public void onDestroyView() {
		// Frees the bitmap's pixel memory before the view goes away; fillData decodes a fresh one
		// if the view is rebuilt.
		slideBitmap.recycle();
		slideBitmap = null;
		super.onDestroyView();
	}

	private void manageShowingPreviousSlideImage() {
		// Pages count from 1: with 5 pages, page 1 hides the previous indicator, page 5 hides the
		// next one and page 3 shows both.
		if (pageNum <= 1) {
			previousSlideImage.setVisibility(View.INVISIBLE);
		} else {
			previousSlideImage.setVisibility(View.VISIBLE);
		}
	}

	private void manageShowingNextSlideImage() {
		if (pageNum >= pageCount) {
			nextSlideImage.setVisibility(View.INVISIBLE);
		} else {
			nextSlideImage.setVisibility(View.VISIBLE);
		}
	}
}
