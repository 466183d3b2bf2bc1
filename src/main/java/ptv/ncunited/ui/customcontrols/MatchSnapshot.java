package ptv.ncunited.ui.customcontrols;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ptv.fc.model.MatchSnapShotItem;
import ptv.ncunited.R;
import ptv.ncunited.data.imagecache.ImageViewHelper;
import ptv.ncunited.utils.AppConstants;
import ptv.ncunited.utils.Utils;

/**
 * Custom widget that creates snapshot of match.
 */
public class MatchSnapshot extends LinearLayout {

    // ImageView to store Home team icon.
    private ImageView mTeamIconHome;

    // ImageView to store Away team icon.
    private ImageView mTeamIconAway;

    // TextView to store championship.
    private TextView mChampionshipLabel;

    // TextView to store Home team name.
    private TextView mHomeName;

    // TextView to store Away team name.
    private TextView mAwayName;

    // TextView to store match result header.
    private TextView mResultHeader;

    // TextView to set score of Home team.
    private TextView mScoreHome;

    // TextView to set score of Away team.
    private TextView mScoreAway;

    // TextView to store match status i.e (FT, HT, 2H).
    private TextView mMatchStatus;

    // TextView to set attendance.
    private TextView mMatchAttendance;

    // View to store main layout.
    private View mMatchSnapshotLayout;

    // View to store score layout.
    private View mScoreLayout;

    // LayoutInflater object.
    private LayoutInflater mInflater;

    // Context object.
    private Context mContext;

    // SimpeDateFormat of type dd MMM yyyy
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

    /**
     * Constructor
     * 
     * @param context
     *            Context object.
     */
    public MatchSnapshot(final Context context) {
        super(context);

        init(context);
    }

    /**
     * Constructor
     * 
     * @param context
     *            Context object.
     * @param attrs
     *            AttributeSet object.
     */
    public MatchSnapshot(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * This method will init objects.
     * 
     * @param context
     *            Context object.
     */
    private void init(final Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setUp();
    }

    /**
     * This method will set up layout.
     */
    private void setUp() {

        View snapshotView = mInflater.inflate(R.layout.matchsnapshot_layout, this);
        mTeamIconHome = (ImageView) snapshotView.findViewById(R.id.team_icon_home);
        mTeamIconAway = (ImageView) snapshotView.findViewById(R.id.team_icon_away);
        mChampionshipLabel = (TextView) snapshotView.findViewById(R.id.championship_label);
        mResultHeader = (TextView) snapshotView.findViewById(R.id.match_result_header);
        mScoreHome = (TextView) snapshotView.findViewById(R.id.individual_score_home);
        mScoreAway = (TextView) snapshotView.findViewById(R.id.individual_score_away);
        mMatchStatus = (TextView) snapshotView.findViewById(R.id.match_status_text); // MATCH
                                                                                     // TIME
        mMatchSnapshotLayout = snapshotView.findViewById(R.id.match_snapshot_layout);
        mHomeName = (TextView) snapshotView.findViewById(R.id.team_icon_home_label);
        mHomeName.setSelected(true);
        mAwayName = (TextView) snapshotView.findViewById(R.id.team_icon_away_label);
        mAwayName.setSelected(true);
        mScoreLayout = snapshotView.findViewById(R.id.score_layout);
        mMatchAttendance = (TextView) snapshotView.findViewById(R.id.match_attendance);
    }

    /**
     * Sets the championship label if a championship is given.
     * 
     * @param championship
     *            Championship name.
     */
    private void setChampionship(final String championship) {
        if (championship != null) {
            mChampionshipLabel.setText(championship);
        }
    }

    /**
     * This method will set data to match snapshot.
     * 
     * @param item
     *            MatchSnapShotItem object.
     */
    public void setMatchSnapshotData(MatchSnapShotItem item) {

        if ((item == null) || (item != null)
                && ((item.getHomeTeam() == null) && (item.getAwayTeam() == null))) {
            mMatchSnapshotLayout.setVisibility(GONE);

        } else {
            mMatchSnapshotLayout.setVisibility(VISIBLE);

            setChampionship(item.getCompetition());

            if (item.getHomeTeamLogo() != null) {
                ImageViewHelper.setImage(item.getHomeTeamLogo(), mTeamIconHome, (Activity) mContext,
                        -1, mContext);
            }
            mHomeName.setText(item.getHomeTeam());

            if (item.getAwayTeamLogo() != null) {
                ImageViewHelper.setImage(item.getAwayTeamLogo(), mTeamIconAway, (Activity) mContext,
                        -1, mContext);
            }
            mAwayName.setText(item.getAwayTeam());

            /**
             * Maps the feed status code to the displayed match status.
             */
            if (item.getStatus().equalsIgnoreCase(AppConstants.F)
                    || item.getStatus().equalsIgnoreCase(AppConstants.SL)) {
                mMatchStatus.setText(AppConstants.KO);
            } else if (item.getStatus().equalsIgnoreCase(AppConstants.KO)) {
                mMatchStatus.setText(AppConstants.ONE_H);
            } else if (item.getStatus().equalsIgnoreCase(AppConstants.SHS)) {
                mMatchStatus.setText(AppConstants.TWO_H);
            } else if (item.getStatus().equalsIgnoreCase(AppConstants.ETS)) {
                mMatchStatus.setText(AppConstants.ET1H);
            } else if (item.getStatus().equalsIgnoreCase(AppConstants.ETSHS)) {
                mMatchStatus.setText(AppConstants.ET2H);
            } else if (item.getStatus().equalsIgnoreCase(AppConstants.RSLT)) {
                mMatchStatus.setText(mContext.getString(R.string.result));
            }
            else if (item.getStatus().equalsIgnoreCase(AppConstants.MC)){
                mMatchStatus.setText(mContext.getString(R.string.result));
                }
            else {
                mMatchStatus.setText(item.getStatus());
            }

            mScoreHome.setText(item.getHomeTeamScore());
            mScoreAway.setText(item.getAwayTeamScore());


            StringBuffer result = new StringBuffer();
            if (item.getDateMilis() != null) {             
                long dateMillis = Long.parseLong(item.getDateMilis());
                Date tmpDate = new Date(dateMillis);
                String date = Utils.getConvertedDate(tmpDate.toLocaleString(), sdf, mContext);
                if (date != null){
                    result.append( date+ " ");
                }
                String kickOff = Utils.getTime(item.getDateMilis());
                if (kickOff != null)
                    result.append(kickOff+" ");
                if (result != null)
                    mResultHeader.setText(result.toString());
                if (item.getAttendance() != null) {
                    if (item.getAttendance().trim().equals("0")) {
                        mMatchAttendance.setText(" " + mContext.getString(R.string.attendance) + " -:-");
                    } else {
                        mMatchAttendance.setText(" " + mContext.getString(R.string.attendance)
                                + " " + item.getAttendance());
                    }
                }
            }

        }

    }
}
