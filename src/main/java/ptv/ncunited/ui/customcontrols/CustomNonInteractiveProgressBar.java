/*
 * Draws a horizontal progress bar whose fill colour, starting percent, corner shape and background
 * colour are read from XML attributes as strings, with built-in defaults. setUp inflates a layout
 * holding the ProgressBar, builds a clipped rounded-rectangle fill drawable and sets a fixed
 * background drawable; the public setters then change progress and fill colour after construction.
 */
package ptv.ncunited.ui.customcontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import ptv.ncunited.R;

public class CustomNonInteractiveProgressBar extends LinearLayout {
	
	/**
	 * Colours are kept as decimal strings of signed ARGB ints and parsed with Integer.parseInt, so
	 * XML values must be decimal numbers, not #RRGGBB.
	 */
	private String pbColor = "-12346945";

	private String mProgressPercent = "45";

	private String mPbbgcolor = "-1";

	final private String mShapeRectangle = "rect";

	final private String mShapeRounded = "round";

	private String pbshape = mShapeRounded;

	private Context mContext;

	private AttributeSet mAttrs;

	private float[] mCorners;

	private ProgressBar mProgressBar;

	private ShapeDrawable mSDrawable, mBgDrawable;

	public CustomNonInteractiveProgressBar(Context context) {
		super(context);
		// mAttrs is still null here, so no XML attributes are supplied and the defaults stand.
		initialize(context, mAttrs);
	}

	public CustomNonInteractiveProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		mContext = context;
		mAttrs = attrs;
		setUp();
	}

	private void setUp() {
		TypedArray attributes = mContext.obtainStyledAttributes(mAttrs, R.styleable.CustomNonInteractiveProgressBar);

		if (attributes.getString(R.styleable.CustomNonInteractiveProgressBar_pbcolor) != null)
			pbColor = attributes.getString(R.styleable.CustomNonInteractiveProgressBar_pbcolor);

		if (attributes.getString(R.styleable.CustomNonInteractiveProgressBar_percent) != null)
			mProgressPercent = attributes.getString(R.styleable.CustomNonInteractiveProgressBar_percent);

		if (attributes.getString(R.styleable.CustomNonInteractiveProgressBar_pbbgcolor) != null)
			mPbbgcolor = attributes.getString(R.styleable.CustomNonInteractiveProgressBar_pbbgcolor);

		if (attributes.getString(R.styleable.CustomNonInteractiveProgressBar_pbshape) != null)
			pbshape = attributes.getString(R.styleable.CustomNonInteractiveProgressBar_pbshape);
		// Recycled once the four strings are copied out, before any drawable is built.
		attributes.recycle();

		// creating view and maintaining the view Group
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = layoutInflater.inflate(R.layout.custom_pgbar_layout, this);
		mProgressBar = (ProgressBar) root.findViewById(R.id.pg_bar);

		// Eight radii give x and y for each of the four corners; "rect" gives square corners and
		// any other value gets 10-pixel rounding.
		if (pbshape.equals(mShapeRectangle)) {
			mCorners = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		} else if (pbshape.equals(mShapeRounded)) {
			mCorners = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };

		} else {
			mCorners = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };
		}

		setUpBgDrawable(Integer.parseInt(mPbbgcolor));
		setUpProgressDrawable(Integer.parseInt(pbColor));

		// The percent string must parse as an int; ProgressBar's default maximum of 100 makes it a
		// percentage.
		mProgressBar.setProgress(Integer.parseInt(mProgressPercent));
	}

	private void setUpProgressDrawable(int color) {
		
		// Kept in mSDrawable, so setProgressColor can repaint it.
		mSDrawable = new ShapeDrawable(new RoundRectShape(mCorners, null, null));
		// Kept in mSDrawable so setProgressColor can repaint the same drawable later.
		mSDrawable.getPaint().setColor(color);
		
		// ClipDrawable shows only a left-anchored horizontal slice, and ProgressBar sets its level
		// from the progress, so 45 of 100 reveals 45 percent of the fill.
		ClipDrawable score = new ClipDrawable(mSDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		mProgressBar.setProgressDrawable(score);
	}

	private void setUpBgDrawable(int color) {
		
		Drawable bgdrawable = mContext.getResources().getDrawable(R.drawable.progress_bar_empty);
				
		mProgressBar.setBackgroundDrawable(bgdrawable);
	}

	public void setProgressPercentage(int value) {
		if (mProgressBar != null)
			mProgressBar.setProgress(value);
	}

	public void setProgressColor(int color) {
		// The null check on mProgressBar also covers mSDrawable, since setUp assigns both.
		if (mProgressBar != null)
			mSDrawable.getPaint().setColor(color);
	}

	public void setProgressBgColor(int color) {
		if (mProgressBar != null)
			setUpBgDrawable(color);
	}

}
