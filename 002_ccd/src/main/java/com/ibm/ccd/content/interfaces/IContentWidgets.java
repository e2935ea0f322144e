/*
 * Gives each content widget, bar, holder, screen and test view the string key used to find it in
 * the KioskManager. Every value here is "content/" followed by a descriptive name, and test views
 * sit under "content/test/". The grouping comments sort keys into panes, bars, menu widgets,
 * workflow pieces, editors, screens and tests; those groups are only for reading, and a lookup
 * sees just the string.
 */
package com.ibm.ccd.content.interfaces;

/**
 * This class defines String constants which are used to lookup widgets in the
 * KioskManager.
 * These constants should always begin with "content/" and the other portion
 * should be unique and descriptive of the widget.
 *
 */
public interface IContentWidgets
{
    final static String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
        "by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * Most field names are the upper-cased value without the prefix, but lookups go by the string
     * value: renaming a field changes nothing at run time, while changing a value changes which
     * widget is found. Because these are compile-time String constants, the compiler inlines them
     * into classes that use them, so a changed value reaches those classes only after they are
     * recompiled.
     */
    String CONTENT_ACTIVELOCKSTATUSICON               = "content/ActiveLockStatusIcon";
    String CONTENT_ADDITIONALFRAMEWIDGET              = "content/AdditionalFrameWidget";        
    String CONTENT_CATEGORYCOMMONATTRIBUTES           = "content/CategoryCommonAttributes";
    String CONTENT_CATEGORYMAPPINGSLIST               = "content/CategoryMappingsList";
    String CONTENT_CATEGORYMULTIEDITGRID              = "content/CategoryMultiEditGrid";
    String CONTENT_CATEGORYNAMEWIDGET                 = "content/CategoryNameWidget";
    String CONTENT_CATEGORYPICKERWIDGET               = "content/CategoryPickerWidget";
    String CONTENT_ENTRYCOMMONATTRIBUTES              = "content/EntryCommonAttributes";
    String CONTENT_ENTRYDETAILSWIDGET                 = "content/EntryDetailsWidget";
    String CONTENT_ENTRYNODEWIDGET                    = "content/EntryNodeWidget";
    /**
     * The Location variants of the entry node widget and its tabs holder get their own keys rather
     * than sharing the plain ones, so each resolves to a separate entry.
     */
    String CONTENT_LOCATIONENTRYNODEWIDGET            = "content/LocationEntryNodeWidget";
    String CONTENT_ENTRYSTATUSICON                    = "content/EntryStatusIcon";
    String CONTENT_GRIDCOLHEADER                      = "content/GridColHeader";
    String CONTENT_GRIDROWHEADER                      = "content/GridRowHeader";
    String CONTENT_INHERITOVERRIDEBUTTON              = "content/InheritOverrideButton";
    String CONTENT_INPUTPARAMSWIDGET                  = "content/InputParamsWidget";
    String CONTENT_ITEMCATEGORYSPECSLIST              = "content/ItemCategorySpecsList";
    String CONTENT_ITEMMULTIEDITGRID                  = "content/ItemMultiEditGrid";
    String CONTENT_LINKEDITEMSLIST                    = "content/LinkedItemsList";
    String CONTENT_LOCKSTATUSICON                     = "content/LockStatusIcon";
    String CONTENT_MACROSCRIPTRUNNER                  = "content/MacroScriptRunner";
    String CONTENT_PREVIEWSCRIPTRUNNER                = "content/PreviewScriptRunner";
    String CONTENT_RELATIONSHIPWIDGET                 = "content/RelationshipWidget";
    String CONTENT_SINGLEENTRYSTATEDISPLAY            = "content/SingleEntryStateDisplay";
    String CONTENT_SPECPICKERWIDGET                   = "content/SpecPickerWidget";
    String CONTENT_STANDALONESPECSLIST                = "content/StandAloneSpecsList";
    String CONTENT_UOMBROWSER                         = "content/UOMBrowser";
    String CONTENT_WORKLISTPAGER                      = "content/WorkListPager";

    // Look Up Table Entry List
    String CONTENT_LKPENTRYPICKERWIDGET                 = "content/LookupTableEntryPickerWidget";        
    /**
     * The three lookup table values spell out "LookupTable" while the field names shorten it to
     * LKP, so a search by value needs the long form.
     */
    String CONTENT_LKPENTRYINPUT                        = "content/LookupTableEntryInputWidget";        
    String CONTENT_LKPTABLE                             = "content/LookupTableWidget";        

