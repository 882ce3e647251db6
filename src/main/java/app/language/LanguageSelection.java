/*
 * Holds a pair of languages, top and bottom, and which of the two is currently selected, starting
 * with top. Callers switch the choice with selectTop or selectBottom, and the other helpers derive
 * the opposite language, display names, a combined label and the selected language's articles,
 * returning "" or false when the language involved is null.
 */
package app.language;

import com.ralderio.lingoaze.Settings;

public class LanguageSelection
{
    public enum Position { LangTop, LangBot, LangNone }

    private Settings owner;

    private Language top;
    private Language bottom;
    private Language selected;

    private boolean enabled;
    private int index;


    public LanguageSelection(Settings owner, Language top, Language bottom, boolean enabled, int index)
    {
        this.owner = owner;
        this.top = top;
        this.bottom = bottom;
        this.selected = top;
        this.enabled = enabled;
        this.index = index;

    }

    private void select(Language nSelected)
    {
        selected = nSelected;
    }


    /**
     * Each article getter delegates to the selected language, which itself returns "" when it has
     * too few articles.
     */
    public String getSelectedArticle() { if (getSelected() != null) { return getSelected().firstArticle(); } else { return ""; } }
    public String getSelectedSecondArticle() { if (getSelected() != null) { return getSelected().secondArticle(); } else { return ""; } }
    public String getSelectedThirdArticle() { if (getSelected() != null) { return getSelected().thirdArticle(); } else { return ""; } }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean selectedHasThirdArticle() {
        if (getSelected() != null) {
            return getSelected().hasThirdArticle();
        } else {
            return false;
        }
    }

    /**
     * Compares by identity, so any selection other than the top object, including null, returns
     * top; if top and bottom are the same object, bottom is returned.
     */
    public Language getOther()
    {
        if (getSelected() == getTop())
        {
            return bottom;
        }
        else
        {
            return top;
        }
    }

    public Language getBottom()
    {
        return bottom;
    }

    public String getOtherDisplayName() { if (getOther() != null) { return getOther().getDisplayName(); } else { return ""; } }
    public String getSelectedDisplayName() { if (getSelected() != null) {  return getSelected().getDisplayName(); } else { return ""; } }

    public Language getTop() {
        return top;
    }

    public Language getSelected() {
        return selected;
    }

    public boolean isTopSelected() {
        return getSelected() == getTop();
    }

    /**
     * Selected first, then the other: with display names German on top and English at the bottom,
     * the label is "German - English", and after selectBottom it reads "English - German".
     */
    public String getLabel()
    {
        return  getSelectedDisplayName() + " - " + getOtherDisplayName();
    }


    public String getBottomDisplayName() {
        if (getBottom() != null) { return getBottom().getDisplayName(); } else { return ""; }
    }
    public String getTopDisplayName() {
        if (getTop() != null) { return getTop().getDisplayName(); } else { return ""; }
    }


    public void selectBottom()
    {
        select(getBottom());
    }

    public void selectTop() {
        select(getTop());
    }
}
