/*
 * Adapts the ADT tree tools to servers whose models list connectors. In this subclass, saving the
 * application context and the data sources does nothing, and nothing is deletable on the server.
 * Connector nodes hang directly under the server node. New connector and connection factory nodes
 * are placed by finding the server node through the parent model's ADT name.
 */
package zenvizo.adt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.TreePath;

import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.server.ServerModel;

public class RaADTTools extends ADTTools {
	
	public RaADTTools(ADT adt) {
		super(adt);
	}

	void saveAppContext(String serverName) {
	}

	void saveDataSources(String serverName) {
	}
	
	/**
	 * Adds one node for each connector model of the linked server and silently skips any that
	 * throw while being built. It then expands and selects the server node. A server with no
	 * linked model gets no nodes and is not expanded.
	 */
	protected synchronized void buildServerNode(ADTServerModel asModel, ADTTreeNode adtServerNode)
	{	
		ServerModel sModel = asModel.getLinkedServerModel();
		if(sModel==null)
		{
			return;
		}
		
		HashMap map = sModel.getConnectorModels();
		if(map!=null && map.size()>0)
		{   
			Iterator iter  = map.entrySet().iterator();
			while(iter.hasNext())
			{
				Map.Entry entry = (Map.Entry)iter.next();
				try
				{
					addNode(buildTreeNodeFromModel((ObjectModel)entry.getValue()), adtServerNode);
				}catch(Exception ex)
				{}
			}
		}
		TreePath tp = getTreePath(adtServerNode);
		getAdt().getAdtTree().expandPath(tp);
		getAdt().getAdtTree().setSelectionPath(tp);
	}
	
	// connectors hang directly under the server node
	ADTTreeNode getConnectorsNode(ADTTreeNode adtServerNode)
	{
		if(adtServerNode==null)
		{
			return null;
		}
		
		return adtServerNode;
	}
	
	
	boolean isDeletableOnServer(ServerModel sModel, ObjectModel model)
	{
		return false;
	}


	public ADTTreeNode getNewConnectorNode(ConnectorModel cModel) {
		// The connector's parent model names the server node that the new node is attached under.
		ObjectModel model = cModel.getParentModel();
		ADTTreeNode nd = getNode(getRootNode(), 14, model.getAdtName(), false);
		ADTTreeNode pNode = getConnectorsNode(nd);
		ADTTreeNode newNode = buildTreeNodeFromModel(cModel);
		addNode(newNode, pNode);
		return newNode;
	}


	public ADTTreeNode getNewConnectionFactoryNode(ConnectionFactoryModel cfModel) {
		// The factory's parent is cast to a connector, and that connector's parent model locates
		// the server node.
		ConnectorModel cModel = (ConnectorModel)cfModel.getParentModel();
		ObjectModel model = cModel.getParentModel();
		ADTTreeNode cNode = null;
		ADTTreeNode node = getNode(getRootNode(), 14, model.getAdtName(), false);
		node = getConnectorsNode(node);
		// the new factory goes under the connector's own node
		cNode = getNode(node, cModel, true);
		// Hands placement under the connector node to the two-argument overload.
		return getNewConnectionFactoryNode(cfModel, cNode);
	}
}
