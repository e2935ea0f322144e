package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.LocModeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A destination documents are distributed to (a tctg_dis_distribution row): its name, its type (a
 * LocModeEnum db name: FTP, EMAIL, POST, ARIBA_CATALOG_UPLOAD, CUSTOM, STAGING_AREA), its
 * destination type, and the attributes the type uses (hostname, path, to, from, sub, email,
 * userid, password), kept as name=value lines.
 */
public class Distribution implements INamed
{
    public static final String PARAM_NAME = "distribution_name";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_DESTINATION_TYPE = "destination_type";
    public static final String ATTR_HOSTNAME = "hostname";
    public static final String ATTR_PATH = "path";
    public static final String ATTR_TO = "to";
    public static final String ATTR_FROM = "from";
    public static final String ATTR_SUB = "sub";
    public static final String ATTR_EMAIL = "email";
    public static final String ATTR_USERID = "userid";
    public static final String ATTR_PASSWORD = "password";

    private static final String COLUMNS = "dis_id, dis_company_id, dis_name, dis_type, dis_destination_type, dis_extra_attribs";
    private static final String SQL_NEXT_ID = "select sctg_dis_distribution.nextval from dual";
    private static final String SQL_INSERT = "insert into tctg_dis_distribution (" + COLUMNS + ") values (?, ?, ?, ?, ?, ?)";
    private static final String SQL_UPDATE = "update tctg_dis_distribution set dis_name = ?, dis_type = ?, dis_destination_type = ?, "
        + "dis_extra_attribs = ? where dis_id = ? and dis_company_id = ?";
    private static final String SQL_GET_BY_ID = "select " + COLUMNS + " from tctg_dis_distribution where dis_id = ? and dis_company_id = ?";
    private static final String SQL_GET_BY_NAME = "select " + COLUMNS + " from tctg_dis_distribution where dis_company_id = ? and dis_name = ?";
    private static final String SQL_GET_BY_COMPANY = "select " + COLUMNS + " from tctg_dis_distribution where dis_company_id = ? order by dis_name";

    private int m_id = Checks.DIST_ID_DEFAULT_VALUE;
    private int m_companyId;
    private String m_name;
    private String m_type;
    private String m_destinationType;
    private TreeMap m_attributes = new TreeMap();

    public Distribution(AustinContext ctx)
    {
        m_companyId = ctx.getCompanyId();
    }

    /**
     * Creates and stores a distribution from the parameters: distribution_name, type (a LocModeEnum
     * db name), optionally destination_type, and the attributes of its type.
     */
    public static Distribution createDistribution(AustinContext ctx, HashMap parameters) throws AustinException
    {
        String sName = StringUtils.checkString((String) parameters.get(PARAM_NAME), "").trim();
        if (sName.length() == 0)
            throw new AustinException("A distribution needs a name");
        String sType = (String) parameters.get(PARAM_TYPE);
        if (LocModeEnum.getEnumFromDbName(sType) == null)
            throw new AustinException("Invalid distribution type [" + sType + "]");
        if (getByName(ctx, sName) != null)
            throw new AustinException("A distribution named [" + sName + "] exists already");

        Distribution dist = new Distribution(ctx);
        dist.m_name = sName;
        dist.m_type = sType;
        dist.m_destinationType = (String) parameters.get(PARAM_DESTINATION_TYPE);
        for (Iterator it = parameters.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            String sKey = String.valueOf(e.getKey());
            if (!PARAM_NAME.equals(sKey) && !PARAM_TYPE.equals(sKey) && !PARAM_DESTINATION_TYPE.equals(sKey) && e.getValue() != null)
                dist.m_attributes.put(sKey, String.valueOf(e.getValue()));
        }
        dist.save(ctx);
        return dist;
    }

    /**
     * @throws AustinException if the company has no distribution with that id
     */
    public static Distribution getById(AustinContext ctx, int id) throws AustinException
    {
        Distribution[] dists = query(ctx, SQL_GET_BY_ID, new Object[] { new Integer(id), new Integer(ctx.getCompanyId()) });
        if (dists.length == 0)
            throw new AustinException("No distribution with id " + id);
        return dists[0];
    }

    /**
     * @return the distribution of the context's company with that name, or null
     */
    public static Distribution getByName(AustinContext ctx, String name) throws AustinException
    {
        Distribution[] dists = query(ctx, SQL_GET_BY_NAME, new Object[] { new Integer(ctx.getCompanyId()), name });
        return dists.length == 0 ? null : dists[0];
    }

