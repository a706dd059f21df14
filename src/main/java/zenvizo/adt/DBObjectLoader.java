package zenvizo.adt;

import zenvizo.adt.server.ServerModel;

/**
 * DB Object Loader
 */
class DBObjectLoader extends ObjectLoader {
    /**
     * Constructor
     * 
     * @param adt a ADT object
     */
    DBObjectLoader(ADT adt) {
        super(adt) ;
    }

    // <editor-fold desc="Load Object Model On Local Storage" defaultstate="collapsed">
    /**
     * Load Server Model
     * 
     * @param asModel an ADTServerModel Object
     * @return true if loaded
     */
    boolean loadServerLocal(ADTServerModel asModel) {
        // Get ADT server name
        String serverName = asModel.getAdtName() ;
        
        // Message
        System.out.println("Loading server " + serverName + "...") ;
        
        // Initialize boolean loaded
        boolean loaded = true ;
        
        // Any exception from these steps, including loadResources, sets status 0 and returns
        // false. Status 2 is set only after every step succeeds. The linked ServerModel stays
        // attached even on failure. setModified(false) runs after setAdtName, so the model ends up
        // unmodified whatever the name setter did.
        try {
            // Create new Server Model
            ServerModel sModel = new ServerModel() ;
            
            // Set Server Model name
            sModel.setAdtName(serverName) ;
            
            // Link Server Model with ADTServerModel
            asModel.setLinkedServerModel(sModel) ;
            
            // Server model is not modified
            sModel.setModified(false) ;
            
            // Load resources
            getAdt().getCommonUtilities().getLoader().loadResources(asModel, null) ;
        } catch (Exception ex) {
            // exception detected,
            // Set model status not loaded
            asModel.setLoaded(ADTServerModel.NOTLOADED) ;

            // Set loaded false
            loaded = false ;
        }
        
        // If loaded
        if (loaded) {
            // Set model loaded
            asModel.setLoaded(ADTServerModel.LOCAL_LOADED) ; 
        }
            
        // Return boolean
        return loaded ;
    }
    // </editor-fold>
}
