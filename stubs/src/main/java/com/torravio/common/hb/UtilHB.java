// Stand-in for the platform's HQL wrapper over the current session.
package com.torravio.common.hb;

import com.torravio.common.Helper;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.query.Query;

public class UtilHB {

	private final Query<?> query;

	public UtilHB(String hql) {
		query = Helper.getSession().createQuery(hql);
	}

	public void setString(String name, String value) {
		query.setParameter(name, value);
	}

	public void setInteger(String name, Integer value) {
		query.setParameter(name, value);
	}

	public void setDate(String name, Date value) {
		query.setParameter(name, value);
	}

	public void setTimestamp(String name, Timestamp value) {
		query.setParameter(name, value);
	}

	@SuppressWarnings("rawtypes")
	public List getList() {
		return query.list();
	}

	/**
	 * The list, with the query cached or not.
	 */
	@SuppressWarnings("rawtypes")
	public List getList(boolean cacheable) {
		query.setCacheable(cacheable);
		return query.list();
	}

	public Object getObject() {
		return query.uniqueResult();
	}
}
