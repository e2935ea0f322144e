package com.ibm.ccd.serialized.common;

import java.util.Arrays;

public class LocationMatcher {
  
  /**
   * Returns the applicable locations whose condition bits satisfy the predicate, in input order.
   * Condition i is bit i, so at most 31 conditions fit. A location inherits each condition it does
   * not define from its parent if that parent is applicable, otherwise from isEmptyPredicateFlags.
   */
  public static int[] findLocs(ILightCategoryTree locationTree, int[] aApplicableLocIds, FlattenPredicate predicate, int[][] aaMatchingLoc, int[][] aaNonMatchingLoc, int isEmptyPredicateFlags) {
    
    //---- aaMatchingLoc: for each condition the list of location for which the condition evaluates to true, each set is sorted
    //---- aaNonMatchingLoc: for each condition the list of location for which the condition evaluates to false, each set is sorted
    int numberLoc = aApplicableLocIds.length;
    int numberCond = aaMatchingLoc.length;
    
    
    
    //------ Prepare sets to look up
    
    int[] aApplicableLocIdsSorted = new int[aApplicableLocIds.length];
    System.arraycopy(aApplicableLocIds,0,aApplicableLocIdsSorted,0,aApplicableLocIdsSorted.length);
    Arrays.sort(aApplicableLocIdsSorted);
    
    
    //---- Evaluate all conditions on the applicable locations. The results are represented as an int for each location, which is a bit array of numberCond bits
    int[] valueFlags = new int[numberLoc]; //----  The predicate value flags. This is additive - calculated by isTrue and isFalse sets.
    int[] definedFlags = new int[numberLoc]; //---- isTrue and isFalse sets together
    
    
    int[] matchingLocCursor = new int[numberCond]; //---- Set cursors as we read left to right
    int[] nonMatchingLocCursor = new int[numberCond];
    
    // Merge walk over ascending lists: each condition's cursor advances only on a match. The lists
    // may hold only applicable ids, since an unlisted id stalls its cursor. Per condition, a
    // location may appear in at most one of the two lists, or += carries into the next bit.
    for(int locCursor = 0; locCursor < numberLoc; locCursor++) {
      
      int locId = aApplicableLocIdsSorted[locCursor];
      
      for(int condCursor = 0; condCursor < numberCond; condCursor++) {
        
          int[] aMatchingLocsForCond = aaMatchingLoc[condCursor];
          if(matchingLocCursor[condCursor] < aMatchingLocsForCond.length && aMatchingLocsForCond[matchingLocCursor[condCursor]] == locId) {
          
            //---- Condition is TRUE for the current loc
            valueFlags[locCursor] += (1 << condCursor);
            definedFlags[locCursor] += (1 << condCursor) ;
          
            matchingLocCursor[condCursor]++;
          
          }

          int[] aNonMatchingLocsForCond = aaNonMatchingLoc[condCursor];
          if(nonMatchingLocCursor[condCursor] < aNonMatchingLocsForCond.length && aNonMatchingLocsForCond[nonMatchingLocCursor[condCursor]] == locId) {
          
            //---- Condition is FALSE for the current loc: only flag it as defined, the value bit stays 0
            definedFlags[locCursor] += (1 << condCursor) ;
            nonMatchingLocCursor[condCursor]++;
          
          }
        
      }
          
    }
    
    //---- Evaluate predicate
    int[] matchingLoc = new int[numberLoc];
    int countMatchingLoc = 0;
    
    for(int locUnsortedCursor = 0; locUnsortedCursor < numberLoc; locUnsortedCursor++) {
      
      int locId = aApplicableLocIds[locUnsortedCursor];
      
      int locCursor = Arrays.binarySearch(aApplicableLocIdsSorted, locId);
      
      // Defined means every condition bit is set; with 3 conditions the mask is 7.
      boolean bDefined = definedFlags[locCursor] == ((1 << numberCond) - 1);
        
      if(!bDefined) {
        
        //---- Not defined -> get value from parent         
        int parentLocId = locationTree.getParent(locId);
        int parentLocCursor = Arrays.binarySearch(aApplicableLocIdsSorted, parentLocId);
        
        if(parentLocCursor >= 0) {
          // Only undefined bits are copied. Example: defined 101, own value 001, parent 110 gives
          // 001 | 010 = 011. The parent's inherited bits are included only if the parent comes
          // earlier in aApplicableLocIds.
          valueFlags[locCursor] |= (~definedFlags[locCursor] & valueFlags[parentLocCursor]);
        }
        else {
          valueFlags[locCursor] |= (~definedFlags[locCursor] & isEmptyPredicateFlags);
        }
        
      }
      
      //---- Evaluate predicate
      boolean bPredicateEvaluation = predicate.evaluate(valueFlags[locCursor]);

        if(bPredicateEvaluation) {
          matchingLoc[countMatchingLoc] = locId;
          countMatchingLoc++;
        }
        
      
      
    }
    
    //---- Trim
    int[] res = new int[countMatchingLoc]; 
    System.arraycopy(matchingLoc,0,res,0,countMatchingLoc);
    
    return res;
    
  }
  

}
