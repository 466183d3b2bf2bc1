/*
 * Lists wallpapers in a three-column grid and opens one full screen when tapped.
 * downloadWallpaperData shows a progress bar, fetches an XML feed through the DataManager with a
 * six-hour cache and parses it into mWallpaperList. Results reach the UI through mHandler (message
 * 1) or showErrorMessages. If a non-empty list is already loaded, each of these paths redraws the
 * grid instead of showing an error. Cancelling the progress dialog sets isLoadingDismissed, which
 * stops the handler from drawing; the header refresh button clears it and downloads again.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import ptv.fc.model.WallpaperItem;
import ptv.fc.parsers.WallpaperParser;
import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkStateListener;
import ptv.lib.network.NetworkStateReceiver;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;
import ptv.lib.utils.PlatformUtils;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.ui.adapters.WallpapersListAdapter;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

/** Description : Wallpapers Screen of the application */
public class Wallpapers extends Activity implements NetworkStateListener,OnCancelListener{

    /** * Private instance of {@link GridView}. */
    private GridView                mGVWallpapers;
    /** Empty TextView that shows a message if there are no wallpapers available */
    private TextView                mEmpty;
    /** * A private instance of {@link WallpaperParser} reference object. */
    private WallpaperParser         mWallParser;

    /** * A private instance of {@link WallpapersListAdapter} object used to populate the grid view. */
    private WallpapersListAdapter   mWallpaperAdapter;

    /** * The {@link ArrayList} of parsed wallpapers. */
    ArrayList<WallpaperItem>        mWallpaperList; 

    /**
     * Device size read in initGridView; only the scaled values derived from the width are passed
     * to the adapter.
     */
    int                             mWidth;
    int                             mHeight;
    int                             mScaledWidth;
    int                             mScaledHeight;
    private Context                 mContext;
    private boolean                 isLoadingDismissed      = false;
    public final Handler            mHandler                = new Handler() 
                                                            {
                                                                @Override
                                                                public void handleMessage(Message msg) 
                                                                {
                                                                    // Only message 1 can draw the grid, and only when
                                                                    // loading was not cancelled; the progress bar and
                                                                    // the header spinner are hidden for every message.
                                                                    if (msg.what == 1 && !isLoadingDismissed)
                                                                    {
                                                                        displayWallpapersGrid();
                                                                    }
                                                                    UiUtils.dismissProgressBar();
                                                                    mHeader.hideProgressBar();
                                                                }
                                                            };
    private CommonHeader            mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // to hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // the common layout that will be used by the common header screen.
        setContentView(R.layout.wallpapers);

        Utils.registerNavigationContext(this);
        mContext = this;
        mGVWallpapers = (GridView) findViewById(R.id.grdWallpapers);
        mEmpty = (TextView) findViewById(android.R.id.empty);
        mHeader = (CommonHeader) findViewById(R.id.header_layout);
        mHeader.setHeaderClickListener(new HeaderListener() 
        {
            public void onHomeClick(View v)
            {
            }

            public void onHeaderRefreshClick(View v) 
            {
                // Refresh clears the cancel flag so the new result can be drawn.
                isLoadingDismissed = false;
                mHeader.showProgressBar();
                downloadWallpaperData();
            }

        });
      
