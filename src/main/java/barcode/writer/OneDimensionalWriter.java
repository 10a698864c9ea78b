/*
 * Base for one-dimensional barcode writers: a subclass turns the contents into one boolean per
 * module through encodeBits, then encode checks the input, takes the margin from the MARGIN hint
 * or getDefaultMargin, and renderBits widens every module by one whole factor and centres the
 * pattern in a BitMatrix.
 */
package barcode.writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * This object renders a 1D code as a {@link BitMatrix}.
 *
 * @see Writer
 */
public abstract class OneDimensionalWriter implements Writer {

  /**
   * Writes runs of alternating colour from index binarySwitch and returns their total width, not
   * the end index; runs {1,2} from index 5 with true set 5, clear 6 and 7, and return 3.
   */
  protected static int fillRuns(boolean[] bits, int binarySwitch, int[] runs, boolean value) {
    int currentCellIndex = 0;
    for (int width : runs) {
      int temp_i = 0;
      while (temp_i < width) {
        bits[binarySwitch] = value; // fill the box;
        temp_i++; binarySwitch++;
      }
      currentCellIndex += width;
      value = !value; // next box(cell)'s opposite
    }
    return currentCellIndex;
  }

  public abstract boolean[] encodeBits(String contents);

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                             Map<EncodeHintType, ?> hints) throws WriterException {
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Negative size is not allowed. Input: " + width + 'x' + height);
    }

    int sidesMargin = getDefaultMargin();
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        // The hint is read through toString, so an Integer or a numeric String both work; other
        // text throws NumberFormatException.
        sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
    }

    boolean[] code = encodeBits(contents);
    return renderBits(code, width, height, sidesMargin);
  }

  /**
   * Scales the bits to the requested size and draws the set ones into a matrix.
   */
  private static BitMatrix renderBits(boolean[] code, int width, int height, int sidesMargin) {
    int inputWidth = code.length;
    int outputWidth = Math.max(width, inputWidth + sidesMargin);
    int outputHeight = Math.max(1, height);

    // With 95 modules, margin 10 and width 300, multiple is 300/105 = 2 and leftPadding is
    // (300-190)/2 = 55, so the margin is split across both sides.
    int multiple = outputWidth / (inputWidth + sidesMargin);
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    int outputX = leftPadding;
    for (boolean input : code) {
      if (input) {
        output.setRegion(outputX, 0, multiple, outputHeight);
      }
      outputX += multiple;
    }
    return output;
  }

  public int getDefaultMargin() {
    return 10;
  }

}
