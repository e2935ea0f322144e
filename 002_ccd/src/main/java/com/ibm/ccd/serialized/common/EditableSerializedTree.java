/*
 * Edits a tree serialized into one growing byte array. Each directory is a prefix byte, a child
 * count and 8-byte id/index entries, and a leaf is either stored value bytes or a negative magic
 * index that needs no bytes. Growth happens at the trailing cursor: a directory with no spare slot
 * is copied to the end with more slots, and a longer string is rewritten there, each leaving a
 * jump at its old spot. Add methods return the position of the new node's index slot, and every
 * slot that moves is reported to an overridable hook. Slot capacities sit in a lazily built map
 * keyed by directory index; deletes only shrink counts, and garbageCollect copies reachable data
 * into a compact tree without jumps.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.serialized.interfaces.IModelNode;

/**
 * Model Tree in the format of a specific binary array.
 * 
 */
public class EditableSerializedTree extends SerializedTree {
    /**
     * Source of the ids given to new multi-occurrence children in addValueOrDirectoryWorker; the
     * constructors keep the passed instance.
     */
    protected ISequenceGenerator m_sequenceGenerator;

    /**
     * Each entry is a 4-byte child id followed by the 4-byte index of the child's data, so the id
     * sits 4 bytes before the index slot and delete shifts entries by 8.
     */
    final static int SIZE_OF_EACH_CHILD_DIRECTORY_ENTRY = 4 * 2;

    EditableSerializedTree() {
        // Starts with 256 bytes, an empty root directory and the shared SimpleSequenceGenerator.
        this(true,256, SimpleSequenceGenerator.getInstance());
    }

    EditableSerializedTree(boolean createRootDirectory, ISequenceGenerator sequenceGenerator) {
        this(createRootDirectory,256,sequenceGenerator);
    }

    EditableSerializedTree(EditableSerializedTree original) {
        // The superclass copies the byte state; the same generator object is then shared, and the
        // allocation map is not copied, so the new tree starts without recorded allocations.
        super(original);
        this.m_sequenceGenerator = original.m_sequenceGenerator;
    }

    EditableSerializedTree(boolean createRootDirectory, int initialSpace, ISequenceGenerator sequenceGenerator) {
	    // createRootDirectory writes after the superclass has allocated initialSpace; passing
	    // false leaves the root to callers such as createFromModelNode and garbage collection,
	    // which lay it out themselves.
	    super(initialSpace);
	    if(createRootDirectory) {
	        this.createRootDirectory();
	    }
	    this.m_sequenceGenerator = sequenceGenerator;
    }
    
    
    

    public EditableSerializedTree(byte[] byteArray, int trailingCursor) {
        // Adopts the array and cursor as given; no sequence generator or allocation map is set up
        // here.
        this.m_byteArray = byteArray;
        this.m_trailingCursor = trailingCursor;
    }

    
    /**
     * With doAdd false an existing value is overwritten even under a multi path, where addValue
     * would add another occurrence; a missing node is still created. Indices below 4 fall inside
     * the 4-byte header in front of the root, hence the check.
     */
    final void set(PosPath posPath, Object value, int baseIndex) {
        if(baseIndex < 4) {
            throw new AustinException("setValue called with illegal baseIndex = " + baseIndex + ", posPath = " + posPath + ", value = " + value);
        }
        this.addValueOrDirectoryOrMulti(posPath, value, PREFIX_VALUE, false, baseIndex);
    }

