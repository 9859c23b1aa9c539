/**
 * Builds the request address for a game chosen from the more-games list. getUrl takes the game's
 * id from idarray by list index and searches array, a table of platform-name prefixes and numeric
 * codes, for the device's platform string. padCode widens the matched code to three digits before
 * it is joined to the id. When no row matches, getUrl returns a fixed base address with no game id
 * or code in it.
 */
class cmanager {

    /**
     * Each row is {platform name, code}. Rows are tried top to bottom and the first match wins, so
     * row order matters where one name is a prefix of another. Several names share one code, and
     * every code has one to three digits.
     */
    static String[][] array = {
        {
            "MOT-V1050", "234"
        },
        {
            "MOT-V3", "238"
        },
        {
            "MOT-V3r", "238"
        },
        {
            "Nokia2330c-2", "21"
        },
        {
            "Nokia2630", "351"
        },
        {
            "Nokia2760", "399"
        },
        {
            "Nokia3109c", "361"
        },
        {
            "Nokia3110c", "360"
        },
        {
            "Nokia3120classic", "3"
        },
        {
            "Nokia3250", "7"
        },
        {
            "Nokia3500c", "356"
        },
        {
            "Nokia5130c-2", "364"
        },
        {
            "Nokia5200", "14"
        },
        {
            "Nokia5300", "15"
        },
        {
            "Nokia5310", "354"
        },
        {
            "Nokia5310XpressMusic", "354"
        },
        {
            "Nokia5320d-1", "364"
        },
        {
            "Nokia5700", "358"
        },
        {
            "Nokia6060", "20"
        },
        {
            "Nokia6070", "21"
        },
        {
            "Nokia6080", "22"
        },
        {
            "Nokia6085", "23"
        },
        {
            "Nokia6110Navigator", "359"
        },
        {
            "Nokia6111", "29"
        },
        {
            "Nokia6120c", "357"
        },
        {
            "Nokia6125", "30"
        },
        {
            "Nokia6131", "31"
        },
        {
            "Nokia6136", "32"
        },
        {
            "Nokia6151", "33"
        },
        {
            "Nokia6170", "34"
        },
        {
            "Nokia6220c-1", "36"
        },
        {
            "Nokia6230i", "332"
        },
        {
            "Nokia6233", "333"
        },
        {
            "Nokia6270", "39"
        },
        {
            "Nokia6280", "40"
        },
        {
            "Nokia6288", "339"
        },
        {
            "Nokia6300", "364"
        },
        {
            "Nokia6500c", "353"
        },
        {
            "Nokia6500s-1", "353"
        },
        {
            "Nokia6600", "41"
        },
        {
            "Nokia6600f", "41"
        },
        {
            "Nokia6600s", "41"
        },
        {
            "Nokia6670", "46"
        },
        {
            "Nokia6680", "47"
        },
        {
            "Nokia6681", "48"
        },
        {
            "Nokia7270", "58"
        },
        {
            "Nokia7360", "59"
        },
        {
            "Nokia7370", "60"
        },
        {
            "Nokia7500", "355"
        },
        {
            "Nokia7610s", "63"
        },
        {
            "Nokia7610Supernova", "63"
        },
        {
            "Nokia8800", "65"
        },
        {
            "Nokia8800e-1", "65"
        },
        {
            "Nokia8800SI", "65"
        },
        {
            "NokiaE50-1", "70"
        },
        {
            "NokiaE65-1", "341"
        },
        {
            "NokiaE66-1", "364"
        },
        {
            "NokiaN70", "74"
        },
        {
            "NokiaN70-1", "74"
        },
        {
            "NokiaN72", "76"
        },
        {
            "NokiaN73-1", "77"
        },
        {
            "NokiaN80-1", "78"
        },
        {
            "NokiaN90-1", "79"
        },
        {
            "NokiaN91", "80"
        },
        {
            "NokiaN91-1", "80"
        },
        {
            "NokiaN93-1", "81"
        },
        {
            "NokiaN93i-1", "81"
        },
        {
            "NokiaN95", "342"
        },
        {
            "NokiaN95_8GB", "342"
        },
        {
            "NokiaN95-3", "364"
        },
        {
            "NokiaN96-1", "364"
        },
        {
            "SAMSUNG-SGH-D500", "124"
        },
        {
            "SAMSUNG-SGH-D510", "125"
        },
        {
            "SAMSUNG-SGH-D600", "127"
        },
        {
            "SAMSUNG-SGH-D600E", "127"
        },
        {
            "SAMSUNG-SGH-D900", "133"
        },
        {
            "SAMSUNG-SGH-E250", "134"
        },
        {
            "SAMSUNG-SGH-E350", "139"
        },
        {
            "SAMSUNG-SGH-E350E", "139"
        },
        {
            "SAMSUNG-SGH-E360", "140"
        },
        {
            "SAMSUNG-SGH-E370", "141"
        },
        {
            "SAMSUNG-SGH-E730", "148"
        },
        {
            "SAMSUNG-SGH-E908", "155"
        },
        {
            "SAMSUNG-SGH-G600", "393"
        },
        {
            "SAMSUNG-SGH-L760", "390"
        },
        {
            "SAMSUNG-SGH-U700", "387"
        },
        {
            "SAMSUNG-SGH-U700-Vodafone", "387"
        },
        {
            "SAMSUNG-SGH-X640", "166"
        },
        {
            "SAMSUNG-SGH-Z150", "176"
        },
        {
            "SAMSUNG-SGH-Z400", "178"
        },
        {
            "SAMSUNG-SGH-Z400-Vodafone", "178"
        },
        {
            "SAMSUNG-SGH-ZV10", "181"
        },
        {
            "SEC-SGHC130", "183"
        },
        {
            "SEC-SGHD520", "126"
        },
        {
            "SEC-SGHE530", "143"
        },
        {
            "SEC-SGHE570", "122"
        },
        {
            "SEC-SGHE840", "155"
        },
        {
            "SEC-SGHE900", "155"
        },
        {
            "SEC-SGHJ600", "388"
        },
        {
            "SEC-SGHM600", "392"
        },
        {
            "SEC-SGHU600", "386"
        },
        {
            "SEC-SGHX680", "169"
        },
        {
            "SEC-SGHX820", "172"
        },
        {
            "SonyEricssonK500i", "89"
        },
        {
            "SonyEricssonK750i", "94"
        },
        {
            "SonyEricssonK800i", "96"
        },
        {
            "SonyEricssonK800iv", "96"
        },
        {
            "SonyEricssonK810i", "113"
        },
        {
            "SonyEricssonS500i", "373"
        },
        {
            "SonyEricssonW200i", "378"
        },
        {
            "SonyEricssonW580i", "113"
        },
        {
            "SonyEricssonW600i", "108"
        },
        {
            "SonyEricssonW810i", "111"
        },
        {
            "SonyEricssonZ520i", "117"
        }

    };
    /**
     * Holds 19 game ids. adam shows them in this order as the more-games entries, and the entry's
     * index selects the id here, so reordering changes which id each entry sends.
     */
    static String[] idarray = {
        "1040031", "1010083", "1030030", "1030049", "1040037", "1040078", "1020067", "1060032",
        "1020053", "1040077", "1060033", "1040079", "1040075", "1070064", "1040076", "1060031",
        "1060030", "1040062", "1040061"
    };

