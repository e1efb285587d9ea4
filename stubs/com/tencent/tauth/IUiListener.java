// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves. Sharing to QQ
// is a remote service: the stand-in refuses every share (onError) and handles no activity result.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
