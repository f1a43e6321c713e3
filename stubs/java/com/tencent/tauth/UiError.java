// Stand-in for the QQ open SDK's error type, which the app only receives.
package com.tencent.tauth;

public class UiError {
}
