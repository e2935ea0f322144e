package com.ibm.ccd.envexpimp.common;

/**
 * Imports the documents exported by DocStoreExporter, each at its doc store path with its
 * attributes.
 */
public class DocStoreImporter extends DocStoreExporter
{
}
