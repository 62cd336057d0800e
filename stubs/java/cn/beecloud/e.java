// Stand-in for BeeCloud's SDK set-up class (billing service, not rebuilt): keeps the app's id for
// the payments that follow.
package cn.beecloud;

public class e {
    static String appId;

    /**
     * The secret is ignored in this stub, unlike BeeCloud, which keeps it with the id.
     */
    public static void a(String id, String secret) {
        appId = id;
    }
}
