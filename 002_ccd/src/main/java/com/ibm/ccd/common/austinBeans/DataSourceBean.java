package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.enum_.gen.DataSourceTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgDsoDataSource;
import com.ibm.ccd.common.gendb.GenCtgDsoDataSourceTable;
import com.ibm.ccd.element.interfaces.INamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A data source of a company (where the files of an import come from): its attributes by
 * DataSourceEnum db name (SOURCE_ID, SOURCE_NAME, SOURCE_TYPE, the server, user, directory and
 * file of an FTP source, the path of a docstore source...).
 * <p>
 * A data source is a row of tctg_dso_data_source: its id, company, name and type, and its other
 * attributes in one column, as "name=value" pairs separated by new lines (a backslash, a new
 * line and "=" of a name or value written as "\\", "\n" and "\e").
 */
public class DataSourceBean implements INamed
{
	private AustinContext m_ctx;
	private int m_companyId;
	private HashMap m_attributes = new HashMap();

	public DataSourceBean(AustinContext ctx, int companyId)
	{
		m_ctx = ctx;
		m_companyId = companyId;
	}

	/** The attribute of the given DataSourceEnum db name, or null. */
	public String get(String name)
	{
		return (String) m_attributes.get(name);
	}

	public void set(String name, String value)
	{
		m_attributes.put(name, value);
	}

	/** Sets every attribute of the map (name to value). */
	public void setAll(Map attributes)
	{
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			set(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
		}
	}

	/** The localized label of the source's type, or null when it has none. */
	public String getName()
	{
		DataSourceTypeEnum type = DataSourceTypeEnum.getEnumFromDbName(get(DataSourceEnum.SOURCE_TYPE_ENUM.db));
		return (type == null) ? null : type.toString(m_ctx);
	}

	public String getType()
	{
		return "data source";
	}

	/**
	 * Loads the data source of the given id; an unknown id leaves the bean empty.
	 */
	public void getById(int id) throws AustinException
	{
		m_attributes = new HashMap();
		GenCtgDsoDataSource[] rows = GenCtgDsoDataSourceTable.getById(m_ctx, m_companyId, id);
		if (rows == null || rows.length == 0)
			return;
		GenCtgDsoDataSource row = rows[0];
		m_attributes.putAll(deserialize(row.getAttributes()));
		set(DataSourceEnum.SOURCE_ID_ENUM.db, "" + row.getId());
		set(DataSourceEnum.SOURCE_NAME_ENUM.db, row.getName());
		set(DataSourceEnum.SOURCE_TYPE_ENUM.db, row.getType());
	}

	/**
	 * Saves the bean as a new data source of its company, under a new id (set as SOURCE_ID).
	 */
	public void insert() throws AustinException
	{
		int id = GenCtgDsoDataSourceTable.getSequence(m_ctx);
		set(DataSourceEnum.SOURCE_ID_ENUM.db, "" + id);
		GenCtgDsoDataSource row = new GenCtgDsoDataSource(id, m_companyId, get(DataSourceEnum.SOURCE_NAME_ENUM.db),
				get(DataSourceEnum.SOURCE_TYPE_ENUM.db), serialize(m_attributes));
		GenCtgDsoDataSourceTable.insert(m_ctx, row);
	}

	private static boolean isColumn(String name)
	{
		return DataSourceEnum.SOURCE_ID_ENUM.db.equals(name) || DataSourceEnum.SOURCE_NAME_ENUM.db.equals(name)
			   || DataSourceEnum.SOURCE_TYPE_ENUM.db.equals(name);
	}

	private static String serialize(Map attributes)
	{
		StringBuffer sb = new StringBuffer();
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			String name = (String) e.getKey();
			if (isColumn(name) || e.getValue() == null)
				continue;
			sb.append(escape(name)).append('=').append(escape((String) e.getValue())).append('\n');
		}
		return sb.toString();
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

	private static Map deserialize(String s)
	{
		HashMap res = new HashMap();
		if (s == null)
			return res;
		String[] lines = s.split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			int eq = lines[i].indexOf('=');
			if (eq > 0)
				res.put(unescape(lines[i].substring(0, eq)), unescape(lines[i].substring(eq + 1)));
		}
		return res;
	}
}
