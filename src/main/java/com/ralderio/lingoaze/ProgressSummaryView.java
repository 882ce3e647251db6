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

  public ProgressSummaryView(LgApp paramLgApp, Context paramContext)
  {
    super(paramContext);
    setOrientation(LinearLayout.VERTICAL);
    this.app = paramLgApp;
    this.progressBar = new ProgressBar(paramContext, null, android.R.attr.progressBarStyleHorizontal);
    addView(this.progressBar);
    // MATCH_PARENT width and WRAP_CONTENT height. This one params object serves both the bar and
    // the text row, so changing its margins later moves both.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    int i = TextCodec.percentOfWidth(8.0F);
    localLayoutParams.setMargins(i, 10, i, 10);
    this.progressBar.setLayoutParams(localLayoutParams);
    this.progressBar.setProgressDrawable(ContextCompat.getDrawable(paramContext, R.drawable.progress_bg_green));
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
    localLinearLayout.setGravity(Gravity.CENTER);
    localLinearLayout.setLayoutParams(localLayoutParams);
    addView(localLinearLayout);

    // The row reads "done : wrong : skipped    (total)". The order of addView calls fixes this
    // left-to-right order.
    this.correctView = new TextView(paramContext);
    localLinearLayout.addView(this.correctView);
    this.correctView.setTextColor(Color.rgb(0, 200, 0));

    this.sepView1 = new TextView(paramContext);
    localLinearLayout.addView(this.sepView1);
    this.sepView1.setText(" : ");

    this.wrongView = new TextView(paramContext);
    localLinearLayout.addView(this.wrongView);
    this.wrongView.setTextColor(Color.rgb(255, 100, 100));

    this.sepView2 = new TextView(paramContext);
    localLinearLayout.addView(this.sepView2);
    this.sepView2.setText(" : ");

    this.skippedView = new TextView(paramContext);
    localLinearLayout.addView(this.skippedView);
    this.skippedView.setTextColor(Color.rgb(150, 150, 150));

    this.sepView3 = new TextView(paramContext);
    localLinearLayout.addView(this.sepView3);
    this.sepView3.setText("    ");

    this.totalView = new TextView(paramContext);
    localLinearLayout.addView(this.totalView);
  }

  public QuizDeck getProgressData() {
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
    QuizDeck localQuizDeck = getProgressData();
    if (localQuizDeck == null)
      return;
    // Maps to updateViews(total, answered, done, wrong, skipped).
    updateViews(localQuizDeck.getCount(), localQuizDeck.countDoneItems(), localQuizDeck.getCorrectCount(), localQuizDeck.getWrongCount(), localQuizDeck.getRemainingCount());
  }

  public void updateViews(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    if (getProgressData() == null)
      return;
    getCorrectView().setText(String.valueOf(paramInt3));
    getWrongView().setText(String.valueOf(paramInt4));
    // Returns without touching the views when there is no deck, even though the counts arrive as
    // arguments.
    getSkippedView().setText(String.valueOf(paramInt5));
    getTotalView().setText("(" + String.valueOf(paramInt1) + ")");
    // Max is set before progress because ProgressBar clamps progress to the current max. With a
    // total of 20, 12 answered and 9 done, the bar shows 9/20 primary and 12/20 secondary.
    getProgressBar().setMax(paramInt1);
    getProgressBar().setProgress(paramInt3);
    getProgressBar().setSecondaryProgress(paramInt2);
  }
}
