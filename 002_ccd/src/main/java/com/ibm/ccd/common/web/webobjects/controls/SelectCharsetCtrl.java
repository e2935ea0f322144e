/*
 * Offers a fixed drop-down of character sets by passing display names and Java charset names to
 * SelectInputCtrl as two parallel arrays. An entry's label and value share a position, so both
 * arrays must be edited together.
 */
package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;

/**
 * Drop-down of the character sets offered for file uploads and downloads; the values are Java
 * charset names.
 */
public class SelectCharsetCtrl extends SelectInputCtrl
{

    /** Display names, by position in AVAILABLE_CHARSETS_VALUES. */
    public static final String[] AVAILABLE_CHARSETS_NAMES = {
        "Unicode (UTF-8)",
        "Unicode (UTF-16)",
        "Western European (ISO-8859-1)",
        "Western European (ISO-8859-15)",
        "Western European (Windows-1252)",
        "Central European (ISO-8859-2)",
        "Cyrillic (ISO-8859-5)",
        "Greek (ISO-8859-7)",
        "Japanese (Shift_JIS)",
        "Japanese (EUC-JP)",
        "Chinese Simplified (GB2312)",
        "Chinese Traditional (Big5)",
        "Korean (EUC-KR)",
        "US (ASCII)"
    };

    /** Java charset names. */
    public static final String[] AVAILABLE_CHARSETS_VALUES = {
        "UTF-8",
        "UTF-16",
        "ISO-8859-1",
        "ISO-8859-15",
        "windows-1252",
        "ISO-8859-2",
        "ISO-8859-5",
        "ISO-8859-7",
        "Shift_JIS",
        "EUC-JP",
        "GB2312",
        "Big5",
        "EUC-KR",
        "US-ASCII"
    };

    /**
     * The names are the labels and the charset names are the posted values; the two arrays have
     * the same length of fourteen entries.
     */
    public SelectCharsetCtrl(AustinContext ctx, String name)
    {
        super(ctx, name, AVAILABLE_CHARSETS_NAMES, AVAILABLE_CHARSETS_VALUES);
        setSorted(false);
    }
}
