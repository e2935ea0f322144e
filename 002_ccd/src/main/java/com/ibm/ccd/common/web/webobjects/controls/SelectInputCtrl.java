/*
 * Renders an HTML select element from two parallel lists, labels and values, where index i of one
 * belongs to index i of the other. The current choice lives in _value, and every chosen value
 * lives in _selectedOptions; init and setValue fill them, and toString reads them to mark options
 * as selected. toString can add a leading prefix option, sorts options by label through Sorter
 * entries that keep each label's original index, and, when a uniqueId property exists, adds a
 * script that syncs the disabled state and selected index. setProperty and getProperty expose
 * options, labels, values, selection and the enabled state by string name to the widget framework.
 */
package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webobjects.WebWidgetRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

public class SelectInputCtrl extends InputCtrl
{
    public static final String copyright = "Licensed Material - Property of Example Vendor. (C) Copyright Example Vendor - All Rights Reserved.";

    /**
     * An instance initializer that reads the inherited _ctx, so _ctx must be usable once the
     * superclass constructor has returned.
     */
    public final String NONE_SELECTION_DISPLAY_STRING = _ctx.getMessage( ResourceList.GENERAL_INFO_NONE ).toString();
    public static final String NONE_SELECTION_VALUE = ""; // the actual VALUE (as opposed to display) when the one MSG_NONE_SELECTION is selected

    public final static boolean IS_DROP_DOWN = true;
    public final static boolean IS_MULTI_SELECT = true;
    public final static int SELECT_LIST_MAX_SIZE = 10;

    public final static boolean DONT_SORT = false;

    public static final int STYLE_DROP_DOWN = 0;
    public static final int STYLE_LIST = 1;
    public static final int STYLE_MULTI_LIST = 2;

    private static final int _STYLE_FIRST = 0;
    private static final int _STYLE_LAST = 2;

    /**
     * Parallel to _optionValues: toString finds an option's value through the label's original
     * index, so both lists must be at least as long as each other's used range.
     */
    protected List _optionLabels = new ArrayList();
    protected List _optionValues = new ArrayList();
    /**
     * Real multi-select behaviour (the multiple attribute, request values read as an array) only
     * applies when this is true and _isDropDown is false.
     */
    private boolean _isMultiSelect = false;
    private boolean _isDropDown = IS_DROP_DOWN;
    private boolean _displayNoOptionsMessage = true;
    private boolean _sorted = true;
    private boolean _disabled = false;
    private int _size = SELECT_LIST_MAX_SIZE;
    /**
     * When true, toString renders a leading option that uses NONE_SELECTION_DISPLAY_STRING as its
     * label.
     */
    private boolean _isNoneOptionIncluded = false;
    private String _emptyMsg = _ctx.getMessage( ResourceList.GENERAL_INFO_NO_OPTIONS_AVAILABLE ).toString();
    // keeps track of what is actually in "selected" state. In DropDown only one at a time contains a value
    private Set _selectedOptions = new HashSet();

    /**
     * Switches sorting and selection matching from text comparison to numeric comparison.
     */
    private boolean m_bNumberList = false; // use numbers for select list
    private String _title = "";
    private String _classname = "form";

    private String currentLocale = "en_En";


    public String getExtra() {
        return m_extra;
    }

    public void setExtra( String extra) {
        m_extra = extra;
    }


    /**
     * Written as-is inside the select tag, after the event handlers.
     */
    private String m_extra = "";

    /**
     * Starts with no options, as a single-select drop-down.
     */
    protected SelectInputCtrl( AustinContext as, String nm )
    {
        this( as, nm, Const.JAVA_LANG_STRING_EMPTY_ARRAY );
    }


    public SelectInputCtrl( AustinContext ctx, String nm, String[] options, String[] values )
    {
        this( ctx,
              nm,
              options,
              values,
              IS_DROP_DOWN,
              !IS_MULTI_SELECT );
    }

