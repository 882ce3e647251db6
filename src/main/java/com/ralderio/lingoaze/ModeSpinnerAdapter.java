/*
 * Feeds a spinner with the items of the section currently selected in the main view's filter
 * dialog. The count and every row come from NavItem for that section, with Section.None as the
 * fallback when there is no filter dialog. refresh must be called after the selected section
 * changes so the spinner reads the count and rows again. A row is disabled when it is not local,
 * and every row is disabled when NavItem treats the selected section as global.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.dialog.FilterDialog;

public class ModeSpinnerAdapter extends ArrayAdapter {

    protected LgApp activity;

    public ModeSpinnerAdapter(LgApp activity, Context context) {
        super(context, LgApp.getSpinnerLayout());
        this.activity = activity;
    }

    public boolean isItemEnabledAt(int pos) {
        return itemAt(pos).isLocal();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    NavItem.Section selectedMode() {
        // The section is read on every call, so getCount and the rows follow the dialog's current
        // choice without storing it here.
        return getSelectionState() != null ? getSelectionState().getSelectedType() : NavItem.Section.None;
    }

    String textAt(int pos) {
        return itemAt(pos).getDisplayText();
    }

    public LgApp getActivity() {
        return activity;
    }

    public FilterDialog getSelectionState() {
        return getMainView() != null ? getMainView().getFilterDialog() : null;
    }

    public void refresh() {
        // Makes the spinner call getCount and the view methods again, picking up a newly selected
        // section.
        notifyDataSetChanged();
    }

    public NavItem itemAt(int pos) {
        return NavItem.create(selectedMode(), pos);
    }

    @Override
    public int getCount() {
        return NavItem.countFor(selectedMode());
    }

    @Override
    public View getDropDownView(int pos, View contentView, ViewGroup viewGroup)
    {
        TextView view = (TextView) contentView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(getContext()).inflate(LgApp.getActivatedListLayout(), null, false);
            // Drop-down rows may wrap over several lines. Recycled views are reused without being
            // inflated again.
            view.setSingleLine(false);
        }
        view.setText(textAt(pos));
        // The drop-down style reflects only isItemEnabledAt, so in a locked section local rows are
        // still drawn in normal style even though isEnabled rejects them.
        boolean onCard = isItemEnabledAt(pos);
        view.setEnabled(onCard);
        if (onCard) {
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
            // Normal style is set only on inflation, and recycled views keep their typeface.
            tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
        }
        tv.setText(textAt(pos));

        return tv;
    }


    @Override
    public boolean isEnabled(int pos) {
        // When the selected section is global, no row can be selected whatever its own state.
        return isModeLocked() ? false : isItemEnabledAt(pos);
    }


    boolean isModeLocked() {
        return NavItem.isGlobalKind(selectedMode());
    }

    public LgViewMain getMainView() {
        // Returns null when there is no activity, which makes getSelectionState null and the
        // section fall back to None.
        return getActivity() == null ? null : getActivity().getMainView();
    }
}
