/*
 * Runs each feed parser on a short inline XML sample and reads the result back the way a screen
 * would, through its getters or shared helpers. Every parse goes through run, which keeps the
 * callers' order of isFeedParsable, init and parse and casts the result to the type the test
 * assigns it to. Before each test the static section names on CommonDataItem are set, since the
 * section types and header titles checked below must equal the PTVConstants values. Samples pad
 * text with spaces, leave attributes out and repeat elements, so the assertions fix the trimming,
 * defaults and ordering the parsers keep. scoresRoundUp also sets the shared
 * PTVConstants.STARTUP_DETAILS, whose club id decides how matches group.
 */
package ptv.fc.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ptv.fc.model.CommonDataItem;
import ptv.fc.model.CountDown;
import ptv.fc.model.ExternalFeedDetails;
import ptv.fc.model.FixtureDataItem;
import ptv.fc.model.GoalItem;
import ptv.fc.model.LeagueZones;
import ptv.fc.model.MatchStatsDetails;
import ptv.fc.model.PTVConstants;
import ptv.fc.model.PlayerProfileDetails;
import ptv.fc.model.PlayerProfileItem;
import ptv.fc.model.ResultDetails;
import ptv.fc.model.ScoresRoundUpMatchItem;
import ptv.fc.model.SerializableHomeDataItem;
import ptv.fc.model.StartupDetails;
import ptv.fc.model.TeamLineUpsDetails;
import ptv.fc.model.TeamLineUpsPlayerDetails;
import ptv.fc.model.TextCommentaryDetails;
import ptv.fc.model.VideoItem;
import ptv.fc.model.WallpaperItem;
import ptv.fc.utils.Utils;
import ptv.lib.interfaces.IBaseParser;

