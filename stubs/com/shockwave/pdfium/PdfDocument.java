// Stand-in for pdfium-android's com.shockwave.pdfium.PdfDocument (see PdfiumCore): an opened PDF,
// here the size of each of its pages, with the types AndroidPdfViewer names: Meta, Bookmark and
// Link (a page's link: its bounds, the page or the address it leads to).
package com.shockwave.pdfium;

import android.graphics.RectF;

import java.util.List;

public class PdfDocument {
    /** Each page's width and height in points, in page order. */
    final List<float[]> pages;

    PdfDocument(List<float[]> pages) {
        this.pages = pages;
    }

    public static class Meta {
    }

    public static class Bookmark {
    }

    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
