/*
 * An attribute path parsed from text: a spec name, then attribute elements, optionally bound to a
 * category tree by an @ container name, which makes it a location path. getPosPath resolves the
 * path against the spec and returns an absolute position path prefixed with either the global or
 * the location attribute section. As it does so it fills m_node, the type fields, the primary-key
 * and multi-occurrence flags and the container id. getProcessingAttrType depends on those fields,
 * so it must come after a successful getPosPath. getCategoryId separately looks up a category id
 * from a container name and path elements.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryAttributeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCfpCatFullPaths;
import com.ibm.ccd.common.gendb.GenCtgCfpCatFullPathsTable;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.ModelBasedSerializedTree;
import com.ibm.ccd.serialized.common.ModelNode;
import com.ibm.ccd.serialized.common.PosPath;
import com.ibm.ccd.serialized.interfaces.IModelNode;
import com.ibm.ccd.serialized.interfaces.IPosPathPredicate;

import java.util.ArrayList;

public class TextPath
{
	/**
	 * PathElement entries: the first is the spec name, the rest name attributes from the root
	 * down.
	 */
	ArrayList m_alPath = new ArrayList();
	
	// these fields are set in getPosPath
	int m_iPredicateType = -1;
	int m_iAttrType = -1;
	
	boolean m_bPrimaryKey = false;
	
	// container of loc paths; the id is set at end of getPosPath()
	String m_sCtrName = null;
	int m_iCtrId = -1;

	/**
	 * Leaf node of the path. It stays null until getPosPath resolves it.
	 */
	INode m_node;
	
	boolean m_bIsMulti = false; // if instances of the node can exist in the path and not necessarily an occurrence be specified?
													// this is set for loc path after getPosPath
	boolean m_bIsMultiWithOcc = false;	// if actually occurrence has been specified and it is not '*'? 
														// this is set for both loc and non-loc paths after getPosPath
	public TextPath add(PathElement pe)
	{
		m_alPath.add(pe);
		return this;
	}

	public void setCtrName(String sCtrName)
	{
		m_sCtrName = sCtrName;
	}

	boolean isLocationPath()
	{
		return m_sCtrName != null;
	}
	
	/**
	 * Elements are joined with "/" and the container follows "@", for example "Spec/a/b@Tree".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(200);
		for (int i = 0; i < m_alPath.size(); i++)
		{
			PathElement pe = (PathElement)m_alPath.get(i);
			if (0 != i)
				sb.append("/");
			sb.append(pe.toString());
		}
		if (null != m_sCtrName)
			sb.append("@" + m_sCtrName);
		return sb.toString();
	}

	public PosPath getPosPath(AustinContext ctx) throws AustinException
	{
		// Built before any resolution, so the message shows the path text as it was written.
		String sError = "Error parsing path '" + this + "'";
		boolean bSearchError = false;
		try
		{
			PathElement peSpec = (PathElement)m_alPath.get(0);
			// Only index 0 or -1 is accepted on the spec element.
			if (0 != peSpec.getIndex() && -1 != peSpec.getIndex())
			{
				bSearchError = true;
				throw new AustinException("occurence number should not be specified for spec");
			}
			ISpec spc = ctx.getCatalogMgr().getSpecByName(peSpec.getName(),ctx.getCompanyId());
			if (null == spc)
			{
				bSearchError = true;
				throw new AustinException("spec not found");
			}
			// Counts the attribute elements after the spec name.
			int iSize = m_alPath.size() - 1;
			if (iSize <= 0)
			{
				bSearchError = true;
				throw new AustinException("need at least one attrib after spec name");
			}
	
			IModelNode model = spc.getRootNode();

			String[] aNames = new String[iSize];
			int[] aOccs = new int[iSize];
			for (int i = 0; i < iSize; i++)
			{
				PathElement pe = (PathElement)m_alPath.get(i+1);
				aNames[i] = pe.getName();
				aOccs[i] = pe.getIndex();
			}
			PosPath posPath = ((ModelNode)model).getPosPath(aNames,aOccs,true);
			PosPath absolutePosPath = null;
			int iRootNodeId = spc.getRootNode().getId();
			// The last id is the leaf. If its basic type has no symbol type, the AustinException
			// is caught below and rethrown without the detail, because bSearchError is still
			// false.
			int iLeafNodeId = posPath.idAt(posPath.length() - 1);
			m_node = spc.getINode(iLeafNodeId);
			m_iAttrType = SearchUtils.convertBasicTypeToSymType(m_node.getBasicType());

			if (!isLocationPath())
			{
				m_bPrimaryKey = m_node.isPrimaryKey();
				boolean bLeafRuntimeSearchable = m_node.isRuntimeSearchable();
				m_iPredicateType = bLeafRuntimeSearchable ? IPosPathPredicate.TYPE_GLOBAL_RUNTIME_SEARHABLE : IPosPathPredicate.TYPE_GLOBAL_NON_RUNTIME_SEARCHABLE;
	
				int j = 0;
				// i walks the path elements while j walks the position path. A node that can occur
				// more than once takes an extra slot, so j skips ahead to read its occurrence.
				// Integer.MAX_VALUE stands for the '*' occurrence.
				for (int i = 0; i < iSize; i++, j++)
				{
					int iNodeId = posPath.idAt(j);
					INode node = spc.getINode(iNodeId);
					if (node.getMaxOccurrence() > 1)
						j = j + 1;
					int iOcc = posPath.posAt(j);
					if (node.getMaxOccurrence() > 1 && iOcc != java.lang.Integer.MAX_VALUE)
					{
						// A runtime-searchable leaf must use '*' for every repeating node on its
						// path.
						if (bLeafRuntimeSearchable)
						{
							bSearchError = true;
							throw new AustinException("use '*' with runtime searchable attribute");
						}
						m_bIsMultiWithOcc = true;
					}
				}
				// Prefixes the global attributes section, at position 0 with the spec root id, to
				// make the path absolute.
				absolutePosPath = posPath.prepend(new int[] {ModelBasedSerializedTree.GLOBAL_ATTRIBUTES_SECTION_POS ,0}, new int[] {ModelBasedSerializedTree.GLOBAL_ATTRIBUTES_SECTION_ID, iRootNodeId});
				return absolutePosPath;
			}
	
			m_iPredicateType = IPosPathPredicate.TYPE_LOCATION;
			DbContainer dbCtr = GenCtgCtrCategoryTreeTable.getByName(ctx,ctx.getCompanyId(),m_sCtrName);
			if (null == dbCtr)
			{
				bSearchError = true;
				throw new AustinException("category tree not found");
			}
			
			int j = 0;
			// m_bIsMulti is set for any repeating node reached. The loop stops at the first
			// repeating node with a specific occurrence, after setting m_bIsMultiWithOcc.
			for (int i = 0; i < iSize; i++, j++)
			{
				int iNodeId = posPath.idAt(j);
				INode node = spc.getINode(iNodeId);
				if (node.getMaxOccurrence() > 1)
					j = j + 1;
				int iOcc = posPath.posAt(j);
				if (node.getMaxOccurrence() > 1)
				{
					m_bIsMulti = true;
					if (iOcc != java.lang.Integer.MAX_VALUE)
					{
						m_bIsMultiWithOcc = true;
						break;
					}
				}
			}
			// Set only after the tree lookup and the occurrence scan have both succeeded.
			m_iCtrId = dbCtr.getId();
			// Prefixes the location section, the container id, a '*' slot and the root id.
			absolutePosPath = posPath.prepend(new int[] {ModelBasedSerializedTree.LOCATION_ATTRIBUTES_SECTION_POS, 0, 0, 0}, new int[] {ModelBasedSerializedTree.LOCATION_ATTRIBUTES_SECTION_ID, m_iCtrId, java.lang.Integer.MAX_VALUE, iRootNodeId});
			return absolutePosPath;
		}
		catch (AustinException e)
		{
			// Only failures flagged as search errors add their message. Other AustinExceptions get
			// just the generic message but are kept as the cause.
			throw new AustinException(sError + (bSearchError ? " : " + e.getMessage() : ""),e);
		}
	}
	
	public int getProcessingAttrType()
	{
		// Lookup-table values are processed as numbers, the item ids gathered by
		// SimpleBinOpPredicate. Relationships are processed as strings, matching its item id
		// strings.
		if (null != m_node)
		{
			switch(m_node.getBasicType().num) 
			{
			case BasicTypeEnum.LOOKUP_TABLE:
			{
				return sym.NUMBER_LITERAL;
			}
			case BasicTypeEnum.RELATIONSHIP:
			{
				return sym.STRING_LITERAL;
			}
			default: return m_iAttrType; // sym type set in getPosPath()
			}
		}
		else
		{
			// m_node is still null if getPosPath was never called or failed before resolving the
			// leaf.
			throw new AustinException("This method can not be called before making a call to getPosPath()");
		}
	}
	
	public static int getCategoryId(AustinContext ctx, String sCtrName, ArrayList alPath) throws AustinException
	{
		// The full path is the container name followed by each element name, with the separator
		// character before each name: a tree T with elements a and b gives T, sep, a, sep, b.
		StringBuffer sbCtrPath = new StringBuffer(100);
		sbCtrPath.append(sCtrName);
		if (null != alPath)
		{
			int iSizeCat = alPath.size();
			for (int i = 0; i < iSizeCat; i++)
			{
				sbCtrPath.append("\uf8ff");
				PathElement pe = (PathElement)alPath.get(i);
				sbCtrPath.append(pe.getName());
			}
		}
		GenCtgCfpCatFullPaths cfp = GenCtgCfpCatFullPathsTable.getByFullPath(ctx,ctx.getCompanyId(),CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db,sbCtrPath.toString(),Const.MAX_VERSION,Const.MAX_VERSION);
		// The exception message shows the full path that was searched for.
		if (null == cfp)
			throw new AustinException("Category '" + sbCtrPath + "' not found");
		return cfp.getCategoryId();
	}

}
