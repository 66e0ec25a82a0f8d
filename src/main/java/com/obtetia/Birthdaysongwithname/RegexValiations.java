package com.obtetia.Birthdaysongwithname;

import android.widget.EditText;

public class RegexValiations {

    /**
     * True when the field holds something other than blanks.
     */
    public static boolean hasText(EditText editText) {
        return editText.getText().toString().trim().length() > 0;
    }
}