    void set(PosPath posPath, Object value) {
        // 4 is where the root directory follows the header.
        this.set(posPath, value, 4);
    }

    
    /**
     * index is the node's current data index, negative when it has no bytes (missing or magic);
     * pointerToFinalIndex is the slot that must end up naming the data.
     */
    public final void setValueAtIndex(int index, Object value, int pointerToFinalIndex) {
        // Only positive indices have a prefix byte to check, so magic and absent nodes skip it; a
        // directory or multi directory is never replaced by a value.
        if(index > 0 && (isMulti(index) || isDirectory(index))) {
           throw new AustinException("Trying to set a value at index: " + index + " which has prefix: " + readPrefixAt(index) + "\n" + this);
        }
        // Identity-matched constants go into the slot as magic indices and write no data bytes.
        boolean magicValueSet = this.tryToSetMagicValue(value, pointerToFinalIndex);
        if(magicValueSet) {
            return;
        }
        if(value instanceof Boolean) {
	        // Booleans live entirely in the slot as one of two fixed ints, so no data bytes are
	        // written and any earlier data bytes of the node are simply no longer referenced.
	        this.writeIntAt(pointerToFinalIndex, ((Boolean)value).booleanValue() ? -2147482654 : -2147482655);
        } else if(value instanceof String) {
	        String s = (String)value;
	        if(s.length() > 0) {
                String newString = (String)value;
	            if(index >= 0) {
	                int oldStringSize = this.getStringSize(index);
	                // Reuse happens only when the recorded old size is at least the new length: an
	                // old string recorded with size 5 takes "hi" in place, while an 11-character
	                // string goes to the end.
	                if(oldStringSize >= newString.length()) {
	                    this.writeValueAt(index, value);
	                    return;
	                }
	            }
	            // A string that does not fit is appended at the trailing cursor; an existing
	            // node's old spot becomes a jump so lookups through the old index still resolve,
	            // and the slot is pointed straight at the new spot.
	            int jumpLocation = this.getTrailingCursor();
	            if(index >= 0) {
		            this.writeJump(index, jumpLocation, pointerToFinalIndex);
	            } else {
	                this.writeIntAt(pointerToFinalIndex, jumpLocation);
	            }
	            this.writeValueAt(jumpLocation,newString);
	        } else {//the empty string is stored as a magic index
	            // This is the same index tryToSetMagicValue writes for the constant at offset 0.
	            this.writeIntAt(pointerToFinalIndex, MAGIC_INDEX_BASE);
	        }
        } else {
	        // Non-string values overwrite in place without the size check strings get; a node
	        // without bytes gets its data appended and its slot pointed at it.
	        if(index > 0) {
	    		            this.writeValueAt(index, value); //overwrite existing value
	        } else {
		            int newValueLocation = this.getTrailingCursor();
        		    this.writeIntAt(pointerToFinalIndex, newValueLocation); 
		            this.writeValueAt(newValueLocation, value);
	        }
        }
	}
	
	/**
	 * Offset k in MAGIC_UNIQUE_VALUES maps to MAGIC_INDEX_BASE - k, so offset 2 gives
	 * MAGIC_INDEX_BASE - 2. Only the slot is written, and an equal but distinct object does not
	 * match.
	 */
	boolean tryToSetMagicValue(Object value, int pointerToFinalIndex) {
        for(int magicOffset = 0; magicOffset < SerializedTree.MAGIC_UNIQUE_VALUES.length; magicOffset++) {
            Object magicUniqueValue = SerializedTree.MAGIC_UNIQUE_VALUES[magicOffset];
            if(value == magicUniqueValue) { // pointer comparison - this is fine
                int magicIndex = MAGIC_INDEX_BASE - magicOffset; 
                this.writeIntAt(pointerToFinalIndex, magicIndex);
                return true;
            }
        }   
        return false;
	}
	

    final int getStringSize(int indexOfString) {
        // Only type code 115 has a stored int length right after the type byte; every other type
        // reports 0, which never passes the reuse test for a non-empty string, so replacing it
        // always relocates.
        byte type = this.readTypeAt(indexOfString + 1);
        if (type == 115) {
            return this.readIntAt(indexOfString + 1 + 1);
        } else if(type == 83) { 
            return 0;
        } else if (type == 116) {
            return 0;
        }
        return 0;
    }

    
    private void createRootDirectory() {
        // The root starts with count 0 and no entries; no allocation is recorded for it, so the
        // first child takes the copy-to-end path in addByResizingDirectoryAndMovingDirectory.
        this.writePrefixAt(ROOT_INDEX, PREFIX_DIR);
        this.writeIntAt(ROOT_INDEX + 1, 0);
    }
    
    public final int addDirectory(PosPath posPath) {
        // Resolves from ROOT_INDEX instead of a caller-supplied base and returns the new node's
        // slot position.
        return this.addValueOrDirectoryOrMulti(posPath, null, PREFIX_DIR, true,ROOT_INDEX);        
    }

    public int addMultiDirectory(PosPath posPath, int baseIndex) {
        // Creates a multi-occurrence directory, whose children get sequence ids instead of ids
        // from the path.
        return this.addValueOrDirectoryOrMulti(posPath, null, PREFIX_MULTI, true,baseIndex);        
    }

    public final int addDirectory(PosPath posPath, int baseIndex) {
        return this.addValueOrDirectoryOrMulti(posPath, null, PREFIX_DIR, true,baseIndex);        
    }

    public final int addValue(PosPath posPath, Object value, int baseIndex) {
        // Under a multi path this appends a new occurrence unless the one found holds an unset
        // placeholder.
        return this.addValueOrDirectoryOrMulti(posPath, value, PREFIX_VALUE, true,baseIndex);        
    }

    public final int addValue(PosPath posPath, Object value) {
        // Resolves from index 4, just past the header.
        return this.addValue(posPath, value, 4);        
    }
    
