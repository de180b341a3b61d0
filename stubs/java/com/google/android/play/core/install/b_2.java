// Stand-in for Play in-app updates' listener of install status changes.
package com.google.android.play.core.install;

public interface b_2 {
    void a(InstallState state);
}
