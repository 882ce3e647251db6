/*
 * Two-option radio picker built in code and labelled with the Settings object's top and bottom
 * display names. The constructor flag decides which option starts checked, and callers read the
 * answer back with isFirstSelected.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class RadioChoiceView
    extends FrameLayout {
  Settings model;
  private RadioButton firstOption, secondOption;
  private RadioGroup radioGroup;

  RadioChoiceView(Settings settings, Context context, boolean selectFirst) {
    super(context);
    model = settings;
    // With null settings the constructor stops here, leaving radioGroup and both buttons null.
    // isFirstSelected reads them, so it needs a picker built with non-null settings.
    if (model == null)
      return;

    radioGroup = new RadioGroup(context);
    radioGroup.setOrientation(LinearLayout.VERTICAL);
    radioGroup.setPadding(50, 50, 10, 50);
    addView(radioGroup);

    firstOption = new RadioButton(context);
    firstOption.setText(model.getTopDisplayName());
    radioGroup.addView(firstOption);
    RadioGroup.LayoutParams params =
        new RadioGroup.LayoutParams(context, null);
    // Increase spacing between buttons
    params.bottomMargin += 20;
    firstOption.setLayoutParams(params);

    secondOption = new RadioButton(context);
    secondOption.setText(model.getBottomDisplayName());
    radioGroup.addView(secondOption);

    // Exactly one button starts checked either way, and the RadioGroup keeps the choice exclusive
    // afterwards.
    if (selectFirst)
      firstOption.setChecked(selectFirst);
    else
      secondOption.setChecked(!selectFirst);
  }

  boolean isFirstSelected() {
    // Compares view ids. The buttons get no id here, so this relies on the id that RadioGroup
    // generates for a child added without one.
    return (radioGroup.getCheckedRadioButtonId() == firstOption.getId());
  }

}
