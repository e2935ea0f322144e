package com.ibm.ccd.serialized.common;

/**
 * Brings a serialized tree of format version one to version two. Version two reads the node
 * layout of version one unchanged (empty locations are only collapsed when a tree is next
 * persisted), so the migration copies the used bytes and stamps the new version in the header.
 */
public final class SerializedTreeMigratorVersionOneToVersionTwo {

    private SerializedTreeMigratorVersionOneToVersionTwo() {
    }

    public static MigrationResult migrateVersionOneToVersionTwo(byte[] byteArray, int trailingCursor) {
        if (SerializedTree.getVersionFromVersionBytes(byteArray) != 1) {
            throw new InvalidSerializationDataTypeException("Not a version one serialized tree, version = "
                + SerializedTree.getVersionFromVersionBytes(byteArray));
        }
        byte[] migrated = new byte[trailingCursor];
        System.arraycopy(byteArray, 0, migrated, 0, trailingCursor);
        int version = 2;
        migrated[0] = (byte) (version >>> 24);
        migrated[1] = (byte) (version >>> 16);
        migrated[2] = (byte) (version >>> 8);
        migrated[3] = (byte) version;
        return new MigrationResult(version, migrated, trailingCursor);
    }
}
