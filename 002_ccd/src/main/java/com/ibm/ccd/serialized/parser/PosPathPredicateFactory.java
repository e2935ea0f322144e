/*
 * Picks the positional predicate for a parsed simple predicate: binary comparisons get
 * PosPathBinOpPredicate, and any other predicate is cast to SimpleLocCatPredicate, so another type
 * throws ClassCastException.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.serialized.interfaces.IPosPathPredicate;
import com.ibm.ccd.serialized.interfaces.ISimplePredicate;

public class PosPathPredicateFactory
{
  public static IPosPathPredicate getPosPathPredicate(ISimplePredicate simplePredicate, AustinContext ctx)
  {
    if (simplePredicate instanceof SimpleBinOpPredicate) {
      return new PosPathBinOpPredicate(ctx, (SimpleBinOpPredicate)simplePredicate);
    }
    return new PosPathLocCatPredicate(ctx, (SimpleLocCatPredicate)simplePredicate);
    
  }
}
