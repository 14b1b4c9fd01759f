/*
 * A clear button that follows an edit field's text. init sets the button's starting visibility,
 * makes a click empty and refocus the field, and watches the field so that the button shows only
 * while the field holds text.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * A clear button beside an edit field: shown while the field has text, and a click empties it.
 */
public class DeleteImageButton extends ImageButton {

    public DeleteImageButton(Context context) {
        super(context);
    }

    public DeleteImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final EditText edit) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
        // text comes and goes.
        setVisibility(edit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged below, which hides the button.
                edit.setText("");
                edit.requestFocus();
            }
        });
        // Each call to init adds one more watcher to the field.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
