// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.IUiListener), a sign-in SDK that is not
// served: the callback of a sign-in or of a user-info request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
