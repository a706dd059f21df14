/*
 * Drives deployment of objects to a server. deployObject() picks the target server and selection
 * from the tree, shows a GeneralDeployDialog, and copies its choices into a DeployConfig.
 * deployObject(asModel, dc) counts the progress steps the selection implies, registers a
 * ProgressContext under "DEPLOYMENT:" plus the server name so a second deployment to that server
 * is refused while one runs, and starts a DeploymentThread with a progress frame and a 50 ms
 * timer. The thread's runJob delegates to the deployer's doDeploy, and finalizeJob passes a
 * summary of the configuration to ADTUtility.finalizeProgressThread.
 */
package zenvizo.adt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.Timer;

import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.DeployConfig;
import zenvizo.adt.common.ProgressContextManager;
import zenvizo.ui.util.UIFactory;

/**
 * This handles all object deployment functionality for the Zenvizo ADT. <p>
 *<b>Here is the list of methods:</b>
 *  <ul>
 *		<li>deployObject
 *		<li>deployObject
 *		<li>doDeploy
 *		<li>class - DeploymentProgressBarFrame
 * 		<li>class - DeploymentThread
 *  </ul>
 */
public class ObjectDeployment {

	private ADT adt;
	private CommonUtilities commonUtil;

	public ObjectDeployment(ADT adt) {
		this.adt = adt;
		this.commonUtil = adt.getCommonUtilities();
	}

	/**
	 * Returns silently when no target server is available, the dialog is cancelled, no server is
	 * chosen, or the chosen server has no linked server model.
	 */
	void deployObject() {
	    ADTTreeNode adtServerNode = ADT.GetADTTools().getTargetAdtServerNode();

	    ADTServerModel asModel = null;
	    if (adtServerNode != null)
	    {
	      asModel = (ADTServerModel) adtServerNode.getObjectModel();
	    }
	    if (asModel == null)
	    {
	      return;
	    }

	    ObjectModel  selModel = null;
	    ADTTreeNode selNode = ADT.GetADTTools().getSelectedNode();
	    if (selNode != null)
	    {
	      selModel=selNode.getObjectModel();
	    }

    GeneralDeployDialog dg = new GeneralDeployDialog(
        adt.getJFrame(), ADT.getResourceString("title014"), asModel, 
        commonUtil.getDeployer().getDeployableParentModel(selModel), 
        ADT.GetInstance().getADTServerList());

	    dg.show(700,500,800,600,true);

	    // The server picked in the dialog replaces the initial target from the tree.
	    if (!dg.isValidated()) return;
	    if (dg.getSelectedServer() == null) {
        return;
      }
    asModel = dg.getSelectedServer();

	    if (asModel.getLinkedServerModel() == null) {
        return;
      }
    
    // Copies every dialog choice into one DeployConfig so the background thread works from a
    // snapshot rather than the dialog.
    DeployConfig dc = new DeployConfig();
    dc.setDeployConfig(dg.getDeployConfig());
    dc.setDeployJeefs(dg.getDeployJeefs());
    dc.setDeployResources(dg.getDeployResources());
    dc.setSelectedApplications(dg.getSelectedApplications());
    dc.setSelectedConnections(dg.getSelectedConnections());
    dc.setSelectedLibs(dg.getSelectedLibs());
    dc.setSelectedPrincipals(dg.getSelectedPrincipals());
    dc.setSelectedWebServiceResources(dg.getSelectedWebServiceResources());
    dc.setTargetServer(dg.getSelectedServer());

	    deployObject(asModel,dc);
	}
  
