/*
 * Shows a list of feed items, each with a title, a time and a description. setDataSource stores
 * the list as given. getView reuses rows through a NewsScreenListHolder tag, then fills them from
 * the item at that position. The time comes from the item's publish date when present, otherwise
 * from a millisecond string formatted with the "dd MMM yyyy HH:mm" pattern.
 */
package ptv.ncunited.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ptv.fc.model.CommonDataItem;
import ptv.ncunited.R;
import ptv.ncunited.utils.Utils;

public class TwitterListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<CommonDataItem> mDataSource;
	/**
	 * Pattern passed to Utils.getConvertedDate for items that carry only a millisecond time.
	 */
	private SimpleDateFormat mDformat1 = new SimpleDateFormat("dd MMM yyyy HH:mm");

	public TwitterListAdapter(Context _context) {
		super();
		this.mContext = _context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public void setDataSource(ArrayList<CommonDataItem> _dataSource) {
		this.mDataSource = _dataSource;
	}

	@Override
	public int getCount() {
		return (mDataSource!=null ? mDataSource.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// No item is exposed; callers read the list they passed to setDataSource.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsScreenListHolder holder;
        if (convertView == null) {
        	holder = new NewsScreenListHolder();
            convertView = mInflater.inflate(R.layout.twitter_list_items, null);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
            holder.dateTime = (TextView) convertView.findViewById(R.id.list_item_datetime);
            holder.description = (TextView) convertView.findViewById(R.id.list_item_description);
            holder.nonHeaderLayout = convertView.findViewById(R.id.non_header_layout);
            convertView.setTag(holder);
        } else {
            holder = (NewsScreenListHolder) convertView.getTag();
        }
        populateNewsScreenListData(holder, position);
        return convertView;
	}
	
	/**
	 * Each field is set or cleared on every call, so recycled rows carry nothing over from a
	 * previous item. A null item leaves the row as it was.
	 */
	private void populateNewsScreenListData(NewsScreenListHolder holder, int position) {
		if (mDataSource != null) {
			CommonDataItem item = mDataSource.get(position);
			if (item != null && holder != null) {
				holder.nonHeaderLayout.setVisibility(View.VISIBLE);
				if(item.getTitle()!=null)
					holder.title.setText(item.getTitle().trim());
				else
					holder.title.setText("");
				// pubDate takes priority over the millisecond value when both are present.
				if(item.getPubDate()!=null){
					holder.dateTime.setText(Utils.getTwitterTime(item.getPubDate()));
				}else if(item.getmMillis()!=null){
					// The string must be a base-10 long such as "1400000000000"; anything else
					// throws NumberFormatException. Date.toLocaleString renders it in the device's
					// default locale and time zone before conversion.
					long dateMillis =  Long.parseLong(item.getmMillis());
					Date date = new Date(dateMillis);
					String formated_date=Utils.getConvertedDate(date.toLocaleString(),mDformat1,mContext);
					holder.dateTime.setText(formated_date);
				}else{
					holder.dateTime.setText("");
				}
				if(item.getDesc()!=null)
					holder.description.setText(item.getDesc().trim());
				else
					holder.description.setText("");
			}
		}
	}

	static class NewsScreenListHolder{
		public TextView title; 
		public TextView dateTime; 
		public TextView description; 
		public ImageView icon;
		public View nonHeaderLayout;
	}

}
