// Stand-in for com.google.mlkit.vision.text.Text (ML Kit text recognition): the recognised text and
// its blocks, each with its text and its box in the upright image.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Text {
    private final List<TextBlock> blocks;

    public Text(List<TextBlock> blocks) { this.blocks = blocks; }

    /** The blocks' texts, one block a line group, separated by new lines. */
    public String getText() {
        List<String> texts = new ArrayList<>();
        for (TextBlock b : blocks) texts.add(b.getText());
        return String.join("\n", texts);
    }

    public List<TextBlock> getTextBlocks() { return blocks; }

    public static class TextBlock {
        private final String text;
        private final Rect boundingBox;

        public TextBlock(String text, Rect boundingBox) {
            this.text = text;
            this.boundingBox = boundingBox;
        }

        /** The block's lines, separated by new lines. */
        public String getText() { return text; }

        public Rect getBoundingBox() { return boundingBox; }
    }
}
