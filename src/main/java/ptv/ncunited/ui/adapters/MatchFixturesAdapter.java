/*
 * Binds one of three kinds of row to a ListView through one adapter: match fixtures, league-table
 * standings or player profiles, chosen by the integer mode that setmDataSource stores with its
 * list. getCount and getView both branch on that mode, so setmDataSource must be called before the
 * list is drawn, and called again with another mode to switch what the rows show. getView inflates
 * a row for the current mode, keeps its child views in a holder stored as the row's tag, and
 * passes the holder and position to the matching populate method, which reads that item and writes
 * it into the views.
 */
package ptv.ncunited.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import ptv.fc.model.FixtureDataItem;
import ptv.fc.model.LeagueTableItem;
import ptv.fc.model.PTVConstants;
import ptv.fc.model.PlayerProfileItem;
import ptv.ncunited.R;
import ptv.ncunited.data.imagecache.ImageViewHelper;
import ptv.ncunited.ui.Match;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class MatchFixturesAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Mode selector: 0 fixtures, 1 league table, 2 player profiles; any other value makes getCount
	 * return 0.
	 */
	private int viewType;

	/**
	 * Both formatters are built once here rather than per row: mSdf gives day and short month, and
	 * mSdfHhMm a 24-hour kick-off time. The context is later cast to Activity for profile images,
	 * so profile mode needs an Activity here.
	 */
	public MatchFixturesAdapter(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		mSdf = new SimpleDateFormat("dd MMM");
		mSdfHhMm = new SimpleDateFormat("HH:mm");
	}

	private LayoutInflater mInflater;

	@Override
	public int getCount() {
		// Counts only the list that belongs to the current mode; a null list or an unknown mode
		// yields 0 rows, so getView is never asked for them.
		return viewType == 0 && mFixtureData != null ? mFixtureData.size()
				: viewType == 1 && mLeagueData != null ? mLeagueData.size()
						: viewType == 2 && mProfileData != null ? mProfileData
								.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private SimpleDateFormat mSdf;
	private SimpleDateFormat mSdfHhMm;

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		if (viewType == 0) {
			FixturesHolder holder;
			// A new row is inflated and its child views are looked up once; the holder stored as
			// the tag lets recycled rows skip findViewById.
			if (convertView == null) {
				holder = new FixturesHolder();
				convertView = mInflater.inflate(
						R.layout.match_fixtures_list_item, null);

				holder.date = (TextView) convertView
						.findViewById(R.id.list_item_date);
				holder.ko = (TextView) convertView
						.findViewById(R.id.list_item_ko);
				holder.ha = (TextView) convertView
						.findViewById(R.id.list_item_ha);
				holder.fixture = (TextView) convertView
						.findViewById(R.id.list_item_fixture);
				holder.fa = (TextView) convertView
						.findViewById(R.id.list_item_fa);
				holder.competition = (TextView) convertView
						.findViewById(R.id.list_item_competition);
				holder.penaltyScore = (TextView) convertView
						.findViewById(R.id.list_item_fa_pt);
				convertView.setTag(holder);
			} else {
				// The cast assumes the recycled row was inflated in this same mode, because each
				// mode stores a different holder class as the tag.
				holder = (FixturesHolder) convertView.getTag();
			}
			populateFixtures(holder, position);
		} else if (viewType == 1) {
			LeagueTableHolder holder;

			if (convertView == null) {
				holder = new LeagueTableHolder();
				convertView = mInflater.inflate(R.layout.match_league_list_item,
						null);

				holder.num = (TextView) convertView
						.findViewById(R.id.list_item_num);
				holder.team = (TextView) convertView
						.findViewById(R.id.list_item_team);
				holder.played = (TextView) convertView
						.findViewById(R.id.list_item_p);
				holder.won = (TextView) convertView
						.findViewById(R.id.list_item_w);
				holder.draw = (TextView) convertView
						.findViewById(R.id.list_item_d);
				holder.lost = (TextView) convertView
						.findViewById(R.id.list_item_l);
				holder.gd = (TextView) convertView
						.findViewById(R.id.list_item_gd);
				holder.pts = (TextView) convertView
						.findViewById(R.id.list_item_pts);
				holder.sep = (ImageView) convertView
						.findViewById(R.id.list_item_seperator);
				holder.view = convertView.findViewById(R.id.row_layout);
				convertView.setTag(holder);
			} else {
				holder = (LeagueTableHolder) convertView.getTag();
			}
			populateLeagueTable(holder, position);
		} else if (viewType == 2) {

			ProfilesHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.player_profile_list_item, null);
				holder = new ProfilesHolder();
				holder.profileIdView = (TextView) convertView
						.findViewById(R.id.playerid);
				holder.profileImageView = (ImageView) convertView
						.findViewById(R.id.playerimage);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.playername);
				holder.posView = (TextView) convertView
						.findViewById(R.id.playerpos);

				// The image height is a fifth of the screen width, and its width comes from weight
				// 0.2 over a zero base width; on a 1080-pixel-wide screen the image is 216 pixels
				// tall.
				int new_width = (int) (0.2 * UiUtils.getScreenWidth());
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
						0, new_width, 0.2f);
				int margin = UiUtils.getPixels(mContext, 4);
				params.setMargins(margin, margin, margin, margin);
				holder.profileImageView.setLayoutParams(params);

				// The squad-number view gets the same height and margins but weight 0.1, half the
				// image's share of the row's spare width.
				android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(
						0, new_width, 0.1f);
				params1.setMargins(margin, margin, margin, margin);
				holder.profileIdView.setLayoutParams(params1);
				convertView.setTag(holder);
			} else {
				holder = (ProfilesHolder) convertView.getTag();
			}

			populateProfiles(holder, position);
		}
		return convertView;
	}

	static class FixturesHolder {

		public TextView date;
		public TextView ko;
		public TextView ha;
		public TextView fixture;
		public TextView fa;
		public ImageView arrow;
		public TextView competition;
		public TextView penaltyScore;
	}

	static class LeagueTableHolder {

		public TextView num; // position
		public TextView team;
		public TextView played; // matches played
		public TextView won; // wins
		public TextView draw;
		public TextView lost;
		public TextView gd; // goal difference
		public TextView pts; // points
		public ImageView sep;
		public View view;
	}

	static class ProfilesHolder {
		private TextView profileIdView;
		private ImageView profileImageView;
		private TextView nameView;
		private TextView posView;
	}

	private List<FixtureDataItem> mFixtureData;
	private List<LeagueTableItem> mLeagueData;
	private List<PlayerProfileItem> mProfileData;

	/**
	 * Stores the raw list in the field for the given mode and makes that mode current. Lists of
	 * other modes are kept, so switching back to an earlier mode without passing a new list shows
	 * its old data. The list is not copied, and its elements must match the mode's item type,
	 * because this unchecked assignment passes and the cast fails only when a row is drawn.
	 */
	public void setmDataSource(List mDataSource, int viewType) {

		this.viewType = viewType;
		if (viewType == 0)
			mFixtureData = mDataSource;
		else if (viewType == 1)
			mLeagueData = mDataSource;
		else if (viewType == 2)
			mProfileData = mDataSource;
	}

	private void populateFixtures(FixturesHolder holder, int position) {

		FixtureDataItem fixItem;
		if (mFixtureData != null) {

			// The position is within range as long as getCount reported this same list's size.
			fixItem = mFixtureData.get(position);
			if (fixItem != null) {
				if (fixItem.getDateMilis() != null) {
					// dateMilis is a string of epoch milliseconds, and non-numeric text throws
					// NumberFormatException. The Date's locale string goes with mSdf to
					// Utils.getConvertedDate to build the day-and-month label.
					long dateMillis = Long.parseLong(fixItem.getDateMilis());
					Date date = new Date(dateMillis);
					holder.date.setText(Utils.getConvertedDate(
							date.toLocaleString(), mSdf, mContext));
				}

				if (fixItem.getDateMilis() != null) {
					// The same timestamp is formatted with mSdfHhMm for the kick-off column.
					long dateMillis = Long.parseLong(fixItem.getDateMilis());
					Date date = new Date(dateMillis);
					holder.ko.setText(Utils.getConvertedDate(
							date.toLocaleString(), mSdfHhMm, mContext));
				}

				// opponent of the club in this fixture
				String homeClubId = fixItem.getHomeClubId();
				String awayClubId = fixItem.getAwayClubId();
				String oppositeTeamName = "";
				// The club's own id comes from PTVConstants.STARTUP_DETAILS, and the opponent is
				// whichever side does not match it. If neither id matches, the name stays empty
				// and the fixture column is blank.
				if (homeClubId != null
						&& homeClubId.equals(PTVConstants.STARTUP_DETAILS
								.getmClubOrgnId())) {
					oppositeTeamName = fixItem.getAwayClubName();
				} else if (awayClubId != null
						&& awayClubId.equals(PTVConstants.STARTUP_DETAILS
								.getmClubOrgnId())) {
					oppositeTeamName = fixItem.getHomeClubName();
				}

				// home or away
				if (fixItem.getLocation() != null) {
					holder.ha.setText(fixItem.getLocation());
				} else {
					holder.ha.setText("-:-");
				}
				// opponent name
				if (oppositeTeamName != null
						&& oppositeTeamName.trim().length() > 0) {
					holder.fixture.setText(oppositeTeamName);
				} else {
					holder.fixture.setText("");
				}

				// Fixture status: if result (or penalty shoot out) show the
				// home and away score with the arrow,
				// else show P - P for postponed or - : -
				if ((fixItem.getStatus() != null && (fixItem.getStatus()
						.equalsIgnoreCase("Result") || fixItem.getStatus()
						.equalsIgnoreCase("PT")))
						&& fixItem.getHomeTeamScore() != null
						&& fixItem.getAwayTeamScore() != null) {
					// A score needs status Result or PT, ignoring case, and both scores present.
					// For example, home 2 and away 1 show 2-1 with the arrow drawable on the
					// right. A PT row missing either score drops to the else branch.
					Drawable rightArrow = mContext.getResources().getDrawable(
							R.drawable.label_arrow);
					holder.fa.setCompoundDrawablesWithIntrinsicBounds(null,
							null, rightArrow, null);
					holder.fa.setText(fixItem.getHomeTeamScore() + "-"
							+ fixItem.getAwayTeamScore());
				} else {
					// Status P, in any case, shows the postponed marker; any other status,
					// including null, shows the empty score.
					if ("P".equalsIgnoreCase(fixItem.getStatus())) {
						holder.fa.setText("P - P");
					} else {
						holder.fa.setText("- : -");
					}
					// Clearing the drawable stops a recycled row from keeping the arrow of a
					// finished match.
					holder.fa.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}

				if (fixItem.getmCompetitionName() != null) {
					holder.competition.setText(fixItem.getmCompetitionName()
							.trim());
				} else {
					holder.competition.setText("");
				}

				// if the match is PT(penalty shoot out), then show the penalty
				// score,
				// with home and away
				if (fixItem.getStatus() != null
						&& fixItem.getStatus().equalsIgnoreCase("PT")) {
					// PT 1 - 2
					if (fixItem.getHomeTeamPenaltyScore() != null
							&& fixItem.getAwayTeamPenaltyScore() != null) {
						// The label is the localized penalty string, a space and the shoot-out
						// score, so home 4 and away 3 end in 4-3.
						holder.penaltyScore.setText(new StringBuilder()
								.append(mContext.getResources().getString(
										R.string.penalty))
								.append(" ")
								.append(fixItem.getHomeTeamPenaltyScore())
								.append("-")
								.append(fixItem.getAwayTeamPenaltyScore())
								.toString());
					} else {
						holder.penaltyScore.setText("");
					}
				} else {
					// Emptied for every non-PT status, so a recycled row drops an earlier
					// shoot-out score.
					holder.penaltyScore.setText("");
				}
			}
		}
	}

	private void populateLeagueTable(LeagueTableHolder holder, int position) {

		LeagueTableItem league;
		if (mLeagueData != null) {

			league = mLeagueData.get(position);
			// The two zone lists are read in parallel by index, so zonePosition needs at least as
			// many entries as positionType, each parseable as an int.
			ArrayList<String> zonePosition = Match.mTable_Zones
					.getLeagueZonesPosition();
			ArrayList<String> positionType = Match.mTable_Zones
					.getLeagueZonesPostnType();

			// The position text, when present, must be numeric; the zone check below compares it
			// as an int. A row without one (-1) matches no zone.
			int currentPosition = (league != null && league.getPosition() != null) ? Integer
					.parseInt(league.getPosition()) : -1;

			if (league != null) {
				boolean isdrwan = false;
				for (int i = 0; i < positionType.size(); i++) {
					int drawZonePosition = Integer.parseInt(zonePosition.get(i));
					// A start zone marks the row just before it, so a zone starting at 18 shows
					// the separator on row 17. An end zone marks its own last row, so a zone
					// ending at 4 shows it on row 4. The first zone that matches wins.
					if (drawZonePosition - 1 == currentPosition
							&& positionType.get(i).equals("start")) {
						holder.sep.setVisibility(View.VISIBLE);
						isdrwan = true;
						break;
					} else if (drawZonePosition == currentPosition
							&& positionType.get(i).equals("end")) {
						holder.sep.setVisibility(View.VISIBLE);
						isdrwan = true;
						break;
					}
				}
				// Hiding the separator when no zone matches keeps a recycled row from showing one.
				if (!isdrwan) {
					holder.sep.setVisibility(View.GONE);
				}

				if (league.getPosition() != null)
					holder.num.setText(league.getPosition());
				else
					holder.num.setText("");
				if (league.getTeamCommonName() != null) {
					holder.team.setText(league.getTeamCommonName());

					// The highlight applies when the team name contains "Newcastle". Both
					// branches set the background, colour and typeface on every cell so a recycled
					// row never keeps another team's styling.
					if (league.getTeamCommonName().contains("Newcastle")) {
						holder.view
								.setBackgroundDrawable(mContext
										.getResources()
										.getDrawable(
												R.drawable.match_table_highlight));
						holder.team.setTextColor(Color.WHITE);
						holder.team.setTypeface(null, Typeface.BOLD);

						holder.num.setTextColor(Color.WHITE);
						holder.num.setTypeface(null, Typeface.BOLD);

						holder.played.setTextColor(Color.WHITE);
						holder.played.setTypeface(null, Typeface.BOLD);

						holder.won.setTextColor(Color.WHITE);
						holder.won.setTypeface(null, Typeface.BOLD);

						holder.draw.setTextColor(Color.WHITE);
						holder.draw.setTypeface(null, Typeface.BOLD);

						holder.lost.setTextColor(Color.WHITE);
						holder.lost.setTypeface(null, Typeface.BOLD);

						holder.gd.setTextColor(Color.WHITE);
						holder.gd.setTypeface(null, Typeface.BOLD);

						holder.pts.setTextColor(Color.WHITE);
						holder.pts.setTypeface(null, Typeface.BOLD);
					} else {
						holder.view.setBackgroundDrawable(null);
						holder.team.setTextColor(Color.BLACK);
						holder.team.setTypeface(null, Typeface.BOLD);

						holder.num.setTextColor(Color.BLACK);
						holder.num.setTypeface(null, Typeface.BOLD);

						holder.played.setTextColor(Color.BLACK);
						holder.played.setTypeface(null, Typeface.BOLD);

						holder.won.setTextColor(Color.BLACK);
						holder.won.setTypeface(null, Typeface.BOLD);

						holder.draw.setTextColor(Color.BLACK);
						holder.draw.setTypeface(null, Typeface.BOLD);

						holder.lost.setTextColor(Color.BLACK);
						holder.lost.setTypeface(null, Typeface.BOLD);

						holder.gd.setTextColor(Color.BLACK);
						holder.gd.setTypeface(null, Typeface.BOLD);

						holder.pts.setTextColor(Color.BLACK);
						holder.pts.setTypeface(null, Typeface.BOLD);
					}

				}
				// Each count is zero-padded to two characters: 5 becomes 05, while 12 and -3
				// already fill two characters and -12 prints as -12. Non-numeric text throws
				// NumberFormatException.
				if (league.getMatchesPlayed() != null)
					holder.played.setText(String.format("%02d",
							Integer.parseInt(league.getMatchesPlayed())));
				if (league.getWins() != null)
					holder.won.setText(String.format("%02d",
							Integer.parseInt(league.getWins())));
				if (league.getDraws() != null)
					holder.draw.setText(String.format("%02d",
							Integer.parseInt(league.getDraws())));
				if (league.getLosses() != null)
					holder.lost.setText(String.format("%02d",
							Integer.parseInt(league.getLosses())));
				if (league.getGoalDifference() != null)
					holder.gd.setText(String.format("%02d",
							Integer.parseInt(league.getGoalDifference())));
				if (league.getPoints() != null)
					holder.pts.setText(String.format("%02d",
							Integer.parseInt(league.getPoints())));
			}
		}
	}

	private void populateProfiles(ProfilesHolder holder, int position) {
		PlayerProfileItem data;
		if (mProfileData != null) {

			data = mProfileData.get(position);

			// A squad number that ptv.fc.utils.Utils.isNumber rejects is shown as a dash.
			if (ptv.fc.utils.Utils.isNumber(data.getSquadNum())) {
				holder.profileIdView.setText(data.getSquadNum());
			} else {
				holder.profileIdView.setText("-");
			}
			holder.profileImageView.setBackgroundColor(Color.GRAY);
			holder.nameView.setText(new StringBuilder()
					.append(data.getForeName()).append(" ")
					.append(data.getSurName()).toString());

			if (data.getPosition() != null && data.getPosition().length() > 0) {
				// A position containing the localized unknown-position text is shown blank.
				if (data.getPosition().contains(
						mContext.getString(R.string.profile_pos_unknown))) {
					holder.posView.setText("");
				} else {
					holder.posView.setText(data.getPosition().trim());
				}
			}

			// Loads the thumbnail with place_holder_player as the placeholder. mContext is cast to
			// Activity, so profile mode throws ClassCastException if the adapter was built with
			// another kind of Context.
			ImageViewHelper.setImage(data.getThumb(), holder.profileImageView,
					(Activity) mContext, R.drawable.place_holder_player,
					mContext);

		}
	}

}
