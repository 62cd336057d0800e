// Stand-in for BeeCloud's request parameters (billing service, not rebuilt): the channel types.
package cn.beecloud.entity;

public class BCReqParams {
    public enum BCChannelTypes {
        WX_APP, ALI_APP
    }
}
