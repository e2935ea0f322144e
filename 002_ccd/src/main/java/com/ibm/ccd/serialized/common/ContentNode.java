/*
 * Tree node that pairs a model node with a value and a multi flag, taking its id and name from the
 * model. `buildSubTreeFromModel` grows a content tree that mirrors the model tree recursively, and
 * the path lookups ask the model to turn a path into a position path before walking the tree.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.serialized.interfaces.IContentNode;
import com.ibm.ccd.serialized.interfaces.IModelNode;

/**
 * Content tree node backed by a model node.
 */
public class ContentNode extends TreeNode implements IContentNode {

    /**
     * Must be non-null: the constructor reads its id and name, and every lookup and subtree build
     * goes through it.
     */
    IModelNode m_modelNode = null;
    Object m_value = null;
    boolean m_bMulti = false;

    public ContentNode( IModelNode modelNode, boolean bMulti) {
        super(modelNode.getId(), modelNode.getName());
        m_modelNode = modelNode;
        m_bMulti = bMulti;
    }

    public IModelNode getModelNode() {
        return m_modelNode;
    }

    public Object getValue() {
        return m_value;
    }

    public boolean isMulti() {
        return m_bMulti;
    }

    public void setValue(Object value) {
        m_value = value;
    }

    public Object get(PosPath posPath) {
        return ((IContentNode)getNode(posPath)).getValue();
    }

    /**
     * The model, not the content tree, turns the path into positions, so the content tree must
     * mirror the model's shape.
     */
    public IContentNode getNode(String path) {
        return (IContentNode)getNode(m_modelNode.getContentPosPath(path));
    }

    /**
     * A multi node with minimum occurrence 0 or 1 gets one child, with 3 it gets three, each bound
     * to the same model but not multi. A non-multi node with four model children gets four
     * children, each taking the child model's multi flag. Because repeated occurrences are not
     * multi, recursing into them expands the model's real children instead of repeating forever.
     */
    public void buildSubTreeFromModel() {

        // a multi node repeats its own model; otherwise one child per model child
        int countChildren = isMulti() ? Math.max(1,m_modelNode.getMinOccurrence()): m_modelNode.getChildrenCount();
        if( countChildren > 0) {
            for( int i=0; i<countChildren; ++i) {
                IModelNode childModel = isMulti()?m_modelNode:(IModelNode)m_modelNode.getChildByPos(i);
                IContentNode childContent = new ContentNode(childModel, (isMulti())?false:childModel.isMulti());
                addChild(childContent);
                childContent.buildSubTreeFromModel();
            }
        }
    }

    public String toStringNoRecursion() {
        return
            	""+"("
            		+"(model=("
            			+"(id="+m_modelNode.getId()+")"
            			+"(name="+m_modelNode.getName()+")"
            		+")"
            		    +"(multi="+isMulti()+")"
            		    +"(value="+getValue()+")"
            	+")"
        ;
    }
	
}
