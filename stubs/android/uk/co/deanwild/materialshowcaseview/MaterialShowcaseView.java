// Stand-in for MaterialShowcaseView: a plain overlay on the activity's decor view that frames its target and shows
// the hint text with a dismiss button (or dismisses on a touch); a single-use id is remembered once dismissed.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS_NAME = "material_showcaseview_prefs";

    View target;
    CharSequence content;
    String dismissText;
    String tag;
    long delay;
    boolean singleUse;
    boolean dismissOnTouch;
    int dismissTextColor = Color.WHITE;
    Runnable onDismissed;

    MaterialShowcaseView(Context context) {
        super(context);
    }

    static int status(Context context, String id) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("status_" + id, 0);
    }

    static void setStatus(Context context, String id, int status) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("status_" + id, status).apply();
    }

    void show(final Activity activity) {
        if (singleUse && status(activity, tag) == -1) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> attach(activity), delay);
    }

    private void attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (activity.isFinishing() || (tag != null && decor.findViewWithTag(tag) != null)) {
            return;
        }
        setTag(tag);
        setBackgroundColor(0xDD335075);
        setClickable(true);
        int[] location = new int[2];
        boolean onScreen = target != null && target.isShown() && target.getWidth() > 0;
        if (onScreen) {
            target.getLocationInWindow(location);
            // The target gets a white rectangle outline, not the library's shape cut out of the
            // mask, which is a circle by default.
            View frame = new View(getContext());
            GradientDrawable outline = new GradientDrawable();
            outline.setStroke(4, Color.WHITE);
            frame.setBackground(outline);
            LayoutParams params = new LayoutParams(target.getWidth(), target.getHeight());
            params.leftMargin = location[0];
            params.topMargin = location[1];
            addView(frame, params);
        }
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 24, 48, 24);
        TextView text = new TextView(getContext());
        text.setText(content);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        box.addView(text);
        if (dismissText != null) {
            Button dismiss = new Button(getContext());
            dismiss.setText(dismissText);
            dismiss.setTextColor(dismissTextColor);
            dismiss.setBackgroundColor(Color.TRANSPARENT);
            dismiss.setOnClickListener(v -> dismiss());
            box.addView(dismiss, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (dismissOnTouch) {
            setOnClickListener(v -> dismiss());
        }
        // The hint goes below a target in the upper half of the screen, above one in the lower half.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        if (onScreen && location[1] + target.getHeight() / 2 < decor.getHeight() / 2) {
            params.gravity = Gravity.TOP;
            params.topMargin = location[1] + target.getHeight();
        } else if (onScreen) {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = decor.getHeight() - location[1];
        }
        addView(box, params);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the overlay at once, where the library fades it out first.
     */
    private void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        // The library marks a single-use id as fired when it is shown; here only a dismissal marks
        // it, so an overlay closed some other way, such as by leaving the activity, shows again
        // next time.
        if (singleUse) {
            setStatus(getContext(), tag, -1);
        }
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setContentText(int resId) {
            view.content = activity.getString(resId);
            return this;
        }

        public Builder setDelay(int delayInMillis) {
            view.delay = delayInMillis;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.singleUse = true;
            view.tag = showcaseId;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
