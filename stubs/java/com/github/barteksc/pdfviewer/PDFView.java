// Stand-in for the PDF view library: a plain view that checks the file is a PDF, counts its
// pages and shows "1 / N"; it renders no page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.j.b_2;
import com.github.barteksc.pdfviewer.j.f;
import com.github.barteksc.pdfviewer.j.g;
import com.github.barteksc.pdfviewer.j.j;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {
    private Configurator loaded;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator u(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) {
            for (String key : new String[]{"i", "j"}) {
                b_2 draw = (b_2) loaded.kept.get(key);
                if (draw != null) draw.a(canvas, getWidth(), getHeight(), 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        j tap = loaded == null ? null : (j) loaded.kept.get("m");
        return tap != null && tap.a(event) || super.onTouchEvent(event);
    }

    // Pages are the objects of type /Page; a file whose pages sit in compressed streams falls
    // back to the largest /Count.
    private static int countPages(String text) {
        int pages = 0;
        Matcher page = Pattern.compile("/Type\\s*/Page\\b").matcher(text);
        while (page.find()) pages++;
        if (pages > 0) return pages;
        Matcher count = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
        while (count.find()) pages = Math.max(pages, Integer.parseInt(count.group(1)));
        return pages;
    }

    /** The settings chained by the caller, kept under their letter. */
    public class Configurator {
        private final File file;
        final Map<String, Object> kept = new HashMap<>();

        Configurator(File file) {
            this.file = file;
        }

        private Configurator keep(String key, Object value) {
            kept.put(key, value);
            return this;
        }

        public Configurator p(Object v) { return keep("p", v); }
        public Configurator a(int v) { return keep("a", v); }
        public Configurator e(boolean v) { return keep("e", v); }
        public Configurator s(boolean v) { return keep("s", v); }
        public Configurator d(boolean v) { return keep("d", v); }
        public Configurator b(boolean v) { return keep("b", v); }
        public Configurator c(boolean v) { return keep("c", v); }
        public Configurator r(int v) { return keep("r", v); }
        public Configurator q(Object v) { return keep("q", v); }
        public Configurator f(boolean v) { return keep("f", v); }
        public Configurator o(boolean v) { return keep("o", v); }
        public Configurator n(boolean v) { return keep("n", v); }
        public Configurator h(boolean v) { return keep("h", v); }
        public Configurator i(b_2 v) { return keep("i", v); }
        public Configurator j(b_2 v) { return keep("j", v); }
        public Configurator l(g v) { return keep("l", v); }
        public Configurator k(f v) { return keep("k", v); }
        public Configurator m(j v) { return keep("m", v); }

        // Loads the file: page 1 is shown and the page-change listener hears it; a missing
        // file or one that is no PDF goes to the page-error listener.
        public void g() {
            loaded = this;
            pageCount = 0;
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF-")) throw new IOException("Not a PDF file: " + file);
                int pages = countPages(text);
                if (pages == 0) throw new IOException("No pages in " + file);
                pageCount = pages;
                setText("1 / " + pages);
                ((f) kept.get("k")).a(0, pages);
            } catch (IOException e) {
                setText("");
                ((g) kept.get("l")).a(0, e);
            }
            invalidate();
        }
    }
}
