/*
 * Shows two lineups side by side in one list, with a home player on the left and an away player on
 * the right of each row at the same index. The constructor joins starters and then substitutes for
 * each side into combined lists, and a row's position indexes both combined lists directly.
 * getView inflates a row once, and bindView caches its child views in a ViewHolder kept as the
 * row's tag. bindData then fills both halves on every call, including for recycled rows. Card and
 * on/off values are parsed as integers and shown as whole minutes with a trailing prime mark.
 */
package ptv.ncunited.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ptv.fc.model.TeamLineUpsPlayerDetails;
import ptv.ncunited.R;

public class TeamLineupAdapter extends BaseAdapter {
	
	/**
	 * Used for the inflater and to read the substitutes header string.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Home starters; its size marks where home substitutes begin in the combined list, which
	 * drives both the header row and the home on/off icon choice.
	 */
	private ArrayList<TeamLineUpsPlayerDetails> mHomePlayerDetails;
	private ArrayList<TeamLineUpsPlayerDetails> mHomeSubPlayerDetails;
	/**
	 * Away starters; its size decides whether an away row gets the send-off or the put-on icon.
	 */
	private ArrayList<TeamLineUpsPlayerDetails> mAwayPlayerDetails;
	private ArrayList<TeamLineUpsPlayerDetails> mAwaySubPlayerDetails;
	/**
	 * Starters followed by substitutes, so with 11 starters and 5 subs, indices 0 to 10 are
	 * starters and 11 to 15 are subs. Null when the constructor got a null or empty map.
	 */
	private ArrayList<TeamLineUpsPlayerDetails> mHomePlayersCombinedDetails;
	private ArrayList<TeamLineUpsPlayerDetails> mAwayPlayersCombinedDetails;

	/**
	 * The map holds lists under "H", "HS", "A" and "AS" (home starters, home subs, away
	 * starters, away subs). A missing key, which the map has for an empty group, counts as an
	 * empty list. A null or empty map leaves every list null, so the adapter shows no rows.
	 */
	public TeamLineupAdapter(Context _context, LinkedHashMap<String, ArrayList<TeamLineUpsPlayerDetails>> player_details_table) {
		super();
		this.mContext = _context;
		this.mInflater = LayoutInflater.from(mContext);
		
		if(player_details_table!=null && player_details_table.size()>0){
			mHomePlayerDetails = player_details_table.get("H");
			mHomeSubPlayerDetails = player_details_table.get("HS");
			
			mAwayPlayerDetails = player_details_table.get("A");
			mAwaySubPlayerDetails = player_details_table.get("AS");
			if (mHomePlayerDetails == null) mHomePlayerDetails = new ArrayList<TeamLineUpsPlayerDetails>();
			if (mHomeSubPlayerDetails == null) mHomeSubPlayerDetails = new ArrayList<TeamLineUpsPlayerDetails>();
			if (mAwayPlayerDetails == null) mAwayPlayerDetails = new ArrayList<TeamLineUpsPlayerDetails>();
			if (mAwaySubPlayerDetails == null) mAwaySubPlayerDetails = new ArrayList<TeamLineUpsPlayerDetails>();
			
			// Order matters: starters go first and subs after, because bindData treats every index
			// below the starter count as a starter.
			mHomePlayersCombinedDetails = new ArrayList<TeamLineUpsPlayerDetails>();
			mHomePlayersCombinedDetails.addAll(mHomePlayerDetails);
			mHomePlayersCombinedDetails.addAll(mHomeSubPlayerDetails);

			mAwayPlayersCombinedDetails = new ArrayList<TeamLineUpsPlayerDetails>();
			mAwayPlayersCombinedDetails.addAll(mAwayPlayerDetails);
			mAwayPlayersCombinedDetails.addAll(mAwaySubPlayerDetails);
			
		}
	}

	/**
	 * The row count follows the longer side; the shorter side's cells stay blank on the last rows.
	 */
	@Override
	public int getCount() {
		// Checking only mHomePlayerDetails is enough, since the constructor sets every list or
		// none. For example, 16 home entries and 18 away entries give 18 rows.
		return (mHomePlayerDetails!=null? Math.max(mHomePlayersCombinedDetails.size(), mAwayPlayersCombinedDetails.size()):0);
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a player; a row's data comes from two lists, so there
		// is no single item for it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
        	// Inflated without a parent, so the layout's root layout_ attributes have no parent to
        	// apply to.
        	convertView = mInflater.inflate(R.layout.teamlineup_list_items, null);
            holder = new ViewHolder();
            holder = bindView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Runs for new and recycled rows alike, so bindData must set or hide every view it
        // touches.
        bindData(holder,convertView, position);
        return convertView;
	}
	
