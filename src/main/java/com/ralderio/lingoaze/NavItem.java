/*
 * Describes one navigation section (Dict, Lev, Cat, Favs, Revision or None) with a title, a
 * subtitle, its list of items and flags, built from the app's catalog and mode. Callers choose a
 * section by tab index (typeAt) or menu id (typeFromResId), then create fills every field through
 * static helpers. Dict, Favs and Revision are global: their items come whole from the catalog and
 * the count is ignored. Lev and Cat use the count as the index of one level or category. The app,
 * catalog and mode are fetched again on each call, so results follow the current app state.
 */
package com.ralderio.lingoaze;

import java.util.ArrayList;

public class NavItem
{
	//region Members
	private Section type;
	/**
	 * The count given to create: a level or category index, or -1 when built through ofIndex.
	 */
	private int index;
	/**
	 * create stores the getHintText result here, so it holds an empty string or a hint, not a
	 * language code.
	 */
	private String langTag;
	private String title;
	private String subtitle;
	/**
	 * For global sections, the catalog's full list; for Lev and Cat, the items of the indexed
	 * level or category; otherwise an empty list.
	 */
	private ArrayList items;
	/**
	 * create stores the hasContent result here; when false, getLabel and getDisplayText append
	 * langTag in parentheses.
	 */
	private boolean local;
	//endregion
	public NavItem(Section type, int index, String title, String subtitle, ArrayList items, boolean local, String langTag)
	{
		this.type = type;
		this.index = index;
		this.title = title;
		this.subtitle = subtitle;
		this.items = items;
		this.local = local;
		this.langTag = langTag;
    }

