/*
 * Lists videos, each with a title, a "date | duration" line and a thumbnail. setDataSource stores
 * the list along with a view type. getView inflates each row once, keeps its views in a
 * VideosHolder tag, and populateVideosListData refills them on every call. The thumbnail is handed
 * to ImageViewHelper with a placeholder drawable, and the Context must be an Activity because it
 * is cast to one there.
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
import java.util.List;

import ptv.fc.model.VideoItem;
import ptv.ncunited.R;
import ptv.ncunited.data.imagecache.ImageViewHelper;
import ptv.ncunited.utils.Utils;

public class VideosListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<VideoItem> mVideosList;
	private int viewType;
	/**
	 * Pattern handed to Utils.getConvertedDate to format last-update times.
	 */
	SimpleDateFormat mDformat1 = new SimpleDateFormat("dd MMM yyyy HH:mm");
	
	public VideosListAdapter(Context _context) {
		super();
		this.mContext = _context;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	public void setDataSource(ArrayList<VideoItem> videos_list, int viewType) {
		this.mVideosList = videos_list;
		this.viewType = viewType;
	}
	
	@Override
	public int getCount() {
		return mVideosList!=null?mVideosList.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than a VideoItem.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideosHolder holder;
		if (convertView == null) {
			holder = new VideosHolder();
			// Inflated against the parent without attaching, so the root layout parameters from
			// the XML are applied.
			convertView = mInflater.inflate(R.layout.videos_list_item,parent,false);
			
			holder.title = (TextView) convertView.findViewById(R.id.videos_title);
			holder.date  = (TextView) convertView.findViewById(R.id.videos_date);
			holder.description = (TextView) convertView.findViewById(R.id.videos_description);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.videos_thumbnail);
			convertView.setTag(holder);
		}else {
			holder = (VideosHolder) convertView.getTag();
		}
		populateVideosListData(holder, position);
		return convertView;
	}

	private void populateVideosListData(VideosHolder holder, int position){

		if(mVideosList!=null){
			VideoItem Item = mVideosList.get(position);
			if(Item!=null){
				
				//title
				String title = Item.getDescription();
				if(title!=null){
					holder.title.setText(title);
				}else{
					holder.title.setText("");
				}
				// date and timer
				String lastUpdate = Item.getLastUpdate();
				// Computed before the date check so both branches can append it, giving either
				// "<date> | <duration>" or "--:-- | <duration>".
				String duration = Utils.covertSecondsToMinutes(Item.getLength());
				if(lastUpdate!=null && lastUpdate.trim().length() > 0){
					// lastUpdate is a millisecond count held as a string; a non-numeric value
					// throws NumberFormatException.
					long dateMillis =  Long.parseLong(Item.getLastUpdate());
					Date date = new Date(dateMillis);
					
					String formated_date=Utils.getConvertedDate(date.toLocaleString(),mDformat1,mContext);
					holder.date.setText(formated_date.trim()+" | "+duration);
				}else{
					holder.date.setText("--:-- | "+duration);
				}

				// URL
				String url = Item.getThumb();
				// Throws ClassCastException when the adapter was built with a Context that is not
				// an Activity.
				ImageViewHelper.setImage(url, holder.thumbnail, (Activity)mContext , R.drawable.placeholder,mContext);
				
				// Always blanked, so the description view never shows text from this adapter.
				holder.description.setText("");
			}
		}
	}
	
	static class VideosHolder {
		
		public TextView title; 
		public ImageView thumbnail; 
		public TextView date; 
		public TextView description; 
	}
}
