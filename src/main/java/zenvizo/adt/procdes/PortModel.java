package zenvizo.adt.procdes;

import javax.swing.ImageIcon;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.ui.util.UIFactory;

/**
 * Model of a port of a process; a port of type index 2 can be bound to an EJB.
 */
public class PortModel extends ProcessComponentModel {

	public static final ImageIcon operationIcon = UIFactory.getImageIcon("operationIcon");

	Object portObject;

	public PortModel(ObjectModel parent) {
		super(parent);
	}

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getType() {
		return ADTUtility.TYPE_PROC_PORT;
	}

	/**
	 * The bound object: a String or an RtEjbModel.
	 */
	public Object getPortObject() {
		return portObject;
	}

	public void setPortObject(Object obj) {
		portObject = obj;
	}

	public int getTypeIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isReceive() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getUri() {
		throw new UnsupportedOperationException("not written yet");
	}
}
