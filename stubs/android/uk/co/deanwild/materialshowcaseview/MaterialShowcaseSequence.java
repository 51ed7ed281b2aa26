// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence: shows its hints one after another, each after the
// previous is dismissed; the position reached is kept per sequence id, so a finished sequence never shows again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        MaterialShowcaseView item = new MaterialShowcaseView(activity);
        item.target = target;
        item.content = content;
        item.dismissText = dismissText;
        items.add(item);
        return this;
    }

    public void start() {
        show(MaterialShowcaseView.status(activity, sequenceId));
    }

    private void show(final int position) {
        if (position < 0) {
            return;
        }
        if (position >= items.size()) {
            MaterialShowcaseView.setStatus(activity, sequenceId, -1);
            return;
        }
        MaterialShowcaseView item = items.get(position);
        item.tag = sequenceId;
        // Only the config's delay and dismiss text colour are applied; the library also takes
        // other settings from it, such as the mask colour and shape.
        item.delay = config.delay;
        item.dismissTextColor = config.dismissTextColor;
        item.onDismissed = () -> {
            MaterialShowcaseView.setStatus(activity, sequenceId, position + 1);
            show(position + 1);
        };
        item.show(activity);
    }
}