    /**
     * Creates any missing ancestors, then decides between overwriting and appending; the returned
     * slot position can differ from the one in indexPath when a worker call relocated the parent.
     */
    private int addValueOrDirectoryOrMulti(PosPath posPath, Object value, byte prefix, boolean doAdd, int baseIndex) {
        if(posPath.length() == 0) {
            // An empty path names the base itself, which has no parent entry to write into.
            throw new AustinException("can't add value or directory at the empty pos path");
        }
        IndexPath indexPath = this.getIndexPathForPosPath(posPath,baseIndex);
        int [] parentIndices = indexPath.getParentIndices();
        // Ancestors are created top-down, so each one's parent already exists when the worker
        // looks it up.
        for(int i=0;i<parentIndices.length;i++) {
            int index = parentIndices[i];
            if(index < 0) {
                PosPath ancestorPosPath = posPath.getAncestorPosPath(i+1);
                boolean isMultiAncestor = false;
                // The bound keeps level i+1 inside the path; without it the ancestor is made a
                // plain directory.
                if(i<posPath.length() - 1) {
                    isMultiAncestor = posPath.isMultiAtLevel(i + 1); //is ancestor multi
                }
                byte prefixForParentBeingAdded = isMultiAncestor ? PREFIX_MULTI : PREFIX_DIR;
                addValueOrDirectoryWorker(ancestorPosPath, null, prefixForParentBeingAdded, baseIndex);
            }
        }
        int finalIndex = indexPath.getLastIndex();
        int pointerToFinalIndex = indexPath.getPointerToFinalIndex();
        
        
        if(finalIndex >= 0) {
            
            // Adding under a multi path: an occurrence whose type byte marks it unset is filled in
            // place, otherwise a new occurrence is appended with a fresh id; the prefix argument
            // is not used on this branch.
            if(posPath.isMulti()) {
                if(doAdd) {//we are adding a child node to the multi occurrence dir.
                    byte dataType = this.readTypeAt(finalIndex + 1);
                    if(SerializedTree.isUnsetDataType(dataType)) { //we are incompletely populated and we are asked to add an actual value.
                        this.setValueAtIndex(finalIndex, value, pointerToFinalIndex);
                    } else {
                        pointerToFinalIndex = addValueOrDirectoryWorker(posPath, value, PREFIX_VALUE,baseIndex);
                    }
                } else {//setting a value
                    // Setting under an existing multi path accepts only values.
                    if(prefix != PREFIX_VALUE) {
                        throw new AustinException("EditableSerializedTree.addValueOrDirectoryOrMulti --> called addValueOrDirectoryOrMulti with a directory where the directory already exists and is not multi-occurrenc");
                    }
                    this.setValueAtIndex(finalIndex, value,pointerToFinalIndex);
                }
            } else {
                // An existing non-multi node gets another entry when a directory is requested and
                // is overwritten when a value is.
                if(prefix == PREFIX_DIR) {
                    pointerToFinalIndex = addValueOrDirectoryWorker(posPath, value, prefix,baseIndex);
                } else {
                    this.setValueAtIndex(finalIndex, value, pointerToFinalIndex);                
                }
            }
        } else {
            boolean magicValueSet = false; 
            // A final index at or below MAGIC_INDEX_BASE means the entry exists and holds a magic
            // value, so only its slot is rewritten; any other negative index means no entry exists
            // yet and one is appended.
            if(finalIndex <= MAGIC_INDEX_BASE) {
                this.setValueAtIndex(finalIndex, value, pointerToFinalIndex);    
            } else  {
                pointerToFinalIndex = addValueOrDirectoryWorker(posPath, value, prefix,baseIndex);    
            }
        }
        return pointerToFinalIndex;
    }

    
    /**
     * The entry is added first, which may relocate the parent and sets the new slot to the
     * trailing cursor; only then are the node's bytes written at that cursor, so slot and data
     * agree.
     */
    private int addValueOrDirectoryWorker(PosPath posPathToAddedChild, Object value, byte prefix, int baseIndex) {
        PosPath parentPosPath = posPathToAddedChild.getParentPosPath();
        IndexPath originalParentIndexPath = this.getIndexPathForPosPath(parentPosPath,baseIndex,false);
        int originalParentIndex = originalParentIndexPath.getLastIndex();
        // The parent must have bytes or be magic; an index between MAGIC_INDEX_BASE and 0 means
        // the parent itself is missing.
        if(originalParentIndex < 0 && originalParentIndex > MAGIC_INDEX_BASE) {
            throw new RuntimeException("Called addValueOrDirectoryWorker with invalid pos path: " + parentPosPath + ", originalParentIndexpath = " + originalParentIndexPath + ", posPathToAddedChild = " + posPathToAddedChild + ", tree = " + this);
        }
        int parentPointerToFinalIndex = originalParentIndexPath.getPointerToFinalIndex();
        // Multi children take the next sequence id; others keep the id stored in the path.
        int idOfAddedChild = posPathToAddedChild.isMulti() ? this.getNextOccurrenceId() : posPathToAddedChild.idAt(posPathToAddedChild.length() - 1);
        // -1 sets no minimum, so the growth formula falls back to doubling.
        int srcTotalChildren = -1;
        int pointerToPositionOfNewValue = addByResizingDirectoryAndMovingDirectory(posPathToAddedChild, idOfAddedChild, originalParentIndex, parentPointerToFinalIndex, srcTotalChildren);
        boolean magicValueSet = false;
        // Only values can become magic; directories always get bytes.
        if(prefix == PREFIX_VALUE) { 
            magicValueSet = tryToSetMagicValue(value, pointerToPositionOfNewValue);
        }
        if(!magicValueSet) {
            int positionOfNewValue = this.m_trailingCursor;
            if(prefix == PREFIX_VALUE) {
                this.writeValueAt(positionOfNewValue, value);
            } else {
                // A new directory starts empty: its prefix, count 0 and no entries.
                this.writePrefixAt(positionOfNewValue, prefix);
                int numChildren = 0;
    		    this.writeIntAt(positionOfNewValue + 1, numChildren);    
            }
            // m_modCount counts only additions that wrote bytes; magic additions leave it
            // unchanged.
            m_modCount++;
        }
        return pointerToPositionOfNewValue;
    }
    
