/*
 * Shows a list of wallpaper thumbnails at a fixed size given to the constructor. setDataSource
 * stores the list as given. getView inflates each row once, sizes its ImageView and keeps it in a
 * WallpaperListHolder tag. populateWallpaperListData then loads the thumbnail URL on every call.
 */
package ptv.ncunited.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import ptv.fc.model.WallpaperItem;
import ptv.ncunited.R;
import ptv.ncunited.data.imagecache.ImageViewHelper;

public class WallpapersListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<WallpaperItem> mDataSource;
	/**
	 * Size in pixels for each thumbnail; the minimum and maximum are both set to these values, so
	 * the view is held to this size as far as the layout allows.
	 */
	private int mWidth, mHeight;

	public WallpapersListAdapter(Context _context,int width,int height) {
		super();
		this.mContext = _context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mWidth = width;
		this.mHeight = height;
	}

	public void setDataSource(ArrayList<WallpaperItem> _dataSource) {
		this.mDataSource = _dataSource;
	}

	@Override
	public int getCount() {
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
		WallpaperListHolder holder;
        if (convertView == null) {
        	holder = new WallpaperListHolder();
            convertView = mInflater.inflate(R.layout.wallpaper_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
            holder.nonHeaderLayout = convertView.findViewById(R.id.non_header_layout);
            // Sizing happens only when a row is inflated and recycled rows keep it, so every row
            // uses the same mWidth and mHeight.
            holder.icon.setMinimumWidth(mWidth);
            holder.icon.setMinimumHeight(mHeight);
            holder.icon.setMaxWidth(mWidth);
            holder.icon.setMaxHeight(mHeight);
            // Lets the ImageView adjust its bounds to keep the image's aspect ratio within the
            // minimum and maximum limits.
            holder.icon.setAdjustViewBounds(true); 
            convertView.setTag(holder);
            
        } else {
            holder = (WallpaperListHolder) convertView.getTag();
        }
        populateWallpaperListData(holder, position);
        
        return convertView;
	}

	private void populateWallpaperListData(WallpaperListHolder holder, int position) {
		if (mDataSource != null) {
			WallpaperItem item = mDataSource.get(position);
			if (item != null && holder != null) {
				holder.nonHeaderLayout.setVisibility(View.VISIBLE);
				String url = item.getThumb();
				if(url!=null && url.trim().length() > 0){
					// The Context must be an Activity, since it is cast to one here.
					ImageViewHelper.setImage(url, holder.icon,(Activity)mContext,R.drawable.place_holder_wallpaper,mContext);
				}else{
					// With no URL, the placeholder is set as the background rather than as the
					// image source.
					holder.icon.setBackgroundResource(R.drawable.place_holder_wallpaper);
				}
			}
		}
	}
	
	static class WallpaperListHolder{
		public ImageView icon;
		public View nonHeaderLayout;
	}

}
