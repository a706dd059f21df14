/*
 * Base action that sends resource-string and icon lookups to the static ADT helpers, while name
 * and application handling stay with JBAbstractAction.
 */
package zenvizo.adt;

import javax.swing.ImageIcon;

import zenvizo.ui.JBAbstractAction;
import zenvizo.ui.JBToolAppli;

/**
 * Classe de base pour toutes les Actions de ADT
 */
public abstract class AdtAction 
extends 		JBAbstractAction {

    // ------------------------------------------------------------
	// CONSTRUCTOR
    // ------------------------------------------------------------
		
	public AdtAction(String name, JBToolAppli appli) {
		super(name, appli);
	}
	
	// ------------------------------------------------------------
	// PUBLIC METHODS
    // ------------------------------------------------------------
		
	public String getResourceString(String k) {
		// Each lookup goes through ADT's shared resources, so every action resolves keys the same
		// way.
		return ADT.getResourceString(k);
	}
	
	public ImageIcon getImageIcon(String k) {
		return ADT.getImageIcon(k);
	}
}
