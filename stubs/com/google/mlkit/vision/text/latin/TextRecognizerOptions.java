// Stand-in for com.google.mlkit.vision.text.latin.TextRecognizerOptions (ML Kit Latin text
// recognition, whose model is native Android code): the options name the tesseract language that
// reads Latin script here.
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions("eng");

    private final String language;

    private TextRecognizerOptions(String language) { this.language = language; }

    /** The tesseract language (traineddata) that reads this script. */
    public String getLanguage() { return language; }
}
