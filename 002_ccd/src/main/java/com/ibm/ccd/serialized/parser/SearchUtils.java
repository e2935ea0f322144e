package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;

import java.util.Arrays;

public class SearchUtils
{
	public static SearchPredicateEnum[] getSearchPredicatesValidForBasicType(BasicTypeEnum type)
	{
		if (type.num != 9)
		{
			int[] aValidSymOperators = getSymOperatorsValidForSymType(convertBasicTypeToSymType(type),true); // true=>this is for UI
			SearchPredicateEnum[] aValidSearchPredicates = new SearchPredicateEnum[aValidSymOperators.length];
			for (int i = 0; i < aValidSymOperators.length; i++)
			{
				int symOperator = aValidSymOperators[i];
				aValidSearchPredicates[i] = convertSymOperatorToSearchPredicate(symOperator);
			}
			return aValidSearchPredicates;
		}
		else
		{
			return new SearchPredicateEnum[] 
				{
					SearchPredicateEnum.EQ_ENUM,
					SearchPredicateEnum.EMPTY_ENUM,
				};
		}
	}
	
	// the UI variants leave out the 'in' operator (9)
	public static int[] getSymOperatorsValidForSymType(int iExprType, boolean bUIOnly)
	{
		switch(iExprType)
		{
			case 30: 
			case 39: 
				if (bUIOnly)
				return new int[]
				{
					8,
					5,
					4,
					3,
					2,
					14,
				};
			return new int[]
					{
						8,
						5,
						4,
						3,
						2,
						9,
						14,
					};
		
			case 31: 
			case 40: 
				if (bUIOnly)
				return new int[]
						{
							8,
							5,
							4,
							3,
							2,
							10,
							11,
							12,
							13,
							14,
						};
				return new int[]
				         {
											8,
											5,
											4,
											3,
											2,
											9,
											10,
											11,
											12,
											13,
											14,
				         };
			case 41: 
				if (bUIOnly)
				return new int[]
						{
							8,
							14,
						};
				return new int[]
							      		{
													8,
													9,
													14,
							      		};
			default:
				throw new AustinException("Invalid type.");
		}
	}
	
	public static boolean isSymOperatorValidForSymType(int iOperator, int iExprType)
	{
		int[] aOperators = getSymOperatorsValidForSymType(iExprType, false);
		for (int i = 0; i < aOperators.length; i++)
		{
			if (iOperator == aOperators[i])
					return true;
		}
		return false;
	}
	
	public static SearchPredicateEnum convertSymOperatorToSearchPredicate(int iOperator)
	{
		switch(iOperator)
		{
		case 9:
			return SearchPredicateEnum.IN_ENUM;
		case 8:
			return SearchPredicateEnum.EQ_ENUM;
		case 2:
			return SearchPredicateEnum.LT_ENUM;
		case 4:
			return SearchPredicateEnum.LE_ENUM;
		case 3:
			return SearchPredicateEnum.GT_ENUM;
		case 5:
			return SearchPredicateEnum.GE_ENUM;
		
		case 11:
			return SearchPredicateEnum.CONTAINS_ENUM;
		case 12:
			return SearchPredicateEnum.BEGINS_WITH_ENUM;
		case 13:
			return SearchPredicateEnum.ENDS_WITH_ENUM;
		case 10:
			return SearchPredicateEnum.EXACT_MATCH_ENUM;
			
		case 14:
			return SearchPredicateEnum.EMPTY_ENUM;
		}
		throw new AustinException("Invalid operator.");
	}
	
	public static String convertSearchPredicateToOperatorString(SearchPredicateEnum predicate)
	{
		switch(predicate.num)
		{
		case 9:
			return "==";
		case 8:
			return "<";
		case 6:
			return "<=";
		case 7:
			return ">";
		case 5:
			return ">=";
		
		case 1:
			return "contains";
		case 2:
			return "startswith";
		case 3:
			return "endswith";
		case 0:
			return "exactmatch";
				
		case 4:
			return "isempty";
		}
		throw new AustinException("Invalid operator.");
	}

	public static int convertBasicTypeToSymType(BasicTypeEnum type)
	{
		if (null == type)
			throw new AustinException("Invalid node type.");
		switch(type.num)
		{
			case 3:
				return 30;
				
			case 0:
			case 1:
			case 5:
			case 6:
			case 7:
			case 9:
			case 12:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				return 40;
				
			case 2:
			case 8:
			case 10:
			case 11:
			case 14:
				return 39;
				
			case 4:
				return 41;
			
			case 13:
				return 31;
				
		}
		throw new AustinException("Invalid type.");
	}

	/**
	 * If the 2 arrays contains same elements
	 */
	public static boolean areArraysEqual(int[][] as1, int[][] as2)
	{
		if (as1 == as2)
			return true;
		if (null == as1 || null == as2)
			return false;
		if (as1.length != as2.length)
			return false;
		for (int i = 0; i < as1.length; i++)
			if (false == areArraysEqual(as1[i],as2[i],false))
				return false;
		return true;
	}
	
	/**
	 * If the 2 arrays contains same elements in same order (any order if bSort)
	 */
	public static boolean areArraysEqual(int[] as1, int[] as2, boolean bSort)
	{
		if (as1 == as2)
			return true;
		if (null == as1 || null == as2)
			return false;
		if (as1.length != as2.length)
			return false;
		int[] bs1 = as1;
		int[] bs2 = as2;
		if (bSort)
		{
			bs1 = new int[as1.length];
			bs2 = new int[as2.length];
			System.arraycopy(as1,0,bs1,0,as1.length);
			System.arraycopy(as2,0,bs2,0,as2.length);
			Arrays.sort(bs1,0,bs1.length);
			Arrays.sort(bs2,0,bs2.length);
		}
		for (int i = 0; i < bs1.length; i++)
			if (bs1[i] != bs2[i])
				return false;
		return true;
	}

	/**
	 * Return array containing all non-duplicate elements of both as1 and as2
	 */
	public static int[] mergeArrays(int[] as1, int[] as2)
	{
		if (as1 == as2)
			return as1;
		if (null == as1)
			return as2;
		if (null == as2)
			return as1;
		int[] asTmp = new int[as1.length + as2.length];
		System.arraycopy(as1,0,asTmp,0,as1.length);
		System.arraycopy(as2,0,asTmp,as1.length,as2.length);
		Arrays.sort(asTmp);
		int iRes = 0;
		int[] asFinal = new int[asTmp.length];
		for (int i = 0; i < asTmp.length; iRes++)
		{
			asFinal[iRes] = asTmp[i];
			i++;
			while (i < asTmp.length && asTmp[i-1] == asTmp[i]) // skip same element
				i++;
		}
		if (iRes == asTmp.length)
			return asFinal;
		int[] asRes = new int[iRes];
		System.arraycopy(asFinal,0,asRes,0,iRes);
		return asRes;
	}
}
