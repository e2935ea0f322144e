/*
 * Converts between a content tree and a `SerializedTree`, where each entry begins with a prefix
 * marking a directory, a repeated directory, a value or a jump. Both directions start the root
 * entry at index 4. `serialize` writes a directory header and then appends each child after it
 * through the tree's trailing cursor. `deserialize` follows jumps, rebuilds one content node per
 * directory slot and stores values at the leaves.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.serialized.interfaces.IContentNode;
import com.ibm.ccd.serialized.interfaces.IModelNode;

/**
 * ContentNodeSerializer transforms between a Content tree and a SerializedTree
 */
public class ContentNodeSerializer {

    /** 
     * de-serializes a SerializedTree into a content tree
     *
     * @param st
     * @param rootModelNode
     * @return
     */
    public static IContentNode deserialize( SerializedTree st, IModelNode rootModelNode) {
        // The root is always non-multi; any repetition is expressed by the entries below it.
        IContentNode rootContentNode = new ContentNode(rootModelNode, false);

        deserialize( st, 4, rootContentNode);
        
        return rootContentNode;

    }


    /**
     * 
     * serializes a content tree into a SerializedTree
     *
     * @param rootContentNode
     * @param editable
     * @return
     */
    public static SerializedTree serialize(IContentNode rootContentNode, boolean editable) {
        
        SerializedTree st = editable ? new EditableSerializedTree() : new SerializedTree();

        // Index 4 must match the index used by `deserialize`.
        serialize(st, 4, rootContentNode);

        return st;
        
    }

    /**
     * Entries with any prefix other than directory, multi or value leave the node without children
     * or value.
     */
    static void deserialize(SerializedTree st, int directoryBaseIndex, IContentNode parentContent) {

        // follow pointer entries ('J') to the actual entry
        while(st.readPrefixAt(directoryBaseIndex) == SerializedTree.PREFIX_JUMP) directoryBaseIndex = st.readIntAt(directoryBaseIndex+1);

        IModelNode parentModel = parentContent.getModelNode();

        // 'D' = directory, 'M' = repeated directory
        if( st.readPrefixAt(directoryBaseIndex) == SerializedTree.PREFIX_DIR || st.readPrefixAt(directoryBaseIndex) == SerializedTree.PREFIX_MULTI) {

            int dirCount = st.readDirCount(directoryBaseIndex);
            for( int i=0; i<dirCount; ++i) { // process one child at a time 
                int id = st.readDirChildIdForChildPosition(directoryBaseIndex, i);
                int offset = st.readDirIndexForChild(directoryBaseIndex, i);

                // A child id equal to the parent's own model id marks a repeated occurrence of the
                // parent, as created for multi nodes in `ContentNode.buildSubTreeFromModel`.
                IModelNode childModel = (id == parentModel.getId()) ? parentModel : (IModelNode)parentModel.getChildById(id);

                // A content node's id is its model's id, so repeated occurrences are read back as
                // non-multi, matching how they were built. A child whose model is multi and has
                // its own id becomes a multi node.
                boolean bChildMulti = childModel.isMulti() && (id != parentContent.getId());
                IContentNode childContent = new ContentNode(childModel, bChildMulti);
                parentContent.addChild(childContent);

                // Each child is added before its entry is read, so the tree is rebuilt depth first
                // in directory order.
                deserialize(st, offset, childContent);

            }
        } else if( st.readPrefixAt(directoryBaseIndex) == SerializedTree.PREFIX_VALUE) { // 'V' = value

            parentContent.setValue(st.readValueAtIndex(directoryBaseIndex));

        }
 
        
    }

    /**
     * Writes the entry for one node at `base`. The tree's trailing cursor holds the next free
     * index for child entries.
     */
    static void serialize(SerializedTree st, int base, IContentNode parentContent) {

        try {
            int childrenCount = parentContent.getChildrenCount();
    
            // Only the child count decides the entry kind, so a multi node without children is
            // written as a value entry.
            if( childrenCount>0) {
                byte prefix = parentContent.isMulti() ? SerializedTree.PREFIX_MULTI : SerializedTree.PREFIX_DIR;
    
                    st.writePrefixAt( base, prefix);
                    st.writeDirCount( base, childrenCount);
    
                    // The cursor is moved past the whole directory header so children are placed
                    // after it.
                    st.moveTrailingCursor(base + st.getDirLengthForDirAt(base));
    
                    for( int i=0; i<childrenCount; ++i) {
                        IContentNode childContent = (IContentNode)parentContent.getChildByPos(i);
                        
                        st.writeDirIdForChild( base, i, childContent.getModelNode().getId());
                        // Each child's offset is read from the cursor again after the previous
                        // child's subtree has been written.
                        st.writeDirIndexForChild( base, i, st.getTrailingCursor());
    
                        serialize( st, st.getTrailingCursor(), childContent);
                    }
                    
                } else {
                    Object value = parentContent.getValue();
                    if(value != null) {
                    st.writeValueAt( base, value);
                    } else { // getValue() == null
                        // A null value is replaced by a placeholder for the model's data type, so
                        // a value entry is still written.
                        IModelNode modelNode = parentContent.getModelNode();
                        st.writeValueAt( base, UnsetObject.getUnsetObjectForDataType(modelNode.getModelNodeType()));
                    }
    
                }
        }
        catch (AustinException e) {
            // The error is printed, then rethrown wrapped with the node, base index and tree added
            // to the message and the original kept as cause.
            System.out.println("e = " + e);
            e.printStackTrace();
            throw new AustinException(
                "error in serialize for content node: " + parentContent
                + "\nbase = " + base
                + "\nst = " + st
                + "\noriginal: " + e
                + ""
                , e);
        } 
        
    }


}
