/*
 * Radio button that applies the app font through AppHelper from each of its three constructors,
 * except when isInEditMode is true.
 */
package com.elberio.bsell.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.elberio.bsell.utils.AppHelper;

public class ElberioRadioButton extends AppCompatRadioButton {
    public ElberioRadioButton(Context context) {
        super(context);
        applyFont();
    }

    public ElberioRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public ElberioRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Called last in each constructor, after the superclass has applied XML attributes; skipped in
     * layout editor previews.
     */
    private void applyFont(){
        if (!isInEditMode())
            AppHelper.getInstance().applyAppFont(this);
    }
}
