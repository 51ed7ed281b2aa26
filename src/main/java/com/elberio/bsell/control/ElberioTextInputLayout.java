package com.elberio.bsell.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.google.android.material.textfield.TextInputLayout;

public class ElberioTextInputLayout extends TextInputLayout {
    public ElberioTextInputLayout(Context context) {
        super(context);
    }

    public ElberioTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElberioTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies the app font to the hint and to the text field. Called by the screens once the
     * layout is inflated, when the field is in place; nothing changes while no font is chosen.
     */
    public void setupTypeface() {
        if (isInEditMode())
            return;
        Typeface typeface = AppPreferences.getInstance(ElberioBsApplication.getAppContext()).getTypeface();
        if (typeface != null)
            setTypeface(typeface);
        if (getEditText() != null)
            AppHelper.getInstance().applyAppFont(getEditText());
    }
}
