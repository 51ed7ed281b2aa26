// Stand-in for esafirm ImagePicker's ImagePickerActivity: lists the image files under the device's Pictures folder
// and returns the chosen ones (at most the limit; single mode with a return mode returns the one tapped).
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {
    private final ArrayList<File> files = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (intent.getIntExtra("theme", 0) != 0) {
            setTheme(intent.getIntExtra("theme", 0));
        }
        super.onCreate(savedInstanceState);
        // The library finds images through the MediaStore image index, but this stub walks the
        // public Pictures folder recursively, so only image files stored there are listed, newest
        // first by modification time.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        final boolean single = intent.getBooleanExtra("single", false);
        final int limit = single ? 1 : intent.getIntExtra("limit", Integer.MAX_VALUE);
        boolean returnAtOnce = single && intent.getSerializableExtra("returnMode") != ReturnMode.NONE;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra("title"));
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        TextView empty = new TextView(this);
        empty.setText("No images");
        empty.setPadding(24, 24, 24, 24);
        root.addView(empty);
        list = new ListView(this);
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (returnAtOnce) {
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) -> finishWith(Collections.singletonList(position)));
        } else {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (list.getCheckedItemCount() > limit) {
                    list.setItemChecked(position, false);
                    Toast.makeText(this, "At most " + limit, Toast.LENGTH_SHORT).show();
                }
            });
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(v -> {
                ArrayList<Integer> chosen = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    if (list.isItemChecked(i)) {
                        chosen.add(i);
                    }
                }
                finishWith(chosen);
            });
            root.addView(done);
        }
        setContentView(root);
    }

    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child);
            } else if (child.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                files.add(child);
            }
        }
    }

    private void finishWith(List<Integer> positions) {
        ArrayList<Image> images = new ArrayList<>();
        for (int position : positions) {
            File file = files.get(position);
            // The library's Image id is the MediaStore row id, but here it is the item's position
            // in this sorted list.
            images.add(new Image(position, file.getName(), file.getAbsolutePath()));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES, images));
        finish();
    }
}
