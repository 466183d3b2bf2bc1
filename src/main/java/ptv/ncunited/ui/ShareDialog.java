/*
 * Shows a share dialog with Facebook, Twitter and email buttons for a link and an optional title
 * and subject. Each show call stores the link, title and subject in fields, then inflates and
 * shows a new dialog. DialogBtnListener sends the click to the matching share path, which reads
 * those fields, and the dialog is dismissed after every click. shareViaEmail and shareViaTwitter
 * are public but depend on show having set the fields first, and the email path also needs
 * mContext, which only show sets.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.twitter.android.SendTweetTask;

import ptv.lib.socialnetworking.FacebookWrapper;
import ptv.ncunited.R;

public class ShareDialog {

	private Context mContext;
	private String mTitle, mLink, mSubject;
	private AlertDialog mAlertDialog;
	private Activity mActivity;

	/**
	 * Only keeps the activity; the application context is taken on each show.
	 */
	public ShareDialog(Activity activityContext){	
		this.mActivity = activityContext;
	}

	/**
	 * Shares the link without a title, also when an earlier three-argument call on this instance
	 * set one.
	 */
	public void show(String link, String subject) {
		mContext = mActivity.getApplicationContext();
		mLink = link;
		mTitle = null;
		
		// A null or empty subject falls back to the share_subject string, so mSubject is never
		// empty for the email path.
		if (subject != null && subject.length() > 0) {
			mSubject = subject;
		} else {
			mSubject = mContext.getString(R.string.share_subject);
		}
		inflateAlertDialog();
	}

	/**
	 * The title becomes the Facebook message and the prefix of the email and tweet text; passing
	 * null behaves like the two-argument overload.
	 */
	public void show(String link, String title, String subject) {
		mContext = mActivity.getApplicationContext();
		mLink = link;
		mTitle = title;

		if (subject != null && subject.length() > 0) {
			mSubject = subject;
		} else {
			mSubject = mContext.getString(R.string.share_subject);
		}
		inflateAlertDialog();
	}

	
	private void inflateAlertDialog(){
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.share_dialog,
				(ViewGroup) mActivity.findViewById(R.id.layout_root));

		Button fBtn = (Button) layout.findViewById(R.id.facebook);
		Button twitterBtn = (Button) layout.findViewById(R.id.twitter);
		Button emailBtn = (Button) layout
				.findViewById(R.id.email);

		fBtn.setOnClickListener(new DialogBtnListener());
		twitterBtn.setOnClickListener(new DialogBtnListener());
		emailBtn.setOnClickListener(new DialogBtnListener());

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setView(layout);
		mAlertDialog = builder.create();
		mAlertDialog.show();
		// Called after show so the width setting applies to the dialog's real window, making it
		// span the screen width.
		mAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	private class DialogBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.facebook:
				try {
					FacebookWrapper fbWrapper = FacebookWrapper.getInstance();
					Bundle values = new Bundle();

					// A link with a null title is posted alone and a link with a non-empty title
					// is posted with a message. A link with an empty title such as "" matches
					// neither branch and shows the toast, as does a null or empty link.
					if (mLink != null && mLink.length() > 0 && mTitle == null) {
						values.putString("link", mLink);
						fbWrapper.postLink(values, mActivity);
						
					} else if (mLink != null && mLink.length() > 0
							&& mTitle != null && mTitle.length() > 0) {
						values.putString("link", mLink);
						values.putString("message", mTitle);
						fbWrapper.postLink(values, mActivity);
						
					} else {
						Toast.makeText(mActivity,
								"Link cannot be shared ... ",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A failed post is only logged; the dialog is still dismissed below.
					Log.v("FCT", "Exception in ShareDialog while sharing the link " + e);
				}

				break;
			case R.id.twitter:
				shareViaTwitter();
				break;
			case R.id.email:
				shareViaEmail();
				break;
			default:
				break;
			}
			// Runs for every button, including after a failed or refused share.
			mAlertDialog.dismiss();
		}
	}
	
	/**
	 * The text is the title joined straight onto the link with no separator, then a blank line and
	 * feedback_message; for title T and link L it starts TL. The message/rfc822 type limits the
	 * chooser to email apps.
	 */
	public void shareViaEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);

		if (mTitle == null) {
			intent.putExtra(Intent.EXTRA_TEXT, mLink + "\n\n"
					+ mContext.getString(R.string.feedback_message));
		} else {
			intent.putExtra(Intent.EXTRA_TEXT, mTitle + mLink + "\n\n"
					+ mContext.getString(R.string.feedback_message));
		}

		intent.putExtra(Intent.EXTRA_SUBJECT, mSubject);

		intent.setType("message/rfc822");

		mActivity.startActivity(Intent.createChooser(intent,
				mContext.getString(R.string.feedback_choose_email_client)));
	}

	/**
	 * The tweet text is the link alone, or the title joined straight onto the link with no space.
	 */
	public void shareViaTwitter() {
		if (mTitle == null) {
			new SendTweetTask(mActivity, mLink).execute();
		} else {
			new SendTweetTask(mActivity, mTitle + mLink).execute();
		}
	}
}
