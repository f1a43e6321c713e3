/*
 * Confirm handler for DialogHelper's input dialog. It reads the first field's text and reads the
 * second field only when a second hint was given, because otherwise that field is hidden. Both
 * texts then go to the callback.
 */
package com.braroza.cn.movie.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class InputConfirmListener implements OnClickListener {
    private final InputCallback callback;
    private final EditText firstField;
    private final String secondHint;
    private final EditText secondField;
    
    InputConfirmListener(EditText firstField, String title, EditText secondField,
            InputCallback callback)
    {
        this.firstField = firstField;
        // The constructor parameter named title is the second field's hint, the same value
        // DialogHelper used to decide whether to show that field.
        secondHint = title;
        this.secondField = secondField;
        this.callback = callback;
    }

    public void onClick(View view)
    {
        String input1 = firstField.getText().toString();
        String input2;
        if(CommonUtils.isNotEmpty(secondHint))
            input2 = secondField.getText().toString();
        else
            input2 = "";
        callback.onInput(input1, input2);
    }
}
