/*
 * Builds and keeps in memory the card database for a pack-opening game. Gold and special card
 * lists come from bundled JSON assets on first use and from serialized files in app-private
 * storage afterwards, while Firebase listeners deliver feature modes, update batches and
 * team-of-the-week cards. load() runs DbLoadTask behind a spinner that cannot be dismissed. The
 * task registers the listeners and loads the lists, then, under this object's lock, merges any
 * update players, computes rating index ranges, resolves owned ids, counts duplicates and rebuilds
 * collection statistics. Most results are kept in public static fields rather than on the
 * instance.
 */
package com.synotor.fut17packopener.cardtypes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.players.PlayerEntry;
import com.synotor.fut17packopener.fragments.collections.CollectionsCardsFragment;
import com.synotor.fut17packopener.helpers.FirstRunSetup;
import com.synotor.fut17packopener.helpers.sorting.SpecialCardComparator;
import com.synotor.fut17packopener.models.CollectionSection;
import com.synotor.fut17packopener.models.Counter;
import com.synotor.fut17packopener.models.League;
import com.synotor.fut17packopener.models.Nation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The loading logic lives in instance methods, but almost every result goes into static fields, so
 * a reader sees whatever the latest load or remote callback left there. The instance itself keeps
 * the activity, the dialog, the Firebase reference and the update handshake state.
 */
public class PlayerDatabase {

    //@formatter:off
    public static HashMap<String, HashMap<String, Object>> otherPlayersById = new HashMap<>(); // Extra players by id, added to playersById and to the collection stats
    /**
     * loadMyPlayers fills this map in the order gold, special, rating refresh, team of the week,
     * extra. A later source with the same id replaces the earlier card map.
     */
    public static HashMap<String, HashMap<String, Object>> playersById = new HashMap<>(); // All gold, special, rating refresh and extra players by id
    /**
     * Kept in descending rating order. The LATEST_TOTW callback replaces it as a whole and
     * persists it to the players_totw file.
     */
    public static ArrayList<HashMap<String, Object>> totwPlayers = new ArrayList<>(); // Team of the week players
    /**
     * Parsed again from the asset on every load and never written to storage.
     */
    public static ArrayList<HashMap<String, Object>> ratingRefreshPlayers = new ArrayList<>(); // Players from the rating refresh asset (db_rating_refresh.json)
    /**
     * Rebuilt by computeDuplicates. buildCollections feeds ratingGroups and rarityGroupsOwned from
     * it.
     */
    public static ArrayList<HashMap<String, Object>> duplicatedPlayers = new ArrayList<>(); // Owned players that have an entry in the duplicates count
    /**
     * Comma-terminated id list mirrored into the MY_PLAYERS_IDS_STRING preference; for example,
     * ids 101 and 202 give "101,202,".
     */
    public static String myPlayerIdsString = "";
    /**
     * Totals over owned players that have a duplicates_count entry. The count sums the stored
     * counts, and the price sums each count times PriceCalculator's price for the card's rating
     * and color.
     */
    public static int duplicateCardsCount = 0;
    public static int duplicateCardsPrice = 0;
    /**
     * Value pairs compared by the SPECIAL_PACK_DAILY_COUNTER and LATEST_TOTW_NUM callbacks: the
     * remote value read from Firebase against the one saved in preferences.
     */
    public static int localSpecialPackCounter, remoteSpecialPackCounter, localLatestTotwNum, remoteLatestTotwNum;
    /**
     * Card id to number of extra copies, parsed from the duplicates_count preference JSON.
     */
    public static HashMap<String, Integer> duplicatesCount;
    /**
     * Matched by index with nationIds, so both arrays must keep the same length and order;
     * buildCollections pairs nationNames[i] with nationIds[i].
     */
    public static String[] nationNames = {"Afghanistan", "Albania", "Algeria", "Angola", "Antigua and Barbuda", "Argentina", "Armenia", "Aruba", "Australia", "Austria",
            "Azerbaijan", "Barbados", "Belarus", "Belgium", "Belize", "Benin", "Bermuda", "Bolivia", "Bosnia and Herzegovina", "Brazil", "Bulgaria",
            "Burkina Faso", "Cameroon", "Canada", "Cape Verde Islands", "Central African Republic", "Chad", "Chile", "China PR", "Chinese Taipei", "Colombia",
            "Comoros", "Congo", "Congo DR", "Costa Rica", "Croatia", "Cuba", "Curaçao", "Cyprus", "Czech Republic", "Côte d'Ivoire", "Denmark",
            "Dominican Republic", "Ecuador", "Egypt", "El Salvador", "England", "Equatorial Guinea", "Eritrea", "Estonia", "Ethiopia", "FYR Macedonia",
            "Faroe Islands", "Fiji", "Finland", "France", "Gabon", "Gambia", "Georgia", "Germany", "Ghana", "Gibraltar", "Greece", "Grenada", "Guam",
            "Guatemala", "Guinea", "Guinea-Bissau", "Guyana", "Haiti", "Holland", "Honduras", "Hungary", "Iceland", "India", "Iran", "Iraq", "Israel",
            "Italy", "Jamaica", "Japan", "Kazakhstan", "Kenya", "Korea DPR", "Korea Republic", "Kosovo", "Kuwait", "Kyrgyzstan", "Latvia", "Lebanon",
            "Liberia", "Libya", "Liechtenstein", "Lithuania", "Luxembourg", "Madagascar", "Mali", "Malta", "Mauritania", "Mauritius", "Mexico", "Moldova",
            "Montenegro", "Montserrat", "Morocco", "Mozambique", "Namibia", "New Caledonia", "New Zealand", "Niger", "Nigeria", "Northern Ireland",
            "Norway", "Oman", "Palestine", "Panama", "Papua New Guinea", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "Puerto Rico", "Qatar",
            "Republic of Ireland", "Romania", "Russia", "Saudi Arabia", "Scotland", "Senegal", "Serbia", "Sierra Leone", "Slovakia", "Slovenia",
            "Somalia", "South Africa", "Spain", "St. Kitts and Nevis", "St. Lucia", "St. Vincent and the Grenadines", "Sudan", "Suriname", "Sweden",
            "Switzerland", "Syria", "Tajikistan", "Tanzania", "Timor-Leste", "Togo", "Trinidad and Tobago", "Tunisia", "Turkey", "Uganda", "Ukraine",
            "United States", "Uruguay", "Uzbekistan", "Venezuela", "Vietnam", "Wales", "Zambia", "Zimbabwe"};
    public static int[] nationIds = {149, 1, 97, 98, 63, 52, 3, 64, 195, 4, 5, 66, 6, 7, 67, 99, 68, 53, 8, 54, 9, 101, 103, 70, 104, 105, 106, 55, 155, 213, 56, 214, 107,
            110, 72, 10, 73, 85, 11, 12, 108, 13, 207, 57, 111, 76, 14, 112, 113, 208, 114, 19, 16, 197, 17, 18, 115, 116, 20, 21, 117, 205, 22, 77, 157, 78, 118, 119, 79,
            80, 34, 81, 23, 24, 159, 161, 162, 26, 27, 82, 163, 165, 120, 166, 167, 219, 168, 169, 28, 171, 122, 123, 29, 30, 31, 124, 126, 32, 127, 128, 83, 33, 15, 84, 129,
            130, 131, 215, 198, 132, 133, 35, 36, 178, 180, 87, 199, 58, 59, 181, 37, 38, 88, 182, 25, 39, 40, 183, 42, 136, 51, 138, 43, 44, 139, 140, 45, 89, 90, 91, 141,
            92, 46, 47, 186, 187, 143, 212, 144, 93, 145, 48, 146, 49, 95, 60, 191, 61, 192, 50, 147, 148};
    /**
     * Matched by index with leagueIds. Every id in leagueIds also needs an entry in
     * initLeagueClubs, because initStats reads its club list without a null check; all 35 ids have
     * one.
     */
    public static String[] leagueNames = {"Alka Superliga", "Allsvenskan", "Belgium Pro League", "Bundesliga", "Bundesliga 2", "Calcio A", "Calcio B", "Scotiabank", "Dawry Jameel",
            "Domino’s Ligue 2", "EFL Championship", "Eredivisie", "Hellas Liga", "Hyundai A-League", "K LEAGUE Classic", "LIGA Bancomer MX", "LaLiga 1 I 2 I 3", "LaLiga Santander",
            "Legends", "Liga Dimayor", "Liga NOS", "Ligue 1", "MLS", "J1 League", "Premier League", "Primera División", "Raiffeisen", "Scottish Premiership", "Russian League",
            "South African FL", "Süper Lig", "Tippeligaen", "T-Mobile Ekstraklasa", "Ukrayina Liha", "Österreichische"};
    public static int[] leagueIds = {1, 56, 4, 19, 20, 31, 32, 335, 350, 17, 14, 10, 63, 351, 83, 341, 54, 53, 2118, 336, 308, 16, 39, 349, 13, 353, 189, 50, 67, 347, 68, 41,
            66, 332, 80};
    /**
     * Runs from 99 down to 75, so the counter for rating r sits at index 99 - r in ratingGroups.
     * buildCollections computes that same index as 24 - (r - 75).
     */
    public static int[] ratingValues = {99, 98, 97, 96, 95, 94, 93, 92, 91, 90, 89, 88, 87, 86, 85, 84, 83, 82, 81, 80, 79, 78, 77, 76, 75};
    /**
     * Filled by initRatingPoints for ratings 75 to 99 only, so a lookup outside that range gives
     * null.
     */
    public static HashMap<Integer, Integer> ratingPoints = new HashMap<>();
    /**
     * buildCollections replaces these lists rather than clearing them, so a reader holding an old
     * reference keeps the old counts.
     */
    public static ArrayList<Nation> nationList = new ArrayList<>();
    public static ArrayList<League> leagueList = new ArrayList<>();
    /**
     * Three sections in fixed order (Non-Rare, Rare, Special), addressed by index 0 to 2.
     * rarityGroups gets totals from every source and owned counts from myPlayers;
     * rarityGroupsOwned counts duplicated cards only.
     */
    public static ArrayList<CollectionSection> rarityGroups = new ArrayList<>();
    public static ArrayList<CollectionSection> rarityGroupsOwned = new ArrayList<>();
    /**
     * One Counter per value in ratingValues, in the same order, each incremented once per
     * duplicated owned player with that rating.
     */
    public static ArrayList<Counter> ratingGroups = new ArrayList<>();
    /**
     * Lookup tables behind nationList and leagueList, rebuilt on each buildCollections run.
     */
    private HashMap<Integer, Nation> nationsById = new HashMap<>();
    private HashMap<Integer, League> leaguesById = new HashMap<>();
    //@formatter:on

