package com.ibm.ccd.element.common;

/**
 * An immutable set of the processing steps a container applies to its entries (the kinds of
 * validation and the scripts run around a save). Containers start with ALL and switch steps off
 * for a while, e.g. an import without the uniqueness check.
 */
public final class ProcessingOptions
{
    public static final ProcessingOptions NONE = new ProcessingOptions(0);

    public static final ProcessingOptions TYPE_VALIDATION = new ProcessingOptions(1);
    public static final ProcessingOptions POSSIBLE_VALUE_VALIDATION = new ProcessingOptions(1 << 1);
    public static final ProcessingOptions VALIDATION_RULES = new ProcessingOptions(1 << 2);
    public static final ProcessingOptions MIN_MAX_OCCURRENCE_VALIDATION = new ProcessingOptions(1 << 3);
    public static final ProcessingOptions MIN_MAX_LENGTH_VALIDATION = new ProcessingOptions(1 << 4);
    public static final ProcessingOptions PATTERN_VALIDATION = new ProcessingOptions(1 << 5);
    public static final ProcessingOptions UNIQUE_VALIDATION = new ProcessingOptions(1 << 6);
    public static final ProcessingOptions COL_AREA_LOCKS_VALIDATION = new ProcessingOptions(1 << 7);
    public static final ProcessingOptions ENTRY_BUILD_SCRIPT = new ProcessingOptions(1 << 8);
    public static final ProcessingOptions POST_SAVE_SCRIPT = new ProcessingOptions(1 << 9);

    /** Every kind of validation, without the scripts. */
    public static final ProcessingOptions ALL_VALIDATION = new ProcessingOptions((1 << 8) - 1);

    public static final ProcessingOptions ALL = new ProcessingOptions((1 << 10) - 1);

    private final int m_options;

    private ProcessingOptions(int options)
    {
        m_options = options;
    }

    /** True if every step of the given options is in this set. */
    public boolean hasOptions(ProcessingOptions options)
    {
        return (m_options & options.m_options) == options.m_options;
    }

    /** True if any validation step is in this set. */
    public boolean hasAnyValidation()
    {
        return (m_options & ALL_VALIDATION.m_options) != 0;
    }

    public ProcessingOptions add(ProcessingOptions options)
    {
        return new ProcessingOptions(m_options | options.m_options);
    }

    public ProcessingOptions remove(ProcessingOptions options)
    {
        return new ProcessingOptions(m_options & ~options.m_options);
    }

    public int getOptions()
    {
        return m_options;
    }

    public boolean equals(Object o)
    {
        return o instanceof ProcessingOptions && ((ProcessingOptions) o).m_options == m_options;
    }

    public int hashCode()
    {
        return m_options;
    }

    public String toString()
    {
        return "[ProcessingOptions " + Integer.toBinaryString(m_options) + "]";
    }
}