	/**
	 * Looks up each child view once per inflated row. An id missing from teamlineup_list_items
	 * leaves its field null, and the later setText or setVisibility on it throws.
	 */
	public ViewHolder bindView(ViewHolder holder, View convertView){
		holder.headerview = (TextView) convertView.findViewById(R.id.header);
		
		holder.player_no_view = (TextView) convertView.findViewById(R.id.player_no);
		holder.player_name_view = (TextView) convertView.findViewById(R.id.player_name);
		holder.player_booking_yellow_view = (TextView) convertView.findViewById(R.id.player_booking_yellow_time);
		holder.player_booking_red_view = (TextView) convertView.findViewById(R.id.player_booking_red_time);
		holder.player_onoff_view = (TextView) convertView.findViewById(R.id.player_on_off_time);
		holder.player_onoff_icon = (ImageView) convertView.findViewById(R.id.player_on_off);
		holder.player_booking_red_layout = (LinearLayout) convertView.findViewById(R.id.player_booking_red_layout);
		holder.player_booking_yellow_layout = (LinearLayout) convertView.findViewById(R.id.player_booking_yellow_layout);
		holder.player_onOff_layout = (LinearLayout) convertView.findViewById(R.id.player_on_off_layout);
		
		holder.player2_no_view = (TextView) convertView.findViewById(R.id.player2_no);
		holder.player2_name_view = (TextView) convertView.findViewById(R.id.player2_name);
		holder.player2_booking_yellow_view = (TextView) convertView.findViewById(R.id.player2_booking_yellow_time);
		holder.player2_onoff_view = (TextView) convertView.findViewById(R.id.player2_on_off_time);
		holder.player2_booking_red_view = (TextView) convertView.findViewById(R.id.player2_booking_red_time);
		holder.player2_booking_red_layout = (LinearLayout) convertView.findViewById(R.id.player2_booking_red_layout);
		holder.player2_booking_yellow_layout = (LinearLayout) convertView.findViewById(R.id.player2_booking_yellow_layout);
		holder.player2_onOff_layout = (LinearLayout) convertView.findViewById(R.id.player2_on_off_layout);
		holder.player2_onoff_icon = (ImageView) convertView.findViewById(R.id.player2_on_off);
		return holder;
	}
	
