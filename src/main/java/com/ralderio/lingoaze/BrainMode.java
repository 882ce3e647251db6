/*
 * Links the base mode's three unlock checks to a LevelPurchaseTracker. start creates the tracker
 * and attaches the current activity, and each answer callback records one level purchase on it.
 * Until start runs the tracker is null, so every unlock check reports false.
 */
package com.ralderio.lingoaze;

import app.licensing.LevelPurchaseTracker;

/**
 * Mode whose levels are unlocked through a LevelPurchaseTracker.
 */
public class BrainMode extends BaseMode
{
	private LevelPurchaseTracker session;

	BrainMode( LgApp app )
	{
		super(app);
		// The answer callbacks call getSession without a null check, so start must run before
		// them.
		session = null;
	}

	private LevelPurchaseTracker getSession()
	{
		return session;
	}

	@Override
	public boolean isLocked()
	{
		return getSession() != null ? getSession().isExpertLevelUnlocked() : false;
	}

	@Override
	public boolean isUnlocked()
	{
		// Each check also accepts the higher levels, so an expert unlock makes all three true.
		return getSession() != null ? (getSession().isExpertLevelUnlocked() || getSession().isHardLevelUnlocked()) : false;
	}

	@Override
	public boolean isAdvanced()
	{
		return getSession() != null ? (getSession().isExpertLevelUnlocked() || getSession().isHardLevelUnlocked() || getSession().isMidLevelUnlocked()) : false;
	}

	@Override
	public void start()
	{
		startSession();
	}

	@Override
	public void onCorrect()
	{
		getSession().purchaseExpertLevel();
	}

	@Override
	public void onWrong()
	{
		getSession().purchaseHardLevel();
	}

	@Override
	public void onSkip()
	{
		getSession().purchaseMidLevel();
	}

	void startSession()
	{
		session = new LevelPurchaseTracker(this);
		session.attachContext(getActivity());
	}

	public void showResults()
	{
		if (getView() != null) {
			getView().saveState();
		}
	}
}
