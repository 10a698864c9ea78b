// Stand-in for com.google.mlkit.vision.text.TextRecognizer (ML Kit text recognition, whose
// on-device model is native Android code). It turns the image upright by its rotation as ML Kit does
// (clockwise by InputImage.getRotationDegrees), hands it as a greyscale PGM to Debian's tesseract
// program and reads its TSV output: the words of each block, line by line, and the block's box.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TextRecognizer {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final String language;

    TextRecognizer(String language) { this.language = language; }

    public Task<Text> process(InputImage image) {
        TaskCompletionSource<Text> recognition = new TaskCompletionSource<>();
        EXECUTOR.execute(() -> {
            try {
                recognition.setResult(read(upright(image)));
            } catch (Exception e) {
                recognition.setException(e);
            }
        });
        return recognition.getTask();
    }

    /** Nothing to release: each recognition runs in its own tesseract process. */
    public void close() {}

    /** The image turned clockwise by its rotation, written as a greyscale PGM file. */
    private static File upright(InputImage image) throws IOException {
        Bitmap bitmap = image.getBitmapInternal();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int turn = 0; turn < image.getRotationDegrees() / 90; turn++) {
            int[] turned = new int[px.length];
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) turned[x * h + h - 1 - y] = px[y * w + x];
            px = turned;
            int t = w; w = h; h = t;
        }
        byte[] grey = new byte[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            grey[i] = (byte) ((299 * (c >> 16 & 0xff) + 587 * (c >> 8 & 0xff) + 114 * (c & 0xff)) / 1000);
        }
        File file = File.createTempFile("ocr", ".pgm");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("P5\n" + w + " " + h + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            out.write(grey);
        }
        return file;
    }

    private Text read(File image) throws IOException, InterruptedException, MlKitException {
        ProcessBuilder command = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", language, "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD);
        command.environment().put("OMP_THREAD_LIMIT", "1"); // its OpenMP threads only slow one small page down
        Process tesseract = command.start();
        String tsv = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int exit = tesseract.waitFor();
        image.delete();
        if (exit != 0) throw new MlKitException("tesseract exited with " + exit, MlKitException.INTERNAL);
        // Columns: level page block paragraph line word left top width height confidence text;
        // level 2 rows are blocks, level 5 rows their words.
        List<Text.TextBlock> blocks = new ArrayList<>();
        StringBuilder words = new StringBuilder();
        Rect box = null;
        String line = null;
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12) continue;
            if (c[0].equals("2")) {
                if (words.length() > 0) blocks.add(new Text.TextBlock(words.toString(), box));
                words.setLength(0);
                int left = Integer.parseInt(c[6]), top = Integer.parseInt(c[7]);
                box = new Rect(left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9]));
                line = null;
            } else if (c[0].equals("5") && !c[11].isBlank()) {
                String wordLine = c[3] + "." + c[4];
                if (line != null) words.append(wordLine.equals(line) ? " " : "\n");
                words.append(c[11].trim());
                line = wordLine;
            }
        }
        if (words.length() > 0) blocks.add(new Text.TextBlock(words.toString(), box));
        return new Text(blocks);
    }
}