    /**
     * The entry is always appended at position oldNumChildren; the path's position is only checked
     * for multi children. Returns the position of the new index slot, already holding the trailing
     * cursor.
     */
    int addByResizingDirectoryAndMovingDirectory(PosPath posPathToAddedChild, int idOfTheAddedChildValue, int originalParentIndex, int pointerToOriginalParentIndex, int srcTotalChildren) {
        int posPathChildPosition = posPathToAddedChild.posAt(posPathToAddedChild.length() - 1);
        int newIndexForDirectory = this.getTrailingCursor();
        // A magic parent has no bytes, so it counts as an empty directory.
        boolean oldWasMagic = originalParentIndex <= MAGIC_INDEX_BASE; 
        int oldNumChildren = !oldWasMagic ? this.readDirCount(originalParentIndex) : 0;
        boolean addedChildIsMulti = posPathToAddedChild.isMulti();
        // Multi occurrences must stay contiguous: with 2 occurrences, position 2 is accepted and
        // position 3 throws.
        if(oldNumChildren < posPathChildPosition && addedChildIsMulti) { //trying to append a child at a position where no sibling already exists. Illegal.
            throw new AustinException("Attempt to add child at position " + posPathChildPosition + " when prior sibling is missing, posPathToAddedChild = " + posPathToAddedChild + ", number of existing siblings = " + oldNumChildren + "\nst=\n" + this);
        }
        int allocationSizeOfDirectory = !oldWasMagic ? this.getMultiDirectoryIndexToAllocation().get(originalParentIndex) : 0;
        if(allocationSizeOfDirectory == Integer.MIN_VALUE) { //Another way of mapping that allocation size is the same as number of children.
            allocationSizeOfDirectory = oldNumChildren; 
            // Recording the count here keeps later lookups for this directory direct.
            this.getMultiDirectoryIndexToAllocation().put(originalParentIndex, oldNumChildren);
        } 
        int pointerToPositionOfNewValue = -1;
        int pointerToPositionOfNewid = -1;
        int pointerToPositionOfDirSize = -1;
        if(allocationSizeOfDirectory <= oldNumChildren ) {
            // No spare slot, so capacity grows: 3 children give 6 slots, reserving 5 + 6*8 = 53
            // bytes; 0 children give 2 slots, 21 bytes.
            allocationSizeOfDirectory = Math.max(srcTotalChildren, 2*Math.max(oldNumChildren,1));
            int sizeOfOldDirectory = EditableSerializedTree.calculateSizeOfDirectoryInBytes(oldNumChildren);
            int newTrailingCursor = newIndexForDirectory + EditableSerializedTree.calculateSizeOfDirectoryInBytes(allocationSizeOfDirectory);
            // The cursor passes the whole reserved block first, so the value written next lands
            // after the spare slots rather than in them.
            this.moveTrailingCursor(newTrailingCursor);
            
            if(originalParentIndex < 0 && !oldWasMagic) {
                throw new RuntimeException("originalParentIndex = " + originalParentIndex + "\bthis = " + this);
            }
            // Only the prefix, the count and the used entries are copied. The extra slots are
            // filled by later adds. A magic parent has no bytes, so only its prefix is written.
            if(oldWasMagic) {
                this.writePrefixAt(newIndexForDirectory, addedChildIsMulti ? PREFIX_MULTI : PREFIX_DIR);
            } else {
                // Only the used part, 5 + 8*oldNumChildren bytes, is copied.
                System.arraycopy(m_byteArray, originalParentIndex, m_byteArray, newIndexForDirectory, sizeOfOldDirectory);
            }
            
            // The new entry takes the first free slot of the moved directory.
            pointerToPositionOfNewValue = this.getPointerToIndexForChild(newIndexForDirectory,oldNumChildren);
            pointerToPositionOfDirSize = newIndexForDirectory + 1;

            // Every existing child slot moved with the copy, so the hook gets each old and new
            // position.
            for(int childPosition=0;childPosition<oldNumChildren;childPosition++) {
                int oldPointerToFinalIndex = getPointerToIndexForChild(originalParentIndex, childPosition);
                int newPointerToFinalIndex = getPointerToIndexForChild(newIndexForDirectory, childPosition);
                notifyRelocationOfPointerToIndex(oldPointerToFinalIndex, newPointerToFinalIndex);    
            }

            //Update allocation mapping.
            if(originalParentIndex >=0) { 
                // Allocations are keyed by start index, and the old start now holds a jump.
                this.getMultiDirectoryIndexToAllocation().remove(originalParentIndex);
            }
            this.getMultiDirectoryIndexToAllocation().put(newIndexForDirectory,allocationSizeOfDirectory);
            
            //Create the jump entry if it was an actual index. Otherwise it was a magic value.
            if(originalParentIndex >= 0) {
                // writeJump also points the grandparent's slot at the new location, so later
                // lookups skip the jump.
                this.writeJump(originalParentIndex,newIndexForDirectory,pointerToOriginalParentIndex);
            } else {
                this.writeIntAt(pointerToOriginalParentIndex,newIndexForDirectory);
            }
        } else {
            // A spare slot exists, so the entry is written in place with no move.
            pointerToPositionOfNewValue = this.getPointerToIndexForChild(originalParentIndex,oldNumChildren);
            pointerToPositionOfDirSize = originalParentIndex + 1;
        }
        // Count, id and slot are written last; the slot holds the current trailing cursor, where
        // the caller must write the node's bytes.
        pointerToPositionOfNewid = pointerToPositionOfNewValue - 4;
        int newNumberOfChildren = oldNumChildren + 1; 
        this.writeIntAt(pointerToPositionOfDirSize, newNumberOfChildren);
        this.writeIntAt(pointerToPositionOfNewid,idOfTheAddedChildValue);
        int positionOfNewValue = this.m_trailingCursor;
        this.writeIntAt(pointerToPositionOfNewValue, positionOfNewValue);
        return pointerToPositionOfNewValue;
    }
    
