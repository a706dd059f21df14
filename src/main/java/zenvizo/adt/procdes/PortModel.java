package zenvizo.adt.procdes;

import javax.swing.ImageIcon;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.process.bpel.Port;
import zenvizo.ui.util.UIFactory;

/**
 * Model of a port of a process; a port of type index 2 can be bound to an EJB.
 */
public class PortModel extends ProcessComponentModel {

	public static final ImageIcon operationIcon = UIFactory.getImageIcon("operationIcon");

	Port port;
	Object portObject;

	public PortModel(ObjectModel parent) {
		this(parent, new Port());
	}

	public PortModel(ObjectModel parent, Port bean) {
		super(parent);
		port = bean;
	}

	public String getAdtName() {
		return port.getName();
	}

	public Object getObject() {
		return port;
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
		return port.getTypeIndex();
	}

	public boolean isReceive() {
		return port.getReceive();
	}

	public String getUri() {
		return port.getUri();
	}
}