    // Builds the download link for the given game, using the device's platform name to pick its model code.
    public static String getUrl(int id, String platform) {
        // id must lie within 0 to 18, or the array access throws ArrayIndexOutOfBoundsException.
        String cName = idarray[id];
        for (int i = 0; i < array.length; i++) {
            // A match in either direction counts: the platform may be a longer string that starts
            // with a table name, or a shorter one that starts a table name. Because the first
            // match returns, a platform string beginning with an earlier, shorter name matches
            // that row even when a later row equals it exactly. platform must not be null, since
            // startsWith throws NullPointerException on it. An empty platform matches the first
            // row, because every string starts with an empty one.
            if (array[i][0].startsWith(platform) || platform.startsWith(array[i][0])) {
                return "http://wap.mobicom.mn/confirmation?cName=" + cName + padCode(array[i][1]) + "&cat=10800000000&lang=mn";
            }
        }
        // Reached only when no row matches the platform.
        return "http://wap.mobicom.mn";

    }

    /**
     * Left-pads a code with zeros to three characters: "3" becomes "003" and "21" becomes "021".
     * Codes of three or more characters, and an empty one, come back unchanged.
     */
    public static String padCode(String code) {
        if (code.length() == 1) {
            return "00" + code;
        } else if (code.length() == 2) {
            return "0" + code;
        }
        return code;


    }
}
