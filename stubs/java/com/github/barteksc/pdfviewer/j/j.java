// Stand-in for the PDF view library's listener that hears a tap.
package com.github.barteksc.pdfviewer.j;

public interface j {
    boolean a(android.view.MotionEvent event);
}
