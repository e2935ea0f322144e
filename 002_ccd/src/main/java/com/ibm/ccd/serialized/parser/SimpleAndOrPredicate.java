/*
 * Combines two predicates with an operator code and prints them as a parenthesised && expression
 * when the code is sym.AND, or as || for any other code.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.serialized.interfaces.ISimplePredicate;

public class SimpleAndOrPredicate implements ISimplePredicate
{
	ISimplePredicate m_p1;
	ISimplePredicate m_p2;
	int m_iOp;
	
	public SimpleAndOrPredicate(ISimplePredicate p1, int iOp, ISimplePredicate p2)
	{
		m_p1 = p1;
		m_iOp = iOp;
		m_p2 = p2;
	}
	
	public String toString()
	{
		// 6 is the AND operator
		if (sym.AND == m_iOp)
			return "(" + m_p1 + ") && (" + m_p2 + ")";
		return "(" + m_p1 + ") || (" + m_p2 + ")";
	}
}
