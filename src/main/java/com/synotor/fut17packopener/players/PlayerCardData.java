/*
 * Defines a fixed set of player cards as static string-keyed maps and hands them to
 * PlayerDatabase.otherPlayersById under their id strings. Each map is filled by its own
 * initializer when the class is first initialized, so every map is complete before registerPlayers
 * makes its first put. All maps share the same core keys: name, ids, color, position, rating,
 * league, nation, club and six stat values. Image data comes either as playerImgName or as a pair
 * of URLs. Values are stored as Object, so numbers come back as boxed Integers and ids as Strings.
 * The cards become reachable through PlayerDatabase only after registerPlayers is called, and
 * nothing else in the class writes to that shared table.
 */
package com.synotor.fut17packopener.players;

import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

import java.util.HashMap;

/**
 * Holds only static state and one static method, so it is used without creating an instance. The
 * maps are shared by every caller, and also by PlayerDatabase once they are registered.
 */
public class PlayerCardData {
    /**
     * Each card map uses double-brace initialization: an anonymous HashMap subclass whose instance
     * initializer runs the puts below. The declaration is static, so that anonymous class has no
     * enclosing instance. The field is public and not final. Reassigning it after registration
     * leaves the registered map unchanged, while mutating it changes what PlayerDatabase holds,
     * because the same object was passed to put.
     */
    public static HashMap<String, Object> baleData = new HashMap<String, Object>() {{
        put("name", "BALE");
        // The id is a String, not a number, and must equal the key this map is registered under in
        // registerPlayers; for this card both are "-2". Casting it to Integer would throw
        // ClassCastException.
        put("id", "-2");
        // baseId is autoboxed to Integer because the value type is Object, so 173731 comes back as
        // an Integer that must be cast before any arithmetic.
        put("baseId", 173731);
        // In this file color is always one of synotor_sbc, squad_building_premium,
        // synotor_legend, pro_player, hero, award_winner or futties_winner. A new entry has to
        // match one of these spellings exactly for string comparisons to succeed.
        put("color", "synotor_sbc");
        // Position is a short code string; across the file it takes values such as CF, ST, CAM,
        // GK, RB and CDM.
        put("position", "CF");
        // rating and the six stat values are boxed Integers. In this file ratings run from 84 to
        // 99 and stats from 35 to 99.
        put("rating", 92);
        // Entries in the negative-id block name an image through playerImgName instead of carrying
        // URLs, and every such name here starts with synotor_sbc_face_.
        put("playerImgName", "synotor_sbc_face_bale");
        // League, nation and club each appear as a display name plus a numeric id, repeated
        // literally in every map: ESP 1 is always paired with 53 and R. Madrid with 243. Changing
        // one spelling or id therefore means editing every map that uses it.
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Wales");
        put("nationId", 50);
        put("clubName", "R. Madrid");
        put("clubId", 243);
        // The six stat keys are upper-case three-letter codes, and the same six appear in every
        // map, so code reading them finds all six present.
        put("PAC", 96);
        put("SHO", 90);
        put("PAS", 88);
        put("DRI", 89);
        put("DEF", 62);
        put("PHY", 78);
    }};
    /**
     * Martial follows the same key layout as the Bale map. A missing or misspelt key would not
     * fail here; HashMap.get would simply return null for it later.
     */
    public static HashMap<String, Object> martialData = new HashMap<String, Object>() {{
        put("name", "Martial");
        put("id", "-3");
        put("baseId", 211300);
        put("color", "squad_building_premium");
        put("position", "ST");
        put("rating", 88);
        put("playerImgName", "synotor_sbc_face_martial");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 96);
        put("SHO", 86);
        put("PAS", 81);
        put("DRI", 92);
        put("DEF", 48);
        put("PHY", 82);
    }};
    public static HashMap<String, Object> marceloData = new HashMap<String, Object>() {{
        put("name", "Marcelo");
        put("id", "-4");
        put("baseId", 176676);
        put("color", "squad_building_premium");
        put("position", "LM");
        put("rating", 89);
        put("playerImgName", "synotor_sbc_face_marcelo");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Brazil");
        put("nationId", 54);
        put("clubName", "R. Madrid");
        put("clubId", 243);
        put("PAC", 86);
        put("SHO", 75);
        put("PAS", 90);
        put("DRI", 90);
        put("DEF", 87);
        put("PHY", 85);
    }};
    public static HashMap<String, Object> buffonData = new HashMap<String, Object>() {{
        put("name", "Buffon");
        put("id", "-5");
        put("baseId", 1179);
        put("color", "squad_building_premium");
        // This goalkeeper still carries the same PAC to PHY stat keys as the outfield cards rather
        // than separate keeper keys.
        put("position", "GK");
        put("rating", 91);
        put("playerImgName", "synotor_sbc_face_buffon");
        put("leagueName", "ITA 1");
        put("leagueId", 31);
        put("nationName", "Italy");
        put("nationId", 27);
        put("clubName", "Juventus");
        put("clubId", 45);
        put("PAC", 92);
        put("SHO", 93);
        put("PAS", 75);
        put("DRI", 91);
        put("DEF", 55);
        put("PHY", 96);
    }};
    public static HashMap<String, Object> renatoSanchesData = new HashMap<String, Object>() {{
        put("name", "Renato Sanches");
        put("id", "-6");
        put("baseId", 230767);
        put("color", "squad_building_premium");
        put("position", "CM");
        put("rating", 86);
        put("playerImgName", "synotor_sbc_face_renato");
        put("leagueName", "GER 1");
        put("leagueId", 19);
        put("nationName", "Portugal");
        put("nationId", 38);
        put("clubName", "Bayern");
        put("clubId", 21);
        put("PAC", 86);
        put("SHO", 79);
        put("PAS", 78);
        put("DRI", 85);
        put("DEF", 80);
        put("PHY", 89);
    }};
    public static HashMap<String, Object> balotelliData = new HashMap<String, Object>() {{
        put("name", "Balotelli");
        put("id", "-7");
        put("baseId", 186627);
        put("color", "squad_building_premium");
        put("position", "ST");
        put("rating", 90);
        put("playerImgName", "synotor_sbc_face_balotelli");
        // FRA 1 is paired with 16 here and in the Neymar, Cavani and Mbappe Lottin maps.
        put("leagueName", "FRA 1");
        put("leagueId", 16);
        put("nationName", "Italy");
        put("nationId", 27);
        put("clubName", "OGC Nice");
        put("clubId", 72);
        put("PAC", 89);
        put("SHO", 94);
        put("PAS", 85);
        put("DRI", 92);
        put("DEF", 39);
        put("PHY", 91);
    }};
    /**
     * Zidane and Ronaldinho share the Legends league pair (2118) and the Legends club pair
     * (112658), and both use the synotor_legend color.
     */
    public static HashMap<String, Object> zidaneData = new HashMap<String, Object>() {{
        put("name", "Zidane");
        put("id", "-8");
        // baseId values 2, 3 and 4 belong to Zidane, Poole and Ronaldinho, far below the four- to
        // six-digit values the other entries carry.
        put("baseId", 2);
        put("color", "synotor_legend");
        put("position", "CAM");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_zidane");
        put("leagueName", "Legends");
        put("leagueId", 2118);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "Legends");
        put("clubId", 112658);
        put("PAC", 88);
        put("SHO", 95);
        put("PAS", 98);
        put("DRI", 95);
        put("DEF", 51);
        put("PHY", 84);
    }};
    public static HashMap<String, Object> pooleData = new HashMap<String, Object>() {{
        put("name", "Poole");
        put("id", "-9");
        put("baseId", 3);
        // pro_player is used by Poole, Mercado and Suso, and all three are rated 95.
        put("color", "pro_player");
        put("position", "CB");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_poole");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "Wales");
        put("nationId", 50);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 97);
        put("SHO", 83);
        put("PAS", 87);
        put("DRI", 92);
        put("DEF", 95);
        put("PHY", 96);
    }};
    public static HashMap<String, Object> pirloData = new HashMap<String, Object>() {{
        put("name", "Pirlo");
        put("id", "-10");
        put("baseId", 7763);
        put("color", "squad_building_premium");
        put("position", "CM");
        put("rating", 88);
        put("playerImgName", "synotor_sbc_face_pirlo");
        put("leagueName", "MLS");
        put("leagueId", 39);
        put("nationName", "Italy");
        put("nationId", 27);
        put("clubName", "NYCFC");
        // The NYCFC club id 112828 is repeated in the Lampard map further down, so the two
        // literals have to be edited together to keep the pair consistent.
        put("clubId", 112828);
        put("PAC", 47);
        put("SHO", 83);
        put("PAS", 97);
        put("DRI", 87);
        put("DEF", 60);
        put("PHY", 61);
    }};
    public static HashMap<String, Object> pogbaData = new HashMap<String, Object>() {{
        put("name", "Pogba");
        put("id", "-11");
        put("baseId", 195864);
        put("color", "synotor_sbc");
        put("position", "CAM");
        put("rating", 94);
        put("playerImgName", "synotor_sbc_face_pogba");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 85);
        put("SHO", 92);
        put("PAS", 95);
        put("DRI", 97);
        put("DEF", 84);
        put("PHY", 96);
    }};
    public static HashMap<String, Object> ronaldinhoData = new HashMap<String, Object>() {{
        put("name", "Ronaldinho");
        put("id", "-12");
        put("baseId", 4);
        put("color", "synotor_legend");
        put("position", "CAM");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_ronaldinho");
        put("leagueName", "Legends");
        put("leagueId", 2118);
        put("nationName", "Brazil");
        put("nationId", 54);
        put("clubName", "Legends");
        put("clubId", 112658);
        put("PAC", 90);
        put("SHO", 90);
        put("PAS", 90);
        put("DRI", 99);
        put("DEF", 35);
        put("PHY", 75);
    }};
    public static HashMap<String, Object> mercadoData = new HashMap<String, Object>() {{
        put("name", "Mercado");
        put("id", "-13");
        put("baseId", 183892);
        put("color", "pro_player");
        put("position", "RB");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_mercado");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Argentina");
        put("nationId", 52);
        put("clubName", "Sevilla");
        put("clubId", 481);
        put("PAC", 96);
        put("SHO", 82);
        put("PAS", 92);
        put("DRI", 86);
        put("DEF", 95);
        put("PHY", 97);
    }};
    public static HashMap<String, Object> susoData = new HashMap<String, Object>() {{
        put("name", "Suso");
        put("id", "-14");
        put("baseId", 202651);
        put("color", "pro_player");
        put("position", "RM");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_suso");
        put("leagueName", "ITA 1");
        put("leagueId", 31);
        put("nationName", "Spain");
        put("nationId", 45);
        put("clubName", "Milan");
        put("clubId", 47);
        put("PAC", 96);
        put("SHO", 91);
        put("PAS", 95);
        put("DRI", 98);
        put("DEF", 83);
        put("PHY", 87);
    }};
    public static HashMap<String, Object> defoeData = new HashMap<String, Object>() {{
        put("name", "Defoe");
        put("id", "-15");
        put("baseId", 50542);
        // Defoe is the only card in the file with the hero color.
        put("color", "hero");
        put("position", "ST");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_defoe");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "Sunderland");
        put("clubId", 106);
        put("PAC", 97);
        put("SHO", 96);
        put("PAS", 87);
        put("DRI", 97);
        put("DEF", 83);
        put("PHY", 91);
    }};
    public static HashMap<String, Object> griezmannData = new HashMap<String, Object>() {{
        put("name", "Griezmann");
        put("id", "-16");
        put("baseId", 194765);
        put("color", "synotor_sbc");
        put("position", "LW");
        put("rating", 96);
        put("playerImgName", "synotor_sbc_face_griezmann");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "At. Madrid");
        put("clubId", 240);
        put("PAC", 94);
        put("SHO", 96);
        put("PAS", 94);
        put("DRI", 97);
        put("DEF", 45);
        put("PHY", 82);
    }};
    public static HashMap<String, Object> cristianoRonaldoData = new HashMap<String, Object>() {{
        put("name", "Cristiano Ronaldo");
        put("id", "-17");
        put("baseId", 20801);
        put("color", "synotor_sbc");
        put("position", "ST");
        // Cristiano Ronaldo and Messi share the highest rating in the file, 99; Neymar follows at
        // 98.
        put("rating", 99);
        put("playerImgName", "synotor_sbc_face_ronaldo");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Portugal");
        put("nationId", 38);
        put("clubName", "R. Madrid");
        put("clubId", 243);
        put("PAC", 99);
        put("SHO", 99);
        put("PAS", 91);
        put("DRI", 99);
        put("DEF", 47);
        put("PHY", 94);
    }};
    public static HashMap<String, Object> messiData = new HashMap<String, Object>() {{
        put("name", "Messi");
        put("id", "-18");
        put("baseId", 158023);
        put("color", "synotor_sbc");
        put("position", "RW");
        put("rating", 99);
        put("playerImgName", "synotor_sbc_face_messi");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Argentina");
        put("nationId", 52);
        put("clubName", "Barcelona");
        put("clubId", 241);
        put("PAC", 98);
        put("SHO", 99);
        put("PAS", 99);
        put("DRI", 99);
        put("DEF", 44);
        put("PHY", 80);
    }};
    /**
     * Neymar closes the block of negative ids, which runs from -2 to -19 with no gaps, 18 entries
     * in all.
     */
    public static HashMap<String, Object> neymarData = new HashMap<String, Object>() {{
        put("name", "Neymar");
        put("id", "-19");
        put("baseId", 190871);
        put("color", "squad_building_premium");
        put("position", "LW");
        put("rating", 98);
        put("playerImgName", "synotor_sbc_face_neymar");
        put("leagueName", "FRA 1");
        put("leagueId", 16);
        put("nationName", "Brazil");
        put("nationId", 54);
        put("clubName", "Paris");
        put("clubId", 73);
        put("PAC", 98);
        put("SHO", 98);
        put("PAS", 98);
        put("DRI", 99);
        put("DEF", 47);
        put("PHY", 84);
    }};
    /**
     * Son opens the second id block, the eleven-digit strings 11111111001 to 11111111013. These
     * are larger than Integer.MAX_VALUE (2147483647), so Integer.parseInt would throw on them; a
     * long could hold them. This block uses playerImgUrl and playerSpecialImgUrl in place of
     * playerImgName, so get("playerImgName") returns null for these entries.
     */
    public static HashMap<String, Object> sonData = new HashMap<String, Object>() {{
        put("name", "Son");
        put("id", "11111111001");
        put("baseId", 200104);
        put("color", "award_winner");
        put("position", "LM");
        put("rating", 89);
        // In every entry of this block the regular image URL ends in the card's baseId followed by
        // .png, here 200104.png, so a new entry's URL tracks its own baseId.
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/200104.png");
        // The special image comes from a separate playerheads path, and its file name is not
        // derived from baseId.
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p167972264.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "Korea Republic");
        put("nationId", 167);
        put("clubName", "Spurs");
        put("clubId", 18);
        put("PAC", 93);
        put("SHO", 94);
        put("PAS", 90);
        put("DRI", 92);
        put("DEF", 44);
        put("PHY", 84);
    }};
    public static HashMap<String, Object> cavaniData = new HashMap<String, Object>() {{
        put("name", "Cavani");
        put("id", "11111111002");
        put("baseId", 179813);
        // award_winner is used only by Son, Cavani and Mbappe Lottin.
        put("color", "award_winner");
        put("position", "ST");
        put("rating", 95);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/179813.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p218283621.png");
        put("leagueName", "FRA 1");
        put("leagueId", 16);
        put("nationName", "Uruguay");
        put("nationId", 60);
        put("clubName", "Paris");
        put("clubId", 73);
        put("PAC", 87);
        put("SHO", 99);
        put("PAS", 93);
        put("DRI", 96);
        put("DEF", 67);
        put("PHY", 96);
    }};
    public static HashMap<String, Object> mbappeData = new HashMap<String, Object>() {{
        put("name", "Mbappe Lottin");
        put("id", "11111111003");
        put("baseId", 231747);
        put("color", "award_winner");
        put("position", "ST");
        put("rating", 89);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/231747.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p134449475.png");
        put("leagueName", "FRA 1");
        put("leagueId", 16);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "AS Monaco");
        put("clubId", 69);
        put("PAC", 91);
        put("SHO", 91);
        put("PAS", 87);
        put("DRI", 92);
        put("DEF", 60);
        put("PHY", 87);
    }};
    public static HashMap<String, Object> tottiData = new HashMap<String, Object>() {{
        put("name", "Totti");
        put("id", "11111111004");
        put("baseId", 1238);
        // Colors are not tied to the id block: Totti sits in the eleven-digit block yet uses
        // squad_building_premium, like most negative-id entries.
        put("color", "squad_building_premium");
        put("position", "CF");
        put("rating", 96);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/1238.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p67110102.png");
        put("leagueName", "ITA 1");
        put("leagueId", 31);
        put("nationName", "Italy");
        put("nationId", 27);
        put("clubName", "Roma");
        put("clubId", 52);
        put("PAC", 89);
        put("SHO", 97);
        put("PAS", 99);
        put("DRI", 97);
        put("DEF", 35);
        put("PHY", 88);
    }};
    public static HashMap<String, Object> kuytData = new HashMap<String, Object>() {{
        put("name", "Kuyt");
        put("id", "11111111005");
        put("baseId", 15723);
        put("color", "squad_building_premium");
        put("position", "RW");
        put("rating", 90);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/15723.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p83901803.png");
        put("leagueName", "NED 1");
        put("leagueId", 10);
        put("nationName", "Holland");
        put("nationId", 34);
        put("clubName", "Feyenoord");
        put("clubId", 246);
        put("PAC", 82);
        put("SHO", 93);
        put("PAS", 88);
        put("DRI", 88);
        put("DEF", 80);
        put("PHY", 90);
    }};
    public static HashMap<String, Object> smallingData = new HashMap<String, Object>() {{
        put("name", "Smalling");
        put("id", "11111111006");
        put("baseId", 189881);
        // futties_winner is used by Smalling, Sane, Butland and Shaw. In each of these four maps
        // playerSpecialImgUrl holds the same URL as playerImgUrl, so both keys resolve to the
        // regular card image.
        put("color", "futties_winner");
        put("position", "CB");
        put("rating", 87);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/189881.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/189881.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 80);
        put("SHO", 50);
        put("PAS", 60);
        put("DRI", 66);
        put("DEF", 89);
        put("PHY", 89);
    }};
    public static HashMap<String, Object> saneData = new HashMap<String, Object>() {{
        put("name", "Sane");
        put("id", "11111111007");
        put("baseId", 222492);
        put("color", "futties_winner");
        put("position", "RM");
        put("rating", 85);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/222492.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/222492.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "Germany");
        put("nationId", 21);
        put("clubName", "Man City");
        put("clubId", 10);
        put("PAC", 95);
        put("SHO", 82);
        put("PAS", 80);
        put("DRI", 90);
        put("DEF", 42);
        put("PHY", 74);
    }};
    public static HashMap<String, Object> butlandData = new HashMap<String, Object>() {{
        put("name", "Butland");
        put("id", "11111111008");
        put("baseId", 203042);
        put("color", "futties_winner");
        put("position", "GK");
        put("rating", 86);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/203042.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/203042.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "Stoke City");
        put("clubId", 1806);
        put("PAC", 86);
        put("SHO", 89);
        put("PAS", 77);
        put("DRI", 90);
        put("DEF", 56);
        put("PHY", 85);
    }};
    public static HashMap<String, Object> shawData = new HashMap<String, Object>() {{
        put("name", "Shaw");
        put("id", "11111111009");
        put("baseId", 205988);
        put("color", "futties_winner");
        put("position", "LB");
        put("rating", 84);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/205988.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/205988.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 84);
        put("SHO", 58);
        put("PAS", 75);
        put("DRI", 82);
        put("DEF", 84);
        put("PHY", 84);
    }};
    /**
     * Gerrard, Lampard, Lahm and Alonso close the block, all with squad_building_premium and
     * ratings of 94 or 95.
     */
    public static HashMap<String, Object> gerrardData = new HashMap<String, Object>() {{
        put("name", "Gerrard");
        put("id", "11111111010");
        put("baseId", 13743);
        put("color", "squad_building_premium");
        put("position", "CM");
        put("rating", 94);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/13743.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p50345391.png");
        put("leagueName", "MLS");
        put("leagueId", 39);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "LA Galaxy");
        put("clubId", 697);
        put("PAC", 84);
        put("SHO", 94);
        put("PAS", 98);
        put("DRI", 85);
        put("DEF", 84);
        put("PHY", 92);
    }};
    public static HashMap<String, Object> lampardData = new HashMap<String, Object>() {{
        put("name", "Lampard");
        put("id", "11111111011");
        put("baseId", 5471);
        put("color", "squad_building_premium");
        put("position", "CM");
        put("rating", 94);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/5471.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p50337119.png");
        put("leagueName", "MLS");
        put("leagueId", 39);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "NYCFC");
        // Reuses the NYCFC pair from the Pirlo map, so both maps must carry the same club id.
        put("clubId", 112828);
        put("PAC", 80);
        put("SHO", 96);
        put("PAS", 93);
        put("DRI", 88);
        put("DEF", 78);
        put("PHY", 90);
    }};
    public static HashMap<String, Object> lahmData = new HashMap<String, Object>() {{
        put("name", "Lahm");
        put("id", "11111111012");
        put("baseId", 121939);
        put("color", "squad_building_premium");
        put("position", "RB");
        put("rating", 95);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/121939.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p117562451.png");
        // GER 1 with 19 and Bayern with 21 appear identically in the Renato Sanches, Lahm and
        // Alonso maps.
        put("leagueName", "GER 1");
        put("leagueId", 19);
        put("nationName", "Germany");
        put("nationId", 21);
        put("clubName", "Bayern");
        put("clubId", 21);
        put("PAC", 89);
        put("SHO", 74);
        put("PAS", 97);
        put("DRI", 98);
        put("DEF", 98);
        put("PHY", 85);
    }};
    /**
     * Alonso is the last map and takes 11111111013. Any map added after it also needs its own line
     * in registerPlayers, or it never becomes reachable through PlayerDatabase.
     */
    public static HashMap<String, Object> alonsoData = new HashMap<String, Object>() {{
        put("name", "Alonso");
        put("id", "11111111013");
        put("baseId", 45197);
        put("color", "squad_building_premium");
        put("position", "CDM");
        put("rating", 94);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/45197.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p67154061.png");
        put("leagueName", "GER 1");
        put("leagueId", 19);
        put("nationName", "Spain");
        put("nationId", 45);
        put("clubName", "Bayern");
        put("clubId", 21);
        put("PAC", 78);
        put("SHO", 90);
        put("PAS", 98);
        put("DRI", 91);
        put("DEF", 94);
        put("PHY", 88);
    }};

    /**
     * Puts every card map into PlayerDatabase.otherPlayersById, keying each one by the same string
     * stored under its "id" key. Calling this static method first triggers class initialization,
     * which runs all the field initializers above in declaration order. No map is therefore still
     * empty when its put runs, and the field objects themselves are what get passed to put.
     */
    public static void registerPlayers() {
        // Keys are written as literals rather than read from baleData.get("id"), so each key here
        // and the id inside its map have to be changed together; for Bale both are "-2".
        PlayerDatabase.otherPlayersById.put("-2", baleData);
        PlayerDatabase.otherPlayersById.put("-3", martialData);
        PlayerDatabase.otherPlayersById.put("-4", marceloData);
        PlayerDatabase.otherPlayersById.put("-5", buffonData);
        PlayerDatabase.otherPlayersById.put("-6", renatoSanchesData);
        PlayerDatabase.otherPlayersById.put("-7", balotelliData);
        PlayerDatabase.otherPlayersById.put("-8", zidaneData);
        PlayerDatabase.otherPlayersById.put("-9", pooleData);
        PlayerDatabase.otherPlayersById.put("-10", pirloData);
        PlayerDatabase.otherPlayersById.put("-11", pogbaData);
        PlayerDatabase.otherPlayersById.put("-12", ronaldinhoData);
        PlayerDatabase.otherPlayersById.put("-13", mercadoData);
        PlayerDatabase.otherPlayersById.put("-14", susoData);
        PlayerDatabase.otherPlayersById.put("-15", defoeData);
        PlayerDatabase.otherPlayersById.put("-16", griezmannData);
        PlayerDatabase.otherPlayersById.put("-17", cristianoRonaldoData);
        PlayerDatabase.otherPlayersById.put("-18", messiData);
        PlayerDatabase.otherPlayersById.put("-19", neymarData);
        // From here the keys switch to the eleven-digit scheme, running from 11111111001 for Son
        // to 11111111013 for Alonso, in the same order as the fields are declared.
        PlayerDatabase.otherPlayersById.put("11111111001", sonData);
        PlayerDatabase.otherPlayersById.put("11111111002", cavaniData);
        PlayerDatabase.otherPlayersById.put("11111111003", mbappeData);
        PlayerDatabase.otherPlayersById.put("11111111004", tottiData);
        PlayerDatabase.otherPlayersById.put("11111111005", kuytData);
        PlayerDatabase.otherPlayersById.put("11111111006", smallingData);
        PlayerDatabase.otherPlayersById.put("11111111007", saneData);
        PlayerDatabase.otherPlayersById.put("11111111008", butlandData);
        PlayerDatabase.otherPlayersById.put("11111111009", shawData);
        PlayerDatabase.otherPlayersById.put("11111111010", gerrardData);
        PlayerDatabase.otherPlayersById.put("11111111011", lampardData);
        PlayerDatabase.otherPlayersById.put("11111111012", lahmData);
        // This is the 31st put, one for each map field (18 negative ids plus 13 eleven-digit ids).
        // A field declared above without a matching line here would exist but never be registered.
        PlayerDatabase.otherPlayersById.put("11111111013", alonsoData);
    }
}