    public static int latestTotwNum = 22;

    /**
     * Text of the last asset read by loadGoldFromAssets or loadSpecialFromAssets.
     */
    String assetJson;
    /**
     * Set by the UPDATES_VERSION_2 callback. Their difference is how many update batches must
     * arrive before isUpdatesReady is set.
     */
    int localUpdatesVersion, remoteUpdatesVersion;
    /**
     * Each rating here gets its own gold range, keyed by its string and covering exactly that
     * rating, between the ">89" and "<81" ranges.
     */
    int[] ratingsToSplit = {89, 88, 87, 86, 85, 84, 83, 82, 81};

    // Ids of otw players, matched by index with otwRatings
    List<String> otwPlayerIds = Arrays.asList("50499312", "50527512", "50510251", "50540370", "50511854", "100865462", "100865852", "134395116", "50515792", "50547562",
            "50563091", "50493296", "50516590", "50528890", "50537248", "67290684", "67307547", "50523875", "50536823", "67310722", "50532801", "50557156", "67286222", "67292149",
            "67324929", "67339530", "50536177", "50554005", "67295054", "67311341", "50544479", "67298898", "67309910", "67310397", "67311379", "67319760", "100855861", "50554140",
            "67289690", "50535222", "50562415", "84090157", "67313153", "67333275", "84115986", "67321017");
    /**
     * This list is matched by index with otwPlayerIds, so both lists must keep the same length
     * and order.
     */
    List<Integer> otwRatings = Arrays.asList(93, 90, 89, 87, 86, 86, 86, 86, 85, 85, 85, 84, 84, 84, 84, 84, 84, 83, 83, 83, 82, 82, 82, 82, 82, 82, 81, 81, 81, 81, 80, 80, 80, 80,
            80, 80, 80, 79, 79, 78, 78, 78, 77, 77, 76, 75);

