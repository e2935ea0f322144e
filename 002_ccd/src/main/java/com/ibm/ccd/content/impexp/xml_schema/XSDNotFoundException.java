package com.ibm.ccd.content.impexp.xml_schema;

/**
 * Thrown when schema files imported or included by an XML schema could not be read.
 */
public class XSDNotFoundException extends Exception
{
    private final String[] m_missingFiles;

    public XSDNotFoundException(String[] missingFiles)
    {
        super(buildMessage(missingFiles));
        m_missingFiles = (missingFiles == null) ? new String[0] : missingFiles;
    }

    /**
     * The locations of the schema files that were not found.
     */
    public String[] getMissingFiles()
    {
        return m_missingFiles;
    }

    private static String buildMessage(String[] missingFiles)
    {
        StringBuffer sb = new StringBuffer("XML schema files not found:");
        if (missingFiles != null) {
            for (int i = 0; i < missingFiles.length; i++) {
                sb.append(i == 0 ? " " : ", ").append(missingFiles[i]);
            }
        }
        return sb.toString();
    }
}
