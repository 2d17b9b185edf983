/*
 * Hosts the app's screens in one fragment container and manages what surrounds it: a toolbar with
 * a drawer toggle, per-screen bars, a coin area, a title and a banner ad. onCreate builds one
 * instance of each screen fragment, loads the player database, binds layout views into public
 * static fields and shows the pack screen first. showFragment swaps screens by string key, and
 * updateBarsForFragment sets the matching bars; onBackPressed sends the SBC screens to fixed
 * parents, and onOptionsItemSelected does the same for the SBC, trading, collections, cards and
 * duplicates screens. The class also loads ads with retries, runs a rewarded-ad flow that unlocks
 * a special pack, polls connectivity every five seconds, handles permission results and handles
 * touches on the bar buttons.
 */
package com.synotor.fut17packopener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.synotor.fut17packopener.cardtypes.PackGenerator;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.cardtypes.ScreenshotSharer;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.customViews.Coins;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.customViews.SavePackDialog;
import com.synotor.fut17packopener.customViews.SavedSquadOptionsPopup;
import com.synotor.fut17packopener.customViews.SbcOptionsPopup;
import com.synotor.fut17packopener.customViews.SquadBuilderOptionsPopup;
import com.synotor.fut17packopener.customViews.TotalCardsCount;
import com.synotor.fut17packopener.customViews.ViewSetup;
import com.synotor.fut17packopener.fragments.AboutFragment;
import com.synotor.fut17packopener.fragments.BestPackFragment;
import com.synotor.fut17packopener.fragments.CardsFragment;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;
import com.synotor.fut17packopener.fragments.MyCardsFragment;
import com.synotor.fut17packopener.fragments.MyClubFragment;
import com.synotor.fut17packopener.fragments.MyPacksFragment;
import com.synotor.fut17packopener.fragments.MySquadsFragment;
import com.synotor.fut17packopener.fragments.PackFragment;
import com.synotor.fut17packopener.fragments.SavedPackFragment;
import com.synotor.fut17packopener.fragments.SavedSquadFragment;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;
import com.synotor.fut17packopener.fragments.StoreFragment;
import com.synotor.fut17packopener.fragments.collections.CollectionsCardsFragment;
import com.synotor.fut17packopener.fragments.collections.CollectionsCardsPlayersFragment;
import com.synotor.fut17packopener.fragments.collections.CollectionsChooseLeagueFragment;
import com.synotor.fut17packopener.fragments.collections.CollectionsClubsFragment;
import com.synotor.fut17packopener.fragments.collections.CollectionsClubsPlayersFragment;
import com.synotor.fut17packopener.fragments.collections.CollectionsFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingChooseBadgeAndNameFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingChooseClubFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingChooseLeagueFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingFirstFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingSecondFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingTutorialFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingUserAgreementFragment;
import com.synotor.fut17packopener.fragments.sbc.SbcCategoriesFragment;
import com.synotor.fut17packopener.fragments.sbc.SbcFirstFragment;
import com.synotor.fut17packopener.fragments.sbc.SbcFragment;
import com.synotor.fut17packopener.fragments.sbc.SbcPackFragment;
import com.synotor.fut17packopener.fragments.sbc.SbcSecondFragment;
import com.synotor.fut17packopener.navigation.DrawerAdapter;
import com.synotor.fut17packopener.navigation.NavigationDrawer;