    /**
     * Consumes the Back key so that the loading dialog, which also ignores outside touches, stays
     * up until onPostExecute dismisses it. Every other key returns false and is handled normally.
     */
    private class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return true;
            return false;
        }
    }

    /**
     * Used for preferences, asset access, the private data directory and loadRewardedAd.
     */
    MainActivity activity;
    ProgressDialog loadingDialog;
    /**
     * These static fields stay null until a constructor runs. collectOwnedIds writes through the
     * shared prefsEditor, while other methods open a fresh editor each time.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * myPlayers holds the owned cards in descending rating order and is rebuilt by loadMyPlayers;
     * myPlayerIds is the set of owned card ids as strings.
     */
    public static ArrayList<HashMap<String, Object>> myPlayers;
    public static Set<String> myPlayerIds;
    /**
     * Inclusive index ranges into goldPlayers and specialPlayers, keyed by strings such as ">92",
     * "85" or "<81", and filled by computeRatingRanges.
     */
    public static HashMap<String, Integer> goldRangeStarts, goldRangeEnds, specialRangeStarts, specialRangeEnds;
    /**
     * Guarded by this object's lock. DbLoadTask sets dbReady on its worker thread, and the last
     * update callback sets isUpdatesReady.
     */
    boolean dbReady = false, isUpdatesReady = false;
    PlayerAssetsSync assetSync;
    DatabaseReference dbRef;
    /**
     * Number of update batches received so far in this session, compared with remoteUpdatesVersion
     * - localUpdatesVersion.
     */
    int updatesReceived = 0;
    /**
     * Players gathered from every received update batch. They are added to specialPlayers once
     * both the load and all batches have finished.
     */
    ArrayList<HashMap<String, Object>> updatePlayers = new ArrayList<>();
    /**
     * The two base card lists. Each card is a map of fields such as id, rating, color, leagueId,
     * nationId, clubId and baseId.
     */
    public static ArrayList<HashMap<String, Object>> goldPlayers, specialPlayers;

    /**
     * Builds the spinner dialog and the Firebase root reference but loads nothing; load() starts
     * the work. The default SharedPreferences become the static prefs used by every method here.
     */
    public PlayerDatabase(MainActivity activity) {
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefsEditor = prefs.edit();
        loadingDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_DARK);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("Syncing player database.\nPlease, wait.");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new BackKeyListener());
        dbRef = FirebaseDatabase.getInstance().getReference();
        assetSync = new PlayerAssetsSync(activity);
    }

    /**
     * Sorts card maps by rating, highest first. asInt lets it compare ratings stored as Double
     * from Gson, Long from Firebase or Integer from the fixes in this class. For example, lhs 85
     * and rhs 90 give 90.compareTo(85) > 0, so the 90 card comes first. It is a non-static inner
     * class because it calls the instance method asInt.
     */
    public class RatingComparator implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return compareByRating((HashMap<String, Object>) o, (HashMap<String, Object>) t1);
        }

        public int compareByRating(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
            return ((Integer) asInt(rhs.get("rating"))).compareTo(asInt(lhs.get("rating")));
        }
    }

    /**
     * Orders nations by total cards, largest first, and by name ascending when totals are equal.
     */
    public static class NationComparator implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return compareNations((Nation) o, (Nation) t1);
        }

        public int compareNations(Nation n1, Nation n2) {
            if (n1.getTotal() != n2.getTotal())
                return ((Integer) n2.getTotal()).compareTo(n1.getTotal());
            return String.valueOf(n1.getName()).compareTo(n2.getName());
        }
    }

    /**
     * Same rule as NationComparator: the larger total comes first, with name ascending on a tie.
     */
    public static class LeagueComparator implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return compareLeagues((League) o, (League) t1);
        }

        public int compareLeagues(League n1, League n2) {
            if (n1.getTotal() != n2.getTotal())
                return ((Integer) n2.getTotal()).compareTo(n1.getTotal());
            return String.valueOf(n1.getName()).compareTo(n2.getName());
        }
    }

    /**
     * One listener class serves every Firebase node. key picks the switch branch, and some
     * branches register further listeners with other keys. Firebase delivers these callbacks on
     * the main thread, so they can run while DbLoadTask is still working in the background.
     */
    private class RemoteValueListener implements ValueEventListener {
        String key;

        public RemoteValueListener(String key) {
            this.key = key;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            switch (key) {
                case "FACE_MODE":
                    int mode = dataSnapshot.getValue(new GenericTypeIndicator<Long>() {}).intValue();
                    SharedPreferences.Editor editor = prefs.edit();
                    Log.i("blah", "FACE_MODE = " + mode);
                    // Besides setting showFaces, the mode decides whether the
                    // HAS_SEEN_FACES_BEFORE flag is stored. A stored flag lets a later switch to
                    // mode 2 or 3 keep showing faces to users who already had them.
                    switch (mode) {
                        case 0: { // no faces for all
                            AppConfig.showFaces = false;
                            AppConfig.faceMode = 0;
                            break;
                        }
                        case 1: { // all existing users unlock this
                            AppConfig.showFaces = true;
                            editor = prefs.edit();
                            editor.putInt("HAS_SEEN_FACES_BEFORE", 1);
                            editor.apply();
                            AppConfig.faceMode = 1;
                            break;
                        }
                        case 2: { // all users who saw faces before
                            if (prefs.getInt("HAS_SEEN_FACES_BEFORE", 0) == 1)
                                AppConfig.showFaces = true;
                            else
                                AppConfig.showFaces = false;
                            AppConfig.faceMode = 2;
                            break;
                        }
                        case 3: { // show to user if he opens 5 or more packs
                            if (prefs.getInt("HAS_SEEN_FACES_BEFORE", 0) == 1)
                                AppConfig.showFaces = true;
                            else {
                                // Reaching five opened packs under mode 3 stores the flag, so
                                // faces stay on for this user under modes 2 and 3 from then on.
                                if (prefs.getInt("NUM_OF_PACKS_OPENED", 0) >= 5) {
                                    editor = prefs.edit();
                                    editor.putInt("HAS_SEEN_FACES_BEFORE", 1);
                                    editor.apply();
                                    AppConfig.showFaces = true;
                                } else
                                    AppConfig.showFaces = false;
                            }
                            AppConfig.faceMode = 3;
                            break;
                        }
                    }
                    break;
                case "CLUB_MODE":
                    mode = dataSnapshot.getValue(new GenericTypeIndicator<Long>() {}).intValue();
                    editor = prefs.edit();
                    Log.i("blah", "CLUB_MODE = " + mode);
                    // Same four modes as FACE_MODE, with HAS_SEEN_CLUBS_BEFORE as the remembered
                    // flag and AppConfig.showClubs as the result.
                    switch (mode) {
                        case 0: { // no clubs for all
                            AppConfig.showClubs = false;
                            AppConfig.clubMode = 0;
                            break;
                        }
                        case 1: { // all existing users unlock this
                            AppConfig.showClubs = true;
                            editor = prefs.edit();
                            editor.putInt("HAS_SEEN_CLUBS_BEFORE", 1);
                            editor.apply();
                            AppConfig.clubMode = 1;
                            break;
                        }
                        case 2: { // all users who saw clubs before
                            if (prefs.getInt("HAS_SEEN_CLUBS_BEFORE", 0) == 1)
                                AppConfig.showClubs = true;
                            else
                                AppConfig.showClubs = false;
                            AppConfig.clubMode = 2;
                            break;
                        }
                        case 3: { // show to user if he opens 5 or more packs
                            if (prefs.getInt("HAS_SEEN_CLUBS_BEFORE", 0) == 1)
                                AppConfig.showClubs = true;
                            else {
                                if (prefs.getInt("NUM_OF_PACKS_OPENED", 0) >= 5) {
                                    editor = prefs.edit();
                                    editor.putInt("HAS_SEEN_CLUBS_BEFORE", 1);
                                    editor.apply();
                                    AppConfig.showClubs = true;
                                } else
                                    AppConfig.showClubs = false;
                            }
                            AppConfig.clubMode = 3;
                            break;
                        }
                    }
                    break;
                case "UPDATES_VERSION_2":
                    remoteUpdatesVersion = dataSnapshot.getValue(new GenericTypeIndicator<Long>() {}).intValue();
                    Log.i("blah", "updatesVersionListener: " + remoteUpdatesVersion);
                    localUpdatesVersion = prefs.getInt("UPDATES_VERSION_2", 0);
                    if (remoteUpdatesVersion != localUpdatesVersion) {
                        Log.i("blah", "Updates version DIDN'T match");
                        // Requests one batch per missing version; local 3 and remote 5 fetch
                        // UPDATES_2/3 and UPDATES_2/4. When remote is not above local, nothing is
                        // requested and isUpdatesReady stays false.
                        for (int i = localUpdatesVersion; i < remoteUpdatesVersion; i++) {
                            dbRef.child("UPDATES_2").child(String.valueOf(i)).addListenerForSingleValueEvent(new RemoteValueListener("UPDATES_2"));
                        }
                    } else {
                        Log.i("blah", "Updates version MATCHED");
                    }
                    break;
                case "UPDATES_2":
                    // Each batch is a map from a category name to a list of card maps. All the
                    // lists are flattened into updatePlayers, and the category names are dropped.
                    GenericTypeIndicator<HashMap<String, ArrayList<HashMap<String, Object>>>> gti = new GenericTypeIndicator<HashMap<String, ArrayList<HashMap<String, Object>>>>() {
                    };
                    Log.d("blah", "Loading update...");
                    for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : dataSnapshot.getValue(gti).entrySet()) {
                        ArrayList<HashMap<String, Object>> value = entry.getValue();
                        for (HashMap<String, Object> p : value) {
                            updatePlayers.add(p);
                        }
                    }
                    // Completion is judged by count alone. With local 3 and remote 5, the second
                    // batch to arrive, in either order, triggers the merge and stores 5 as
                    // UPDATES_VERSION_2.
                    updatesReceived++;
                    if (updatesReceived == remoteUpdatesVersion - localUpdatesVersion) {
                        synchronized (PlayerDatabase.this) {
                            isUpdatesReady = true;
                            Log.i("blah", "isUpdatesReady");
                            SharedPreferences.Editor editor2 = prefs.edit();
                            // The version is saved only after every batch has arrived, so a
                            // session that stops early fetches the same batches again on the next
                            // launch.
                            editor2.putInt("UPDATES_VERSION_2", remoteUpdatesVersion);
                            editor2.apply();
                            // dbReady and isUpdatesReady hand off the merge between this callback and
                            // DbLoadTask. Whichever finishes second adds updatePlayers to
                            // specialPlayers. Both hold this database's lock, so the merge happens
                            // once and never while DbLoadTask still builds from the list.
                            if (dbReady) {
                                Log.i("blah", "Adding players from update...");
                                for (HashMap<String, Object> p : updatePlayers)
                                    specialPlayers.add(p);
                                // DbLoadTask already computed ranges and collections from the list
                                // without these players, so both are redone after the merge.
                                Collections.sort(specialPlayers, new RatingComparator());
                                saveSpecialPlayers();
                                computeRatingRanges();
                                buildCollections();
                            }
                        }
                    }
                    break;
                case "SYNC_13":
                    AppConfig.syncStatus = dataSnapshot.getValue(new GenericTypeIndicator<Long>() {}).intValue();
                    break;
                case "SPECIAL_PACK_DAILY_COUNTER":
                    // Registered with addValueEventListener, so this runs on every change of the
                    // node, not just once. Any difference from the saved counter, higher or lower,
                    // flags the special pack as pending and loads a rewarded ad; the saved counter
                    // is not updated here.
                    remoteSpecialPackCounter = dataSnapshot.getValue(new GenericTypeIndicator<Long>() {}).intValue();
                    localSpecialPackCounter = prefs.getInt("SPECIAL_PACK_DAILY_COUNTER", 0);
                    if (remoteSpecialPackCounter != localSpecialPackCounter) {
                        MainActivity.specialPackButtonPending = true;
                        activity.loadRewardedAd();
                    }
                    break;
                case "LATEST_TOTW_NUM":
                    remoteLatestTotwNum = dataSnapshot.getValue(new GenericTypeIndicator<Long>() {}).intValue();
                    // The default 22 matches the bundled team-of-the-week asset. Only a strictly
                    // newer remote number fetches LATEST_TOTW, and this listener stays registered
                    // for later changes.
                    localLatestTotwNum = prefs.getInt("latest_totw_num", 22);
                    if (localLatestTotwNum < remoteLatestTotwNum) {
                        dbRef.child("LATEST_TOTW").addListenerForSingleValueEvent(new RemoteValueListener("LATEST_TOTW"));
                    }
                    break;
                case "LATEST_TOTW":
                    gti = new GenericTypeIndicator<HashMap<String, ArrayList<HashMap<String, Object>>>>() {
                    };
                    Log.i("blah", "Loading totw...");
                    // A local list shadows the static field, so the static one is swapped only
                    // once the new list is complete and sorted.
                    ArrayList<HashMap<String, Object>> totwPlayers = new ArrayList<>();
                    for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : dataSnapshot.getValue(gti).entrySet()) {
                        ArrayList<HashMap<String, Object>> value = entry.getValue();
                        for (HashMap<String, Object> p : value) {
                            totwPlayers.add(p);
                        }
                    }
                    Collections.sort(totwPlayers, new RatingComparator());
                    PlayerDatabase.totwPlayers = totwPlayers;
                    saveTotwToStorage();
                    // Saving latest_totw_num stops further fetches until the remote number rises
                    // again.
                    latestTotwNum = remoteLatestTotwNum;
                    SharedPreferences.Editor prefEditor = prefs.edit();
                    prefEditor.putInt("latest_totw_num", remoteLatestTotwNum);
                    prefEditor.apply();
                    break;
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A failed read is only logged. For an UPDATES_2 batch, the count then never completes
            // and update players are not merged this session.
            Log.w("blah", "Failed to read value: " + key, databaseError.toException());
        }
    }

    /**
     * Starts DbLoadTask. The dialog appears at once, and AppConfig.dbLoaded turns true when the
     * task finishes.
     */
    public void load() {
        new DbLoadTask().execute();
    }

    /**
     * Runs the load on a background thread between the dialog being shown and dismissed on the UI
     * thread. onProgressUpdate is empty and no progress is published.
     */
    private class DbLoadTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Loading DB...");
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Registering listeners returns at once. Their results arrive later on the main
            // thread, possibly before or after the local load below.
            dbRef.child("SYNCS").child("SYNC_13").addListenerForSingleValueEvent(new RemoteValueListener("SYNC_13"));
            dbRef.child("UPDATES_VERSION_2").addListenerForSingleValueEvent(new RemoteValueListener("UPDATES_VERSION_2"));
            dbRef.child("SPECIAL_PACK_DAILY_COUNTER").addValueEventListener(new RemoteValueListener("SPECIAL_PACK_DAILY_COUNTER"));
            dbRef.child("LATEST_TOTW_NUM").addValueEventListener(new RemoteValueListener("LATEST_TOTW_NUM"));
            dbRef.child("FACE_MODE").addListenerForSingleValueEvent(new RemoteValueListener("FACE_MODE"));
            dbRef.child("CLUB_MODE").addListenerForSingleValueEvent(new RemoteValueListener("CLUB_MODE"));
            // IS_FIRST_USE_VERSION_2 gates reloading the card lists from assets, while the
            // separate IS_FIRST_USE flag gates FirstRunSetup. A device whose IS_FIRST_USE is
            // already false therefore only gets fresh asset lists.
            boolean isFirstUse = prefs.getBoolean("IS_FIRST_USE_VERSION_2", true);
            if (isFirstUse) {
                loadPlayersFromAssets();
                // Saving straight away lets the next launch take the else branch and read the
                // serialized files.
                saveDatabase();
                isFirstUse = prefs.getBoolean("IS_FIRST_USE", true);
                if (isFirstUse) {
                    new FirstRunSetup(activity).run();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("IS_FIRST_USE", false);
                    editor.apply();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("IS_FIRST_USE_VERSION_2", false);
                editor.apply();
            } else {
                loadSavedDatabases();
                // A stored gold list that cannot be read is reloaded from the asset and stored again.
                if (goldPlayers == null || goldPlayers.isEmpty()) {
                    loadGoldFromAssets();
                    saveGoldPlayers();
                }
                // A rebuilt special list lacks every update player, so the saved version drops to
                // 0 and a new UPDATES_VERSION_2 read fetches all batches from 0 again.
                if (specialPlayers == null || specialPlayers.isEmpty()) {
                    loadSpecialFromAssets();
                    saveSpecialPlayers();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("UPDATES_VERSION_2", 0);
                    editor.apply();
                    dbRef.child("UPDATES_VERSION_2").addListenerForSingleValueEvent(new RemoteValueListener("UPDATES_VERSION_2"));
                }
            }
            // Holding the lock for the whole build keeps the update callback from merging into
            // specialPlayers while the lists are read here.
            synchronized (PlayerDatabase.this) {
                dbReady = true;
                Log.i("blah", "isDbReady");
                // When every batch arrived first, the merge happens here, and the ranges and
                // collections computed below already see the merged list.
                if (isUpdatesReady) {
                    Log.i("blah", "Adding players from update...");
                    for (HashMap<String, Object> p : updatePlayers)
                        specialPlayers.add(p);
                    Collections.sort(specialPlayers, new RatingComparator());
                    saveSpecialPlayers();
                }
                // Order matters here. loadRatingRefresh must run before loadMyPlayers and
                // buildCollections, which both walk ratingRefreshPlayers. collectOwnedIds, inside
                // loadMyPlayers, reads PlayerAssetsSync.playerEntries after sync. computeDuplicates
                // needs myPlayers, and buildCollections needs both myPlayers and duplicatedPlayers.
                // loadTotwPlayers runs before loadMyPlayers, which walks totwPlayers too.
                assetSync.sync();
                loadRatingRefresh();
                computeRatingRanges();
                loadTotwPlayers();
                loadMyPlayers();
                computeDuplicates();
                buildCollections();
                // Rating points are filled last; they depend on nothing loaded above.
                initRatingPoints();
            }
            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the UI thread, so the count refresh and the dismiss happen
            // after doInBackground has returned.
            MainActivity.totalCardsCount.update();
            Log.i("blah", "Loading DB... Done");
            AppConfig.dbLoaded = true;
            Log.i("blah", "TOTAL PLAYERS: " + goldPlayers.size() + "      " + specialPlayers.size());
            Log.i("blah", "MY PLAYERS: " + myPlayers.size() + "      " + myPlayerIds.size());
            loadingDialog.dismiss();
        }
    }

    /**
     * Reads both serialized lists. A list whose file is missing or unreadable is left unchanged,
     * and doInBackground treats null or empty as a reason to reload it from assets.
     */
    private void loadSavedDatabases() {
        loadGoldPlayersFromStorage();
        loadSpecialPlayersFromStorage();
    }

    /**
     * Reads the file that saveGoldPlayers writes in the app-private data directory. Any exception,
     * including a missing file or a class mismatch, is only logged.
     */
    private void loadGoldPlayersFromStorage() {
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "players_gold");
        try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream inStream = new ObjectInputStream(fileIn)) {
            goldPlayers = (ArrayList<HashMap<String, Object>>) inStream.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.w("blah", "Error during loading DB from internal storage." + e.getMessage());
        }
    }

    /**
     * Mirror of loadGoldPlayersFromStorage for the players_special file.
     */
    private void loadSpecialPlayersFromStorage() {
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "players_special");
        try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream inStream = new ObjectInputStream(fileIn)) {
            specialPlayers = (ArrayList<HashMap<String, Object>>) inStream.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.w("blah", "Error during loading DB from internal storage." + e.getMessage());
        }
    }

    /**
     * Splits each descending list into inclusive index ranges using one moving index. Gold ratings
     * starting 94, 93, 91, 90, 89, 89, 88 and then lower give ">92" 0..1, ">89" 2..3, "89" 4..5
     * and "88" starting at 6. A rating with no cards gets end = start - 1, an empty range. Special
     * cards split into ">89", ">84" and "<85" the same way.
     */
    private void computeRatingRanges() {
        goldRangeStarts = new HashMap<>();
        goldRangeEnds = new HashMap<>();
        int i = 0;
        goldRangeStarts.put(">92", 0);
        // Each walk stops at the first lower rating, so it relies on descending rating order and
        // on a lower card existing after each range.
        while (asInt(goldPlayers.get(i).get("rating")) > 92) {
            i++;
        }
        goldRangeEnds.put(">92", i - 1);
        goldRangeStarts.put(">89", i);
        while (asInt(goldPlayers.get(i).get("rating")) > 89) {
            i++;
        }
        goldRangeEnds.put(">89", i - 1);
        for (int rating : ratingsToSplit) {
            goldRangeStarts.put(String.valueOf(rating), i);
            while (asInt(goldPlayers.get(i).get("rating")) > rating - 1) {
                i++;
            }
            goldRangeEnds.put(String.valueOf(rating), i - 1);
        }
        goldRangeStarts.put("<81", i);
        // "<81" takes every remaining card up to the end of the list.
        goldRangeEnds.put("<81", goldPlayers.size() - 1);

        i = 0;
        specialRangeStarts = new HashMap<>();
        specialRangeEnds = new HashMap<>();
        specialRangeStarts.put(">89", 0);
        while (asInt(specialPlayers.get(i).get("rating")) > 89) {
            i++;
        }
        specialRangeEnds.put(">89", i - 1);
        specialRangeStarts.put(">84", i);
        while (asInt(specialPlayers.get(i).get("rating")) > 84) {
            i++;
        }
        specialRangeEnds.put(">84", i - 1);
        specialRangeStarts.put("<85", i);
        specialRangeEnds.put("<85", specialPlayers.size() - 1);
    }

    /**
     * Resolves the owned ids, then gathers the owned card maps from every source into myPlayers.
     */
    private void loadMyPlayers() {
        myPlayerIds = new HashSet<>();
        // The preference has three states. The literal "null" default means it was never written,
        // so ids come from the my_players_ids file and the string is written once. An empty string
        // means nothing is owned and leaves the set empty. Anything else is parsed.
        if (prefs.getString("MY_PLAYERS_IDS_STRING", "null").equals("null")) {
            loadMyIdsFromStorage();
            if (myPlayerIds == null || myPlayerIds.isEmpty()) {
                myPlayerIds = new HashSet<>();
            }
            for (String pId : myPlayerIds) {
                myPlayerIdsString += pId + ",";
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("MY_PLAYERS_IDS_STRING", myPlayerIdsString);
            editor.apply();
        } else if (!prefs.getString("MY_PLAYERS_IDS_STRING", "null").equals("")) {
            myPlayerIdsString = prefs.getString("MY_PLAYERS_IDS_STRING", "null");
            // Splitting "101,202," on commas gives 101 and 202, because Java's split drops the
            // trailing empty piece.
            myPlayerIds = new HashSet<>(Arrays.asList(myPlayerIdsString.split("[,]")));
            // Ids saved as a JSON set under my_players_ids are merged in and appended to the
            // string, which collectOwnedIds writes back below.
            Set<String> my_players_ids = new Gson().fromJson(prefs.getString("my_players_ids", null), new TypeToken<HashSet<String>>() {}.getType());
            if (my_players_ids != null) {
                for (String id : my_players_ids) {
                    if (!myPlayerIds.contains(id)) {
                        myPlayerIds.add(id);
                        myPlayerIdsString += id + ",";
                    }
                }
            }
        }
        myPlayers = new ArrayList<>();

        // Runs before the loops below, so the card maps placed in playersById and myPlayers
        // already carry the corrected leagues and otw ratings.
        applyLeagueFixes();

        // Here we add all acquired players from "Asset Sync" to the owned player ids
        //region Asset Sync
        collectOwnedIds();
        //endregion

        for (HashMap<String, Object> p : goldPlayers) {
            String id = p.get("id").toString();
            playersById.put(id, p);
            if (myPlayerIds.contains(p.get("id").toString()))
                myPlayers.add(p);
        }

        for (HashMap<String, Object> p : specialPlayers) {
            String id = p.get("id").toString();
            playersById.put(id, p);
            if (myPlayerIds.contains(p.get("id").toString()))
                myPlayers.add(p);
        }

        for (HashMap<String, Object> p : ratingRefreshPlayers) {
            String id = p.get("id").toString();
            playersById.put(id, p);
            if (myPlayerIds.contains(p.get("id").toString()))
                myPlayers.add(p);
        }

        for (HashMap<String, Object> p : totwPlayers) {
            String id = p.get("id").toString();
            playersById.put(id, p);
            if (myPlayerIds.contains(p.get("id").toString()))
                myPlayers.add(p);
        }

        // Extra players are matched by their map key rather than by an id field.
        for (Map.Entry<String, HashMap<String, Object>> e : otherPlayersById.entrySet()) {
            String id = e.getKey();
            playersById.put(id, e.getValue());
            if (myPlayerIds.contains(id))
                myPlayers.add(e.getValue());
        }

        Collections.sort(myPlayers, new RatingComparator());
    }

    /**
     * Adds the single id of each unlocked, owned entry in PlayerAssetsSync.playerEntries; entries
     * listing more than one id are skipped. The string is saved even when nothing was added.
     */
    private void collectOwnedIds() {
        for (Map.Entry<String, List<PlayerEntry>> e : PlayerAssetsSync.playerEntries.entrySet()) {
            for (PlayerEntry pe : e.getValue()) {
                if (pe.isUnlocked() && pe.owned) {
                    if (pe.playerIds.size() == 1 && !myPlayerIds.contains(pe.playerIds.get(0))) {
                        myPlayerIds.add(pe.playerIds.get(0));
                        myPlayerIdsString += pe.playerIds.get(0) + ",";
                    }
                }
            }
        }
        prefsEditor.putString("MY_PLAYERS_IDS_STRING", myPlayerIdsString);
        prefsEditor.apply();
    }

    // Fixes the leagues of some special players and sets the ratings of otw players
    private void applyLeagueFixes() {
        // Ids are matched as strings. leagueId is stored as Integer here, which asInt reads just
        // like the Double or Long values from parsing.
        for (HashMap<String, Object> p : specialPlayers) {
            String id = p.get("id").toString();
            if (id.equals("84067900") || id.equals("67285483")) {
                p.put("leagueName", "ESP 1");
                p.put("leagueId", 53);
            }
            if (id.equals("84084763") || id.equals("50549347") || id.equals("84083836") || id.equals("67310748")) {
                p.put("leagueName", "ENG 1");
                p.put("leagueId", 13);
            }
            if (id.equals("100873809") || id.equals("50542161")) {
                p.put("leagueName", "COL 1");
                p.put("leagueId", 336);
            }
            if (id.equals("100865462") || id.equals("117643068")) {
                p.put("leagueName", "FRA 1");
                p.put("leagueId", 16);
            }
            if (id.equals("84079363")) {
                p.put("leagueName", "GER 1");
                p.put("leagueId", 19);
            }
            if (id.equals("50522142")) {
                p.put("leagueName", "FRA 2");
                p.put("leagueId", 17);
            }
            if (p.get("color").toString().equals("otw")) {
                // An otw player's rating comes from otwRatings at the position of its id in
                // otwPlayerIds. Every special player with color "otw" must be listed there,
                // since an unlisted id gives index -1.
                p.put("rating", otwRatings.get(otwPlayerIds.indexOf(id)));
            }
        }
        // Resorted because otw ratings may have changed.
        Collections.sort(specialPlayers, new RatingComparator());
    }

    private void computeDuplicates() {
        // A missing preference parses as "{}", an empty map, so nothing counts as duplicated.
        duplicatesCount = new Gson().fromJson(prefs.getString("duplicates_count", "{}"), new TypeToken<HashMap<String, Integer>>() {}.getType());
        // The statics outlive the activity, so an app reopened in the same process starts them again.
        duplicatedPlayers = new ArrayList<>();
        duplicateCardsCount = 0;
        duplicateCardsPrice = 0;
        for (HashMap<String, Object> p : myPlayers) {
            String id = p.get("id").toString();
            if (duplicatesCount.get(id) != null) {
                duplicatedPlayers.add(p);
                // For example, an id with count 2 adds 2 to duplicateCardsCount and twice the card's
                // price to duplicateCardsPrice.
                duplicateCardsCount += duplicatesCount.get(id);
                duplicateCardsPrice += duplicatesCount.get(id) * PriceCalculator.calculatePrice(asInt(p.get("rating")), p.get("color").toString());
            }
        }
    }

    /**
     * The first call copies the bundled team-of-the-week asset into players_totw and sets
     * has_totw_players. Later calls read that file, which the LATEST_TOTW callback may have
     * replaced.
     */
    private void loadTotwPlayers() {
        Log.i("blah", "getTotwPlayers: ");
        latestTotwNum = prefs.getInt("latest_totw_num", 22);
        if (!prefs.getBoolean("has_totw_players", false)) {
            String json = readAssetText(activity, "db_totw_22.json");
            Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType();
            HashMap<String, ArrayList<HashMap<String, Object>>> data = new Gson().fromJson(json, type);
            // Cards from every category list are appended to the current static list.
            for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : data.entrySet()) {
                ArrayList<HashMap<String, Object>> value = entry.getValue();
                for (HashMap<String, Object> p : value) {
                    totwPlayers.add(p);
                }
            }
            Collections.sort(totwPlayers, new RatingComparator());
            saveTotwToStorage();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("has_totw_players", true);
            editor.apply();
        } else {
            loadTotwFromStorage();
        }
    }

    /**
     * Only the PLAYERS key of the asset is used.
     */
    private void loadRatingRefresh() {
        String json = readAssetText(activity, "db_rating_refresh.json");
        Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType();
        HashMap<String, ArrayList<HashMap<String, Object>>> data = new Gson().fromJson(json, type);
        ratingRefreshPlayers = data.get("PLAYERS");
    }

    /**
     * On failure, totwPlayers keeps its earlier contents and the error is only logged.
     */
    private void loadTotwFromStorage() {
        Log.i("blah", "loadTotwPlayersFromInternalStorage: ");
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "players_totw");
        try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream inStream = new ObjectInputStream(fileIn)) {
            totwPlayers = (ArrayList<HashMap<String, Object>>) inStream.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.w("blah", "Error during loading players_totw from internal storage." + e.getMessage());
        }
    }

    /**
     * Writes the whole current static list, overwriting the previous file.
     */
    private void saveTotwToStorage() {
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "players_totw");
        try (FileOutputStream fileOut = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(totwPlayers);
            out.flush();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.w("blah", "Error during saving to local storage." + e.getMessage());
        }
        Log.i("blah", "saveTotwPlayers: ");
    }

    /**
     * Gson parses untyped JSON numbers as Double and Firebase returns whole numbers as Long;
     * anything else is cast to int, which works for Integer. For example, 89.0 gives 89 and 13L
     * gives 13.
     */
    private int asInt(Object number) {
        return number instanceof Double ? ((Double) number).intValue() : (number instanceof Long ? ((Long) number).intValue() : (int) number);
    }

    /**
     * Used after a fresh asset load so that both lists reach storage together.
     */
    private void saveDatabase() {
        Log.i("blah", "Saving DB to internal storage...");
        saveGoldPlayers();
        saveSpecialPlayers();
    }

    /**
     * Uses Java serialization, so every value inside each card map must be serializable. Failures
     * are only logged, leaving the earlier file or no file.
     */
    public void saveGoldPlayers() {
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "players_gold");
        try (FileOutputStream fileOut = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(goldPlayers);
            out.flush();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.w("blah", "Error during saving to local storage." + e.getMessage());
        }
    }

    /**
     * Called again after each update merge so the stored list includes the update players.
     */
    public void saveSpecialPlayers() {
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "players_special");
        try (FileOutputStream fileOut = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(specialPlayers);
            out.flush();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.w("blah", "Error during saving to local storage." + e.getMessage());
        }
    }

    /**
     * Called only on first use; both lists come from assets whatever storage holds.
     */
    private void loadPlayersFromAssets() {
        loadGoldFromAssets();
        loadSpecialFromAssets();
    }

    /**
     * db_gold.json holds a map whose PLAYERS key lists the card maps; any other keys are ignored.
     */
    private void loadGoldFromAssets() {
        assetJson = readAssetText(activity, "db_gold.json");
        Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType();
        HashMap<String, ArrayList<HashMap<String, Object>>> data = new Gson().fromJson(assetJson, type);
        goldPlayers = data.get("PLAYERS");
        Runtime.getRuntime().gc();
    }

    private void loadSpecialFromAssets() {
        assetJson = readAssetText(activity, "db_special.json");
        Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType();
        HashMap<String, ArrayList<HashMap<String, Object>>> data = new Gson().fromJson(assetJson, type);
        specialPlayers = data.get("PLAYERS");
        Runtime.getRuntime().gc();
        Log.i("blah", "Loading DB from assets... Done");
    }

    // Reads a text asset, lines joined with '\n'; returns null if it can't be read
    private String readAssetText(Context context, String fileName) {
        String text = null;
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            InputStream stream = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(stream));
            // The first line gets no separator, so lines are joined without a trailing newline.
            // InputStreamReader uses the platform default charset.
            boolean firstLine = true;
            String line;
            while ((line = reader.readLine()) != null) {
                if (firstLine) {
                    firstLine = false;
                } else {
                    builder.append('\n');
                }
                builder.append(line);
            }
            text = builder.toString();
        } catch (IOException e) {
            Log.e("blah", "Error opening asset " + fileName);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("blah", "Error closing asset " + fileName);
                }
            }
        }
        return text;
    }

    /**
     * Read only when MY_PLAYERS_IDS_STRING was never written; the file holds a serialized Set of
     * id strings.
     */
    private void loadMyIdsFromStorage() {
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "my_players_ids");
        try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream inStream = new ObjectInputStream(fileIn)) {
            myPlayerIds = (Set<String>) inStream.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            // no saved ids; keep the current set
        }
    }

    /**
     * Rebuilds every collection statistic from scratch. Totals come from gold, special, rating
     * refresh and extra players, owned counts from myPlayers, and rating and owned-rarity counters
     * from duplicatedPlayers; the resulting lists are then sorted.
     */
    private void buildCollections() {
        initStats();
        leaguesById = new HashMap<>();
        nationsById = new HashMap<>();
        nationList = new ArrayList<>();
        leagueList = new ArrayList<>();
        rarityGroups = new ArrayList<>();
        rarityGroupsOwned = new ArrayList<>();
        ratingGroups = new ArrayList<>();
        // Nations and leagues start from the fixed arrays; only the extra-player loop can add a
        // league that is not listed there.
        for (int i = 0; i < nationNames.length; i++) {
            nationsById.put(nationIds[i], new Nation(nationIds[i], nationNames[i]));
        }
        for (int i = 0; i < leagueNames.length; i++) {
            leaguesById.put(leagueIds[i], new League(leagueIds[i], leagueNames[i]));
        }
        for (int rating : ratingValues) {
            ratingGroups.add(new Counter(rating));
        }
        rarityGroups.add(new CollectionSection("Non-Rare"));
        rarityGroups.add(new CollectionSection("Rare"));
        rarityGroups.add(new CollectionSection("Special"));
        rarityGroupsOwned.add(new CollectionSection("Non-Rare"));
        rarityGroupsOwned.add(new CollectionSection("Rare"));
        rarityGroupsOwned.add(new CollectionSection("Special"));
        // Gold-list cards with color "gold" count as Non-Rare, and every other color counts as
        // Rare. Their nationId and leagueId must appear in the fixed arrays, because these lookups
        // are not null-checked.
        for (HashMap<String, Object> p : goldPlayers) {
            int leagueId = asInt(p.get("leagueId"));
            int nationId = asInt(p.get("nationId"));
            int clubId = asInt(p.get("clubId"));
            int baseId = asInt(p.get("baseId"));
            String color = p.get("color").toString();
            nationsById.get(nationId).incrementTotal();
            leaguesById.get(leagueId).incrementTotal();
            if (color.equals("gold")) {
                rarityGroups.get(0).incrementTotal();
            } else {
                rarityGroups.get(1).incrementTotal();
            }
            addPlayerToStats(p);
        }
        for (HashMap<String, Object> p : specialPlayers) {
            int leagueId = asInt(p.get("leagueId"));
            int nationId = asInt(p.get("nationId"));
            int clubId = asInt(p.get("clubId"));
            int baseId = asInt(p.get("baseId"));
            String color = p.get("color").toString();
            // This card is moved to league 13 on every build. 13L is a Long, which asInt reads
            // like the other forms.
            if (p.get("id").toString().equals("67339530")) {
                p.put("leagueName", "ENG 1");
                p.put("leagueId", 13L);
            }
            nationsById.get(nationId).incrementTotal();
            leaguesById.get(leagueId).incrementTotal();
            // Every special card counts as Special, whatever its color.
            rarityGroups.get(2).incrementTotal();
            addPlayerToStats(p);
        }
        for (HashMap<String, Object> p : ratingRefreshPlayers) {
            int leagueId = asInt(p.get("leagueId"));
            int nationId = asInt(p.get("nationId"));
            int clubId = asInt(p.get("clubId"));
            int baseId = asInt(p.get("baseId"));
            String color = p.get("color").toString();
            nationsById.get(nationId).incrementTotal();
            leaguesById.get(leagueId).incrementTotal();
            if (color.equals("gold")) {
                rarityGroups.get(0).incrementTotal();
            } else {
                rarityGroups.get(1).incrementTotal();
            }
            addPlayerToStats(p);
        }
        for (Map.Entry<String, HashMap<String, Object>> entry : otherPlayersById.entrySet()) {
            HashMap<String, Object> otherPlayer = entry.getValue();
            int leagueId = asInt(otherPlayer.get("leagueId"));
            int nationId = asInt(otherPlayer.get("nationId"));
            nationsById.get(nationId).incrementTotal();
            // An extra player's league may be missing from leagueIds, so one is created from its
            // leagueName.
            if (leaguesById.get(leagueId) == null)
                leaguesById.put(leagueId, new League(leagueId, otherPlayer.get("leagueName").toString()));
            leaguesById.get(leagueId).incrementTotal();
            rarityGroups.get(2).incrementTotal();
            addPlayerToStats(otherPlayer);
        }
        // For owned counts, "gold" is Non-Rare, "rare_gold" is Rare and any other color is
        // Special.
        for (HashMap<String, Object> p : myPlayers) {
            int leagueId = asInt(p.get("leagueId"));
            int nationId = asInt(p.get("nationId"));
            int clubId = asInt(p.get("clubId"));
            int baseId = asInt(p.get("baseId"));
            String color = p.get("color").toString();
            nationsById.get(nationId).incrementCount();
            leaguesById.get(leagueId).incrementCount();
            if (color.equals("gold")) {
                rarityGroups.get(0).increment();
            } else if (color.equals("rare_gold")) {
                rarityGroups.get(1).increment();
            } else {
                rarityGroups.get(2).increment();
            }
            // collections/stats
            int count = (int) leagueStats.get(leagueId).get("count");
            leagueStats.get(leagueId).put("count", count + 1);
            count = (int) clubStats.get(clubId).get("cards_count");
            clubStats.get(clubId).put("cards_count", count + 1); // club cards owned
            if (clubCollectedBaseIds.get(clubId) == null) {
                clubCollectedBaseIds.put(clubId, new HashSet<Integer>());
            }
            // A baseId raises players_count at most once per club, and only if that baseId was
            // counted in the club's totals. For example, two owned cards sharing one baseId give
            // cards_count 2 and players_count 1.
            if (clubTotalBaseIds.get(clubId).contains(baseId) && !clubCollectedBaseIds.get(clubId).contains(baseId)) {
                count = (int) clubStats.get(clubId).get("players_count");
                clubStats.get(clubId).put("players_count", count + 1); // club players owned
                clubTotalBaseIds.get(clubId).add(baseId);
                clubCollectedBaseIds.get(clubId).add(baseId);
            }
            count = (int) rarityStats.get(color).get("cards_count");
            rarityStats.get(color).put("cards_count", count + 1); // rarity cards owned
            if (rarityCollectedBaseIds.get(color) == null) {
                rarityCollectedBaseIds.put(color, new HashSet<Integer>());
            }
            // The same once-per-baseId rule, applied per color.
            if (rarityTotalBaseIds.get(color).contains(baseId) && !rarityCollectedBaseIds.get(color).contains(baseId)) {
                count = (int) rarityStats.get(color).get("players_count");
                rarityStats.get(color).put("players_count", count + 1); // rarity players owned
                rarityTotalBaseIds.get(color).add(baseId);
                rarityCollectedBaseIds.get(color).add(baseId);
            }
        }
        for (HashMap<String, Object> p : duplicatedPlayers) {
            // Ratings map to counters by 24 - (rating - 75); a rating of 80 gives index 19, the
            // counter for 80 in ratingValues. Only ratings from 75 to 99 fall inside the list.
            ratingGroups.get(24 - (asInt(p.get("rating")) - 75)).increment();
            if (p.get("color").equals("gold"))
                rarityGroupsOwned.get(0).increment();
            else if (p.get("color").equals("rare_gold"))
                rarityGroupsOwned.get(1).increment();
            else
                rarityGroupsOwned.get(2).increment();
        }
        for (Nation n : nationsById.values()) {
            nationList.add(n);
        }
        for (League l : leaguesById.values()) {
            leagueList.add(l);
        }
        Collections.sort(nationList, new NationComparator());
        Collections.sort(leagueList, new LeagueComparator());
        for (Map.Entry<Integer, ArrayList<HashMap<String, Object>>> entry : clubPlayers.entrySet()) {
            Collections.sort(entry.getValue(), new RatingComparator());
        }
        // Only colors with at least one card in any source become available.
        for (String s : CollectionsCardsFragment.allColors) {
            if ((Integer) rarityStats.get(s).get("cards_total") > 0)
                CollectionsCardsFragment.availableColors.add(s);
        }
        // Each key sorted here must be in allColors, because rarityPlayers has entries for those
        // colors only.
        Collections.sort(rarityPlayers.get("gold"), new RatingComparator());
        Collections.sort(rarityPlayers.get("rare_gold"), new RatingComparator());
        Collections.sort(rarityPlayers.get("synotor_sbc"), new SpecialCardComparator());
        Collections.sort(rarityPlayers.get("award_winner"), new SpecialCardComparator());
        Collections.sort(rarityPlayers.get("squad_building"), new SpecialCardComparator());
        Collections.sort(rarityPlayers.get("squad_building_premium"), new SpecialCardComparator());
        Collections.sort(rarityPlayers.get("hero"), new SpecialCardComparator());
    }

    /**
     * Resets per-league and per-club stats for the leagues in leagueIds, and per-color stats for
     * every color in allColors.
     */
    private void initStats() {
        // buildCollections runs again when a remote update arrives, so what the last run
        // collected and listed is emptied: owned players count again and no type shows twice.
        clubCollectedBaseIds.clear();
        rarityCollectedBaseIds.clear();
        CollectionsCardsFragment.availableColors.clear();
        initLeagueClubs();
        for (int i = 0; i < leagueNames.length; i++) {
            HashMap<String, Object> stats = new HashMap<>();
            stats.put("name", leagueNames[i]);
            stats.put("total", 0);
            stats.put("count", 0);
            leagueStats.put(leagueIds[i], stats);
            // The ids and names in each leagueClubNames entry are matched by index.
            int clubs_total = ((List) leagueClubNames.get(leagueIds[i]).get("ids")).size();
            for (int j = 0; j < clubs_total; j++) {
                int clubId = (Integer) ((List) leagueClubNames.get(leagueIds[i]).get("ids")).get(j);
                String clubName = (String) ((List) leagueClubNames.get(leagueIds[i]).get("names")).get(j);
                stats = new HashMap<>();
                stats.put("name", clubName);
                stats.put("cards_total", 0);
                stats.put("cards_count", 0);
                stats.put("players_total", 0);
                stats.put("players_count", 0);
                clubStats.put(clubId, stats);
                // clubPlayers and clubTotalBaseIds get fresh empty collections, so a rebuild does
                // not list the same cards twice.
                clubPlayers.put(clubId, new ArrayList<HashMap<String, Object>>());
                clubTotalBaseIds.put(clubId, new HashSet<Integer>());
            }
        }

        HashMap<String, Object> stats;
        for (String s : CollectionsCardsFragment.allColors) {
            stats = new HashMap<>();
            stats.put("cards_total", 0);
            stats.put("cards_count", 0);
            stats.put("players_total", 0);
            stats.put("players_count", 0);
            rarityStats.put(s, stats);
            rarityPlayers.put(s, new ArrayList<HashMap<String, Object>>());
            rarityTotalBaseIds.put(s, new HashSet<Integer>());
        }
    }

    /**
     * Counts one card toward the totals for its league, club and color, and lists it under its
     * club and color. Leagues and clubs not seeded by initStats get an entry named from the card's
     * leagueName or clubName. Colors outside allColors are skipped for the rarity stats.
     */
    private void addPlayerToStats(HashMap<String, Object> player) {
        int leagueId = asInt(player.get("leagueId"));
        int nationId = asInt(player.get("nationId"));
        int clubId = asInt(player.get("clubId"));
        int baseId = asInt(player.get("baseId"));
        String color = player.get("color").toString();
        if (leagueStats.get(leagueId) != null) {
            int total = (int) leagueStats.get(leagueId).get("total");
            leagueStats.get(leagueId).put("total", total + 1);
        } else {
            HashMap<String, Object> stats = new HashMap<>();
            stats.put("name", player.get("leagueName").toString());
            stats.put("total", 1);
            stats.put("count", 0);
            leagueStats.put(leagueId, stats);
        }
        if (clubStats.get(clubId) != null) {
            int total = (int) clubStats.get(clubId).get("cards_total");
            clubStats.get(clubId).put("cards_total", total + 1);
        } else {
            HashMap<String, Object> stats = new HashMap<>();
            stats.put("name", player.get("clubName").toString());
            stats.put("cards_total", 1);
            stats.put("cards_count", 0);
            stats.put("players_total", 0);
            stats.put("players_count", 0);
            clubStats.put(clubId, stats);
            clubPlayers.put(clubId, new ArrayList<HashMap<String, Object>>());
            clubTotalBaseIds.put(clubId, new HashSet<Integer>());
        }
        clubPlayers.get(clubId).add(player);
        // players_total counts distinct baseIds; two cards sharing a baseId give cards_total 2 and
        // players_total 1.
        if (!clubTotalBaseIds.get(clubId).contains(baseId)) {
            int total = (int) clubStats.get(clubId).get("players_total");
            clubStats.get(clubId).put("players_total", total + 1);
            clubTotalBaseIds.get(clubId).add(baseId);
        }
        if (rarityPlayers.get(color) != null) {
            rarityPlayers.get(color).add(player);
            int total = (int) rarityStats.get(color).get("cards_total");
            rarityStats.get(color).put("cards_total", total + 1);
            if (!rarityTotalBaseIds.get(color).contains(baseId)) {
                total = (int) rarityStats.get(color).get("players_total");
                rarityStats.get(color).put("players_total", total + 1);
                rarityTotalBaseIds.get(color).add(baseId);
            }
        }
    }

    /**
     * These maps are keyed by league id, club id or color, and their counts are boxed Integers
     * that readers cast back with (int). The *TotalBaseIds sets get the baseId of every card
     * counted in totals. The *Collected sets get only those of owned cards.
     */
    public static HashMap<Integer, HashMap<String, Object>> leagueStats = new HashMap<>();
    public static HashMap<Integer, HashMap<String, Object>> clubStats = new HashMap<>();
    public static HashMap<Integer, ArrayList<HashMap<String, Object>>> clubPlayers = new HashMap<>();
    public static HashMap<String, HashMap<String, Object>> rarityStats = new HashMap<>();
    public static HashMap<String, ArrayList<HashMap<String, Object>>> rarityPlayers = new HashMap<>();
    public static HashMap<Integer, Set<Integer>> clubTotalBaseIds = new HashMap<>();
    public static HashMap<Integer, Set<Integer>> clubCollectedBaseIds = new HashMap<>();
    public static HashMap<String, Set<Integer>> rarityTotalBaseIds = new HashMap<>();
    public static HashMap<String, Set<Integer>> rarityCollectedBaseIds = new HashMap<>();
    /**
     * League id to a map holding an "ids" list of club ids and a "names" list of club names,
     * matched by index. initLeagueClubs fills it and initStats reads it.
     */
    public static HashMap<Integer, HashMap<String, Object>> leagueClubNames = new HashMap<>();

    /**
     * Replaces the club list of each league id on every call. Its keys are exactly the 35 ids in
     * leagueIds.
     */
    private void initLeagueClubs() {
        HashMap<String, Object> listNames;
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(820, 819, 1516));
        listNames.put("names", Arrays.asList("Aalborg BK", "FC København", "FC Midtjylland"));
        leagueClubNames.put(1, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(1871));
        listNames.put("names", Arrays.asList("Legia Warszawa"));
        leagueClubNames.put(66, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(315, 100766, 112218, 110231, 111264, 100765, 110227, 100767, 110109, 100769));
        listNames.put("names", Arrays.asList("CSKA Moscow", "FC Anzhi Makhachkala", "FC Krasnodar", "FC Rostov", "FC Ural", "Lokomotiv Moscow", "Rubin Kazan", "Spartak Moscow",
                "Terek Grozny", "Zenit St. Petersburg"));
        leagueClubNames.put(67, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(111340, 113142, 741, 101033, 327, 742, 71, 326, 325, 101024, 101025, 111339, 101020, 101014, 112958, 436, 101037));
        listNames.put("names", Arrays.asList("Akhisar Belediyespor", "Alanyaspor", "Antalyaspor", "Atiker Konyaspor", "Beşiktaş JK", "Bursaspor", "FC Nantes", "Fenerbahçe SK",
                "Galatasaray SK", "Gaziantepspor", "Gençlerbirliği SK", "Kasimpaşa SK", "Kayserispor", "Medipol Başakşehir FK", "Osmanlıspor", "Trabzonspor", "Çaykur Rizespor"));
        leagueClubNames.put(68, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(112658));
        listNames.put("names", Arrays.asList("Legends"));
        leagueClubNames.put(2118, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(1906, 245, 1915, 1903, 246, 247, 1909));
        listNames.put("names", Arrays.asList("AZ", "Ajax", "FC Groningen", "FC Utrecht", "Feyenoord", "PSV", "Vitesse"));
        leagueClubNames.put(10, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(101059));
        listNames.put("names", Arrays.asList("Shakhtar Donetsk"));
        leagueClubNames.put(332, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(1, 1943, 1796, 5, 1799, 7, 1952, 95, 9, 10, 11, 12, 219, 1806, 106, 1960, 18, 1795, 109, 19));
        listNames.put("names", Arrays.asList("Arsenal", "Bournemouth", "Burnley", "Chelsea", "Crystal Palace", "Everton", "Hull City", "Leicester City", "Liverpool", "Manchester City",
                "Manchester United", "Middlesbrough", "Olympique de Marseille", "Stoke City", "Sunderland", "Swansea City", "Tottenham Hotspur", "Watford",
                "West Bromwich Albion", "West Ham United"));
        leagueClubNames.put(13, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(2, 1925, 1808, 1961, 91, 144, 1939, 8, 13, 1792, 14, 1801, 15, 1807, 110));
        listNames.put("names", Arrays.asList("Aston Villa", "Brentford", "Brighton & Hove Albion", "Cardiff City", "Derby County", "Fulham", "Huddersfield Town", "Leeds United",
                "Newcastle United", "Norwich City", "Nottingham Forest", "Preston North End", "Queens Park Rangers", "Sheffield Wednesday", "Wolverhampton Wanderers"));
        leagueClubNames.put(14, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(112116, 110980, 110975, 15029));
        listNames.put("names", Arrays.asList("CD O'Higgins", "Colo-Colo", "Universidad Católica", "Universidad de Chile"));
        leagueClubNames.put(335, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(191));
        listNames.put("names", Arrays.asList("FC Red Bull Salzburg"));
        leagueClubNames.put(80, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(57, 64, 379));
        listNames.put("names", Arrays.asList("AJ Auxerre", "Racing Club de Lens", "Stade de Reims"));
        leagueClubNames.put(17, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(31, 169, 32, 22, 23, 1824, 100409, 21, 111239, 34, 28, 166, 112172, 110502, 38, 25, 10029, 175));
        listNames.put("names", Arrays.asList("1. FC Köln", "1. FSV Mainz 05", "Bayer 04 Leverkusen", "Borussia Dortmund", "Borussia Mönchengladbach", "Eintracht Frankfurt",
                "FC Augsburg", "FC Bayern München", "FC Ingolstadt 04", "FC Schalke 04", "Hamburger SV", "Hertha Berlin", "RB Leipzig", "SV Darmstadt 98", "SV Werder Bremen",
                "Sport-Club Freiburg", "TSG 1899 Hoffenheim", "VfL Wolfsburg"));
        leagueClubNames.put(19, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(29, 110636, 485, 33, 36));
        listNames.put("names", Arrays.asList("1. FC Kaiserslautern", "Fortuna Düsseldorf", "Hannover 96", "TSV 1860 München", "VfB Stuttgart"));
        leagueClubNames.put(20, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(1879, 110781, 101121, 111678, 1878, 1882, 1880, 1032, 110147, 110150, 110144, 110145, 1970, 1881));
        listNames.put("names", Arrays.asList("Club América", "Club León", "Club Necaxa", "Club Tijuana", "Cruz Azul", "Deportivo Toluca", "Guadalajara", "Monterrey", "Pachuca",
                "Querétaro", "Santos Laguna", "Tiburones Rojos de Veracruz", "Tigres U.A.N.L.", "U.N.A.M."));
        leagueClubNames.put(341, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(231, 674, 682, 229, 232));
        listNames.put("names", Arrays.asList("Club Brugge KV", "KAA Gent", "KV Oostende", "RSC Anderlecht", "Standard de Liège"));
        leagueClubNames.put(4, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(110929, 110930));
        listNames.put("names", Arrays.asList("Kaizer Chiefs", "Orlando Pirates"));
        leagueClubNames.put(347, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(101144, 113157));
        listNames.put("names", Arrays.asList("Júbilo Iwata", "Sanfrecce Hiroshima"));
        leagueClubNames.put(349, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(112387, 605, 607));
        listNames.put("names", Arrays.asList("Al Ahli", "Al Hilal", "Al Ittihad"));
        leagueClubNames.put(350, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(39, 189, 1842, 192, 1746, 110374, 110556, 44, 45, 46, 47, 48, 1843, 200, 52, 1837, 111974, 17, 54, 55));
        listNames.put("names", Arrays.asList("Atalanta", "Bologna", "Cagliari", "Chievo Verona", "Empoli", "Fiorentina", "Genoa", "Inter", "Juventus", "Lazio", "Milan", "Napoli",
                "Palermo", "Pescara", "Roma", "Sampdoria", "Sassuolo", "Southampton", "Torino", "Udinese"));
        leagueClubNames.put(31, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(1848, 111657, 206));
        listNames.put("names", Arrays.asList("Bari", "Frosinone", "Hellas Verona"));
        leagueClubNames.put(32, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(1877, 110395, 101083, 110093, 101088, 110396, 101085, 1876, 110580, 1013, 111715));
        listNames.put("names", Arrays.asList("Boca Juniors", "Club Atlético Lanús", "Estudiantes de La Plata", "Independiente", "Liniers", "Newell's Old Boys", "Racing Club",
                "River Plate", "Rosario Central", "San Lorenzo de Almagro", "Victoria"));
        leagueClubNames.put(353, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(69, 1819, 1530, 110569, 62, 59, 217, 68, 65, 70, 72, 66, 73, 58, 210, 74, 1809));
        listNames.put("names", Arrays.asList("AS Monaco Football Club SA", "AS Saint-Étienne", "Angers SCO", "Dijon FCO", "En Avant de Guingamp", "FC Girondins de Bordeaux", "FC Lorient",
                "Football Club de Metz", "LOSC Lille", "Montpellier Hérault SC", "OGC Nice", "Olympique Lyonnais", "Paris Saint-Germain", "Sporting Club de Bastia", "Stade Malherbe Caen",
                "Stade Rennais FC", "Toulouse Football Club"));
        leagueClubNames.put(16, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(694, 687, 688, 695, 697, 111139, 691, 112828, 112606, 112134, 111140, 111065, 111144, 696, 111651, 101112));
        listNames.put("names", Arrays.asList("Colorado Rapids", "Columbus Crew SC", "D.C. United", "FC Dallas", "LA Galaxy", "Montreal Impact", "New England Revolution",
                "New York City Football Club", "Orlando City Soccer Club", "Philadelphia Union", "Portland Timbers", "Real Salt Lake", "Seattle Sounders FC",
                "Sporting Kansas City", "Toronto FC", "Vancouver Whitecaps FC"));
        leagueClubNames.put(39, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(298));
        listNames.put("names", Arrays.asList("Rosenborg BK"));
        leagueClubNames.put(41, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(101100, 101102, 101103, 101104, 101101, 101105));
        listNames.put("names", Arrays.asList("Atlético Nacional", "Deportivo Cali", "Independiente Medellín", "Independiente Santa Fe", "Junior FC", "Millonarios FC"));
        leagueClubNames.put(336, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(78, 86));
        listNames.put("names", Arrays.asList("Celtic", "Rangers FC"));
        leagueClubNames.put(50, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(982, 1477, 983));
        listNames.put("names", Arrays.asList("FC Seoul", "Jeonbuk Hyundai Motors", "Suwon Samsung Bluewings"));
        leagueClubNames.put(83, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(1898, 1891, 1889, 1893, 10020, 236, 744, 1896, 234, 237, 1887, 665));
        listNames.put("names", Arrays.asList("Boavista FC", "CD Nacional", "CF Os Belenenses", "CS Marítimo", "Estoril Praia", "FC Porto", "Rio Ave FC", "SC Braga", "SL Benfica",
                "Sporting CP", "Vitória Guimarães", "Vitória Setúbal"));
        leagueClubNames.put(308, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(448, 240, 479, 100888, 463, 241, 110832, 573, 459, 450, 242, 452, 449, 243, 457, 467, 481, 472, 461, 483));
        listNames
                .put("names", Arrays.asList("Athletic Club", "Atlético Madrid", "CA Osasuna", "CD Leganés", "D. Alavés", "FC Barcelona", "Granada CF", "Málaga CF", "R. Sporting",
                        "RC Celta", "RC Deportivo", "RCD Espanyol", "Real Betis", "Real Madrid", "Real Sociedad", "SD Eibar", "Sevilla FC", "UD Las Palmas", "Valencia CF", "Villarreal CF"));
        leagueClubNames.put(53, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(100831, 1860, 110062, 1853, 462, 453, 480, 1861));
        listNames.put("names", Arrays.asList("AD Alcorcón", "Getafe CF", "Girona FC", "Levante UD", "R. Valladolid CF", "RCD Mallorca", "Rayo Vallecano", "UD Almería"));
        leagueClubNames.put(54, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(702, 1439));
        listNames.put("names", Arrays.asList("IFK Norrköping", "Kalmar FF"));
        leagueClubNames.put(56, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(112224, 111399, 111400));
        listNames.put("names", Arrays.asList("Melbourne City", "Perth Glory", "Sydney FC"));
        leagueClubNames.put(351, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(900, 896, 897, 110770, 322));
        listNames.put("names", Arrays.asList("BSC Young Boys", "FC Basel", "FC Luzern", "FC Sion", "Grasshopper Club Zürich"));
        leagueClubNames.put(189, listNames);
        listNames = new HashMap<>();
        listNames.put("ids", Arrays.asList(280, 393, 1884));
        listNames.put("names", Arrays.asList("Olympiacos CFP", "PAOK", "Panathinaikos FC"));
        leagueClubNames.put(63, listNames);
    }

    /**
     * Points for each rating from 99 down to 75, the same range as ratingValues. A later load puts
     * the same values again.
     */
    private void initRatingPoints() {
        ratingPoints.put(99, 500);
        ratingPoints.put(98, 400);
        ratingPoints.put(97, 350);
        ratingPoints.put(96, 300);
        ratingPoints.put(95, 250);
        ratingPoints.put(94, 200);
        ratingPoints.put(93, 180);
        ratingPoints.put(92, 160);
        ratingPoints.put(91, 140);
        ratingPoints.put(90, 120);
        ratingPoints.put(89, 100);
        ratingPoints.put(88, 90);
        ratingPoints.put(87, 70);
        ratingPoints.put(86, 50);
        ratingPoints.put(85, 40);
        ratingPoints.put(84, 30);
        ratingPoints.put(83, 25);
        ratingPoints.put(82, 20);
        ratingPoints.put(81, 15);
        ratingPoints.put(80, 10);
        ratingPoints.put(79, 9);
        ratingPoints.put(78, 8);
        ratingPoints.put(77, 7);
        ratingPoints.put(76, 6);
        ratingPoints.put(75, 5);
    }

}
