/*
 * Feeds a spinner with one row for each NavItem type, taken by index from NavItem.ofIndex. The
 * closed spinner shows the item label in bold. Drop-down rows use normal or italic style depending
 * on whether the item is local, and rows that are not local are disabled for selection.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class LevelSpinnerAdapter extends ArrayAdapter {

    protected LgApp activity;

    public LevelSpinnerAdapter(LgApp activity, Context context) {
        super(context, LgApp.getSpinnerLayout());
        this.activity = activity;
    }

    public boolean isItemEnabledAt(int pos) {
        return itemAt(pos).isLocal();
    }


    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the spinner ask isEnabled for each row, which is where rows that
        // are not local are blocked.
        return false;
    }


    public NavItem itemAt(int pos) {
        return NavItem.ofIndex(pos);
    }

    @Override
    public int getCount() {
        return NavItem.countTypes();
    }

    @Override
    public View getDropDownView(int pos, View contentView, ViewGroup viewGroup)
    {
        TextView view = (TextView) contentView;
        if (view == null) {
            // Drop-down rows use the activated list layout and may wrap over several lines.
            // Recycled views are reused as they are.
            view = (TextView) LayoutInflater.from(getContext()).inflate(LgApp.getActivatedListLayout(), null, false);
            view.setSingleLine(false);
        }

        NavItem item = itemAt(pos);
        boolean onCard = item.isLocal();
        view.setText(item.getLabel());
        view.setEnabled(onCard);
        if (onCard) {
            // Enabled rows rebuild the typeface with NORMAL style, so a recycled italic row loses
            // its italics.
            view.setTypeface(Typeface.create(view.getTypeface(), Typeface.NORMAL));
        } else {
            view.setTypeface(view.getTypeface(), Typeface.ITALIC);
        }

        return view;
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup viewGroup)
    {
        TextView tv = (TextView)contentView;
        if (tv == null) {
            tv = (TextView) LayoutInflater.from(getContext()).inflate(LgApp.getSpinnerLayout(), null, false);
            // Bold is set only when the view is first inflated, and recycled views keep it.
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        }

        NavItem item = itemAt(pos);
        tv.setText(item.getLabel());

        return tv;
    }


    @Override
    public boolean isEnabled(int pos) {
        return isItemEnabledAt(pos);
    }


}
