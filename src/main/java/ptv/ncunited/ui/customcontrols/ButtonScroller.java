/*
 * Builds a horizontal row of buttons inside a scroll view, with left and right arrow images. There
 * is one button per string in an array given in XML. The constructor sizes the buttons from the
 * screen width. Then init creates them, highlights the default one and decides whether the row
 * fits or needs arrows. highlightButton swaps backgrounds and records the selected tag; when
 * arrows are present, it also scrolls to the button and sets arrow visibility. Scroll events come
 * back through onScrollChanged, which hides the arrow pointing past an end.
 */
package ptv.ncunited.ui.customcontrols;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

import ptv.ncunited.R;

public class ButtonScroller extends LinearLayout implements ScrollViewListener {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private LinearLayout mBtnsContainer;
	private CustomScrollView mCustomScrollview;
	private ImageView mLeftScroller;
	private ImageView mRightScroller;

	/**
	 * Position of the selected button, set both by highlighting and by clicks; the click handler
	 * compares against it to skip repeat notifications.
	 */
	private int mSelectedButtonTag;
	private SubMenuButtonsClickListener btns_click_listener;
	private int mMinBtnsWidthInDp = 120;
	/**
	 * Used as pixels, both in the width calculation and as each button's left margin.
	 */
	private int mBtnRightMargin = 5;

	private String[] btns_name = { "First", "Second", "Third" };
	private int mDefHighlightPos = 0;
	private HashMap<Integer, View> mPos2View = new HashMap<Integer, View>();
	private int mMaxScrollAmt = 0;
	private int mScreenWidth = 0;
	private boolean isNavArrowPresent = false;
	private float mDensity;

	public ButtonScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// Custom attributes are read from the app's own resource namespace; without arrayId, the
		// three default labels stay.
		String NAMESPACE = "http://schemas.android.com/apk/res/" + mContext.getPackageName();

		int arrayId = attrs.getAttributeResourceValue(NAMESPACE, "arrayId", -1);
		if (arrayId != -1) {
			btns_name = getResources().getStringArray(arrayId);
		}

		mDefHighlightPos = attrs.getAttributeIntValue(NAMESPACE, "defHighlightPos", 0);