    String CONTENT_WORKENTRYHOLDER                    = "content/WorkEntryHolder";
    String CONTENT_WORKFLOWWORKLISTHOLDER             = "content/WorkflowWorkListHolder";
    String CONTENT_WORKLISTHOLDER                     = "content/WorkListHolder";        
    // bottom bars (CAD = CategoryAttributeWidget, IAD = ItemAttributeWidget, RAD = RelationAttributeWidget).
    String CONTENT_CATEGORYDATAENTRYBOTTOMBAR         = "content/CategoryDataEntryBottomBar";
    String CONTENT_ITEMDATAENTRYBOTTOMBAR             = "content/ItemDataEntryBottomBar";
    String CONTENT_RELATIONATTRIBUTESBOTTOMBAR        = "content/RelationAttributesBottomBar";
    // top bars
    String CONTENT_EDITTOPBAR                         = "content/EditTopBar";
    String CONTENT_WORKFLOWSTEPBOTTOMBAR              = "content/WorkflowStepBottomBar";
    String CONTENT_CATEGORYWORKFLOWSTEPBOTTOMBAR      = "content/CategoryWorkflowStepBottomBar";
    // entrynode holder
    String CONTENT_TABSWIDGET                         = "content/EntryNodeTabsWidget";
    /**
     * CONTENT_TABSWIDGET above resolves to "content/EntryNodeTabsWidget", not
     * "content/TabsWidget", so its key can't be rebuilt by prefixing the field name.
     */
    String CONTENT_LOCATIONTABSWIDGET                 = "content/LocationEntryNodeTabsWidget";
    // menu widgets (at least some of them).
    String CONTENT_BULKADDWIDGET                      = "content/BulkAddWidget";
    String CONTENT_CATEGORYBULKADDWIDGET              = "content/CategoryBulkAddWidget";
    String CONTENT_CATEGORYCLONEWIDGET                = "content/CategoryCloneWidget";
    String CONTENT_CATEGORYDELETEWIDGET               = "content/CategoryDeleteWidget";
    String CONTENT_CATEGORYPICKERBUTTON               = "content/CategoryPickerButton";
    /**
     * The value adds a Widget suffix that the field name lacks.
     */
    String CONTENT_CHECKOUT                           = "content/CheckoutWidget";
    String CONTENT_CLONEWIDGET                        = "content/CloneWidget";
    String CONTENT_DELETEWIDGET                       = "content/DeleteWidget";
    String CONTENT_DROPWIDGET                         = "content/DropWidget";
    String CONTENT_EXITWIDGET                         = "content/ExitWidget";
    String CONTENT_MACROBUTTON                        = "content/MacroButton";
    String CONTENT_PREVIEWBUTTON                      = "content/PreviewButton";
    String CONTENT_REFRESHWIDGET                      = "content/RefreshWidget";
    String CONTENT_REVERTWIDGET                       = "content/RevertWidget";
    String CONTENT_SAVEWIDGET                         = "content/SaveWidget";
    /**
     * The save key above is "content/SaveWidget"; this separate value lets the non-validating save
     * widget be found under its own name.
     */
    String CONTENT_SAVENONVALIDATINGWIDGET = "content/SaveNonValidatingWidget";
    String CONTENT_SELECTALL                          = "content/SelectAll";
    String CONTENT_SELECTVIEW                         = "content/SelectView";     
    String CONTENT_SORTBYSTATE                        = "content/SortByState";
    String CONTENT_SPECPICKERBUTTON                   = "content/SpecPickerButton";
    /**
     * The value names a collaboration area step select widget, unlike the field name, so a search
     * for "StepSelect" among the values will not find it.
     */
    String CONTENT_STEPSELECT                         = "content/CollaborationAreaStepSelectWidget";
    String CONTENT_USERLOGSWIDGET                     = "content/UserLogsWidget";
    String CONTENT_RELATIONSBUTTONWIDGET              = "content/RelationsButtonWidget";
    String CONTENT_SYNCHRONIZEWIDGET                  = "content/SynchronizeWidget";
    String CONTENT_VERSIONSUMMARYWIDGET               = "content/VersionSummaryWidget";
    String CONTENT_WORKFLOWSTEPBULKADDWIDGET       = "content/WorkflowStepBulkAddWidget";
    String CONTENT_WORKFLOWSTEPEXITVALUE        = "content/WorkflowStepExitValue";
    
    // workflow
    String CONTENT_RESERVEWIDGET                      = "content/ReserveWidget";
    /**
     * Reserve and release have widget keys of their own here; the matching shortcut strings are
     * SHORTCUT_RESERVE and SHORTCUT_RELEASE in IContentShortcuts.
     */
    String CONTENT_RELEASEWIDGET                      = "content/ReleaseWidget";
        
