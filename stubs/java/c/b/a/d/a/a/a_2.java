// Stand-in for Play in-app updates' update info, a snapshot of the store's answer.
package c.b.a.d.a.a;

public class a_2 {
    private final String packageName;
    private final int versionCode, availability, installStatus;
    private final int[] allowedTypes;

    a_2(String packageName, int versionCode, int availability, int installStatus, int[] allowedTypes) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.availability = availability;
        this.installStatus = installStatus;
        this.allowedTypes = allowedTypes;
    }

    public String e() { return packageName; }
    public int a() { return versionCode; }
    public int f() { return availability; }
    public int b() { return installStatus; }

    public boolean c(int type) {
        for (int allowed : allowedTypes) if (allowed == type) return true;
        return false;
    }
}
