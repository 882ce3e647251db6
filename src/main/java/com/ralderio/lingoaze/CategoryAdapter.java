/*
 * Fills a list with one row per category of NavItem's current book, inflating each row from the
 * a10_group_list layout. Each row's item comes from NavItem.create for the Cat section at that
 * position. Local items are enabled and drawn in black with a normal face. Other items, and rows
 * with no item, are disabled and set in italics.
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

/**
 * List adapter for the categories.
 */

public class CategoryAdapter
    extends ArrayAdapter {
  protected LgApp manager;

  public CategoryAdapter(LgApp man, Context context) {
    super(context, R.layout.a10_group_list);
    manager = man;
  }

  public NavItem getCategory(int position) {
    return NavItem.create(NavItem.Section.Cat, position);
  }

  @Override
  public boolean areAllItemsEnabled() {
    return true;
  }

  @Override
  public int getCount() {
    // With no book loaded the count is zero, so the list shows no rows.
    return (NavItem.getBook() != null ? NavItem.getBook().size2() : 0);
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      view = inflater.inflate(R.layout.a10_group_list, null, false);
    }

    NavItem category = getCategory(position);

    TextView textView = view.findViewById(R.id.text1);
    if (textView != null) {
      // A null NavItem counts as inactive, and its row shows the text Empty.
      boolean isActive = (category != null ? category.isLocal() : false);

      textView.setText(category != null ? category.getDisplayText() : "Empty");
      textView.setEnabled(isActive);
      if (isActive) {
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

      } else
        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
    }
    // The icon is cleared on every row, so a recycled view never keeps an earlier drawable.
    ImageView icon = (ImageView)view.findViewById(R.id.icon);
    if (icon != null)
      icon.setImageDrawable(null);

    return view;

  }

  /**
   * Uses the same isLocal test as getView, so only rows drawn as active can be tapped.
   */
  @Override
  public boolean isEnabled(int position) {
    NavItem category = getCategory(position);
    return ((category != null) && (category.isLocal()));
  }
}
