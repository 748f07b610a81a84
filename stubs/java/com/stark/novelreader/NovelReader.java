/*
 * Stand-in for com.stark.novelreader (an outside reader library, not served): opens a plain screen
 * that shows the book file's text.
 */
package com.stark.novelreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NovelReader {

    public static void open(Context context, File file) {
        context.startActivity(new Intent(context, ReaderActivity.class).putExtra("path", file.getPath()));
    }

    public static class ReaderActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            File file = new File(getIntent().getStringExtra("path"));
            TextView text = new TextView(this);
            text.setPadding(32, 32, 32, 32);
            try {
                text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                text.setText(file.getName() + ": " + e.getMessage());
            }
            ScrollView scroll = new ScrollView(this);
            scroll.addView(text);
            setContentView(scroll);
            setTitle(file.getName());
        }
    }
}