    /**
     * Labels and values are copied into two separate lists from the same array, so later changes
     * to one list do not show up in the other.
     */
    public SelectInputCtrl(AustinContext ctx, String nm, String[] options, String classname) {
    this( ctx,
          nm,
          new ArrayList( Arrays.asList( ((options == null) ? Const.JAVA_LANG_STRING_EMPTY_ARRAY : options))),
          new ArrayList( Arrays.asList( ((options == null) ? Const.JAVA_LANG_STRING_EMPTY_ARRAY : options))),
          IS_DROP_DOWN,
          !IS_MULTI_SELECT,
          classname );

    }

    public SelectInputCtrl( AustinContext ctx, String nm, String[] options )
    {
        this( ctx,
              nm,
              options,
              options,
              IS_DROP_DOWN,
              !IS_MULTI_SELECT );
    }


    /**
     * A null array becomes an empty list. Wrapping the array in a new ArrayList gives a resizable
     * list, which addOption needs; the fixed-size list from Arrays.asList would reject add.
     */
    public SelectInputCtrl( AustinContext ctx, String nm, String[] options, String[] values, boolean isDropDown, boolean isMultiSelect )
    {
        this( ctx,
              nm,
              new ArrayList( Arrays.asList( ((options == null) ? Const.JAVA_LANG_STRING_EMPTY_ARRAY : options))),
              new ArrayList( Arrays.asList( ((values == null) ? Const.JAVA_LANG_STRING_EMPTY_ARRAY : values))),
              isDropDown,
              isMultiSelect,
              "form" );
    }
    public SelectInputCtrl( AustinContext ctx, String nm, String[] options, boolean isDropDown, boolean isMultiSelect )
    {
        this( ctx, nm, options, options, isDropDown, isMultiSelect );
    }


    public SelectInputCtrl( AustinContext ctx, String nm, List options, List values, boolean isDropDown, boolean isMultiSelect )
    {
        this( ctx, nm, options, values, isDropDown, isMultiSelect, "form");
    }
    public SelectInputCtrl( AustinContext ctx, String nm, List options, List values, boolean isDropDown, boolean isMultiSelect, String classname )
    {
        super( ctx, nm );

        // POSTBACK_PROPERTIES is static, so each construction reassigns the shared array from its
        // current value and the superclass's post-back properties.
        POSTBACK_PROPERTIES = initPostBackProperties( POSTBACK_PROPERTIES, super.getPostBackProps() );

        TreeMap sortedLangMap = null;

        // For the names "languages" and "countries", the caller's options and values are replaced
        // by pairs parsed from a localized message. Labels then come in the TreeMap's key order,
        // and values stay aligned because keySet and values iterate in the same order.
        if(nm.equals("languages"))
         {
              String largeString = ctx.getMessage(ResourceList.ADMINISTRATION_INFO_ALL_LANGUAGES).toString();
              sortedLangMap = (TreeMap)getLocaleSpecificMap(largeString);
              options = new ArrayList(sortedLangMap.keySet());
              values = new ArrayList(sortedLangMap.values());
          }

        if(nm.equals("countries"))
              {
                  String largeCntryString = ctx.getMessage(ResourceList.ADMINISTRATION_INFO_ALL_COUNTRIES).toString();
                  sortedLangMap = (TreeMap)getLocaleSpecificMap(largeCntryString);
                  options = new ArrayList(sortedLangMap.keySet());
                  values = new ArrayList(sortedLangMap.values());
              }

       // The lists are kept by reference, not copied, so later changes the caller makes to them
       // change this control's options.
       _optionLabels = options;
        _optionValues = values;
        _isDropDown = isDropDown;
        _isMultiSelect = isMultiSelect;
        _classname=classname;

    }

    String _width=null;
    /**
     * Passes the width to addToStyle exactly as given, with no unit added.
     */
    public void setWidth(String width){
        java.util.Map map=new java.util.HashMap();
        map.put("width",width);
        addToStyle(map);
    }
    /**
     * A select list filled with floating point numbers; sort numerically if true
     * @param bNumberList
     */
    public void setNumberList( boolean bNumberList )
    {
        m_bNumberList = bNumberList;
    }

    /**
     * The first element becomes _value, and every element is added to _selectedOptions without
     * clearing what is already there. A null array changes nothing; an empty array leaves _value
     * as it was.
     */
    public void init( String[] selected )
    {
        if ( selected != null )
        {
            if ( selected.length > 0 )
                _value = selected[0];

            for (int i = 0; i < selected.length; i++)
            {
                _selectedOptions.add(selected[i]);
            }
        }
    }

