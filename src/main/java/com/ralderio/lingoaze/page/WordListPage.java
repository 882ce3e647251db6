/*
 * A list page over the repository's item list. It has a topic title and a revisions message, and
 * sets an HTML empty-list text once the base class has built its views.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;

import app.dialog.PrefDialogs;

import com.ralderio.lingoaze.DataHelper;
import com.ralderio.lingoaze.CompatHelper;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;

import java.util.List;

public class WordListPage extends ListPage {


  public WordListPage(LgApp activity, int type , String name, Context cnt){
           super(activity,type,name,cnt);
           CharSequence x = CompatHelper.fromHtmlCompat( LgApp.getString(R.string.tt_new_topics_sub) );
           setEmptyText(x);
  }


    @Override
    public String getTitle(){
              DataHelper cata = DataHelper.getInstance();
           return LgApp.getFormattedString(R.string.topic_view, cata);
    }

    @Override
    protected List getItems(){
        // Null when there is no repository.
        return getRepo() !=null ?  getRepo().getItemList() : null;
    }

    @Override
    public String getMessage() {
         return LgApp.getString(R.string.tt_revisions_sub);
    }
    @Override
    public boolean hasInfoDialog(){
        return true;
    }

    @Override
    public void refresh() {
        // The revision hint is offered after every base refresh.
        super.refresh();
        PrefDialogs.showRevisionHint(this);
    }
}
