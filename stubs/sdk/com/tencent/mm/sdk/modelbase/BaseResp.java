// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk; not served by any registry):
// WeChat's answer to a request. errCode 0 = done, -2 = the user cancelled; getType() 5 = payment.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
