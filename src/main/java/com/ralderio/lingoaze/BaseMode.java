package com.ralderio.lingoaze;

import android.content.Intent;

import com.ralderio.lingoaze.NavItem.Section;

/**
 * BaseMode defines a high level interface for setting up and controlling the learning phase,
 * including which levels may be used.
 */
public abstract class BaseMode
{
    private LgApp app;

    BaseMode( LgApp app )
    {
        super();
        this.app = app;
    }

    protected LgActivityMain getActivity()
    {
        return (getApp() != null) ? getApp().getActivityRef() : null;
    }

    public String getName()
    {
        return "";
    }

    public boolean isReady()
    {
        // Requires all three unlock checks.
        return isAdvanced() && isUnlocked() && isLocked();
    }

    public boolean canAnswer( int typeId, int level )
    {
        return isAllowed(NavItem.typeFromResId(typeId),level);
    }

    /**
     * Controls whether a list can be selected for testing.
     *
     * @param type
     *            the section type
     * @param index
     *            the list index
     *
     * @return true if a list or item may be selected for testing. Otherwise false.
     */
    public boolean isAllowed( Section type, int index )
    {
        // Everything is allowed for Latin.
        if (isSupported() && Settings.isLatin()) {
            return true;
        }

        // Mid, Hard and Expert levels are gated by the mode. Easy, None and Cat fall through to
        // the index thresholds below. Any other section type is always allowed.
        switch (type) {
        case Lev:
            switch (getLevels().levelAt(index)) {
            case Lev_Mid:
                return isAdvanced();
            case Lev_Hard:
                return isUnlocked();
            case Lev_Expert:
                return isLocked();
            default:
                break;
            }
            break;
        case Cat:
            break;
        default:
            return true;
        }

        // The first lists are always allowed, later ones depend on the unlocked levels.
        if (index <= 3) {
            return true;
        }

        // For example, index 2 is allowed, index 5 needs isAdvanced, index 8 needs isUnlocked, and
        // index 12 needs isLocked.
        if (index <= 6) {
            return isAdvanced();
        }

        if (index <= 9) {
            return isUnlocked();
        }

        return isLocked();
    }

    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }

    protected DifficultyLevels getLevels()
    {
        return (getApp() != null) ? getApp().getLevels() : null;
    }

    public LgApp getApp() {
        return this.app;
    }

    protected LgViewMain getView()
    {
        return (getApp() != null) ? getApp().getMainView() : null;
    }

    protected boolean isSupported()
    {
        return true;
    }

    public String getHintText( Section type, int index, boolean isTip )
    {
        // Lev and Cat both end with the mode_tip text. Every other section type gives "".
        switch (type) {
        case Lev:
            switch (getLevels().levelAt(index)) {
            case Lev_Mid:
            case Lev_Hard:
            case Lev_Expert:
                return LgApp.getInstance().getApplicationRef().getString(R.string.mode_tip);
            default:
                return LgApp.getInstance().getApplicationRef().getString(R.string.mode_tip);
            }
        case Cat:
            break;
        default:
            return "";
        }
        return LgApp.getInstance().getApplicationRef().getString(R.string.mode_tip);
    }

    public String getHint( int resId, int level )
    {
        return getHintText(NavItem.typeFromResId(resId), level, false);
    }

    public String getTip( Section type, int index )
    {
        return getHintText(type, index, true);
    }

    /**
     * isAllowed uses this as the gate for the highest tier: Expert levels and list indices above
     * 9.
     */
    abstract public boolean isLocked();

    abstract public boolean isUnlocked();

    abstract public boolean isAdvanced();

    abstract public void start();

    abstract public void onCorrect();

    abstract public void onWrong();

    abstract public void onSkip();
}