    /**
     * getName may return uniqueId + "/selectedValue", so the request parameter is looked up under
     * that name. A missing single value leaves the current selection alone.
     */
    public void init( HttpServletRequest request )
    {
        String value = request.getParameter( getName() );

        // A multi-select list reads every submitted value; other modes read only the first.
        if ( _isMultiSelect && ! _isDropDown ) {
            init( request.getParameterValues( getName() ) );
        } else if ( value != null ) {
            setValue( value );
        }
    }

    /**
     * Writes one hidden input for each selected value. A HashSet has no fixed order, so the order
     * of the inputs is not fixed either.
     */
    public String getHidden() {
        if(_selectedOptions!=null){
            String[] values=(String[]) _selectedOptions.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
            StringBuffer sb=new StringBuffer(values.length*64);
            for(int i=0;i<values.length;i++){
                sb.append("<input type=\"hidden\" name=\""+getName()+"\" "+
                          "value=\"" + ((values[i] == null ) ? "\"\"" : WebWidgetRenderer.toHTMLAttributeValue(values[i]) ) + "\">");
            }
            return sb.toString();
        }
        return "";
    }


    public static final boolean isStyleValid( int style )
    {
        // Valid styles are 0 to 2, that is, drop-down, list and multi-list.
        return (style >= _STYLE_FIRST && style <= _STYLE_LAST );
    }


    /**
     * An out-of-range style is ignored. STYLE_DROP_DOWN leaves the multi-select flag as it was,
     * and isDropDown takes priority when rendering.
     */
    public void setStyle( int style )
    {
        if ( isStyleValid( style ) )
        {
            switch (style)
            {
                case STYLE_DROP_DOWN:
                    setDropDown( true );
                    break;

                case STYLE_LIST:
                    setDropDown( false );
                    setMultiSelect( false );
                    break;

                case STYLE_MULTI_LIST:
                    setDropDown( false );
                    setMultiSelect( true );
                    break;
            }
        }
    }


    public boolean isNoneOptionIncluded()
    {
        return _isNoneOptionIncluded;
    }


    public void setNoneOptionIncluded( boolean res )
    {
        _isNoneOptionIncluded = res;
    }


    public void setSorted( boolean res )
    {
        _sorted = res;
    }


    public void setEmptyMsg( String msg )
    {
        _emptyMsg = msg;
    }


    public void setValue( String value )
    {
        // In multi-list mode (not drop-down and multi-select) the call is ignored. Otherwise the
        // selection set is replaced, so setValue("b") after a selection of {"a"} leaves only
        // {"b"}.
        if ( _isDropDown || !_isMultiSelect )
        {
            _value = value;
            _selectedOptions.clear();
            _selectedOptions.add(value);
        }

    }


    public String getJSName()
    {
        return "select_input_ctrl";
    }


    public Exp getJSSelectedOption()
    {
        // These expressions rely on a client-side getSelectedValue function being present in the
        // page.
        return new Exp( "getSelectedValue(" + getJSHandle() + ")" );
    }


    public Exp getJSSelectedOptionText()
    {
        return new Exp( "getSelectedValue(" + getJSHandle() + ").text" );
    }


    public Exp getJSSelectedOptionValue()
    {
        return new Exp( "getSelectedValue(" + getJSHandle() + ").value" );
    }


    /**
     * Only the option lists are replaced; the current selection is kept even if it no longer
     * matches an option. Null arrays become empty lists.
     */
    public void setOptions( String[] options, String[] values )
    {
        _optionLabels = new ArrayList(Arrays.asList(options != null ? options
                : Const.JAVA_LANG_STRING_EMPTY_ARRAY));

        _optionValues = new ArrayList(Arrays.asList(values != null ? values
                : Const.JAVA_LANG_STRING_EMPTY_ARRAY));


    }


    public void setOptions( String[] options )
    {
        setOptions( options, options );
    }


    public String[] getOptionValues()
    {
        return (String[])_optionValues.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    }


