/*
 * Maps the "close" and "exit" action commands to the application's close and exit calls. It also
 * supplies the accelerator strings for those two names and defers every other name to the
 * superclass.
 */
package zenvizo.ui;

import java.awt.event.ActionEvent;

public class ExitAction extends JBAbstractAction
{
	public static final String CLOSE = "close";
	public static final String EXIT = "exit";
	
	public ExitAction(String name, JBToolAppli appli)
	{
		super(name,appli);
	}

	public String getAccelerator(String name)
	{
		if( CLOSE.equals(name) )
		 return "C+W";
		
		if( EXIT.equals(name) )
		 return "C+Q";
		
		return super.getAccelerator(name);
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		String cmd = ae.getActionCommand();
		if( cmd.equals(CLOSE) )
		 getAppli().close();
		else if( cmd.equals(EXIT) )
		 getAppli().exit();
	}
}
