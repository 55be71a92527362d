// Stand-in for the Hyphenate kefu (helpdesk) SDK (not served by any registry): the result callback of a call.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
