/*
 * Registers three panels for one EjbJarModel through EjbUIContainer.Add. Each panel is keyed by
 * one of the constants below and titled from the EjbProperties resource of that key, in the order
 * added.
 */
package zenvizo.adt.ejb;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.ModelContentPanel;
import zenvizo.adt.SecurityRolePanel;

/**
 * Panels of an EJB jar: description, security roles and content.
 */
public class EjbJarUIContainer extends AbstractUIContainer
{
	public static final String generalEjbJar = "generalEjbJar";
	public static final String ejbJarSecRole = "ejbJarSecRole";
	public static final String contentEjbJar = "contentEjbJar";

	public EjbJarUIContainer(EjbJarModel model) {
		EjbUIContainer.Add(namedComponents, ncList, generalEjbJar, new DescriptionPanel(model));
		EjbUIContainer.Add(namedComponents, ncList, ejbJarSecRole, new SecurityRolePanel(model));
		EjbUIContainer.Add(namedComponents, ncList, contentEjbJar, new ModelContentPanel(model));
	}
}
