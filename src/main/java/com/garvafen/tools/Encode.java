package com.garvafen.tools;

import java.text.Normalizer;

/**
 * Free text made fit for an analytics label: accents dropped, any other sign turned into one "-",
 * e.g. "Vidéos du PSG !" gives "Videos-du-PSG". Null gives "".
 */
public class Encode {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-|-$", "");
    }
}
