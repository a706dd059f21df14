package zenvizo.adt;

import javax.swing.tree.TreePath;

import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.util.Utility;

/**
 * DBADTTools
 *   ADT Tools for DB Editor
 */
public class DBADTTools extends ADTTools {    
    /**
     * Constructor
     * 
     * @param adt
     */
    public DBADTTools(ADT adt) {
        super(adt) ;
    }
    
    // <editor-fold desc="Server Builder Part" defaultstate="collapsed">
    /**
     * Build child node for the Server Node
     * 
     * @param asModel
     * @param adtServerNode
     */
    synchronized protected void buildServerNode(
            ADTServerModel asModel, ADTTreeNode adtServerNode) {
        // Server Model
        ServerModel sModel = asModel.getLinkedServerModel() ;
        
        // If there is no linked server model :
        if (sModel == null)
            // Leave
            return ;
        
        // Get Resources Model
        ResourcesModel rsrcModel = sModel.getResourcesModel() ;
        
        // Create ADT Tree Model
        try {
            // Create tree node model
            ADTTreeNode rsrcNode = buildTreeNodeFromModel(rsrcModel) ;
            
            // Add node
            addNode(rsrcNode, adtServerNode) ;
        } catch (Exception ex) {
            // Report the failure
            Utility.PrintException(ex) ;
        }
        
        // Get TreePath
        TreePath tp = getTreePath(adtServerNode) ;
        
        // Expand Path
        getAdt().getAdtTree().expandPath(tp) ;
        // Select Path
        getAdt().getAdtTree().setSelectionPath(tp) ;
    }
    // </editor-fold>

    boolean isDeletableOnServer(ServerModel sModel, ObjectModel model) {
        // Always false, whatever the server model or object, so no object is ever treated as
        // deletable on the server here.
        return false ;
    }
}
