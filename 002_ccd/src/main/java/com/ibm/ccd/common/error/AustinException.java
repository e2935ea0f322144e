package com.ibm.ccd.common.error;

import com.ibm.ccd.common.logger.Logger;

/**
 * Basic Exception for Austin ERS 
 */
public class AustinException extends RuntimeException {



    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/error/AustinException.java#6 $";

    private static final String cvsTagName = "$Name:  $";


	public  static final String copyright ="Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	private String m_sMsg;
	private Throwable m_throwable;
	/**
	 * Field initializers run before the constructor body, so the logger is ready when the
	 * three-argument constructor logs.
	 */
	private Logger logger = Logger.getLogger( AustinException.class.getName() );

	/**
	* Default constructor for austin exceptions. Logging is enabled
	* by default for all types of exceptions.
	*/
	public AustinException() {
		
		// The default message is "Generic Error", with no wrapped throwable.
		this( "Generic Error", null, true ); 
	}
	
	/**
	 * Constructor for austin exceptions with a throwable embedded. Logging is enabled
	 * by default for all types of exceptions.
	 */
	public AustinException( Throwable t ) {
		// The message is copied only from another AustinException; any other throwable gets
		// "Generic Error". That wrapped exception already logged when it was built, so wrapping it
		// logs a second time.
		this( (t instanceof AustinException ? ((AustinException)t).getMessage(): "Generic Error" ), t, true );
	}


	/**
	* Constructor for AustinException.  message exception explaining 
	* the exception paths and causes. Logging is enabled
	* by default for all types of exceptions.
	* @param sMsg String message describing exception
	*/
	public AustinException( String sMsg ) {	
		this( sMsg, null, true );
	}
	
	/**
	 * An austin root exception constructor that wraps an underlying throwable while
	 * logging by default enabled.
	 * @param sMsg descriptive message for the exception
	 * @param t underlying throwable essentially treated as a cause of which saved for
	 * future servicing if robust exception handling is needed.  Note that this
	 * throwable is not set in the java throwable as the cause.
	 */
	public AustinException( String sMsg, Throwable t ) {
		this( sMsg, t, true );
	}

	/**
	 * An austin root exception constructor that wraps an underlying throwable.
	 * @param sMsg descriptive message for the exception
	 * @param t underlying throwable, kept as the source of this exception
	 * @param bLogging flag inhibiting logging.
	 */
	public AustinException( String sMsg, Throwable t, boolean bLogging ) {
		// The message must be stored before logging, because toString reads m_sMsg.
		m_sMsg = sMsg;
		m_throwable = t;
		
		if( bLogging ) {
			/** 
			 * Include a call to the logger class to ensure the error is posted to the error log 
			 */
			if ( m_throwable != null ) {
				// With a wrapped throwable, its trace is logged. Otherwise this exception is
				// passed, so the trace shows where it was built.
				logger.error( this.toString(), m_throwable );
			} else {
				logger.error( this.toString(), this );
			}
		}
	}
	
	/**
	 * Reasonable candidate for "getCause" to be available for use.
	 * @return the souce throwable if one happens to be attached, null otherwise
	 */
	public Throwable getSourceThrowable() {
		return m_throwable;
	}
    
	/**
	* Overload for string value.
	* @return String
	*/
	public String toString() { return m_sMsg; }
    
    public String getMessage() {
          return m_sMsg;
    }
}
