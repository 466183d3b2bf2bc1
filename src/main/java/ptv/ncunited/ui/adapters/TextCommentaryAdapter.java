/*
 * Lists commentary entries from a map of time label to text, with the most recently inserted entry
 * first. setDataSource copies the map's keys into a list and reverses it, and each row looks up
 * its text through that key list. getView inflates a row once, caches its views in a
 * TextCommentaryHolder tag, and refills them on every call.
 */
package ptv.ncunited.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import ptv.ncunited.R;

public class TextCommentaryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Key is the time label and value is the commentary; its iteration order sets the row order.
	 */
	private LinkedHashMap<String, String> mDataSource; 
	private List<String> mTextCommentryList;

	public TextCommentaryAdapter(Context _context) {
		super();
		this.mContext = _context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public void setDataSource(LinkedHashMap<String, String> _dataSource) {
		this.mDataSource = _dataSource;
		if(_dataSource!=null){
			// Reversing the insertion order puts the last-added key first, so keys "1'", "2'",
			// "3'" give rows "3'", "2'", "1'". A null map leaves the previous key list in place,
			// but getCount then returns 0.
			mTextCommentryList = new ArrayList<String>(mDataSource.keySet());
			Collections.reverse(mTextCommentryList);
		}
	}

	@Override
	public int getCount() {
		// The row count comes from the map, so the map and the key list must stay the same size;
		// both are set together in setDataSource.
		return (mDataSource!=null ? mDataSource.size() : 0);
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
		TextCommentaryHolder holder;
        if (convertView == null) {
        	holder = new TextCommentaryHolder();
            convertView = mInflater.inflate(R.layout.text_commentary_item, null);
            holder.date = (TextView) convertView.findViewById(R.id.txtDate);
            holder.commentary = (TextView) convertView.findViewById(R.id.txtCommentary);
            holder.commentaryLayout = convertView.findViewById(R.id.row_layout);
            convertView.setTag(holder);
        } else {
            holder = (TextCommentaryHolder) convertView.getTag();
        }
        populateCommentaryListData(holder, position);
        return convertView;
	}
	
	private String getKey(int position){
		return mTextCommentryList.get(position);
	}
	
	private void populateCommentaryListData(TextCommentaryHolder holder, int position) {
		if (mDataSource != null) {
			String date = getKey(position);
			String commentary = mDataSource.get(date);
			if (holder != null) {
				holder.commentaryLayout.setVisibility(View.VISIBLE);
				if(date!=null && date.trim().length() > 0){
					holder.date.setText(date.trim());
				}else{
					// A blank or whitespace-only key shows the placeholder time instead.
					holder.date.setText("--:--");
				}
				if(commentary!=null && commentary.trim().length() > 0){
					holder.commentary.setText(commentary.trim());
				}else{
					// Cleared rather than skipped, so a recycled row drops its old text.
					holder.commentary.setText("");
				}
			}
		}
	}
	
	static class TextCommentaryHolder{
		public TextView date; 
		public TextView commentary; 
		public View commentaryLayout;
	}

}
