/*
 * Wraps one Smtp bean, or a new one when given null, and turns each edit of its JNDI name, host,
 * port and default sender into a property change. Each change uses the same key that the SMTP
 * panel binds to the matching field.
 */
package zenvizo.adt.resources;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.Smtp;

/**
 * Model of an SMTP resource.
 */
public class SmtpModel extends ObjectModel {

	Smtp smtp;

	public SmtpModel(Smtp bean, ResourcesModel parent) {
		super(parent);
		smtp = bean == null ? new Smtp() : bean;
	}

	public String getAdtName() {
		return smtp.getJndiName();
	}

	public Object getObject() {
		return smtp;
	}

	public int getType() {
		// ResourcesModel uses the fixed type 82 to file this bean in its Smtp array.
		return 82;
	}

	public Smtp getSmtp() {
		return smtp;
	}

	public void setJndiName(String s) {
		String old = smtp.getJndiName();
		smtp.setJndiName(s);
		firePropertyChange("smtpJndiName", old, s);
	}

	public void setHost(String s) {
		String old = smtp.getHost();
		smtp.setHost(s);
		firePropertyChange("smtpHost", old, s);
	}

	public void setPort(int n) {
		int old = smtp.getPort();
		smtp.setPort(n);
		firePropertyChange("smtpPort", old, n);
	}

	public void setDefaultSender(String s) {
		String old = smtp.getDefaultSender();
		smtp.setDefaultSender(s);
		firePropertyChange("smtpDefSender", old, s);
	}
}
