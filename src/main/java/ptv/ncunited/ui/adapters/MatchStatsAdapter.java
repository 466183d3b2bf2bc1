/*
 * Feeds match statistics to a ListView, one row per MatchStatsItem: home and away values around a
 * title and a progress bar set from the item's percentage. setDataSource keeps the list reference,
 * getView recycles rows through a PosHolder tag, and populdatePosData writes the item's values
 * into it.
 */
package ptv.ncunited.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ptv.fc.model.MatchStatsItem;
import ptv.ncunited.R;
import ptv.ncunited.ui.customcontrols.CustomNonInteractiveProgressBar;

public class MatchStatsAdapter extends BaseAdapter {
	private Context mContext;

	public MatchStatsAdapter(Context _context) {
		mContext = _context;
		mInflater = LayoutInflater.from(mContext);
	}

	private LayoutInflater mInflater;

	private ArrayList<MatchStatsItem> mDataSource;

	/**
	 * Raw list: its elements must be MatchStatsItem, or the cast fails when a row is drawn.
	 */
	public void setDataSource(ArrayList dataSource) {
		this.mDataSource = dataSource;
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
		PosHolder holder;

		if (convertView == null) {
			holder = new PosHolder();
			convertView = mInflater.inflate(R.layout.match_stats_list_item,
					null);
			holder.pgBar = (CustomNonInteractiveProgressBar) convertView
					.findViewById(R.id.custom_pg_bar);

			holder.left = (TextView) convertView.findViewById(R.id.home_text);
			holder.right = (TextView) convertView.findViewById(R.id.away_text);
			holder.title = (TextView) convertView.findViewById(R.id.title);

			convertView.setTag(holder);
		} else {
			holder = (PosHolder) convertView.getTag();
		}
		populdatePosData(holder, position);
		return convertView;
	}

	private void populdatePosData(PosHolder holder, int position) {

		if (mDataSource != null && mDataSource.size() > 0) {
			MatchStatsItem item = mDataSource.get(position);
			if (item != null) {

				// String.valueOf turns whatever value type the item holds into display text.
				holder.left.setText(String.valueOf(item.getHomeValue()));
				holder.right.setText(String.valueOf(item.getAwayValue()));
				holder.title.setText(item.getTitle());
				holder.pgBar.setProgressPercentage(item.getPercentage());

			}
		}
	}

	/**
	 * Every row reports itself disabled, so the list treats none of them as clickable or
	 * selectable.
	 */
	@Override
	public boolean isEnabled(int arg0) {

		return false;
	}

	static class PosHolder {
		public CustomNonInteractiveProgressBar pgBar;
		public TextView left;
		public TextView title;
		public TextView right;

	}
}
