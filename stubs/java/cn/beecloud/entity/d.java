// Stand-in for BeeCloud's payment result (billing service, not rebuilt): a() is "SUCCESS", "CANCEL"
// or "FAIL".
package cn.beecloud.entity;

import cn.beecloud.a.b_2;

public class d extends b_2 {
    private final String result;

    public d(String result) {
        this.result = result;
    }

    public String a() {
        return result;
    }
}