    public String[] getOptionLabels()
    {
        return (String[])_optionLabels.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    }


    public void addOption( String label, String value )
    {
        _optionLabels.add(label);
        _optionValues.add(value);
    }


    public void addOption( String value )
    {
        addOption( value, value );
    }


    public boolean isEmpty()
    {
        // Emptiness is judged by the labels alone.
        return _optionLabels.size() == 0;
    }


    /**
     * Returns the label of the first option whose value equals _value, treating a null option
     * value as "". If nothing matches, the result is "".
     */
    public String getSelectedLabel()
    {
        String res = "";

        for ( int j = 0; j < _optionValues.size(); j++ )
        {
            String value = (String) _optionValues.get( j );
            value = StringUtils.checkString( value, "" );

            if ( value.equals( _value ) )
            {
                res = (String) _optionLabels.get( j );
                break;
            }
        }

        return res;
    }


    public String getSelectedValue()
    {
        // In multi-list mode there is no single value, so null is returned; use getSelectedValues.
        if ( ! _isDropDown && _isMultiSelect )
            return null;
        else
            return _value;
    }


    public String[] getSelectedValues()
    {
        // The set is returned whenever the multi-select flag is on, even in drop-down mode; its
        // order is not fixed.
        if (_isMultiSelect)
            return (String[]) _selectedOptions.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
        else
            return null;
    }

    public void setSize(int size)
    {
      _size = size;
    }

    public int getSize()
    {
      return _size;
    }


    public void setDropDown( boolean val )
    {
        _isDropDown = val;
    }


    public boolean isDropDown()
    {
        return _isDropDown;
    }


    public void setDisplayNoOptionsMessage( boolean val )
    {
        _displayNoOptionsMessage = val;
    }


    public boolean willDisplayNoOptionsMessage()
    {
        return _displayNoOptionsMessage;
    }


    public void setMultiSelect( boolean val )
    {
        _isMultiSelect = val;
    }


    public boolean isMultiSelect()
    {
        return _isMultiSelect;
    }


    // Label of the leading prefix option, shown when no none option is included
    private String _selectStr;

    public String getSelectStr()
    {
      return _selectStr;
    }

    public void setSelectStr(String selectStr)
    {
      _selectStr = selectStr;
    }

    // set the value for this to be the value of the NONE entry for legacy apps that use a non-blank value for this
    private String _legacyNone;

    protected void setLegacyNoneValue( String value )
    {
        _legacyNone = value;
    }

    public void setTitle(String s)
    {
      _title = s;
    }

    public void setDisabled(boolean disabled)
    {
        _disabled = disabled;
    }


