/*
 * Runs one pack-opening cycle on screen. A tap on the pack cover, or an unlocked special pack,
 * generates nine players and marks which are new to the collection. The top card is then revealed
 * piece by piece with timed fades and optional confetti, and a second tap shows all nine small
 * cards along with the pack's score. Player data lives in HashMaps whose numeric fields may be
 * Double, Long or Integer, so every numeric read goes through toInt. New players are written into
 * the shared PlayerDatabase and preferences by a background PlayerSaveTask. Duplicates wait in
 * duplicatePlayers until the user either adds them to the collection with the next-pack button or
 * quick-sells them for coins.
 */
package com.synotor.fut17packopener.fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.CardTypeResources;
import com.synotor.fut17packopener.cardtypes.PackGenerator;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.cardtypes.PriceCalculator;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.customViews.CardBig;
import com.synotor.fut17packopener.customViews.CardRevealAnimation;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.customViews.ClubsAdapter;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.customViews.LeaguePickerDialog;
import com.synotor.fut17packopener.customViews.LoadingDialog;
import com.synotor.fut17packopener.customViews.NationPickerDialog;
import com.synotor.fut17packopener.customViews.NoInternetDialog;
import com.synotor.fut17packopener.customViews.PointsProgressView;
import com.synotor.fut17packopener.customViews.StatsCounters;
import com.synotor.fut17packopener.customViews.graphics.BitmapUtils;
import com.synotor.fut17packopener.utils.ImageLoader;
import com.synotor.fut17packopener.models.League;
import com.synotor.fut17packopener.models.Nation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Touch and click listeners are removed while a sequence runs and put back by delayed Handler
 * posts, so the order openPack, reveal click, then endPack or finishPack must hold.
 */
public class PackFragment extends Fragment {

