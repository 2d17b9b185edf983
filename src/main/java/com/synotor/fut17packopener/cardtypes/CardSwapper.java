/*
 * Runs a tap-to-select, tap-again-to-swap interaction between CardSmall views on whichever of two
 * fragments the constructor received. The first ACTION_UP on a card sets the fragment's swapMode,
 * shows its swap and delete buttons and pulses the card. The next ACTION_UP either cancels the
 * selection (same card) or cancels it and then exchanges the two cards' player maps, after which
 * the fragment's squad, chemistry and stats helpers are refreshed. selectedCard, the fragment's
 * swapMode flag and the two animation fields are shared between startHighlight, deselect and the
 * touch listener.
 */
package com.synotor.fut17packopener.cardtypes;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;

import java.util.HashMap;

public class CardSwapper {

    MainActivity activity;
    public boolean swapEnabled = false;
    /**
     * Set by startHighlight and never cleared by deselect, which the swap branch in onTouch relies
     * on, because it calls deselect before reading this card.
     */
    public CardSmall selectedCard;
    Toast toast;
    /**
     * Built fresh in startHighlight together with selectedCard, so deselect can dereference them
     * whenever selectedCard has a running animation.
     */
    Animation fadeOutAnimation, fadeInAnimation;
    /**
     * Each constructor sets exactly one of these two fields and leaves the other null; every
     * method uses squadFragment when it is non-null and packFragment otherwise.
     */
    com.synotor.fut17packopener.fragments.sbc.PackFragment packFragment = null;
    SquadBuilderFragment squadFragment = null;


    public CardSwapper(MainActivity context, com.synotor.fut17packopener.fragments.sbc.PackFragment fragment) {
        activity = context;
        packFragment = fragment;
    }

    public CardSwapper(MainActivity context, SquadBuilderFragment fragment) {
        activity = context;
        squadFragment = fragment;
    }

    /**
     * Swaps which player each card shows, then clears the fragment's squad manager, recomputes
     * chemistry and stats and re-places both cards, in that order.
     */
    public void swapCards(CardSmall sourceCard, CardSmall targetCard) {
        if (toast != null) {
            toast.cancel();
        }
        // Keeps the source's map reference before it is overwritten; without it, both cards would
        // end up showing the target's player.
        HashMap<String, Object> tempPlayer = sourceCard.player;
        sourceCard.setCardFromPlayer(targetCard.player);
        targetCard.setCardFromPlayer(tempPlayer);
        if (squadFragment != null) {
            squadFragment.squadManager.clear();
            squadFragment.chemistryUpdater.update();
            squadFragment.statsUpdater.update();
            squadFragment.cardPlacer.placeCard(sourceCard);
            squadFragment.cardPlacer.placeCard(targetCard);
        } else {
            packFragment.squadManager.clear();
            packFragment.chemistryUpdater.update();
            packFragment.statsUpdater.update();
            packFragment.cardPlacer.placeCard(sourceCard);
            packFragment.cardPlacer.placeCard(targetCard);
        }
    }

    private void startHighlight(final CardSmall card) {
        if (squadFragment!=null) {
            squadFragment.swapButton.setVisibility(View.VISIBLE);
            squadFragment.deleteButton.setVisibility(View.VISIBLE);
        } else if (packFragment!=null){
            packFragment.swapButton.setVisibility(View.VISIBLE);
            packFragment.deleteButton.setVisibility(View.VISIBLE);
        }
        // Pulse the selected card until the swap ends
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.3f);
        fadeOutAnimation.setDuration(500);
        fadeInAnimation = new AlphaAnimation(0.3f, 1.0f);
        fadeInAnimation.setDuration(500);
        // Each listener starts the other animation when its own one ends, so alpha runs 1.0 to 0.3
        // and back once per 1000 ms, without end, until deselect removes the listeners.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                card.startAnimation(fadeInAnimation);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                card.startAnimation(fadeOutAnimation);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        card.startAnimation(fadeOutAnimation);
        // With swapMode set, the next ACTION_UP on any card goes to one of the two deselect
        // branches in onTouch instead of starting a new highlight.
        if (squadFragment!=null) {
            squadFragment.swapMode = true;
        } else {
            packFragment.swapMode = true;
        }
        selectedCard = card;
    }

    public void deselect() {
        if (squadFragment != null) {
            squadFragment.swapButton.setVisibility(View.INVISIBLE);
            squadFragment.deleteButton.setVisibility(View.INVISIBLE);
        } else if (packFragment != null){
            packFragment.swapButton.setVisibility(View.INVISIBLE);
            packFragment.deleteButton.setVisibility(View.INVISIBLE);
        }
        if (squadFragment != null) {
            squadFragment.swapMode = false;
        } else {
            packFragment.swapMode = false;
        }
        // If no card was ever selected, or it has no animation, only the buttons and swapMode
        // change.
        if (selectedCard != null) {
            if (selectedCard.getAnimation() != null) {
                selectedCard.getAnimation().cancel();
                selectedCard.clearAnimation();
                // Removing the listeners stops the chained animations from restarting each other
                // on the card.
                fadeOutAnimation.setAnimationListener(null);
                fadeInAnimation.setAnimationListener(null);
                selectedCard.setAnimation(null);
            }
        }
    }

    /**
     * Handles only ACTION_UP and returns true for it; every other action returns false. The view
     * is cast to CardSmall, so the listener must only be attached to CardSmall views.
     */
    public class SwapCardListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;
            switch (event.getAction()) {
                case (MotionEvent.ACTION_UP): {
                    boolean swapCardsMode = false;
                    if (squadFragment != null) {
                        swapCardsMode = squadFragment.swapMode;
                    } else {
                        swapCardsMode = packFragment.swapMode;
                    }
                    // Example: tap A with swapMode off, and A pulses; tap A again, and it only
                    // deselects; tap B instead, and it deselects, then A and B swap players.
                    if (!swapCardsMode) {
                        startHighlight((CardSmall) v);
                        // The hint appears at most once while AppConfig.swapHintShown stays true.
                        if (!AppConfig.swapHintShown) {
                            toast = Toast.makeText(activity, "   Click on another player to swap   ", Toast.LENGTH_SHORT);
                            TextView v1 = (TextView) toast.getView().findViewById(android.R.id.message);
                            if (v1 != null) {
                                v1.setGravity(Gravity.CENTER);
                            }
                            toast.show();
                            AppConfig.swapHintShown = true;
                        }
                    } else if (selectedCard==v){
                        deselect();
                    } else {
                        deselect();
                        if (selectedCard != null && v != null) {
                            swapCards(selectedCard, (CardSmall) v);
                        }
                    }
                    Runtime.getRuntime().gc();
                    handled = true;
                    break;
                }
            }
            return handled;
        }
    }


}
