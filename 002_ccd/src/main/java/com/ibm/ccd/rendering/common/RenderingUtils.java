package com.ibm.ccd.rendering.common;

import com.ibm.ccd.common.logger.Logger;

/**
 * RenderingUtils.
 * Utility class of the rendering package.
 * <p>
 */
public class RenderingUtils
{
	public static final String copyright = 
		"Licensed Material - Property of IBM , 5724-I68. (C) " +
		"Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted " +
		"Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
		"with IBM Corp.";

	/**
	 * These fields hold version-control keyword strings in $Keyword: value $ form, which are
	 * expanded by the repository tool and not by this code.
	 */
	private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/rendering/common/RenderingUtils.java#6 $";

	private static final String cvsTagName =
		"$Name:  $";

	private static Logger logger = Logger.getLogger(RenderingUtils.class.getName());

}
