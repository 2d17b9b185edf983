/*
 * Maps a card type key, a lowercase string such as "totw_gold", to a display label and to the
 * Android resource ids used to draw that card. A static map supplies the label. Nine instance
 * getters each run one String switch over the same 26 keys to pick a drawable or color id. Every
 * getter starts from its rare_gold resource and replaces it only when a case matches. The getters
 * keep no state and read nothing but their argument, so they can be called in any order on any
 * instance.
 */
package com.synotor.fut17packopener.cardtypes;

import com.synotor.fut17packopener.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance fields. The only state is the static displayNames map, so every instance returns
 * the same ids and labels for the same key. Adding a card type means one map entry plus one case
 * in each of the nine getters; a getter left without the case gives that type the rare_gold
 * resource.
 */
public class CardTypeResources {

    /**
     * Filled by an instance-initializer block on an anonymous HashMap subclass, which runs once
     * when the class is initialized. The field is public, static and not final, so any caller can
     * add, replace or remove labels, and every reader sees the change. get returns null for a key
     * with no entry, including a differently cased or padded one such as "Legend" or "legend ".
     */
    public static Map<String, String> displayNames = new HashMap<String, String>() {{
        // Entry order carries no meaning here: HashMap iteration order is unspecified, so code
        // that lists every type must sort keys or labels itself. rare_gold needs no case in the
        // getters because it is the default each one starts from.
        put("rare_gold", "GOLD RARE");
        put("totw_gold", "TOTW GOLD");
        put("legend", "LEGEND");
        put("hero", "HERO");
        put("toty", "TOTY");
        put("record_breaker", "RECORD BREAKER");
        put("st_patricks", "ST. PATRICK'S");
        put("motm", "MOTM");
        put("motm_blue", "CMOTM");
        // Labels are not all upper case, as "iMOTM" shows, so code comparing labels must not
        // upper-case them first. All 32 initial labels are distinct, so each one leads back to a
        // single key.
        put("imotm", "iMOTM");
        put("futties", "FUTTIES");
        put("futties_winner", "FUTTIES WINNER");
        put("pro_player", "PRO PLAYER");
        put("tots_gold", "TOTS");
        put("journey", "JOURNEY");
        put("fut_champions_gold", "FUT CHAMPIONS");
        put("squad_building", "SBC");
        put("squad_building_premium", "SBC PREMIUM");
        put("award_winner", "AWARD WINNER");
        put("otw", "ONES TO WATCH");
        put("mls_all_stars", "FUT BIRTHDAY");
        // A label need not echo its key, as promo and mls_all_stars show, so code that shows a
        // card's name must look it up here rather than format the key.
        put("promo", "TEAM OF THE TOURNAMENT");
        put("halloween", "HALLOWEEN");
        put("movember", "MOVEMBER");
        put("gold", "GOLD NON-RARE");
        // From here to silver, five keys (rare_silver, totw_silver, tots_silver,
        // fut_champions_silver, silver) have labels but no case in any getter. Their icons and
        // colors therefore come from the rare_gold defaults.
        put("rare_silver", "SILVER RARE");
        put("totw_silver", "TOTW SILVER");
        put("tots_silver", "SILVER TOTS");
        put("fut_champions_silver", "SILVER FUT CHAMPIONS");
        put("silver", "SILVER NON-RARE");
        put("synotor_sbc", "BRIGHTPACK SBC");
        put("synotor_legend", "BRIGHTPACK LEGEND");
    }};

