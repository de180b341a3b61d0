// Stand-in for the file-download library: downloads a URL into a folder of the app's files.
package c.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class a_2 {
    private final Context context;
    private String url;
    private String folder;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 m(Context context) {
        return new a_2(context);
    }

    public a_2 d(String url) {
        this.url = url;
        return this;
    }

    // The mode is accepted as callers pass it; the folder is always private to the app.
    public a_2 c(String folder, int mode) {
        this.folder = folder;
        return this;
    }

    // Transfers off the main thread, then answers the listener on the main thread.
    public void a(final c.c.a.c.a_2 listener) {
        final c.c.a.f.a_2 request = new c.c.a.f.a_2(url);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File dir = new File(context.getFilesDir(), folder);
                dir.mkdirs();
                File file = new File(dir, new File(new URL(url).getPath()).getName());
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    connection.disconnect();
                }
                main.post(() -> listener.b(request, new c.c.a.e.b_2(file)));
            } catch (Exception e) {
                main.post(() -> listener.a(request, e));
            }
        }).start();
    }
}
