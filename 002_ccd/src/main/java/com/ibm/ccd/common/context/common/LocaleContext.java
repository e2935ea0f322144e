package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.locale.AustinPage;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.SubMenu2;

import java.util.HashMap;
import java.util.Locale;

/**
 * The locale of an AustinContext and the message bundle of that locale: messages, images, image
 * maps, pages, menus and help pages are all read through it. Until a locale is set, the user's
 * LOCALE setting (ll_CC[_variant]) is used, else en_US.
 */
public class LocaleContext {


    private static Logger logger = Logger.getLogger(LocaleContext.class.getName());

    public static final Locale DEFAULT_LOCALE = new Locale("en", "US");

    protected AustinContext m_ctx;
    protected Locale m_locale;
    protected MessageBundle m_bundle;

    public LocaleContext() {
    }

    public void initContext(AustinContext ctx) {
        m_ctx = ctx;
        m_locale = null;
        m_bundle = null;
    }

    /**
     * Switches to the given locale (null: back to the user's or the default one). A locale
     * without messages of its own falls back as MessageBundle.getBundle decides.
     */
    public synchronized void setLocale(Locale locale) {
        if (null != locale && locale.getLanguage().length() == 0) {
            locale = null;
        }
        m_locale = locale;
        m_bundle = null;
    }

    public synchronized Locale getLocale() {
        if (null == m_locale) {
            m_locale = getUserLocale();
        }
        return m_locale;
    }

    /**
     * The locale the logged-in user chose (setting LOCALE, e.g. "de_DE"), else en_US.
     */
    protected Locale getUserLocale() {
        try {
            if (null != m_ctx && m_ctx.getSecurityContext().isValid()) {
                String sLocale = m_ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.LOCALE_ENUM.db, "DEFAULT_INSTANCE");
                Locale locale = parseLocale(sLocale);
                if (null != locale) {
                    return locale;
                }
            }
        } catch (Exception e) {
            logger.debug("No locale setting for the user: " + e);
        }
        return DEFAULT_LOCALE;
    }

    /**
     * "ll", "ll_CC" or "ll_CC_variant" as a Locale; null for an empty or null text.
     */
    public static Locale parseLocale(String sLocale) {
        if (null == sLocale) return null;
        sLocale = sLocale.trim();
        if (sLocale.length() == 0) return null;
        String[] as = sLocale.split("_", 3);
        if (as.length == 1) return new Locale(as[0]);
        if (as.length == 2) return new Locale(as[0], as[1]);
        return new Locale(as[0], as[1], as[2]);
    }

    public synchronized MessageBundle getMessageBundle() {
        if (null == m_bundle) {
            m_bundle = MessageBundle.getBundle(getLocale());
        }
        return m_bundle;
    }

    /**
     * The message's text with the arguments put in its {0}, {1}, ... places.
     */
    public String getMessage(int iMessageId, Object[] aoArgs) {
        return getMessageBundle().getMessage(iMessageId, aoArgs);
    }

    public MessageBundle.Image getImage(int iImageId) {
        return getMessageBundle().getImage(iImageId);
    }

    public MessageBundle.Image getImage(int iImageId, String sName) {
        return getMessageBundle().getImage(iImageId, sName);
    }

    public MessageBundle.Map getMap(int iMapId) {
        return getMessageBundle().getMap(iMapId);
    }

    public AustinPage getPage(int iPageId) {
        return getMessageBundle().getPage(iPageId);
    }

    /**
     * The page of the given id name (e.g. "PAGE_OBJ_MY_HOME"), null for an unknown name.
     */
    public AustinPage getPage(String sPageId) {
        int iPageId;
        try {
            iPageId = ResourceList.getPageId(sPageId);
        } catch (RuntimeException e) {
            logger.warn("Unknown page <" + sPageId + ">");
            return null;
        }
        return getPage(iPageId);
    }

    public SubMenu2 getMenu(int iPageId) {
        return getMessageBundle().getMenu(iPageId);
    }

    /**
     * Help page groups: group name -> ArrayList of the AustinHelpPages related to each other.
     */
    public HashMap getHelpRelations() {
        return getMessageBundle().getHelpRelations();
    }

    /**
     * Id of the help page for the given page, or -1 when it has none.
     */
    public int getHelpPageReference(int iPageId) {
        return getMessageBundle().getHelpPageReference(iPageId);
    }
}
