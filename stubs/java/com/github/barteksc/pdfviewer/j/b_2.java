// Stand-in for the PDF view library's listener that draws over a page.
package com.github.barteksc.pdfviewer.j;

public interface b_2 {
    void a(android.graphics.Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
