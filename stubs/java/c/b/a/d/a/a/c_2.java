// Stand-in for Play in-app updates' manager factory.
package c.b.a.d.a.a;

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