  /**
   * Starts the deployment of the given configuration to the given server
   * in a background thread with a progress bar.
   *
   * @param asModel target server
   * @param dc deployment configuration
   */
  void deployObject(ADTServerModel asModel, DeployConfig dc)
  {
    ProgressContextManager pcMgr = commonUtil.getProgressContextManager();
    // One id per server name, so deployments to different servers can run side by side.
    String id = "DEPLOYMENT:" + asModel.getAdtName();
    if (pcMgr.getProgressContext(id) != null)
    {
      UIFactory.showWarning(this.adt, UIFactory.ParamString(ADT.getResourceString("warning022"), asModel.getAdtName()));
      return;
    }
    // Counts progress steps: one for each of config, jeefs and resources; two for each application
    // or connection group with entries; one per web service resource, principal and library. For
    // example, config plus one group of applications plus two principals gives 1 + 2 + 2 = 5, then
    // 8 after the addition below.
    int max = 0;
    if (dc.getDeployConfig())
    {
      max++;
    }
    if (dc.getDeployJeefs())
    {
      max++;
    }
    if (dc.getDeployResources())
    {
      max++;
    }
    HashMap map = dc.getSelectedApplications();
    if (map != null && map.size() > 0)
    {
      Iterator iter = map.entrySet().iterator();
      while (iter.hasNext())
      {
        Map.Entry entry =  (Map.Entry)iter.next();
        ArrayList list = (ArrayList)entry.getValue();
        if (list.size() > 0) max += 2;
      }
    }
    map = dc.getSelectedConnections();
    if (map != null && map.size() > 0)
    {
      Iterator iter = map.entrySet().iterator();
      while (iter.hasNext())
      {
        Map.Entry entry =  (Map.Entry)iter.next();
        ArrayList list = (ArrayList)entry.getValue();
        if (list.size() > 0) max += 2;
      }
    }
    ArrayList list = dc.getSelectedWebServiceResources();
    if (list != null) max += list.size();
    list = dc.getSelectedPrincipals();
    if (list != null) max += list.size();
    map = dc.getSelectedLibs();
    if (map != null && map.size() > 0)
    {
      Iterator iter = map.entrySet().iterator();
      while (iter.hasNext())
      {
        Map.Entry entry =  (Map.Entry)iter.next();
        list = (ArrayList)entry.getValue();
        if (list != null) max += list.size();
      }
    }
    // Nothing selected means nothing to deploy, so the user is warned and no thread is started.
    if (max == 0)
    {
      UIFactory.showWarning(adt, ADT.getResourceString("warning011"));
      return;
    }
    max += 3;
    DeploymentProgressBarFrame pbf = new DeploymentProgressBarFrame(
        adt.getJFrame(), asModel.getAdtName(), max);
    DeploymentThread thread = new DeploymentThread(asModel, dc, id);
    // The timer has no listener until the ProgressContext exists; the context then receives a tick
    // every 50 ms.
    Timer timer = new Timer(50, null);
    ProgressContext pc = new ProgressContext(thread,pbf,timer);
    pc.setMaximum(max);
    // The context is registered before the thread starts, so the duplicate check above already
    // sees this deployment.
    pcMgr.putProgressContext(id, pc);
    timer.addActionListener(pc);
    thread.start();
    pbf.setVisible(true);
    timer.start();
  }

  /**
   * Calls doDeploy method of the deployer
   * to do all work of deployment
   *
   * @param asModel target server
   * @param dc deployment configuration
   * @param id progress context id
   * @return boolean
   */
  private boolean doDeploy (ADTServerModel asModel, DeployConfig dc, String id)
  {
    return commonUtil.getDeployer().doDeploy(asModel, dc, id);
  }

  // //////////////////////////////////////////////////////////////////////////
  //CLASS - DeploymentProgressBarFrame

  class DeploymentProgressBarFrame extends ProgressBarFrame
  {
    /**
     * Server name shown in the progress label; initialMaximum is the step count computed by
     * deployObject.
     */
    String targetServerName;
    int initialMaximum;
    int what;

    DeploymentProgressBarFrame(JFrame parent, String sname, int max)
    {
      super(parent);
      targetServerName = sname;
      initialMaximum = max;
      initialize();
    }

    public String getLabelString()
    {
      String label = UIFactory.ParamString(
          ADT.getResourceString("label114"), targetServerName);
      return label;
    }

    public String getDialogTitle()
    {
      return ADT.getResourceString("title032");
    }

    public int getInitialMax()
    {
      return initialMaximum;
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  //CLASS - DeploymentThread

  class DeploymentThread extends ProgressThread
  {
    ADTServerModel asModel;
    DeployConfig dc;
    String id;

    DeploymentThread(ADTServerModel asModel, DeployConfig dc, String id)
    {
      this.asModel = asModel;
      this.dc = dc;
      this.id = id;
    }

    /**
     * Runs on the worker thread; its boolean result is the deployer's doDeploy result.
     */
    public boolean runJob() {return ObjectDeployment.this.doDeploy(this.asModel, dc, id);}

    public void finalizeJob()
    {
      // Summary lines for the finished job; slots are filled out of index order, with DeployJeefs
      // stored last at index 6.
      String[] params = new String [7];
      params[0] = "              Thread:DeploymentThread";
      params[1] = "              Server:" + this.asModel.getAdtName();
      params[2] = "        DeployConfig:" + this.dc.getDeployConfig();
      params[6] = "         DeployJeefs:" + this.dc.getDeployJeefs();
      params[3] = "    DeployPrincipals:" + this.dc.getSelectedPrincipals();
      params[4] = "SelectedApplications:" + this.dc.getSelectedApplications();
      params[5] = " SelectedConnections:" + this.dc.getSelectedConnections();
      ADTUtility.finalizeProgressThread(adt, commonUtil.getProgressContextManager(), 
          id, params, "Builder");
    }

  }
}
