/*
 * Runs a quiz round: it shows the current question's texts, three answer buttons and a progress
 * bar. A button press passes its bound item and an article string to the deck's checkAnswer. A
 * non-null result is shown in qiView, the next question is fetched and displayed, and a finish
 * prompt opens once no question is left. In articles mode the buttons carry the three article
 * strings from the language settings; otherwise they carry the question item plus up to two
 * similar items in random order. The widgets are found by id in an inflated layout, so buildLayout
 * must run before any of them is touched.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.DialogCallback;
import app.dialog.ImageInfoDialog;
import app.language.LanguageSelection;

import util.TextUtil;

import com.ralderio.lingoaze.AudioPlayer;
import com.ralderio.lingoaze.CompatHelper;
import com.ralderio.lingoaze.LgViewMain;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.ProgressSummaryView;
import com.ralderio.lingoaze.QiView;
import com.ralderio.lingoaze.QuizDeck;
import com.ralderio.lingoaze.QuizItem;
import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.Settings;
import com.ralderio.lingoaze.TextCodec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class QuestionPage extends BasePage {

    /**
     * The buttons come from the inflated button layout, so these lookups find nothing before
     * buildLayout has added it.
     */
    private Button getAnswerThreeButton() {
        return (Button)findViewById(R.id.ans_three_butt);
    }

    private Button getAnswerOneButton() {
        return (Button)findViewById(R.id.ans_one_butt);
    }

    private Button getAnswerTwoButton() {
        return (Button)findViewById(R.id.ans_two_butt);
    }
 
    /**
     * Items bound to the three buttons by updateAnswerButtons outside articles mode; a button with
     * no item bound holds null. In articles mode these fields are not reassigned.
     */
    private QuizItem answerOne;
    private QuizItem answerTwo;
    private QuizItem answerThree;
  
     private ProgressSummaryView statusBar;
     /**
      * The question on screen, kept so that reload can display it again.
      */
     private QuizItem currentQuestion;
     protected QiView qiView;

     private  QuizItem getAnswerThree(){
         return answerThree;
     }

     /**
      * Each article getter falls back to an empty string when no settings are available.
      */
     private String getThirdArticle(){
           return getSettings() !=null ? getSettings().getThirdArticle() : "";
     }

    private QuizItem getAnswerOne(){
        return answerOne;
    }
    private String getFirstArticle(){
           return getSettings() !=null ? getSettings().getFirstArticle() : "";
    }
     private  QuizItem getAnswerTwo(){
         return answerTwo;
     }

     private String getSecondArticle(){
          return getSettings() !=null ? getSettings().getSecondArticle() : "";
      }

     /**
      * setQuestion(null) shows the placeholder but leaves the buttons alone, because
      * updateAnswerButtons returns on null, so their text is blanked here.
      */
     private  void clearAnswers(){
         setQuestion(null);
         getAnswerOneButton().setText("");
         getAnswerTwoButton().setText("");
         getAnswerThreeButton().setText("");
     }
   
     /**
      * Empties and collapses the view so that text left from the previous question cannot stay
      * visible.
      */
     private void clearText( TextView textView){
         if(textView==null)
             return;
         textView.setText("");
         textView.setVisibility(GONE);
     }
    
     private void checkThree(){
         loadAnswer(getAnswerThree(), getThirdArticle());
     }
  
     private void checkOne(){
        loadAnswer(getAnswerOne(), getFirstArticle());
    }
     private void checkTwo(){
         loadAnswer(getAnswerTwo(), getSecondArticle());
     }

     /**
      * Does nothing without a deck. The deck decides, from the chosen item and the article text,
      * which item it reports as answered; a null result leads straight to the finish prompt.
      */
     private void loadAnswer(QuizItem chosen, String answerText){
        if(getQuizDeck() ==null)
             return;
         QuizItem question = getQuizDeck().checkAnswer(chosen, answerText);
         applyQuestion(question);
     }
    /**
     * For a non-null item, shows it as answered, advances to the next question, opens the finish
     * prompt if none is left, and refreshes the status bar. For null, only the finish prompt
     * opens.
     */
    private void applyQuestion(QuizItem question) {
        if (question != null) {
            showAnsweredItem(question);
            question = getQuizDeck().nextQuestion();
            setQuestion(question);
            if (question == null) {
                showFinishPrompt();
            }
            getStatusBar().refresh();
        } else
        {
            showFinishPrompt();
        }
    }
    
    private ProgressSummaryView getStatusBar() {
        return statusBar;
    }

    private QuizItem getCurrentQuestion() {
        return currentQuestion;
    }

     /**
      * Shows the view only when the text is not blank.
      */
     private void setTextIfPresent(TextView textView, CharSequence text) {
         setTextOptional(textView, text,true);
     }

     /** Sets the text and shows the view only if wanted and the text is not blank. */
     private void setTextOptional(TextView textView, CharSequence content, boolean show){
        if(textView==null)
             return;
        textView.setText(content);
         // Example: an empty hint gets GONE and takes no layout space; the view is visible only
         // when show is true and TextUtil.isBlank rejects the text.
         boolean blank = TextUtil.isBlank(content);
         textView.setVisibility(show && !blank ? VISIBLE : GONE);
    }

    /**
     * Example: 7 correct out of 10 opens the stats dialog with 7 and 10, while a deck with 0 items
     * gets the reset prompt instead.
     */
    private void showFinishPrompt() {
         int done = getQuizDeck().getCorrectCount();
         int count =  getQuizDeck().getCount();
          if(count>0)
           showStatsDialog(done, count);
         else
           showResetPrompt();
     }
     /**
      * OK returns to the main page; no other choice is handled here.
      */
     private void showResetPrompt() {
         DialogCallback callback = new DialogCallback(){
                    @Override
                    public void onPositive(){
                        QuestionPage.this.getMainView().showMainPage();
                    }
         };
         String message =  LgApp.getString(R.string.nothing_to_revise);
         ImageInfoDialog.showInfo(getHost(), LgApp.getString(R.string.topic_warning), message, LgApp.getString(R.string.dialog_ok),
                 LgApp.getString(R.string.popup_cancel), LgApp.getString(-1), getContext(), callback);
    }


    /**
     * Does nothing for a null item, so the buttons keep their earlier text.
     */
    private void updateAnswerButtons(QuizItem vocab) {
        if(vocab==null)
            return;
         if (Settings.isArticlesMode()) {
             getAnswerOneButton().setText(getFirstArticle());
             getAnswerTwoButton().setText(getSecondArticle());
             getAnswerThreeButton().setText(getThirdArticle());
             // INVISIBLE rather than GONE keeps the third button's space, so the layout does not
             // shift when only two articles exist.
             boolean hasThirdArticle = getSettings().hasThirdArticle();
             getAnswerThreeButton().setVisibility(hasThirdArticle ? VISIBLE : INVISIBLE);
         }
         else{

             // Shuffling first makes the distractors a random pick among the similar items.
             // Example: shuffled [A, B*, item, C*, D*], with * marking similar items, yields [B,
             // C] and stops before D. The item itself is excluded by reference identity.
             ArrayList<QuizItem> candidates = QuizDeck.shuffled(getRepo().getQuestionPage());
             ArrayList<QuizItem> choices = new ArrayList<>();
             for (Iterator<QuizItem> it =  candidates.iterator();it.hasNext();) {
                 QuizItem candidate =  it.next();
                 if(vocab!=candidate){
                     if (vocab.isSimilarTo(candidate))
                     choices.add(candidate);
                }
                 if(choices.size()==2)
                     break;
             }
             int distractorCount = choices.size();
             // Fewer than two similar items is only logged; the buttons are still filled as far as
             // the list reaches.
             if(distractorCount !=2) {
                  LgApp.logError("LgPageQuestion.updateAnsButts expected 2 " + " vocab alts but got " + distractorCount);
             }
             // Adding the right answer and then reshuffling puts it on a random button.
             choices.add(vocab);
             choices = QuizDeck.shuffled(choices);
             // The list holds distractorCount + 1 entries, so button k is bound only when
             // k <= distractorCount. Example: 1 leaves the third button with null and empty text.
             answerOne = bindAnswer(getAnswerOneButton(), distractorCount >=0 ? choices.get(0) : null);
             answerTwo = bindAnswer(getAnswerTwoButton(), distractorCount >=1 ? choices.get(1) : null);
             answerThree = bindAnswer(getAnswerThreeButton(), distractorCount >=2 ? choices.get(2) : null);
         }
    }
    
    /**
     * The layout is built right after the base class is set up.
     */
    public QuestionPage(LgApp host, int pageId , String name, Context context){
        super(host,pageId,name,context);
         buildLayout(host,context);
    }
    
    /**
     * Null when the page has no host; setQuestion checks for this before playing audio.
     */
    public AudioPlayer getAudioPlayer() {
        if (getHost() != null)
            return getHost().getAudioPlayer();
        else
            return null;
    }
    /**
     * Builds a filling scroll view that holds the answer-button layout (weight 10) above the item
     * view (weight 5) and the status bar. Buttons are bound only after the layout is inflated and
     * added, since their lookups search this page's views. clearAnswers then sets the empty
     * starting state.
     */
    public void buildLayout(LgApp host,final Context context){
        setBackgroundResource(R.drawable.light_stone);
        ScrollView scrollView= new ScrollView(context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(scrollView);
        scrollView.setFillViewport(true);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.acquisition_buttons, null,false);
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10f));
        bindButtons();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5f);
        // The side margins are 4 percent of the width, as computed by TextCodec.
        int margin = TextCodec.percentOfWidth(4.0f);
        params.setMargins(margin,15,margin,5);
        qiView = new QiView(this.getHost(), null, context, null);
        qiView.setLayoutParams(params);
        qiView.setWantHighlightOnPress(false);
        layout.addView(qiView, params);

        // Stays hidden until showAnsweredItem shows an answered item.
        qiView.setVisibility(INVISIBLE);
        statusBar = new ProgressSummaryView(host, context);
        layout.addView(statusBar);
        clearAnswers();
    }

    /**
     * Each button checks its answer with its matching bound item and article string.
     */
    protected void bindButtons(){
                getAnswerOneButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkOne();
                    }
                });
                getAnswerTwoButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkTwo();
                    }
                });
                getAnswerThreeButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkThree();
                    }
                });
    }

    public QiView getQiView(){
        return qiView;
    }

    /**
     * Shows the item's card HTML, or empty text for null, and returns the item so the caller can
     * store it alongside its button.
     */
    protected QuizItem bindAnswer(Button button, QuizItem value){
        if(button !=null){
            button.setText(CompatHelper.fromHtmlCompat(value !=null ? value.buildCardHtml() : ""));
        }
         return value;
    }
    @Override
    public boolean isCentered(){
        return true;
    }

    /**
     * done and count fill the headline; with a count of 0 the headline is dropped and only the
     * follow-up text remains. OK shows the page in the stack, and the third button opens the rated
     * page.
     */
    public void showStatsDialog(int done, int count){
        Locale lc = Locale.getDefault();
        boolean hasAnswers = count>0;
        String headline =  String.format(lc, LgApp.getString(R.string.fmt_revisions), done, count);
        String stats = hasAnswers ? "<p><center><b>" + headline + "</center></b> <br/>" : "";
        stats += LgApp.getString(R.string.what_revise_next);
         DialogCallback callback = new DialogCallback(){

                    @Override
                    public void onPositive(){
                        QuestionPage.this.getMainView().showPageInStack();
                    }

                    @Override
                    public void onNeutral(){
                        QuestionPage.this.getMainView().openRatedPage();
                    }


        };
        ImageInfoDialog.showInfo(getHost(), LgApp.getString(R.string.dataset_finished), stats, LgApp.getString(R.string.dialog_ok),
                                 LgApp.getString(R.string.popup_cancel), LgApp.getString(R.string.st_more), getContext(), callback);
    }

    TextView getHintView(){
        return (TextView)findViewById(R.id.ans_extra_text);
    }

    @Override
    public String getTitle(){
        return LgApp.getString(R.string.train);
    }

    TextView getNoteView(){
        return (TextView)findViewById(R.id.vocab_main_note);
    }

    @Override
    public String getMessage() {
        return LgApp.getString(R.string.tt_quiz_prompt);
    }

    TextView getPrimaryView(){
        return (TextView)findViewById(R.id.vocab_main_label);
    }
    TextView getSecondaryView(){
        return (TextView)findViewById(R.id.vocab_secondary_label);
    }
    
    /**
     * The host's language settings, or null without a host; the article getters and the sound
     * check all guard against that.
     */
    @Override
    public Settings getSettings(){
        if(getHost()==null)
             return null;
         return getHost().getLanguageSettings();
     }
    @Override
    public void refresh(){
        super.refresh();
    }
    @Override
    public boolean isEditable(){
        return true;
    }
    /**
     * Puts the item view back into the display its settings ask for when the page is left.
     */
    @Override
    public void onHide() {
         if(getQiView()!=null)
            getQiView().showAccordingToSettings();
    }
    /**
     * Showing the current question again clears the side texts and may replay its audio. Outside
     * articles mode it also rebinds the buttons with a new shuffle.
     */
    @Override
    public void reload() {
        setQuestion(getCurrentQuestion());
        super.reload();
    }
    @Override
    public void loadContent(){
        getQiView().refresh();
    }

    /**
     * Hides any item left over from an earlier answer before the round's first question is shown.
     */
    public void setInitQuestion(QuizItem qi){
        if(qi !=null) {
            LgApp.logInfo(" SetInitQuestion ...Qi " + qi.toDebugString());
        }
        getQiView().setVisibility(INVISIBLE);
        setQuestion(qi);
        getStatusBar().refresh();
    }

     /**
      * A null item hides the view but is still passed to setQi.
      */
     protected void showAnsweredItem(QuizItem qi){
        getQiView().setVisibility(qi != null ? VISIBLE : INVISIBLE);
        getQiView().setQi(qi);
    }

    /**
     * The hint, secondary and note views are cleared first so nothing from the last question
     * remains. Audio for the top language plays only when a player and settings exist and sound is
     * on. A null item shows the empty-question text instead.
     */
    protected void setQuestion(QuizItem item){
        clearText(getHintView());
        clearText(getSecondaryView());
        clearText(getNoteView());
        currentQuestion = item;
        if (item != null) {
            setTextIfPresent(getPrimaryView(), CompatHelper.fromHtmlCompat(item.buildListHtml()));
            setTextIfPresent(getSecondaryView(), CompatHelper.fromHtmlCompat(item.buildDetailHtml()));
             if((getAudioPlayer() !=null) && (getSettings()!=null) && getSettings().isSoundOn()){
                 getAudioPlayer().play(item, LanguageSelection.Position.LangTop);
             }
         }
         else{
            setTextIfPresent(getPrimaryView(), LgApp.getString(R.string.empty_question));
            setTextIfPresent(getHintView(), "");
        }
         updateAnswerButtons(item);
      }

    @Override
    public LgViewMain getMainView(){
         if( getHost() !=null){
              return getHost().getMainView();
         }
         else
            return null;

    }

    @Override
    public boolean hasInfoDialog(){
         return true;
    }

}
