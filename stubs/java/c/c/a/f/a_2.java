// Stand-in for the file-download library's request: the URL asked for.
package c.c.a.f;

public class a_2 {
    public final String url;

    public a_2(String url) {
        this.url = url;
    }
}
