// Stand-in for BeeCloud's base result type (billing service, not rebuilt).
package cn.beecloud.a;

public class b_2 {
}