    /**
     * Returns an R.drawable id, not a Drawable, and the caller still has to resolve it. Matching
     * is exact and case-sensitive because a String switch compares with equals, so "Hero" misses
     * the "hero" case. A null card_type makes the switch throw NullPointerException before any
     * case is tested.
     */
    public int getSmallIcon(String card_type) {
        // This default is set before the switch, so any key without a case keeps it. For example,
        // getSmallIcon("silver") matches nothing and returns rare_gold_small, while
        // getSmallIcon("hero") enters the hero case and returns hero_small.
        int return_value = R.drawable.rare_gold_small;
        switch (card_type) {
            // Every case ends in break. Without it, control would fall into the next case and
            // overwrite the result, so "totw_gold" would end up with legend_small.
            case "totw_gold": return_value = R.drawable.totw_gold_small; break;
            case "legend": return_value = R.drawable.legend_small; break;
            case "hero": return_value = R.drawable.hero_small; break;
            case "toty": return_value = R.drawable.toty_small; break;
            case "record_breaker": return_value = R.drawable.record_breaker_small; break;
            case "st_patricks": return_value = R.drawable.st_patricks_small; break;
            case "motm": return_value = R.drawable.motm_small; break;
            case "motm_blue": return_value = R.drawable.motm_blue_small; break;
            case "imotm": return_value = R.drawable.imotm_small; break;
            case "futties": return_value = R.drawable.futties_small; break;
            case "futties_winner": return_value = R.drawable.futties_winner_small; break;
            case "pro_player": return_value = R.drawable.pro_player_small; break;
            case "tots_gold": return_value = R.drawable.tots_gold_small; break;
            case "journey": return_value = R.drawable.journey_small; break;
            case "fut_champions_gold": return_value = R.drawable.fut_champions_gold_small; break;
            case "squad_building": return_value = R.drawable.squad_building_small; break;
            case "squad_building_premium": return_value = R.drawable.squad_building_premium_small; break;
            case "award_winner": return_value = R.drawable.award_winner_small; break;
            case "otw": return_value = R.drawable.otw_small; break;
            case "mls_all_stars": return_value = R.drawable.mls_all_stars_small; break;
            case "promo": return_value = R.drawable.promo_small; break;
            case "halloween": return_value = R.drawable.halloween_small; break;
            case "movember": return_value = R.drawable.movember_small; break;
            case "gold": return_value = R.drawable.gold_small; break;
            // String cases are matched by value, not by position, so a new key can be added
            // anywhere in the list without changing how the others resolve.
            case "synotor_sbc": return_value = R.drawable.synotor_sbc_small; break;
            case "synotor_legend": return_value = R.drawable.synotor_legend_small; break;
        }
        // The method has no side effects, so repeated calls with the same key return the same id.
        // The result alone does not tell a matched key from a fallback.
        return return_value;
    }

