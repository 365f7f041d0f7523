package com.tormeria.commonui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tormeria.hainotefit.R;

import java.util.TreeSet;

/**
 * The plainest form of a screen that its callers only open: its title (the manifest label) and
 * what the caller handed it (the extras that say what they are: plain values and objects whose
 * class gives its own text, one "key: value" a line); the back arrow closes it.
 */
public class SimplePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tvPageTitle)).setText(getTitle());
        findViewById(R.id.ivPageBack).setOnClickListener(v -> finish());
        StringBuilder content = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                if (value != null && saysWhatItIs(value)) {
                    content.append(key).append(": ").append(value).append('\n');
                }
            }
        }
        ((TextView) findViewById(R.id.tvPageContent)).setText(content.toString().trim());
    }

    /** Whether the value's class gives its own text, rather than printing as class@hash. */
    private static boolean saysWhatItIs(Object value) {
        try {
            return value.getClass().getMethod("toString").getDeclaringClass() != Object.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
