/*
 * A Robolectric shadow for PdfDocument that keeps pages as bitmaps and writes them out as a
 * minimal PDF. startPage creates a bitmap of the page's size and returns a Page whose Canvas draws
 * on it. finishPage moves that bitmap into the page list, and getPages reports their sizes.
 * writeTo serialises header, objects, cross-reference table and trailer, and close clears the
 * list. startPage and finishPage must alternate, because current holds the one open page.
 */
package jobs.share2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's PDF engine, which Robolectric leaves out (PdfDocument's natives return nothing, so
 * a new document counts as closed). Each page is drawn on a bitmap of the page's size, and
 * writeTo writes a plain PDF with one full-page image per page.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Pages are kept in the order they were finished, and index i becomes page number i + 1.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap current;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        // Only one page may be open at a time. A second startPage before finishPage throws.
        if (current != null) {
            throw new IllegalStateException("current page not finished!");
        }
        current = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        // Page's constructor is not accessible to callers, so it is called reflectively with a
        // Canvas over the new bitmap and the given PageInfo.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(current)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pages.add(current);
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        List<PdfDocument.PageInfo> infos = new ArrayList<>();
        // Page numbers in the rebuilt PageInfo objects are 1-based, so the first bitmap reports
        // page 1.
        for (int i = 0; i < pages.size(); i++) {
            infos.add(new PdfDocument.PageInfo.Builder(pages.get(i).getWidth(), pages.get(i).getHeight(), i + 1).create());
        }
        return infos;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        int n = pages.size();
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Object numbers: 1 is the catalog, 2 the page tree, then three per page, with the page at
        // 3 + 3i, its image at 4 + 3i and its content at 5 + 3i. For two pages, kids reads "3 0 R
        // 6 0 R " and there are 8 objects.
        for (int i = 0; i < n; i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>"));
        for (int i = 0; i < n; i++) {
            Bitmap page = pages.get(i);
            int w = page.getWidth(), h = page.getHeight();
            int image = 4 + 3 * i, content = 5 + 3 * i;
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im"
                    + i + " " + image + " 0 R >> >> /Contents " + content + " 0 R >>"));
            int[] pixels = new int[w * h];
            // getPixels fills pixels row by row from the top, one ARGB int per pixel, with w as
            // the stride.
            page.getPixels(pixels, 0, w, 0, 0, w, h);
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            // Try-with-resources closes the deflater, which finishes the compressed data before
            // rgb.toByteArray reads it.
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(rgb)) {
                for (int pixel : pixels) {
                    // write(int) keeps only the low 8 bits, so the three writes give red, green
                    // and blue, and alpha is dropped. For example, 0xFF336699 yields 0x33, 0x66,
                    // 0x99.
                    deflate.write(pixel >> 16);
                    deflate.write(pixel >> 8);
                    deflate.write(pixel);
                }
            }
            objects.add(stream("/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", rgb.toByteArray()));
            // The content stream scales the unit-square image to w by h at the origin with cm. q
            // and Q save and restore the graphics state around it.
            objects.add(stream("", ascii("q " + w + " 0 0 " + h + " 0 0 cm /Im" + i + " Do Q")));
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(ascii("%PDF-1.4\n"));
        long[] offsets = new long[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            // Each offset is taken before the "N 0 obj" line, because the cross-reference table
            // points at the start of each object. List index i holds object i + 1.
            offsets[i] = pdf.size();
            pdf.write(ascii((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(ascii("\nendobj\n"));
        }
        int xref = pdf.size();
        // Entry 0 is the free head with generation 65535. Each object then gets a line holding a
        // 10-digit offset. /Size is the object count plus one, to include object 0.
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (long offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        pdf.write(ascii(table.toString()));
        pdf.writeTo(out);
    }

    @Implementation
    protected void close() {
        // Only the finished pages are cleared; a page still open stays in current.
        pages.clear();
    }

    private static byte[] stream(String dictionary, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // /Length is the byte count of the data alone, not the newlines added around it.
        out.write(ascii("<< " + dictionary + " /Length " + data.length + " >>\nstream\n"));
        out.write(data);
        out.write(ascii("\nendstream"));
        return out.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