    /**
     * Branded counterpart of getSmallIcon, using the _synotor drawables. It takes the same keys
     * and has the same fallback rule, falling back to rare_gold_small_synotor.
     */
    public int getSmallBrandedIcon(String card_type) {
        int return_value = R.drawable.rare_gold_small_synotor;
        // The case list holds the same 26 keys as getSmallIcon. A key added there but not here
        // falls back to the branded rare_gold image instead of its own. A null key throws from
        // this switch as well.
        switch (card_type) {
            case "totw_gold": return_value = R.drawable.totw_gold_small_synotor; break;
            case "legend": return_value = R.drawable.legend_small_synotor; break;
            case "hero": return_value = R.drawable.hero_small_synotor; break;
            case "toty": return_value = R.drawable.toty_small_synotor; break;
            case "record_breaker": return_value = R.drawable.record_breaker_small_synotor; break;
            case "st_patricks": return_value = R.drawable.st_patricks_small_synotor; break;
            case "motm": return_value = R.drawable.motm_small_synotor; break;
            case "motm_blue": return_value = R.drawable.motm_blue_small_synotor; break;
            case "imotm": return_value = R.drawable.imotm_small_synotor; break;
            case "futties": return_value = R.drawable.futties_small_synotor; break;
            case "futties_winner": return_value = R.drawable.futties_winner_small_synotor; break;
            // For pro_player this branded getter returns the same unbranded drawable as
            // getSmallIcon. The same holds for synotor_sbc and synotor_legend further down, so
            // no _synotor variant is referenced for these three.
            case "pro_player": return_value = R.drawable.pro_player_small; break;
            case "tots_gold": return_value = R.drawable.tots_gold_small_synotor; break;
            case "journey": return_value = R.drawable.journey_small_synotor; break;
            case "fut_champions_gold": return_value = R.drawable.fut_champions_gold_small_synotor; break;
            case "squad_building": return_value = R.drawable.squad_building_small_synotor; break;
            case "squad_building_premium": return_value = R.drawable.squad_building_premium_small_synotor; break;
            case "award_winner": return_value = R.drawable.award_winner_small_synotor; break;
            case "otw": return_value = R.drawable.otw_small_synotor; break;
            case "mls_all_stars": return_value = R.drawable.mls_all_stars_small_synotor; break;
            case "promo": return_value = R.drawable.promo_small_synotor; break;
            case "halloween": return_value = R.drawable.halloween_small_synotor; break;
            case "movember": return_value = R.drawable.movember_small_synotor; break;
            case "gold": return_value = R.drawable.gold_small_synotor; break;
            case "synotor_sbc": return_value = R.drawable.synotor_sbc_small; break;
            case "synotor_legend": return_value = R.drawable.synotor_legend_small; break;
        }
        // Twenty-three keys have a _synotor case here. For those keys, choosing between this
        // getter and getSmallIcon decides whether the plain or the branded image is shown.
        return return_value;
    }

    /**
     * Large-size counterpart of getSmallIcon, with the same 26 cases and rare_gold fallback but
     * drawing on the _big drawables. Passing the same key to both getters keeps a card's small and
     * big images matched.
     */
    public int getBigIcon(String card_type) {
        // For example, getBigIcon("otw") returns otw_big. getBigIcon("tots_silver") has no case
        // and returns rare_gold_big, even though displayNames gives it its own silver label.
        int return_value = R.drawable.rare_gold_big;
        switch (card_type) {
            case "totw_gold": return_value = R.drawable.totw_gold_big; break;
            case "legend": return_value = R.drawable.legend_big; break;
            case "hero": return_value = R.drawable.hero_big; break;
            case "toty": return_value = R.drawable.toty_big; break;
            case "record_breaker": return_value = R.drawable.record_breaker_big; break;
            case "st_patricks": return_value = R.drawable.st_patricks_big; break;
            case "motm": return_value = R.drawable.motm_big; break;
            case "motm_blue": return_value = R.drawable.motm_blue_big; break;
            case "imotm": return_value = R.drawable.imotm_big; break;
            case "futties": return_value = R.drawable.futties_big; break;
            case "futties_winner": return_value = R.drawable.futties_winner_big; break;
            case "pro_player": return_value = R.drawable.pro_player_big; break;
            case "tots_gold": return_value = R.drawable.tots_gold_big; break;
            case "journey": return_value = R.drawable.journey_big; break;
            case "fut_champions_gold": return_value = R.drawable.fut_champions_gold_big; break;
            case "squad_building": return_value = R.drawable.squad_building_big; break;
            case "squad_building_premium": return_value = R.drawable.squad_building_premium_big; break;
            case "award_winner": return_value = R.drawable.award_winner_big; break;
            case "otw": return_value = R.drawable.otw_big; break;
            case "mls_all_stars": return_value = R.drawable.mls_all_stars_big; break;
            case "promo": return_value = R.drawable.promo_big; break;
            case "halloween": return_value = R.drawable.halloween_big; break;
            case "movember": return_value = R.drawable.movember_big; break;
            case "gold": return_value = R.drawable.gold_big; break;
            case "synotor_sbc": return_value = R.drawable.synotor_sbc_big; break;
            case "synotor_legend": return_value = R.drawable.synotor_legend_big; break;
        }
        // As in the small getter, no call reports an unknown key. A caller that must reject
        // unknown types has to check the key against its own list before calling.
        return return_value;
    }