	/**
	 * Fills both halves of one row. Binding happens only when the home combined list has entries;
	 * otherwise the row stays as inflated or as last bound.
	 */
	public void bindData(ViewHolder holder, View convertView, int position){
		if(mHomePlayersCombinedDetails!=null && mHomePlayersCombinedDetails.size()>0){
			// The header sits on the first home substitute: with 11 home starters, row 11 (the
			// twelfth) shows it. The away side has no header of its own, so away subs start at the
			// same row only when both sides have the same starter count.
			if(position==mHomePlayerDetails.size()){
				holder.headerview.setVisibility(View.VISIBLE);
				holder.headerview.setText(mContext.getString(R.string.substitutes));
			}else{
				// Hidden on every other row so that a recycled header row does not keep it.
				holder.headerview.setVisibility(View.GONE);
			}
			if(mHomePlayersCombinedDetails!=null && position<mHomePlayersCombinedDetails.size()){
				TeamLineUpsPlayerDetails home_player_details = mHomePlayersCombinedDetails.get(position);
				
				holder.player_no_view.setText(home_player_details.getShirtNum());
				holder.player_name_view.setText(home_player_details.getDisplayName(true));
				// Overwritten below with a minutes value when the time is present; when it is
				// absent, the whole on/off layout is hidden.
				holder.player_onoff_view.setText(home_player_details.getOnOff());
				
				String yellowcard_time = home_player_details.getYellowCard();
				if(yellowcard_time!=null && yellowcard_time.length()>0){
					// The card time is read as whole seconds, so 2730 becomes 45 via getMinutes
					// and shows as 45'. A non-numeric value throws NumberFormatException here.
					int yellow_time = Integer.parseInt(yellowcard_time);
					holder.player_booking_yellow_view.setText(getMinutes(yellow_time) + "'");
					holder.player_booking_yellow_layout.setVisibility(View.VISIBLE);
				}else{
					holder.player_booking_yellow_layout.setVisibility(View.GONE);
				}
				
				String redcard_time = home_player_details.getRedCard();
				if(redcard_time!=null && redcard_time.length()>0){
					int red_time = Integer.parseInt(redcard_time);
					holder.player_booking_red_view.setText(getMinutes(red_time) + "'");
					holder.player_booking_red_layout.setVisibility(View.VISIBLE);
				}else{
					holder.player_booking_red_layout.setVisibility(View.GONE);
				}
				
				String playeronOfftime = home_player_details.getOnOff();
				if(playeronOfftime!=null && playeronOfftime.length()>0){
					holder.player_onOff_layout.setVisibility(View.VISIBLE);
					int player_onoff_time = Integer.parseInt(playeronOfftime);
					holder.player_onoff_view.setText(getMinutes(player_onoff_time) + "'");
					// An index below the starter count is a starter, whose on/off time is when
					// they left, so it gets the send-off icon; a substitute gets the put-on icon.
					if(position<mHomePlayerDetails.size()){
						holder.player_onoff_icon.setImageResource(R.drawable.send_off);
					}else{
						holder.player_onoff_icon.setImageResource(R.drawable.put_on);
					}
				}else{
					holder.player_onOff_layout.setVisibility(View.GONE);
				}
				
			} else {
				// The home side has no entry at this row because the away side is longer, so its
				// half is blanked.
				clearPlayer(holder.player_no_view, holder.player_name_view, holder.player_booking_yellow_layout,
						holder.player_booking_red_layout, holder.player_onOff_layout);
			}
			
			// Same steps as the home half, using the player2 views and the away starter count.
			if(mAwayPlayersCombinedDetails!=null && position<mAwayPlayersCombinedDetails.size()){
				TeamLineUpsPlayerDetails away_player_details = mAwayPlayersCombinedDetails.get(position);
				
				holder.player2_no_view.setText(away_player_details.getShirtNum());
				holder.player2_name_view.setText(away_player_details.getDisplayName(true));
				holder.player2_onoff_view.setText(away_player_details.getOnOff());
				
				String yellowcard_time = away_player_details.getYellowCard();
				if(yellowcard_time!=null && yellowcard_time.length()>0){
					int yellow_time = Integer.parseInt(yellowcard_time);
					holder.player2_booking_yellow_view.setText(getMinutes(yellow_time) + "'");
					holder.player2_booking_yellow_layout.setVisibility(View.VISIBLE);
				}else{
					holder.player2_booking_yellow_layout.setVisibility(View.GONE);
				}
				
				String redcard_time = away_player_details.getRedCard();
				Log.v("NEWS","Away player red card "+redcard_time);
				if(redcard_time!=null && redcard_time.length()>0){
					int red_time = Integer.parseInt(redcard_time);
					holder.player2_booking_red_view.setText(getMinutes(red_time) + "'");
					holder.player2_booking_red_layout.setVisibility(View.VISIBLE);
				}else{
					holder.player2_booking_red_layout.setVisibility(View.GONE);
				}
				
				String playeronOfftime = away_player_details.getOnOff();
				Log.v("NEWS","Away player on off time "+playeronOfftime);
				if(playeronOfftime!=null && playeronOfftime.length()>0){
					holder.player2_onOff_layout.setVisibility(View.VISIBLE);
					int player_onoff_time = Integer.parseInt(playeronOfftime);
					holder.player2_onoff_view.setText(getMinutes(player_onoff_time) + "'");
					// Uses the away starter count, which may differ from the home one.
					if(position<mAwayPlayerDetails.size()){
						holder.player2_onoff_icon.setImageResource(R.drawable.send_off);
					}else{
						holder.player2_onoff_icon.setImageResource(R.drawable.put_on);
					}
				}else{
					holder.player2_onOff_layout.setVisibility(View.GONE);
				}
			} else {
				clearPlayer(holder.player2_no_view, holder.player2_name_view, holder.player2_booking_yellow_layout,
						holder.player2_booking_red_layout, holder.player2_onOff_layout);
			}
		}
	}
	
	/**
	 * Blanks one side of a row that has no player on that side, so a recycled row keeps none.
	 */
	private void clearPlayer(TextView no, TextView name, View yellow, View red, View onOff) {
		no.setText("");
		name.setText("");
		yellow.setVisibility(View.GONE);
		red.setVisibility(View.GONE);
		onOff.setVisibility(View.GONE);
	}

	/**
	 * Integer division truncates: 89 gives 1 and 59 gives 0.
	 */
	public int getMinutes(int seconds){
		return seconds/60;
	}
	
	/**
	 * Holds the child views found once by bindView, so recycled rows skip the lookups.
	 */
	static class ViewHolder{
		//Home
		TextView headerview;
		TextView player_no_view;
		TextView player_name_view;
		TextView player_booking_yellow_view;
		TextView player_booking_red_view;
		TextView player_onoff_view;
		ImageView player_onoff_icon;
		LinearLayout player_booking_red_layout;
		LinearLayout player_booking_yellow_layout;
		LinearLayout player_onOff_layout;
		//Away
		TextView player2_no_view;
		TextView player2_name_view;
		TextView player2_booking_yellow_view;
		TextView player2_onoff_view;
		TextView player2_booking_red_view;
		LinearLayout player2_booking_red_layout;
		LinearLayout player2_booking_yellow_layout;
		LinearLayout player2_onOff_layout;
		ImageView player2_onoff_icon;
	}
	
}
