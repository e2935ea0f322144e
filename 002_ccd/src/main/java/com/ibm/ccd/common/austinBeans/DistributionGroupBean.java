package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/**
 * The distributions and distribution groups chosen for an export: their ids, each followed by
 * "|" (e.g. "3|7|"), and the names shown for the choice.
 */
public class DistributionGroupBean implements INamed
{
	private String m_names = "";
	private String m_dists = "";
	private String m_distGrps = "";

	public DistributionGroupBean()
	{
	}

	/** The names of the distributions and groups chosen, as shown. */
	public String getNames()
	{
		return m_names;
	}

	public void setNames(String names)
	{
		m_names = names;
	}

	/**
	 * Sets the ids chosen.
	 * @param dists ids of the distributions, each followed by "|"
	 * @param distGrps ids of the distribution groups, each followed by "|"
	 */
	public void updateData(String dists, String distGrps)
	{
		m_dists = (dists == null) ? "" : dists;
		m_distGrps = (distGrps == null) ? "" : distGrps;
	}

	public String getDistsString()
	{
		return m_dists;
	}

	public String getDistGrpsString()
	{
		return m_distGrps;
	}

	public String getName()
	{
		return m_names;
	}

	public String getType()
	{
		return "distributions";
	}
}
