package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;

/**
 * Previews the marked entries through an entry preview script: like the macro button, but the
 * scripts are those of the entry preview directory, and the popup shows what the script writes,
 * without keeping any change.
 */
public class PreviewButton extends MacroButton {

    private static Logger logger = Logger.getLogger(PreviewButton.class.getName());

    public static final IWidgetName WIDGET_WPREVIEWRUNNER = new WidgetName("wRunner", "PSR", "content/PreviewScriptRunner");

    protected String getScriptsDir() {
        return DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str;
    }

    protected IWidgetName getRunnerWN() {
        return WIDGET_WPREVIEWRUNNER;
    }

    protected String getLabel() {
        return m_ctx.getMessage(ResourceList.SCRIPTTYPEENUM_ENUM_STR_ENTRY_PREVIEW).toString();
    }
}
