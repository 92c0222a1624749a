/*
 * Turns JSON feed text into model lists: player lists, schedules, news, started matches,
 * scorecards and player profiles. Several parsers mix newly built banner AdViews into their result
 * lists at fixed intervals, and getAddFromList later walks such a list at a stride to pass those
 * ads to an ADListenner. Most parsers catch JSONException and return whatever they had collected
 * before the failure, so a malformed feed gives a partial or empty list rather than an exception.
 * parse and parseNews share the jsonObject and jsonArray fields as scratch state.
 */
package com.pelrorex.Utill;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelrorex.Interface.ADListenner;
import com.pelrorex.Model.BatStat;
import com.pelrorex.Model.BattingModel;
import com.pelrorex.Model.BowlStat;
import com.pelrorex.Model.BowlingModel;
import com.pelrorex.Model.Buzz.Match;
import com.pelrorex.Model.LiveModel;
import com.pelrorex.Model.NewsModel;
import com.pelrorex.Model.PlayerModel;
import com.pelrorex.Model.ProfileModel;
import com.pelrorex.Model.ScheduleModel;
import com.pelrorex.Model.ScoreCardModel;
import com.pelrorex.Model.SquadModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Scratch fields written by parse and parseNews; the other methods use local variables with
     * the same names.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;

    public JsonParser() {

    }

    /**
     * Dispatches on type. "PlayerList" returns one PlayerModel per "data" item, built from
     * fullName and pid. "PlayerProfile" and any unknown type fall through and return null. A
     * JSONException, such as a missing "data" key, also returns null rather than a partial list. A
     * null type throws NullPointerException at the switch; that exception is caught, so the method
     * returns null.
     */
    public ArrayList parse(String type, String job) {
        try {
            switch (type) {
                case "PlayerList":
                    ArrayList plist = new ArrayList();
                    jsonObject = new JSONObject(job);
                    jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject currItem = jsonArray.getJSONObject(i);

                        plist.add(new PlayerModel(currItem.getString("fullName"), currItem.getString("pid")));
                    }
                    return plist;
                case "PlayerProfile":

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException ignored) {

        }
        return null;
    }

    /**
     * Puts an AdView before items 0, 7, 14 and so on. For 10 schedule items the list is an ad, 7
     * items, an ad and 3 items, which is 12 entries, and ads sit at positions 0 and 8. On a
     * JSONException the entries built so far are returned.
     */
    public ArrayList<Object> parseSchedule(String job, Context context) {
        ArrayList<Object> li = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONObject(job).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                if (i % 7 == 0) {
                    li.add(getAdView(context));
                }
                JSONObject currItem = jsonArray.getJSONObject(i);
                li.add(new ScheduleModel(currItem.getString("name")
                        , currItem.getString("date")));
            }
        } catch (JSONException ignored) {

        }
        return li;
    }

    /**
     * Puts an AdView before articles 0, 5, 10 and so on, so ads land at positions 0, 6, 12. For 12
     * articles that gives 15 entries. A missing key on any article, such as urlToImage, stops
     * parsing there and keeps the earlier entries.
     */
    public ArrayList<Object> parseNews(String job, Context context) {
        ArrayList<Object> list = new ArrayList<>();
        try {

            jsonObject = new JSONObject(job);
            jsonArray = jsonObject.getJSONArray("articles");

            for (int i = 0; i < jsonArray.length(); i++) {
                if(i%5==0){
                    list.add(getAdView(context));
                }
                JSONObject currItem = jsonArray.getJSONObject(i);
                list.add(new NewsModel(currItem.getString("title")
                        , currItem.getString("description")
                        , currItem.getString("url")
                        , currItem.getString("urlToImage")));

            }

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {

        }
        return list;
    }

    public ArrayList parseMatch(String job) {
        ArrayList list = new ArrayList();

        try {
            // Only matches whose matchStarted is true are kept. The flag passed to LiveModel is
            // read again, so it is always true.
            JSONArray jsonArray = new JSONObject(job).getJSONArray("matches");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject currItem = jsonArray.getJSONObject(i);
                // Stays null when the match has no winner_team key.
                String wt = null;
                if (currItem.getBoolean("matchStarted")) {
                    try {
                        wt = currItem.getString("winner_team");
                    } catch (JSONException ignored) {
                    }

                    list.add(new LiveModel(currItem.getString("unique_id"),
                            reformName(currItem.getString("team-1")),
                            reformName(currItem.getString("team-2")), wt,
                            currItem.getString("type"),
                            currItem.getBoolean("matchStarted")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns ScoreCardModels in a fixed order: every batting innings, then every bowling innings,
     * then each team's squad with "squad " prefixed to its name. For two innings and two teams
     * that makes 6 entries. A JSONException in any section, including one from the private row
     * parsers, ends the method and keeps only the entries already added.
     */
    public ArrayList parseSummary(String job) {
        ArrayList list = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(job).getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("batting");
            //batting tab
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String titel = jsonObject1.getString("title");
                list.add(new ScoreCardModel(reformName(titel), parseBating(jsonObject1)));
                System.out.println("title "+titel);

            }
            //bowling tab
            jsonArray = jsonObject.getJSONArray("bowling");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String titel = jsonObject1.getString("title");
                list.add(new ScoreCardModel(reformName(titel), parseBowling(jsonObject1)));
            }
            //sqadd tab
            jsonArray = jsonObject.getJSONArray("team");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                String titel = jsonObject1.getString("name");
                list.add(new ScoreCardModel("squad " + reformName(titel), parseSqad(jsonObject1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Starts with a header row of id 0 whose text fields are the column labels. dismissal-info is
     * optional and defaults to the empty string, but every other missing key throws out to
     * parseSummary.
     */
    private List parseBating(JSONObject jsonObject) throws JSONException {
        List<BattingModel> list = new ArrayList<>();
        list.add(new BattingModel(0, "Batsman", "",
                "6s", "4s", "B", "R"));
        JSONArray jsonArray = jsonObject.getJSONArray("scores");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject currItem = jsonArray.getJSONObject(i);
            String dismisal="";
            try {
                dismisal =currItem.getString("dismissal-info");
            }catch (Exception ex){

            }
            list.add(new BattingModel(currItem.getInt("pid"), currItem.getString("batsman"), dismisal,
                    currItem.getString("6s"), currItem.getString("4s"), currItem.getString("B"), currItem.getString("R")));
        }
        return list;
    }

    /**
     * The first row is a header, as in parseBating. The "0s" value fills BowlingModel's dots slot.
     */
    private List parseBowling(JSONObject jsonObject) throws JSONException {
        List<BowlingModel> list = new ArrayList<>();
        list.add(new BowlingModel(0, "Bowler", "6s",
                "4s", "0s", "Econ", "W", "R", "M", "O"));

        JSONArray jsonArray = jsonObject.getJSONArray("scores");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject currItem = jsonArray.getJSONObject(i);
            // A bowler entry that lacks any of these keys throws, which drops the rest of
            // parseSummary's result.
            list.add(new BowlingModel(currItem.getInt("pid"), currItem.getString("bowler"),
                    currItem.getString("6s"), currItem.getString("4s"), currItem.getString("0s"),
                    currItem.getString("Econ"), currItem.getString("W")
                    , currItem.getString("R"), currItem.getString("M"), currItem.getString("O")));
        }
        return list;
    }

    /**
     * The list opens with three rows of id 0: one with a null name, one named "Squad" and another
     * with a null name. It then adds one row per player, so a team of 11 gives 14 rows.
     */
    private List parseSqad(JSONObject jsonObject) throws JSONException {
        List<SquadModel> list = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray("players");
        list.add(new SquadModel(0, null));
        list.add(new SquadModel(0, "Squad"));
        list.add(new SquadModel(0, null));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject currItem = jsonArray.getJSONObject(i);
            list.add(new SquadModel(currItem.getInt("pid"), currItem.getString("name")));
        }
        return list;
    }

    /**
     * Parses the input as UTC and requires it to include milliseconds; DateFormat.parse ignores
     * any text after the pattern, such as a trailing zone letter. Input that cannot be parsed
     * returns the empty string.
     */
    public String getNewDate(String date) {
        String dat = "";
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = formatter.parse(date);
            // No time zone is set on this formatter, so the output uses the device's default zone
            // rather than UTC.
            DateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm"); //this format changeable
            dat = dateFormatter.format(value);
                         } catch (ParseException e) {
            e.printStackTrace();
        }
        return dat;
    }

    /**
     * Builds a new banner AdView on each call, so each list entry gets its own view. No ad request
     * is made here.
     */
    public static AdView getAdView(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        return adView;
    }

    /**
     * Checks only the indices 0, adRange, 2·adRange and so on. Use 8 for parseSchedule lists and 6
     * for parseNews or ParseMatchList lists. adRange must be positive, since 0 would never advance
     * i.
     */
    public static void getAddFromList(ArrayList list, ADListenner listener, int adRange) {
        for (int i = 0; i < list.size(); i += adRange) {
            Object view = list.get(i);
            if (view instanceof AdView) {
                System.out.println("Ad found at posit" + i);
                listener.ad((AdView) view);

            }
        }
    }

    /**
     * Puts an AdView before matches 0, 5, 10 and so on. A match whose Match constructor throws is
     * skipped, but its ad slot is already placed. If match 2 fails, for example, the second ad
     * moves to position 5, and a stride of 6 in getAddFromList misses it. NullPointerException is
     * also caught, and the list built so far is returned.
     */
    public ArrayList ParseMatchList(String ob,Context context) {
        ArrayList<Object> matchList = new ArrayList<Object>();
        try {
            JSONArray MatchesList = (new JSONObject(ob)).getJSONArray("matches");
            for (int i = 0; i < MatchesList.length(); i++) {
                if(i%5==0){
                    matchList.add(getAdView(context));
                }
                try{
                    matchList.add(new Match(MatchesList.getJSONObject(i)));
                }catch (JSONException ex){
                    ex.printStackTrace();
                }

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (NullPointerException ex){

        }
        return matchList;
    }

    /**
     * Returns at most one ProfileModel. It is added only after every statistic and profile read
     * succeeds, so any missing key leaves the list empty.
     */
    public List parseProfile(String job) {
        List<ProfileModel> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(job).getJSONObject("data");
            JSONObject bowling = jsonObject.getJSONObject("bowling");
            JSONObject batting = jsonObject.getJSONObject("batting");
            // This order fixes the row order in both stat lists: the header row, then T20Is, ODIs
            // and tests.
            String[] matchType = new String[]{"T20Is", "ODIs", "tests"};
            List<BowlStat> bolw = new ArrayList<>();
            bolw.add(new BowlStat("", "10", "5w", "4w", "SR", "Econ", "Ave", "BBM", "BBI", "Wkts", "Runs", "Balls", "Inns", "Match"));
            List<BatStat> bat = new ArrayList<>();
            bat.add(new BatStat("", "50", "100", "St", "Ct", "6s", "4s", "SR", "BF", "Ave", "HS", "Runs", "No", "Inns", "match"));
            for (String n : matchType) {
                JSONObject currItem = bowling.getJSONObject(n);
                bolw.add(new BowlStat(n, currItem.getString("10"), currItem.getString("5w"),
                        currItem.getString("4w"), currItem.getString("SR"), currItem.getString("Econ"),
                        currItem.getString("Ave"), currItem.getString("BBM"), currItem.getString("BBI"),
                        currItem.getString("Wkts"), currItem.getString("Runs"), currItem.getString("Balls"),
                        currItem.getString("Inns"), currItem.getString("Mat")));

                currItem = batting.getJSONObject(n);
                bat.add(new BatStat(n, currItem.getString("50"), currItem.getString("100"),
                        currItem.getString("St"), currItem.getString("Ct"), currItem.getString("6s"),
                        currItem.getString("4s"), currItem.getString("SR"), currItem.getString("BF"),
                        currItem.getString("Ave"), currItem.getString("HS"), currItem.getString("Runs"),
                        currItem.getString("NO"), currItem.getString("Inns"), currItem.getString("Mat")));
            }
            // Parses job again because the profile fields sit at the top level, next to "data"
            // rather than inside it.
            JSONObject jsonob = new JSONObject(job);
            list.add(new ProfileModel(jsonob.getInt("pid"), jsonob.getString("country"),
                    jsonob.getString("profile"), jsonob.getString("imageURL"), jsonob.getString("battingStyle"),
                    jsonob.getString("bowlingStyle"), jsonob.getString("majorTeams"),
                    jsonob.getString("currentAge"), jsonob.getString("born"),
                    jsonob.getString("fullName"), jsonob.getString("name"),
                    jsonob.getString("playingRole"), bolw, bat));
          } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Replaces every occurrence of "West Indies" with "Windies", so "West Indies Women" becomes
     * "Windies Women". Names without that phrase are returned unchanged.
     */
    String reformName(String name) {
        if (name.contains("West Indies")) {
           return name.replace("West Indies", "Windies");
        }
        return name;
    }

}