    public boolean isDisabled()
    {
        return _disabled;
    }
    /**
     * When a uniqueId exists, the field name is uniqueId + "/selectedValue", the same name used by
     * the light-render script and jsClearStmt.
     */
    public String getName( ){

        String uniqueId=getUniqueId();
        if(uniqueId!=null) return uniqueId+"/selectedValue";
        return super.getName();
    }
    public String getCSSStyle() { return _classname; }
    public String toString()
    {
        final boolean inMain = isInMain();
        StringBuffer buf = new StringBuffer();
        String name =  getName();
        String uniqueId=getUniqueId();
        if(uniqueId!=null) name=uniqueId+"/selectedValue";

        if ( null != _title && ! "".equals( _title ) )
                buf.append("<b>"+_title+"</b><br>");

        int selectedIndexOffset = 0;
        int selectedIndex = 0;

        // The select is drawn when there are options, or when a none option is included, or when
        // the empty message is turned off; otherwise only _emptyMsg is written.
        if ( ! isEmpty() || (isNoneOptionIncluded() || ! willDisplayNoOptionsMessage() ) )
        {
            // A drop-down always has size 1 and uses the custom CSS class; lists use getSize() and
            // the class "form".
            int size = ( _isDropDown ) ? 1 : getSize();
            String css_style = ( _isDropDown ) ? (" class=\"" + getCSSStyle() + "\" ") : " class=\"form\" ";

            buf.append("<span id='"+name+"_span'>");
            buf.append("<select name=\"" + name + "\" " + css_style);

            buf.append(_disabled ? " disabled " : "");
            buf.append(" size=\"" + size + "\" ");

            Map style=getStyle();
            // The style map from getStyle is changed in place before styleToString reads it.
            if(!StringUtils.isEmpty(_width)){
                style.put("width",_width+"px");
            }
            buf.append(styleToString());

            buf.append(" ");
            buf.append( ! isDropDown() && isMultiSelect() ? "multiple " : "");
            buf.append(" ");
            buf.append(getHelpTextJS());
            if (_js != null && _js.length() != 0)
            {
                buf.append(_js);
            }
            WebWidgetRenderer.renderJSEventHandlers(buf, getMappedHandlers());
            buf.append( " " + m_extra);
            buf.append(">\n");


            // The leading option shifts each real option's position by one, so selectedIndex
            // matches the index in the rendered list.
            if ( isNoneOptionIncluded() || _selectStr != null )
            {
                selectedIndexOffset = 1;
                boolean setSelected = false;

                // handle the legacy none case, where a non-blank value is used for the none option
                String noneValue = ( _legacyNone != null ) ? _legacyNone : NONE_SELECTION_VALUE;

                if (_selectedOptions.contains(noneValue) )
                {
                    setSelected = true;
                }

                // The leading option's value and label are written without attribute escaping.
                buf.append("<option value=\"" + noneValue + "\" " + (setSelected ? "selected" : "") + ">" + ( isNoneOptionIncluded() ? NONE_SELECTION_DISPLAY_STRING : _selectStr ) + "</option>");
            }

            // Each Sorter pairs a label with its original index, so after sorting, the matching
            // value is still taken from _optionValues at that index.
            Sorter[] sorter = new Sorter[ ( null == _optionLabels ) ? 0 : _optionLabels.size() ];

            for ( int i = 0; i < _optionLabels.size( ); i++ )
            {
                sorter[ i ]= new Sorter( ( String ) _optionLabels.get( i ), i );
            }

            // below trick is to fix order of items in select
            // list
            if (_sorted)
            {
                // In number-list mode, options whose labels both parse are compared as numbers, so
                // "9" comes before "10". Otherwise, or if either label fails to parse, labels are
                // compared as text ignoring case, which puts "10" before "9".
                Arrays.sort(sorter, new Comparator()
                {
                     public int compare(Object o1, Object o2)
                     {
                         Sorter op1 = (Sorter)o1;
                         Sorter op2 = (Sorter)o2;

                         if ( m_bNumberList )
                         {
                            try
                            {
                                double d1 = Double.parseDouble( op1.getText() );
                                double d2 = Double.parseDouble( op2.getText() );
                                return ( d1 < d2 ) ? -1 : ( ( d1 == d2 ) ? 0: 1 );
                            }
                            catch ( NumberFormatException e )
                            {
                               ;
                            }
                         }

                         return op1.getText().compareToIgnoreCase(op2.getText());
                     }

                     public boolean equals(Object obj)
                     {
                         return obj == this;
                     }
                } );
            }


            // Double.MIN_VALUE, the smallest positive double, serves as the marker for "no numeric
            // value".
            double dValue = Double.MIN_VALUE;

            if ( m_bNumberList )
                dValue = StringUtils.checkDouble( _value, Double.MIN_VALUE );

            for (int i = 0; i < sorter.length; i++)
            {
                Sorter s = sorter[ i ];

                String optionLabel = s.getText();

                String optionValue = ( String ) _optionValues.get(s.getOrder());

                // Options with a null label or value are skipped, but the loop index still
                // advances.
                if ( optionValue != null && optionLabel != null )
                {
                    boolean setSelected = false;


                    // if it's a multi-select list
                    //
                    if ( _isMultiSelect && ! _isDropDown )
                    {
                        if ( _selectedOptions.contains(optionValue) )
                        {
                            setSelected = true;
                        }
                    }
                    else if ( m_bNumberList && dValue != Double.MIN_VALUE )
                    {
                        double dOptionValue = StringUtils.checkDouble( optionValue, Double.MIN_VALUE );

                        if ( dValue == dOptionValue )
                        {
                            setSelected = true;
                        }
                    }
                    else
                    {
                        if ( _value != null )
                        {
                            if ( m_bNumberList )
                            {
                                // This branch is reached in number-list mode only when _value gave
                                // no number above. The different fallbacks, 0 and 1, stop an
                                // option whose text also falls back from matching it.
                                double d1 = StringUtils.checkDouble( _value, 0 );
                                double d2 = StringUtils.checkDouble( optionValue, 1 );

                                setSelected = (d1 == d2);
                            }
                            else
                            {

                                if ( _value.equals(optionValue))
                                {
                                    setSelected = true;
                                }
                            }
                        }
                    }


                    if ( setSelected )
                    {
                        // If several options match, the last one sets selectedIndex.
                        selectedIndex = i+selectedIndexOffset;
                    }

                    // The value is escaped as an HTML attribute, but the label is written as-is.
                    buf.append("   <option value=\"" + WebWidgetRenderer.toHTMLAttributeValue(optionValue) + "\"" +
                                 (setSelected ? "selected" : "") + ">" +
                                 optionLabel +
                                 "</option>\n");

                }
            }
            buf.append("</select></span>\n");
        }
        else
        {
            buf.append( _emptyMsg );
        }

        // In light-render mode (a uniqueId property exists and the control is not in main), a
        // script sets the disabled state and, for anything other than a multi-list, the selected
        // index on the client.
        if (renderLight() && !inMain)
        {
            buf.append("<span refresh='true'><script>\n");
            buf.append("setEltValue('"+uniqueId+"/selectedValue', 'disabled', "+(isDisabled() ? "true" : "false"  )+");" );
            if ( ! ( ! isDropDown() && isMultiSelect() ) )
                buf.append("setEltValue('"+uniqueId+"/selectedValue', 'selectedIndex', '"+selectedIndex+"');\n");
            buf.append(getFocusJs(uniqueId+"/selectedValue"));
            buf.append("</script></span>\n");
        }

        return buf.toString();
    }

