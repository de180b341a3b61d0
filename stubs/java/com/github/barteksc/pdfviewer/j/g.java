// Stand-in for the PDF view library's listener that hears a page error.
package com.github.barteksc.pdfviewer.j;

public interface g {
    void a(int page, Throwable t);
}
