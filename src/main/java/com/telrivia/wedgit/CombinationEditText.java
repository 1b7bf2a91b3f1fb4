/*
 * Builds a row in code: an edit text that takes the width the button leaves, then a button marked
 * "X". onClick empties the edit text.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrivia.R;

/**
 * An edit text with a button beside it; the button clears the text.
 */
public class CombinationEditText extends LinearLayout {
    EditText editText;
    Button button;

    public CombinationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText text = new EditText(context);
        text.setId(R.id.combination_edittext);
        // A width of 0 with weight 1 lets the edit text stretch over all the space left once the
        // button has taken its own width.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button clear = new Button(context);
        clear.setId(R.id.combination_button);
        clear.setText("X");
        addView(clear);
        ButterKnife.bind(this);
    }

    void onClick(View view) {
        editText.setText("");
    }
}