	//region Rest of class!
	private static ArrayList getItemsForType(Section t)
	{
		// Only Dict, Favs and Revision read from the catalog; every other section keeps this empty
		// list.
		ArrayList r = new ArrayList();
		DataHelper cat = getCatalog();
		switch (t)
		{
		case Dict: r = cat.getDictItems(); break;
		case Favs: r = cat.getFavItems(); break;
		case Revision: r = cat.getRevisionItems(); break;
		}
		return r;
	}
    // is this path indexed or global?
	// the indexed count may be ignored
	public static boolean isGlobalKind(Section type)
	{
		switch (type)
		{
		case Dict:
		case Favs:
		case Revision:
			return true;
		}
		return false;
	}
	public static NavItem ofIndex(int tag)
	{
		Section t = typeAt(tag);
		// A negative count marks no particular level or category; hasContent treats such a
		// non-global section as having content.
		int count = -1;
		return create(t, count);
	}
	public static NavItem ofIndexWithCount(int tag, int count)
	{
		Section t = typeAt(tag);
		return create(t, count);
	}
	static public NavItem create(Section t, int count)
	{
		boolean isGlobal = isGlobalKind(t);

		// descriptions of the sections.
		String nameNice = getTypeTitle(t);
		String longName = getSubtitleFor(t, count);
		ArrayList items = isGlobal ? getItemsForType(t):getItems(t, count);
		
		boolean okFlag = hasContent(t, count);
		String reason = getHintText(t, count);
		
		NavItem r = new NavItem(t, count, nameNice, longName, items, okFlag, reason);
		return r;
	}
	public static Section typeAt(int tag)
	{
		// what index is what?
		Section[] values = Section.values();
		// Without the French setting the tab order leaves out Cat, so tag 1 is Favs; with it the
		// enum order is used and tag 1 is Lev. Any tag outside the array gives None.
		Section[] legalTypes = new Section[]{
			NavItem.Section.Dict, NavItem.Section.Favs,
			NavItem.Section.Lev, NavItem.Section.Revision,
			NavItem.Section.None};
		if (Settings.isFrench())
		{
			legalTypes = values;
		}
		Section t = NavItem.Section.None;
		if (tag >= 0 && tag < legalTypes.length)
		{
			t = legalTypes[tag];
		}
		return t;
	}
	public static Section typeFromResId(int itemId)
	{
		Section r = Section.None;
		// Menu ids not listed here map to None.
		switch (itemId)
		{
		case R.id.page_chapters:
			r = Section.Dict; break;
		case R.id.page_review:
			r = Section.Lev; break;
		case R.id.page_wrong:
			r = Section.Cat; break;
		case R.id.page_answers:
			r = Section.Revision; break;
		case R.id.page_favorites:
			r = Section.Favs; break;
		}
		return r;
	}
	/**
	 * Empty when the section is allowed and has items. Otherwise it is the BaseMode tip when not
	 * allowed, or nav_none_found when allowed but empty.
	 */
	private static String getHintText(Section t, int count)
	{
		String r = "";
		BaseMode mode = getMode();
		boolean isAllowed = mode.isAllowed(t, count);
		if (! isAllowed)
		{
			r = mode.getTip(t, count);
		}
		else
		{
			// Same counting as hasContent, so an allowed section shows the empty hint exactly when
			// hasContent would report no items.
			int tot = 0;
			boolean isGlobal = isGlobalKind(t);
			if (isGlobal)
			{
				tot = countGlobal(t);
			}
			else
			{
				tot = countItems(t, count);
			}
			// anything inside?
			boolean isFull = tot > 0;
			if (! isFull)
			{
				r = LgApp.getString(R.string.nav_none_found);
			}
		}
		return r;
	}
	private static boolean hasContent(Section t, int count)
	{
		BaseMode mode = getMode();
		boolean isAllowed = mode.isAllowed(t, count);
		if (isAllowed)
		{
			boolean isGlobal = isGlobalKind(t);
			if (isGlobal)
			{
				int tot = countGlobal(t);
				// anything inside?
				boolean isFull = tot > 0;
				return isFull;
			}

			// Reached only for non-global sections, so ofIndex with Lev or Cat is reported as
			// having content without counting.
			if (count < 0)
			{
				return true; // it is automatically "trusted" to have contents.
			}
			int tot = countItems(t, count);
			// anything inside?
			boolean isFull = tot > 0;
			return isFull;
		}
		return false;
	}
	public static DifficultyLevels getLevelSet()
	{
		DataHelper activeAnalyzer = getCatalog();
		if (activeAnalyzer != null)
		{
			return activeAnalyzer.getLevelSet();
		}
		return null;
	}
	public static CategorySet getBook()
	{
		DataHelper activeAnalyzer = getCatalog();
		if (null != activeAnalyzer)
		{
			CategorySet genBook = activeAnalyzer.getBook();
			return genBook;
		}
		return null;
	}
	// subtitle: the level name or the category name
	private static String getSubtitleFor(Section t, int count)
	{
		switch (t)
		{
		case Lev:
			return getLevelSet().getNameAt(count);
		case Cat:
			Category category = getBook().categoryAt(count);
			// An index with no category gives an empty subtitle instead of failing.
			if (category != null)
			{
				return category.getName();
			}
			return "";
		default:
			return "";
		}
	}
	private static String getTypeTitle(Section t)
	{
		int prompt = 0;
		switch (t)
		{
		case Dict: prompt = R.string.nav_title_by_order; break;
		case Lev: prompt = R.string.nav_title_by_level; break;
		case Cat: prompt = R.string.nav_title_by_cat; break;
		case Favs: prompt = R.string.nav_title_favs; break;
		case Revision: prompt = R.string.nav_title_revise; break;
		case None: return "";
		}
		return LgApp.getString(prompt);
	}
	public static DataHelper getCatalog()
	{
		DataHelper r = null;
		if (getApp() != null)
		{
		  r = getApp().getBrain();
		}
		return r;
	}
    public String getLangTag()
    { return langTag; }
    public boolean isLocal()
    { return local; }
    static LgApp getApp()
	{
		return LgApp.getInstance();
	}
	private static ArrayList getItems(Section t, int count)
	{
		ArrayList r = new ArrayList();
		DataHelper cat = getCatalog();
		switch (t)
		{
		case Dict: break;
		case Cat: r = cat.getCategoryItems(count); break;
		case Lev: r = getLevelSet().getWordsFor(count); break;
		case Revision: break;
		case Favs: break;
		case None: break;
		}
		return r;
	}
    public static BaseMode getMode()
	{
		BaseMode r = null;
		if (getApp() != null)
		{
			r = getApp().getMode();
		}
		return r;
	}
	private static int getIconRes(Section type, int itemIndex)
	{
		int r = 0;
		switch (type)
		{
		case Cat:
			r = R.drawable.icon_catalog; break;
		case Lev:
			// now a quality for this level
			DifficultyLevels.Level quality = DifficultyLevels.Level.values()[itemIndex];
			switch (quality)
			{
			case Lev_Mid: r = R.drawable.icon_level_mid; break;
			case Lev_Hard: r = R.drawable.icon_level_hard; break;
			case Lev_Expert: r = R.drawable.icon_level_expert; break;
			case Lev_Easy: r = R.drawable.icon_level_easy; break;
			}
			// A level with no icon of its own falls back to the catalog icon.
			if (r == 0)
			{
				r = R.drawable.icon_catalog;
			}
			break;
		}
		return r;
	}
	static private ArrayList getAllTypeNames()
	{
		ArrayList r = new ArrayList<String>();
		// it is the array of all types:
		for (Section t : Section.values())
		{
			if (t == Section.None)
			{
				continue;
			}
			// Cat is counted only under the French setting, matching typeAt; countTypes is
			// therefore 4 without it and 5 with it, None never counted.
			if (t == Section.Cat)
			{
				if (! Settings.isFrench())
				{
					continue;
				}
			}
			String name = getTypeTitle(t);
			r.add(name);
		}
		return r;
	}
	static public int countTypes()
	{
		int r = getAllTypeNames().size();
		return r;
	}
	public String getName()
	{ return title; }
    public String getSubtitle()
    { return subtitle; }
	public int getIconResFor(int indexInCatalog)
	{
		int iconRes = getIconRes(this.getType(), indexInCatalog);
		return iconRes;
	}
	private int getCount()
	{
		Section type = this.getType();
		int count = countFor(type);
		return count;
	}
	/**
	 * Only Lev and Cat have a number of sub-entries; every other section reports 0, as does Lev or
	 * Cat when the level set or book is missing.
	 */
	public static int countFor(Section type)
	{
		int r = 0;
		switch (type)
		{
		case Lev:
			if (getLevelSet() != null)
			{
				r = getLevelSet().getLevelCount(); break;
			}
			break;
		case Favs:
			break;
		case None:
			r = 0;
			break;
		case Dict:
			break;
		case Cat:
			if (getBook() != null)
			{
				r = getBook().size2();
			}
			break;
		case Revision:
			break;
		}
		return r;
	}
    public Section getType()
    { return type; }
    public boolean isGlobalType()
    {
		// ask our type:
		Section type = this.getType();
		return isGlobalKind(type);
    }
	private static int countItems(Section type, int itemIndex)
	{
		int n = getItems(type, itemIndex).size();
		return n;
	}
	private static int countGlobal(Section type)
	{
		return getItemsForType(type).size();
	}
    public String getDisplayText()
    {
		// Example: a section with no content and hint text "None found" displays its subtitle
		// followed by " (None found)".
		String forLang = this.isLocal() ? "" : " (" + this.getLangTag() + ")";
		return this.getSubtitle() + forLang;
    }
    public String getLabel()
    {
		// the count is still computed but no longer shown
		String amount = this.isGlobalType() ? " (" + this.getList().size() + ")" :
			" (" + this.getCount() + ")";
		// The label is the title alone, plus " (langTag)" when local is false.
		amount = "";
		String forLang = this.isLocal() ? "" : " (" + this.getLangTag() + ")";
		return this.getName() + amount + forLang;
    }
    public ArrayList getList()
    { return items; }
	public static enum Section
	{
		Dict,
		Lev,
		Cat,
		Favs,
		Revision,
		None
	}
	//endregion

}
