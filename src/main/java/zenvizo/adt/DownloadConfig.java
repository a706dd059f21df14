/*
 * Holds the user's choices for one download: which deployed applications, connectors, login
 * entries, libraries and class folders to fetch, plus flags for server config, resources and Jeefs
 * config. The constructor fills every catalog with all available items, each marked FALSE (not
 * chosen). Callers then flip entries with the put and remove methods or set the full-update and
 * full-download flags. The array getters and downloadSize read those choices back, and either full
 * flag counts every catalog entry as chosen.
 */
package zenvizo.adt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.LoginConfigEntry;

/**
 * Every catalog map is keyed by item and valued by a Boolean selection flag. Keys are matched by
 * name ignoring case, so two items whose names differ only in case share one entry.
 */
@SuppressWarnings("unchecked")
public class DownloadConfig
{
    boolean           fullUpdate;
    boolean           fullDownload;
    boolean           dlServerConfig;
    boolean           dlResources;
    boolean           dlJeefsConfig;
    boolean           askConfirm;
    boolean           keepExisting;
    /**
     * Keys are LoginConfigEntry objects and values are Boolean selection flags; being a HashMap,
     * it has no defined iteration order.
     */
    HashMap           loginConfig;
    /**
     * Ordered by DeployedObject name ignoring case through DeployedObjectNameComparator; each key
     * must have a non-null name before insertion or compare throws.
     */
    TreeMap           applications;
    TreeMap           connectors;
    TreeMap           libraries;
    TreeMap           slibraries;
    TreeMap           classes;
    TreeMap           sclasses;
    /**
     * Collects objects passed to addNewObject; it is independent of the selection maps and not
     * counted by downloadSize.
     */
    private ArrayList newObjectModelsList   = new ArrayList();

    /**
     * The short constructor builds a DownloadConfig with no modules, login entries, libraries or classes.
     * 
     */
    public DownloadConfig ()
    {
        // Passing all nulls leaves every catalog empty but still sets askConfirm to true.
        this( null, null, null, null );
    }

    DownloadConfig (
                    DeployedModules modules,
                    LoginConfigEntry[] lces,
                    ArrayList libsList,
                    ArrayList clList )
    {
        DeployedObjectNameComparator doComparator;

        DeployedObject dObjs[] = null;

        doComparator = new DeployedObjectNameComparator();

        // A null modules argument and a module with no deployed objects both skip the loop below,
        // leaving applications and connectors empty.
        if ( modules != null ) dObjs = modules.getDeployedObject();

        this.connectors = new TreeMap( doComparator );
        this.applications = new TreeMap( doComparator );

        if ( dObjs != null )
        {
            for ( int i = 0; i < dObjs.length; i++ )
            {
                String path = dObjs[ i ].getPath();
                // Objects whose path lies under the server's system tree are never offered for
                // download.
                if ( !path.startsWith( "zenvizo/server/system" ) )
                {
                    // The name is the last path segment: "apps/foo/bar" gives idx 8 and name
                    // "bar"; a path without "/" gives idx -1, so the whole path becomes the name.
                    int idx = path.lastIndexOf( "/" );
                    String objName = path.substring( idx + 1 );
                    // The name is set before insertion because the TreeMap orders keys by name.
                    dObjs[ i ].setName( objName );

                    if ( objName != null )
                    {
                        // Objects of the first supported type go to applications, the second to
                        // connectors, and any other type is dropped.
                        if ( dObjs[ i ].getType().equals( DeployedObject.supportedTypes[ 0 ] ) )
                        {
                            applications.put( dObjs[ i ], Boolean.FALSE );
                        }
                        else if ( dObjs[ i ].getType().equals( DeployedObject.supportedTypes[ 1 ] ) )
                        {
                            connectors.put( dObjs[ i ], Boolean.FALSE );
                        }
                    }
                }
            }
        }

        loginConfig = new HashMap();
        if ( lces != null )
        {
            for ( int i = 0; i < lces.length; i++ )
            {
                // Login entries start unselected, like every catalog item.
                loginConfig.put( lces[ i ], Boolean.FALSE );
            }
        }

        // Build list of available libraries & shared libraries
        this.libraries = new TreeMap( doComparator );
        this.slibraries = new TreeMap( doComparator );
        if ( libsList != null )
        {
            // The list is read by position: element 0 holds common library file names, element 1
            // holds shared ones; either may be null.
            String[] libs = ( String[] ) libsList.get( 0 );
            if ( libs != null )
            {
                for ( int i = 0; i < libs.length; i++ )
                {
                    DeployedObject dobj = new DeployedObject();
                    dobj.setType( "library" );
                    // Library keys get a synthetic path built from the file name, so "x.jar"
                    // becomes "common/lib/x.jar".
                    dobj.setPath( "common/lib/" + libs[ i ] );
                    dobj.setName( libs[ i ] );

                    libraries.put( dobj, Boolean.FALSE );
                }
            }

            libs = ( String[] ) libsList.get( 1 );
            if ( libs != null )
            {
                for ( int i = 0; i < libs.length; i++ )
                {
                    DeployedObject dobj = new DeployedObject();
                    dobj.setType( "slibrary" );
                    dobj.setPath( "shared/lib/" + libs[ i ] );
                    dobj.setName( libs[ i ] );

                    slibraries.put( dobj, Boolean.FALSE );
                }
            }
        }

        // Build list of available classes & shared classes
        this.classes = new TreeMap( doComparator );
        this.sclasses = new TreeMap( doComparator );
        if ( clList != null )
        {
            // As with libraries, element 0 holds common class entries and element 1 holds shared
            // ones, but here neither array is checked for null.
            String[] cl = ( String[] ) clList.get( 0 );

            for ( int i = 0; i < cl.length; i++ )
            {
                DeployedObject dobj = new DeployedObject();
                dobj.setType( "classes" );
                dobj.setPath( "common/classes/" + cl[ i ] );
                dobj.setName( cl[ i ] );

                classes.put( dobj, Boolean.FALSE );
            }

            cl = ( String[] ) clList.get( 1 );

            for ( int i = 0; i < cl.length; i++ )
            {
                DeployedObject dobj = new DeployedObject();
                dobj.setType( "sclasses" );
                dobj.setPath( "shared/classes/" + cl[ i ] );
                dobj.setName( cl[ i ] );

                sclasses.put( dobj, Boolean.FALSE );
            }
        }

        // Downloads default to asking for confirmation; callers must call setAskConfirm(false) to
        // skip it.
        setAskConfirm( true );
    }

