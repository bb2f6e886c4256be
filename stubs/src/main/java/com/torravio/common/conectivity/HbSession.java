// Stand-in for the platform's Hibernate connectivity: one SessionFactory built from hibernate.cfg.xml and
// hibernate.properties; system properties named hibernate.* override the latter.
package com.torravio.common.conectivity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HbSession {

	private static HbSession instance;

	private final SessionFactory factory = new Configuration().configure().buildSessionFactory();

	public static synchronized HbSession getInstance() {
		if (instance == null)
			instance = new HbSession();
		return instance;
	}

	public Session openSession() {
		return factory.openSession();
	}
}
