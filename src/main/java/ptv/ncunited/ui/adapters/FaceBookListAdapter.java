/*
 * Binds a list of CommonDataItem posts to rows inflated from the facebook_item layout. Callers
 * pass the list to setDataSource, and getCount follows its size, or zero while it is null. getView
 * inflates a row only when no recycled view is given, keeps the row's child views in a holder
 * stored as the view tag, and then populateNewsScreenListData fills the title, date, description
 * and thumbnail from the item at that position.
 */
package ptv.ncunited.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ptv.fc.model.CommonDataItem;
import ptv.ncunited.R;
import ptv.ncunited.data.imagecache.ImageViewHelper;
import ptv.ncunited.utils.Utils;

/**
 * Custom class of adapter used to load facebook items
 */
public class FaceBookListAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Only the reference is stored, so later changes to the caller's list affect the next getCount
	 * and getView calls.
	 */
	private ArrayList<CommonDataItem> mDataSource;
	private LayoutInflater mInflater;

	/**
	 * The context must be an Activity, because image loading casts it to one.
	 */
	public FaceBookListAdapter(Context _context) {
		this.mContext = _context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDataSource(ArrayList<CommonDataItem> _dataSource){
		this.mDataSource = _dataSource;
	}
	
	

	@Override
	public int getCount() {
		return (mDataSource != null) ? mDataSource.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceBookListHolder holder;
		if (convertView == null) {
			holder = new FaceBookListHolder();
			// Inflated without a parent, so the row is not attached here and the list attaches the
			// returned view itself.
			convertView = mInflater.inflate(R.layout.facebook_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
			holder.dateTime = (TextView) convertView.findViewById(R.id.list_item_datetime);
			holder.description = (TextView) convertView.findViewById(R.id.list_item_description);			
			holder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
			holder.nonHeaderLayout = convertView.findViewById(R.id.non_header_layout);
			// Storing the holder as the tag lets a recycled row reuse its looked-up child views
			// without calling findViewById again.
			convertView.setTag(holder);
		}
		else
		{
			holder = (FaceBookListHolder) convertView.getTag();
		}
		
		populateNewsScreenListData(holder, position);
		
		return convertView;
	}
	
	
	private void populateNewsScreenListData(FaceBookListHolder holder, int position)
	{
		if (mDataSource != null)
		{
			// position comes from getView and stays below getCount, so it indexes inside the list.
			CommonDataItem item = mDataSource.get(position);			
			if (item != null && holder != null) {
				holder.nonHeaderLayout.setVisibility(View.VISIBLE);
				String title = item.getTitle();
				String pubDate = item.getPubDate(); 
				String url = item.getThumb();
				String desc = item.getDesc(); 

				/****** Add title to the list item **********/
				if (title != null && title.trim().length() > 0) {
					// Title and description are parsed as HTML, so markup in them is shown as
					// styled text. A blank or whitespace-only title falls back to the
					// FB_DEFAULT_TITLE string.
					holder.title.setText(Html.fromHtml(title.trim()));
				} else {
					holder.title.setText(mContext.getText(R.string.FB_DEFAULT_TITLE));
				}
				/***** Add date and time if available *****/
				if (pubDate != null && pubDate.trim().length() > 0) 
				{
					// The trimmed date goes to Utils.getTimeZoneConvertedDate with a null second
					// argument. A blank date clears the field, so a recycled row shows no stale
					// text.
					holder.dateTime.setText(Utils.getTimeZoneConvertedDate(pubDate.trim(), null));
				} else {
					holder.dateTime.setText("");
				}
				/***** Add description if available ********/
				if (desc != null && desc.trim().length() > 0) {
					holder.description.setText(Html.fromHtml(desc.trim(), null, null));
				} else {
					holder.description.setText("");
				}
			
				
				/***** Add below image url if available ******/
				if(url != null && url.trim().length()>0){
					// Loading is handed to ImageViewHelper with -1 and this adapter's context. A
					// blank or missing URL sets the placeholder drawable as the icon's background
					// instead.
					ImageViewHelper.setImage(url, holder.icon, (Activity)mContext, -1,mContext);
				}else {
					holder.icon.setBackgroundResource(R.drawable.placeholder);
				}
			}
		}
		
	}

	

	static class FaceBookListHolder {
		public TextView dateTime;
		public ImageView icon;
		public TextView title;
		public TextView description; 
		public View nonHeaderLayout;
	}
}
