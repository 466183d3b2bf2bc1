/*
 * Binds a list of CommonDataItem entries to rows of the homescreen_list_item layout. Each row is
 * either a section header or an entry with title, date, description and thumbnail. setDataSource
 * supplies the list, and getCount follows its size, or zero while it is null. getView either
 * reuses a recycled row's holder from the view tag or inflates a new row and builds a holder for
 * it. populateHomeScreenListData then switches the row between its header and non-header views and
 * fills the one that is shown.
 */
package ptv.ncunited.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ptv.fc.model.CommonDataItem;
import ptv.ncunited.R;
import ptv.ncunited.data.imagecache.ImageViewHelper;
import ptv.ncunited.utils.Utils;

/**
 * Custom Home Screen List Adapter class used to bind the data for list views to
 * the UI
 */

public class HomeScreenListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommonDataItem> mDataSource;
	private LayoutInflater mInflater;
	/**
	 * The pattern is a two-digit day, short month name, four-digit year and 24-hour time. It is
	 * passed to Utils.getConvertedDate for each row's date, and one instance is shared by every
	 * row of this adapter.
	 */
	private SimpleDateFormat mDformat1 = new SimpleDateFormat("dd MMM yyyy HH:mm");
	public HomeScreenListAdapter(Context _context) {
		this.mContext = _context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDataSource(List<CommonDataItem> dataSource) {
		this.mDataSource = dataSource;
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
		HomeScreenListHolder holder;
		if (convertView == null) {
			holder = new HomeScreenListHolder();
			// Inflated without a parent, and the list attaches the returned row itself.
			convertView = mInflater.inflate(R.layout.homescreen_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
			holder.dateTime = (TextView) convertView.findViewById(R.id.list_item_datetime);
			holder.description = (TextView) convertView.findViewById(R.id.list_item_description);
			holder.header = (TextView) convertView.findViewById(R.id.list_header_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
			holder.nonHeaderLayout = convertView.findViewById(R.id.non_header_layout);
			// The tag carries the holder, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (HomeScreenListHolder) convertView.getTag();
		}
		populateHomeScreenListData(holder, position);
		return convertView;
	}

	private void populateHomeScreenListData(HomeScreenListHolder holder, int position) {
		if (mDataSource != null) {
			CommonDataItem item = mDataSource.get(position);
			if (item != null && holder != null) {
				// Header and entry views share one layout, so both visibilities are set on every
				// bind. Otherwise a recycled row could show the wrong part.
				if (item.isHeader()) {
					holder.header.setVisibility(View.VISIBLE);
					holder.nonHeaderLayout.setVisibility(View.GONE);
					holder.header.setText(item.getTitle());
				} else {
					holder.header.setVisibility(View.GONE);
					holder.nonHeaderLayout.setVisibility(View.VISIBLE);
					if (item.getTitle() != null) {
						holder.title.setText(item.getTitle().trim());
					} else {
						holder.title.setText("");
					}

					// mMillis wins over lastUpdate, and lastUpdate is used only when mMillis is
					// null and lastUpdate is non-empty. Either value must be a decimal count of
					// milliseconds since the epoch, or Long.parseLong throws
					// NumberFormatException. For example, 1000 becomes a Date one second after the
					// epoch, and its locale string is converted through mDformat1.
					if (item.getmMillis() != null) {

						long dateMillis = Long.parseLong(item.getmMillis());
						Date date = new Date(dateMillis);
						String formated_date = Utils.getConvertedDate(date.toLocaleString(), mDformat1, mContext);
						holder.dateTime.setText(formated_date);

					} else if (item.getLastUpdate() != null && item.getLastUpdate().length()>0) {

						long dateMillis = Long.parseLong(item.getLastUpdate());
						Date date = new Date(dateMillis);
						String formated_date = Utils.getConvertedDate(date.toLocaleString(), mDformat1, mContext);
						holder.dateTime.setText(formated_date);

					} else {
						holder.dateTime.setText("");
					}

					// An empty or missing description clears the field, so a recycled row keeps no
					// older text.
					if (item.getDesc() != null && item.getDesc().length()>0) {
						holder.description.setText(item.getDesc().trim());
					} else {
						holder.description.setText("");
					}

					// Only a null thumbnail gets the placeholder. Any non-null string, even an
					// empty one, goes to ImageViewHelper, which needs mContext to be an Activity.
					if (item.getThumb() != null) {
						ImageViewHelper.setImage(item.getThumb(), holder.icon, (Activity) mContext, -1, mContext);
					} else {
						holder.icon.setBackgroundResource(R.drawable.placeholder);
					}
				}
			}
		}
	}

	/**
	 * header holds the section title, and nonHeaderLayout wraps the entry views that are hidden
	 * when a header is shown.
	 */
	static class HomeScreenListHolder {
		public TextView dateTime;
		public ImageView icon;
		public TextView title;
		public TextView description;
		public TextView header;
		public View nonHeaderLayout;
	}
}