    /**
     * Called with the old and new byte positions of each child slot that moves, from both growth
     * and delete.
     */
    protected void notifyRelocationOfPointerToIndex(int oldPointerToFinalIndex, int newPointerToFinalIndex) {
        //Do nothing. Subclasses can override to track pointer to final index for new/old location of a node.
    }

    static int calculateSizeOfDirectoryInBytes(int numChildren) {
        // For example 3 children take 5 + 3*8 = 29 bytes; growth passes the allocation instead of
        // the count to reserve spare slots.
        int byteSizeOfOldDirectory = 5 + numChildren*SIZE_OF_EACH_CHILD_DIRECTORY_ENTRY; //prefix and count, then one id/index entry per child.
        return byteSizeOfOldDirectory;
    }
    
    
    final void writeJump(int oldIndex, int newIndex, int pointerToFinalIndex) {
        // The old spot becomes a jump prefix followed by the target index; slot positions below 4
        // lie in the header and are not written.
        this.writePrefixAt(oldIndex, PREFIX_JUMP);
        this.writeIntAt(oldIndex + 1, newIndex); //Do the redirect
        if(pointerToFinalIndex >= 4) {
            this.writeIntAt(pointerToFinalIndex, newIndex); //Do the redirect
        }
    }

    public boolean delete(PosPath posPath, int baseIndex) {
        // The index path is computed inside the overload from the null argument.
        return delete(posPath,baseIndex,null);
    }
    
