/*
 * Builds the page in code. onCreate copies the models from DebugManager into a list, and render
 * rebuilds every header and row from that list. Each row registers render as its item's change
 * listener, so an item that reports a change redraws the page with fresh values.
 */
package com.syvetor.debugtool;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试页：按模块列出调试项，点击执行
 */
public class DebugActivity extends Activity {

    private List<DebugModel> models;
    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a copy, so later adds or removes in DebugManager's list do not reach this page.
        models = new ArrayList<>(DebugManager.getInstance(this).getModels());
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
        render();
    }

    private void render() {
        // Clearing first keeps a re-render from stacking duplicate rows.
        content.removeAllViews();
        // This is 12 dp worked out by hand: at density 3 it gives 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (DebugModel model : models) {
            TextView header = new TextView(this);
            header.setText(model.getTitle());
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setPadding(padding, padding, padding, padding / 2);
            content.addView(header);
            for (DebugModelItem item : model.getItems()) {
                TextView row = new TextView(this);
                String value = item.getValue();
                // Example: title Env with value test shows "Env: test"; a null or empty value
                // shows just the title.
                row.setText(TextUtils.isEmpty(value) ? item.getTitle() : item.getTitle() + ": " + value);
                row.setPadding(padding * 2, padding, padding, padding);
                item.setChangeListener(this::render);
                row.setOnClickListener(v -> item.onClick(this));
                content.addView(row);
            }
        }
    }
}
