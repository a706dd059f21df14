/*
 * Version browser variant for embedding in another component: the toolbar does not float, the exit
 * item uses the "closew" key and a version check runs only after close succeeds.
 */
package zenvizo.adt.version;

import zenvizo.ui.PrefsModel;
import zenvizo.util.ClassVersion;

/**
 * A version browser meant to be embedded in another component.<br>
 *
 */
@ClassVersion(
	date 	= "23/01/2008",
	reason	= "New class"
)
public class JBVersionBrowserEmbedded extends JBVersionBrowser {

	
	public JBVersionBrowserEmbedded(PrefsModel model,JBUpdater jbUpd){
		super(model,jbUpd);
	}
	
	public boolean 		hasToolbarFloatable(){
		return false;
	}
	protected String	getExitMenuItem(){
		return "closew";
	}

	/**
	 * The updater's check runs only when close returns true.
	 */
	public void doCheckVersion(){
		if (close()){
			getJBUpdater().doCheckVersion();
		}
	}
	
	
}
