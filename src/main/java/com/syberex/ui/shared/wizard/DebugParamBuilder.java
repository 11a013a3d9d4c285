package com.syberex.ui.shared.wizard;

import com.syberex.util.StringUtil;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds indented debug text for lists and maps. Each element is shown through a public
 * no-argument debugParam() when that returns non-empty text, otherwise through toString().
 */
public class DebugParamBuilder
{
	protected String header;
	protected char indentChar = '\t';
	protected char nextChildChar = '\n';


	public DebugParamBuilder header( String header )
	{
		this.header = header;
		return this;
	}


	public DebugParamBuilder indent( char indentChar )
	{
		this.indentChar = indentChar;
		return this;
	}


	public DebugParamBuilder nextElementChar( char nextChildChar )
	{
		this.nextChildChar = nextChildChar;
		return this;
	}


	/**
	 * @param list
	 * @return numbered debug text of the list elements
	 */
	public String build( List list )
	{
		//iterate over the list
		StringBuilder sb = new StringBuilder();
		// The list header always ends in a newline, unlike the map form, which uses nextChildChar.
		// With defaults, header "H" and elements a and b give "H\n\t0. a\n\t1. b" once the right
		// side is trimmed.
		sb.append( header ).append( "\n" );
		sb.append( indentChar );
		for( int i = 0; i < list.size(); i++ )
		{
			Object childDebuggable = list.get( i );
			String debugInfo = toStringElement( childDebuggable );
			sb.append( "" + i + ". " );
			sb.append( debugInfo );
			sb.append( nextChildChar ).append( indentChar );
		}
		String value = sb.toString();
		return StringUtil.trimWhiteSpaceRight( value );
	}


	/**
	 * @param map
	 * @return key=value debug text of the map entries
	 */
	public String build( Map map )
	{
		//iterate over the map
		StringBuilder sb = new StringBuilder();
		sb.append( header ).append( nextChildChar ).append( indentChar );
		Set mapElements = map.entrySet();

		Iterator itr = mapElements.iterator();
		while( itr.hasNext() )
		{
			Map.Entry entry = (Map.Entry)itr.next();
			String key = toStringElement( entry.getKey() );
			String value = toStringElement( entry.getValue() );
			sb.append( key ).append( "=" ).append( value );
			sb.append( nextChildChar ).append( indentChar );
		}

		String value = sb.toString();
		// Trimming drops the trailing nextChildChar and indentChar left by the last entry.
		return StringUtil.trimWhiteSpaceRight( value );
	}


	/**
	 * @param obj Object, typically an element from a collection
	 * @return String the value of the element
	 */
	protected String toStringElement( Object obj )
	{
		//look for debugParam method to print and fallback if not present
		Method method = getDebugParamMethod( obj );
		if( method != null )
		{
			String debugParamValue = invokeDebugParam( obj, method );
			if( StringUtil.isNotEmpty( debugParamValue ) )
			{
				return debugParamValue;
			}
		}

		//fall back to the object's toString
		return String.valueOf( obj );
	}


	/**
	 * @param obj
	 * @param method
	 * @return the debugParam value as text, or an empty string
	 */
	private String invokeDebugParam( Object obj, Method method )
	{
		Object value = null;
		try
		{
			// Any failure inside debugParam is swallowed, and the caller falls back to toString().
			value = method.invoke( obj );
		}
		catch( Throwable e )
		{
			//do nothing - just wanted to print the value of debugParam if present
		}

		if( value != null )
		{
			return value.toString();
		}
		else
		{
			return "";
		}
	}


	/**
	 * @param obj
	 * @return the public debugParam method, or null if not present
	 */
	private Method getDebugParamMethod( Object obj )
	{
		Method method = null;
		try
		{
			// getMethod finds only public methods, inherited ones included, that take no
			// parameters.
			method = obj.getClass().getMethod( "debugParam" );
		}
		catch( Throwable e )
		{
			//do nothing - just wanted to print the value of debugParam if present
		}

		return method;
	}
}
