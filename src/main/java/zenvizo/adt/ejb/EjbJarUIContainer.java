package zenvizo.adt.ejb;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.ModelContentPanel;
import zenvizo.adt.SecurityRolePanel;
import zenvizo.ui.UIContainer;

/**
 * Panels of an EJB jar: description, security roles and content.
 */
public class EjbJarUIContainer implements UIContainer
{
	public static final String generalEjbJar = "generalEjbJar";
	public static final String ejbJarSecRole = "ejbJarSecRole";
	public static final String contentEjbJar = "contentEjbJar";

	HashMap namedComponents = new HashMap();
	ArrayList ncList = new ArrayList();

	public EjbJarUIContainer(EjbJarModel model) {
		EjbUIContainer.Add(namedComponents, ncList, generalEjbJar, new DescriptionPanel(model));
		EjbUIContainer.Add(namedComponents, ncList, ejbJarSecRole, new SecurityRolePanel(model));
		EjbUIContainer.Add(namedComponents, ncList, contentEjbJar, new ModelContentPanel(model));
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
