/*
 * Drives Match with its fixtures, table and squad sub-tabs, Squad and MatchCommentaryScreen under
 * Robolectric with the Feeds shadow. Feeds answers numbered requests with the XML constants here
 * or an error code, and records request numbers in REQUESTS. startup resets every static the
 * screens read, and start builds a screen through setup and drains the main looper so the download
 * begun on create is bound. LiveTest reuses startup, start and the feed constants. Each test
 * queues answers before the tap or start that downloads, then reads rows through the adapter.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ptv.ncunited.ui.Feeds.field;
import static ptv.ncunited.ui.Feeds.idle;
import static ptv.ncunited.ui.Feeds.tap;
import static ptv.ncunited.ui.Feeds.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ptv.fc.model.CountDown;
import ptv.fc.model.PTVConstants;
import ptv.fc.model.StartupDetails;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.config.MatchConfig;
import ptv.ncunited.utils.MatchCountdownTimer;

/**
 * Issue 6: Match (fixtures, table, squad), Squad, and the match centre, each fed by feeds the
 * test makes through the screen's own download handler, parser and adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Feeds.class, instrumentedPackages = "ptv.lib.data")
public class MatchTest {

    /**
     * Millisecond time for m1. The expected date and time strings are formatted from it in the
     * default zone, so the checks hold in any zone.
     */
    private static final long KO = 1300000000000L;

    /**
     * Each fixture covers one case checked below: m1 a result with scores and a padded competition
     * name, m2 postponed, m3 a 1-1 with penalty scores, m4 not played. Club id 8 is at home in m1
     * and m4 and away in m2 and m3.
     */
    static final String FIXTURES = "<fixtures>"
            + "<match id=\"m1\" status=\"Result\" competitionId=\"c1\" competitionName=\" League \" homeTeamId=\"8\""
            + " awayTeamId=\"3\" awayTeamName=\"Rovers\" homeTeamScore=\"2\" awayTeamScore=\"1\" location=\"H\""
            + " matchTimeMs=\"" + KO + "\"/>"
            + "<match id=\"m2\" status=\"P\" homeTeamId=\"4\" homeTeamName=\"Town\" awayTeamId=\"8\" location=\"A\"/>"
            + "<match id=\"m3\" status=\"PT\" competitionId=\"c2\" homeTeamId=\"5\" homeTeamName=\"City\" awayTeamId=\"8\""
            + " homeTeamScore=\"1\" awayTeamScore=\"1\" homeTeamPenaltyScore=\"4\" awayTeamPenaltyScore=\"3\"/>"
            + "<match id=\"m4\" status=\"0\" homeTeamId=\"8\" awayTeamId=\"6\" awayTeamName=\"Vale\"/></fixtures>";

    /** The adapter highlights a row whose team name contains its club name; Vale has no position. */
    static final String TABLE = "<table><tableEntry postn=\"1\" pld=\"7\" w=\"5\" d=\"1\" l=\"1\" gd=\"9\""
            + " pts=\"16\" team=\"Town\"/><tableEntry postn=\"2\" pld=\"7\" w=\"4\" d=\"2\" l=\"1\" gd=\"-3\""
            + " pts=\"14\" team=\"Newcastle\"/><tableEntry pld=\"7\" w=\"0\" d=\"1\" l=\"6\" gd=\"-12\""
            + " pts=\"1\" team=\"Vale\"/><zone postn=\"2\" postnType=\"end\"/></table>";

    /**
     * The second player's number "x" and position "Unknown" exercise the fallbacks, shown as "-"
     * and an empty position.
     */
    static final String SQUAD = "<squad><player id=\"1\" firstName=\"Al\" lastName=\"Bo\" position=\"Goalkeeper\""
            + " number=\"1\"><profileUrl>http://feeds.example/p/1.xml</profileUrl></player>"
            + "<player id=\"2\" firstName=\"Cy\" lastName=\"Di\" position=\"Unknown\" number=\"x\"/></squad>";

    /**
     * The last entry's text is a single space.
     */
    static final String COMMENTARY = "<commentary><match id=\"m1\" homeTeam=\"NC United\" awayTeam=\"Rovers\"/>"
            + "<textFeed formattedTime=\"1'\">Kick off</textFeed><textFeed formattedTime=\"10'\">Goal</textFeed>"
            + "<textFeed formattedTime=\"20'\"> </textFeed>"
            + "</commentary>";

    /**
     * Event times are seconds into the match: 600 shows as 10', 1800 as 30', and the booking at
     * 2730 as 45', so minutes are truncated.
     */
    static final String STATS = "<match id=\"m1\" homeTeam=\"NC United\" awayTeam=\"Rovers\" homeTeamScore=\"2\""
            + " awayTeamScore=\"1\" status=\"SHS\" referee=\"R. Ref\" venue=\"Park\" competition=\"League\""
            + " homePossessionPercentage=\"60\" awayPossessionPercentage=\"40\">"
            + "<goal team=\"H\" firstName=\"Al\" lastName=\"Bo\" secondsIntoMatch=\"600\" goalType=\"G\"/>"
            + "<goal team=\"A\" firstName=\"Ed\" lastName=\"Fu\" secondsIntoMatch=\"1800\" goalType=\"G\"/>"
            + "<booking team=\"A\" playerId=\"a1\" secondsIntoMatch=\"2730\"/></match>";

    /** The away side has no substitutes yet, so that group is missing from the line-ups. */
    static final String LINEUPS = "<match id=\"m1\" homeTeam=\"NC United\" awayTeam=\"Rovers\"><hometeam>"
            + "<player id=\"h1\" firstName=\"Al\" lastName=\"Bo\" shirtNum=\"1\" off=\"4200\"/>"
            + "<player id=\"h2\" firstName=\"Cy\" lastName=\"Di\" shirtNum=\"2\"/>"
            + "<player id=\"h3\" firstName=\"Gi\" lastName=\"Ho\" shirtNum=\"12\" substitute=\"true\" on=\"4200\"/>"
            + "</hometeam><awayteam><player id=\"a1\" firstName=\"Ed\" lastName=\"Fu\" shirtNum=\"5\"/>"
            + "<player id=\"a2\" firstName=\"Jo\" lastName=\"Ka\" shirtNum=\"6\"/></awayteam></match>";

    @Before
    public void startup() {
        // The screens read these statics directly, so each test starts from the same club,
        // competition and season, with Feeds reset.
        Feeds.reset();
        // Stops countdown timers left by an earlier test so none fires into this one.
        MatchCountdownTimer.stopTimers();
        PTVConstants.STARTUP_DETAILS = new StartupDetails();
        PTVConstants.STARTUP_DETAILS.setmClubOrgnId("8");
        PTVConstants.STARTUP_DETAILS.setmCompetitionId("1");
        PTVConstants.STARTUP_DETAILS.setmSeasonCode("2012");
        AppConfig.mCountDown = new CountDown();
        // Cleared so the assertion on nextMatchesList sees only what this test's fixtures produce.
        AppConfig.nextMatchesList = null;
        // Reset so the squad-tap test can see the value 2 that the tap sets.
        MatchConfig.SELECTED_MATCH_TYPE = 0;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup runs create, start, post-create, resume and visible in order.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Downloads deliver their results through the main looper, so it is drained before the
        // controller is returned.
        idle();
        return controller;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String empty(Activity screen) {
        return text(screen.getWindow().getDecorView(), android.R.id.empty);
    }

    /** Job 1, failure: each sub-tab's download ends in the code's message. */
    @Test
    public void subTabsShowTheCodesFailureMessages() {
        // The table's request 108 answers with error 1001, shown as no_network; fixtures and squad
        // get no answer and show data_unavailable.
        Feeds.answer(108, 1001);
        Match match = start(Match.class, null).get();
        String unavailable = match.getString(R.string.data_unavailable);
        assertEquals(unavailable, empty(match));
        tap(match, "Table");
        assertEquals(match.getString(R.string.no_network), empty(match));
        tap(match, "Squad");
        assertEquals(unavailable, empty(match));
        // On failure the list itself is hidden and only the message shows.
        assertEquals(View.GONE, match.getListView().getVisibility());
        // One request per sub-tab in tap order: 111 on start, 108 for Table, 110 for Squad.
        assertEquals("[111, 108, 110]", Feeds.REQUESTS.toString());
    }

    /** The table with no startup details takes the fixtures' way: the message, and no request. */
    @Test
    public void tableWithoutStartupDetailsShowsTheMessage() {
        Match match = start(Match.class, null).get();
        // Clearing the startup details after the fixtures load makes the Table tab show the
        // message without sending 108.
        PTVConstants.STARTUP_DETAILS = null;
        tap(match, "Table");
        assertEquals(match.getString(R.string.data_unavailable), empty(match));
        assertEquals("[111]", Feeds.REQUESTS.toString());
    }

    /** Job 1: fixtures, table and squad as the screen binds them. */
    @Test
    public void fixturesTableAndSquadShowTheirFeeds() {
        Feeds.answer(111, FIXTURES);
        Match match = start(Match.class, null).get();
        ListView list = match.getListView();
        assertEquals(View.VISIBLE, match.findViewById(R.id.fixtures_header_layout).getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        // The list selects m4, the first fixture not yet played, which is also the head of
        // nextMatchesList; m2 is postponed and m3 has scores.
        assertEquals(3, list.getSelectedItemPosition());
        assertEquals("m4", AppConfig.nextMatchesList.get(0).getMatchId());

        View played = row(list, 0);
        // Date and kickoff come from matchTimeMs and are formatted here the same way, so the zone
        // matches.
        assertEquals(new SimpleDateFormat("dd MMM").format(new Date(KO)), text(played, R.id.list_item_date));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(KO)), text(played, R.id.list_item_ko));
        assertEquals("H", text(played, R.id.list_item_ha));
        // With the club at home the row shows the away team and H; in m2 the club is away, so Town
        // shows.
        assertEquals("Rovers", text(played, R.id.list_item_fixture));
        // The padded competition name shows trimmed.
        assertEquals("League", text(played, R.id.list_item_competition));
        TextView score = (TextView) played.findViewById(R.id.list_item_fa);
        assertEquals("2-1", score.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, set on a result row.
        assertNotNull(score.getCompoundDrawables()[2]);
        View postponed = row(list, 1);
        assertEquals("Town", text(postponed, R.id.list_item_fixture));
        // Status P shows as "P - P" in place of a score.
        assertEquals("P - P", text(postponed, R.id.list_item_fa));
        // Penalty scores follow the penalty string: home 4 and away 3 give "4-3".
        assertEquals(match.getString(R.string.penalty) + " 4-3", text(row(list, 2), R.id.list_item_fa_pt));
        // An unplayed fixture shows the "- : -" placeholder.
        assertEquals("- : -", text(row(list, 3), R.id.list_item_fa));

        Feeds.answer(108, TABLE);
        tap(match, "Table");
        assertEquals(View.VISIBLE, match.findViewById(R.id.league_header_layout).getVisibility());
        View first = row(list, 0);
        View club = row(list, 1);
        // Counts are zero-padded to two digits, so 7 shows as "07" and goal difference 9 as "09",
        // while -3 below stays "-3".
        String[] cells = {"1", "Town", "07", "05", "01", "01", "09", "16"};
        int[] ids = {R.id.list_item_num, R.id.list_item_team, R.id.list_item_p, R.id.list_item_w,
                R.id.list_item_d, R.id.list_item_l, R.id.list_item_gd, R.id.list_item_pts};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(cells[i], text(first, ids[i]));
        }
        assertEquals("-3", text(club, R.id.list_item_gd));
        // The zone entry with position 2 and type end puts a separator under the second row only.
        assertEquals(View.GONE, first.findViewById(R.id.list_item_seperator).getVisibility());
        assertEquals(View.VISIBLE, club.findViewById(R.id.list_item_seperator).getVisibility());
        // The club's row gets white text and a background, while other rows keep black text.
        assertEquals(Color.WHITE, ((TextView) club.findViewById(R.id.list_item_team)).getCurrentTextColor());
        assertNotNull(club.findViewById(R.id.row_layout).getBackground());
        assertEquals(Color.BLACK, ((TextView) first.findViewById(R.id.list_item_team)).getCurrentTextColor());
        // Vale has no postn, so recycling the first row for it must clear the number rather than
        // keep "1".
        assertEquals("", text(list.getAdapter().getView(2, first, list), R.id.list_item_num));

        Feeds.answer(110, SQUAD);
        tap(match, "Squad");
        assertSquad(list);
    }

    /**
     * Called for both the Match squad tab and the Squad screen, so both must bind the same feed
     * identically.
     */
    static void assertSquad(ListView list) {
        assertEquals(2, list.getAdapter().getCount());
        View keeper = row(list, 0);
        assertEquals("1", text(keeper, R.id.playerid));
        assertEquals("Al Bo", text(keeper, R.id.playername));
        assertEquals("Goalkeeper", text(keeper, R.id.playerpos));
        // The goalkeeper's image view gets a background.
        assertNotNull(keeper.findViewById(R.id.playerimage).getBackground());
        View unknown = row(list, 1);
        assertEquals("-", text(unknown, R.id.playerid));
        assertEquals("", text(unknown, R.id.playerpos));
    }

    /** Job 2: a played fixture opens the match centre, a squad row the player's details. */
    @Test
    public void playedFixtureOpensTheMatchCentreAndSquadRowThePlayer() {
        Feeds.answer(111, FIXTURES);
        Match match = start(Match.class, null).get();
        ListView list = match.getListView();
        // m4 has not been played, so its tap starts nothing.
        list.performItemClick(row(list, 3), 3, 3);
        assertNull(shadowOf(match).getNextStartedActivity());
        list.performItemClick(row(list, 0), 0, 0);
        Intent centre = shadowOf(match).getNextStartedActivity();
        assertEquals(MatchCommentaryScreen.class.getName(), centre.getComponent().getClassName());
        assertEquals("m1", centre.getStringExtra("match_id"));
        // The match and competition ids come from the fixture's attributes.
        assertEquals("c1", centre.getStringExtra("competation_id"));

        Feeds.answer(110, SQUAD);
        tap(match, "Squad");
        list.performItemClick(row(list, 0), 0, 0);
        Intent player = shadowOf(match).getNextStartedActivity();
        assertEquals(PlayerDetails.class.getName(), player.getComponent().getClassName());
        // The player's profileUrl element is passed on, with match_profile true.
        assertEquals("http://feeds.example/p/1.xml", player.getStringExtra("PLAYER_PROFILE_LINK"));
        assertTrue(player.getBooleanExtra("match_profile", false));
        // The squad tap also sets the selected match type to 2.
        assertEquals(2, MatchConfig.SELECTED_MATCH_TYPE);
    }

    /** Job 3: Squad (from More) fails, then lists the players after a refresh; a tap opens one. */
    @Test
    public void squadListsThePlayersAndOpensOne() {
        Squad squad = start(Squad.class, null).get();
        // Request 110 gets no answer on start, so the message shows until a refresh.
        assertEquals(squad.getString(R.string.data_unavailable), empty(squad));
        Feeds.answer(110, SQUAD);
        squad.findViewById(R.id.refresh).performClick();
        idle();
        ListView list = squad.getListView();
        assertSquad(list);
        list.performItemClick(row(list, 0), 0, 0);
        Intent player = shadowOf(squad).getNextStartedActivity();
        assertEquals("http://feeds.example/p/1.xml", player.getStringExtra("PLAYER_PROFILE_LINK"));
        // Opened from the Squad screen, the intent carries no match_profile extra at all.
        assertFalse(player.hasExtra("match_profile"));
    }

    /**
     * The live flag is a string extra added only for a live centre; otherwise the extra is absent.
     */
    static Intent centre(boolean live) {
        Intent intent = new Intent().putExtra("match_id", "m1").putExtra("competation_id", "c1");
        return live ? intent.putExtra("isLive", "true") : intent;
    }

    /** Job 5: the match centre downloads each feed once and shows its three tabs. */
    @Test
    public void matchCentreShowsCommentaryStatsAndLineups() {
        Feeds.answer(107, COMMENTARY);
        Feeds.answer(106, STATS);
        Feeds.answer(106, LINEUPS);
        MatchCommentaryScreen screen = start(MatchCommentaryScreen.class, centre(false)).get();
        // All three feeds are requested at start: commentary first, then stats and line-ups, which
        // take the two 106 answers in that order.
        assertEquals("[107, 106, 106]", Feeds.REQUESTS.toString());
        View root = screen.getWindow().getDecorView();
        assertTrue(screen.findViewById(R.id.match_snapshot).isShown());
        assertEquals("NC United", text(root, R.id.team_icon_home_label));
        assertEquals("2", text(root, R.id.individual_score_home));
        // Status SHS shows as 2H, and the referee follows the ref string.
        assertEquals("2H", text(root, R.id.match_status_text));
        assertEquals(screen.getString(R.string.ref) + " R. Ref", text(root, R.id.referee));
        ListView commentary = (ListView) screen.findViewById(R.id.commentary_list);
        View goal = row(commentary, 1);
        assertEquals("10'", text(goal, R.id.txtDate));
        assertEquals("Goal", text(goal, R.id.txtCommentary));
        // Reusing the Goal row for position 0 must leave empty commentary rather than keep "Goal".
        assertEquals("", text(commentary.getAdapter().getView(0, goal, commentary), R.id.txtCommentary));

        tap(screen, "Match Stats");
        ListView stats = (ListView) screen.findViewById(R.id.match_stats_list);
        // The stats list has one header view, so adapter row 0 is that header and the possession
        // row is at position 1.
        assertEquals(1, stats.getHeaderViewsCount());
        assertEquals(10, stats.getAdapter().getCount());
        View possession = row(stats, 1);
        assertEquals(screen.getString(R.string.Possession), text(possession, R.id.title));
        assertEquals("60", text(possession, R.id.home_text));
        // The bar's progress is the home possession percentage, 60.
        assertEquals(60, ((ProgressBar) possession.findViewById(R.id.pg_bar)).getProgress());
        ListAdapter homeGoals = ((ListView) root.findViewById(R.id.goal_list_home)).getAdapter();
        // Home goals show name then minute: 600 seconds gives 10'.
        assertEquals("Al Bo (10')", homeGoals.getItem(0));

        tap(screen, "Line-ups");
        ListView lineups = (ListView) screen.findViewById(R.id.teamlineup_list);
        // Three rows: two pair home and away starters, then one substitutes row headed by the
        // substitutes string, since the away side has none.
        assertEquals(3, lineups.getAdapter().getCount());
        View starters = row(lineups, 0);
        assertEquals("A. Bo", text(starters, R.id.player_name));
        // Players show as initial and last name; Al Bo going off at 4200 seconds gives 70'.
        assertEquals("70'", text(starters, R.id.player_on_off_time));
        assertEquals("E. Fu", text(starters, R.id.player2_name));
        // The booking for a1, Ed Fu, at 2730 seconds shows as the yellow time 45'.
        assertEquals("45'", text(starters, R.id.player2_booking_yellow_time));
        View bench = row(lineups, 2);
        assertEquals(screen.getString(R.string.substitutes), text(bench, R.id.header));
        assertEquals("G. Ho", text(bench, R.id.player_name));
        // Recycling the starters row for the substitutes row clears the away name, since the away
        // side has no substitute.
        assertEquals("", text(lineups.getAdapter().getView(2, starters, lineups), R.id.player2_name));
    }

    /** Job 5: hidden feeds end in the code's message; live, it refreshes on each timer tick. */
    @Test
    public void liveMatchCentreFailsAndRefreshesOnEachTick() throws Exception {
        ActivityController<MatchCommentaryScreen> controller = start(MatchCommentaryScreen.class, centre(true));
        MatchCommentaryScreen screen = controller.get();
        // No answers are queued, so every download fails and the message shows.
        assertEquals(screen.getString(R.string.data_unavailable), empty(screen));
        // The live centre gives tab4_container a background.
        assertNotNull(screen.findViewById(R.id.tab4_container).getBackground());
        TimerTask tick = (TimerTask) field(screen, "mComStatsLineupsTimerTask");
        // The first tick's commentary request 107 answers with error 1001.
        Feeds.answer(107, 1001);
        tick.run();
        // The progress bar shows before the main looper is drained and hides once the failure is
        // bound.
        assertTrue(screen.findViewById(R.id.progressbar).isShown());
        idle();
        assertEquals(screen.getString(R.string.no_network), empty(screen));
        assertFalse(screen.findViewById(R.id.progressbar).isShown());
        tick.run();
        idle();
        // Start sends 107, 106, 106. The failed tick sends only 107, so a commentary failure skips
        // stats and line-ups. The next tick sends all three again.
        assertEquals("[107, 106, 106, 107, 107, 106, 106]", Feeds.REQUESTS.toString());
        controller.pause();
        // Pausing cancels the refresh timer and sets its field to null.
        assertNull(field(screen, "mComStatsLineupsTimer"));
    }
}