    private boolean renderLight(){
        return getProperty("uniqueId")!=null;
    }

    /**
     * True only when a prefix option is rendered and the value is empty. It compares against ""
     * even when a legacy none value is set.
     */
    public boolean isPrefixValueSelected(){
        if(isNoneOptionIncluded() || getSelectStr()!=null){
            return "".equals(getValue());
        }
         return false;
    }

    /**
     * Holds a label and its index in the unsorted lists, so that sorting labels does not break the
     * label-to-value pairing.
     */
    private class Sorter
    {
        String m_text;
        int m_order;

        public Sorter( String text, int order )
        {
            m_text = text;
            m_order = order;
        }


        public String getText()
        {
            return m_text;
        }


        public int getOrder()
        {
            return m_order;
        }


        public void setText( String str )
        {
            m_text = str;
        }


        public void setOrder( int i )
        {
            m_order = i;
        }
    }


    /**
     * Raw script text written inside the select tag; only setJs changes it.
     */
    private String _js = "";

    //If you want to call this method outside this class don't.
    public void setJs( int code, String js )
    {
        // Rejects any call that does not pass UtilBean.SECRET_JS_CODE, throwing a
        // RuntimeException.
        if ( code  != UtilBean.SECRET_JS_CODE )
            throw new RuntimeException("SelectInpuCtrl::setJs called with wrong secret code!!! don't call this method!!");

        _js = js;
    }


