// Stand-in for Play in-app updates' task success listener.
package c.b.a.d.a.e;

public interface c_2<T> {
    void a(T result);
}
