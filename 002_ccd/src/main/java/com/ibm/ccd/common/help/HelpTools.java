package com.ibm.ccd.common.help;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.AustinHelpPage;
import com.ibm.ccd.common.locale.AustinPage;
import com.ibm.ccd.common.locale.ResourceList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Various utility functions for searching and manipulating help.
 * Does not typically instantiate this class.
 * 
 */

public class HelpTools
{

	public static final String copyright = (
		"Licensed Material - Property of Example , 5724-I68." +
		" (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved." +
		" US Government Users Restricted Rights - Use, duplication or" +
		" disclosure restricted by GSA ADP Schedule Contract with Example Corp.");

	/**
	 * CVS revision keys.
	 */

	private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/help/HelpTools.java#6 $";

	private static final String cvsTagName = "$Name$";


	/**
	 * Return the URL string to the help page.
	 */

	public static String getURL(
		final AustinContext ctx,
			// console context.

		final int ref
			// page reference number
	)

	// getURL
	{
		return ctx.getPageURL(ref);

	} // getURL

	
	/**
	 * Return the URL string to the help page with the page title.
	 */

	public static String getLink(
		final AustinContext ctx,
			// console context.

		final int ref
			// page reference number
	)

	// getLink
	{
		return getLink(ctx, ref, ctx.getPageTitle(ref) );

	} // getLink


	/**
	 * Return the URL string to the help page with the link label.
	 */

	public static String getLink(
		final AustinContext ctx,
			// console context.

		final int ref,
			// page reference number

		final String text
			// Link's text
	)

	// getLink
	{
		// The URL and text are inserted as-is, so text must already be valid HTML.
		return "<a href='" + getURL(ctx, ref) + "'>" + text + "</a>";

	} // getLink


	/**
	 * Get all the related help for a page reference.
	 * Returns an empty string if there are no related pages.
	 */

	public static String getRelated(
		final AustinContext ctx,
			// console context.

		final int ref
			// page reference number
	)

	// getRelated
	{
		boolean present = false;
		AustinHelpPage cur = (AustinHelpPage) ctx.getPage(ref);
		StringBuffer sb = new StringBuffer( 200 );

		// For all the groups, go here and if we find the link collect all
		// the related links in that group.

		Iterator i = ctx.getLocaleContext().getHelpRelations().keySet().iterator();
		while( i.hasNext() )
		{
			String groupName = (String)i.next();
			ArrayList al = (ArrayList)
				ctx.getLocaleContext().getHelpRelations().get(groupName);

			// A page that sits in several groups collects links from each of them, so a page
			// shared by two of those groups is listed twice.
			if ((al != null) && al.contains(cur))
			{
				for (int x = 0; x < al.size(); x++)
				{
					AustinHelpPage mem = (AustinHelpPage)al.get( x );

					// The current page is excluded by identity, while contains above matches by
					// equals.
					if (mem != cur)
					{
						present = true;

						// Every link is followed by a separator, so the output ends with "|".
						sb.append(
							"&nbsp;&nbsp;" +
							"<a href='"+ mem.getURL() + "'>" +
							"<i>" + mem.getTitle() + "</i>" +
							"</a>" +
							"&nbsp;&nbsp;|");
					}
				}
			}
		}

		// If cur's groups contain no other page, the result is "" and carries no heading.
		if (present)
			return ("<b> Related Links</b>: " + sb.toString());
		else
			return "";
		
	} // getRelated


	/**
	 * Find all help pages whose title or description contains the search
	 * string, ignoring case unless caseSensitive is set.  Returns an empty list if there were no
	 * matching pages.
	 */

	public static ArrayList search(
		final AustinContext ctx,
			// console context.

		String src,
			// string to search for

		final boolean caseSensitive
	)

	// search
	{
		ArrayList al = new ArrayList();

		// Pages 0 to LAST_PAGE - 1 are checked, and pages that are not help pages are skipped.
		for (int i = 0; i < ResourceList.LAST_PAGE; i++)
		{
			AustinPage cur = ctx.getPage(i);

			if (cur instanceof AustinHelpPage)
			{
				String title = cur.getTitle();
				String desc = cur.getDescription();
				boolean ret = false;

				// Case insensitive search unless caseSensitive is set; pages whose title or
				// description cannot be read are skipped.
				
				try
				{
					if (!caseSensitive)
					{
						title = title.toUpperCase();
						desc = desc.toUpperCase();
						src = src.toUpperCase();
					}

					int it = title.indexOf(src);
					int id = desc.indexOf(src);

					// A match in either field is enough. An empty src matches every page, since
					// indexOf("") is 0.
					if (it >= 0 || id >= 0)
						al.add(cur);
				}
				catch (Exception e) {}
					
			} // if the current page is a help page.
		}

		return al;

	} // search


	/**
	 * Get some help initiation reference.
	 */

	public static String getHelpReference(
		final AustinContext ctx,
			// console context.

		int subMenu
			// page reference number
	)

	// getHelpReference
	{
		int ref = ctx.getLocaleContext().getHelpPageReference(subMenu);

		return
			(ref > 0)
		  ? "/help/help_intro.jsp"
		  : "/help/help_intro.jsp";

	} // getHelpReference

} // HelpTools
