// Stand-in for Play in-app updates' manager. The store is a host: here it answers "no update
// available" (availability 1); only a test's own call to answer(...) sets another answer. The
// answer belongs to one application, so a new application starts from the default.
package c.b.a.d.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import com.google.android.play.core.install.InstallState;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private static Context host;
    private static int availability, installStatus;
    private static int[] allowedTypes;
    private static final List<com.google.android.play.core.install.b_2> listeners = new ArrayList<>();

    private final Context context;

    b_2(Context context) {
        this.context = context;
        forHost(context);
    }

    private static void forHost(Context context) {
        if (host == context.getApplicationContext()) return;
        host = context.getApplicationContext();
        availability = 1;
        installStatus = 0;
        allowedTypes = new int[0];
        listeners.clear();
    }

    // For tests only: sets the store's answer and tells the registered listeners the status.
    public static void answer(Context context, int availability, int installStatus, int... allowedTypes) {
        forHost(context);
        b_2.availability = availability;
        b_2.installStatus = installStatus;
        b_2.allowedTypes = allowedTypes;
        for (com.google.android.play.core.install.b_2 listener : new ArrayList<>(listeners)) {
            listener.a(new InstallState(installStatus));
        }
    }

    public void c(com.google.android.play.core.install.b_2 listener) {
        listeners.add(listener);
    }

    public Task<a_2> b() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Task<>(new a_2(context.getPackageName(), versionCode, availability, installStatus, allowedTypes));
    }

    // The store's update screen is not on this host: a type the answer allows is accepted and
    // the store's answer stands; any other cannot start.
    public void d(a_2 info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!info.c(type)) throw new IntentSender.SendIntentException("Update type " + type + " is not allowed");
    }

    // Completes the update: afterwards none is pending.
    public void a() {
        availability = 1;
        installStatus = 0;
        allowedTypes = new int[0];
    }

    /** A finished task holding the store's answer. */
    public static class Task<T> {
        private final T result;

        Task(T result) {
            this.result = result;
        }

        public void c(c.b.a.d.a.e.c_2<T> listener) {
            listener.a(result);
        }
    }
}
