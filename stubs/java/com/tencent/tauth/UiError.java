// Stand-in for the QQ open SDK's UiError (the stand-in never fails, so none is made).
package com.tencent.tauth;

/**
 * Only the message is kept; the SDK's UiError also has an error code and an error detail.
 */
public class UiError {

    public String errorMessage;
}