    public ArrayList getNewObjectModelsList ()
    {
        // Returns the live list, so changes by the caller show up here.
        return newObjectModelsList;
    }

    public void setNewObjectModelsList ( ArrayList newObjectModelsList )
    {
        // The given list replaces the current one outright; passing null makes a later
        // addNewObject throw NullPointerException.
        this.newObjectModelsList = newObjectModelsList;
    }

    public void addNewObject ( Object obj )
    {
        this.newObjectModelsList.add( obj );
    }

    public void setFullUpdate ( boolean b )
    {
        fullUpdate = b;
    }

    public boolean isFullUpdate ()
    {
        return fullUpdate;
    }

    public boolean isIncrementialUpdate ()
    {
        // Depends only on fullUpdate; a full download with fullUpdate false still reports an
        // incremental update.
        return !fullUpdate;
    }

    public void setFullDownload ( boolean b )
    {
        fullDownload = b;
    }

    public boolean isFullDownload ()
    {
        return fullDownload;
    }

    public void setDownloadServerConfig ( boolean b )
    {
        dlServerConfig = b;
    }

    public boolean getDownloadServerConfig ()
    {
        // Either full mode forces this on whatever dlServerConfig holds; with both full flags
        // false and dlServerConfig false it returns false.
        return ( this.isFullUpdate() || this.isFullDownload() || dlServerConfig );
    }

    public void setDownloadJeefsConfig ( boolean b )
    {
        dlJeefsConfig = b;
    }

    public boolean getDownloadJeefsConfig ()
    {
        return ( this.isFullUpdate() || this.isFullDownload() || dlJeefsConfig );
    }

    public void setDownloadResources ( boolean b )
    {
        dlResources = b;
    }

    public boolean getDownloadResources ()
    {
        return ( this.isFullUpdate() || this.isFullDownload() || dlResources );
    }

    public void setAskConfirm ( boolean b )
    {
        askConfirm = b;
    }

    public boolean askConfirm ()
    {
        return askConfirm;
    }

    public void setKeepExisting ( boolean b )
    {
        keepExisting = b;
    }

    public boolean keepExisting ()
    {
        return keepExisting;
    }

    public HashMap getLoginConfigEntryMap ()
    {
        // Returns the live map, so callers can change selections directly by putting Boolean
        // values.
        return loginConfig;
    }

