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
		smtp = bean;
	}

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		return smtp;
	}

	public int getType() {
		return 82;
	}

	public void setJndiName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setHost(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPort(int n) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDefaultSender(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
