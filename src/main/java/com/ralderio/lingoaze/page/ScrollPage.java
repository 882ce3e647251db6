/*
 * Base for pages whose content scrolls vertically. The constructor places a filling ScrollView in
 * the page with a vertical LinearLayout inside it, and addContent appends views to that layout in
 * call order.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralderio.lingoaze.LgApp;

public abstract class ScrollPage extends BasePage{

    private ScrollView scrollView;
    LinearLayout contentLayout;

    public ScrollPage(LgApp host, int code, String name, Context ctx){
        super(host, code,name,ctx);
        setupLayout(host,ctx);
    }

    /**
     * Works only after setupLayout has created the content layout, which the constructor
     * guarantees.
     */
    public void addContent(View v){
        contentLayout.addView(v);
    }
    public void setupLayout(LgApp activity,Context cnt){
         scrollView = new ScrollView(cnt);
         scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         scrollView.setFillViewport(true);
        addView(scrollView);
          contentLayout = new LinearLayout(cnt);
           contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

         contentLayout.setOrientation(LinearLayout.VERTICAL);
         scrollView.addView(contentLayout);
    }
}
