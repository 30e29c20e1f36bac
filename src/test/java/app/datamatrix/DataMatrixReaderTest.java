/*
 * Tests DataMatrixReader on symbols drawn by the ZXing DataMatrixWriter. With the PURE_BARCODE
 * hint, a symbol with a narrow margin decodes with no result points. Without hints, an off-centre
 * symbol in a larger image is found by the detector with four result points. A blank image makes
 * both paths throw NotFoundException.
 */
package app.datamatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class DataMatrixReaderTest {

    private static final String TEXT = "Data Matrix 6901234567892";

    /** The symbol at scale pixels per module, left/top pixels in from the corner of a width x height white image. */
    private static BinaryBitmap image(BitMatrix symbol, int scale, int left, int top, int width, int height) {
        // The image starts all white, then each module becomes a scale×scale black block, since x
        // / scale and y / scale map each pixel back to its module. A null symbol skips the loop
        // and leaves the blank image used by the not-found test.
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; symbol != null && y < symbol.getHeight() * scale; y++) {
            for (int x = 0; x < symbol.getWidth() * scale; x++) {
                if (symbol.get(x / scale, y / scale)) {
                    pixels[(top + y) * width + left + x] = 0xFF000000;
                }
            }
        }
        // HybridBinarizer thresholds the ARGB pixels into the black-and-white matrix that the
        // reader consumes.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    private static Map<DecodeHintType, Object> pure() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return hints;
    }

    @Test
    public void decodesPureSymbolAndSymbolPlacedInLargerImage() throws Exception {
        // Width and height 0 let the writer pick the smallest symbol that fits TEXT. At 4 pixels
        // per module, side is the symbol's size in pixels.
        BitMatrix symbol = new DataMatrixWriter().encode(TEXT, BarcodeFormat.DATA_MATRIX, 0, 0);
        int side = symbol.getWidth() * 4;

        // On the pure path the symbol sits 8 pixels in from every edge of a square side + 16
        // pixels wide.
        Result pure = new DataMatrixReader().decode(image(symbol, 4, 8, 8, side + 16, side + 16), pure());
        assertEquals(TEXT, pure.getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, pure.getBarcodeFormat());
        assertEquals(0, pure.getResultPoints().length);

        // The detector path: an off-centre symbol with a wide margin, no hints.
        Result detected = new DataMatrixReader().decode(image(symbol, 4, 50, 70, side + 110, side + 120));
        assertEquals(TEXT, detected.getText());
        assertEquals(4, detected.getResultPoints().length);
    }

    @Test
    public void blankImageIsNotFoundOnBothPaths() throws Exception {
        // A 120x120 all-white image at scale 1.
        BinaryBitmap blank = image(null, 1, 0, 0, 120, 120);
        try {
            new DataMatrixReader().decode(blank, pure());
            fail("pure path found a symbol in a blank image");
        } catch (NotFoundException expected) {
        }
        try {
            new DataMatrixReader().decode(blank);
            fail("detector path found a symbol in a blank image");
        } catch (NotFoundException expected) {
        }
    }
}