    /**
     * Returns the selected entries, or every entry when a full update or download is set; because
     * the backing map is a HashMap, the array order is not stable.
     */
    public LoginConfigEntry[] getLoginConfigEntry ()
    {
        ArrayList list = new ArrayList();

        for ( Iterator iter = loginConfig.entrySet().iterator(); iter.hasNext(); )
        {
            Map.Entry entry = ( Map.Entry ) iter.next();
            LoginConfigEntry princ = ( LoginConfigEntry ) entry.getKey();

            if ( isFullUpdate() || isFullDownload() || ( ( Boolean ) entry.getValue() ).booleanValue() )
            {
                list.add( princ );
            }
        }
        return ( LoginConfigEntry[] ) list.toArray( new LoginConfigEntry[ list.size() ] );
    }

    public TreeMap getApplicationsMap ()
    {
        return applications;
    }

    public void putApplication ( DeployedObject dobj )
    {
        // Marks the object chosen; if no key with the same name ignoring case exists, this adds it
        // as a new catalog entry.
        applications.put( dobj, Boolean.TRUE );
    }

    public void removeApplication ( DeployedObject dobj )
    {
        // Deselects by storing FALSE rather than removing the key, so the item stays in the
        // catalog and can be chosen again.
        applications.put( dobj, Boolean.FALSE );
    }

    /**
     * Walks the name-ordered map, so the array comes out sorted by name ignoring case; the same
     * filter as the other getters applies.
     */
    public DeployedObject[] getApplications ()
    {
        ArrayList list = new ArrayList();

        for ( Iterator iter = applications.entrySet().iterator(); iter.hasNext(); )
        {
            Map.Entry entry = ( Map.Entry ) iter.next();
            DeployedObject dobj = ( DeployedObject ) entry.getKey();

            if ( isFullUpdate() || isFullDownload() || ( ( Boolean ) entry.getValue() ).booleanValue() )
            {
                list.add( dobj );
            }
        }
        return ( DeployedObject[] ) list.toArray( new DeployedObject[ list.size() ] );
    }

    public TreeMap getConnectorsMap ()
    {
        return connectors;
    }

    public void putConnector ( DeployedObject dobj )
    {
        connectors.put( dobj, Boolean.TRUE );
    }

    public void removeConnector ( DeployedObject dobj )
    {
        connectors.put( dobj, Boolean.FALSE );
    }

    /**
     * Same selection rule as getApplications, applied to the connectors catalog.
     */
    public DeployedObject[] getConnectors ()
    {
        ArrayList list = new ArrayList();

        for ( Iterator iter = connectors.entrySet().iterator(); iter.hasNext(); )
        {
            Map.Entry entry = ( Map.Entry ) iter.next();
            DeployedObject dobj = ( DeployedObject ) entry.getKey();

            if ( isFullUpdate() || isFullDownload() || ( ( Boolean ) entry.getValue() ).booleanValue() )
            {
                list.add( dobj );
            }
        }
        return ( DeployedObject[] ) list.toArray( new DeployedObject[ list.size() ] );
    }

    public TreeMap getLibrariesMap ()
    {
        return libraries;
    }

    public void putLibrary ( DeployedObject dobj )
    {
        libraries.put( dobj, Boolean.TRUE );
    }

    public void removeLibrary ( DeployedObject dobj )
    {
        libraries.put( dobj, Boolean.FALSE );
    }

    /**
     * Same selection rule, applied to common libraries.
     */
    public DeployedObject[] getLibraries ()
    {
        ArrayList list = new ArrayList();

        for ( Iterator iter = libraries.entrySet().iterator(); iter.hasNext(); )
        {
            Map.Entry entry = ( Map.Entry ) iter.next();
            DeployedObject dobj = ( DeployedObject ) entry.getKey();

            if ( isFullUpdate() || isFullDownload() || ( ( Boolean ) entry.getValue() ).booleanValue() )
            {
                list.add( dobj );
            }
        }
        return ( DeployedObject[] ) list.toArray( new DeployedObject[ list.size() ] );
    }

    public TreeMap getSharedLibrariesMap ()
    {
        return slibraries;
    }

    public void putSharedLibrary ( DeployedObject dobj )
    {
        slibraries.put( dobj, Boolean.TRUE );
    }

    public void removeSharedLibrary ( DeployedObject dobj )
    {
        slibraries.put( dobj, Boolean.FALSE );
    }

    /**
     * Same selection rule, applied to shared libraries.
     */
    public DeployedObject[] getSharedLibraries ()
    {
        ArrayList list = new ArrayList();

        for ( Iterator iter = slibraries.entrySet().iterator(); iter.hasNext(); )
        {
            Map.Entry entry = ( Map.Entry ) iter.next();
            DeployedObject dobj = ( DeployedObject ) entry.getKey();

            if ( isFullUpdate() || isFullDownload() || ( ( Boolean ) entry.getValue() ).booleanValue() )
            {
                list.add( dobj );
            }
        }
        return ( DeployedObject[] ) list.toArray( new DeployedObject[ list.size() ] );
    }