    /**
     * Branded counterpart of getBigIcon. Unlisted keys fall back to rare_gold_big_synotor.
     */
    public int getBigBrandedIcon(String card_type) {
        int return_value = R.drawable.rare_gold_big_synotor;
        // The cases match getBigIcon one for one, and the branded and plain entries match those of
        // getSmallBrandedIcon. So a key gets a big branded image exactly when it gets a small
        // branded one.
        switch (card_type) {
            case "totw_gold": return_value = R.drawable.totw_gold_big_synotor; break;
            case "legend": return_value = R.drawable.legend_big_synotor; break;
            case "hero": return_value = R.drawable.hero_big_synotor; break;
            case "toty": return_value = R.drawable.toty_big_synotor; break;
            case "record_breaker": return_value = R.drawable.record_breaker_big_synotor; break;
            case "st_patricks": return_value = R.drawable.st_patricks_big_synotor; break;
            case "motm": return_value = R.drawable.motm_big_synotor; break;
            case "motm_blue": return_value = R.drawable.motm_blue_big_synotor; break;
            case "imotm": return_value = R.drawable.imotm_big_synotor; break;
            case "futties": return_value = R.drawable.futties_big_synotor; break;
            case "futties_winner": return_value = R.drawable.futties_winner_big_synotor; break;
            // As in getSmallBrandedIcon, pro_player, synotor_sbc and synotor_legend return the
            // unbranded big drawable here, which is the same id getBigIcon gives.
            case "pro_player": return_value = R.drawable.pro_player_big; break;
            case "tots_gold": return_value = R.drawable.tots_gold_big_synotor; break;
            case "journey": return_value = R.drawable.journey_big_synotor; break;
            case "fut_champions_gold": return_value = R.drawable.fut_champions_gold_big_synotor; break;
            case "squad_building": return_value = R.drawable.squad_building_big_synotor; break;
            case "squad_building_premium": return_value = R.drawable.squad_building_premium_big_synotor; break;
            case "award_winner": return_value = R.drawable.award_winner_big_synotor; break;
            case "otw": return_value = R.drawable.otw_big_synotor; break;
            case "mls_all_stars": return_value = R.drawable.mls_all_stars_big_synotor; break;
            case "promo": return_value = R.drawable.promo_big_synotor; break;
            case "halloween": return_value = R.drawable.halloween_big_synotor; break;
            case "movember": return_value = R.drawable.movember_big_synotor; break;
            case "gold": return_value = R.drawable.gold_big_synotor; break;
            // synotor_sbc and synotor_legend both return their unbranded big drawables, as in
            // the small branded getter.
            case "synotor_sbc": return_value = R.drawable.synotor_sbc_big; break;
            case "synotor_legend": return_value = R.drawable.synotor_legend_big; break;
        }
        // The id returned here is a drawable resource, resolved by the caller just like the ids
        // from the other three icon getters.
        return return_value;
    }