		// Sizing must run before init, which builds the buttons from mMinBtnsWidthInDp.
		calculateBtnsSize();
		init();
	}

	private void calculateBtnsSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		// The context must be an Activity, or this cast fails.
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		mDensity = metrics.densityDpi;
		mScreenWidth = metrics.widthPixels;
		// Splits the screen width evenly, less one margin per button and 10 more pixels, then
		// converts to dp. For example, 1080 px at 480 dpi with 3 buttons gives (1080-15-10)/3 =
		// 351 px, then 351*160/480 = 117 dp. The array must not be empty, since its length is a
		// divisor.
		mMinBtnsWidthInDp = getDip((mScreenWidth - (mBtnRightMargin * btns_name.length) - 10) / btns_name.length);
		//with more than three buttons, keep buttons at least 120 dp wide
		if (btns_name.length > 3 && mMinBtnsWidthInDp < 120)
			mMinBtnsWidthInDp = 120;
	}

	public void init() {
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.button_container, this);
		mBtnsContainer = (LinearLayout) findViewById(R.id.btn_container);
		mLeftScroller = (ImageView) findViewById(R.id.left_arrow);
		mRightScroller = (ImageView) findViewById(R.id.right_arrow);
		mCustomScrollview = (CustomScrollView) findViewById(R.id.scrollview);

		int button_width_in_px = (int) getPixels(mMinBtnsWidthInDp);
		// One params object is shared by every button, so all get the same width, full height and
		// margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(button_width_in_px, LayoutParams.MATCH_PARENT);
		params.leftMargin = mBtnRightMargin;
		params.gravity = Gravity.CENTER;

		for (int i = 0; i < btns_name.length; i++) {
			Button btn = new Button(mContext);
			btn.setText(btns_name[i]);
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.submenu_btn_off);
			// The tag holds the position, which highlightButton and the click handler parse back
			// to an int.
			btn.setTag(i);
			btn.setTypeface(null, Typeface.BOLD);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			btn.setGravity(Gravity.CENTER);
			btn.setPadding(2, 2, 2, 2);
			btn.setFocusable(true);
			mBtnsContainer.addView(btn, params);
			mPos2View.put(i, btn);
			// isNavArrowPresent is still false here, so this only swaps backgrounds without
			// scrolling; buttons added later start in the off state anyway.
			if (i == mDefHighlightPos) {
				highlightButton(btn);
			}
		}

		int btnslen = button_width_in_px * btns_name.length;
		// Continuing the example, 3*351 + 15 = 1068 < 1080, so the row fits: it is centered in its
		// parent and the arrows are removed.
		if (((mBtnRightMargin * btns_name.length + btnslen) < mScreenWidth)) {
			isNavArrowPresent = false;
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(mBtnsContainer.getLayoutParams().width,
					mBtnsContainer.getLayoutParams().height, Gravity.CENTER_HORIZONTAL);
			mBtnsContainer.setLayoutParams(params2);
			hideNavigationArrows();
		} else {
			showNavigationArrows();
			isNavArrowPresent = true;
			mLeftScroller.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each arrow tap scrolls by one button width, not counting the margin.
					mCustomScrollview.smoothScrollBy(-button_width_in_px, 0);
				}
			});
			mRightScroller.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCustomScrollview.smoothScrollBy(button_width_in_px, 0);
				}
			});
		}

		mCustomScrollview.setScrollViewListener(this);
	}

	private void highlightButton(View v) {
		int noOfChild = mBtnsContainer.getChildCount();
		for (int pos = 0; pos < noOfChild; pos++) {
			View childView = mBtnsContainer.getChildAt(pos);
			if (v.getTag().toString().equals(childView.getTag().toString())) {
				((Button) mBtnsContainer.getChildAt(pos)).setTextColor(Color.parseColor("#FFFFFF"));
				((Button) mBtnsContainer.getChildAt(pos)).setBackgroundResource(R.drawable.submenu_btn_on);
				mSelectedButtonTag = Integer.parseInt(v.getTag().toString());

				// Arrow and scroll handling applies only when the row overflows: the first button
				// hides the left arrow, the last hides the right one.
				if (isNavArrowPresent) {
					if (pos == 0) {
						hideNavigationArrow(true);
					} else if (pos == noOfChild - 1) {
						hideNavigationArrow(false);
					} else {
						showNavigationArrows();
					}

					// The offset ignores margins; position 2 at 117 dp gives 234 dp, or 702 px at
					// density 3.
					int scrollvalue = (int) getPixels(pos * mMinBtnsWidthInDp);
					mCustomScrollview.scrollTo(scrollvalue, 0);
				}
			} else {
				((Button) mBtnsContainer.getChildAt(pos)).setTextColor(Color.WHITE);
				((Button) mBtnsContainer.getChildAt(pos)).setBackgroundResource(R.drawable.submenu_btn_off);
			}
		}
	}

	public void highlightButton(int position) {
		// Positions not created in init are ignored.
		View v = mPos2View.get(position);
		if (v != null) {
			highlightButton(v);
		}
	}

	public void hideNavigationArrow(Boolean isLeft) {
		if (isLeft) {
			// INVISIBLE keeps the arrow's space, so the scroll view does not resize during
			// scrolling.
			mLeftScroller.setVisibility(View.INVISIBLE);
		} else {
			mRightScroller.setVisibility(View.INVISIBLE);
		}
	}

	public void showNavigationArrow(Boolean isLeft) {
		if (isLeft) {
			mLeftScroller.setVisibility(View.VISIBLE);
		} else {
			mRightScroller.setVisibility(View.VISIBLE);
		}
	}

	public void hideNavigationArrows() {
		// GONE plus a full-width scroll view lets the row take the whole width when no arrows are
		// needed.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mCustomScrollview.setLayoutParams(params);
		mLeftScroller.setVisibility(View.GONE);
		mRightScroller.setVisibility(View.GONE);
	}

	public void showNavigationArrows() {
		mLeftScroller.setVisibility(View.VISIBLE);
		mRightScroller.setVisibility(View.VISIBLE);
	}

	public void setBtnsClickListener(SubMenuButtonsClickListener listener) {
		btns_click_listener = listener;
		// Only buttons that already exist get the handler, and each call replaces the previous
		// handlers.
		for (int i = 0; i < mBtnsContainer.getChildCount(); i++) {
			Button btn = (Button) mBtnsContainer.getChildAt(i);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener fires only when the tapped tag differs from the selection, but
					// highlighting always runs, scrolling to the button again.
					if (Integer.parseInt(v.getTag().toString()) != mSelectedButtonTag) {
						mSelectedButtonTag = Integer.parseInt(v.getTag().toString());
						btns_click_listener.onBtnClick(v);
					}
					highlightButton(v);
				}
			});
		}
	}

	public float getPixels(int dp_value) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_value, getResources().getDisplayMetrics());
		return px;
	}

	public int getDip(int px_value) {
		// Truncates to int; for example, 351 px at 480 dpi gives 117 dp.
		int dip = (int) (px_value * DisplayMetrics.DENSITY_DEFAULT / mDensity);
		return dip;
	}

	@Override
	public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Widths are read on each scroll. For example, 1500 px of buttons in a 900 px view gives
		// 600, so x above 596 counts as the end and x up to 2 as the start.
		mMaxScrollAmt = mBtnsContainer.getWidth() - mCustomScrollview.getWidth();
		if (x > mMaxScrollAmt - 4) {
			//scrolled to the end
			hideNavigationArrow(false);
		} else if (x <= 2) {
			//scrolled to the start
			hideNavigationArrow(true);
		} else {
			showNavigationArrow(false);
			showNavigationArrow(true);
		}
	}
}
