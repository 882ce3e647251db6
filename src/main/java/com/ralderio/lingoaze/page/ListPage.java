/*
 * Base for pages that show a subclass-supplied list of quiz items in a sortable list, with a
 * header above it and a progress summary below. The constructor builds the views once. loadContent
 * then pushes getItems into the adapter, refreshes the header and recounts the totals shown in the
 * bar. The header, the list and the sort dialog all share one adapter, and every sort choice goes
 * through it. A finished fade-out of an item view reloads the content, and each resume opens the
 * sort dialog.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.dialog.DialogCallback;
import app.dialog.MessageDialog;

import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.ListHeaderView;
import com.ralderio.lingoaze.QiView;
import com.ralderio.lingoaze.QuizItem;
import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.ResultListAdapter;
import com.ralderio.lingoaze.ProgressSummaryView;
import com.ralderio.lingoaze.SpacerView;
import com.ralderio.lingoaze.TextCodec;

import java.util.Iterator;
import java.util.List;

public abstract class ListPage extends BasePage {
   
    /**
     * Text inside the frame the list shows while its adapter is empty; subclasses change it
     * through setEmptyText.
     */
    TextView emptyText;
    private ListView listView;
    private ResultListAdapter listAdapter;
    private ListHeaderView headerView;
    private ProgressSummaryView statsBar;

    /**
     * updateStats reads the entries as QuizItem; null entries are skipped there but still counted
     * in the total.
     */
    protected abstract List getItems();

    /**
     * Stores the header in its field as well as returning it, and binds it to the adapter so
     * refreshHeader redraws it from the same data.
     */
    private ListHeaderView createHeader(Context context, final ResultListAdapter listAdapter){
        headerView = new ListHeaderView(listAdapter, context);
        return headerView;
    }

    private ProgressSummaryView getStatsBar() {
        return statsBar;
    }

    /**
     * Counts answered, correct and wrong items in one pass, and due is total minus answered.
     * Example: five entries, one of them null, three answered, gives total 5 and due 2. An empty
     * list gives 0 for every count.
     */
    private void updateStats(){
        int total=0;
        int answered=0,correct=0,wrong=0,due=0;
        total = getItems().size();
        due = total;
        for (Iterator<QuizItem> iterator = getItems().iterator(); iterator.hasNext(); ) {
            QuizItem item =  iterator.next();
            if(item==null)
                continue;
            if(item.isAnswered()) {
                answered +=1;
            }
            if(item.isCorrect()){
                correct +=1;
            }
            if(item.isWrong()){
                wrong +=1;
            }
            // Recomputed for each non-null item, so after the loop it matches the final answered
            // count.
            due = (total - answered);
        }
        getStatsBar().updateViews(total, answered,correct,wrong,due);
    }

    private void refreshHeader(){
        headerView.refresh();
    }

    /**
     * The adapter is created first, and the same instance goes to the header and the list.
     * Children are added top to bottom: header, empty frame, list, a light gray spacer, then the
     * stats bar.
     */
    public void setupViews(LgApp host, Context context){
          headerView = createHeader(context, listAdapter  = new ResultListAdapter(host, context));
          listView = new ListView(context);
          // Height 0 with weight 1 gives the list whatever height the other children leave over.
          listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

          listView.setAdapter(listAdapter);

          emptyText = new TextView(context);
          emptyText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          emptyText.setText(LgApp.getString(R.string.no_items));
           int padding = TextCodec.dpToPx( 10);
          FrameLayout emptyFrm = new FrameLayout(context);
          emptyFrm.setPadding(padding, padding, padding, padding);
          emptyFrm.addView(emptyText);
          // Starts hidden. Once it is the list's empty view, ListView shows it while the adapter
          // is empty and hides it otherwise.
          emptyFrm.setVisibility(GONE);
          listView.setEmptyView(emptyFrm);

          statsBar = new ProgressSummaryView(host, context);
          statsBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

          addView(headerView);
          addView(emptyFrm);
          addView(listView);
          addView(new SpacerView(context, Color.LTGRAY, 2));
          addView(statsBar);
    }

    /**
     * Views are built right after the base constructor, so the adapter, header and bar fields are
     * null until then.
     */
    public ListPage(LgApp host, int type, String name, Context c){
        super(host, type,  name, c);
        setupViews(host, c);
    }
    /** Duration of the fade-out animation of an item view. */
    private static final long ANIMATION_TIME_MILLIS = 1 * 1000;

    /**
     * Fades the item view from full to zero opacity over one second, then reloads the page
     * content.
     */
    public void fadeOut(QiView view, boolean mode){
        final QiView thatView = view;
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(ANIMATION_TIME_MILLIS);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                       // Posting defers loadContent until the animation callback has returned,
                       // running it on the looper of the current thread.
                       Handler h = new Handler();
                       h.post(new Runnable() {
                        @Override
                        public void run() {
                            loadContent();
                        }
                    });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        thatView.startAnimation(anim);
    }
   
    /**
     * Offers five sort orders as radio buttons, preselects the adapter's current order and applies
     * the chosen one on OK. The star option is hidden when canSort returns false, which it never
     * does in this class.
     */
    public void showSortDialog(){
        Context ctx = getContext();
        MessageDialog dialog = new MessageDialog(LgApp.getString(R.string.order_items), "",
                                LgApp.getString(R.string.popup_ok),
                                LgApp.getString(R.string.popup_cancel), "", ctx);
        RadioGroup group = new RadioGroup(ctx);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setPadding(50, 50, 10, 50);
        // All five buttons share this one LayoutParams object, each getting 10 more pixels of
        // bottom margin.
        RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(ctx, null);
        radioParams.bottomMargin += 10;
        final RadioButton ratingRd = new RadioButton(ctx);
        ratingRd.setText(R.string.srt_nxtrev);
        group.addView(ratingRd);
        ratingRd.setLayoutParams(radioParams);
        final RadioButton dateRd = new RadioButton(ctx);
        dateRd.setText(R.string.srt_when);
        group.addView(dateRd);
        dateRd.setLayoutParams(radioParams);
        final RadioButton favsRd = new RadioButton(ctx);
        favsRd.setText(R.string.srt_star);
        favsRd.setLayoutParams(radioParams);
        group.addView(favsRd);
        if(!canSort())
            favsRd.setVisibility(GONE);
        final RadioButton alphaRd = new RadioButton(ctx);
        alphaRd.setText(R.string.srt_alpha);
        group.addView(alphaRd);
        alphaRd.setLayoutParams(radioParams);
        final RadioButton noneRd = new RadioButton(ctx);
        noneRd.setText(R.string.srt_none);
        group.addView(noneRd);
        noneRd.setLayoutParams(radioParams);
        // Reads the adapter without a null check, so this relies on setupViews having run.
        switch (getAdapter().getSortOrder()){
            case NONE:
                noneRd.setChecked(true);
                break;
            case LAST_ANS:
                dateRd.setChecked(true);
                break;
            case RATING:
                ratingRd.setChecked(true);
                break;
            case FAVS:
                favsRd.setChecked(true);
                break;
            case ALPHABETIC:
                alphaRd.setChecked(true);
                break;
        }
        dialog.setView(group);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onPositive() {
                // Maps the checked button id back to a sort order, using NONE when no button
                // matches. The initial RATING value is always overwritten by one of the branches.
                int checkedId = group.getCheckedRadioButtonId();
                ResultListAdapter.SortOrder order = ResultListAdapter.SortOrder.RATING;
                if(checkedId==ratingRd.getId()){
                    order = ResultListAdapter.SortOrder.RATING;
                }
                else if(checkedId==favsRd.getId()){
                    order = ResultListAdapter.SortOrder.FAVS;
                }
                else if(checkedId==dateRd.getId()){
                    order = ResultListAdapter.SortOrder.LAST_ANS;
                }
                else if(checkedId==alphaRd.getId()){
                order = ResultListAdapter.SortOrder.ALPHABETIC;
                }
                else
                    order = ResultListAdapter.SortOrder.NONE;
                if(getAdapter() !=null)
                    getAdapter().setSortOrder(order);
            }
        });
                dialog.show();
     }


     /**
      * Hook for subclasses to hide the star sort option; true keeps it.
      */
     boolean canSort(){
         return true;
     }

    @Override
    public boolean isEditable(){
        return true;
    }

    @Override
    public void refresh(){
        super.refresh();
    }

    @Override
    public boolean isBusy(){
        return true;
    }

    /**
     * Lets the adapter refresh its item views when the page goes out of view.
     */
    @Override
    public void onHide() {
       if(getAdapter() !=null)
            getAdapter().refreshViews();
    }

    /**
     * Each resume opens the sort dialog before the base resume handling runs.
     */
    @Override
    public void onResume() {
        showSortDialog();
        super.onResume();
    }

    protected ResultListAdapter getAdapter(){
        return listAdapter;
    }
    @Override
    public void loadContent(){
        if(getAdapter() !=null){
          getAdapter().setItems(getItems());
        }
        refreshHeader();
        updateStats();
    }

    /**
     * Ignored when the text view does not exist yet.
     */
    void setEmptyText(CharSequence text){
        if(emptyText !=null)
           emptyText.setText(text);
    }

    public void setSortOrder(ResultListAdapter.SortOrder order){
        if(getAdapter() !=null)
            getAdapter().setSortOrder(order);
     }

}
