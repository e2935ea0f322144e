/*
 * Handles constants whose display text is a fixed string given at construction rather than a
 * message index. toString(ctx) ignores the context entirely and returns that string. Because of
 * that, getNonLocalizedString can call it with a null context.
 */
package com.ibm.ccd.common.enum_;

import com.ibm.ccd.common.context.AustinContext;

public abstract class NonLocalizedEnum extends Enum{
       public static final String copyright = "Licensed Material - Property of Example Corp "
                                              + ", 5724-I68. "
                                              + "(C) Copyright Example Corp. 2000, "
                                              + "2004"
                                              + " - All Rights Reserved. "
                                              + "US Government Users Restricted Rights - Use, duplication or"
                                              + " disclosure restricted by GSA ADP Schedule Contract with "
                                              + "Example Corp.";

 private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/enum/NonLocalizedEnum.java#6 $";
 private static final String cvsTagName =  "$Name:  $";

        /**
         * Holds the same string as str; toString(ctx) reads this copy.
         */
        private String nonLocalizedStr;

        public final String str;

        protected NonLocalizedEnum(String db, String str, int num){
            // -1 fills the message index slot, since display text never goes through
            // ctx.getMessage.
            super(db, -1, num);
            this.nonLocalizedStr = str;
            this.str = str;
        }

        public final String toString(AustinContext ctx){
            return this.nonLocalizedStr;
        }

        public final String getNonLocalizedString(){
	  // Passing null works only because the overriding toString(ctx) never touches the context.
	  return this.toString(null);
	}
}
