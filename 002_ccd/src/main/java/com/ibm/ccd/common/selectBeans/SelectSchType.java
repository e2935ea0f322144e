package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.scheduler.common.Schedule;

import javax.servlet.http.HttpServletRequest;

/**
 * This is a select bean class for schedule's type.
 */
public class SelectSchType extends DropDownSelectBean {
	/**
	 * Internal copyright.
	 */
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * CVS Header
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSchType.java#6 $";

	/**
	 * CVS Name
	 */
	private static final String cvsTagName = "$Name$";

	/**
	 * name of the select parameter
	 */
	private static final String SEL_SCH_TYPE = "sch_type";

	/**
	 * schedule related to this select
	 */
	private Schedule m_schedule;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            Austin context
	 * @param sch
	 *            schedule related to this select
	 * @throws AustinException
	 */
	public SelectSchType(AustinContext ctx, Schedule sch)
			throws AustinException {
		super(ctx, sch);
		m_schedule = sch;
		// The prefix is the same "sch_type" name that doSelect reads back from the request.
		prefix = SEL_SCH_TYPE;
	}

	/**
	 * Get a string to display in the current block and prompt for an action.
	 * This string should not be null.
	 * 
	 * @param request
	 *            servlet request
	 * @return StringBuffer to add into the jsp
	 * @throws AustinException
	 *             for better message
	 */
	public StringBuffer getCurrent(HttpServletRequest request)
			throws AustinException {
		// Preselects the schedule's current type by its database name, with "" as the fallback.
		initialValue = StringUtils.checkString(m_schedule.getSchTypeEnum().db,
				"");
		sort = false;
		// The second mapped name must stay equal to the parameter read in doSelect.
		fmSelect = new FormMapping(this.url, getSelectBeanString(),
				nextSequence, new String[] { "", SelectSchType.SEL_SCH_TYPE });
		// Values and display texts are paired by index, so both must come from ScheduleTypeEnum in
		// the same order.
		selectValues = ScheduleTypeEnum.getDbNames();
		selectTxts = ScheduleTypeEnum.getStrValues(ctx);

		// All fields above are set before delegating, so the rendered list reflects the schedule's
		// current state.
		return super.getCurrent(request);
	}

	/**
	 * Do a select action.
	 * 
	 * @param request
	 *            servlet request
	 * @throws AustinException
	 *             for better message
	 */
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);

		// The posted value is a database name, and it is mapped back to the enum here.
		m_schedule.setSchType(ScheduleTypeEnum
				.getEnumFromDbName(request.getParameter(SelectSchType.SEL_SCH_TYPE)));
	}

	/**
	 * Show which schedule type is selected. This string should not be null.
	 * 
	 * @return StringBuffer to add into the jsp
	 */
	public StringBuffer getAfter() {
		StringBuffer sb = new StringBuffer("<table> <tr>\n");
		sb.append("<td>"
				+ ctx.getMessage(
						ResourceList.SELECTBEANS_INFO_SELECTED_PARAM,
						new Object[] { m_schedule.getSchTypeEnum().toString(
								ctx) }) + "</td>\n");
		sb.append("</tr></table>\n");
		return sb;
	}
}
