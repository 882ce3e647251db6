/*
 * Adapts the difficulty levels to a list of rows, each made of a text and an icon. The row count
 * comes from DifficultyLevels, and each row is described by a NavItem created for the level
 * section at that position. Rows whose NavItem is not local are drawn in italic, and isEnabled
 * blocks them from being selected.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class EntryListAdapter extends ArrayAdapter {

    protected LgApp activity;

    public EntryListAdapter(LgApp activity, Context context) {
        // getView inflates arrow_list itself, and the list size comes from getCount rather than
        // from the adapter's own array.
        super(context, R.layout.arrow_list);
        this.activity = activity;
    }

    public NavItem itemAt(int pos) {
        return NavItem.create(NavItem.Section.Lev, pos);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        return DifficultyLevels.getLevelCount();
    }


    @Override
    public View getView(int pos, View contentView, ViewGroup viewGroup)
    {
        if (contentView == null) {
            // A recycled row view is reused as it is; only a missing one is inflated.
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.arrow_list, null, false);
        }

        NavItem nav = itemAt(pos);
        TextView text = (TextView) contentView.findViewById(R.id.text1);
        if (text != null) {
            boolean onCard = nav.isLocal();
            text.setText(nav.getDisplayText());
            text.setEnabled(onCard);
            // Enabled rows get black text in normal style. Disabled rows keep their current colour
            // and switch to italic.
            if (onCard) {
                text.setTextColor(Color.BLACK);
                text.setTypeface(Typeface.create(text.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                LgApp.logInfo(" ------ setting typeface for pos "+pos+" = NORMAL");
            } else {
                text.setTypeface(text.getTypeface(), Typeface.ITALIC);
                LgApp.logInfo(" ------ setting typeface for pos "+pos+" = ITALIC");
            }
        }

        ImageView image = (ImageView) contentView.findViewById(R.id.icon_1);
        if (image != null) {
            // NavItem chooses the icon resource for this position.
            image.setImageResource(nav.getIconResFor(pos));
        }

        return contentView;

    }

    @Override
    public boolean isEnabled(int pos) {
        NavItem nav = itemAt(pos);
        // Only rows whose NavItem is local can be selected.
        return nav.isLocal();
    }
}
