/*
 * Edit text that applies the app font through AppHelper from each of its three constructors,
 * except when isInEditMode is true.
 */
package com.elberio.bsell.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.elberio.bsell.utils.AppHelper;

public class ElberioEditText extends AppCompatEditText {
    public ElberioEditText(Context context) {
        super(context);
        applyFont();
    }

    public ElberioEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public ElberioEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Called last in each constructor, so it runs after the superclass has applied XML attributes.
     */
    private void applyFont(){
        if (!isInEditMode())
            AppHelper.getInstance().applyAppFont(this);
    }
}
