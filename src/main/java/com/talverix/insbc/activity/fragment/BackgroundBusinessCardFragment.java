/*
 * Shows one side of a business card (chosen by a BcSite) as a fragment, with its background image,
 * an optional grid and the card's editor objects laid over it. setup must run before the view is
 * built: it stores the card, the side and the paired fragment for the opposite side, and a present
 * palette switches from preview mode to edit mode. onCreateView builds the view once and draws the
 * background. On the first layout pass it resizes the image and grid views and generates editor
 * objects for preview or for editing. In preview mode a horizontal fling replaces this fragment
 * with its pair, and both sides share the time of the last accepted flip.
 */
package com.talverix.insbc.activity.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcVisualEditorActivity;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.editor.Palette;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.social.LinkPicture;
import com.talverix.insbc.editor.view.GridImageView;
import com.talverix.insbc.enums.bc.BcEditorObjectGenerateType;
import com.talverix.insbc.enums.bc.BcEditorObjectTemplateType;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.values.BackgroundBusinessCardValues;
import com.talverix.insbc.values.BusinessCardEditorValues;

import java.util.List;

public class BackgroundBusinessCardFragment extends Fragment implements GestureDetector.OnGestureListener {
	private int containerViewId;
	private BusinessCard businessCard;
	/**
	 * Fragment for the opposite side: a flip puts it in this fragment's container, and each
	 * accepted flip copies its timestamp to it.
	 */
	private BackgroundBusinessCardFragment bcAnotherSide;
	private BcSite site;
	private boolean showedGrid;
	private GestureDetector gestureDetector;
	/**
	 * Stays null in preview mode and is only read in the edit branch of generateEditorObjects.
	 */
	private Palette palette;

	private boolean previewMode;
	/**
	 * The global layout listener fires on every layout pass and is never removed, so this flag
	 * makes resizing and generation happen only once per instance.
	 */
	private boolean wasGeneratedEditorObjects = false;
	/**
	 * System.nanoTime of the last accepted flip on either side, or 0 before any flip.
	 */
	private long lastTimeRotate = 0;
	/**
	 * Distances come from MotionEvent.getX in pixels and velocities from GestureDetector in pixels
	 * per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 150;
	private static final int SWIPE_MIN_VELOCITY = 300;

	private RelativeLayout mRelativeLayout;
	private ImageView mBcBackgroundImageView;
	private GridImageView mBcGridImageView;
	private View mView;

	/**
	 * A present palette gives edit mode with the grid shown; an absent one gives preview mode with
	 * the grid hidden and swipe flipping enabled.
	 */
	public void setup(int containerViewId, BcSite site, BusinessCard businessCard, Optional<Palette> palette,
					  BackgroundBusinessCardFragment bcAnotherSide, Activity activity) {
		this.containerViewId = containerViewId;
		this.site = site;
		this.businessCard = businessCard;
		this.bcAnotherSide = bcAnotherSide;
		if (palette.isPresent()) {
			this.palette = palette.get();
			previewMode = false;
			showedGrid = true;
		} else {
			previewMode = true;
			showedGrid = false;
		}
		gestureDetector = new GestureDetector(getActivity(), this);

		businessCard.setActivityForEditorObjects(activity, site);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the view built the first time, so coming back to this side after a flip keeps its
		// editor objects and listeners instead of generating them again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_background_business_card, container, false);
			mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.fragment_relative_layout);
			mBcBackgroundImageView = (ImageView) mView.findViewById(R.id.fragment_background_bc_image_view_background);
			mBcGridImageView = (GridImageView) mView.findViewById(R.id.fragment_background_bc_grid_image_view_grid);
			// Without a card (for example when setup never ran) it reports the screen, shows a
			// message and closes the activity, returning the view with no listeners attached.
			if (businessCard == null) {
				((InsBCApplication) getActivity().getApplication()).sendScreen("BackgroundBusinessCardFragment.onCreateView() - reason: businessCard is null");
				Toast.makeText(getActivity(), R.string.could_not_show_business_card, Toast.LENGTH_SHORT).show();
				getActivity().finish();
				return mView;
			}

