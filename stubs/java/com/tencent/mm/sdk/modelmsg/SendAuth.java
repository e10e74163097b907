// Stand-in for the WeChat SDK's SendAuth (its Req, the sign-in request).
package com.tencent.mm.sdk.modelmsg;

public final class SendAuth {

    private SendAuth() {
    }

    /**
     * The SDK's Req extends a base request with a transaction field and an argument check; this
     * one holds only the scope and state.
     */
    public static class Req {
        public String scope;
        public String state;
    }
}
