/*
 * Contract for rendering text as a BarcodeMatrix of a given BarcodeType and pixel size, with
 * optional hints; failures throw WriterException.
 */
package app.barcode;

import app.matrix.BarcodeMatrix;

import com.google.zxing.WriterException;

import java.util.Map;

public interface BarcodeEncoder {

    public BarcodeMatrix encode(String contents,
                      BarcodeType format,
                      int width,
                      int height,
                      Map hints) throws WriterException;
}
