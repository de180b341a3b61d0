// Stand-in for the file-download library's response: a() is the saved file.
package c.c.a.e;

import java.io.File;

public class b_2 {
    private final File file;

    public b_2(File file) {
        this.file = file;
    }

    public Object a() {
        return file;
    }
}
