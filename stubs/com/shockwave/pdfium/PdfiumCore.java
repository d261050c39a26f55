// Stand-in for pdfium-android 1.9 (com.shockwave.pdfium.PdfiumCore), the native PDF renderer under
// AndroidPdfViewer, whose Android native libraries do not load here. Only the members the viewer
// calls. It reads the PDF's own objects (each "N G obj ... endobj" of the file; of two with one
// number the later, as an update appends it): the catalogue's /Pages tree, walked through its
// /Kids, gives the pages in order, each with its /MediaBox or the one it inherits from a /Pages
// node above it. Each page is drawn as a plain white page: no text, picture, link, outline or
// metadata of the PDF is read. Objects packed in object streams are not read.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    private static final Pattern CATALOG = Pattern.compile("/Type\\s*/Catalog\\b");
    private static final Pattern PAGES = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern PAGES_NODE = Pattern.compile("/Type\\s*/Pages\\b");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*(\\S+)\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*\\]");

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
        }
        return newDocument(data.toByteArray(), password);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String pdf = new String(data, StandardCharsets.ISO_8859_1);
        Map<Integer, String> objects = new HashMap<>();
        Matcher object = OBJECT.matcher(pdf);
        for (int at = 0; object.find(at); ) {
            int end = pdf.indexOf("endobj", object.end());
            at = end < 0 ? pdf.length() : end;
            objects.put(Integer.parseInt(object.group(1)), pdf.substring(object.end(), at));
        }
        Matcher root = null;
        for (String body : objects.values()) {
            if (CATALOG.matcher(body).find()) {
                root = PAGES.matcher(body);
            }
        }
        if (root == null || !root.find()) {
            throw new IOException("not a PDF: no catalogue with a page tree");
        }
        List<float[]> pages = new ArrayList<>();
        addPages(objects, Integer.parseInt(root.group(1)), null, pages, 0);
        return new PdfDocument(pages);
    }

    /** Adds the pages under this node of the page tree, with the media box they inherit. */
    private static void addPages(Map<Integer, String> objects, int number, float[] inherited, List<float[]> pages, int depth)
            throws IOException {
        String node = objects.get(number);
        if (node == null || depth > 64) {
            throw new IOException("broken page tree at object " + number);
        }
        float[] box = inherited;
        Matcher mediaBox = MEDIA_BOX.matcher(node);
        if (mediaBox.find()) {
            box = new float[]{Math.abs(Float.parseFloat(mediaBox.group(3)) - Float.parseFloat(mediaBox.group(1))),
                    Math.abs(Float.parseFloat(mediaBox.group(4)) - Float.parseFloat(mediaBox.group(2)))};
        }
        Matcher kids = KIDS.matcher(node);
        if (PAGES_NODE.matcher(node).find() && kids.find()) {
            Matcher kid = REF.matcher(kids.group(1));
            while (kid.find()) {
                addPages(objects, Integer.parseInt(kid.group(1)), box, pages, depth + 1);
            }
        } else {
            pages.add(box != null ? box : new float[]{612, 792}); // US Letter where no media box is given
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pages.size();
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] page = doc.pages.get(index);
        return new Size(Math.round(page[0]), Math.round(page[1]));
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= doc.pages.size()) {
            throw new IllegalArgumentException("no page " + pageIndex);
        }
        return pageIndex;
    }

    /** Draws the page, at startX, startY in the bitmap and drawSizeX by drawSizeY large, as a plain white page. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, white);
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    /** A rectangle in page points (y up from the page's foot) in the device's pixels of the page drawn at startX, startY. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        float[] page = doc.pages.get(pageIndex);
        float x = sizeX / page[0];
        float y = sizeY / page[1];
        return new RectF(startX + coords.left * x, startY + (page[1] - coords.top) * y,
                startX + coords.right * x, startY + (page[1] - coords.bottom) * y);
    }

    public void closeDocument(PdfDocument doc) {
    }
}
