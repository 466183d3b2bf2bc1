/*
 * Receives in-app billing callbacks for an activity. When a purchase reaches the PURCHASED state,
 * it registers the signed purchase with the subscription server using the SubscriptionGlobal
 * credentials, and on a success response broadcasts android.intent.UPDATE_EXPIRE_DETAILS, the
 * action AccountDetails listens for to refresh itself. A RESULT_OK reply to a purchase request
 * finishes the activity, while other purchase states and the restore-transactions reply do
 * nothing.
 */
package ptv.ncunited.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import ptv.billing.BillingConstants;
import ptv.billing.BillingService;
import ptv.billing.PurchaseObserver;
import ptv.lib.network.Response;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.subscription.SubscriptionManager;
import ptv.lib.subscription.SubscriptionUtils;
import ptv.lib.utils.AsyncHandler;

public class BillingPurchaseObserver extends PurchaseObserver 
{
	private Activity mActivityRef;

	public BillingPurchaseObserver(Activity activity, Handler handler) 
	{
		super(activity, handler);
		mActivityRef = activity;
	}

	@Override
	public void onBillingSupported(boolean supported) 
	{
		if (supported) 
		{
			Log.i("FCT", "BillingSupported");
		} 
	}

	@Override
	public void onPurchaseStateChange(BillingConstants.PurchaseState purchaseState,
			String itemId, String signedData, String signature) 
	{

		switch (purchaseState) 
		{
			// Only PURCHASED is handled; every other state leaves the switch without action.
			case PURCHASED:
				{
					
					
					AsyncHandler asyncObj = new AsyncHandler(mActivityRef) 
					{
						@Override
						public void handleMessage(int identifier,
								Response response) 
						{
							if (response.getStatusCode() == 1001) 
							{
								Log.i("FCT", "No Network! Reg Subs will be moved to service!");
							}
							else
							{
								if (SubscriptionUtils.isSuccessResponse(response)) 
								{
									Intent intentUpdate = new Intent("android.intent.UPDATE_EXPIRE_DETAILS");									
									mActivityRef.sendBroadcast(intentUpdate);
								} 
								else 
								{
									String errorCode = String.valueOf(response.getStatusCode());
								}							
								
							}
							
						}
					};
					SubscriptionManager purchaseSubManager = new SubscriptionManager(mActivityRef, asyncObj, "com.example.android.club", SubscriptionGlobal.appVer,SubscriptionGlobal.subscriptionDevicID,SubscriptionGlobal.subsDeviceType);
					// Each double quote in signedData gets a backslash before it is joined to the
					// signature with "&&"; for example {"a":1} becomes {\"a\":1}.
					String tempSignedData=signedData.replace("\"", "\\\"");
					
					purchaseSubManager.registerSubscription(signature+"&&"+tempSignedData, SubscriptionGlobal.userName, SubscriptionGlobal.passWord, itemId ,"AndroidAppMarket");
					
					Log.i("item id: ",itemId);

				}
				break;
		
		}

	}

	@Override
	public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			BillingConstants.ResponseCode responseCode) 
	{
		if (responseCode == BillingConstants.ResponseCode.RESULT_OK) 
		{
			Log.i("FCT", "Got response as RESULT_OK. Market client is available and responding to request.");
			// Only the request reply finishes the activity; the purchase outcome arrives later
			// through onPurchaseStateChange, which still uses this activity reference.
			mActivityRef.finish();
		}			
	}

	@Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, BillingConstants.ResponseCode responseCode) 
	{
	}

}
