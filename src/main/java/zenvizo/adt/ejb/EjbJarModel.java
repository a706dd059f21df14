package zenvizo.adt.ejb;

import java.io.File;
import java.net.URLClassLoader;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.server.deploy.EjbJar;
import zenvizo.server.deploy.Entity;
import zenvizo.server.deploy.MessageDriven;
import zenvizo.server.deploy.MethodPermission;
import zenvizo.server.deploy.SecurityRole;
import zenvizo.server.deploy.Session;
import zenvizo.server.deploy.Webservices;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.ui.util.UIFactory;

/**
 * Model of an EJB jar (META-INF/ejb-jar.xml), parent of its EJBs and runtime jars.
 */
public class EjbJarModel extends JarModel {

	public static final ImageIcon generatedIcon = UIFactory.getImageIcon("generatedIcon");

	EjbJar ejbJar;
	ArrayList ejbJarContent;
	boolean methodPermissionNeedUpdate;
	Webservices webservices;

	public EjbJarModel() {
		this(null);
	}

	public EjbJarModel(ApplicationModel appModel) {
		super(appModel);
	}

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		return ejbJar;
	}

	public int getType() {
		return 4;
	}

	public EjbJar getEjbJar() {
		return ejbJar;
	}

	public void setEjbJar(EjbJar jar) {
		ejbJar = jar;
	}

	public ArrayList getEjbJarContent() {
		return ejbJarContent;
	}

	public void setEjbJarContent(ArrayList list) {
		ejbJarContent = list;
	}

	public Webservices getWebservices() {
		return webservices;
	}

	public void setWebservices(Webservices ws) {
		webservices = ws;
	}

	public boolean getMethodPermissionNeedUpdate() {
		return methodPermissionNeedUpdate;
	}

	public void setMethodPermissionNeedUpdate(boolean b) {
		methodPermissionNeedUpdate = b;
	}

	public void setEjbJarFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setZenvizoEjbJarFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtEjbJar[] getRtEjbJars() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEjbDescrFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getEjbDescr() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isGenerated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Session[] getSession() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Entity[] getEntity() {
		throw new UnsupportedOperationException("not written yet");
	}

	public MessageDriven[] getMessageDriven() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initChildModel(EjbModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SecurityRole[] getSecurityRole() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSecurityRole(SecurityRole[] roles) {
		throw new UnsupportedOperationException("not written yet");
	}

	public MethodPermission[] getMethodPermission() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMethodPermission(MethodPermission[] mp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addMethodPermission(MethodPermission mp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public MethodPermission[] buildMethodPermission() {
		throw new UnsupportedOperationException("not written yet");
	}

	public URLClassLoader getURLClassLoader() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ArrayList parseContent(EjbJarModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String buildClassPath(EjbJarModel model) {
		throw new UnsupportedOperationException("not written yet");
	}
}
