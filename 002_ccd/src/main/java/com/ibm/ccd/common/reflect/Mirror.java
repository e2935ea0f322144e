package com.ibm.ccd.common.reflect;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;

/**
 * Holds the class name, parameter type names and arguments for a reflective constructor or method
 * call. The validate methods append to m_description as each step succeeds, so an error message
 * shows how far validation got.
 */
public class Mirror
{
	public static final String copyright ="Licensed Material - Property of Example Corp , 5724-I68. " +
									   "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
									   "US Government Users Restricted Rights - " +
									   "Use, duplication or disclosure restricted by GSA ADP Schedule " +
									   "Contract with Example Corp.";

	/**
	 * The number of parameter type names examined in m_typeNames.
	 */
	public static final int MAX_NUMBER_OF_PARAMETERS = 10;

	private static Logger logger = Logger.getLogger(Mirror.class.getName());
	 /**
	  * Java Class object for the class named in m_className, set by validateClass().
      */
	protected Class m_Class = null;
	
	/**
	 * Fully qualified class name.
	 */
    protected String m_className = null;
	 
	/**
	 * Not used here; the actual parameter types are counted instead.
	 */
	protected int m_numberOfParms; 
	 
	 /**
	  * The number of parameters is assumed to be MAX_NUMBER_OF_PARAMETERS (10).
	  * A variable number of fully qualified class names, between 0 and 10, already entered into a String[] array.
	  * A null value means there are no parameters.
	  */
     protected String[] m_typeNames = null; 
	 
     
	 /**
	  * Each of the variable number of fully qualified class names in m_typeNames is used to look up the Class object for that type. 
	  * m_types stores the result of the class lookups.
	  */
     protected Class[] m_types = null; 
	  
     
     protected String m_ParmsDescription = (new StringBuffer()).toString();
    
	 
	 /**
	  * The actual arguments to the constructor or method.
	  */
     protected Object[] m_suppliedArgs = null; // supplied args

     /**
      * The supplied arguments reduced to the number of parameter types.
      */
     protected Object[] m_args = null;

     /**
      * Text which can be used to describe what constructor or method was used by this instance - to help with the diagnostics for errors.
      */
     protected StringBuffer m_description = null;      
     
     /**
      * accessibleType is used to supply the text "constructor" or "method" in our error messages.
      */
     protected String accessibleType;

	/**
	 * m_description must exist before validateClass or validateParmTypes append to it.
	 */
	public Mirror() {
		m_description = new StringBuffer();
	}    
	
    /**
     * validateClass
     * 
     * Converts m_className to a Class object using Class.forName().
     * 
     * Throws an AustinException if m_className is null or the class cannot be loaded.
     * Look at the description in the exception to determine what is wrong.
     * 
     * The net effect of this method is that m_Class cannot be null after it has returned.
     */
    protected void validateClass() throws AustinException {
		// check the class name is not null.
		if( null == m_className )
		{
			// logError always throws, so a null name never reaches Class.forName below.
			String msg=
					"Null Class name supplied on reflection call. Please specify a non-null class name.";
			AustinException ae=new AustinException(msg);
			logError(ae);
		}
		
		// Load the class.
		try
		{	             
			// Class.forName also initializes the class, so its static initializers run here.
			m_Class = Class.forName(m_className);
		}
		catch(ClassNotFoundException e)
		{
			String msg=m_className + " not found. " +
					   "Check the classname and classpath are correct. " +
					   "Message in java Exception was " + e.getMessage() ;
			AustinException ae=new AustinException(msg);
			logError(ae);
		}
		// Reached only when loading succeeded, because logError throws; m_Class is then non-null.
		m_description.append("Class name=" + m_className + ". " );		
	} 