    /**
     * These views are static and reassigned each time bindViews runs, so any reference held
     * elsewhere points at the most recently inflated layout.
     */
    public static AutoResizeTextView nextPackButtonText, clickToShowPackText, earnSpecialPackButtonText, quickSellButtonText;
    /**
     * Player shown on the big card; it must be non-null before openPack, which reads its rating
     * and color without a null check.
     */
    public static HashMap<String, Object> topPlayer;
    public static PercentRelativeLayout nineCards, earnSpecialPackButton;
    /**
     * topPlayerIndex picks the newFlags entry that sets the top card's reveal timing. It must hold a
     * valid pack index (0..8) before startRevealAnimations runs.
     */
    public static int packScore = 0, topPlayerIndex = -1;
    /**
     * All three values are in milliseconds. revealDelay is overwritten with 1300 or 700 by
     * startRevealAnimations, so 1083 only holds until the first reveal.
     */
    public static int introDelay = 1750, fadeDuration = 750, revealDelay = 1083;
    public static ImageView topCardCover, bestPlayerBadge, bestPackBadge;
    View rootView;
    /**
     * One flag per pack slot, index-aligned with packPlayers, smallCards and newBadges; true when
     * the player's id was not yet owned when the pack was generated.
     */
    ArrayList<Boolean> newFlags;
    public ArrayList<HashMap<String, Object>> packPlayers = new ArrayList<>();
    /**
     * Cards from the current pack that were already owned; consumed either by processDuplicates or
     * by calculateQuickSellPrice.
     */
    public ArrayList<HashMap<String, Object>> duplicatePlayers = new ArrayList<>();
    CardSmall smallCard1, smallCard2, smallCard3, smallCard4, smallCard5, smallCard6, smallCard7, smallCard8, smallCard9;
    public PercentRelativeLayout quickSellButton;
    /**
     * Fixed-size list of the nine small cards in slot order card_1..card_9, matching packPlayers
     * indices 0..8.
     */
    List<CardSmall> smallCards;
    SharedPreferences preferences;
    CardTypeResources colorProvider;
    PriceCalculator priceCalculator;
    /**
     * Built only by setupParticles, which openPack calls under the same rating and color test that
     * guards every later use of this field.
     */
    com.github.jinatonic.confetti.ConfettiManager particleSystem;
    ViewGroup particleContainer;
    CardBig topCard;
    ImageLoader imageLoader;
    Boolean skipAnimation = false;
    public PercentRelativeLayout nextPackButton;
    ImageView topCardNewBadge, newBadge1, newBadge2, newBadge3, newBadge4, newBadge5, newBadge6, newBadge7, newBadge8, newBadge9;
    List<ImageView> newBadges;
    /**
     * Running total read from and written back to TOTAL_PACK_POINTS by savePackPoints on the
     * background thread.
     */
    int totalPackPoints;
    PercentRelativeLayout topCardArea;
    List<Bitmap> particleBitmaps;
    /**
     * Set by computePackScore on the background thread, read by PlayerSaveTask and by the delayed
     * badge runnable in OpenPackClickListener, and reset by endPack.
     */
    boolean isNewBestPack = false;
    /**
     * True from openPack until endPack, so the reverse flip of the cover runs once per opened
     * pack.
     */
    boolean isPackOpening = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cached across view recreations, so inflation, helper creation and binding
        // happen once and later calls reuse the same views and the state of any pack in progress.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pack, container, false);
            new LoadingDialog().show((MainActivity) getActivity());
            imageLoader = new ImageLoader((MainActivity) getActivity());
            colorProvider = new CardTypeResources();
            priceCalculator = new PriceCalculator();
            this.preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);

            bindViews();
        }
        ((MainActivity) getActivity()).updateBarsForFragment("PACK_FRAGMENT");
        // Coins are reloaded every time the view is shown, not only on first creation.
        MainActivity.coins.loadCoins();

        // For an unlocked special pack, both entry listeners are removed first so no tap can start
        // a second open during the one-second wait; the flag itself is cleared at the end of the
        // reveal.
        if (MainActivity.specialPackUnlocked) {
            earnSpecialPackButton.setOnTouchListener(null);
            topCardCover.setOnTouchListener(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openPack();
                }
            }, 1000);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old container so the next onCreateView can return it;
        // Android rejects adding a view that still has a parent.
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    /**
     * Looks up every view once per cached root, installs the idle-state listeners and hides
     * everything the reveal later fades in.
     */
    private void bindViews() {
        topCardArea = (PercentRelativeLayout) rootView.findViewById(R.id.top_card_area);
        topCard = (CardBig) rootView.findViewById(R.id.top_card);
        topCardCover = (ImageView) rootView.findViewById(R.id.top_card_cover);
        nextPackButton = (PercentRelativeLayout) rootView.findViewById(R.id.next_pack_button);
        nextPackButtonText = (AutoResizeTextView) rootView.findViewById(R.id.next_pack_button_text);
        quickSellButton = (PercentRelativeLayout) rootView.findViewById(R.id.quick_sell_button);
        quickSellButtonText = (AutoResizeTextView) rootView.findViewById(R.id.quick_sell_button_text);
        clickToShowPackText = (AutoResizeTextView) rootView.findViewById(R.id.click_to_show_pack_text);
        bestPlayerBadge = (ImageView) rootView.findViewById(R.id.best_player_badge);
        bestPackBadge = (ImageView) rootView.findViewById(R.id.best_pack_badge);

        nineCards = (PercentRelativeLayout) rootView.findViewById(R.id.nine_cards);
        smallCard1 = (CardSmall) rootView.findViewById(R.id.card_1);
        smallCard2 = (CardSmall) rootView.findViewById(R.id.card_2);
        smallCard3 = (CardSmall) rootView.findViewById(R.id.card_3);
        smallCard4 = (CardSmall) rootView.findViewById(R.id.card_4);
        smallCard5 = (CardSmall) rootView.findViewById(R.id.card_5);
        smallCard6 = (CardSmall) rootView.findViewById(R.id.card_6);
        smallCard7 = (CardSmall) rootView.findViewById(R.id.card_7);
        smallCard8 = (CardSmall) rootView.findViewById(R.id.card_8);
        smallCard9 = (CardSmall) rootView.findViewById(R.id.card_9);

        // List order fixes the slot mapping: index i of packPlayers, newFlags and newBadges
        // belongs to smallCards.get(i).
        smallCards = Arrays.asList(smallCard1, smallCard2, smallCard3, smallCard4, smallCard5, smallCard6, smallCard7, smallCard8, smallCard9);

        topCardNewBadge = (ImageView) rootView.findViewById(R.id.top_card_new);
        newBadge1 = (ImageView) rootView.findViewById(R.id.card_1_new);
        newBadge2 = (ImageView) rootView.findViewById(R.id.card_2_new);
        newBadge3 = (ImageView) rootView.findViewById(R.id.card_3_new);
        newBadge4 = (ImageView) rootView.findViewById(R.id.card_4_new);
        newBadge5 = (ImageView) rootView.findViewById(R.id.card_5_new);
        newBadge6 = (ImageView) rootView.findViewById(R.id.card_6_new);
        newBadge7 = (ImageView) rootView.findViewById(R.id.card_7_new);
        newBadge8 = (ImageView) rootView.findViewById(R.id.card_8_new);
        newBadge9 = (ImageView) rootView.findViewById(R.id.card_9_new);

        newBadges = Arrays.asList(newBadge1, newBadge2, newBadge3, newBadge4, newBadge5, newBadge6, newBadge7, newBadge8, newBadge9);

        // Only the cover and the two buttons listen while idle; small cards get click listeners
        // only after the nine cards are shown.
        topCardCover.setOnTouchListener(new TopCardTouchListener());
        nextPackButton.setOnTouchListener(new NextPackTouchListener());
        quickSellButton.setOnTouchListener(new QuickSellTouchListener());

        // The top card stays unclickable until startRevealAnimations finishes its fades and
        // attaches OpenPackClickListener.
        topCard.setOnClickListener(null);

        nextPackButtonText.setTypeface(MainActivity.dinCondensed);
        clickToShowPackText.setTypeface(MainActivity.dinCondensed);

        earnSpecialPackButton = (PercentRelativeLayout) rootView.findViewById(R.id.earn_special_pack_button);
        earnSpecialPackButtonText = (AutoResizeTextView) rootView.findViewById(R.id.earn_special_pack_button_text);

        earnSpecialPackButton.setOnTouchListener(new SpecialPackTouchListener());

        // Each view animated in startRevealAnimations starts at alpha 0 here, and endPack resets
        // them to 0 again, so every reveal fades in from invisible.
        nineCards.setAlpha(0);
        topCard.getRating_view().setAlpha(0);
        topCard.getPosition_view().setAlpha(0);
        topCard.getClub_view().setAlpha(0f);
        topCard.getNation_view().setAlpha(0f);
        topCard.getFace_view().setAlpha(0f);
        topCard.getName_view().setAlpha(0);
        topCard.getAttributes_view().setAlpha(0);
        topCardNewBadge.setAlpha(0f);
        for (ImageView newBadge : newBadges)
            newBadge.setAlpha(0f);
        nextPackButton.setAlpha(0);
        quickSellButton.setAlpha(0);
        clickToShowPackText.setAlpha(0);
        bestPlayerBadge.setAlpha(0f);
        bestPackBadge.setAlpha(0f);
        // The save button belongs to the activity and is shown only while the nine cards are on
        // screen.
        MainActivity.savePackButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Builds four confetti bitmaps in the left and right confetti colors for the given card color,
     * in two sizes: 25 and 15 on screens with density up to 2, and 45 and 35 on denser screens
     * such as density 3.
     */
    private void setupParticles(String color) {
        if (MainActivity.instance.getResources().getDisplayMetrics().density <= 2)
            particleBitmaps = Arrays.asList(BitmapUtils.createBitmap(getActivity().getResources().getColor(colorProvider.getConfettiLeftColor(color)), 25),
                    BitmapUtils.createBitmap(getActivity().getResources().getColor(colorProvider.getConfettiRightColor(color)), 25),
                    BitmapUtils.createBitmap(getActivity().getResources().getColor(colorProvider.getConfettiLeftColor(color)), 15),
                    BitmapUtils.createBitmap(getActivity().getResources().getColor(colorProvider.getConfettiRightColor(color)), 15));
        else
            particleBitmaps = Arrays.asList(BitmapUtils.createBitmap(getActivity().getResources().getColor(colorProvider.getConfettiLeftColor(color)), 45),
                BitmapUtils.createBitmap(getActivity().getResources().getColor(colorProvider.getConfettiRightColor(color)), 45),
                BitmapUtils.createBitmap(getActivity().getResources().getColor(colorProvider.getConfettiLeftColor(color)), 35),
                BitmapUtils.createBitmap(getActivity().getResources().getColor(colorProvider.getConfettiRightColor(color)),35));

        // Each confetto gets one of the four bitmaps at random, since nextInt(4) yields 0 to 3.
        com.github.jinatonic.confetti.ConfettoGenerator factory = new com.github.jinatonic.confetti.ConfettoGenerator() {
            @Override
            public com.github.jinatonic.confetti.confetto.Confetto generateConfetto(Random random) {
                Bitmap bitmap = particleBitmaps.get(random.nextInt(4));
                return new com.github.jinatonic.confetti.confetto.BitmapConfetto(bitmap);
            }
        };

        particleContainer = (ViewGroup) rootView;
        com.github.jinatonic.confetti.ConfettiSource particleBounds = new com.github.jinatonic.confetti.ConfettiSource(0, -5, particleContainer.getWidth(), -5);
        if (MainActivity.instance.getResources().getDisplayMetrics().density <= 2) {
            // Emission never ends by duration; it only stops when OpenPackClickListener sets the
            // rate to 0. The low-density branch uses half the velocities of the other branch to
            // match its smaller bitmaps.
            particleSystem = new com.github.jinatonic.confetti.ConfettiManager(getActivity(), factory, particleBounds, particleContainer)
                    .setEmissionDuration(Long.MAX_VALUE)
                    .setEmissionRate(20f)
                    .setVelocityX(25f, 150f)
                    .setVelocityY(350f, 10f)
                    .setInitialRotation(90, 120)
                    .setRotationalVelocity(90f, 120f);
        }
        else {
            particleSystem = new com.github.jinatonic.confetti.ConfettiManager(getActivity(), factory, particleBounds, particleContainer)
                    .setEmissionDuration(Long.MAX_VALUE)
                    .setEmissionRate(20f)
                    .setVelocityX(50f, 300f)
                    .setVelocityY(700f, 20f)
                    .setInitialRotation(90, 120)
                    .setRotationalVelocity(90f, 120f);
        }
    }

    /**
     * Generates a new pack, fills the big card and the nine small cards, and splits the pack into
     * new and duplicate players before any animation or save task reads them.
     */
    private void loadPackPlayers() {
        packPlayers = new PackGenerator().generatePack();
        duplicatePlayers = new ArrayList<>();
        // The big card shows topPlayer, not an entry of packPlayers; which slot it corresponds to
        // is given by topPlayerIndex.
        topCard.setCardFromPlayer(topPlayer);

            newFlags = new ArrayList<>();
            // Indexes 0..8 directly, so generatePack must return at least nine players. Small
            // cards are filled without faces; ImageLoadTask adds the faces afterwards.
            for (int i = 0; i < 9; i++) {
                smallCards.get(i).setCardFromPlayerNoFace(packPlayers.get(i));

                // Ownership is checked by id string against myPlayerIds. A new id is appended to
                // the comma-terminated string, so ids 12 and 34 give "12,34,", and the string is
                // persisted at once; myPlayerIds itself is only added to later, in PlayerSaveTask.
                if (!PlayerDatabase.myPlayerIds.contains(packPlayers.get(i).get("id").toString())) {
                    newFlags.add(true);
                    PlayerDatabase.myPlayerIdsString += packPlayers.get(i).get("id").toString() + ",";
                } else {
                    newFlags.add(false);
                    duplicatePlayers.add(packPlayers.get(i));
                }
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance).edit();
            editor.putString("MY_PLAYERS_IDS_STRING", PlayerDatabase.myPlayerIdsString);
            editor.apply();

        // Face loading starts only after every small card has its data, since onProgressUpdate
        // writes faces into those cards.
        new ImageLoadTask().execute();
    }

    /**
     * Schedules the whole top-card reveal from one moment using start delays. With introDelay 1750
     * and fadeDuration 750, a new top player (revealDelay 1300) fades position and nation at 3050
     * ms, club at 3800, face and name at 4550, rating and attributes at 5300, and enables the tap
     * at 6050; an owned one (700) runs each step 600 ms earlier.
     */
    private void startRevealAnimations() {
        earnSpecialPackButton.setClickable(false);
        // The special pack button is hidden and made unclickable for the whole reveal; endPack
        // makes it clickable again.
        earnSpecialPackButton.animate().alpha(0).setStartDelay(0).setDuration( 300).start();

        // A new top player gets a longer pause before its details appear. newFlags must already be
        // filled by loadPackPlayers.
        if (newFlags.get(topPlayerIndex)) revealDelay = 1300;
        else revealDelay = 700;
        // The cover flip starts 100 ms in and lasts introDelay ms.
        animateTopCard(introDelay, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The card underneath becomes visible halfway through the flip: 1750 / 2 + 100 =
                // 975 ms with the default delay.
                topCard.setVisibility(View.VISIBLE);
            }
        },introDelay / 2 + 100);

        // The NEW badge fades in over 500 ms right when the flip ends.
        if (newFlags.get(topPlayerIndex))
            topCardNewBadge.animate().alpha(1).setStartDelay(introDelay).setDuration(500).start();

        topCard.getPosition_view().animate().alpha(1).setStartDelay(introDelay + revealDelay).setDuration(fadeDuration).start();
        topCard.getNation_view().animate().alpha(1).setStartDelay(introDelay + revealDelay).setDuration(fadeDuration).start();
        topCard.getClub_view().animate().alpha(1).setStartDelay(introDelay + revealDelay + fadeDuration).setDuration(fadeDuration).start();
        topCard.getFace_view().animate().alpha(1).setStartDelay(introDelay + revealDelay + fadeDuration * 2).setDuration(fadeDuration).start();
        // Confetti starts 300 ms after the flip ends, 2050 ms by default. The test matches the one
        // in openPack, so particleSystem exists whenever animate is called; a gold or rare_gold
        // player below 86 gets none.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toInt(topPlayer.get("rating")) >= 86 || !topPlayer.get("color").toString().equals("rare_gold") && !topPlayer.get("color").toString().equals("gold"))
                    particleSystem.animate();
            }
        },introDelay + 300);
        if (AppConfig.rewardMode != 0 && MainActivity.isOnline)
            topCard.getName_view().animate().alpha(1).setStartDelay(introDelay + revealDelay + fadeDuration * 2).setDuration(fadeDuration).start();
        else
            topCard.getName_view().animate().alpha(1).setStartDelay(introDelay + revealDelay + fadeDuration * 2).setDuration(fadeDuration).start();
        topCard.getRating_view().animate().alpha(1).setStartDelay(introDelay + revealDelay + fadeDuration * 3).setDuration(fadeDuration).start();
        topCard.getAttributes_view().animate().alpha(1).setStartDelay(introDelay + revealDelay + fadeDuration * 3).setDuration(fadeDuration).start();
        // myPlayers is sorted by descending rating, so index 0 holds the highest owned rating; the
        // badge needs more than 20 owned players and a strictly higher rating on the top card.
        if (PlayerDatabase.myPlayers.size() > 20 && toInt(topPlayer.get("rating")) > toInt(PlayerDatabase.myPlayers.get(0).get("rating")))
            bestPlayerBadge.animate().alpha(1).setStartDelay(introDelay + revealDelay + fadeDuration * 3).setDuration(fadeDuration).start();

        // Once the last fades end, the special pack cover is restored with its flag cleared, and
        // the tap that shows the nine cards is enabled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.specialPackUnlocked) {
                    topCardCover.setImageResource(R.drawable.pack_cover);
                    MainActivity.specialPackUnlocked = false;
                }
                topCard.setOnClickListener(new OpenPackClickListener());
            }
        }, introDelay + revealDelay + fadeDuration * 4);
        // The tap prompt appears at the same moment the click listener is attached.
        clickToShowPackText.animate().alpha(1).setStartDelay(introDelay + revealDelay + fadeDuration * 4).setDuration(200).start();

    }

    /**
     * Second stage of a pack: hides the big card, shows the nine small cards with their NEW
     * badges, enables the buttons and counts up the pack score.
     */
    private class OpenPackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Same confetti test as openPack; a rate of 0 stops new confetti from being emitted.
            if (toInt(topPlayer.get("rating")) >= 86 || !topPlayer.get("color").toString().equals("rare_gold") && !topPlayer.get("color").toString().equals("gold")) particleSystem.setEmissionRate(0f);
            // The listener is removed at once so a second tap cannot run this stage twice.
            topCard.setOnClickListener(null);
            clickToShowPackText.animate().alpha(0).setStartDelay(0).setDuration(200).start();
            topCardArea.animate().alpha(0).setStartDelay(0).setDuration(200).start();
            bestPlayerBadge.animate().alpha(0).setStartDelay(0).setDuration(200).start();
            topCardNewBadge.animate().alpha(0).setStartDelay(0).setDuration(200).start();

            // Small cards, badges and buttons fade in over 400 ms after the 200 ms fade-out of the
            // top card area.
            nineCards.animate().alpha(1).setStartDelay(200).setDuration(400).start();
            for (int i = 0; i < 9; i++) {
                if (newFlags.get(i)) {
                    newBadges.get(i).animate().alpha(1).setStartDelay(200).setDuration(400).start();
                }
            }

            nextPackButton.setVisibility(View.VISIBLE);
            quickSellButton.setVisibility(View.VISIBLE);
            nineCards.setVisibility(View.VISIBLE);
            nextPackButton.animate().alpha(1).setStartDelay(200).setDuration(400).start();
            quickSellButton.animate().alpha(1).setStartDelay(200).setDuration(400).start();
            MainActivity.savePackButton.setVisibility(View.VISIBLE);

            // After 600 ms, when all fades are done, the buttons and small cards become
            // interactive and the big card is cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.totalCardsCount.update();
                    nextPackButton.setOnTouchListener(new NextPackTouchListener());
                    quickSellButton.setOnTouchListener(new QuickSellTouchListener());
                    for (CardSmall smallCard : smallCards)
                        smallCard.setOnClickListener(new CardClickListener());
                    topCard.clear();
                }
            }, 600);
            refreshStatsViews();
            // The count-up starts 400 ms after the tap and runs from 0 to packScore over 2 s,
            // slowing down at the end. packScore is written by PlayerSaveTask in the background,
            // so the animator uses whatever value it holds at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator animator = new ValueAnimator();
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setObjectValues(0, packScore);
                    animator.setDuration(2000);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            MainActivity.packScoreText.setText(((Integer) animation.getAnimatedValue()).intValue() + " POINTS");
                        }
                    });
                    MainActivity.packScoreText.setText("");
                    MainActivity.packScoreText.setVisibility(View.VISIBLE);
                    animator.start();
                    // The best-pack badge waits for the 2 s count-up, appearing 2400 ms after the
                    // tap, and needs more than 20 owned players.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isNewBestPack && PlayerDatabase.myPlayers.size() > 20)
                                bestPackBadge.animate().alpha(1).setStartDelay(0).setDuration(200).start();
                        }
                    }, 2000);
                }
            }, 400);

            // Packs are counted as opened here, when the nine cards are shown, and not in
            // openPack.
            incrementPacksOpened();
        }
    }

    /**
     * Press feedback for the special pack button: half alpha while the finger is inside the
     * button, full alpha when it leaves, and the action runs only on release inside it.
     */
    private class SpecialPackTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean handled;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are in parent coordinates while event X and Y are relative to the
                    // view, so each later check adds the view's left and top before testing
                    // containment.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    earnSpecialPackButton.setAlpha((float) 0.5);
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    earnSpecialPackButton.setAlpha(1);
                    if (bounds != null && bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        // Until IS_SEEN_SPECIAL_PACK is set, a tap shows the explanation dialog;
                        // afterwards it plays the rewarded video if one has loaded, or shows the
                        // no-internet dialog otherwise.
                        if (!preferences.getBoolean("IS_SEEN_SPECIAL_PACK", false)) {
                            new DeletePackDialog().show(MainActivity.instance, "EARN_SPECIAL_PACK", MainActivity.instance.getResources().getString(R.string.earn_special_pack_header), MainActivity.instance.getResources().getString(R.string.earn_special_pack_body));
                        } else {
                            if (MainActivity.rewardedVideoAd.isLoaded()) {
                                MainActivity.rewardedVideoAd.show();
                            }
                            else new NoInternetDialog().show(MainActivity.instance, MainActivity.instance.getResources().getString(R.string.earn_special_pack_no_internet_header), MainActivity.instance.getResources().getString(R.string.earn_special_pack_no_internet_body));
                        }
                    }
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (bounds != null && !bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        earnSpecialPackButton.setAlpha(1);
                    } else {
                        earnSpecialPackButton.setAlpha((float) 0.5);
                    }
                    handled = true;
                    break;
                // Other actions are reported as unhandled and change no alpha.
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Multiplying the cover by gray 123 darkens it to about 48% brightness (123 / 255) while
     * pressed, and multiplying by white 255 restores it.
     */
    private class TopCardTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean handled;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    ((ImageView) view).setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (bounds != null && bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        // The pack opens only when the finger is lifted inside the cover's bounds.
                        openPack();
                    }
                    ((ImageView) view).setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (bounds != null && !bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        ((ImageView) view).setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    } else {
                        ((ImageView) view).setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    }
                    handled = true;
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Pressed state dims the button text by using alpha 7F, about half, in the ARGB color; release
     * or leaving the bounds restores the gold resource color.
     */
    private class NextPackTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean handled;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    nextPackButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    nextPackButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    if (bounds != null && bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        // Release inside adds this pack's duplicates to the collection and resets
                        // the screen for the next pack.
                        endPack(true);
                    }
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (bounds != null && !bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        nextPackButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    } else {
                        nextPackButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    }
                    handled = true;
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Same press feedback as the next-pack button, but release inside quick-sells the duplicates.
     */
    private class QuickSellTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean handled;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    quickSellButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    quickSellButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    if (bounds != null && bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                            // The first two releases show the confirmation dialog and bump the
                            // counter; from the third on the pack is finished directly. A stored 0
                            // becomes 1 with a dialog, 1 becomes 2 with a dialog, and 2 calls
                            // finishPack.
                            if (preferences.getInt("has_seen_quick_sell", 0) < 2) {
                                new DeletePackDialog().show(MainActivity.instance, "QUICK_SELL_FROM_PACK", "QUICK SELL", "Quick sell all duplicates");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("has_seen_quick_sell", preferences.getInt("has_seen_quick_sell", 0) + 1);
                                editor.apply();
                            }
                        else finishPack();
                    }
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (bounds != null && !bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        quickSellButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    } else {
                        quickSellButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    }
                    handled = true;
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Starts a pack. Order matters: loadPackPlayers fills newFlags and packPlayers before
     * startRevealAnimations and PlayerSaveTask read them, and setupParticles must create
     * particleSystem before the reveal's confetti runnable uses it.
     */
    public void openPack() {
        // Both entry listeners are removed so a pack in progress cannot be restarted; endPack puts
        // them back.
        topCardCover.setOnTouchListener(null);
        earnSpecialPackButton.setOnTouchListener(null);
        loadPackPlayers(); // Generate the pack and fill the small cards
        // Particles only for high rated or non-gold top players
        if (toInt(topPlayer.get("rating")) >= 86 || !topPlayer.get("color").toString().equals("rare_gold") && !topPlayer.get("color").toString().equals("gold")) setupParticles(topPlayer.get("color").toString());
        startRevealAnimations();

        // Marks the pack as open so endPack flips the cover back exactly once.
        isPackOpening = true;
        // New players, counters and scores are saved on a background thread while the reveal
        // animation runs.
        new PlayerSaveTask().execute();
    }

    /**
     * Opens the shared big-card dialog for the tapped small card, using that card's player data.
     */
    private class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ((CardBig) MainActivity.bigCardView.findViewById(R.id.card)).setCardFromPlayer(((CardSmall) view).getPlayer());
            MainActivity.dialog.show();
            // The dialog spans the full screen width and 98% of its height; with a height of 1920
            // that is round(1881.6) = 1882.
            MainActivity.dialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));

        }
    }

    /**
     * addDuplicates true adds this pack's duplicates to the collection. false is used after
     * finishPack has already credited them as coins. With false, duplicatePlayers is left as is
     * until loadPackPlayers replaces it on the next open.
     */
    public void endPack(Boolean addDuplicates) {
        // Duplicates are processed first, while duplicatePlayers still holds this pack's copies.
        if (addDuplicates) processDuplicates();
        clickToShowPackText.setAlpha(0);
        // All pack interaction is switched off before the fade-out so no tap lands on a
        // half-hidden view.
        topCard.setOnClickListener(null);
        nextPackButton.setOnTouchListener(null);
        quickSellButton.setOnTouchListener(null);
        for (CardSmall smallCard : smallCards)
            smallCard.setOnClickListener(null);
        // Requests a garbage collection after the pack's bitmaps are released; the VM may ignore
        // the request.
        Runtime.getRuntime().gc();
        // The reverse flip is a 101 ms animation with no delay, and it runs only when a pack was
        // opened.
        if (isPackOpening) { isPackOpening = false; animateTopCard(101, 0); }
        nineCards.animate().alpha(0).setStartDelay(0).setDuration(200).start();
        topCardNewBadge.setAlpha(0f);
        for (ImageView newBadge : newBadges)
            newBadge.animate().alpha(0).setStartDelay(0).setDuration(200).start();
        // The top card area and special button fade back in after the 200 ms fade-out of the nine
        // cards.
        topCardArea.animate().alpha(1).setStartDelay(200).setDuration(200).start();
        earnSpecialPackButton.animate().alpha(1).setStartDelay(200).setDuration(200).start();
        nextPackButton.animate().alpha(0).setStartDelay(0).setDuration(200).start();
        quickSellButton.animate().alpha(0).setStartDelay(0).setDuration(200).start();
        MainActivity.packScoreText.setVisibility(View.INVISIBLE);
        // After the fades, the cards are cleared and the top card's parts go back to alpha 0, so
        // the next reveal starts from the same state bindViews set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (CardSmall smallCard : smallCards)
                    smallCard.clear();
                topCard.getRating_view().setAlpha(0);
                topCard.getPosition_view().setAlpha(0);
                topCard.getClub_view().setAlpha(0f);
                topCard.getNation_view().setAlpha(0f);
                topCard.getFace_view().setAlpha(0f);
                topCard.getName_view().setAlpha(0);
                topCard.getAttributes_view().setAlpha(0);
                nextPackButton.setVisibility(View.INVISIBLE);
                quickSellButton.setVisibility(View.INVISIBLE);
                nineCards.setVisibility(View.INVISIBLE);
            }
        }, 200);
        // After 500 ms, the idle listeners come back unless a special pack is pending, since
        // onCreateView opens that pack itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!MainActivity.specialPackUnlocked) {
                    topCardCover.setOnTouchListener(new TopCardTouchListener());
                    earnSpecialPackButton.setOnTouchListener(new SpecialPackTouchListener());
                }
                earnSpecialPackButton.setClickable(true);
            }
        }, 500);

        // Badge state is reset here so the next pack starts without either badge.
        isNewBestPack = false;
        bestPlayerBadge.setAlpha(0f);
        bestPackBadge.setAlpha(0f);
        MainActivity.savePackButton.setVisibility(View.INVISIBLE);

    }
    
    /**
     * Coins are credited before endPack(false), which skips processDuplicates, so the duplicates
     * become coins instead of collection entries.
     */
    public void finishPack() {
        MainActivity.coins.addCoins((calculateQuickSellPrice()));
        endPack(false);
    }

    /**
     * Sums the quick-sell value of each duplicate copy in the current pack; an empty list yields
     * 0.
     */
    public int calculateQuickSellPrice() {
        int price = 0;
        for (HashMap<String, Object> player : duplicatePlayers)
            price += priceCalculator.calculatePrice(toInt(player.get("rating")), player.get("color").toString());
        return price;
    }

    /**
     * The same animation both reveals and hides: its direction is reversed when the cover is GONE
     * at call time, meaning the card is already showing.
     */
    private void animateTopCard(int duration, int startDelay){
        CardRevealAnimation revealAnim = new CardRevealAnimation(topCardCover, topCard, duration, startDelay);
        if (topCardCover.getVisibility() == View.GONE) revealAnim.reverse();
        topCardArea.startAnimation(revealAnim);
    }

    /**
     * Converts a numeric map value to int; values parsed from JSON may be Double or Long, while
     * values set in code may be Integer.
     */
    private int toInt(Object object) {
        int number;
        // Double and Long are truncated, so 86.0 gives 86.
        if (object instanceof Double) number = ((Double) object).intValue();
        else if (object instanceof Long) number = ((Long) object).intValue();
        else number = (int) object;
        return number;
    }

    /**
     * Every copy adds to duplicateCardsCount and duplicateCardsPrice. Only the first copy of an id also
     * enters duplicatedPlayers and the rating and rarity groups. The list is emptied at the end,
     * so a second call does nothing.
     */
    private void processDuplicates() {
        if (!duplicatePlayers.isEmpty()) {
            for (HashMap<String, Object> duplicatePlayer : duplicatePlayers) {
                PlayerDatabase.duplicateCardsCount += 1;
                String playerId = duplicatePlayer.get("id").toString();
                int rating = toInt(duplicatePlayer.get("rating"));
                String color = duplicatePlayer.get("color").toString();
                // Copies are counted per id: the first copy stores 1 and registers the player, and
                // each later copy only raises the count, so a third copy stores 3.
                if (PlayerDatabase.duplicatesCount.get(playerId) != null)
                    PlayerDatabase.duplicatesCount.put(playerId, PlayerDatabase.duplicatesCount.get(playerId) + 1);
                else {
                    PlayerDatabase.duplicatesCount.put(playerId, 1);

                    PlayerDatabase.duplicatedPlayers.add(duplicatePlayer);
                    // Rating groups run from the highest rating down: rating 99 maps to index 0,
                    // 86 to 13 and 75 to 24, so a rating outside 75..99 gives an index outside
                    // 0..24.
                    PlayerDatabase.ratingGroups.get(24 - (toInt(duplicatePlayer.get("rating")) - 75)).increment();
                    // Rarity groups use 0 for gold, 1 for rare_gold and 2 for every other color,
                    // counted once per distinct duplicated id.
                    if (duplicatePlayer.get("color").equals("gold"))
                        PlayerDatabase.rarityGroupsOwned.get(0).increment();
                    else if (duplicatePlayer.get("color").equals("rare_gold"))
                        PlayerDatabase.rarityGroupsOwned.get(1).increment();
                    else PlayerDatabase.rarityGroupsOwned.get(2).increment();

                    refreshPlayerViews();
                }
                // Price is added for every copy, including the first.
                PlayerDatabase.duplicateCardsPrice += priceCalculator.calculatePrice(rating, color);
            }
            SharedPreferences.Editor editor = preferences.edit();
            // Per-id counts are persisted as a JSON object keyed by player id.
            editor.putString("duplicates_count", new Gson().toJson(PlayerDatabase.duplicatesCount));
            editor.apply();
            // Sorting happens in the background so the list shown by the duplicates screen stays
            // ordered by rating.
            new SortNewPlayersTask().execute("");
            duplicatePlayers = new ArrayList<>();
        }
    }

    /**
     * Refreshes only the collection views that currently exist, found through their static
     * references, so nothing runs for screens that were never opened.
     */
    private void refreshStatsViews() {
        if (MyCardsFragment.adapter != null) {
            MyCardsFragment.adapter.notifyItemRangeChanged(0, PlayerDatabase.myPlayers.size());
        }
        if (NationPickerDialog.instance != null) {
            NationPickerDialog.instance.notifyItemRangeChanged(0, PlayerDatabase.nationList.size());
        }
        if (LeaguePickerDialog.instance != null) {
            LeaguePickerDialog.instance.notifyItemRangeChanged(0, PlayerDatabase.leagueList.size());
        }
        if (StatsCounters.goldStat != null) {
            // The three counters show gold, rare_gold and other totals in the same order that
            // PlayerSaveTask uses for rarityGroups.
            StatsCounters.goldStat.set(PlayerDatabase.rarityGroups.get(0));
            StatsCounters.rareGoldStat.set(PlayerDatabase.rarityGroups.get(1));
            StatsCounters.otherStat.set(PlayerDatabase.rarityGroups.get(2));
        }
    }

    /**
     * Refreshes the duplicate-related views that currently exist; called once for each newly
     * duplicated id during processDuplicates.
     */
    private void refreshPlayerViews() {
        if (DuplicatesFragment.adapter != null) {
            DuplicatesFragment.adapter.notifyItemRangeChanged(0, PlayerDatabase.duplicatedPlayers.size());
        }
        if (ClubsAdapter.instance != null) {
            ClubsAdapter.instance.notifyItemRangeChanged(0, PlayerDatabase.ratingGroups.size());
        }
        if (PointsProgressView.goldProgress != null) {
            // Progress views read rarityGroupsOwned, the duplicate-based groups, in the order
            // gold, rare_gold, other.
            PointsProgressView.goldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(0));
            PointsProgressView.rareGoldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(1));
            PointsProgressView.specialProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(2));
        }
    }

    // ASYNC TASKS
    private class ImageLoadTask extends AsyncTask<String, Integer, String> {
        /**
         * Runs on a background thread. Faces are fetched only when showFaces is set;
         * otherwise each card gets a null face. A special image URL takes priority over the
         * regular one. The cache name is "player_" + id in "Players".
         */
        List<Bitmap> bitmaps;

        @Override
        protected void onPreExecute() {
            // Arrays.asList gives a fixed-size list of nine, so set works by index but add would
            // throw.
            bitmaps = Arrays.asList(null,null,null,null,null,null,null,null,null);
        }

        @Override
        protected String doInBackground(String... args) {
            for (int i = 0; i < 9; i++) {
                if (AppConfig.showFaces) {
                    if (packPlayers.get(i).get("playerSpecialImgUrl") != null)
                        bitmaps.set(i, imageLoader.load(packPlayers.get(i).get("playerSpecialImgUrl").toString(), "player_" + packPlayers.get(i).get("id"), "Players"));
                    else
                        bitmaps.set(i, imageLoader.load(packPlayers.get(i).get("playerImgUrl").toString(), "player_" + packPlayers.get(i).get("id"), "Players"));
                }
                // Progress is published for every slot, loaded or not, so each small card receives
                // a face or null in slot order.
                publishProgress(i);
            }
            return "Done";
        }

        /**
         * Runs on the main thread, which is where views may be changed; index is the slot just
         * processed in doInBackground.
         */
        protected void onProgressUpdate(Integer... progress) {
            int index = progress[0];
            smallCards.get(index).setFaceBitmap(bitmaps.get(index));

        }

        @Override
        protected void onPostExecute(String result) {
        }

    }

    /**
     * Saves the new players of the current pack into PlayerDatabase and updates the nation,
     * league, rarity, score and points data before sorting the shared lists.
     */
    private class PlayerSaveTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            for (int i = 0; i < 9; i++) {
                // Only players flagged new are added; duplicates are handled later by
                // processDuplicates.
                if (newFlags.get(i)) {
                    // Add player
                    PlayerDatabase.myPlayerIds.add(packPlayers.get(i).get("id").toString());
                    PlayerDatabase.myPlayers.add(packPlayers.get(i));

                    // Update Nation and League stats
                    for (Nation nation : PlayerDatabase.nationList) {
                        // Nation and league counts are matched by id with a linear scan, so an id
                        // absent from the list changes no count.
                        if (nation.getId() == toInt(packPlayers.get(i).get("nationId")))
                            nation.incrementCount();
                    }
                    for (League league : PlayerDatabase.leagueList) {
                        if (league.getId() == toInt(packPlayers.get(i).get("leagueId")))
                            league.incrementCount();
                    }
                    // Rarity groups use 0 for gold, 1 for rare_gold and 2 for every other color.
                    if (packPlayers.get(i).get("color").equals("gold"))
                        PlayerDatabase.rarityGroups.get(0).increment();
                    else if (packPlayers.get(i).get("color").equals("rare_gold"))
                        PlayerDatabase.rarityGroups.get(1).increment();
                    else PlayerDatabase.rarityGroups.get(2).increment();
                    setMyPlayerCounters(packPlayers.get(i));
                }
            }
            // Save pack score data
            computePackScore();
            // Save pack counters
            savePackPoints();
            // Sort arrays
            Collections.sort(PlayerDatabase.myPlayers, new RatingComparator());
            // Lists are sorted after all additions so each comparator sees the final counts.
            Collections.sort(PlayerDatabase.nationList, new PlayerDatabase.NationComparator());
            Collections.sort(PlayerDatabase.leagueList, new PlayerDatabase.LeagueComparator());
            // Save best pack if new
            if (isNewBestPack) saveBestPack();
            return "Done";
        }

        /**
         * Writes the whole packPlayers list to best_pack_players in the app's private data
         * directory using Java serialization, replacing any earlier file; any failure is ignored
         * and leaves no error behind.
         */
        private void saveBestPack() {
            Log.i("blah", "saveBestPack: ");
            File path = getActivity().getDir("data", Context.MODE_PRIVATE);
            File bestPackPlayers = new File(path, "best_pack_players");
            try (FileOutputStream fileOut = new FileOutputStream(bestPackPlayers); ObjectOutputStream oos = new ObjectOutputStream(fileOut)) {
                oos.writeObject(packPlayers);
                oos.flush();
                Runtime.getRuntime().gc();
            } catch (Exception ignored) {
            }
        }

        /**
         * Adds this pack's points to the stored total: 10 base points plus each new card's
         * ratingPoints, doubled for colors other than gold and rare_gold. With a stored 100, one
         * new gold card worth 3 and one new special card worth 5, the total becomes 100 + 10 + 3 +
         * 10 = 123.
         */
        private void savePackPoints() {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            totalPackPoints = preferences.getInt("TOTAL_PACK_POINTS", 0);
            totalPackPoints += 10; // Base points for the pack
            for (int i = 0; i < 9; i++) {
                if (newFlags.get(i)) {
                    if (packPlayers.get(i).get("color").equals("gold") || packPlayers.get(i).get("color").equals("rare_gold"))
                        totalPackPoints += PlayerDatabase.ratingPoints.get(toInt(packPlayers.get(i).get("rating")));
                    else totalPackPoints += 2 * PlayerDatabase.ratingPoints.get(toInt(packPlayers.get(i).get("rating")));
                }
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("TOTAL_PACK_POINTS", totalPackPoints);
            editor.apply();
        }

        /**
         * leagueStats, clubStats and rarityStats must already have entries for these ids, and
         * clubTotalBaseIds and rarityTotalBaseIds must have sets for them. players_count rises
         * only when baseId is in the total set but not yet in the collected set. Adding it to
         * collected makes later cards with the same baseId skip this.
         */
        private void setMyPlayerCounters(HashMap<String, Object> player) {
            // Every card adds 1 to its league count and to its club's and rarity's cards_count,
            // whether or not its baseId was seen before.
            int leagueId = toInt(player.get("leagueId"));
            int nationId = toInt(player.get("nationId"));
            int clubId = toInt(player.get("clubId"));
            int baseId = toInt(player.get("baseId"));
            String rarity = player.get("color").toString();

            int leagueCount = (int) PlayerDatabase.leagueStats.get(leagueId).get("count");
            PlayerDatabase.leagueStats.get(leagueId).put("count", leagueCount + 1);

            int clubCardsCount = (int) PlayerDatabase.clubStats.get(clubId).get("cards_count");
            PlayerDatabase.clubStats.get(clubId).put("cards_count", clubCardsCount + 1);
            // Collected sets are created on first use for each club and rarity.
            if (PlayerDatabase.clubCollectedBaseIds.get(clubId) == null)
                PlayerDatabase.clubCollectedBaseIds.put(clubId, new HashSet<>());
            if (PlayerDatabase.clubTotalBaseIds.get(clubId).contains(baseId) && !PlayerDatabase.clubCollectedBaseIds.get(clubId).contains(baseId)) {
                int clubPlayersCount = (int) PlayerDatabase.clubStats.get(clubId).get("players_count");
                PlayerDatabase.clubStats.get(clubId).put("players_count", clubPlayersCount + 1);
                PlayerDatabase.clubTotalBaseIds.get(clubId).add(baseId);
                PlayerDatabase.clubCollectedBaseIds.get(clubId).add(baseId);
            }

            int rarityCardsCount = (int) PlayerDatabase.rarityStats.get(rarity).get("cards_count");
            PlayerDatabase.rarityStats.get(rarity).put("cards_count", rarityCardsCount + 1);
            if (PlayerDatabase.rarityCollectedBaseIds.get(rarity) == null)
                PlayerDatabase.rarityCollectedBaseIds.put(rarity, new HashSet<>());
            if (PlayerDatabase.rarityTotalBaseIds.get(rarity).contains(baseId) && !PlayerDatabase.rarityCollectedBaseIds.get(rarity).contains(baseId)) {
                int rarityPlayersCount = (int) PlayerDatabase.rarityStats.get(rarity).get("players_count");
                PlayerDatabase.rarityStats.get(rarity).put("players_count", rarityPlayersCount + 1);
                PlayerDatabase.rarityTotalBaseIds.get(rarity).add(baseId);
                PlayerDatabase.rarityCollectedBaseIds.get(rarity).add(baseId);
            }
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
        }

        /**
         * Sorts by descending rating by comparing the second argument to the first, so a 90 comes
         * before an 85.
         */
        private class RatingComparator implements Comparator<HashMap<String, Object>> {
            RatingComparator() { }

            @Override
            public int compare(HashMap<String, Object> map, HashMap<String, Object> t1) {
                return Integer.valueOf(toInt(t1.get("rating"))).compareTo(toInt(map.get("rating")));
            }
        }


    }

    /**
     * Scores all nine cards, owned or not, unlike savePackPoints, which counts only new ones. With
     * ratingPoints of 2 for eight gold cards and 4 for one special card, the score is 10 + 16 + 8
     * = 34.
     */
    private void computePackScore() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int bestPackScore = preferences.getInt("BEST_PACK_SCORE", 0);
        packScore = 10;
        for (HashMap<String, Object> player : packPlayers) {
            if (player.get("color").equals("gold") || player.get("color").equals("rare_gold"))
                packScore += PlayerDatabase.ratingPoints.get(toInt(player.get("rating")));
            else packScore += PlayerDatabase.ratingPoints.get(toInt(player.get("rating"))) * 2;
        }

        Log.i("blah", "PACK: " + packScore + "   BEST: " + bestPackScore);
        // Only a strictly higher score counts as a new best, so equalling the stored best shows no
        // badge and saves no file.
        if (packScore > bestPackScore) {
            isNewBestPack = true;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("BEST_PACK_SCORE", packScore);
            editor.apply();
        }
    }

    /**
     * Faces unlock once the count reaches 5 (a stored 4 becomes 5), but only when
     * faceUnlockEnabled is 1 and faceMode is 1 or 3. This only ever turns faces on.
     */
    private void incrementPacksOpened() {
        // The count is stored before the face check, so it grows with every pack shown, even when
        // faces never unlock.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int packsOpenedCount = prefs.getInt("NUM_OF_PACKS_OPENED", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("NUM_OF_PACKS_OPENED", packsOpenedCount);
        editor.apply();

        if (AppConfig.faceUnlockEnabled == 1 && packsOpenedCount >= 5 && ((AppConfig.faceMode == 1 || AppConfig.faceMode == 3))) AppConfig.showFaces = true;
    }

    /**
     * Sorts duplicatedPlayers off the main thread after processDuplicates adds to it.
     */
    private class SortNewPlayersTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            Collections.sort(PlayerDatabase.duplicatedPlayers, new RatingComparator());
            return "Done";
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
        }

        /**
         * Orders players by descending rating in the same way as PlayerSaveTask's comparator, so a
         * 90 comes before an 85.
         */
        private class RatingComparator implements Comparator<HashMap<String, Object>> {
            RatingComparator() { }

            @Override
            public int compare(HashMap<String, Object> map, HashMap<String, Object> t1) {
                return Integer.valueOf(toInt(t1.get("rating"))).compareTo(toInt(map.get("rating")));
            }
        }

    }

}