    /**
     * Returns an R.color resource id, not a packed ARGB value. Passing it straight to a method
     * that expects a color int would treat the id as a color, so it must first be resolved through
     * the app's resources.
     */
    public int getTopTextColor(String card_type) {
        // The top, middle and bottom text getters share the same 26 keys and the rare_gold
        // fallback. A key missing from only one of them gets rare_gold text in just that band. For
        // example, getTopTextColor("legend") returns legend_top_text_color, while
        // getTopTextColor("rare_silver") returns rare_gold_top_text_color.
        int return_value = R.color.rare_gold_top_text_color;
        switch (card_type) {
            case "totw_gold": return_value = R.color.totw_gold_top_text_color; break;
            case "legend": return_value = R.color.legend_top_text_color; break;
            case "hero": return_value = R.color.hero_top_text_color; break;
            case "toty": return_value = R.color.toty_top_text_color; break;
            case "record_breaker": return_value = R.color.record_breaker_top_text_color; break;
            case "st_patricks": return_value = R.color.st_patricks_top_text_color; break;
            case "motm": return_value = R.color.motm_top_text_color; break;
            case "motm_blue": return_value = R.color.motm_blue_top_text_color; break;
            case "imotm": return_value = R.color.imotm_top_text_color; break;
            case "futties": return_value = R.color.futties_top_text_color; break;
            case "futties_winner": return_value = R.color.futties_winner_top_text_color; break;
            case "pro_player": return_value = R.color.pro_player_top_text_color; break;
            case "tots_gold": return_value = R.color.tots_gold_top_text_color; break;
            case "journey": return_value = R.color.journey_top_text_color; break;
            case "fut_champions_gold": return_value = R.color.fut_champions_gold_top_text_color; break;
            case "squad_building": return_value = R.color.squad_building_top_text_color; break;
            case "squad_building_premium": return_value = R.color.squad_building_premium_top_text_color; break;
            case "award_winner": return_value = R.color.award_winner_top_text_color; break;
            case "otw": return_value = R.color.otw_top_text_color; break;
            case "mls_all_stars": return_value = R.color.mls_all_stars_top_text_color; break;
            case "promo": return_value = R.color.promo_top_text_color; break;
            case "halloween": return_value = R.color.halloween_top_text_color; break;
            case "movember": return_value = R.color.movember_top_text_color; break;
            case "gold": return_value = R.color.gold_top_text_color; break;
            case "synotor_sbc": return_value = R.color.synotor_sbc_top_text_color; break;
            case "synotor_legend": return_value = R.color.synotor_legend_top_text_color; break;
        }
        return return_value;
    }

    /**
     * Same lookup rule as getTopTextColor; only the _middle_text_color suffix of each id differs.
     * A null key throws from the switch here as in every getter.
     */
    public int getMiddleTextColor(String card_type) {
        int return_value = R.color.rare_gold_middle_text_color;
        switch (card_type) {
            case "totw_gold": return_value = R.color.totw_gold_middle_text_color; break;
            case "legend": return_value = R.color.legend_middle_text_color; break;
            case "hero": return_value = R.color.hero_middle_text_color; break;
            case "toty": return_value = R.color.toty_middle_text_color; break;
            case "record_breaker": return_value = R.color.record_breaker_middle_text_color; break;
            case "st_patricks": return_value = R.color.st_patricks_middle_text_color; break;
            case "motm": return_value = R.color.motm_middle_text_color; break;
            case "motm_blue": return_value = R.color.motm_blue_middle_text_color; break;
            case "imotm": return_value = R.color.imotm_middle_text_color; break;
            case "futties": return_value = R.color.futties_middle_text_color; break;
            case "futties_winner": return_value = R.color.futties_winner_middle_text_color; break;
            case "pro_player": return_value = R.color.pro_player_middle_text_color; break;
            case "tots_gold": return_value = R.color.tots_gold_middle_text_color; break;
            case "journey": return_value = R.color.journey_middle_text_color; break;
            case "fut_champions_gold": return_value = R.color.fut_champions_gold_middle_text_color; break;
            case "squad_building": return_value = R.color.squad_building_middle_text_color; break;
            case "squad_building_premium": return_value = R.color.squad_building_premium_middle_text_color; break;
            case "award_winner": return_value = R.color.award_winner_middle_text_color; break;
            case "otw": return_value = R.color.otw_middle_text_color; break;
            case "mls_all_stars": return_value = R.color.mls_all_stars_middle_text_color; break;
            case "promo": return_value = R.color.promo_middle_text_color; break;
            case "halloween": return_value = R.color.halloween_middle_text_color; break;
            case "movember": return_value = R.color.movember_middle_text_color; break;
            case "gold": return_value = R.color.gold_middle_text_color; break;
            case "synotor_sbc": return_value = R.color.synotor_sbc_middle_text_color; break;
            case "synotor_legend": return_value = R.color.synotor_legend_middle_text_color; break;
        }
        return return_value;
    }

