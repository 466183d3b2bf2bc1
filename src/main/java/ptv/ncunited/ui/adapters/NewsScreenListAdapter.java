/*
 * Fills a ListView with news items from a list of CommonDataItem, one news_item row per entry
 * showing title, date-time, description and thumbnail. getView reuses rows through a
 * NewsScreenListHolder tag. populateNewsScreenListData writes each field on every bind and falls
 * back to empty text or a placeholder image, so a recycled row shows nothing of the previous item.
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
import java.util.ArrayList;
import java.util.Date;

import ptv.fc.model.CommonDataItem;
import ptv.ncunited.R;
import ptv.ncunited.data.imagecache.ImageViewHelper;
import ptv.ncunited.utils.Utils;

public class NewsScreenListAdapter extends BaseAdapter {
	private Context mContext;

	public NewsScreenListAdapter(Context _context) {
		mContext = _context;
		mInflater = LayoutInflater.from(mContext);
	}

	private LayoutInflater mInflater;
	private ArrayList<CommonDataItem> mDataSource;
	/**
	 * Formatter for rows that carry only epoch milliseconds: day, short month, four-digit year and
	 * 24-hour time.
	 */
	private SimpleDateFormat mDformat1 = new SimpleDateFormat("dd MMM yyyy HH:mm");

	public void setDataSource(ArrayList<CommonDataItem> _dataSource) {
		this.mDataSource = _dataSource;
	}

	@Override
	public int getCount() {

		return mDataSource != null ? mDataSource.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsScreenListHolder holder;

		if (convertView == null) {
			holder = new NewsScreenListHolder();
			convertView = mInflater.inflate(R.layout.news_item,
					null);

			holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
			holder.dateTime = (TextView) convertView.findViewById(R.id.list_item_datetime);
			holder.description = (TextView) convertView.findViewById(R.id.list_item_description);
			holder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
			holder.nonHeaderLayout = convertView.findViewById(R.id.non_header_layout);
			convertView.setTag(holder);
		} else {
			holder = (NewsScreenListHolder) convertView.getTag();
		}
		populateNewsScreenListData(holder, position);
		return convertView;
	}

	private void populateNewsScreenListData(NewsScreenListHolder holder, int position) {
		if (mDataSource != null) {
			CommonDataItem item = mDataSource.get(position);
			if (item != null && holder != null) {
				// Made visible on every bind, so a reused row view where this block was hidden is
				// shown again.
				holder.nonHeaderLayout.setVisibility(View.VISIBLE);
				if (item.getTitle() != null)
					holder.title.setText(item.getTitle().trim());
				else
					holder.title.setText("");

				// A publication date string takes priority and is passed, trimmed, to
				// Utils.getTimeZoneConvertedDate with a null second argument. Only when it is
				// missing is mMillis parsed as epoch milliseconds, which throws
				// NumberFormatException for non-numeric text.
				if (item.getPubDate() != null) {
					holder.dateTime.setText(Utils.getTimeZoneConvertedDate(
							item.getPubDate().trim(), null));
				} else if (item.getmMillis() != null) {
					long dateMillis = Long.parseLong(item.getmMillis());
					Date date = new Date(dateMillis);

					String formated_date = Utils.getConvertedDate(
							date.toLocaleString(), mDformat1, mContext);
					holder.dateTime.setText(formated_date);
				} else {
					holder.dateTime.setText("");
				}

				if (item.getDesc() != null && item.getDesc().length()>0)
					holder.description.setText(item.getDesc().trim());
				else
					holder.description.setText("");
				// With a thumbnail value, ImageViewHelper loads it with -1 as the placeholder
				// argument and mContext cast to Activity; without one, the placeholder drawable
				// becomes the icon's background.
				if (item.getThumb() != null)
					ImageViewHelper.setImage(item.getThumb(), holder.icon,
							(Activity) mContext, -1, mContext);
				else
					holder.icon.setBackgroundResource(R.drawable.placeholder);
			}
		}
	}

	static class NewsScreenListHolder {
		public TextView title;
		public TextView dateTime;
		public TextView description;
		public ImageView icon;
		public View nonHeaderLayout;
	}
}
