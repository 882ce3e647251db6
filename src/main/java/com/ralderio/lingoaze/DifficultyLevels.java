package com.ralderio.lingoaze;

import java.util.ArrayList;

// -------------------------------------------------------------------------
/**
 *  Manages difficulty levels.
 */
public class DifficultyLevels
{
    private Level level;

    protected LgApp app;

    public DifficultyLevels( LgApp app )
    {
        // Starts at None until a level is set.
        level = Level.None;
        this.app = app;
    }

    /**
     * @return the number of levels, not counting None.
     */
    public static int getLevelCount()
    {
        // None is the last constant and is not counted: 5 constants give 4 levels.
        return Level.values().length - 1;
    }

    public Level getLevel()
    {
        return level;
    }

    /**
     * @return the ordinal of the current level.
     */
    public int getLevelIndex()
    {
        // For None this returns 4, which equals getLevelCount().
        return getLevel().ordinal();
    }

    public String getLevelName()
    {
        return nameOf(getLevel());
    }

    /**
     * Returns a level by index.
     *
     * @param index the level index
     *
     * @return an enum or None if the index is out of bounds.
     */
    public Level levelAt( int index )
    {
        // Only indices 0 to 3 map to real levels. For example, 4 and -1 both give None.
        return index >= 0 && index <= getLevelCount() - 1 ? Level.values()[index] : Level.None;
    }

    /**
     * @return a level name by index.
     */
    public String getNameAt( int index )
    {
        return nameOf(levelAt(index));
    }

    /**
     * @param lev the level
     *
     * @return a readable representation of a level.
     */
    public String nameOf( Level lev )
    {
        switch (lev) {
            case Lev_Easy:
                return LgApp.getString(R.string.easy);
            case Lev_Mid:
                return LgApp.getString(R.string.medium);
            case Lev_Hard:
                return LgApp.getString(R.string.hard);
            case Lev_Expert:
                return LgApp.getString(R.string.advanced);
        }
        // None, or any level without a case, gives an empty name.
        return "";
    }

    /**
     * @param level the level index
     *
     * @return the words of that level, or an empty list.
     */
    public ArrayList getWordsFor( int level )
    {
        if (getData() == null) {
            return new ArrayList();
        }
        // An index outside 0 to 3 maps to None and gives an empty list.
        switch (levelAt(level)) {
            case Lev_Easy:
                return getData().getEasyWords();
            case Lev_Mid:
                return getData().getMidWords();
            case Lev_Hard:
                return getData().getHardWords();
            case Lev_Expert:
                return getData().getExpertWords();
        }
        return new ArrayList();
    }

    public LgApp getApp() {
        return this.app;
    }

    public DataHelper getData()
    {
        return getApp() != null ? getApp().getBrain() : null;
    }

    public void setLevelAt(int index) {
        setLevel(levelAt(index));
    }

    // Nested Classes
    public enum Level {
        /**
         * Order matters: ordinals serve as level indices, and None must stay last for
         * getLevelCount and levelAt to hold.
         */
        Lev_Easy,
        Lev_Mid,
        Lev_Hard,
        Lev_Expert,
        None
    }

    public void setLevel( Level level )
    {
        this.level = level;
    }
}
