/*
 * Shows the quiz deck's progress as a horizontal bar above a centred row of counts: correct in
 * green, wrong in red, skipped in grey, then the total in parentheses, separated by spacer text
 * views. refresh pulls the counts from the app's quiz deck and hands them to updateViews, which
 * writes the labels and the bar.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ProgressSummaryView extends LinearLayout
{
  protected LgApp app;
  private ProgressBar progressBar;
  private TextView correctView;
  private TextView wrongView;
  private TextView skippedView;
  private TextView totalView;
  private TextView sepView1;
  private TextView sepView2;
  private TextView sepView3;

  public ProgressSummaryView(LgApp app, Context context)
  {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    this.app = app;
    this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    addView(this.progressBar);
    // One LayoutParams object, with side margins from TextCodec.percentOfWidth(8.0F) and 10 px top
    // and bottom, is shared by the bar and the counts row, so both get identical insets.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    int i = TextCodec.percentOfWidth(8.0F);
    layoutParams.setMargins(i, 10, i, 10);
    this.progressBar.setLayoutParams(layoutParams);
    this.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bg_green));
    LinearLayout countsRow = new LinearLayout(context);
    countsRow.setOrientation(LinearLayout.HORIZONTAL);
    countsRow.setGravity(Gravity.CENTER);
    countsRow.setLayoutParams(layoutParams);
    addView(countsRow);

    this.correctView = new TextView(context);
    countsRow.addView(this.correctView);
    this.correctView.setTextColor(Color.rgb(0, 200, 0));

    this.sepView1 = new TextView(context);
    countsRow.addView(this.sepView1);
    this.sepView1.setText(" : ");

    this.wrongView = new TextView(context);
    countsRow.addView(this.wrongView);
    this.wrongView.setTextColor(Color.rgb(255, 100, 100));

    this.sepView2 = new TextView(context);
    countsRow.addView(this.sepView2);
    this.sepView2.setText(" : ");

    this.skippedView = new TextView(context);
    countsRow.addView(this.skippedView);
    this.skippedView.setTextColor(Color.rgb(150, 150, 150));

    this.sepView3 = new TextView(context);
    countsRow.addView(this.sepView3);
    this.sepView3.setText("    ");

    this.totalView = new TextView(context);
    countsRow.addView(this.totalView);
  }

  public QuizDeck getQuizDeck() {
    return getApp() != null ? getApp().getQuizDeck() : null;
  }

  public LgApp getApp() {
    return this.app;
  }

  ProgressBar getProgressBar() {
    return this.progressBar;
  }

  TextView getCorrectView() {
    return this.correctView;
  }

  TextView getWrongView() {
    return this.wrongView;
  }

  TextView getSkippedView() {
    return this.skippedView;
  }

  TextView getTotalView() {
    return this.totalView;
  }

  public void refresh()
  {
    QuizDeck deck = getQuizDeck();
    if (deck == null)
      return;
    // Argument order maps the deck counts as total=getCount, answered=countDoneItems,
    // done=getCorrectCount, wrong=getWrongCount, skipped=getRemainingCount.
    updateViews(deck.getCount(), deck.countDoneItems(), deck.getCorrectCount(), deck.getWrongCount(), deck.getRemainingCount());
  }

  /**
   * The bar's max is total, its primary progress is the correct count and its secondary progress
   * is the answered count; for example total 20, answered 8, done 5 fills 5/20 with a lighter band
   * to 8/20. Nothing is updated when the app has no deck, even though the values are passed in.
   */
  public void updateViews(int total, int answered, int done, int wrong, int skipped)
  {
    if (getQuizDeck() == null)
      return;
    getCorrectView().setText(String.valueOf(done));
    getWrongView().setText(String.valueOf(wrong));
    getSkippedView().setText(String.valueOf(skipped));
    getTotalView().setText("(" + String.valueOf(total) + ")");
    getProgressBar().setMax(total);
    getProgressBar().setProgress(done);
    getProgressBar().setSecondaryProgress(answered);
  }
}