    public TreeMap getClassesMap ()
    {
        return classes;
    }

    public void putClass ( DeployedObject dobj )
    {
        classes.put( dobj, Boolean.TRUE );
    }

    public void removeClass ( DeployedObject dobj )
    {
        classes.put( dobj, Boolean.FALSE );
    }

    /**
     * Same selection rule, applied to common class entries.
     */
    public DeployedObject[] getClasses ()
    {
        ArrayList list = new ArrayList();

        for ( Iterator iter = classes.entrySet().iterator(); iter.hasNext(); )
        {
            Map.Entry entry = ( Map.Entry ) iter.next();
            DeployedObject dobj = ( DeployedObject ) entry.getKey();

            if ( isFullUpdate() || isFullDownload() || ( ( Boolean ) entry.getValue() ).booleanValue() )
            {
                list.add( dobj );
            }
        }
        return ( DeployedObject[] ) list.toArray( new DeployedObject[ list.size() ] );
    }

    public TreeMap getSharedClassesMap ()
    {
        return sclasses;
    }

    public void putSharedClass ( DeployedObject dobj )
    {
        sclasses.put( dobj, Boolean.TRUE );
    }

    public void removeSharedClass ( DeployedObject dobj )
    {
        sclasses.put( dobj, Boolean.FALSE );
    }

    /**
     * Same selection rule, applied to shared class entries.
     */
    public DeployedObject[] getSharedClasses ()
    {
        ArrayList list = new ArrayList();

        for ( Iterator iter = sclasses.entrySet().iterator(); iter.hasNext(); )
        {
            Map.Entry entry = ( Map.Entry ) iter.next();
            DeployedObject dobj = ( DeployedObject ) entry.getKey();

            if ( isFullUpdate() || isFullDownload() || ( ( Boolean ) entry.getValue() ).booleanValue() )
            {
                list.add( dobj );
            }
        }
        return ( DeployedObject[] ) list.toArray( new DeployedObject[ list.size() ] );
    }

    /**
     * Counts the items a download will transfer, so it must stay in step with the getters it
     * calls.
     */
    public int downloadSize ()
    {
        int n = 0;

        // Each of the three config flags adds one item; for example, with both full flags false,
        // only dlResources true, one chosen application and two chosen libraries, the result is 1
        // + 1 + 2 = 4.
        if ( getDownloadServerConfig() ) n++;
        if ( getDownloadResources() ) n++;
        if ( getDownloadJeefsConfig() ) n++;

        // Each getter rebuilds its array, so this costs one full pass over every catalog per call.
        n += getLoginConfigEntry().length;
        n += getApplications().length;
        n += getConnectors().length;
        n += getLibraries().length;
        n += getSharedLibraries().length;
        n += getClasses().length;
        n += getSharedClasses().length;

        return n;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing DownloadConfig; the
     * constructor creates one and shares it among all six TreeMaps.
     */
    public class DeployedObjectNameComparator implements Comparator
    {
        public DeployedObjectNameComparator ()
        {
            super();
        }

        public int compare ( Object o1, Object o2 )
        {
            // Nulls sort after everything: compare(null, x) is 1, compare(x, null) is -1, and two
            // nulls are equal.
            if ( o1 == null )
            {
                if ( o2 == null ) return 0;

                return 1;
            }
            else
            if ( o2 == null ) return -1;

            if ( o1 instanceof DeployedObject && o2 instanceof DeployedObject )
            {
                // Case-insensitive name order makes "Beta" equal to "beta", so a put with either
                // name updates the same map entry.
                return ( ( DeployedObject ) o1 ).getName().compareToIgnoreCase(
                                                                                ( ( DeployedObject ) o2 ).getName() );
            }

            return -1;
        }

        /**
         * Takes two arguments, so it overloads rather than overrides Comparator.equals(Object);
         * TreeMap matches keys through compare alone.
         */
        public boolean equals ( Object o1, Object o2 )
        {
            if ( o1 == null )
            {
                if ( o2 == null ) return true;

                return false;
            }
            else
            if ( o2 == null ) return false;

            if ( o1 instanceof ObjectModel && o2 instanceof ObjectModel )
            {
                return ( ( DeployedObject ) o1 ).getName().equalsIgnoreCase( ( ( DeployedObject ) o2 ).getName() );
            }

            return o1.equals( o2 );
        }
    }
}
