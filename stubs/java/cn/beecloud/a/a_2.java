// Stand-in for BeeCloud's payment result callback (billing service, not rebuilt).
package cn.beecloud.a;

public interface a_2 {
    void a(b_2 result);
}