    /**
     * Completes the three text bands. Calling all three for "toty" yields toty_top_, toty_middle_
     * and toty_bottom_text_color. For "silver", all three fall back to the rare_gold colors.
     */
    public int getBottomTextColor(String card_type) {
        int return_value = R.color.rare_gold_bottom_text_color;
        switch (card_type) {
            case "totw_gold": return_value = R.color.totw_gold_bottom_text_color; break;
            case "legend": return_value = R.color.legend_bottom_text_color; break;
            case "hero": return_value = R.color.hero_bottom_text_color; break;
            case "toty": return_value = R.color.toty_bottom_text_color; break;
            case "record_breaker": return_value = R.color.record_breaker_bottom_text_color; break;
            case "st_patricks": return_value = R.color.st_patricks_bottom_text_color; break;
            case "motm": return_value = R.color.motm_bottom_text_color; break;
            case "motm_blue": return_value = R.color.motm_blue_bottom_text_color; break;
            case "imotm": return_value = R.color.imotm_bottom_text_color; break;
            case "futties": return_value = R.color.futties_bottom_text_color; break;
            case "futties_winner": return_value = R.color.futties_winner_bottom_text_color; break;
            case "pro_player": return_value = R.color.pro_player_bottom_text_color; break;
            case "tots_gold": return_value = R.color.tots_gold_bottom_text_color; break;
            case "journey": return_value = R.color.journey_bottom_text_color; break;
            case "fut_champions_gold": return_value = R.color.fut_champions_gold_bottom_text_color; break;
            case "squad_building": return_value = R.color.squad_building_bottom_text_color; break;
            case "squad_building_premium": return_value = R.color.squad_building_premium_bottom_text_color; break;
            case "award_winner": return_value = R.color.award_winner_bottom_text_color; break;
            case "otw": return_value = R.color.otw_bottom_text_color; break;
            case "mls_all_stars": return_value = R.color.mls_all_stars_bottom_text_color; break;
            case "promo": return_value = R.color.promo_bottom_text_color; break;
            case "halloween": return_value = R.color.halloween_bottom_text_color; break;
            case "movember": return_value = R.color.movember_bottom_text_color; break;
            case "gold": return_value = R.color.gold_bottom_text_color; break;
            case "synotor_sbc": return_value = R.color.synotor_sbc_bottom_text_color; break;
            case "synotor_legend": return_value = R.color.synotor_legend_bottom_text_color; break;
        }
        return return_value;
    }