    public void setProperty( String prop, Object val )
    {
        if ( prop != null )
        {
            // Only the strings "true" and "TRUE" turn sorting on; any other non-null value, such
            // as "True", turns it off; null does nothing.
            if ( prop.equals( "sorted" ) || prop.equals( "sort" ) )
            {
                if ( val != null )
                {
                    if ( "true".equals( val + "" ) || "TRUE".equals( val + "" ))
                    {
                        setSorted(true);
                    }
                    else
                    {
                        setSorted(false);
                    }
                }
            }
            else if ( prop.equals( "options" ) )
            {
                if ( val != null )
                {
                    // The Map is read by the string keys "0", "1", and so on, up to its size. A
                    // missing key produces the text "null". For example, {"0":"a","1":"b"} sets
                    // both labels and values to [a, b].
                    if (val instanceof Map)
                    {
                        Map m = (Map)val;

                        _optionLabels = new ArrayList();
                        _optionValues = new ArrayList();

                        String value;
                        int size, i;

                        size = m.size();

                        for (i=0; i<size; i++)
                        {
                            value = (m.get(i + "") + "");

                            _optionLabels.add(value);
                            _optionValues.add(value);
                        }
                    }
                }
            }
            else if ( prop.equals( "texts" ) )
            {
                if ( val != null )
                {
                    if (val instanceof Map)
                    {
                        Map m = (Map)val;

                        _optionLabels = new ArrayList();
                        String value;
                        int size, i;

                        size = m.size();

                        for (i=0; i<size; i++)
                        {
                            value = (m.get(i + "") + "");

                            _optionLabels.add(value);
                        }
                    }
                }
            }
            else if ( prop.equals( "values" ) )
            {
                if ( val != null )
                {
                    if (val instanceof Map)
                    {
                        Map m = (Map)val;

                        _optionValues = new ArrayList();

                        String value;
                        int size, i;

                        size = m.size();

                        for (i=0; i<size; i++)
                        {
                            value = (m.get(i + "") + "");

                            _optionValues.add(value);
                        }
                    }
                }
            }
            else if ( prop.equals( "selectedValue" ) || prop.equals("value") )
            {
                String value = ( val == null ) ? null : val + "";
                if (value == null)
                  _value = "";
                else if (m_bNumberList)
                {
                  double v = StringUtils.checkDouble(value, Double.MIN_VALUE);
                  if (v == Double.MIN_VALUE)
                    _value = "";
                  else
                    _value = "" + v;
                }
                else _value = value;
            }
            else if (prop.equals("enabled"))
            {
                // The current enabled state is passed to checkBoolean as its fallback.
                setDisabled(!StringUtils.checkBoolean( val + "", !isDisabled()));
            }
            else
            {
                super.setProperty(prop, val);
            }
        }
    }


    public Object getProperty( String name )
    {
        if ( name != null )
        {
            if ( name.equals( "selectedValue" ) || name.equals("value") )
            {
                return _value;
            }
            else if ( name.equals("enabled") )
            {
                return (!isDisabled()) + "";
            }
            else if ( name.equals("jsClearStmt"))
            {
                    // Returns client-side script that resets the field to its first option, looked
                    // up through document.all by the uniqueId name.
                    return "var obj = document.all['"+getUniqueId()+"/selectedValue']; if(obj != null){obj.selectedIndex = 0;}";
            }

            return super.getProperty( name );
        }
        else return null;
    }

    /**
     * Property names this class handles itself; hasProperty also asks the superclass.
     */
    private static final String[] PROPERTY_STRINGS = { "options", "texts", "values", "selectedValue", "enabled", "value", "jsClearStmt", "sort"};
    private static String[] POSTBACK_PROPERTIES = { "selectedValue" };

    private static final Set PROPERTY_SET = Ctrl.initPropertySet ( PROPERTY_STRINGS );

    public boolean hasProperty( String prop )
    {
        return  (PROPERTY_SET.contains( prop )) || super.hasProperty(prop);
    }


    public String[] getPostBackProps()
    {
        return POSTBACK_PROPERTIES;
    }


    /**
     * Splits the text on "|" into tokens and each token at its first "~" into a name and a value;
     * a later duplicate name overwrites an earlier one. A token with no "~" makes substring throw.
     * The TreeMap orders names by their natural, case-sensitive string order.
     */
    private Map getLocaleSpecificMap(String allLanguages){

      java.util.HashMap localeOptions = new java.util.HashMap();
      StringTokenizer st = new StringTokenizer(allLanguages,"|");
      String langStr = null;
      String optionName = null;
      String optionValue = null;
      int position = -1;
      int i = 0;

      while(st.hasMoreTokens())
      {
        langStr = st.nextToken();
        position = langStr.indexOf("~");
        optionName = langStr.substring(0,position);
        optionValue = langStr.substring(position+1);

        localeOptions.put(optionName,optionValue);
      }

      return new TreeMap(localeOptions);
    }

}