    /**
     * validateParmTypes
     * 
     * The number of parameters is assumed to be MAX_NUMBER_OF_PARAMETERS (10).
     * 
     * If m_typeNames is not null the embedded strings are used as type names, ie. passed to ReflectionUtils.convertTypeToClass() for their conversion to
     * the Class object to be associated with the arg type.
     * 
     * Throws an AustinException at the first of these errors:
     *  1) When there is an embedded null - a non null name following a null one.
     *  2) When the class name cannot be loaded.
     * 
     * Besides Object and the primitives we check for arrays.
     */
    protected void validateParmTypes() throws AustinException
	{ 
		m_description.append("parms="); 
		if(null == m_typeNames) 
		{ 
		   m_description.append("null"); 
		   return; // successfully
		}
		else
		{
			// supplied an array, possibly with embedded nulls. Review it 
			ArrayList actualParameters = new ArrayList();
			Object dummyElement= new StringBuffer();
			
			
            int number_of_none_null_parameters=0;
            // we have to distinguish between 4 conditions.
            // a.  A class name provided.
            // b.  Then an embedded null -the real error we are looking for
            // c.  Then another class name - possible mistake to include another entry.
            // d.  Then a null.
			boolean GotAllBeginningNonNullStrings = false;
			// Exactly MAX_NUMBER_OF_PARAMETERS entries are read. m_typeNames must have at least 10
			// elements, or an ArrayIndexOutOfBoundsException is thrown. Entries past the tenth are
			// ignored.
			for (int i = 0; i < MAX_NUMBER_OF_PARAMETERS; i++)
			{
				Class type= null;
				
				// Once a null is seen the flag stays set, so every later entry must also be null.
				if(null == m_typeNames[i])
					GotAllBeginningNonNullStrings=true;
					
				if ( GotAllBeginningNonNullStrings )
				{
					// either a real null
					if(null == m_typeNames[i])
					{
					
					}
					else // or an embedded null .
					{	
						// For example, {"int", null, "java.lang.String", ...} fails at index 2.
						String msg = "The " + accessibleType +" for class " + m_className +
							" was passed an array of Strings that contained an embedded null." +
							" Corrective action is to supply non null Strings.";
						AustinException ae = new AustinException(msg);
						logError(ae);
					}
				}
			    else  // a non null string.
			    {
					
				try
				{
					 // An invalid array specification raises AustinException inside
					 // ReflectionUtils. It leaves here without the description of this Mirror.
					 type = ReflectionUtils.convertTypeToClass(m_typeNames[i]);
				}
				catch (ClassNotFoundException cnfe)
				{
					String msg = "The " + accessibleType +" for class " + m_className +
						" parameter number " + i + " has an invalid type (the parameter's Class could not be found) of "
						  + m_typeNames[i] + ". " +
								   "Check the classname and classpath are correct. " +
								   "Message in java Exception was " + cnfe.getMessage() ;
					AustinException ae = new AustinException(msg);
					// Throws, so a null type is never added to actualParameters.
					logError(ae);
				}
				m_description.append(m_typeNames[i] + " ");
				// it needs to go into a normal array.
				actualParameters.add(type);
				number_of_none_null_parameters++;
			 }
		    }

		     // The length is the count of leading non-null names, so {"int", "java.lang.String",
		     // null, ...} gives 2. A null first entry gives an empty array rather than null, while
		     // a null m_typeNames leaves m_types as it was.
		     m_types = new Class[number_of_none_null_parameters];
             // remove(0) takes the types in the order they were added, so m_types[i] matches
             // m_typeNames[i].
             for (int i = 0;i < number_of_none_null_parameters; i++)
                        m_types[i] = (Class) actualParameters.remove(0);
	    }
		return; // successfully rebuilt the m_types array.
	}  
	
	/**
	 * Return a description of the exception which uses its class name and its message.
	 */
	protected StringBuffer getThrowableInfo(Throwable t){
		StringBuffer sb= new StringBuffer();
		sb.append("Exception ");
		// Appending a Class uses its toString, which gives "class " followed by the class name.
		sb.append(t. getClass());
		sb.append(".");
		
		sb.append(" Check the classname and classpath are correct. " +
								"Message in java Exception was '" + t.getMessage() + "'");
		return sb;
		
	}

    /**
     * getDescription()
     * 
     * used to give detailed diagnostic when methods fail.
     * 
     * @return a String that describes this Mirror.		
     */
	protected String getDescription()
	{
		
		StringBuffer sb= new StringBuffer();
		sb.append( m_description);
		if(null != m_typeNames){
		
		      sb.append( "Types associated with the " + accessibleType + " are ");
            // Reads the whole array, so trailing nulls appear as "null".
            for (int i = 0; i < m_typeNames.length; i++)
				sb.append( m_typeNames[i] + " ");
		}
		// m_args is set only by reduceArgs; before that this part is left out.
		if(null != m_args){
            sb.append("Types associated with the submitted args are ");
            for (int i = 0; i < m_args.length; i++)
            {
            	if(null == m_args[i])
					sb.append("null");
                else
					sb.append( m_args[i].getClass().getName());

                sb.append(" ");
            }
		}
		return sb.toString();
	}
	
	   protected void logError(Throwable t)
				throws AustinException
	      {
		    // Logs with the given throwable, then always throws a new AustinException that carries
		    // only the message text. Callers rely on this method never returning normally.
		    String msg = getDescription() + getThrowableInfo(t);
            logger.error(msg,t);
            throw new AustinException(msg);
	      }
	


    /**
     * Reduce the arguments to the actual size of the constructor or method argument list.
     * The null values need to be ignored. 
     * 
     * Given the number of args initially set up, create an args object (an object array with a strongly typed number of array elements).
     * This is based on the supplied arguments, that is, excluding nulls in the m_typeNames array.
     */
	protected void reduceArgs()
	{
	    // With types present, m_suppliedArgs must hold at least m_types.length elements, or an
	    // ArrayIndexOutOfBoundsException is thrown. Extra elements are dropped: 10 supplied args
	    // and 2 types keep the first 2. An empty m_types gives an empty m_args, not null.
	    if(null == m_types){
			m_args = null;
		}
		else
		{
			if(null != m_suppliedArgs)
			{
				// might as well use the number of classes rather than scan the m_typeNames array.
                int numberOfArgs = m_types.length; 
                m_args = new Object[numberOfArgs];
                for (int i = 0; i < numberOfArgs; i++)
                    m_args[i] = m_suppliedArgs[i];
			}
			else
	    	{
			  m_args = null;
	    	}
		}		
	}
	
}
