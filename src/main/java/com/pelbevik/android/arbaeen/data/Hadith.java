/*
 * Holds one hadith as a number plus three texts, and each text carries one string per language. A
 * caller picks the language by choosing one of Text's getters.
 */
package com.pelbevik.android.arbaeen.data;

/**
 * One entry of content.json, each text in Arabic, English, Indonesian and French.
 */
public class Hadith {

    private int index;
    private Text indexTitle;
    private Text title;
    private Text matan;

    public int getIndex() {
        return index;
    }

    public Text getIndexTitle() {
        return indexTitle;
    }

    public Text getTitle() {
        return title;
    }

    public Text getMatan() {
        return matan;
    }

    /**
     * The same four-language shape serves the index title, the title and the body.
     */
    public static class Text {

        private String ar;
        private String en;
        private String id;
        private String fr;

        public String getAr() {
            return ar;
        }

        public String getEn() {
            return en;
        }

        public String getId() {
            return id;
        }

        public String getFr() {
            return fr;
        }
    }
}
