package com.journeyapps.barcodescanner;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Holds no state, so one instance can serve many calls. The output is always an ARGB_8888 bitmap.
 */
public class BarcodeEncoder {

  /**
   * Both colours are fully opaque: alpha byte 0xFF, followed by white or black RGB.
   */
  public static final int WHITE = 0xFFFFFFFF;
  public static final int BLACK = 0xFF000000;

  public BarcodeEncoder() {
  }

  /**
   * Encode the bar code contents as a bit matrix.
   *
   * @param contents The contents to encode in the bar code
   * @param format The format to encode the contents as
   * @param width The preferred width in pixels
   * @param height The preferred height in pixels
   * @return The resulting instances of {@code BitMatrix}
   * @throws WriterException	if something cannot be encoded
   */
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
    try {
      MultiFormatWriter writer = new MultiFormatWriter();
      return writer.encode(contents, format, width, height);
    }
    catch (WriterException e) {
      throw e;
    }
    catch (Exception e) {
      throw new WriterException(e);
    }
  }
  
  /**
   * Create a bitmap representation of the bar code contents.
   *
   * @param contents The contents to encode in the bar code
   * @param format The format to encode the contents as
   * @param width The preferred width in pixels
   * @param height The preferred height in pixels
   * @return The resulting {@link Bitmap} instance
   * @throws WriterException	if something cannot be encoded
   */
  public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
	  BitMatrix bitMatrix = encode(contents, format, width, height);
	  return createBitmap(bitMatrix);
	}

  /**
   * Encode the bar code contents as a bit matrix.
   *
   * @param contents The contents to encode in the bar code
   * @param format The format to encode the contents as
   * @param width The preferred width in pixels
   * @param height The preferred height in pixels
   * @param hints A map of encoding hints, each to its specified value
   * @return The resulting instances of {@code BitMatrix}
   * @throws WriterException	if something cannot be encoded
   */
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) throws WriterException {
    try {
      MultiFormatWriter writer = new MultiFormatWriter();
      return writer.encode(contents, format, width, height, hints);
    }
    catch (WriterException e) {
      throw e;
    }
    catch (Exception e) {
      throw new WriterException(e);
    }
  }

  /**
   * Create a bitmap representation of the bar code contents.
   *
   * @param contents The contents to encode in the bar code
   * @param format The format to encode the contents as
   * @param width The preferred width in pixels
   * @param height The preferred height in pixels
   * @param hints A map of encoding hints, each to its specified value
   * @return The resulting {@link Bitmap} instance
   * @throws WriterException	if something cannot be encoded
   */
  public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) throws WriterException {
    BitMatrix bitMatrix = encode(contents, format, width, height, hints);
    return createBitmap(bitMatrix);
  }

  /**
   * Create a bitmap representation for a bar code, without any hints.
   *
   * @param matrix The instance of {@code BitMatrix} to encode
   * @return The resulting instance of {@link Bitmap}
   */
  public Bitmap createBitmap(BitMatrix matrix) {
	// Size comes from the matrix, not the requested width and height, because ZXing may return a
	// matrix larger than requested.
	int width = matrix.getWidth();
    int height = matrix.getHeight();
    // One int per pixel in row-major order. A 300x300 matrix needs 90000 ints, about 360 KB,
    // before the bitmap copy.
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      int offset = y * width;
      for (int x = 0; x < width; x++) {
        // Set bits become black modules and clear bits become white.
        pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
      }
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // Stride equals width because pixels holds the rows back to back with no padding.
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }
}
