package com.ralderio.lingoaze;

import util.TextUtil;

public class ClozeParts
{
	public String answer;
	public String hint;
	/**
	 * answer is the text between the markers. hint is queryText with markers and answer removed,
	 * or all of queryText when the answer is empty.
	 */
	public static ClozeParts parse(String markerBefore, String markerAfter, String queryText)
	{
		ClozeParts r = new ClozeParts();
		r.hint = queryText; // start with everything
		// the text between the markers
		r.answer = TextUtil.extractBetween(queryText, markerBefore, markerAfter);
		if (!TextUtil.isEmpty(r.answer))
		{
			// remove the answer section (and markers) from the query.
			String prep = markerBefore + r.answer + markerAfter;
			r.hint = TextUtil.remove(queryText, prep);
		}
		return r;
	}
}