    /**
     * Category and item editing each get a data entry widget key plus separate single-edit and
     * multi-edit keys, and only items add rich search keys, one of them for locations.
     */
    String CONTENT_CATEGORYDATAENTRYWIDGET            = "content/CategoryDataEntryWidget";
    String CONTENT_CATEGORYMULTIEDIT                  = "content/CategoryMultiEdit";
    String CONTENT_CATEGORYSINGLEEDIT                 = "content/CategorySingleEdit";
    String CONTENT_ITEMDATAENTRYWIDGET                = "content/ItemDataEntryWidget";
    String CONTENT_ITEMMULTIEDIT                      = "content/ItemMultiEdit";
    String CONTENT_ITEMRICHSEARCH                     = "content/ItemRichSearch";
    String CONTENT_ITEMSINGLEEDIT                     = "content/ItemSingleEdit";
    String CONTENT_ITEMLOCATIONRICHSEARCH   = "content/ItemLocationRichSearch";
    // relation attributes edit
    String CONTENT_RELATIONATTRIBUTESEDIT             = "content/RelationAttributesEdit";
    // the two holders
    String CONTENT_STANDALONECATEGORYEDIT             = "content/StandAloneCategoryEdit";
    /**
     * These two stand-alone edit keys are the holders named by the comment above, one for
     * categories and one for items.
     */
    String CONTENT_STANDALONEITEMEDIT                 = "content/StandAloneItemEdit";
    // workflow
    String CONTENT_WORKFLOWSTEPWIDGET                 = "content/WorkflowStepWidget";
    /**
     * Workflow step rich search has item and category variants; the category one carries the
     * Category prefix in both field and value.
     */
    String CONTENT_WORKFLOWSTEP_RICHSEARCH             = "content/WorkflowStepRichSearch";
    String CONTENT_CATEGORYWORKFLOWSTEP_RICHSEARCH    = "content/CategoryWorkflowStepRichSearch";
    /**
     * The field name differs from its value "content/WorkflowReserveStatus", and only the value is
     * matched.
     */
    String CONTENT_WFLSTEPENTRYRESERVE_STATUSWIDGET   = "content/WorkflowReserveStatus";
    String CONTENT_CATEGORYWORKFLOWSTEPWIDGET         = "content/CategoryWorkflowStepWidget";
    
    String CONTENT_VALIDATIONERRORWIDGET              = "content/ValidationErrorWidget";
    String CONTENT_VIEWSEARCHWIDGET                   = "content/ViewSearchWidget";

    // the screens
    String CONTENT_CATEGORYDATAENTRYSCREEN            = "content/CategoryDataEntryScreen";
    /**
     * Screen keys parallel the data entry widgets and the relation attributes editor above, but
     * each value ends in "Screen".
     */
    String CONTENT_ITEMDATAENTRYSCREEN                = "content/ItemDataEntryScreen";
    String CONTENT_RELATIONATTRIBUTESSCREEN           = "content/RelationAttributesScreen";
    String CONTENT_ITEMWORKFLOWSTEPSCREEN             = "content/ItemWorkflowStepScreen"; 
    // Look Up Table Entry Whole Table Editor Popup
    String CONTENT_LKPTABLEPOPUP                        = "content/LookupTablePopup";        
    
    
    // TEST classes
    String CONTENT_TEST_WORKENTRYHOLDERVIEWER         = "content/test/WorkEntryHolderViewer";
    /**
     * Test keys add a "test/" segment after "content/", which keeps them apart from production
     * keys even where names are close, as with ItemDataEntryWidget and ItemDataEntryWidgetTest.
     */
    String CONTENT_TEST_WORKLISTHOLDERVIEWER          = "content/test/WorkListHolderViewer";
    String CONTENT_TEST_BOTTOMBARBREAKDOWN            = "content/test/BottomBarBreakDown";
    String CONTENT_TEST_ITEMDATAENTRYWIDGETTEST       = "content/test/ItemDataEntryWidgetTest";
    String CONTENT_TEST_ITEMMULTIEDITBREAKDOWN        = "content/test/ItemMultiEditBreakDown";
    String CONTENT_TEST_ITEMSINGLEEDITBREAKDOWN       = "content/test/ItemSingleEditBreakDown";
    String CONTENT_TEST_POPUPSTEST                    = "content/test/PopupsTest";
    String CONTENT_TEST_SEARCHCATEGORYTEST            = "content/test/SearchCategoryTest";
    String CONTENT_TEST_SEARCHENTRYTEST               = "content/test/SearchEntryTest";
    String CONTENT_TEST_SEARCHITEMTEST                = "content/test/SearchItemTest";
    String CONTENT_TEST_SINGLEENTRYTEST               = "content/test/SingleEntryTest";
    String CONTENT_TEST_STANDALONEITEMEDITTEST        = "content/test/StandAloneItemEditTest";
    String CONTENT_TEST_TOPBARBREAKDOWN               = "content/test/TopBarBreakDown";


}