    /**
     * Only the parent's entry is removed; the child's bytes stay in the array until garbageCollect
     * copies the tree. Returns false when the path does not resolve.
     */
    public boolean delete(PosPath posPath, int baseIndex, IndexPath ip) {
        if(ip == null) {
            ip = this.getIndexPathForPosPath(posPath,baseIndex);
        }
        if(!ip.isValid()) {
            return false;
        }
        // For a one-level path the parent is the base directory itself, followed through any
        // jumps.
        int parentDirIndex = (ip.length() == 1) ? this.resolveJumps(baseIndex) : ip.getParentIndex(); 
        //Calculate the stuff needed to do the shift.
        int deletedPosition = posPath.lastPos();
        // A non-multi path's position may be stale, so the id confirms it and a scan finds the
        // real position; multi occurrences are taken by position.
        if(!posPath.isMulti()) {
            int deletedId = posPath.lastId();
            int idAtDeletedPosition = readDirChildIdForChildPosition(parentDirIndex, deletedPosition);
            if(idAtDeletedPosition != deletedId) {
                deletedPosition = this.scanDirForIdPosition(parentDirIndex,deletedId);
                if(deletedPosition == -1) {
                    throw new AustinException("Could not find ID for deletion " + deletedId + " in directory at index " + baseIndex + " in tree " + this);
                }
            }
        } 
        
        int parentOldNumChildren = readDirCount(parentDirIndex);
        int childAfterDeletedPosition = deletedPosition + 1;
        // Example: 4 children, delete position 1: entries 2 and 3 (16 bytes) move 8 bytes down and
        // their slots are reported as moving to positions 1 and 2.
        if(childAfterDeletedPosition < parentOldNumChildren) {
            int srcIndex = this.getIndexForChildDirectoryId(parentDirIndex,childAfterDeletedPosition);
            int dstIndex = srcIndex - 8;
            int childrenToShift = parentOldNumChildren - childAfterDeletedPosition;
            int numToShiftBytes = childrenToShift * 8;
            System.arraycopy(this.m_byteArray, srcIndex, this.m_byteArray, dstIndex, numToShiftBytes);
            
            int newNumChildren = parentOldNumChildren - 1;//We have allready copied an element.
            for(int childPosition=deletedPosition;childPosition<newNumChildren;childPosition++) {
                int oldPointerToFinalIndex = getPointerToIndexForChild(parentDirIndex, childPosition+1);//grandchild at the position above.
                int newPointerToFinalIndex = oldPointerToFinalIndex - 8;
                notifyRelocationOfPointerToIndex(oldPointerToFinalIndex, newPointerToFinalIndex);
            }
            
        }
        // The allocation entry is left as is, so the freed slot becomes spare for the next add.
        int newDirLength = parentOldNumChildren - 1;
        this.writeDirCount(parentDirIndex, newDirLength);
        
        return true;
    }
    
    /**
     * Directory start index to number of reserved entry slots; null until first needed, and
     * Integer.MIN_VALUE means as many slots as children.
     */
    private FastIntIntHashMap m_multiDirectoryIndexToAllocation;    
    
    
    
    
    public static EditableSerializedTree createFromModelNode(IModelNode groupModelNode) {
        // The root is laid out by the populate call at index 4, so no root directory is created
        // first and the top level gets no multi layer.
        EditableSerializedTree st = new EditableSerializedTree(false, SimpleSequenceGenerator.getInstance());
        st.populateChildNodesWithUnsetValueBasedOnGroupModelNode(4, groupModelNode,false);
        return st;
    }

