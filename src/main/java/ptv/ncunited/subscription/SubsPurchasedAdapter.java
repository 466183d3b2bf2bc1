/*
 * Feeds a ListView with one row per purchased subscription, showing name, purchase, start and
 * expiry dates, status and price. getView inflates the row layout only when no recycled view is
 * offered, and caches the row's TextViews and cancel-date row in a ViewHolder stored as the view's
 * tag. Recycled rows reuse that holder and have every field rewritten, including the cancel row's
 * visibility, so no values from the previous item carry over.
 */
package ptv.ncunited.subscription;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ptv.lib.subscription.PurchasedProductDetails;
import ptv.ncunited.R;

/**
 * The adapter class for the class to populate data .
 */
public class SubsPurchasedAdapter extends BaseAdapter {

    private final List<PurchasedProductDetails> mPurchasedProductList;

    private final LayoutInflater mInflater;

    private static final String whiteSpace = " ";

    public SubsPurchasedAdapter(final Activity activity, final List<PurchasedProductDetails> purchasedProductList) {
        // The cast requires the caller to pass an ArrayList, since any other List type throws
        // ClassCastException here. The list is held by reference, so later changes to it appear in
        // getCount and getView.
        mPurchasedProductList = (ArrayList<PurchasedProductDetails>) purchasedProductList;
        // Only the application context is held, for the inflater; the activity itself is not
        // stored.
        final Context context = activity.getApplicationContext();
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPurchasedProductList.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position as an Integer rather than the product, so callers that need the
        // details have to index the list themselves.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View mAdapterView = convertView;
        ViewHolder mViewholder;

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are looked up once.
        if (mAdapterView == null) {
            mAdapterView = mInflater.inflate(R.layout.subscription_purchased_list_item, null);
            mViewholder = new ViewHolder();
            mViewholder.cancelDateRow = (TableRow) mAdapterView.findViewById(R.id.cancelDateRow);
            mViewholder.mProductName = (TextView) mAdapterView.findViewById(R.id.ProductNameVal);
            mViewholder.mPurchaseDate = (TextView) mAdapterView.findViewById(R.id.PurchaseDateVal);
            mViewholder.mCancelDate = (TextView) mAdapterView.findViewById(R.id.CancelDateVal);
            mViewholder.mExpiryDate = (TextView) mAdapterView.findViewById(R.id.ExpiryDateVal);
            mViewholder.mStartDate = (TextView) mAdapterView.findViewById(R.id.StartDateVal);
            mViewholder.mStatus = (TextView) mAdapterView.findViewById(R.id.OrderIdVal);
            mViewholder.mPrice = (TextView) mAdapterView.findViewById(R.id.mPriceVal);
            mAdapterView.setTag(mViewholder);
        } else {
            mViewholder = (ViewHolder) mAdapterView.getTag();
        }

        PurchasedProductDetails mDetails = mPurchasedProductList.get(position);

        mViewholder.mProductName.setText(mDetails.getProductName());
        mViewholder.mPurchaseDate.setText(mDetails.getPurchaseDate());
        // A non-empty cancel date shows its row and an empty one hides it; because a recycled row
        // may arrive visible, both branches set the visibility. getCancelDate must not return
        // null, since length() is called on it.
        if (mDetails.getCancelDate().length() > 0) {
            mViewholder.cancelDateRow.setVisibility(View.VISIBLE);
            mViewholder.mCancelDate.setText(mDetails.getCancelDate());
        } else {
            mViewholder.cancelDateRow.setVisibility(View.GONE);
        }

        mViewholder.mExpiryDate.setText(mDetails.getExpiryDate());
        mViewholder.mStartDate.setText(mDetails.getStartDate());
        mViewholder.mStatus.setText(mDetails.getStatusDescription());
        // Gives "currency price", e.g. "GBP 4.99". A null currency code shows as the text "null".
        mViewholder.mPrice.setText(mDetails.getAppCurrencyCode() + whiteSpace + mDetails.getAppPrice());

        return mAdapterView;
    }

    /**
     * Holds the looked-up child views of one row, so getView skips findViewById for recycled rows.
     */
    static class ViewHolder {
        private TextView mProductName;

        private TextView mPurchaseDate;

        private TextView mCancelDate;

        private TextView mExpiryDate;

        private TextView mStartDate;

        private TextView mStatus;

        private TextView mPrice;

        private TableRow cancelDateRow;
    }

}
