/*
 * Binds ScoresRoundUpMatchItem entries to rows of the live_latestscores_list_item layout. Each row
 * is either a section header or a match line with home and away team names, scores, a separator
 * and a status label. setDataSource hands over the list, getCount follows its size, and getView
 * reuses or builds a LatestScoresHolder before populateLiveScores fills it. The match status code
 * decides the label and separator. Statuses F and SL show a converted time with KO appended and
 * hide both scores, while the other codes keep the scores and show a short phase label or the code
 * itself.
 */
package ptv.ncunited.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ptv.fc.model.ScoresRoundUpMatchItem;
import ptv.ncunited.R;
import ptv.ncunited.utils.Utils;

public class LiveScoresAdappter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<ScoresRoundUpMatchItem> mDataSource;
	private LayoutInflater mInflater;
	/**
	 * The hour-and-minute pattern for the time shown with KO is shared by all rows of this
	 * adapter.
	 */
	SimpleDateFormat mDformat1 = new SimpleDateFormat("HH:mm");
	
	public LiveScoresAdappter(Context _context) {
		this.mContext = _context;
		mInflater = LayoutInflater.from(mContext);
	}

	
	
	/**
	 * Stores the caller's list itself, which getCount and later getView calls read directly.
	 */
	public void setDataSource(ArrayList<ScoresRoundUpMatchItem> aList){
		mDataSource = aList;
	}
	
	
	@Override
	public int getCount() {
		return (mDataSource != null) ? mDataSource.size() : 0;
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
		
		LatestScoresHolder holder;
		if (convertView == null) {
			holder = new LatestScoresHolder();
			convertView = mInflater.inflate(R.layout.live_latestscores_list_item, null);
			holder.teamA = (TextView) convertView.findViewById(R.id.team_a);
			holder.teamB = (TextView) convertView.findViewById(R.id.team_b);
			holder.teamAScore = (TextView) convertView.findViewById(R.id.team_a_score);
			holder.teamBScore = (TextView) convertView.findViewById(R.id.team_b_score);
			holder.kickOff = (TextView) convertView.findViewById(R.id.kickoff);
			holder.nonHeader = convertView.findViewById(R.id.scores_nonheader_layout);
			holder.header = (TextView)convertView.findViewById(R.id.scores_header_layout);
			holder.hyphen = (TextView)convertView.findViewById(R.id.hyphen);
			// The holder rides on the tag, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (LatestScoresHolder) convertView.getTag();
		}
		populateLiveScores(holder,position);
		
		
		return convertView;
	}

	
	
	private void populateLiveScores(LatestScoresHolder holder, int position){
		
		// The size check makes an empty list bind nothing. Otherwise position is taken to be below
		// the list size, as getCount reports.
		if(mDataSource != null && mDataSource.size()>0){
			
			ScoresRoundUpMatchItem item = mDataSource.get(position);
			if(item != null){
				// Both visibilities are set on each bind because header and match views share one
				// recycled layout.
				if(item.isHeader()){
					holder.header.setVisibility(View.VISIBLE);
					holder.nonHeader.setVisibility(View.GONE);
					holder.header.setText(item.getHeaderName());
				}else{
					
					holder.header.setVisibility(View.GONE);
					holder.nonHeader.setVisibility(View.VISIBLE);
					
					if(item.getHomeTeamName() != null){
						holder.teamA.setText(item.getHomeTeamName());
					}else{
						holder.teamA.setText("");
					}
					
					if(item.getAwayTeamName() != null){
						holder.teamB.setText(item.getAwayTeamName());
					}else{
						holder.teamB.setText("");
					}
					
					// A non-null score re-shows its view, which an earlier F or SL bind on a
					// recycled row may have hidden.
					if(item.getHomeTeamScore() != null){
						holder.teamAScore.setVisibility(View.VISIBLE);
						holder.teamAScore.setText(item.getHomeTeamScore());
					}else{
						holder.teamAScore.setText("");
					}
					if(item.getAwayTeamScore() != null){
						holder.teamBScore.setVisibility(View.VISIBLE);
						holder.teamBScore.setText(item.getAwayTeamScore());
					}else{
						holder.teamBScore.setText("");
					}
					
					// Status codes are compared ignoring case, so sl and SL both take the kick-off
					// branch. A null status leaves the kickOff and hyphen text as they were.
					if(item.getStatus() != null){
						if(item.getStatus().equalsIgnoreCase("F") || item.getStatus().equalsIgnoreCase("SL")){
							
							// getDateMilis must be a decimal millisecond string, or Long.parseLong
							// throws. If Utils.getConvertedDate returns 15:00 the label reads
							// 15:00 KO, and a null result leaves the kickOff text unchanged.
							long dateMillis = Long.parseLong(item.getDateMilis());
							Date date = new Date(dateMillis);
							String formated_date = Utils.getConvertedDate(date.toLocaleString(), mDformat1, mContext);
							if(formated_date != null){
								holder.kickOff.setText(formated_date + " "+ "KO");
							}
							
							holder.teamAScore.setVisibility(View.GONE);
							holder.teamBScore.setVisibility(View.GONE);
							// With the scores hidden, this placeholder puts a dash on each side of
							// a colon.
							holder.hyphen.setText("- : -");
						}
						else if(item.getStatus().equalsIgnoreCase("KO")){
							holder.kickOff.setText("1H");
							holder.hyphen.setText("-");
						}
						else if(item.getStatus().equalsIgnoreCase("SHS")){
							holder.kickOff.setText("2H");
							holder.hyphen.setText("-");	
						}
						else if(item.getStatus().equalsIgnoreCase("ets")){
							holder.kickOff.setText("ET1H");
							holder.hyphen.setText("-");
						}
						else if(item.getStatus().equalsIgnoreCase("etshs")){
							holder.kickOff.setText("ET2H");
							holder.hyphen.setText("-");
						}
						else if(item.getStatus().equalsIgnoreCase("rslt")){
							holder.kickOff.setText(mContext.getString(R.string.result));
							holder.hyphen.setText("-");
						}
						else if(item.getStatus().equalsIgnoreCase("mc")){
							holder.kickOff.setText(mContext.getString(R.string.result));
							holder.hyphen.setText("-");
						}else{
							holder.hyphen.setText("-");
							holder.kickOff.setText(item.getStatus());
						}
						
					}
					
					
				}
				
			}			
			
		}
			
	}
	
	
	/**
	 * header and nonHeader are private, yet the enclosing adapter can still read them because this
	 * is a nested class.
	 */
	static class LatestScoresHolder {
		public TextView teamA;
		public TextView teamB;
		public TextView teamAScore;
		public TextView teamBScore;
		public TextView hyphen;
		public TextView kickOff; 
		private TextView header;
		private View nonHeader;
	}
}