    /**
     * baseIndex is where the directory is laid out; the cursor is moved to its end, and nested
     * structures for multi children are placed at the trailing cursor.
     */
    public final void populateChildNodesWithUnsetValueBasedOnGroupModelNode(int baseIndex, IModelNode modelNode, boolean addInitialMultiOccurrenceLayer) {
        // A node that repeats or has children gets a multi layer first; a non-repeating leaf falls
        // through and throws below because it has no children.
        if(addInitialMultiOccurrenceLayer && (modelNode.getMaxOccurrence() > 1 || modelNode.getChildrenCount() > 0)) {
            baseIndex = this.addMultiOccurrenceLayer(modelNode, baseIndex, modelNode.getMinOccurrence());
        } else {
            //for each field child of modelNode we assign a dir for each in the new dir first set the values according to the value in the node.
            int childrenCount = modelNode.getChildrenCount();
            if(childrenCount == 0) {
                throw new RuntimeException("populateChildNodesWithUnsetValueBasedOnGroupModelNode() called with modelNode that doesn't have children modelNode = " + modelNode + ", baseIndex =" + baseIndex + ", addInitialMultiOccurrenceLayer = " + addInitialMultiOccurrenceLayer + ", this = " + this);
            }
            int dirLengthForDirAt = SerializedTree.computeDirectoryLength(childrenCount);
            // All entries are reserved before recursing, so nested structures land after this
            // directory.
            this.moveTrailingCursor(baseIndex + dirLengthForDirAt);
            this.writePrefixAt(baseIndex,PREFIX_DIR);
            this.writeDirCount(baseIndex,childrenCount);
            for(int i=0;i<childrenCount;i++) {
                IModelNode childModelNode = (IModelNode)modelNode.getChildByPos(i);
                this.writeDirIdForChild(baseIndex, i,childModelNode.getId());
                if(childModelNode.isMulti()) {
                    // The index is written before recursing because the nested structure starts at
                    // the current trailing cursor.
                    this.writeDirIndexForChild(baseIndex, i, this.getTrailingCursor()); //Only set the directory in this case.
                    this.populateChildNodesWithUnsetValueBasedOnGroupModelNode(this.getTrailingCursor(), childModelNode, true);
                } else { //Create magic value entry to avoid the space-consuming assignment of values.
                    byte childModelNodeType = childModelNode.getModelNodeType();
                    // Non-multi children get the unset magic index for their data type and no
                    // bytes.
                    int magicIndex = UnsetObject.getUnsetMagicIndexForDataType(childModelNodeType);
                    this.writeDirIndexForChild(baseIndex, i, magicIndex);
                }
            }
        }
    }

    
    /** Adds the multi occurrence layer to a position. */
    final int addMultiOccurrenceLayer(IModelNode modelNode, int base, int minOccur) {
        // With minOccur 0 the loop below runs no iterations, since i < Integer.MIN_VALUE never
        // holds; with minOccur 2 two occurrences are laid out.
        int initialSizeOfMultiDir = minOccur == 0 ? Integer.MIN_VALUE : minOccur; //Different types of initialization, either "uninitialized" or as many as minOccur entries. 
        this.writePrefixAt(base, PREFIX_MULTI);
        this.writeDirCount(base, initialSizeOfMultiDir);
        
        // Occurrence data follows the multi directory's own header and entries.
        int newBase = base + this.getDirLengthForDirAt(base);
        this.moveTrailingCursor(newBase);
        
        boolean hasChildren = modelNode.getChildrenCount() > 0;
        int magicIndex=0;
        if(!hasChildren) {
            byte modelNodeType = modelNode.getModelNodeType();
            magicIndex = UnsetObject.getUnsetMagicIndexForDataType(modelNodeType);
        }
        
        for(int i=0; i < initialSizeOfMultiDir;i++) {
            int occurrenceId = getPrePopulationOccurrenceId(modelNode.getId(), i);//Pre-populated occurrence id derived from the node id.
            this.writeDirIdForChild(base, i, occurrenceId);
            // Each occurrence of a group gets its own full directory of unset children, placed one
            // after another.
            if(hasChildren) { //add an initial set of children
                this.writeDirIndexForChild(base, i, this.getTrailingCursor());
                this.populateChildNodesWithUnsetValueBasedOnGroupModelNode(this.getTrailingCursor(), modelNode, false);   
            } else {//create an initial set of magic values - effective space saver
                this.writeDirIndexForChild(base, i, magicIndex);
            }
        }
        // The end of everything written, which becomes the baseIndex back in populate.
        return this.getTrailingCursor();
    }

    static final int getPrePopulationOccurrenceId(int nodeId, int occurrence) {
        // Node 7, occurrence 2 gives 7*9999 + 2 = 69995; for small positive ids, different nodes'
        // ids stay apart while occurrences stay below 9999.
        int SCALING_FACTOR = 10000 - 1;
        int scaledNodeId = Math.abs(nodeId * SCALING_FACTOR);
        return scaledNodeId + occurrence;
    }

    protected final int getNextOccurrenceId() {
        // Each call draws the next value from the generator.
        return this.m_sequenceGenerator.getNext();
    }
    
    public EditableSerializedTree garbageCollect(boolean forceGC) {
        // This tree is left unchanged; the compact copy is returned.
        EditableSerializedTree gcSerializedTree = getGarbageCollectionInstance();
        this.internalJumpRemover(gcSerializedTree);
        return gcSerializedTree;
    }

