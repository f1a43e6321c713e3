// Stand-in for the QQ open SDK's result callback, as the app implements it (results are JSONObjects).
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