    /**
     * @return the distributions of the company, by name
     */
    public static Distribution[] getByCompany(AustinContext ctx, int companyId) throws AustinException
    {
        return query(ctx, SQL_GET_BY_COMPANY, new Object[] { new Integer(companyId) });
    }

    /**
     * Inserts a new distribution or updates a stored one.
     */
    public void save(AustinContext ctx) throws AustinException
    {
        if (m_id == Checks.DIST_ID_DEFAULT_VALUE)
        {
            String[][] res = DbUtils.query(ctx, SQL_NEXT_ID, new Object[0]);
            m_id = Integer.parseInt(res[0][0]);
            DbUtils.update(ctx, SQL_INSERT, new Object[] { new Integer(m_id), new Integer(m_companyId), m_name, m_type,
                m_destinationType, serialize(m_attributes) });
        }
        else
        {
            DbUtils.update(ctx, SQL_UPDATE, new Object[] { m_name, m_type, m_destinationType, serialize(m_attributes),
                new Integer(m_id), new Integer(m_companyId) });
        }
    }

    public int getDistributionId()
    {
        return m_id;
    }

    public void setDistributionId(int id)
    {
        m_id = id;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getDistributionName()
    {
        return m_name;
    }

    /** INamed: what the object is */
    public String getType()
    {
        return "distribution";
    }

    /** @return the LocModeEnum db name of the distribution */
    public String getDistributionType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        m_type = type;
    }

    public String getDestinationType()
    {
        return m_destinationType;
    }

    public void setDestinationType(String destinationType)
    {
        m_destinationType = destinationType;
    }

    public String getHostname()
    {
        return getAttribute(ATTR_HOSTNAME);
    }

    public String getPath()
    {
        return getAttribute(ATTR_PATH);
    }

    public String getTo()
    {
        return getAttribute(ATTR_TO);
    }

    public String getFrom()
    {
        return getAttribute(ATTR_FROM);
    }

    public String getSub()
    {
        return getAttribute(ATTR_SUB);
    }

    public String getEmail()
    {
        return getAttribute(ATTR_EMAIL);
    }

    public String getUserid()
    {
        return getAttribute(ATTR_USERID);
    }

    public String getPassword()
    {
        return getAttribute(ATTR_PASSWORD);
    }

    /** @return the type's attributes (name to value), a copy */
    public Map getAttributes()
    {
        return new TreeMap(m_attributes);
    }

    public String getAttribute(String name)
    {
        return (String) m_attributes.get(name);
    }

    public void setAttribute(String name, String value)
    {
        if (value == null)
            m_attributes.remove(name);
        else
            m_attributes.put(name, value);
    }

    public String toString()
    {
        return "Distribution[" + m_id + ", " + m_name + ", " + m_type + "]";
    }

    private static Distribution[] query(AustinContext ctx, String sql, Object[] params) throws AustinException
    {
        String[][] rows = DbUtils.query(ctx, sql, params);
        Distribution[] dists = new Distribution[rows.length];
        for (int i = 0; i < rows.length; i++)
        {
            Distribution dist = new Distribution(ctx);
            dist.m_id = Integer.parseInt(rows[i][0]);
            dist.m_companyId = Integer.parseInt(rows[i][1]);
            dist.m_name = rows[i][2];
            dist.m_type = rows[i][3];
            dist.m_destinationType = rows[i][4];
            dist.m_attributes = deserialize(rows[i][5]);
            dists[i] = dist;
        }
        return dists;
    }

    private static String serialize(Map attributes)
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = attributes.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            sb.append(escape((String) e.getKey())).append('=').append(escape((String) e.getValue())).append('\n');
        }
        return sb.toString();
    }

    private static TreeMap deserialize(String s)
    {
        TreeMap attributes = new TreeMap();
        if (s == null)
            return attributes;
        String[] lines = s.split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            int nEq = lines[i].indexOf('=');
            if (nEq > 0)
                attributes.put(unescape(lines[i].substring(0, nEq)), unescape(lines[i].substring(nEq + 1)));
        }
        return attributes;
    }

    private static String escape(String s)
    {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("=", "\\e");
    }

    private static String unescape(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length())
            {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : (n == 'e' ? '=' : n));
            }
            else
                sb.append(c);
        }
        return sb.toString();
    }
}
