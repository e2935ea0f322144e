/*
 * Records one validation failure: its context, an optional error type, an optional entry node and
 * a message, plus an input string that can be set after construction. toString shows the type and
 * the node's display name when both type and node are present, and otherwise only the message. A
 * static helper filters an error collection down to the errors attached to one entry node,
 * compared by identity.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.serialized.common.EntryNode;

import java.util.ArrayList;
import java.util.Iterator;

public class ValidationError {
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/element/common/ValidationError.java#7 $";

    private static final String cvsTagName = "$Name$";

    private AustinContext _ctx;
    private NodeValidationErrEnum _type;
    private EntryNode _node;
    private String _error;
    private String m_inputStr;
    
    public ValidationError(AustinContext ctx, NodeValidationErrEnum type, EntryNode entrynode, String error) 
    {
        _ctx = ctx;
        _type = type;
        _node = entrynode;
        _error = error;
    }
    public ValidationError(AustinContext ctx, NodeValidationErrEnum type, EntryNode entryNode) 
    {
        // The message defaults to an empty string here, so toString appends " : " with nothing
        // after it.
        this(ctx, type, entryNode, "");
    }
    public ValidationError(AustinContext ctx, NodeValidationErrEnum type, String error) 
    {
        this(ctx, type, null, error);
    }
    public ValidationError(AustinContext ctx, String error) 
    {
        // With no type and no node, toString always takes the message-only branch.
        this(ctx, null, null, error);
    }
    
    public AustinContext getContext() 
    {
        return _ctx;
    }
    
    public NodeValidationErrEnum getType() 
    {
        return _type;
    }
    
    public Object getValue() 
    {
        // Needs a node; errors built without an entry node hold null here.
        return _node.getValue();
    }
    public String getInputStr()
    {
        return m_inputStr;
    }
    
    public void setInputStr(String inputStr)
    {
        m_inputStr = inputStr;
    }
    public EntryNode getEntryNode() 
    {
        return _node;
    }
    
    public String getError() 
    {
        return _error;
    }
    public String toString() 
    {
        // Uses the context stored at construction for the display name and the type text.
        return toString(_ctx);
    }
    
    public String toString(AustinContext ctx) 
    {
        StringBuffer buf = new StringBuffer();
        // not always have _type and _node
        if ((_type != null) && (_node != null))
        {
            String name = _node.getModelPath();
            try {
                // If the display-name lookup throws AustinException, the model path stays as the
                // name.
                name = _node.getNode().getEntryNodeDisplayName(ctx);
            }
            catch (AustinException e) {
                // no-op
            }
            
            // A null context uses the type's db field instead of its context-based text.
            buf.append("Error: "+(ctx==null ? _type.db : _type.toString(ctx))+
                       " validation error for: "+name+(null == _error ? "" : " : "+_error));
        }
        else 
        {
            buf.append("Error: "+_error);
        }
        return buf.toString();
    }
    
    /** 
     * Returns the validation errors pertaining to an entry from an entry validation errors
     * list 
     */ 
    
    public static ArrayList getValidationErrorsForEntry(EntryValidationErrors invalid, EntryNode entry)
    {
    		ArrayList errForNode = new ArrayList();
    		
    		try
    		{
    			Iterator it = invalid.iterator();
    			while (it.hasNext())
    			{
    				ValidationError err = (ValidationError)it.next();
    				
    				if (err.getEntryNode() != null)
    				{
    					// Matches by reference, not by equals, so only the same EntryNode instance
    					// counts; errors without a node were skipped just above.
    					if (entry == err.getEntryNode())
    					{
    						errForNode.add(err);
    					}		
    				}
    			}
    			
    			return errForNode;
    		}
    		catch(Exception e)
    		{
    			// Any exception during iteration returns the errors collected so far instead of
    			// passing the exception on.
    			return errForNode;
    		}
    }
}
