// Stand-in for the PDF view library's listener that hears the page change.
package com.github.barteksc.pdfviewer.j;

public interface f {
    void a(int page, int pageCount);
}
