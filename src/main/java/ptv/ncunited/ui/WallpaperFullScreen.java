/*
 * Shows one wallpaper full screen and lets the user save it. onCreate reads an image URL and a
 * file name from the launching intent, shows a cancellable progress bar and asks the DataManager
 * for the image bytes with no caching. The async callback decodes the bytes into mImgBitmap and
 * posts to mHandler, which shows the bitmap unless the user cancelled the progress dialog;
 * isLoadingDismissed records that cancellation. Tapping the image asks for confirmation and, on
 * yes, writes the bitmap as a JPEG into a folder named after the app on external storage, then
 * adds it to the media store.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class WallpaperFullScreen extends Activity implements OnCancelListener
{
    private ImageView   mImageview;
    private TextView    mEmpty;
    private Bitmap      mImgBitmap;
    private String      mImgUrl;
    private String      mFilename;
    /**
     * Appended to mFilename when saving, so the saved name and the JPEG data written by compress
     * agree.
     */
    private String            mFileExtension   = ".jpeg";
    /**
     * Set by onCancel when the user backs out of the progress dialog, so a download that finishes
     * later is never shown.
     */
    private boolean                 isLoadingDismissed      = false;
    private Context mContext;

    /** Shows the downloaded wallpaper unless loading was cancelled, then hides the progress bar. */
    public final Handler   mHandler      = new Handler()
                                         {
                                             @Override
                                             public void handleMessage(Message msg) {
                                                   // handleMessage ignores msg.what, so any posted
                                                   // message ends the loading state; the bitmap is
                                                   // shown only when decoding succeeded and loading was
                                                   // not cancelled.
                                                   if (mImgBitmap != null && !isLoadingDismissed) {
                                                        mImageview.setImageBitmap(mImgBitmap);
                                                        mImageview.setVisibility(View.VISIBLE);
                                                    }
                                                  UiUtils.dismissProgressBar();
                                             }
                                         };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpapers_fullscreen);
        Utils.registerNavigationContext(this);
        mContext = this;
        mImgUrl = getIntent().getExtras().getString("IMAGE_URL");
        mFilename = getIntent().getExtras().getString("FILENAME");
        // The caller passes the wallpaper description as FILENAME, which may be missing or blank.
        if (mFilename == null || mFilename.trim().length() == 0) {
            Date date = new Date();
            // The fallback name joins the app name and the time fields with no padding; at 9:05:07
            // it becomes app name plus "_957".
            mFilename = getString(R.string.app_name) + "_" + date.getHours() + date.getMinutes() + date.getSeconds();
        }
        mImageview = (ImageView) findViewById(R.id.imageplayer);
        mEmpty = (TextView) findViewById(R.id.empty);
        
        mImageview.setOnClickListener(new OnClickListener() 
        {
            
            @Override
            public void onClick(View v) 
            {
                showConfirmationDialog();
            }
        });
        // This activity is the cancel listener, so dismissing the progress bar with back reaches
        // onCancel.
        UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait), this);
        downloadWallpaper();
    }
    private void downloadWallpaper() {
        unsetEmptyView();
        DataManager dmInstance = Utils.getDataManager(this);
        if (dmInstance != null) {
            dmInstance.get(new AsyncHandler(this) {
                @Override
                public void handleMessage(int identifier, Response response) {
                    // On either error status, mImgBitmap keeps its current value, and the message
                    // below still runs so the progress bar is dismissed.
                    if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
                        showErrorMessages(getString(R.string.no_network));
                    } else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
                        showErrorMessages(getString(R.string.data_unavailable));
                    } else {
                        // BitmapFactory returns null for bytes it cannot decode, and the handler
                        // then leaves the ImageView unchanged.
                        mImgBitmap = BitmapFactory.decodeByteArray(((byte[]) response.getData()), 0, ((byte[]) response.getData()).length);
                    }
                    // The what value 100 matches the request identifier but is not checked by
                    // mHandler.
                    mHandler.sendEmptyMessage(100);
                }
            }, 100, mImgUrl, Utils.getParams(AppConfig.CACHE_TIME_NO_CACHE, "image/jpeg"), AppConfig.PRIORITY_NONE); 
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();       
    }
    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.save_wallpaper)).setCancelable(false).setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Saves under the file name settled in onCreate, to which saveBitmapToSDCard adds
                // mFileExtension.
                saveBitmapToSDCard(mFilename, mImgBitmap);
            }
        }).setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    public void saveBitmapToSDCard(String filename, Bitmap bmap) {
        // Only a mounted external storage state allows writing; any other state shows the
        // not-mounted toast.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String path = Environment.getExternalStorageDirectory().toString() +"/"+getString(R.string.app_name);
            File imageDir = new File(path);
            // mkdirs creates any missing parent folders, and its result is not checked; a failure
            // surfaces as an exception when the stream opens.
            if(!imageDir.exists())
                imageDir.mkdirs();
            File file = new File(imageDir, filename+mFileExtension);
            try {
                // The file name comes from the intent, so a name such as "../x" would resolve
                // outside imageDir; that case throws here and is logged by the catch below.
                if (!file.getCanonicalPath().startsWith(imageDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("File is outside the image directory: " + filename);
                }
                OutputStream fOut = new FileOutputStream(file);
                try {
                    // Quality 85 on the 0 to 100 JPEG scale; the finally block closes the stream
                    // even if compress or flush throws.
                    bmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.wallpaper_saved), Toast.LENGTH_SHORT).show();
                // Runs after the toast, so a failure while registering with the media store is
                // only logged, even though the file is already written.
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
            } catch (Exception e) {
                Log.i("FCT", "Exception in WallpaperFullScreen::saveBitmapToSDCard() "+e);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.sdcard_nt_mnted), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) 
    {
       // Setting the flag first makes any later handler message skip showing the bitmap.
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
            public void run() 
            {
                if (mEmpty != null)
                {
                    // When a bitmap already exists, no error text is shown; the handler is asked
                    // again, and it shows the bitmap only if loading was not cancelled.
                    if (mImgBitmap == null)
                    {
                        mEmpty.setText(msg);
                        mImageview.setVisibility(View.GONE);
                    }
                    else
                    {
                        mHandler.sendEmptyMessage(100);
                    }
                }
                UiUtils.dismissProgressBar();
            }
        });
    }
}