			drawBcBackground();
			refreshGrid();
			setSwipeTouchListener(mView);
			generateEditorObjectsWhenBackgroundWillBeLoaded();

			// Focus handling and the background touch handler apply only inside the visual editor,
			// whose activity type the listener casts to.
			if (getActivity() instanceof BcVisualEditorActivity) {
				setBcLayoutFocusable();
				setBcBackgroundOnTouchListener();
			}
		}
		return mView;
	}

	private void setSwipeTouchListener(View v) {
		v.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Returning the detector's result (true from onDown) keeps the rest of the gesture
				// coming to this listener so flings can be detected; in edit mode the view's own
				// handling takes the event.
				if (previewMode) {
					return gestureDetector.onTouchEvent(event);
				} else {
					return v.onTouchEvent(event);
				}
			}
		});
	}

	public ImageView getBcBackgroundImageView() {
		return mBcBackgroundImageView;
	}

	public RelativeLayout getRelativeLayout() {
		return mRelativeLayout;
	}

	public boolean isShowedGrid() {
		return showedGrid;
	}

	/**
	 * Does nothing when this side has no background, the bitmap cannot be loaded or the view is
	 * not built yet, so it can be called again later to redraw.
	 */
	public void drawBcBackground() {
		Photo bcBackground = businessCard.getBackground(site);
		if (bcBackground != null) {
			Optional<Bitmap> backgroundBmp = bcBackground.getAsBitmap(getActivity());
			if (mBcBackgroundImageView != null && backgroundBmp.isPresent()) {
				Drawable d = new BitmapDrawable(getResources(), backgroundBmp.get());
				mBcBackgroundImageView.setBackgroundDrawable(d);

			}
		}
	}

	public void setLastTimeRotate(long lastTimeRotate) {
		this.lastTimeRotate = lastTimeRotate;
	}

	public void addAsFrontCard(Activity activity) {
		// Replaces a side restored after recreation at once, before it would build its view
		// without a card.
		activity.getFragmentManager().beginTransaction()
			.replace(containerViewId, this)
			.commit();
		activity.getFragmentManager().executePendingTransactions();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float xDiff;
		// Positive when the finger moved left: from x=400 to x=200 at 500 px/s gives xDiff 200 >
		// 150 and a left flip; a speed of 300 or less, or a move within ±150 pixels, does nothing.
		xDiff = e1.getX() - e2.getX();

		if (Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
			if (xDiff > SWIPE_MIN_DISTANCE) {
				leftFlipCard();
			} else if (xDiff < -SWIPE_MIN_DISTANCE) {
				rightFlipCard();
			}
		}
		return true;
	}


	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void leftFlipCard() {
		flipCard(R.animator.bc_flip_right_in, R.animator.bc_flip_right_out, R.animator.bc_flip_left_in, R.animator.bc_flip_left_out);
	}

	public void rightFlipCard() {
		flipCard(R.animator.bc_flip_left_in, R.animator.bc_flip_left_out, R.animator.bc_flip_right_in, R.animator.bc_flip_right_out);
	}

	/**
	 * The replace is not added to the back stack and is committed asynchronously; it happens only
	 * when checkAvailableRotate allows it.
	 */
	private void flipCard(int enter, int exit, int popEnter, int popExit) {
		if (checkAvailableRotate()) {
			getActivity().getFragmentManager().beginTransaction()
				.setCustomAnimations(enter, exit, popEnter, popExit)
				.replace(containerViewId, bcAnotherSide)
				.commit();
		}
	}

	/**
	 * nanoTime divided by 10,000,000 counts in 10 ms steps; if the resource were 300, flipTime is
	 * 100 and a flip needs more than 100 steps (over 1 s) since the last one. A detached fragment
	 * never flips.
	 */
	private boolean checkAvailableRotate() {
		boolean available = false;
		if (getActivity() != null) {
			long flipTime = getResources().getInteger(R.integer.bc_flip_time_half) / 3;
			long currentTime = System.nanoTime();
			long diff = (currentTime - lastTimeRotate) / 10000000;
			if (diff > flipTime) {
				available = true;
			}

			if (available) {
				// Stamping both sides makes the newly shown fragment refuse an immediate flip back
				// while the animation runs.
				lastTimeRotate = currentTime;
				bcAnotherSide.setLastTimeRotate(lastTimeRotate);
			}
		}
		return available;
	}

	private void setBcLayoutFocusable() {
		getRelativeLayout().setFocusableInTouchMode(true);
		getRelativeLayout().setFocusable(true);
	}

	private void setBcBackgroundOnTouchListener() {
		// Returns false so the touch still reaches the view's other handling after the current
		// editor view is made inactive on ACTION_DOWN.
		View.OnTouchListener makeInactiveCurrentViewOnRelease = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((BcVisualEditorActivity) getActivity()).makeInactiveCurrentView();
				}
				return false;
			}
		};
		getBcBackgroundImageView().setOnTouchListener(makeInactiveCurrentViewOnRelease);
	}

	private void generateEditorObjectsWhenBackgroundWillBeLoaded() {
		ViewTreeObserver vto = mBcBackgroundImageView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (!wasGeneratedEditorObjects) {
						wasGeneratedEditorObjects = true;
						// Widths and heights are 0 until layout has run, which is why resizing
						// waits for this callback.
						setImageViewInBusinessCardProportionally(mBcBackgroundImageView);
						setImageViewInBusinessCardProportionally(mBcGridImageView);
						generateEditorObjects();
					}
				}
			});
	}

	/**
	 * Preview builds from the stored objects; edit mode uses the stored objects if there are any
	 * and otherwise creates defaults from the card's fields, then passes this side's objects to
	 * the palette.
	 */
	private void generateEditorObjects() {
		if (getActivity() != null && mBcBackgroundImageView != null && mRelativeLayout != null) {
			if (previewMode) {
				businessCard.generateEditorObjectsForPreviewOnBusinessCard(site, getActivity(), mBcBackgroundImageView, mRelativeLayout);

				if (BcEditorObjectGenerateType.TEMPLATE == businessCard.getBcEditorObjectGenerateType()) {
					// Always looks up the obverse first name, whichever side this fragment shows.
					setSurnameRightOfFirstName(businessCard.getBcEditorObject(BcSite.OBVERSE, BcEditorObjectType.FIRST_NAME));
				}
			} else {
				if (businessCard.isAddedAnyEditorObject()) {
					businessCard.generateEditorObjectsForEditOnBusinessCard(site, getActivity(), mBcBackgroundImageView, mRelativeLayout);
				} else {
					generateEditorObjectsWithDefaultPrefs();
				}

				palette.update(site, businessCard.getBcEditorObjects(site));
			}
		}
	}

	/**
	 * Removes the old card's objects for this side from the activity before swapping, so their
	 * views do not stay on screen alongside the new ones.
	 */
	public void generateNewEditorObjects(BusinessCard newBc) {
		businessCard.removeEditorObjectsFromActivity(site);
		businessCard = newBc;
		generateEditorObjects();
	}

	private void generateEditorObjectsWithDefaultPrefs() {
		for (int i = 0; i < BcEditorObjectType.values().length; i++) {
			BcEditorObjectType type = BcEditorObjectType.values()[i];
			String value = businessCard.getField(type);
			addNewBcEditorObjectToBc(type, value);
		}
	}

	/**
	 * A null or empty field creates nothing, but link pictures are repositioned on every call
	 * either way.
	 */
	private void addNewBcEditorObjectToBc(BcEditorObjectType type, String value) {
		if (value != null && !"".equals(value)) {
			Optional<BusinessCardEditorObject> bcEditorOpt = BusinessCardEditorValues.generateBcEditorObjectTemplate(type,
				businessCard, site, value, BcEditorObjectTemplateType.CENTER, getActivity());
			if (bcEditorOpt.isPresent()) {
				BusinessCardEditorObject bcEditor = bcEditorOpt.get();
				bcEditor.generateViewForEdit(getActivity(), mBcBackgroundImageView, mRelativeLayout);
				businessCard.insertOn(site, bcEditor);
				if (BcEditorObjectGenerateType.TEMPLATE == businessCard.getBcEditorObjectGenerateType()
					&& BcEditorObjectType.FIRST_NAME == type) {
					setSurnameRightOfFirstName(bcEditor);
				}
			}
		}
		setLinkPicturesNextToEachOther();
	}

	private void setSurnameRightOfFirstName(BusinessCardEditorObject firstName) {
		// Falls back to the layout's observer when there is no first-name object, so the
		// corrections still run after a layout pass.
		ViewTreeObserver vto = (firstName != null ? firstName.getView() : mRelativeLayout).getViewTreeObserver();
		vto.addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Switching the type to USER_SETTINGS makes the corrections run once even
					// though the listener stays registered.
					if (BcEditorObjectGenerateType.TEMPLATE == businessCard.getBcEditorObjectGenerateType()) {
						BusinessCardEditorValues.templateCorrections(businessCard);
						businessCard.setBcEditorObjectGenerateType(BcEditorObjectGenerateType.USER_SETTINGS);
					}
				}
			});
	}

	private void setLinkPicturesNextToEachOther() {
		// Each LinkPicture on the obverse gets the next step: the first at 0.1, the second at 0.2
		// and so on, in list order, whichever side this fragment shows.
		float newPos = 0;
		float diff = 0.1f;
		List<BusinessCardEditorObject> editorsList = businessCard.getObverseBcEditorObjects();
		for (BusinessCardEditorObject editorObject : editorsList) {
			if (editorObject instanceof LinkPicture) {
				newPos += diff;
				editorObject.setX(newPos);
				editorObject.setXYEditTextView(editorObject.getXFromPercent(), editorObject.getYFromPercent());
			}
		}
	}

	public void changeShowingGrid() {
		if (showedGrid) {
			hideGrid();
		} else {
			showGrid();
		}
	}

	public void showGrid() {
		showedGrid = true;
		if (mBcGridImageView != null) {
			mBcGridImageView.setVisibility(View.VISIBLE);
		}
	}

	public void hideGrid() {
		showedGrid = false;
		if (mBcGridImageView != null) {
			mBcGridImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Applies the current flag to the grid view; setup sets the flag before the view exists, so
	 * onCreateView calls this once the view is built.
	 */
	public void refreshGrid() {
		if (showedGrid) {
			showGrid();
		} else {
			hideGrid();
		}
	}

	// Fits the view into a 1.8:1 card ratio within its current bounds
	private void setImageViewInBusinessCardProportionally(ImageView imageView) {
		// Computes the width that matches the current height and the height that matches the
		// current width, then keeps whichever pair fits inside the current bounds.
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int oldWidth = imageView.getWidth();
		int oldHeight = imageView.getHeight();
		int newWidth = (int) (oldHeight * BackgroundBusinessCardValues.WIDTH_PROPORTION_GRID);
		int newHeight = (int) (oldWidth * BackgroundBusinessCardValues.HEIGHT_PROPORTION_GRID);
		if (newWidth <= oldWidth) {
			params.width = newWidth;
			params.height = oldHeight;
		} else {
			params.width = oldWidth;
			params.height = newHeight;
		}

		imageView.setLayoutParams(params);
	}
}
