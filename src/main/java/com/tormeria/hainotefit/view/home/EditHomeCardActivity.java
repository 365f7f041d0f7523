package com.tormeria.hainotefit.view.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Edit cards: its plainest form; it answers RESULT_OK so the home page reloads its cards.
 */
public class EditHomeCardActivity extends SimplePageActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
