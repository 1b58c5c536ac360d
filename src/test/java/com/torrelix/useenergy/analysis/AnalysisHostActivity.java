package com.torrelix.useenergy.analysis;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.torrelix.useenergy.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** Hosts one fragment of the analysis tab for a test (the app's fragments need an RxAppCompatActivity). */
public class AnalysisHostActivity extends RxAppCompatActivity {
    static final int CONTAINER = 0x7f0a7e57;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }
}
