// Stand-in for com.google.mlkit.vision.text.TextRecognition (ML Kit text recognition, whose
// on-device model is native Android code): hands out a recognizer that runs Debian's tesseract-ocr.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class TextRecognition {
    private TextRecognition() {}

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer(options.getLanguage());
    }
}
