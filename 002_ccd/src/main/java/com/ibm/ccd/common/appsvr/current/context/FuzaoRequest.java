/*
 * Wraps an HttpServletRequest and rebuilds its parameters once, in the constructor. Each name and
 * value is turned back into bytes with the request's charset, or the platform default when the
 * request names none. Those bytes are read again as Const.CHARSET_VALUE and then entity-unescaped.
 * The results fill a table that getParameter, getParameterValues and getParameterNames read. Every
 * other method, getParameterMap included, passes straight to the wrapped request.
 */
package com.ibm.ccd.common.appsvr.current.context;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A wrapped request that re-decodes the input parameter names and values
 * with Const.CHARSET_VALUE and unescapes their entities. All other calls
 * are passed to the original request.
 */
public class FuzaoRequest implements HttpServletRequest {
   // Constants.
	public final static String copyright =
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM" +
		" Corp. 2000, 2004 - All Rights Reserved. US Government Users " +
		"Restricted Rights - Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with IBM Corp.";

	// Private constants.
	private static final String cvsHeader =
		"$Header: /cvs/repo/austin/src/java/austin/appsvr/websphere5/context/Attic/FuzaoRequest.java,v 1.1.2.1 2003/07/25 21:04:18 devuser Exp $";
	private static final String cvsTagName = "$Name:  $";

	// Class variables.
	private static Logger logger = Logger.getLogger(FuzaoRequest.class.getName());

	// Instance variables.
	private HttpServletRequest _origRequest;
	/**
	 * Maps each decoded, unescaped name to an ArrayList of its decoded values, kept in the order
	 * the wrapped request returned them. If two raw names decode to the same name, their values
	 * join one list, because the list is looked up by the decoded name.
	 */
	private Hashtable _htRequest = new Hashtable();

	/**
	 * Construct a new object of type FuzaoRequest.
	 * 
	 * @param request the request to wrap
	 */
	public FuzaoRequest(HttpServletRequest request)
	{
		// Kept for the pass-through methods; the wrapped request's parameters are read only in
		// this constructor.
		_origRequest = request;
		
		// The charset here must match the one the container used to make these strings, so that
		// getBytes gives back the original bytes before they are read as Const.CHARSET_VALUE.
		String request_charset = (request.getCharacterEncoding() != null) ? request.getCharacterEncoding() : Charset.defaultCharset().name();
		Enumeration param_enum = request.getParameterNames();
		while (param_enum.hasMoreElements())
		{
			String param_name = (String) param_enum.nextElement();
			// Both the try and the catch overwrite this value, so the empty string is never
			// stored.
			String real_param_name = "";
			try
			{
				// getBytes(request_charset) encodes in the charset the request names (the platform
				// default if it names none), and the bytes are then read back as
				// Const.CHARSET_VALUE. Entities are unescaped only after that decoding.
				real_param_name = StringUtils.unescapeEntities(new String(param_name.getBytes(request_charset), Const.CHARSET_VALUE));
			}
			catch (UnsupportedEncodingException e)
			{
				// Fall back to the name as received if the charset is not supported.
				real_param_name = param_name;
				// In this fallback the name is neither re-decoded nor unescaped, unlike the value
				// fallback further down.
				logger.fatal("Encountered an unexpected error trying to parse the input parameter name:" + param_name);
			}
			
			// Values are fetched by the raw name, because the wrapped request does not know the
			// decoded one.
			String[] param_values = request.getParameterValues(param_name);
			if (null != param_values)
			{
				for (int i = 0; i < param_values.length; i++)
				{
					// The list is created on the first value, so a name with a null or empty value
					// array never gets an entry and never appears in getParameterNames.
					ArrayList list = (ArrayList) _htRequest.get(real_param_name);
					if (list == null)
					{
						list = new ArrayList();
						_htRequest.put(real_param_name, list);
					}
					try
					{
						list.add(StringUtils.unescapeEntities(new String(param_values[i].getBytes(request_charset), Const.CHARSET_VALUE)));
					}
					catch (UnsupportedEncodingException e)
					{
						// Here the value is unescaped but not re-decoded, because the charset
						// could not be used.
						list.add(StringUtils.unescapeEntities(new String(param_values[i])));
						logger.fatal("Encountered an unexpected error trying to parse the input parameter value:" + param_values[i]);
					}
				}
			}
		}
	}
	
