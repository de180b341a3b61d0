// Stand-in for the file-download library's listener: failure in a, success in b.
package c.c.a.c;

public interface a_2 {
    void a(c.c.a.f.a_2 request, Throwable error);

    void b(c.c.a.f.a_2 request, c.c.a.e.b_2 response);
}
