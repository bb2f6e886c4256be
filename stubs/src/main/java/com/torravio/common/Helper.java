// Stand-in for the platform's Hibernate facade: the session the start opened for the running request,
// inside one transaction.
package com.torravio.common;

import java.io.Serializable;
import java.sql.Timestamp;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.internal.util.SerializationHelper;

public class Helper {

	private static Session session;

	public static void setSession(Session pSession) {
		session = pSession;
	}

	public static Session getSession() {
		return session;
	}

	public static Object getBean(Class<?> type, Serializable id) {
		return session.get(type, id);
	}

	public static void saveOrUpdate(Object bean) {
		session.saveOrUpdate(bean);
	}

	@SuppressWarnings("deprecation")
	public static SQLQuery createSQLQuery(String sql) {
		return session.createSQLQuery(sql);
	}

	/**
	 * The current row, keyed by the default expiry, becomes a history row keyed by now.
	 */
	public static void expire(Object bean) throws Exception {
		Object history = SerializationHelper.clone((Serializable) bean);
		session.delete(bean);
		session.flush();
		Object pk = history.getClass().getMethod("getPk").invoke(history);
		java.lang.reflect.Field fhasta = pk.getClass().getDeclaredField("fhasta");
		fhasta.setAccessible(true);
		long now = System.currentTimeMillis();
		fhasta.set(pk, fhasta.getType() == Timestamp.class ? new Timestamp(now) : new java.sql.Date(now));
		session.save(history);
	}
}