	public String getParameter(String param_name)
	{
		// Lookups must use the decoded name, so a raw name that decoding changed will not be
		// found.
		ArrayList param_values = (ArrayList) _htRequest.get(param_name);
		if (param_values == null || param_values.size() == 0)
		{
			return null;
		}
		else
		{
			// Returns the first stored value; for a name with values "x" then "y", this gives "x".
			return (String) param_values.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY)[0];
		}
	}
	
	public String[] getParameterValues(String param_name)
	{
		ArrayList param_values = (ArrayList) _htRequest.get(param_name);
		if (param_values == null || param_values.size() == 0)
		{
			// Returns an empty array, not null, when the name is absent, so callers cannot use
			// null to test whether a parameter was sent.
			return Const.JAVA_LANG_STRING_EMPTY_ARRAY;
		}
		else
		{
			return (String[]) param_values.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
		}
	}
	
	public Enumeration getParameterNames()
	{
		// Hashtable key order, which need not match the order the parameters had in the request.
		return _htRequest.keys();
	}

	// HTTP Servlet Request methods.
	public String getAuthType()
	{
		return _origRequest.getAuthType();
	}
	
	public String getContextPath()
	{
		return _origRequest.getContextPath();
	}
	
	public Cookie[] getCookies()
	{
		return _origRequest.getCookies();
	}
	
	public long getDateHeader(String name)
	{
		return _origRequest.getDateHeader(name);
	}
	
	public String getHeader(String name)
	{
		return _origRequest.getHeader(name);
	}
	
	public Enumeration getHeaderNames()
	{
		return _origRequest.getHeaderNames();
	}
	
	public Enumeration getHeaders(String name)
	{
		return _origRequest.getHeaders(name);
	}
	
	public int getIntHeader(String name)
	{
		return _origRequest.getIntHeader(name);
	}
	
	public String getMethod()
	{
		return _origRequest.getMethod();
	}
	
	public String getPathInfo()
	{
		return _origRequest.getPathInfo();
	}
	
	public String getPathTranslated()
	{
		return _origRequest.getPathTranslated();
	}
	
	public String getQueryString()
	{
		return _origRequest.getQueryString();
	}
	
	public String getRemoteUser()
	{
		return _origRequest.getRemoteUser();
	}
	
	public String getRequestURI()
	{
		return _origRequest.getRequestURI();
	}
	
	public String getRequestedSessionId()
	{
		return _origRequest.getRequestedSessionId();
	}
	
	public String getServletPath()
	{
		return _origRequest.getServletPath();
	}
	
	public HttpSession getSession()
	{
		return _origRequest.getSession();
	}
	
	public HttpSession getSession(boolean create)
	{
		return _origRequest.getSession(create);
	}
	
	public Principal getUserPrincipal()
	{
		return _origRequest.getUserPrincipal();
	}
	
	public boolean isRequestedSessionIdFromCookie()
	{
		return _origRequest.isRequestedSessionIdFromCookie();
	}
	
	public boolean isRequestedSessionIdFromURL()
	{
		return _origRequest.isRequestedSessionIdFromURL();
	}
	
	public boolean isRequestedSessionIdFromUrl()
	{
		return _origRequest.isRequestedSessionIdFromUrl();
	}
	
	public boolean isRequestedSessionIdValid()
	{
		return _origRequest.isRequestedSessionIdValid();
	}
	
	public boolean isUserInRole(String role)
	{
		return _origRequest.isUserInRole(role);
	}
	
	public Object getAttribute(String name)
	{
		return _origRequest.getAttribute(name);
	}
	
	public Enumeration getAttributeNames()
	{
		return _origRequest.getAttributeNames();
	}
	
	public String getCharacterEncoding()
	{
		return _origRequest.getCharacterEncoding();
	}
	
	public int getContentLength()
	{
		return _origRequest.getContentLength();
	}
	
	public String getContentType()
	{
		return _origRequest.getContentType();
	}
	
	public ServletInputStream getInputStream() throws IOException
	{
		return _origRequest.getInputStream();
	}
	
	public Locale getLocale()
	{
		return _origRequest.getLocale();
	}
	
	public Enumeration getLocales()
	{
		return _origRequest.getLocales();
	}
	
	public String getProtocol()
	{
		return _origRequest.getProtocol();
	}
	
	public BufferedReader getReader() throws IOException
	{
		return _origRequest.getReader();
	}

	/**
	 * Passes the call to the wrapped request's deprecated getRealPath.
	 *
	 * @param path
	 * @return String
	 * @deprecated
	 */
	public String getRealPath(String path)
	{
		return _origRequest.getRealPath(path);
	}
	
	public String getRemoteAddr()
	{
		return _origRequest.getRemoteAddr();
	}
	
	public String getRemoteHost()
	{
		return _origRequest.getRemoteHost();
	}
	
	public RequestDispatcher getRequestDispatcher(String path)
	{
		return _origRequest.getRequestDispatcher(path);
	}
	
	public String getScheme()
	{
		return _origRequest.getScheme();
	}
	
	public String getServerName()
	{
		return _origRequest.getServerName();
	}
	
	public int getServerPort()
	{
		return _origRequest.getServerPort();
	}
	
	public boolean isSecure()
	{
		return _origRequest.isSecure();
	}
	
	public void removeAttribute(String name)
	{
		_origRequest.removeAttribute(name);
	}
	
	public void setAttribute(String name, Object value)
	{
		_origRequest.setAttribute(name, value);
	}

	public StringBuffer getRequestURL()
	{
		return _origRequest.getRequestURL();
	}

	public Map getParameterMap()
	{
		// Returns the wrapped request's map, so its names and values are the raw ones, not the
		// re-decoded ones from the table.
		return _origRequest.getParameterMap();
	}
	
	public void setCharacterEncoding(String encoding) throws UnsupportedEncodingException
	{
		// The table is built in the constructor, so changing the encoding now does not change the
		// values returned by this wrapper's parameter getters.
		_origRequest.setCharacterEncoding(encoding);
	}
}
