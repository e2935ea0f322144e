/*
 * Translates between attribute basic types, parser symbol types, parser operator codes and search
 * predicates, and also compares and merges int arrays. getSearchPredicatesValidForBasicType chains
 * convertBasicTypeToSymType, the UI list from getSymOperatorsValidForSymType and
 * convertSymOperatorToSearchPredicate. isSymOperatorValidForSymType checks an operator against the
 * full list instead, which also includes IN. An unknown type or operator raises AustinException.
 * The array helpers never change the arrays passed in: sorting only happens on fresh copies.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;

import java.util.Arrays;

public class SearchUtils
{
	public static SearchPredicateEnum[] getSearchPredicatesValidForBasicType(BasicTypeEnum type)
	{
		// Lookup tables get only equality and emptiness. Without this branch they would get the
		// whole string operator list, because convertBasicTypeToSymType maps LOOKUP_TABLE to
		// STRING_LITERAL. Any other type keeps its UI operators in the same order, for example
		// FLAG gives BOOLEAN_LITERAL, then {EQ, ISEMPTY}, then {EQ_ENUM, EMPTY_ENUM}.
		if (type.num != BasicTypeEnum.LOOKUP_TABLE)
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
		// Every call builds a new array, so a caller may change the result. DATE shares the number
		// list and REL shares the string list. In each case the unbraced if returns the UI list
		// when bUIOnly is set; otherwise control falls to the next return, the full list.
		switch(iExprType)
		{
			case sym.DATE: 
			case sym.NUMBER_LITERAL: 
				if (bUIOnly)
				return new int[]
				{
					sym.EQ,
					sym.GE,
					sym.LE,
					sym.GT,
					sym.LT,
					sym.ISEMPTY,
				};
			return new int[]
					{
						sym.EQ,
						sym.GE,
						sym.LE,
						sym.GT,
						sym.LT,
						sym.IN,
						sym.ISEMPTY,
					};
		
			case sym.REL: 
			case sym.STRING_LITERAL: 
				if (bUIOnly)
				return new int[]
						{
							sym.EQ,
							sym.GE,
							sym.LE,
							sym.GT,
							sym.LT,
							sym.EXACTMATCH,
							sym.CONTAINS,
							sym.STARTSWITH,
							sym.ENDSWITH,
							sym.ISEMPTY,
						};
				return new int[]
				         {
											sym.EQ,
											sym.GE,
											sym.LE,
											sym.GT,
											sym.LT,
											sym.IN,
											sym.EXACTMATCH,
											sym.CONTAINS,
											sym.STARTSWITH,
											sym.ENDSWITH,
											sym.ISEMPTY,
				         };
			case sym.BOOLEAN_LITERAL: 
				if (bUIOnly)
				return new int[]
						{
							sym.EQ,
							sym.ISEMPTY,
						};
				return new int[]
							      		{
													sym.EQ,
													sym.IN,
													sym.ISEMPTY,
							      		};
			// Any symbol type outside the four value types handled above is rejected.
			default:
				throw new AustinException("Invalid type.");
		}
	}
	
	/**
	 * Uses the full list, so IN counts as valid here even though the UI lists leave it out. The
	 * check is a linear scan.
	 */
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
		// Operator codes that match no case fall out of the switch and reach the exception below.
		switch(iOperator)
		{
		case sym.IN:
			return SearchPredicateEnum.IN_ENUM;
		case sym.EQ:
			return SearchPredicateEnum.EQ_ENUM;
		case sym.LT:
			return SearchPredicateEnum.LT_ENUM;
		case sym.LE:
			return SearchPredicateEnum.LE_ENUM;
		case sym.GT:
			return SearchPredicateEnum.GT_ENUM;
		case sym.GE:
			return SearchPredicateEnum.GE_ENUM;
		
		case sym.CONTAINS:
			return SearchPredicateEnum.CONTAINS_ENUM;
		case sym.STARTSWITH:
			return SearchPredicateEnum.BEGINS_WITH_ENUM;
		case sym.ENDSWITH:
			return SearchPredicateEnum.ENDS_WITH_ENUM;
		case sym.EXACTMATCH:
			return SearchPredicateEnum.EXACT_MATCH_ENUM;
			
		case sym.ISEMPTY:
			return SearchPredicateEnum.EMPTY_ENUM;
		}
		throw new AustinException("Invalid operator.");
	}
	
	public static String convertSearchPredicateToOperatorString(SearchPredicateEnum predicate)
	{
		// There is no IN case, so IN_ENUM ends in the exception. The spellings are the same as
		// SimpleBinOpPredicate.opToStr, apart from the negation prefix.
		switch(predicate.num)
		{
		case SearchPredicateEnum.EQ:
			return "==";
		case SearchPredicateEnum.LT:
			return "<";
		case SearchPredicateEnum.LE:
			return "<=";
		case SearchPredicateEnum.GT:
			return ">";
		case SearchPredicateEnum.GE:
			return ">=";
		
		case SearchPredicateEnum.CONTAINS:
			return "contains";
		case SearchPredicateEnum.BEGINS_WITH:
			return "startswith";
		case SearchPredicateEnum.ENDS_WITH:
			return "endswith";
		case SearchPredicateEnum.EXACT_MATCH:
			return "exactmatch";
				
		case SearchPredicateEnum.EMPTY:
			return "isempty";
		}
		throw new AustinException("Invalid operator.");
	}

	public static int convertBasicTypeToSymType(BasicTypeEnum type)
	{
		// A null type gets the same AustinException as an unknown type instead of a
		// NullPointerException.
		if (null == type)
			throw new AustinException("Invalid node type.");
		switch(type.num)
		{
			case BasicTypeEnum.DATE:
				return sym.DATE;
				
			case BasicTypeEnum.BINARY:
			case BasicTypeEnum.CATEGORY:
			case BasicTypeEnum.GROUPING:
			case BasicTypeEnum.IMAGE:
			case BasicTypeEnum.IMAGE_URL:
			case BasicTypeEnum.LOOKUP_TABLE:
			case BasicTypeEnum.PASSWORD:
			case BasicTypeEnum.STRING:
			case BasicTypeEnum.STRING_ENUMERATION:
			case BasicTypeEnum.THUMBNAIL_IMAGE:
			case BasicTypeEnum.THUMBNAIL_IMAGE_URL:
			case BasicTypeEnum.URL:
				return sym.STRING_LITERAL;
				
			case BasicTypeEnum.CURRENCY:
			case BasicTypeEnum.INTEGER:
			case BasicTypeEnum.NUMBER:
			case BasicTypeEnum.NUMBER_ENUMERATION:
			case BasicTypeEnum.SEQUENCE:
				return sym.NUMBER_LITERAL;
				
			case BasicTypeEnum.FLAG:
				return sym.BOOLEAN_LITERAL;
			
			case BasicTypeEnum.RELATIONSHIP:
				return sym.REL;
				
		}
		throw new AustinException("Invalid type.");
	}

	/**
	 * If the 2 arrays contains same elements
	 */
	public static boolean areArraysEqual(int[][] as1, int[][] as2)
	{
		// The same reference, including two nulls, counts as equal. Rows are compared pairwise
		// with bSort false, so order inside each row matters.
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
		// When bSort is false these alias the inputs. When it is true the sorted copies leave the
		// caller's arrays as they were, so {3,1} and {1,3} differ unsorted but match sorted.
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
		// These shortcuts return an input as it is, so any duplicates inside it stay; only the
		// full merge below removes duplicates.
		if (as1 == as2)
			return as1;
		if (null == as1)
			return as2;
		if (null == as2)
			return as1;
		// Concatenating and then sorting puts equal values next to each other, so one pass can
		// drop repeats.
		int[] asTmp = new int[as1.length + as2.length];
		System.arraycopy(as1,0,asTmp,0,as1.length);
		System.arraycopy(as2,0,asTmp,as1.length,as2.length);
		Arrays.sort(asTmp);
		int iRes = 0;
		int[] asFinal = new int[asTmp.length];
		// iRes counts distinct values written, and the inner while skips the rest of each equal
		// run. Example: {3,1} and {1,2} give {1,1,2,3}, then asFinal {1,2,3,0} with iRes 3.
		for (int i = 0; i < asTmp.length; iRes++)
		{
			asFinal[iRes] = asTmp[i];
			i++;
			while (i < asTmp.length && asTmp[i-1] == asTmp[i]) // skip same element
				i++;
		}
		// With no duplicates the buffer is already full-size and is returned without a copy.
		// Otherwise it is trimmed, so {1,2,3,0} becomes {1,2,3}.
		if (iRes == asTmp.length)
			return asFinal;
		int[] asRes = new int[iRes];
		System.arraycopy(asFinal,0,asRes,0,iRes);
		return asRes;
	}
}
