// Small stand-in for AndroidPdfViewer 2.x (com.github.barteksc:android-pdf-viewer; not served for the support library, renders through a native library): only the members this app uses.
package com.github.barteksc.pdfviewer.listener;

/** Told each page that PDFView shows. */
public interface OnPageChangeListener {
    /**
     * @param page      the page shown, zero-based
     * @param pageCount the document's number of pages
     */
    void onPageChanged(int page, int pageCount);
}
