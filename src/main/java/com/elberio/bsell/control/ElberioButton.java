/*
 * Button that applies the app font outside the layout editor and sets a fixed drawable background
 * and white text from each of its three constructors.
 */
package com.elberio.bsell.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.elberio.bsell.R;
import com.elberio.bsell.utils.AppHelper;

public class ElberioButton extends AppCompatButton {
    public ElberioButton(Context context) {
        super(context);
        applyStyle();
    }

    public ElberioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ElberioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle(){
        // Font loading is skipped when isInEditMode is true, so layout previews render with the
        // default font.
        if (!isInEditMode())
            AppHelper.getInstance().applyAppFont(this);
        // Runs after super construction, so this background and text color override any given in
        // XML attributes or styles.
        setBackgroundResource(R.drawable.bg_button);
        setTextColor(Color.WHITE);
    }
}