        UiUtils.startFlurry("WallpaperScreen Entered", this);
        initGridView();
        downloadWallpaperData();
    }

    private void initGridView() {
        mWidth = UiUtils.getDeviceWidth(this);
        mHeight = UiUtils.getDeviceHeight(this);

        // Each cell is a third of the screen width with a 2:3 aspect; a 720-pixel-wide screen
        // gives 240 by 360.
        mScaledWidth = (mWidth / 3);
        mScaledHeight = (int) (1.5 * mScaledWidth);

        mGVWallpapers.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent tostart = new Intent(Wallpapers.this, WallpaperFullScreen.class);
                // position indexes mWallpaperList directly, which matches the list given to the
                // adapter; the description becomes the save file name in WallpaperFullScreen.
                tostart.putExtra("IMAGE_URL", mWallpaperList.get(position).getImage());
                tostart.putExtra("FILENAME", mWallpaperList.get(position).getDescription());
                startActivity(tostart);

            }
        });
    }
    private void displayWallpapersGrid() {
        // The adapter is created once and reused on later refreshes with the new list.
        if (mWallpaperAdapter == null) {
            mWallpaperAdapter = new WallpapersListAdapter(this, mScaledWidth, mScaledHeight);
        }
        mWallpaperAdapter.notifyDataSetChanged();
        mWallpaperAdapter.setDataSource(mWallpaperList);
        // A null list means no feed has ever parsed, so the unavailable message is shown instead
        // of the grid.
        if (mWallpaperList == null) {
            showErrorMessages(getString(R.string.data_unavailable));
        } else {
            unsetEmptyView();
            mGVWallpapers.setAdapter(mWallpaperAdapter);
            mGVWallpapers.setVisibility(View.VISIBLE);
        }
    }
    private void downloadWallpaperData() 
    {
        UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait), this);
        DataManager dmInstance = Utils.getDataManager(this);
        if (dmInstance != null) {
            String url = PlatformUtils.getDecryptedURL("");
            dmInstance.get(new AsyncHandler(this) {
                @Override
                public void handleMessage(int identifier, Response response) {
                    // Stays null when the response carries no data, and the parser is then built
                    // from null.
                    String mStrFeedData = null;
                   if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE || response.getStatusCode() == NetworkConstants.MSG_NO_NETWORK_CODE) {
                        // The condition holds exactly when the list is non-null and non-empty; in
                        // that case the older data is redrawn instead of the network error.
                        if (mWallpaperList != null && (mWallpaperList == null || mWallpaperList.size() != 0)) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            showErrorMessages(getString(R.string.no_network));
                        }
                    } else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
                        if (mWallpaperList != null && (mWallpaperList == null || mWallpaperList.size() != 0)) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            showErrorMessages(getString(R.string.data_unavailable));
                        }
                    } else {
                        if (response.getData() != null) {    
                            mStrFeedData = new String((byte[]) response.getData());
                        } 
                        mWallParser = new WallpaperParser(mStrFeedData);
                        // On an unparsable feed, mWallpaperList keeps its previous value, so an
                        // earlier list stays on screen, or the null check in displayWallpapersGrid
                        // shows the unavailable message.
                        if (mWallParser.isFeedParsable())
                        {
                            mWallParser.init();
                            mWallpaperList = (ArrayList<WallpaperItem>) mWallParser.parse(); 
                        }                   
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }, 100, url, Utils.getParams(AppConfig.CACHE_TIME_SIX_HOURS, "text/xml"), AppConfig.PRIORITY_NONE); 
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy(); 
        // Records the exit event through the same UiUtils helper used on entry, then stops it.
        UiUtils.startFlurry("WallpaperScreen Exited", this);
        UiUtils.stopFlurry(this);      
    }

    @Override
    protected void onStart() {
        super.onStart(); 
        // Registers this activity as the network listener each time it starts; updateNetworkState
        // does nothing with the callbacks.
        registerNetworkBroadcast();
    }
    private void registerNetworkBroadcast()
    {
        NetworkStateReceiver.getInstance(this).setNetworkListener(this);
    }
    @Override
    protected void onPause(){
        super.onPause();

    }

    @Override
    public void onCancel(DialogInterface dialog) 
    {
       // Like the download paths, showErrorMessages draws an already loaded non-empty list instead
       // of the cancel message.
       isLoadingDismissed = true;
       showErrorMessages(getString(R.string.data_loading_cancelled));       
    }
    
    private void unsetEmptyView()
    {
        if (mEmpty != null)
        {
            mEmpty.setText("");
        }
    }
    
    private void showErrorMessages(final String msg)
    {
        runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                if (mEmpty != null)
                {
                    // A non-empty list wins over any error text, so an error after a good load
                    // leaves the grid visible; otherwise the message replaces the grid.
                    if (mWallpaperList != null && (mWallpaperList == null || mWallpaperList.size() != 0))
                    {
                       displayWallpapersGrid();
                    }
                    else
                    {
                        mEmpty.setText(msg);
                        mGVWallpapers.setVisibility(View.GONE);
                    }
                }
                // Runs on every path so a failed or cancelled load never leaves either spinner
                // showing.
                UiUtils.dismissProgressBar();
                mHeader.hideProgressBar();
            }
        });
    }

    @Override
    public void updateNetworkState(boolean isAvailable)
    {
    }
}
