/*
 * Stand-in for the e-book reader host program (FBReader's org.geometerplus.android.fbreader.FBReader).
 * A plain screen that opens the book file given in the "BookPath" extra (or the intent's file
 * data) and shows its name and its text; a file that cannot be read shows why.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FBReader extends Activity {
    private static final String BOOK_PATH_KEY = "BookPath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        TextView textView = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(textView);
        root.addView(titleView);
        root.addView(scroll);
        setContentView(root);

        String path = getIntent().getStringExtra(BOOK_PATH_KEY);
        Uri data = getIntent().getData();
        if (path == null && data != null) path = data.getPath();
        if (path == null) {
            titleView.setText("No book");
            return;
        }
        File file = new File(path);
        titleView.setText(file.getName());
        try {
            textView.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            textView.setText("Cannot open " + path + ": " + e.getMessage());
        }
    }
}