    /**
     * The confetti colors form a left and right pair, and each getter resolves its side on its own
     * with the same 26 cases and rare_gold fallback. Both getters need a case when a type is
     * added. Otherwise one side shows the type's color and the other shows rare_gold's.
     */
    public int getConfettiLeftColor(String card_type) {
        int return_value = R.color.rare_gold_confetti_left_color;
        switch (card_type) {
            case "totw_gold": return_value = R.color.totw_gold_confetti_left_color; break;
            case "legend": return_value = R.color.legend_confetti_left_color; break;
            case "hero": return_value = R.color.hero_confetti_left_color; break;
            case "toty": return_value = R.color.toty_confetti_left_color; break;
            case "record_breaker": return_value = R.color.record_breaker_confetti_left_color; break;
            case "st_patricks": return_value = R.color.st_patricks_confetti_left_color; break;
            case "motm": return_value = R.color.motm_confetti_left_color; break;
            case "motm_blue": return_value = R.color.motm_blue_confetti_left_color; break;
            case "imotm": return_value = R.color.imotm_confetti_left_color; break;
            case "futties": return_value = R.color.futties_confetti_left_color; break;
            case "futties_winner": return_value = R.color.futties_winner_confetti_left_color; break;
            case "pro_player": return_value = R.color.pro_player_confetti_left_color; break;
            case "tots_gold": return_value = R.color.tots_gold_confetti_left_color; break;
            case "journey": return_value = R.color.journey_confetti_left_color; break;
            case "fut_champions_gold": return_value = R.color.fut_champions_gold_confetti_left_color; break;
            case "squad_building": return_value = R.color.squad_building_confetti_left_color; break;
            case "squad_building_premium": return_value = R.color.squad_building_premium_confetti_left_color; break;
            case "award_winner": return_value = R.color.award_winner_confetti_left_color; break;
            case "otw": return_value = R.color.otw_confetti_left_color; break;
            case "mls_all_stars": return_value = R.color.mls_all_stars_confetti_left_color; break;
            case "promo": return_value = R.color.promo_confetti_left_color; break;
            case "halloween": return_value = R.color.halloween_confetti_left_color; break;
            case "movember": return_value = R.color.movember_confetti_left_color; break;
            case "gold": return_value = R.color.gold_confetti_left_color; break;
            case "synotor_sbc": return_value = R.color.synotor_sbc_confetti_left_color; break;
            case "synotor_legend": return_value = R.color.synotor_legend_confetti_left_color; break;
        }
        return return_value;
    }

    /**
     * For example, getConfettiRightColor("halloween") returns halloween_confetti_right_color.
     * getConfettiRightColor("fut_champions_silver") matches no case and returns
     * rare_gold_confetti_right_color.
     */
    public int getConfettiRightColor(String card_type) {
        int return_value = R.color.rare_gold_confetti_right_color;
        switch (card_type) {
            case "totw_gold": return_value = R.color.totw_gold_confetti_right_color; break;
            case "legend": return_value = R.color.legend_confetti_right_color; break;
            case "hero": return_value = R.color.hero_confetti_right_color; break;
            case "toty": return_value = R.color.toty_confetti_right_color; break;
            case "record_breaker": return_value = R.color.record_breaker_confetti_right_color; break;
            case "st_patricks": return_value = R.color.st_patricks_confetti_right_color; break;
            case "motm": return_value = R.color.motm_confetti_right_color; break;
            case "motm_blue": return_value = R.color.motm_blue_confetti_right_color; break;
            case "imotm": return_value = R.color.imotm_confetti_right_color; break;
            case "futties": return_value = R.color.futties_confetti_right_color; break;
            case "futties_winner": return_value = R.color.futties_winner_confetti_right_color; break;
            case "pro_player": return_value = R.color.pro_player_confetti_right_color; break;
            case "tots_gold": return_value = R.color.tots_gold_confetti_right_color; break;
            case "journey": return_value = R.color.journey_confetti_right_color; break;
            case "fut_champions_gold": return_value = R.color.fut_champions_gold_confetti_right_color; break;
            case "squad_building": return_value = R.color.squad_building_confetti_right_color; break;
            case "squad_building_premium": return_value = R.color.squad_building_premium_confetti_right_color; break;
            case "award_winner": return_value = R.color.award_winner_confetti_right_color; break;
            case "otw": return_value = R.color.otw_confetti_right_color; break;
            case "mls_all_stars": return_value = R.color.mls_all_stars_confetti_right_color; break;
            case "promo": return_value = R.color.promo_confetti_right_color; break;
            case "halloween": return_value = R.color.halloween_confetti_right_color; break;
            case "movember": return_value = R.color.movember_confetti_right_color; break;
            case "gold": return_value = R.color.gold_confetti_right_color; break;
            case "synotor_sbc": return_value = R.color.synotor_sbc_confetti_right_color; break;
            case "synotor_legend": return_value = R.color.synotor_legend_confetti_right_color; break;
        }
        // Like every getter here, it returns the default id unchanged when no case matches. The
        // caller cannot tell a matched key from a fallback by the result alone.
        return return_value;
    }

}