    protected final EditableSerializedTree getGarbageCollectionInstance() {
        // Sized to the current trailing cursor and built without a root, since the root is copied
        // in; it uses the shared SimpleSequenceGenerator, not this tree's generator.
        return new EditableSerializedTree(false, this.m_trailingCursor, SimpleSequenceGenerator.getInstance());
    }
    
    
    final int internalJumpRemover(EditableSerializedTree destTree) {
        //Copy the header block in front of the root directory.
        System.arraycopy(this.m_byteArray,0,destTree.m_byteArray, 0 , 4);
        // The root may have moved behind jumps.
        int sourceRootIndex = this.resolveRootIndex(4);
        int sizeOfRootDirInBytes = EditableSerializedTree.calculateSizeOfDirectoryInBytes(this.readDirCount(sourceRootIndex));
        destTree.moveTrailingCursor(sizeOfRootDirInBytes + 4);
        // Only the used entries are copied, so spare slots are dropped.
        System.arraycopy(this.m_byteArray, sourceRootIndex, destTree.m_byteArray, 4, sizeOfRootDirInBytes);
        
        int destCursor =  4;
        // The cursor grows as children are appended, so the scan visits each copied node once in
        // breadth-first order and stops when nothing is left.
        while(destCursor < destTree.m_trailingCursor) {
            byte prefix = destTree.readPrefixAt(destCursor);
            int sizeOfDataInBytes = 0;
            if(prefix == PREFIX_DIR || prefix == PREFIX_MULTI) {
                int numChildren = destTree.readDirCount(destCursor);
                sizeOfDataInBytes = EditableSerializedTree.calculateSizeOfDirectoryInBytes(numChildren);
                for(int i=0; i<numChildren;i++) {
                    // Copied entries still hold source indices until rewritten, so they are
                    // resolved in this tree.
                    int sourceChildIndex = this.resolveJumps(destTree.readDirIndexForChild(destCursor, i));
                    int destChildIndex;
                    if(sourceChildIndex < 0) { //magic values are copied as they are
                        destChildIndex = sourceChildIndex;
                    } else {
                        byte childPrefix = this.readPrefixAt(sourceChildIndex);
                        // Directories are copied with their used entries only; other data by its
                        // full size.
                        int sizeOfChildDataInBytes = childPrefix == PREFIX_DIR || childPrefix == PREFIX_MULTI ? calculateSizeOfDirectoryInBytes(this.readDirCount(sourceChildIndex)) : this.getSizeOfDataAtIndexIncludingTypeAndPrefix(sourceChildIndex);
                        destChildIndex = destTree.m_trailingCursor;
                        destTree.moveTrailingCursor(destChildIndex + sizeOfChildDataInBytes);
                        System.arraycopy(this.m_byteArray, sourceChildIndex, destTree.m_byteArray, destChildIndex, sizeOfChildDataInBytes); 
                    }
                    // The entry now points at the copy.
                    destTree.writeDirIndexForChild(destCursor, i, destChildIndex);
                }
            } else {
                // Leaves are skipped by their full size.
                sizeOfDataInBytes = destTree.getSizeOfDataAtIndexIncludingTypeAndPrefix(destCursor);
            }
            destCursor += sizeOfDataInBytes;
        }
        // The result is always 0.
        return 0;
    }   
    
    

    
    final void setRawIdForPosPath(PosPath parentPosPathDest, int position, int multiOccurrenceSequenceId) {
        // Resolved from index 4; position must be below the directory's count.
        int directoryBaseIndex = this.getIndexForPosPath(parentPosPathDest, 4, false);
        int dirCount = this.readDirCount(directoryBaseIndex);
        if(dirCount <= position) {
            throw new AustinException("Invalid call to setRawIdForPosPath: parentPosPathDes = " + parentPosPathDest + ", position = " + position);
        }
        this.writeIntAt(this.getIndexForChildDirectoryId(directoryBaseIndex,position), multiOccurrenceSequenceId);
    }
    
    

    FastIntIntHashMap getMultiDirectoryIndexToAllocation() {
        // Created lazily, so trees that never grow a directory keep the field null.
        if(this.m_multiDirectoryIndexToAllocation == null) {
            this.m_multiDirectoryIndexToAllocation = new FastIntIntHashMap();
        }
        return this.m_multiDirectoryIndexToAllocation;
    }
    
    /**
     * A recorded allocation wins; otherwise the superclass decides.
     */
    int getDirectoryAllocation(int multiDirectoryIndex) {
        if(this.m_multiDirectoryIndexToAllocation == null) {
            return super.getDirectoryAllocation(multiDirectoryIndex);    
        } 
        int dirAllocation = this.getMultiDirectoryIndexToAllocation().get(multiDirectoryIndex);
        if(dirAllocation == Integer.MIN_VALUE) {
            return super.getDirectoryAllocation(multiDirectoryIndex);
        }
        return dirAllocation;
    }
    
    
    
    void deleteAllChildren(PosPath posPath) {
        // Only the count is reset; entries and child bytes stay until garbageCollect, and the
        // allocation is kept, so the next add reuses the slots.
        int index = this.getIndexForPosPath(posPath, 4, false);
        this.writeDirCount(index, 0);
    }

    
}
