/*
 * Defines the base for fixed sets of constant objects, each carrying a database name, a message
 * index for localized display text, and an integer value. Display text is resolved through the
 * caller's context by toString(ctx). The no-argument toString is sealed to log an error and fall
 * back to Object's default. A static helper turns an array of these constants into a select
 * control.
 */
package com.ibm.ccd.common.enum_;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

public abstract class Enum {
    public static final String copyright = "Licensed Material - Property of Example Corp "
                                         + ", 5724-I68. "
                                         + "(C) Copyright Example Corp. 2000, "
                                         + "2004"
                                         + " - All Rights Reserved. "
                                         + "US Government Users Restricted Rights - Use, duplication or"
                                         + " disclosure restricted by GSA ADP Schedule Contract with "
                                         + "Example Corp.";

      public static final int DB_NAME                    = 0;
       public static final int STR_VALUE                  = 1;
       public static final int INT_VALUE                  = 2;

        private static Logger logger = Logger.getLogger(
                Enum.class.getName());


        /**
         * Database name; newEnumDropDown uses it as each option's submitted value.
         */
        public final String db;
        /**
         * Index into the context's message resources; NonLocalizedEnum passes -1 here because it
         * never looks up a message.
         */
        protected final int strIndex;
        public final int num;

        protected Enum(String db, int strIndex, int num){
            this.db = db;
            this.strIndex = strIndex;
            this.num = num;
        }

        /** no-arg toString can't be used anymore; use new toString(ctx) except for non-localized items
      **/
        public String toString(AustinContext ctx){
            // Passes null as the message arguments, so the text is the resource for strIndex with
            // no substitutions.
            return ctx.getMessage(this.strIndex, null);
        }


        /**
         * Being final, subclasses cannot restore a context-free toString. Each call logs the db
         * name and returns Object's class-name-and-hash form, never display text.
         */
        public final String toString(){
            logger.error("An enum has called the .toString() method without passing a context object! (" + db + ")");
            return super.toString();
        }

        public static SelectInputCtrl newEnumDropDown(AustinContext ctx, String name, Enum[] enums){
                return Enum.newEnumDropDown(ctx, name, enums, null);
        }

        public static SelectInputCtrl newEnumDropDown(AustinContext ctx, String name, Enum[] enums, String selectedDbValue){
           // The two arrays are parallel: for enums {A, B}, str is {label(A), label(B)} and db is
           // {A.db, B.db}, so option i shows str[i] and submits db[i].
           String[] str = new String[enums.length];
           String[] db = new String[enums.length];

           for (int i=0; i<enums.length; i++){
               str[i] = enums[i].toString(ctx);
               db[i] = enums[i].db;
           }

           SelectInputCtrl ctrl = new SelectInputCtrl(ctx, name, str, db);
           // With null, setValue is skipped and the control keeps whatever selection it starts
           // with.
           if (selectedDbValue != null){
                ctrl.setValue(selectedDbValue);
           }
           return ctrl;
        }
}
