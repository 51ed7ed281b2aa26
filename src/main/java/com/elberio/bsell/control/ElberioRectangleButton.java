package com.elberio.bsell.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.elberio.bsell.utils.AppHelper;

public class ElberioRectangleButton extends AppCompatButton {
    public ElberioRectangleButton(Context context) {
        super(context);
        applyStyle();
    }

    public ElberioRectangleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ElberioRectangleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    /**
     * Unlike ElberioButton, this only applies the app font; background and text color come from XML
     * or the theme.
     */
    private void applyStyle(){
        if (!isInEditMode())
            AppHelper.getInstance().applyAppFont(this);
    }
}