/**
 * Keeps a single set of screen fragment objects for its lifetime. showFragment puts one of them
 * into the container, so fields held on a fragment object are still there when the user returns to
 * that screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Created and loaded in onCreate before the layout is inflated and before the first screen is
     * requested.
     */
    PlayerDatabase playerDatabase;
    /**
     * Selects which share runs when the storage permission result with request code 313 is
     * granted: 0 shares the pack, 1 the squad and 2 the squad result. Any other value shares
     * nothing. ButtonTouchListener.sharePack sets it to 0 before sharing.
     */
    public static int storageAction = 0;
    /**
     * Set by the rewarded ad's onRewarded callback. The close callback reads it to tell a rewarded
     * view from one closed without a reward, and then resets it to false.
     */
    public static boolean rewardEarned = false;
    /**
     * Becomes true when the close callback unlocks the special pack. No line in this class sets it
     * back to false.
     */
    public static boolean specialPackUnlocked = false;
    /**
     * When true, the next rewarded ad that finishes loading reveals and enables the
     * earn-special-pack button. The flag is then cleared, so later loads leave the button alone.
     */
    public static boolean specialPackButtonPending = false;
    public static View bigCardView;
    public DrawerAdapter drawerAdapter;
    public android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    public SharedPreferences sharedPreferences;
    Toolbar toolbar;
    public ScreenshotSharer packSharer;
    /**
     * These views are looked up once in bindViews and held as public statics, so any class can
     * reach them without a reference to the activity.
     */
    public static AutoResizeTextView ratingValue;
    public static AutoResizeTextView chemistryValue;
    public static AutoResizeTextView packScoreText;
    public static AutoResizeTextView statsText;
    public static AutoResizeTextView bestPackScoreText;
    public static AutoResizeTextView myPacksColumnName;
    public static AutoResizeTextView myPacksColumnPoints;
    public static AutoResizeTextView mySquadsColumnName;
    public static AutoResizeTextView mySquadsColumnRating;
    public static AutoResizeTextView savedPackScoreText;
    public static AutoResizeTextView bottomLeftSign;
    public static AutoResizeTextView searchingText;
    public static ProgressBar chemistryProgressBar;
    public static ImageView star1;
    public static ImageView star2;
    public static ImageView star3;
    public static ImageView star4;
    public static ImageView star5;
    public static ImageView star1Half;
    public static ImageView star2Half;
    public static ImageView star3Half;
    public static ImageView star4Half;
    public static ImageView star5Half;
    /**
     * One top bar per group of screens. hideAllBars makes all eight invisible, and each case in
     * updateBarsForFragment shows at most one of them.
     */
    public static PercentRelativeLayout packOpenerBar;
    public static PercentRelativeLayout squadBuilderBar;
    public static PercentRelativeLayout myCardsBar;
    public static PercentRelativeLayout bestPackBar;
    public static PercentRelativeLayout myPacksBar;
    public static PercentRelativeLayout mySquadsBar;
    public static PercentRelativeLayout savedPackBar;
    public static PercentRelativeLayout tradingFirstBar;
    /**
     * Touch areas paired with the icon fields below. ButtonTouchListener tints the icon, not the
     * area, while a press is in progress.
     */
    public static PercentRelativeLayout sharePackButton;
    public static PercentRelativeLayout optionsSquadBuilderButton;
    public static PercentRelativeLayout savePackButton;
    public static PercentRelativeLayout bestPackShareButton;
    public static PercentRelativeLayout savedPackShareButton;
    public static PercentRelativeLayout savedPackDeleteButton;
    public static PercentRelativeLayout shareCardsButton;
    public static ImageView sharePackButtonIcon;
    public static ImageView optionsSquadBuilderButtonIcon;
    public static ImageView savePackButtonIcon;
    public static ImageView bestPackShareButtonIcon;
    public static ImageView savedPackShareButtonIcon;
    public static ImageView savedPackDeleteButtonIcon;
    public static ImageView shareCardsButtonIcon;
    /**
     * Holds the coin counter. updateBarsForFragment hides it first and shows it again only for the
     * screens whose case asks for it.
     */
    public static PercentFrameLayout coinsArea;
    public static Coins coins;
    public static TotalCardsCount totalCardsCount;
    public static AutoResizeTextView titleView;
    public static View blockingView;
    public static ListView navList;
    public static DrawerLayout drawerLayout;
    public static AlertDialog dialog;
    public static int pendingAction;
    /**
     * Unlike the other screen fragments, this one is static. It is created in onCreate and is the
     * first screen shown.
     */
    public static PackFragment packFragment;
    /**
     * Assigned at the end of onCreate. updateBarsForFragment and the back-arrow methods reach
     * drawerToggle and resources through it, so they depend on onCreate having finished.
     */
    public static MainActivity instance;
    /**
     * Bound in initBannerAd. The null checks in updateBarsForFragment let that method run even
     * when this field is unset.
     */
    public static AdView bannerAdView;
    public static InterstitialAd interstitialAd;
    /**
     * A single request object, used for the first banner load and for every retry after a failure.
     */
    com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Fetched and loaded by loadRewardedAd. Its listener loads it again after a failed load and
     * after a close without a reward.
     */
    public static com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd;
    /**
     * Loaded from assets in onCreate before bindViews applies them to the bar texts.
     */
    public static Typeface dinCondensed;
    public static Typeface dinCondensedBold;

    public static boolean sbcMode = false;

    /**
     * Starts true and is refreshed by refreshConnectionState from onCreate until onDestroy.
     */
    public static boolean isOnline = true;
    /** Holds the next connection check, which onDestroy removes. */
    Handler connectionHandler = new Handler();

    /**
     * One instance per screen, built in onCreate and passed again by showFragment on every visit.
     * ButtonTouchListener reads swapMode and cardSwapper on squadBuilderFragment and on
     * sbcFragment.
     */
    com.synotor.fut17packopener.fragments.MyCardsFragment myCardsFragment;
    SquadBuilderFragment squadBuilderFragment;
    MyClubFragment myClubFragment;
    MySquadsFragment mySquadsFragment;
    SavedSquadFragment savedSquadFragment;
    AboutFragment aboutFragment;
    BestPackFragment bestPackFragment;
    MyPacksFragment myPacksFragment;
    SavedPackFragment savedPackFragment;
    CardsFragment cardsFragment;
    DuplicatesFragment duplicatesFragment;
    StoreFragment storeFragment;
    public TradingFirstFragment tradingFirstFragment;
    public TradingSecondFragment tradingSecondFragment;
    /**
     * Three popups, each built once in bindViews. All of them drop down from
     * optionsSquadBuilderButton, and the listener that updateBarsForFragment binds to that button
     * decides which one opens.
     */
    PopupWindow optionsPopup;
    PopupWindow savedSquadOptionsPopup;
    PopupWindow sbcOptionsPopup;
    TradingUserAgreementFragment tradingUserAgreementFragment;
    TradingTutorialFragment tradingTutorialFragment;
    public TradingChooseBadgeAndNameFragment tradingChooseBadgeAndNameFragment;
    TradingChooseLeagueFragment tradingChooseLeagueFragment;
    TradingChooseClubFragment tradingChooseClubFragment;
    CollectionsFragment collectionsFragment;
    CollectionsClubsFragment collectionsClubsFragment;
    CollectionsClubsPlayersFragment collectionsClubsPlayersFragment;
    CollectionsChooseLeagueFragment collectionsChooseLeagueFragment;
    CollectionsCardsFragment collectionsCardsFragment;
    CollectionsCardsPlayersFragment collectionsCardsPlayersFragment;
    SbcFirstFragment sbcFirstFragment;
    SbcSecondFragment sbcSecondFragment;
    SbcFragment sbcFragment;
    SbcCategoriesFragment sbcCategoriesFragment;
    SbcPackFragment sbcPackFragment;
    /**
     * Rebuilt with a fresh tint on each call to showBackArrow or showDarkBackArrow.
     */
    private Drawable backIcon;

    /**
     * The order of steps matters here. Fonts, fragments and the database are ready before the
     * layout is inflated. setTheme comes before setContentView so the no-action-bar theme applies
     * to the inflated views. Every step that uses findViewById comes after setContentView, and the
     * toolbar is set up before bindViews runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before any other setup, so failures later in onCreate are
        // also reported.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        // The ad SDK is told about each lifecycle step of this activity: start here, then resume,
        // pause, stop and destroy in the matching overrides, and back presses in onBackPressed.
        Chartboost.onStart(this);

        dinCondensed = Typeface.createFromAsset(getAssets(), "fonts/dinprocond.otf");
        dinCondensedBold = Typeface.createFromAsset(getAssets(), "fonts/dinprocond_bold.otf");

        packFragment = new PackFragment();
        myCardsFragment = new MyCardsFragment();
        squadBuilderFragment = new SquadBuilderFragment();
        myClubFragment = new MyClubFragment();
        mySquadsFragment = new MySquadsFragment();
        savedSquadFragment = new SavedSquadFragment();
        aboutFragment = new AboutFragment();
        bestPackFragment = new BestPackFragment();
        myPacksFragment = new MyPacksFragment();
        savedPackFragment = new SavedPackFragment();
        cardsFragment = new CardsFragment();
        duplicatesFragment = new DuplicatesFragment();
        storeFragment = new StoreFragment();
        tradingFirstFragment = new TradingFirstFragment();
        tradingSecondFragment = new TradingSecondFragment();
        tradingUserAgreementFragment = new TradingUserAgreementFragment();
        tradingTutorialFragment = new TradingTutorialFragment();
        tradingChooseBadgeAndNameFragment = new TradingChooseBadgeAndNameFragment();
        tradingChooseLeagueFragment = new TradingChooseLeagueFragment();
        tradingChooseClubFragment = new TradingChooseClubFragment();
        collectionsFragment = new CollectionsFragment();
        collectionsClubsFragment = new CollectionsClubsFragment();
        collectionsClubsPlayersFragment = new CollectionsClubsPlayersFragment();
        collectionsChooseLeagueFragment = new CollectionsChooseLeagueFragment();
        collectionsCardsFragment = new CollectionsCardsFragment();
        collectionsCardsPlayersFragment = new CollectionsCardsPlayersFragment();
        sbcCategoriesFragment = new SbcCategoriesFragment();
        sbcFirstFragment = new SbcFirstFragment();
        sbcSecondFragment = new SbcSecondFragment();
        sbcFragment = new SbcFragment();
        sbcCategoriesFragment = new SbcCategoriesFragment();
        sbcPackFragment = new SbcPackFragment();

        // Shares screenshots. The storage branch of onRequestPermissionsResult calls back into
        // this object once the permission is granted.
        packSharer = new ScreenshotSharer(this);

        playerDatabase = new PlayerDatabase(MainActivity.this);
        playerDatabase.load();

        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.activity_main);

        refreshConnectionState();

        initBannerAd();
        // Must run before setupToolbar, because setupToolbar passes the toolbar field found here
        // to setSupportActionBar.
        findDrawerViews();
        setupToolbar();
        // Binds the bar views and sets their fonts, which is why the typefaces are loaded earlier
        // in this method.
        bindViews();
        // Copies the default display's pixel width and height into AppConfig's static fields.
        updateScreenMetrics();
        new ViewSetup().setup(MainActivity.this);

        // showFragment always adds a back-stack entry, so the pack screen becomes the first entry
        // on the stack.
        showFragment("PACK_FRAGMENT");

        // sharedPreferences is read by onOptionsItemSelected when leaving the trading
        // badge-and-name screen.
        instance = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Loads the banner once. After every failure it waits five seconds and loads again with the
     * same request, with no limit on the number of retries.
     */
    private void initBannerAd() {
        bannerAdView = (AdView) findViewById(R.id.bannerAdView);
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The new Handler is tied to the thread that runs this callback, and the reload
                // runs on that thread after 5000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdView.loadAd(adRequest);
                    }
                }, 5000);
            }
        });
    }

    /**
     * Gets the shared rewarded-ad instance and starts a load using the unit id from resources. It
     * then attaches the listener that drives the special-pack flow: a loaded ad reveals the
     * pending button, onRewarded marks the reward, and the close handler either unlocks the pack
     * or requests a new ad. A failed load is retried after two seconds, with no limit.
     */
    public void loadRewardedAd() {
        rewardedVideoAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(this);

        rewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_ad_unit_id),
                new com.google.android.gms.ads.AdRequest.Builder().build());

        rewardedVideoAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i("blah", "onRewardedVideoAdLoaded: ");
                // The button is revealed only when something has asked for it. Clearing the flag
                // stops a later reload from revealing it again on its own.
                if (specialPackButtonPending) {
                    PackFragment.earnSpecialPackButton.setVisibility(View.VISIBLE);
                    PackFragment.earnSpecialPackButton.setClickable(true);
                    specialPackButtonPending = false;
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.i("blah", "onRewardedVideoAdOpened: ");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.i("blah", "onRewardedVideoStarted: ");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.i("blah", "onRewardedVideoAdClosed: ");
                // rewardEarned separates a rewarded view from one closed early. Example: closed
                // early, the flag is false, so a new ad is requested and the button stays as it
                // is. Watched through, the flag is true, so the pack is unlocked and this handler
                // loads no new ad.
                if (rewardEarned) {
                    rewardEarned = false;
                    PackFragment.earnSpecialPackButton.setClickable(false);
                    PackFragment.earnSpecialPackButton.setVisibility(View.INVISIBLE);

                    // Stores PlayerDatabase.remoteSpecialPackCounter as the daily counter and
                    // marks the special pack as seen. apply writes the values to disk
                    // asynchronously.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    editor.putInt("SPECIAL_PACK_DAILY_COUNTER", PlayerDatabase.remoteSpecialPackCounter);
                    editor.putBoolean("IS_SEEN_SPECIAL_PACK", true);
                    editor.apply();

                    // Marks the next generated pack as an upgrade pack and records the unlock
                    // before the cover animation starts.
                    PackGenerator.isUpgradePack = true;
                    specialPackUnlocked = true;

                    // Cross-fades the top card cover from the normal cover to the special one over
                    // 1000 ms. The transition starts on the first layer and ends with the special
                    // image fully shown.
                    TransitionDrawable drawable = new TransitionDrawable(
                            new Drawable[]{
                                    getResources().getDrawable(R.drawable.pack_cover),
                                    getResources().getDrawable(R.drawable.pack_cover_special),
                            });
                    PackFragment.topCardCover.setImageDrawable(drawable);
                    drawable.startTransition(1000);
                } else {
                    rewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_ad_unit_id),
                            new com.google.android.gms.ads.AdRequest.Builder().build());
                }
            }

            @Override
            public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
                Log.d("blah", "onRewarded() called with: " + "rewardItem = [" + rewardItem + "]");
                // Only records the reward here. The visible change waits for the close callback.
                rewardEarned = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.i("blah", "onRewardedVideoAdLeftApplication: ");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Retries two seconds after each failed load, with no limit and no backoff.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_ad_unit_id),
                                new com.google.android.gms.ads.AdRequest.Builder().build());
                    }
                }, 2000);
            }
        });
    }

    /**
     * Consumes the back key, so a dialog using this listener cannot be dismissed with back. Both
     * the down and the up event of back are consumed. Any other key returns false and gets the
     * default handling.
     */
    public class DialogKeyListener implements
            DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(
                DialogInterface di, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Replaces the container's content with the fragment for the given key and tags it with the
     * same key. Each call adds a back-stack entry, so forward moves and the explicit parent jumps
     * in onBackPressed and onOptionsItemSelected all grow the stack. An unknown key matches no
     * case, but the empty transaction is still added and committed. commit schedules the change
     * rather than applying it at once.
     */
    public void showFragment(String fragmentName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (fragmentName) {
            case "PACK_FRAGMENT":
                transaction.replace(R.id.fragment_container, packFragment, fragmentName);
                break;
            case "MY_CARDS_FRAGMENT":
                transaction.replace(R.id.fragment_container, myCardsFragment, fragmentName);
                break;
            case "MY_CLUB_FRAGMENT":
                transaction.replace(R.id.fragment_container, myClubFragment, fragmentName);
                break;
            case "SQUAD_BUILDER_FRAGMENT":
                transaction.replace(R.id.fragment_container, squadBuilderFragment, fragmentName);
                break;
            case "MY_SQUADS_FRAGMENT":
                transaction.replace(R.id.fragment_container, mySquadsFragment, fragmentName);
                break;
            case "SAVED_SQUAD_FRAGMENT":
                transaction.replace(R.id.fragment_container, savedSquadFragment, fragmentName);
                break;
            case "ABOUT_FRAGMENT":
                transaction.replace(R.id.fragment_container, aboutFragment, fragmentName);
                break;
            case "BEST_PACK_FRAGMENT":
                transaction.replace(R.id.fragment_container, bestPackFragment, fragmentName);
                break;
            case "MY_PACKS_FRAGMENT":
                transaction.replace(R.id.fragment_container, myPacksFragment, fragmentName);
                break;
            case "SAVED_PACK_FRAGMENT":
                transaction.replace(R.id.fragment_container, savedPackFragment, fragmentName);
                break;
            case "CARDS_FRAGMENT":
                transaction.replace(R.id.fragment_container, cardsFragment, fragmentName);
                break;
            case "DUPLICATES_FRAGMENT":
                transaction.replace(R.id.fragment_container, duplicatesFragment, fragmentName);
                break;
            case "STORE_FRAGMENT":
                transaction.replace(R.id.fragment_container, storeFragment, fragmentName);
                break;
            case "TRADING_FIRST_FRAGMENT":
                transaction.replace(R.id.fragment_container, tradingFirstFragment, fragmentName);
                break;
            case "TRADING_SECOND_FRAGMENT":
                transaction.replace(R.id.fragment_container, tradingSecondFragment, fragmentName);
                break;
            case "TRADING_USER_AGREEMENT_FRAGMENT":
                transaction.replace(R.id.fragment_container, tradingUserAgreementFragment, fragmentName);
                break;
            case "TRADING_TUTORIAL_FRAGMENT":
                transaction.replace(R.id.fragment_container, tradingTutorialFragment, fragmentName);
                break;
            case "TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT":
                transaction.replace(R.id.fragment_container, tradingChooseBadgeAndNameFragment, fragmentName);
                break;
            case "TRADING_CHOOSE_LEAGUE_FRAGMENT":
                transaction.replace(R.id.fragment_container, tradingChooseLeagueFragment, fragmentName);
                break;
            case "TRADING_CHOOSE_CLUB_FRAGMENT":
                transaction.replace(R.id.fragment_container, tradingChooseClubFragment, fragmentName);
                break;
            case "COLLECTIONS_FRAGMENT":
                transaction.replace(R.id.fragment_container, collectionsFragment, fragmentName);
                break;
            case "COLLECTIONS_CLUBS_FRAGMENT":
                transaction.replace(R.id.fragment_container, collectionsClubsFragment, fragmentName);
                break;
            case "COLLECTIONS_CLUBS_PLAYERS_FRAGMENT":
                transaction.replace(R.id.fragment_container, collectionsClubsPlayersFragment, fragmentName);
                break;
            case "COLLECTIONS_CHOOSE_LEAGUE_FRAGMENT":
                transaction.replace(R.id.fragment_container, collectionsChooseLeagueFragment, fragmentName);
                break;
            case "COLLECTIONS_CARDS_FRAGMENT":
                transaction.replace(R.id.fragment_container, collectionsCardsFragment, fragmentName);
                break;
            case "COLLECTIONS_CARDS_PLAYERS_FRAGMENT":
                transaction.replace(R.id.fragment_container, collectionsCardsPlayersFragment, fragmentName);
                break;
            case "SBC_FIRST_FRAGMENT":
                transaction.replace(R.id.fragment_container, sbcFirstFragment, fragmentName);
                break;
            case "SBC_SECOND_FRAGMENT":
                transaction.replace(R.id.fragment_container, sbcSecondFragment, fragmentName);
                break;
            case "SBC_FRAGMENT":
                transaction.replace(R.id.fragment_container, sbcFragment, fragmentName);
                break;
            case "SBC_CATEGORIES_FRAGMENT":
                transaction.replace(R.id.fragment_container, sbcCategoriesFragment, fragmentName);
                break;
            case "SBC_PACK_FRAGMENT":
                transaction.replace(R.id.fragment_container, sbcPackFragment, fragmentName);
                break;
        }
        transaction
                .addToBackStack(null)
                .commit();
    }

    private void updateScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppConfig.screenWidth = metrics.widthPixels;
        AppConfig.screenHeight = metrics.heightPixels;
    }

    /**
     * The views are looked up before NavigationDrawer receives this activity, so these fields are
     * already set when the drawer setup runs.
     */
    private void findDrawerViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navList = (ListView) findViewById(R.id.nav_list);
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        NavigationDrawer navigationDrawer = new NavigationDrawer(this);
        navigationDrawer.setupDrawer();
    }

    /**
     * Makes the layout's toolbar the action bar and shows the home button. The built-in title is
     * hidden, and screen titles go into titleView instead.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * syncState matches the drawer indicator to the drawer's open or closed state after any
     * restored state is applied. drawerToggle must already be set at this point.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Pads the message with three spaces on each side. The text is centred only when the toast's
     * view contains the standard message TextView; otherwise it keeps the default alignment.
     */
    public void showToast(String message, int duration) {
        Toast toast = Toast.makeText(this, "   " + message + "   ", duration);
        TextView messageView = (TextView) toast.getView().findViewById(android.R.id.message);
        if (messageView != null) messageView.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * Maps request codes to follow-up actions: 1 is the location permission used by trading, 2 is
     * the camera, and 313 is storage before sharing. A result counts as granted only when the
     * first entry is granted, so an empty results array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("blah", "onRequestPermissionsResult() called with: " + "requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        switch (requestCode) {
            case 1:
                // When granted, the badge-and-name trading screen continues its flow. When denied,
                // only a toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tradingChooseBadgeAndNameFragment.onLocationPermissionGranted();
                } else {
                    showToast("To use trading you need to give Bluetooth permission to Location", Toast.LENGTH_SHORT);
                }
                break;

            case 2:
                // A camera grant needs no follow-up here; only a denial is acted on.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("To take photos you need to give permission to Camera", Toast.LENGTH_SHORT);
                }
                break;

            case 313:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // storageAction is set before the request. Values outside 0 to 2 match no
                    // case, and nothing is shared.
                    switch (storageAction) {
                        case 0:
                            packSharer.sharePack();
                            break;
                        case 1:
                            packSharer.shareSquad();
                            break;
                        case 2:
                            packSharer.shareSquadResult();
                            break;
                    }
                } else {
                    // Uses the same padding and centring as showToast, written out inline.
                    Toast toast = Toast.makeText(this, "   To be able to share you need to give permission to Storage   ", Toast.LENGTH_SHORT);
                    TextView messageView = (TextView) toast.getView().findViewById(android.R.id.message);
                    if (messageView != null) messageView.setGravity(Gravity.CENTER);
                    toast.show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The ad SDK gets the back press first, and if it consumes the press nothing else happens.
     * Otherwise back does nothing when AppConfig.backEnabled is false or when the pack or SBC pack
     * screen is showing. The SBC screens jump to a fixed parent by pushing a new transaction
     * instead of popping: the SBC squad screen goes to the second screen, the second to the first,
     * the first to categories, and categories to the pack screen.
     */
    @Override
    public void onBackPressed() {
        if (Chartboost.onBackPressed()) return;
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (AppConfig.backEnabled && !(currentFragment instanceof PackFragment) && !(currentFragment instanceof SbcPackFragment)) {
            if (currentFragment instanceof SbcCategoriesFragment) {
                showFragment("PACK_FRAGMENT");
            } else if (currentFragment instanceof SbcFirstFragment) {
                showFragment("SBC_CATEGORIES_FRAGMENT");
            } else if (currentFragment instanceof SbcSecondFragment) {
                showFragment("SBC_FIRST_FRAGMENT");
            } else if (currentFragment instanceof SbcFragment) {
                showFragment("SBC_SECOND_FRAGMENT");
            } else {
                // Default handling pops the last transaction, which returns to whichever screen
                // showFragment showed before.
                super.onBackPressed();
            }
        }
    }

    /**
     * Handles toolbar presses, including the home button while it shows the back arrow. A screen
     * with a fixed parent moves there with a new transaction and then passes the item to the
     * default handler. Any other screen hands the item to drawerToggle, which opens or closes the
     * drawer for the home button. The SBC pack screen matches an empty branch, so the press
     * reaches only the default handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The second trading screen decides its own back step through goBack.
        if (currentFragment instanceof TradingSecondFragment) {
            tradingSecondFragment.goBack();
        } else if (currentFragment instanceof DuplicatesFragment) {
            // The duplicates screen returns to where it was opened from: the second trading screen
            // when TradingSecondFragment.openedFromTrading is set, and the cards screen otherwise.
            if (TradingSecondFragment.openedFromTrading)
                showFragment("TRADING_SECOND_FRAGMENT");
            else
                showFragment("CARDS_FRAGMENT");
        } else if (currentFragment instanceof TradingChooseBadgeAndNameFragment) {
            // A stored trading_club_id other than the default -1 sends the user back to the first
            // trading screen. Without that key, getInt returns -1, and the tutorial is shown.
            if (sharedPreferences.getInt("trading_club_id", -1) != -1) {
                showFragment("TRADING_FIRST_FRAGMENT");
            } else {
                showFragment("TRADING_TUTORIAL_FRAGMENT");
            }
        } else if (currentFragment instanceof TradingChooseLeagueFragment) {
            showFragment("TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT");
        } else if (currentFragment instanceof TradingChooseClubFragment) {
            showFragment("TRADING_CHOOSE_LEAGUE_FRAGMENT");
        } else if (currentFragment instanceof MyCardsFragment) {
            showFragment("CARDS_FRAGMENT");
        } else if (currentFragment instanceof CollectionsFragment) {
            showFragment("CARDS_FRAGMENT");
        } else if (currentFragment instanceof CollectionsClubsFragment) {
            showFragment("COLLECTIONS_FRAGMENT");
        } else if (currentFragment instanceof CollectionsClubsPlayersFragment) {
            showFragment("COLLECTIONS_CLUBS_FRAGMENT");
        } else if (currentFragment instanceof CollectionsChooseLeagueFragment) {
            // The league chooser also goes back to club collections, the same parent as the club
            // players screen.
            showFragment("COLLECTIONS_CLUBS_FRAGMENT");
        } else if (currentFragment instanceof CollectionsCardsFragment) {
            showFragment("COLLECTIONS_FRAGMENT");
        } else if (currentFragment instanceof CollectionsCardsPlayersFragment) {
            showFragment("COLLECTIONS_CARDS_FRAGMENT");
        } else if (currentFragment instanceof SbcFirstFragment) {
            showFragment("SBC_CATEGORIES_FRAGMENT");
        } else if (currentFragment instanceof SbcSecondFragment) {
            showFragment("SBC_FIRST_FRAGMENT");
        } else if (currentFragment instanceof SbcFragment) {
            showFragment("SBC_SECOND_FRAGMENT");
        } else if (currentFragment instanceof SbcPackFragment) {
        } else {
            // Reached only by screens that have no fixed parent. The SBC pack screen stops at the
            // empty branch above and does not reach this line.
            return drawerToggle.onOptionsItemSelected(item);
        }
        // The default handler's result is returned after any navigation above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the bar views into the static fields and sets the condensed fonts. It attaches a
     * ButtonTouchListener with an action key to each bar button and builds the three options
     * popups. It must run after setContentView and after the typefaces are loaded, because a view
     * id that is not found leaves a null field and the first method call on it throws.
     */
    private void bindViews() {
        packOpenerBar = (PercentRelativeLayout) findViewById(R.id.pack_opener_bar);
        squadBuilderBar = (PercentRelativeLayout) findViewById(R.id.squad_builder_bar);
        myCardsBar = (PercentRelativeLayout) findViewById(R.id.my_cards_bar);
        bestPackBar = (PercentRelativeLayout) findViewById(R.id.best_pack_bar);
        myPacksBar = (PercentRelativeLayout) findViewById(R.id.my_packs_bar);
        savedPackBar = (PercentRelativeLayout) findViewById(R.id.saved_pack_bar);
        mySquadsBar = (PercentRelativeLayout) findViewById(R.id.my_squads_bar);
        tradingFirstBar = (PercentRelativeLayout) findViewById(R.id.trading_first_bar);

        titleView = (AutoResizeTextView) findViewById(R.id.title);
        blockingView = findViewById(R.id.blocking_view);

        sharePackButton = (PercentRelativeLayout) findViewById(R.id.share_pack_button);
        sharePackButtonIcon = (ImageView) findViewById(R.id.share_pack_button_icon);
        // Four buttons share the SHARE_PACK action (pack, cards, best pack and saved pack), and
        // each one tints its own icon.
        sharePackButton.setOnTouchListener(new ButtonTouchListener("SHARE_PACK", sharePackButtonIcon));
        savePackButton = (PercentRelativeLayout) findViewById(R.id.save_pack_button);
        savePackButtonIcon = (ImageView) findViewById(R.id.save_pack_button_icon);
        savePackButton.setOnTouchListener(new ButtonTouchListener("SAVE_PACK", savePackButtonIcon));

        packScoreText = (AutoResizeTextView) findViewById(R.id.pack_score_text);
        packScoreText.setTypeface(dinCondensed);
        shareCardsButton = (PercentRelativeLayout) findViewById(R.id.share_cards_button);
        shareCardsButtonIcon = (ImageView) findViewById(R.id.share_cards_button_icon);
        shareCardsButton.setOnTouchListener(new ButtonTouchListener("SHARE_PACK", shareCardsButtonIcon));

        statsText = (AutoResizeTextView) findViewById(R.id.stats_text);
        statsText.setTypeface(dinCondensed);

        // The popup is built before the button's listener, which shows it, is attached.
        optionsPopup = new SquadBuilderOptionsPopup(this).create();
        optionsSquadBuilderButton = (PercentRelativeLayout) findViewById(R.id.options_squad_builder_button);
        optionsSquadBuilderButtonIcon = (ImageView) findViewById(R.id.options_squad_builder_button_icon);
        // updateBarsForFragment replaces this listener for the saved squad and SBC screens and
        // puts this action back for the squad builder screen.
        optionsSquadBuilderButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_SQUAD_BUILDER", optionsSquadBuilderButtonIcon));

        // The rating and chemistry labels are kept in local variables because only their font is
        // set.
        AutoResizeTextView ratingLabel = (AutoResizeTextView) findViewById(R.id.rating);
        AutoResizeTextView chemistryLabel = (AutoResizeTextView) findViewById(R.id.chemistry);
        ratingValue = (AutoResizeTextView) findViewById(R.id.rating_value);
        chemistryValue = (AutoResizeTextView) findViewById(R.id.chemistry_value);
        chemistryProgressBar = (ProgressBar) findViewById(R.id.chemistry_progress_bar);
        ratingLabel.setTypeface(dinCondensed);
        chemistryLabel.setTypeface(dinCondensed);
        ratingValue.setTypeface(dinCondensedBold);
        chemistryValue.setTypeface(dinCondensedBold);

        // Full and half star images, five of each, each held in its own field.
        star1 = (ImageView) findViewById(R.id.star_1);
        star2 = (ImageView) findViewById(R.id.star_2);
        star3 = (ImageView) findViewById(R.id.star_3);
        star4 = (ImageView) findViewById(R.id.star_4);
        star5 = (ImageView) findViewById(R.id.star_5);
        star1Half = (ImageView) findViewById(R.id.star_1_half);
        star2Half = (ImageView) findViewById(R.id.star_2_half);
        star3Half = (ImageView) findViewById(R.id.star_3_half);
        star4Half = (ImageView) findViewById(R.id.star_4_half);
        star5Half = (ImageView) findViewById(R.id.star_5_half);

        bestPackShareButton = (PercentRelativeLayout) findViewById(R.id.best_pack_share_button);
        bestPackShareButtonIcon = (ImageView) findViewById(R.id.best_pack_share_button_icon);
        bestPackShareButton.setOnTouchListener(new ButtonTouchListener("SHARE_PACK", bestPackShareButtonIcon));
        bestPackScoreText = (AutoResizeTextView) findViewById(R.id.best_pack_score_text);
        bestPackScoreText.setTypeface(dinCondensed);

        myPacksColumnName = (AutoResizeTextView) findViewById(R.id.my_packs_column_name);
        myPacksColumnPoints = (AutoResizeTextView) findViewById(R.id.my_packs_column_points);
        myPacksColumnName.setTypeface(dinCondensed);
        myPacksColumnPoints.setTypeface(dinCondensed);

        savedPackShareButton = (PercentRelativeLayout) findViewById(R.id.saved_pack_share_button);
        savedPackShareButtonIcon = (ImageView) findViewById(R.id.saved_pack_share_button_icon);
        savedPackShareButton.setOnTouchListener(new ButtonTouchListener("SHARE_PACK", savedPackShareButtonIcon));
        savedPackDeleteButton = (PercentRelativeLayout) findViewById(R.id.saved_pack_delete_button);
        savedPackDeleteButtonIcon = (ImageView) findViewById(R.id.saved_pack_delete_button_icon);
        savedPackDeleteButton.setOnTouchListener(new ButtonTouchListener("DELETE_PACK", savedPackDeleteButtonIcon));
        savedPackScoreText = (AutoResizeTextView) findViewById(R.id.saved_pack_score_text);
        savedPackScoreText.setTypeface(dinCondensed);

        mySquadsColumnName = (AutoResizeTextView) findViewById(R.id.my_squads_column_name);
        mySquadsColumnRating = (AutoResizeTextView) findViewById(R.id.my_squads_column_rating);
        mySquadsColumnName.setTypeface(dinCondensed);
        mySquadsColumnRating.setTypeface(dinCondensed);

        // Both popups drop down from optionsSquadBuilderButton once updateBarsForFragment rebinds
        // that button with SHOW_OPTIONS_SAVED_SQUAD or SHOW_OPTIONS_SBC.
        savedSquadOptionsPopup = new SavedSquadOptionsPopup(this).create();
        sbcOptionsPopup = new SbcOptionsPopup(this).create();

        searchingText = (AutoResizeTextView) findViewById(R.id.searching_text);

        bottomLeftSign = (AutoResizeTextView) findViewById(R.id.bottom_left_sign_synotor);
        bottomLeftSign.setTypeface(dinCondensed);
        coinsArea = (PercentFrameLayout) findViewById(R.id.coins_area);
        coins = (Coins) findViewById(R.id.coins);
        totalCardsCount = (TotalCardsCount) findViewById(R.id.total_cards_count);
    }

    /**
     * Serves as the reset step of updateBarsForFragment. INVISIBLE keeps each bar's space in the
     * layout, unlike GONE.
     */
    public void hideAllBars() {
        packOpenerBar.setVisibility(View.INVISIBLE);
        myCardsBar.setVisibility(View.INVISIBLE);
        squadBuilderBar.setVisibility(View.INVISIBLE);
        bestPackBar.setVisibility(View.INVISIBLE);
        myPacksBar.setVisibility(View.INVISIBLE);
        savedPackBar.setVisibility(View.INVISIBLE);
        mySquadsBar.setVisibility(View.INVISIBLE);
        tradingFirstBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the bars for a screen key. It first resets everything (bars, coins and title hidden,
     * drawer icon restored), and then the matching case shows what that screen needs. Each case
     * sets the banner, except SBC_PACK_FRAGMENT; that case and unknown keys leave the banner as
     * the previous screen set it. Example: COLLECTIONS_CLUBS_FRAGMENT shows the banner, keeps the
     * coins hidden, sets the title to CLUB COLLECTIONS and replaces the drawer icon with the back
     * arrow.
     */
    public void updateBarsForFragment(String fragmentName) {
        hideAllBars();
        coinsArea.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        // Turning the drawer indicator back on undoes the previous screen's back arrow, so only
        // cases that call showBackArrow or showDarkBackArrow show one.
        instance.drawerToggle.setDrawerIndicatorEnabled(true);
        switch (fragmentName) {
            case "PACK_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                packOpenerBar.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                break;
            case "MY_CARDS_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                myCardsBar.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "MY_CLUB_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.INVISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                break;
            case "SQUAD_BUILDER_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                squadBuilderBar.setVisibility(View.VISIBLE);
                // The shared options button is rebound on each of the three squad screens so that
                // a press opens the matching popup. Without this, the previous screen's popup
                // would stay attached.
                optionsSquadBuilderButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_SQUAD_BUILDER", optionsSquadBuilderButtonIcon));
                break;
            case "MY_SQUADS_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.INVISIBLE);
                mySquadsBar.setVisibility(View.VISIBLE);
                break;
            case "SAVED_SQUAD_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.INVISIBLE);
                squadBuilderBar.setVisibility(View.VISIBLE);
                optionsSquadBuilderButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_SAVED_SQUAD", optionsSquadBuilderButtonIcon));
                break;
            case "ABOUT_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.INVISIBLE);
                break;
            case "BEST_PACK_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                bestPackBar.setVisibility(View.VISIBLE);
                break;
            case "MY_PACKS_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.INVISIBLE);
                myPacksBar.setVisibility(View.VISIBLE);
                break;
            case "SAVED_PACK_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                savedPackBar.setVisibility(View.VISIBLE);
                break;
            // The title appears only when the screen was opened from trading. The back arrow is
            // shown in both cases.
            case "DUPLICATES_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                if (TradingSecondFragment.openedFromTrading) {
                    titleView.setText("DUPLICATES");
                    titleView.setVisibility(View.VISIBLE);
                }
                showBackArrow();
                break;
            case "CARDS_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                break;
            case "STORE_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.INVISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                break;
            case "TRADING_FIRST_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                tradingFirstBar.setVisibility(View.VISIBLE);
                break;
            case "TRADING_SECOND_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                titleView.setText("TRADING");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "TRADING_USER_AGREEMENT_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                titleView.setText("TRADING");
                titleView.setVisibility(View.VISIBLE);
                break;
            case "TRADING_TUTORIAL_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                titleView.setText("TRADING");
                titleView.setVisibility(View.VISIBLE);
                break;
            case "TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                titleView.setText("TRADING");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "TRADING_CHOOSE_LEAGUE_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                titleView.setText("TRADING");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "TRADING_CHOOSE_CLUB_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                titleView.setText("TRADING");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "COLLECTIONS_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "COLLECTIONS_CLUBS_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.INVISIBLE);
                titleView.setText("CLUB COLLECTIONS");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "COLLECTIONS_CLUBS_PLAYERS_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.INVISIBLE);
                titleView.setText("");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "COLLECTIONS_CHOOSE_LEAGUE_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.INVISIBLE);
                titleView.setText("");
                // Unlike the players screens, the league chooser keeps the title hidden as well as
                // clearing its text.
                titleView.setVisibility(View.INVISIBLE);
                showBackArrow();
                break;
            case "COLLECTIONS_CARDS_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.INVISIBLE);
                titleView.setText("CARD COLLECTIONS");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "COLLECTIONS_CARDS_PLAYERS_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.INVISIBLE);
                titleView.setText("");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "SBC_CATEGORIES_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                titleView.setText("SBC");
                titleView.setVisibility(View.VISIBLE);
                break;
            case "SBC_FIRST_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                titleView.setText("SBC");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            case "SBC_SECOND_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                coinsArea.setVisibility(View.INVISIBLE);
                titleView.setText("SBC");
                titleView.setVisibility(View.VISIBLE);
                showBackArrow();
                break;
            // This case leaves the banner unchanged, so it keeps the previous screen's visibility.
            // The arrow is tinted dark instead of light.
            case "SBC_PACK_FRAGMENT":
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("SBC");
                coinsArea.setVisibility(View.VISIBLE);
                showDarkBackArrow();
                break;
            case "SBC_FRAGMENT":
                if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                squadBuilderBar.setVisibility(View.VISIBLE);
                optionsSquadBuilderButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_SBC", optionsSquadBuilderButtonIcon));
                showBackArrow();
                break;
        }
    }

    /**
     * Replaces the drawer icon with the back arrow tinted white_ea. SRC_ATOP keeps the arrow's
     * shape and replaces its colour. Presses on the arrow still arrive at onOptionsItemSelected as
     * the home item.
     */
    private void showBackArrow() {
        drawerToggle.setDrawerIndicatorEnabled(false);
        backIcon = getResources().getDrawable(R.drawable.ic_back_2);
        backIcon.setColorFilter(instance.getResources().getColor(R.color.white_ea), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
    }

    /**
     * Works like showBackArrow but tints the arrow black_ea; the SBC pack screen uses it.
     */
    private void showDarkBackArrow() {
        drawerToggle.setDrawerIndicatorEnabled(false);
        backIcon = getResources().getDrawable(R.drawable.ic_back_2);
        backIcon.setColorFilter(instance.getResources().getColor(R.color.black_ea), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
    }

    /**
     * Passes resume to the ad SDK after the platform's own handling.
     */
    @Override
    public void onResume() {
        super.onResume();
        Chartboost.onResume(this);
    }

    // Re-checks connectivity every five seconds.
    private void refreshConnectionState() {
        // The first check runs synchronously. Each later check is posted to connectionHandler on
        // the main thread, until onDestroy removes it.
        isOnline = isNetworkConnected();
        connectionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshConnectionState();
            }
        }, 5000);
    }

    /**
     * Returns false when there is no active network; otherwise it returns whether that network
     * reports a connection.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);
    }

    /**
     * If trading has set a Bluetooth adapter, stopping the activity gives the adapter back the
     * name held in TradingFirstFragment.adapterName. It then turns Bluetooth off unless
     * keepBluetoothOn is set. This runs on every stop, including when the app only moves to the
     * background.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.i("blah", "onStop: ACTIVITY");
        Chartboost.onStop(this);
        if (TradingFirstFragment.bluetoothAdapter != null) {
            TradingFirstFragment.bluetoothAdapter.setName(TradingFirstFragment.adapterName);
            if (!TradingFirstFragment.keepBluetoothOn)
                TradingFirstFragment.bluetoothAdapter.disable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("blah", "onDestroy: ACTIVITY");
        Chartboost.onDestroy(this);
        // Passing null clears every pending callback and message on connectionHandler, which ends
        // the poll that keeps posting itself again.
        connectionHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles presses on a bar button directly instead of through a click listener. The icon turns
     * gold on down, follows the finger in and out of the button while it moves, and returns to
     * white_ea on up. The action runs only when the finger is lifted inside the bounds recorded at
     * down.
     */
    private class ButtonTouchListener implements View.OnTouchListener {
        String action;
        /**
         * The button's rectangle in its parent's coordinates, captured at ACTION_DOWN and checked
         * on move and up.
         */
        Rect touchBounds;
        ImageView icon;

        public ButtonTouchListener(String action, ImageView icon) {
            this.action = action;
            this.icon = icon;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds =
                            new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    icon.setColorFilter(getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_UP:
                    icon.setColorFilter(getResources().getColor(R.color.white_ea));
                    // Event coordinates are relative to the view, so adding its left and top gives
                    // the parent coordinates used by touchBounds. Example: with bounds left 100,
                    // top 50, right 200, bottom 90, a release at x 30, y 10 tests (130, 60), which
                    // is inside. A release at x 100 tests (200, 60), which is outside because
                    // Rect.contains excludes the right and bottom edges.
                    boolean releasedInside =
                            touchBounds.contains(v.getLeft() + (int) event.getX(),
                                    v.getTop() + (int) event.getY());
                    if (releasedInside) {
                        // Any card swap in progress in the squad builder or on the SBC squad
                        // screen is cancelled before any button action, on every screen.
                        if (squadBuilderFragment.swapMode) {
                            squadBuilderFragment.cardSwapper.deselect();
                        }
                        if (sbcFragment.swapMode) {
                            sbcFragment.cardSwapper.deselect();
                        }
                        // These strings must match the ones passed to the constructor in bindViews
                        // and updateBarsForFragment. A string that matches no case does nothing
                        // beyond the deselect calls above.
                        switch (action) {
                            case "SHARE_PACK":
                                sharePack();
                                break;
                            case "SAVE_PACK":
                                savePack();
                                break;
                            case "SHOW_OPTIONS_SQUAD_BUILDER":
                                optionsPopup.showAsDropDown(optionsSquadBuilderButton, 0, 0);
                                break;
                            case "SHOW_OPTIONS_SAVED_SQUAD":
                                savedSquadOptionsPopup.showAsDropDown(optionsSquadBuilderButton, 0, 0);
                                break;
                            case "SHOW_OPTIONS_SBC":
                                sbcOptionsPopup.showAsDropDown(optionsSquadBuilderButton, 0, 0);
                                break;
                            case "DELETE_PACK":
                                showDeleteDialog();
                                break;
                        }
                    }
                    break;
                // Only changes the icon's colour: leaving the button while pressed shows white,
                // and coming back shows gold. Whether the action runs still depends on where the
                // finger lifts.
                case MotionEvent.ACTION_MOVE:
                    boolean inside =
                            touchBounds.contains(v.getLeft() + (int) event.getX(),
                                    v.getTop() + (int) event.getY());
                    if (!inside) {
                        icon.setColorFilter(getResources().getColor(R.color.white_ea));
                    } else {
                        icon.setColorFilter(getResources().getColor(R.color.gold));
                    }
                    break;
                // Other actions, such as cancel, are not consumed, so those events pass on.
                default:
                    return false;
            }
            // Consuming down, up and move keeps the rest of the gesture coming to this listener.
            return true;
        }

        /**
         * storageAction is set to 0 first, so if a storage result with code 313 arrives,
         * onRequestPermissionsResult shares the pack.
         */
        private void sharePack() {
            storageAction = 0;
            packSharer.shareWithPermissionCheck();
        }

        private void savePack() {
            new SavePackDialog().show(MainActivity.this);
        }

        /**
         * Passes the DELETE_PACK key, along with the header and body strings from resources, to
         * the delete dialog.
         */
        private void showDeleteDialog() {
            new DeletePackDialog().show(MainActivity.this, "DELETE_PACK", getResources().getString(R.string.delete_pack_header),
                    getResources().getString(R.string.delete_pack_body));
        }
    }
}