/**
 * Each parser on a small sample feed, read back the way its screen reads the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /** Section names as Splash sets them at start. */
    @Before
    public void setSections() {
        // These fields are static and shared across tests; setting them each time keeps every test
        // independent of the others' order.
        CommonDataItem.SECTION_TYPE_NEWS = PTVConstants.SECTION_TYPE_NEWS;
        CommonDataItem.SECTION_TYPE_VIDEOS = PTVConstants.SECTION_TYPE_VIDEOS;
        CommonDataItem.SECTION_TYPE_HIGHLIGHTS = PTVConstants.SECTION_TYPE_HIGHLIGHTS;
    }

    /** The callers' sequence: isFeedParsable, init, parse. */
    @SuppressWarnings("unchecked")
    private static <T> T run(IBaseParser parser) {
        // A parser that cannot take its feed fails the test here; a feed that passes this check
        // can still parse to null, as countDown shows.
        assertTrue(parser.isFeedParsable());
        parser.init();
        // The cast is unchecked, so asking for the wrong result type fails only when the caller
        // assigns the value.
        return (T) parser.parse();
    }

    /**
     * Shared by the highlights, home videos and video parsers: v1 carries every field, with padded
     * text such as " Goal " and " v.mp4 ", while v2 has only an id and a description, so a sparse
     * entry must still yield an item.
     */
    private static final String VIDEOS = "<videos><video id=\"v1\" type=\"t\"><description> Goal </description>"
            + "<duration>90</duration><thumbnail id=\"1\" width=\"8\" height=\"6\">t.jpg</thumbnail>"
            + "<file id=\"f\" formatId=\"3\" uploaded=\"u\"> v.mp4 </file><created ms=\"1000\">c</created>"
            + "</video><video id=\"v2\"><description>Two</description></video></videos>";

    @Test
    public void countDown() {
        // Attributes are kept as strings: msToKo comes back as "5000", not as a number.
        CountDown cd = run(new CountDownParser("<feed><match id=\"9\" serverTime=\"1\" kickOffTime=\"2\""
                + " msToKo=\"5000\" d=\"0\" h=\"1\" m=\"2\" liveAudio=\"off\"/></feed>"));
        assertEquals("9", cd.getmMatchId());
        assertEquals("5000", cd.getmMsToKo());
        assertEquals("off", cd.getmLiveAudio());
        // The truncated feed still passes isFeedParsable in run, but parse must return null
        // instead of throwing.
        assertNull(run(new CountDownParser("<feed><match")));
    }

    @Test
    public void externalFeed() {
        ExternalFeedDetails d = run(new ExternalFeedParser("<urls><ticketUrl> http://t </ticketUrl>"
                + "<shopUrl>http://s</shopUrl><hospitalityUrl>http://h</hospitalityUrl>"
                + "<otherUrls><url id=\"Games\"> http://g </url></otherUrls></urls>"));
        assertEquals("http://t", d.getTicketUrl());
        assertEquals("http://s", d.getShopUrl());
        assertEquals("http://h", d.getHospitalityUrl());
        assertEquals("http://g", d.getOtherUrls().get("Games"));
        // getInvestecUrl reads the "Investec" entry of the same map getOtherUrls returns: null
        // until that key exists, then whatever the map holds.
        assertNull(d.getInvestecUrl());
        d.getOtherUrls().put("Investec", "http://i");
        assertEquals("http://i", d.getInvestecUrl());
        // On a fresh object with no feed the setter alone must make the getter return the value.
        ExternalFeedDetails set = new ExternalFeedDetails();
        set.setInvestecUrl("http://set");
        assertEquals("http://set", set.getInvestecUrl());
    }

    @Test
    public void facebook() {
        // The id attribute " 1 " and the description " D " are both trimmed before they reach the
        // item.
        ArrayList<CommonDataItem> list = run(new FacebookParser("<feed><facebookItem id=\" 1 \">"
                + "<title>T</title><description> D </description><pubDate>P</pubDate>"
                + "<image>i.jpg</image><urlLink>http://l</urlLink></facebookItem></feed>"));
        assertEquals(1, list.size());
        CommonDataItem item = list.get(0);
        assertEquals("1", item.getId());
        assertEquals("T", item.getTitle());
        assertEquals("D", item.getDesc());
        assertEquals("P", item.getPubDate());
        assertEquals("i.jpg", item.getThumb());
        assertEquals("http://l", item.getLink());
    }

    @Test
    public void fixtures() {
        // The second match has only an id and must still become an item, so there are 2.
        ArrayList<FixtureDataItem> list = run(new FixtureParser("<fixtures><match id=\"m1\" status=\"FT\""
                + " competitionId=\"c\" homeTeamName=\"Home\" awayTeamName=\"Away\" homeTeamScore=\"2\""
                + " awayTeamScore=\"1\" matchTimeMs=\"10\" venue=\"V\"/><match id=\"m2\"/></fixtures>"));
        assertEquals(2, list.size());
        FixtureDataItem m = list.get(0);
        assertEquals("m1", m.getMatchId());
        assertEquals("FT", m.getStatus());
        assertEquals("c", m.getCompetitionId());
        // homeTeamName feeds getHomeClubName and matchTimeMs feeds getDateMilis, kept as the
        // string "10".
        assertEquals("Home", m.getHomeClubName());
        assertEquals("Away", m.getAwayClubName());
        assertEquals("2", m.getHomeTeamScore());
        assertEquals("10", m.getDateMilis());
    }

    @Test
    public void homeHighlightsAndVideos() {
        // The same feed through two parsers gives the same items, told apart only by the section
        // type each parser sets.
        ArrayList<CommonDataItem> h = run(new HomeHighlightsParser(VIDEOS));
        ArrayList<CommonDataItem> v = run(new HomeVideosParser(VIDEOS));
        assertEquals(2, h.size());
        assertEquals(2, v.size());
        assertEquals(PTVConstants.SECTION_TYPE_HIGHLIGHTS, h.get(0).getSectionType());
        assertEquals(PTVConstants.SECTION_TYPE_VIDEOS, v.get(0).getSectionType());
        for (CommonDataItem item : new CommonDataItem[] {h.get(0), v.get(0)}) {
            assertFalse(item.isHeader());
            assertEquals("Goal", item.getTitle());
            assertEquals("t.jpg", item.getThumb());
            assertEquals("v.mp4", item.getLink());
            // The created element's ms attribute, "1000", gives the last update; its text "c" is
            // not used.
            assertEquals("1000", item.getLastUpdate());
        }
        assertEquals("Two", v.get(1).getTitle());
    }

    @Test
    public void homeNews() {
        // The id " a1 " is trimmed; the second article has only a title and must still count.
        ArrayList<CommonDataItem> list = run(new HomeNewsParser("<news><article id=\" a1 \"><title>T</title>"
                + "<description>D</description><publishedDate ms=\"123\">x</publishedDate>"
                + "<image>i.jpg</image><feedLink>http://l</feedLink><articleText>Body</articleText>"
                + "</article><article id=\"a2\"><title>U</title></article></news>"));
        assertEquals(2, list.size());
        CommonDataItem a = list.get(0);
        assertEquals(PTVConstants.SECTION_TYPE_NEWS, a.getSectionType());
        assertEquals("a1", a.getId());
        assertEquals("T", a.getTitle());
        assertEquals("D", a.getDesc());
        // getmMillis comes from publishedDate's ms attribute ("123"), not its text "x";
        // articleText becomes the encoded content.
        assertEquals("123", a.getmMillis());
        assertEquals("i.jpg", a.getThumb());
        // Here the link comes from feedLink; NewsParser below takes it from articleLink instead.
        assertEquals("http://l", a.getLink());
        assertEquals("Body", a.getContentEncoded());
    }

    /** The parser takes its feed through the constructor its siblings have. */
    @Test
    public void homeScreen() {
        // is_live of "1" must read as true, and each repeated news or highlight element adds one
        // item.
        SerializableHomeDataItem home = run(new HomeScreenParser("<home><is_live>1</is_live>"
                + "<next_match>Sat</next_match><news><id>n1</id><title>N</title><thumbnail>n.jpg</thumbnail>"
                + "</news><news><id>n2</id><title>M</title></news><highlight><id>h1</id>"
                + "<description>H</description><thumb>h.jpg</thumb><lastUpdate>L</lastUpdate></highlight></home>"));
        assertTrue(home.isLive);
        assertEquals("Sat", home.mNextMatch);
        List<CommonDataItem> data = home.mSectionedData;
        // Each section is a header followed by its items: news 1 + 2 and highlights 1 + 1, 5 in
        // all.
        assertEquals(5, data.size());
        assertTrue(data.get(0).isHeader());
        // A header item's title is the section name, so headers and items share the one list a
        // sectioned screen walks.
        assertEquals(PTVConstants.SECTION_TYPE_NEWS, data.get(0).getTitle());
        assertEquals("N", data.get(1).getTitle());
        assertEquals("n.jpg", data.get(1).getThumb());
        assertEquals("M", data.get(2).getTitle());
        assertEquals(PTVConstants.SECTION_TYPE_HIGHLIGHTS, data.get(3).getTitle());
        assertEquals("H", data.get(4).getTitle());
        assertEquals("h.jpg", data.get(4).getThumb());
        assertEquals("L", data.get(4).getLastUpdate());
    }

    @Test
    public void leagueTable() {
        // The second entry has only a position and a team and must still be listed, giving 2.
        LeagueZones z = run(new LeagueTableParser("<table><tableEntry postn=\"1\" pld=\"3\" w=\"2\" d=\"1\""
                + " l=\"0\" gd=\"4\" pts=\"7\" team=\"Club\" teamId=\"5\"/><tableEntry postn=\"2\" team=\"B\"/>"
                + "<zone postn=\"1\" postnType=\"P\"/></table>"));
        assertEquals(2, z.getLeagueTableItemList().size());
        assertEquals("Club", z.getLeagueTableItemList().get(0).getTeamCommonName());
        assertEquals("7", z.getLeagueTableItemList().get(0).getPoints());
        assertEquals("4", z.getLeagueTableItemList().get(0).getGoalDifference());
        // Zone positions and types come back as two lists read by the same index: position "1"
        // pairs with type "P".
        assertEquals("1", z.getLeagueZonesPosition().get(0));
        assertEquals("P", z.getLeagueZonesPostnType().get(0));
    }

    /** Counts per side, goals and cards; an own goal keeps its marker on both sides. */
    @Test
    public void matchStats() {
        // The third goal's team is the lower-case "a" and must still land on the away side; only
        // goalType "OG" marks an own goal.
        MatchStatsDetails d = run(new MatchStatsParser("<match id=\"m\" homeTeam=\"H\" awayTeam=\"A\""
                + " homePossessionPercentage=\"60\" awayPossessionPercentage=\"40\" status=\"Live\">"
                + "<goal team=\"H\" firstName=\"Al\" lastName=\"Bo\" secondsIntoMatch=\"600\" goalType=\"OG\"/>"
                + "<goal team=\"H\" firstName=\"Cy\" lastName=\"Di\" secondsIntoMatch=\"1200\" goalType=\"G\"/>"
                + "<goal team=\"a\" firstName=\"Ed\" lastName=\"Fu\" secondsIntoMatch=\"1800\" goalType=\"OG\"/>"
                + "<shot team=\"H\" shotOntarget=\"true\"/><shot team=\"H\"/><shot team=\"A\" shotOntarget=\"true\"/>"
                + "<booking team=\"A\" playerId=\"p9\" secondsIntoMatch=\"99\"/><dismissal team=\"H\" playerId=\"p1\""
                + " secondsIntoMatch=\"300\"/><foul team=\"H\"/><corner team=\"A\"/><offside team=\"A\"/>"
                + "<save team=\"H\"/></match>"));
        assertEquals("m", d.getId());
        assertEquals(60, d.getHomePossession());
        assertEquals(40, d.getAwayPossession());
        // Home has one shot with shotOntarget="true" and one without the attribute, so one counts
        // on target and one off.
        assertEquals(1, d.getHomeShotsOnTarget());
        assertEquals(1, d.getHomeShotsOffTarget());
        assertEquals(1, d.getAwayShotsOnTarget());
        assertEquals(1, d.getAwayYellowCards());
        assertEquals(1, d.getHomeRedCards());
        assertEquals(1, d.getHomeFouls());
        assertEquals(1, d.getAwayCorners());
        assertEquals(1, d.getAwayOffsides());
        assertEquals(1, d.getHomeSaves());
        // Bookings and dismissals are also mapped by playerId to their secondsIntoMatch, kept as
        // strings.
        assertEquals("99", d.getYellowCards().get("p9"));
        assertEquals("300", d.getRedCards().get("p1"));

        // As Live and MatchCommentaryScreen show them: home goals right-aligned, away left-aligned.
        Hashtable<String, ArrayList<GoalItem>> goals = new ResultDetails(null, null, d, null).getGoalDetails();
        PTVConstants.DisplayNameFormat f = PTVConstants.DisplayNameFormat.FirstLast;
        // Minutes are secondsIntoMatch / 60: 600 gives 10', 1200 gives 20' and 1800 gives 30';
        // true puts the minute before the name for the away side.
        assertEquals("Al Bo (OG) (10')", goals.get("HOME").get(0).getDisplayContent(f, false));
        assertEquals("Cy Di (20')", goals.get("HOME").get(1).getDisplayContent(f, false));
        assertEquals("(30') Ed Fu (OG)", goals.get("AWAY").get(0).getDisplayContent(f, true));
        // a blank first or last name has no initial: the other name alone
        assertEquals("Bo", Utils.getDisplayName(PTVConstants.DisplayNameFormat.FLast, " ", "Bo"));
        assertEquals("Al", Utils.getDisplayName(PTVConstants.DisplayNameFormat.LFirst, "Al", ""));
    }

    /** Possession with decimals or spaces; cards of a player whose id the feed pads with spaces. */
    @Test
    public void matchStatsWithDecimalPossessionAndPaddedPlayerIds() {
        // " 44 " is trimmed, and a decimal percentage is rounded, not truncated: 55.6 gives 56.
        MatchStatsDetails d = run(new MatchStatsParser("<match id=\"m\" homePossessionPercentage=\"55.6\""
                + " awayPossessionPercentage=\" 44 \"><booking team=\"H\" playerId=\" p1 \" secondsIntoMatch=\"99\"/>"
                + "<dismissal team=\"H\" playerId=\"p1 \" secondsIntoMatch=\"300\"/></match>"));
        assertEquals(56, d.getHomePossession());
        assertEquals(44, d.getAwayPossession());
        TeamLineUpsDetails lineUps = run(new TeamLineUpsParser("<match id=\"m\"><hometeam>"
                + "<player id=\"p1\" shirtNum=\"1\"/></hometeam></match>"));
        // The booking's " p1 " and the dismissal's "p1 " must both match the line-up id "p1", so
        // padding is ignored when cards join players; both are on team "H", and that is the key
        // the player is read under.
        TeamLineUpsPlayerDetails p1 = new ResultDetails(null, null, d, lineUps).getPlayerDetails().get("H").get(0);
        assertEquals("99", p1.getYellowCard());
        assertEquals("300", p1.getRedCard());
    }

    @Test
    public void news() {
        // publishedDate has only the ms attribute here, padded as " 5 ", and the link must come
        // from articleLink, trimmed.
        ArrayList<CommonDataItem> list = run(new NewsParser("<news><article id=\"a1\"><title>T</title>"
                + "<description>D</description><publishedDate ms=\" 5 \"/><image>i.jpg</image>"
                + "<feedLink>http://f</feedLink><articleText>Body</articleText><articleLink> http://a </articleLink>"
                + "</article></news>"));
        assertEquals(1, list.size());
        CommonDataItem a = list.get(0);
        assertEquals(PTVConstants.SECTION_TYPE_NEWS, a.getSectionType());
        assertEquals("a1", a.getId());
        assertEquals("T", a.getTitle());
        assertEquals("5", a.getmMillis());
        assertEquals("i.jpg", a.getThumb());
        assertEquals("http://a", a.getLink());
        assertEquals("Body", a.getContentEncoded());
    }

    @Test
    public void playerProfileDetails() {
        // number fills the squad number, and the thumbnail and profile text are trimmed, so " Bio
        // " becomes the content "Bio".
        PlayerProfileDetails p = run(new PlayerProfileDetailsParser("<players><player id=\"7\" number=\"9\""
                + " firstName=\"Al\" lastName=\"Bo\" position=\"FW\"><thumbnail> p.jpg </thumbnail>"
                + "<profile debut=\"2001\" dob=\"1980\" nationality=\"N\" birthplace=\"B\" height=\"180\""
                + " weight=\"80\"> Bio </profile></player></players>"));
        assertEquals("Al", p.getForeName());
        assertEquals("Bo", p.getSurName());
        assertEquals("9", p.getSquadNum());
        assertEquals("p.jpg", p.getImage());
        assertEquals("2001", p.getDebut());
        assertEquals("N", p.getNationality());
        assertEquals("Bio", p.getContentEncoded());
    }

    @Test
    public void playerProfiles() {
        // The second player has only an id and a last name and must still become an item.
        ArrayList<PlayerProfileItem> list = run(new PlayerProfileParser("<squad><player id=\"1\""
                + " firstName=\"Al\" lastName=\"Bo\" position=\"GK\" number=\"1\"><thumbnail> t.jpg </thumbnail>"
                + "<profileUrl>http://p/1</profileUrl></player><player id=\"2\" lastName=\"Cy\"></player></squad>"));
        assertEquals(2, list.size());
        PlayerProfileItem p = list.get(0);
        assertEquals("Al", p.getForeName());
        assertEquals("GK", p.getPosition());
        assertEquals("t.jpg", p.getThumb());
        assertEquals("http://p/1", p.getProfileLink());
        assertEquals("Cy", list.get(1).getSurName());
    }

    /** Each competition gets a header; the club's group goes first, its match right under it. */
    @Test
    public void scoresRoundUp() {
        // STARTUP_DETAILS is static; the club organisation id "7" set here is what marks a match
        // as the club's.
        PTVConstants.STARTUP_DETAILS = new StartupDetails();
        PTVConstants.STARTUP_DETAILS.setmClubOrgnId("7");
        ArrayList<ScoresRoundUpMatchItem> list = run(new ScoresRoundUpParser("<scores>"
                + "<competition id=\"c1\" name=\"Cup\" season=\"s\"><match id=\"m1\" homeTeamId=\"1\" awayTeamId=\"2\""
                + " homeTeamName=\"One\" awayTeamName=\"Two\" homeTeamScore=\"0\" awayTeamScore=\"0\"/></competition>"
                + "<competition id=\"c2\" name=\"League\" season=\"s\"><match id=\"m2\" homeTeamId=\"3\""
                + " awayTeamId=\"4\"/><match id=\"m3\" homeTeamId=\"5\" awayTeamId=\"7\" status=\"FT\"/>"
                + "</competition></scores>"));
        // m3 has awayTeamId 7, so its League group comes first with m3 above m2; Cup and m1
        // follow, each competition headed by its name.
        String[] order = {"League", "m3", "m2", "Cup", "m1"};
        assertEquals(order.length, list.size());
        for (int i = 0; i < order.length; i++) {
            ScoresRoundUpMatchItem item = list.get(i);
            assertEquals(order[i], item.isHeader() ? item.getHeaderName() : item.getId());
        }
        // Index 1 is the match m3, so match items also carry their competition's name.
        assertEquals("League", list.get(1).getHeaderName());
        assertEquals("FT", list.get(1).getStatus());
        assertEquals("One", list.get(4).getHomeTeamName());

        // a match before any competition: a group of its own, without a header
        list = run(new ScoresRoundUpParser("<scores><match id=\"m0\" homeTeamId=\"7\" awayTeamId=\"2\"/>"
                + "<competition id=\"c1\" name=\"Cup\"><match id=\"m1\" homeTeamId=\"1\" awayTeamId=\"2\"/>"
                + "</competition></scores>"));
        assertEquals(3, list.size());
        assertEquals("m0", list.get(0).getId());
        assertEquals("Cup", list.get(1).getHeaderName());
    }

    @Test
    public void startup() {
        // Only the android child of liveAudioUrls is used, trimmed; the other child is ignored.
        StartupDetails s = run(new StartupFeedParser("<startup><clubDetails organisationId=\"7\" teamId=\"8\""
                + " leagueCompetitionId=\"9\" currentSeasonCode=\"2012\"/><iAds android=\"true\"/>"
                + "<fourthScreen android=\"true\"/><freeMonthSub android=\"false\"/><liveAudioUrls>"
                + "<other>x</other><android> http://audio </android></liveAudioUrls>"
                + "<androidMarket>m</androidMarket></startup>"));
        assertEquals("7", s.getmClubOrgnId());
        assertEquals("8", s.getmTeamId());
        assertEquals("9", s.getmCompetitionId());
        // A season code of "2012" must count as valid; freeMonthSub "false" must read as false.
        assertTrue(s.isValidSeasonCode());
        assertTrue(s.isFourthScreenAdEnabled());
        assertFalse(s.isFreeMonthSub());
        assertEquals("http://audio", s.getmLiveAudioUrl());
    }

    @Test
    public void teamLineUps() {
        // Players are keyed by id; substitute="true" puts p2 in the substitute map, and a player
        // without that attribute, like p3, goes in the main one.
        TeamLineUpsDetails d = run(new TeamLineUpsParser("<match id=\"m\" homeTeam=\"H\" awayTeam=\"A\">"
                + "<hometeam><player id=\"p1\" firstName=\"Al\" lastName=\"Bo\" shirtNum=\"1\" substitute=\"false\""
                + " off=\"70\"/><player id=\"p2\" shirtNum=\"12\" substitute=\"true\" on=\"70\"/></hometeam>"
                + "<awayteam><player id=\"p3\" shirtNum=\"5\"/></awayteam></match>"));
        assertEquals("m", d.getId());
        assertEquals("1", d.getHomePlayerList().get("p1").getShirtNum());
        // getOnOff returns the off minute for a starter and the on minute for a substitute, "70"
        // in both cases here.
        assertEquals("70", d.getHomePlayerList().get("p1").getOnOff());
        assertEquals("70", d.getHomeSubstitutePlayerList().get("p2").getOnOff());
        assertEquals("5", d.getAwayPlayerList().get("p3").getShirtNum());
        assertTrue(d.getAwaySubstitutePlayerList().isEmpty());
    }

    /** Two comments in the same minute both stay, in feed order, each shown under that minute. */
    @Test
    public void textCommentary() {
        // Three comments share 45', yet all must stay: a map cannot hold equal keys, so the keys
        // must differ in a way that trimming removes, which is why the reader below trims them.
        TextCommentaryDetails d = run(new TextCommentaryParser("<commentary><match id=\"m\" homeTeam=\"H\""
                + " awayTeam=\"A\" isFinished=\"true\"/><textFeed formattedTime=\"1'\">Kick off</textFeed>"
                + "<textFeed formattedTime=\"45'\">a</textFeed><textFeed formattedTime=\"45'\">b</textFeed>"
                + "<textFeed formattedTime=\"45'\">c</textFeed></commentary>"));
        assertEquals("m", d.getId());
        assertTrue(d.isFinished());
        LinkedHashMap<String, String> map = d.getCommentaryDetails();
        // The keys come back in insertion order, so the list shows the feed's order.
        List<String> shown = new ArrayList<String>();
        for (String key : map.keySet()) {
            shown.add(key.trim() + "=" + map.get(key));
        }
        assertEquals("[1'=Kick off, 45'=a, 45'=b, 45'=c]", shown.toString());
    }

    @Test
    public void videos() {
        // duration fills the length as the string "90"; the thumbnail and file give the thumb and
        // link, already trimmed.
        ArrayList<VideoItem> list = run(new VideoParser(VIDEOS));
        assertEquals(2, list.size());
        VideoItem v = list.get(0);
        assertEquals("v1", v.getId());
        assertEquals("Goal", v.getDescription());
        assertEquals("90", v.getLength());
        assertEquals("t.jpg", v.getThumb());
        assertEquals("v.mp4", v.getLink());
        assertEquals("1000", v.getLastUpdate());
        // getmVideoType must return the empty string even though v1 has a type attribute.
        assertEquals("", v.getmVideoType());
    }

    @Test
    public void wallpapers() {
        // The second gallery item has only an image and must still be listed, giving 2.
        ArrayList<WallpaperItem> list = run(new WallpaperParser("<gallery><galleryItem><title>T</title>"
                + "<description>wall1</description><image>http://i/1.jpg</image><thumbnail>http://i/1t.jpg</thumbnail>"
                + "</galleryItem><galleryItem><image>http://i/2.jpg</image></galleryItem></gallery>"));
        assertEquals(2, list.size());
        // The description element's text becomes the description, separate from the title.
        assertEquals("wall1", list.get(0).getDescription());
        assertEquals("http://i/1.jpg", list.get(0).getImage());
        assertEquals("http://i/1t.jpg", list.get(0).getThumb());
        assertEquals("http://i/2.jpg", list.get(1).getImage());
    }
}
