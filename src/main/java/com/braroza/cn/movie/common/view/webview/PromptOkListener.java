/*
 * When the attached dialog button is clicked, confirms the stored JsPromptResult with the
 * EditText's current text, which returns that string to the script's pending prompt() call; each
 * instance serves one result and one field.
 */
package com.braroza.cn.movie.common.view.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class PromptOkListener implements android.content.DialogInterface.OnClickListener {
    final ExtendedWebChromeClient owner;
    
      private final JsPromptResult result;
    
      private final EditText input;
    
      PromptOkListener(ExtendedWebChromeClient owner, final JsPromptResult result, EditText et) {
        this.owner = owner;
        this.result = result;
        input = et;
      }
    
      public void onClick(DialogInterface dialog, int which) {
        result.confirm(input.getText().toString());
      }
}
