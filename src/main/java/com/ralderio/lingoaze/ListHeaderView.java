/*
 * Puts a single-line filter box above a result list and sends every change of its text to the
 * list's adapter, so the list narrows as the user types. Only afterTextChanged acts, and the other
 * two TextWatcher callbacks are empty. refresh lets the owner apply the current text again after
 * new items arrive.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Header of the list pages: a filter box whose text narrows the list through its adapter.
 */
public class ListHeaderView extends LinearLayout {
    private final ResultListAdapter adapter;
    private final EditText filterBox;

    public ListHeaderView(ResultListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
        filterBox = new EditText(context);
        filterBox.setSingleLine(true);
        filterBox.setHint(R.string.filter_hint);
        addView(filterBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        filterBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, so clearing the box sends an empty
                // filter to the adapter.
                ListHeaderView.this.adapter.filterBy(s.toString());
            }
        });
    }

    /**
     * After the list reloads, an entered filter is applied to the new items again.
     */
    public void refresh() {
        // With an empty box the adapter is not called at all.
        if (filterBox.length() > 0) {
            adapter.filterBy(filterBox.getText().toString());
        }
    }
}
