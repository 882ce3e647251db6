/*
 * Turns the catalog's quiz results into one of nine medal ranks from Bronze_3 up to Gold_1, with
 * an icon and a localized label. getScore gives 2 points per Good item and 1 per Mid item, divided
 * by twice the catalog's item count; getRank splits that 0 to 1 range into ninths; buildRankInfo
 * bundles the rank with its icon and label. getRank never returns None.
 */
package com.ralderio.lingoaze;

import java.util.ArrayList;

public class RankCalc
{
	public enum Tier
	{
		None,
		Bronze_3,
		Bronze_2,
		Bronze_1,
		Silver_3,
		Silver_2,
		Silver_1,
		Gold_3,
		Gold_2,
		Gold_1
	}
	/**
	 * Inner class, so instances need an enclosing RankCalc; buildRankInfo supplies it.
	 */
	public class RankInfo
	{
		public Tier rank;
		public String label;
		public int iconRes;
	}
	/// lifetime
	private LgApp app;
	RankCalc(LgApp app)
	{
		this.app = app;
	}
	private int getIconRes(RankCalc.Tier tier)
	{
		int medal = R.drawable.lg_icon_rank_bronze_3;
		
		switch (tier)
		{
		case Bronze_2:medal = R.drawable.lg_icon_rank_bronze_2;break;
		case Bronze_1:medal = R.drawable.lg_icon_rank_bronze_1;break;
		case Silver_3:
		// Silver_3 and Silver_2 share the silver_3 icon.
		case Silver_2:medal = R.drawable.lg_icon_rank_silver_3;break;
		case Silver_1:medal = R.drawable.lg_icon_rank_silver_1;break;
		case Gold_3:medal = R.drawable.lg_icon_rank_gold_3;break;
		case Gold_2:medal = R.drawable.lg_icon_rank_gold_2;break;
		case Gold_1:medal = R.drawable.lg_icon_rank_gold_1;break;
		// None and Bronze_3 both use the bronze_3 icon.
		default:medal = R.drawable.lg_icon_rank_bronze_3;
		}
		return medal;
	}
	private String getLabel(RankCalc.Tier tier)
	{
		switch (tier)
		{
		case Bronze_3:return LgApp.getString(R.string.rank_bronze_3);
		case Bronze_2:return LgApp.getString(R.string.rank_bronze_2);
		case Bronze_1:return LgApp.getString(R.string.rank_bronze_1);
		case Silver_3:return LgApp.getString(R.string.rank_silver_3);
		case Silver_2:return LgApp.getString(R.string.rank_silver_2);
		case Silver_1:return LgApp.getString(R.string.rank_silver_1);
		case Gold_3:return LgApp.getString(R.string.rank_gold_3);
		case Gold_2:return LgApp.getString(R.string.rank_gold_2);
		case Gold_1:return LgApp.getString(R.string.rank_gold_1);
		// None gets the Bronze_3 label, matching its icon.
		case None:
		default:
			return LgApp.getString(R.string.rank_bronze_3);
		}
	}
	public LgApp getApp()
	{ return app; }
	DataHelper getCatalog()
	{
		DataHelper r = null;
		if (this.getApp() != null)
		{
			r = this.getApp().getBrain();
		}
		return r;
	}
	public RankCalc.Tier getRank()
	{
		double indicator = this.getScore();
		// Each rank covers one ninth of the score. Example: 0.5 is at least 4/9 (0.444) and below
		// 5/9 (0.556), so it gives Silver_2.
		double oneRank = 1/9f;
		if (indicator < 1 * oneRank)
			return RankCalc.Tier.Bronze_3;
		else if (indicator < 2 * oneRank)
			return	RankCalc.Tier.Bronze_2;
		else if (indicator < 3 * oneRank)
			return RankCalc.Tier.Bronze_1;
			/// second tier: Silver (3)
		else if (indicator < 4 * oneRank)
			return RankCalc.Tier.Silver_3;
		else if (indicator < 5 * oneRank)
			return	RankCalc.Tier.Silver_2;
		else if (indicator < 6 * oneRank)
			return RankCalc.Tier.Silver_1;
			/// third tier: Gold (3)
		else if (indicator < 7 * oneRank)
			return RankCalc.Tier.Gold_3;
		else if (indicator < 8 * oneRank)
			return	RankCalc.Tier.Gold_2;
		else // higher
			return	RankCalc.Tier.Gold_1;
	}
	public RankCalc.RankInfo buildRankInfo()
	{
		RankCalc.RankInfo r = new RankCalc.RankInfo();
		r.rank = this.getRank();
		r.iconRes = this.getIconRes(r.rank);
		r.label = this.getLabel(r.rank);
		return r;
	}
	/// Score is from 0-1
	public float getScore()
	{
		// scaled over the total amount of questions x2
		if (this.getCatalog() == null)
			return 0f;
		// Maximum points: every item rated Good earns 2. Example: 10 items with 3 Good and 4 Mid
		// give sum 10 of 20, score 0.5.
		int outOf = this.getCatalog().getItemCount() * 2;
		int sum = 0;
		ArrayList qis = this.getCatalog().getQuizItems();
		int eachScore = 0;
		for (Object o: qis)
		{
			QuizItem qi = (QuizItem) o;
			// Null entries are skipped and earn nothing.
			if (qi != null) eachScore = 1;
			else continue;
			// gold or bronze?
			QuizItem.Rating ak = qi.computeRating();
			eachScore = 0; // no points unless the rating is good or mid
			switch(ak)
			{
			case Bad:
				eachScore = 0;
				break;
			case Mid:
				eachScore = 1;
				break;
			case Good:
				eachScore = 2; // gold medal
				break;
			default:
				eachScore = 0;
				break;
			}
			sum += eachScore;
		}
		// No items yet scores 0, not 0/0.
		float r = outOf == 0 ? 0f : (float)sum / outOf;
		return r;
	}
}
