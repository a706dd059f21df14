/*
 * Turns node values from many parts of the tool into the three pieces a Swing tree or list
 * renderer needs: a display string, a tooltip and an icon. getRenderingObject picks a branch by
 * runtime type, in a fixed order, and calls the matching static getText, getToolTip and getIcon
 * overloads. Any other type falls to the Object overloads, which give toString text with no
 * tooltip and no icon. Several overloads pass the work on: a tree object with a model defers to
 * the model's methods, and a message qualifier defers to its record and falls back to a generic
 * message icon when the record can't be read. No fields are kept, and every method is static.
 */
package zenvizo.adt;

import java.io.File;

import javax.swing.ImageIcon;

import zenvizo.adt.mapper.MapperTool;
import zenvizo.adt.mapper.TransformerContainer;
import zenvizo.adt.mapper.TransformerTreeObject;
import zenvizo.adt.mapper.mapplet.Mapplet;
import zenvizo.adt.mapper.mapplet.MappletEditor;
import zenvizo.adt.mapper.mapplet.MappletKeyObject;
import zenvizo.adt.mapper.ui.MapperConstant;
import zenvizo.adt.mq.MQConstant;
import zenvizo.adt.mq.adapter.ZenvizoMessageRecord;
import zenvizo.adt.procdes.PortModel;
import zenvizo.adt.procdes.ProcessComponentModel;
import zenvizo.adt.structure.ObjectStructure;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.process.bpel.Notification;
import zenvizo.process.bpel.Operation;
import zenvizo.record.cci.DomIndexedRecord;
import zenvizo.server.deploy.runtime.JmsDestination;
import zenvizo.transform.ListContainer;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.ClassDiff;
import zenvizo.util.ClassVersion;
import zenvizo.util.ClassVersionBean;
import zenvizo.util.JarDiff;
import zenvizo.util.JarVersionBean;
import zenvizo.util.ZenvizoVersionBean;
import zenvizo.util.ZenvizoVersionDiff;
import zenvizo.util.PackageDiff;
import zenvizo.util.PackageVersionBean;
import zenvizo.util.Utility;
import zenvizo.util.VersionBean;
import zenvizo.util.VersionDiff;

/**
 * Java picks among these same-named overloads at compile time from the static type, so each value
 * is cast before the call; passing an uncast Object would always land in the Object versions.
 */
@ClassVersion(date = {"12/01/2008", "14/01/2008"}, reason = {"Feature : added VersionBean",
    "Feature : added VersionDiff"} )
public class RendererHelper {

    // Returns a three-slot array, or null for a null value, so callers must check before indexing.
    // If a value's class matched more than one of the types below, the first branch listed wins,
    // so reordering branches can change what a node shows.
    public static Object[] getRenderingObject(Object value, boolean expanded) {
        if( value == null ) {
            return null;
        }

        String text = null;
        String tooltip = null;
        ImageIcon icon = null;

        if( value instanceof ADTTreeObject ) {
            text = getText((ADTTreeObject)value);
            tooltip = getToolTip((ADTTreeObject)value);
            icon = getIcon((ADTTreeObject)value, expanded);
        } else if( value instanceof ObjectModel ) {
            text = getText((ObjectModel)value);
            tooltip = getToolTip((ObjectModel)value);
            icon = getIcon((ObjectModel)value, expanded);
        } else if( value instanceof MessageQualifier ) {
            text = getText((MessageQualifier)value);
            tooltip = getToolTip((MessageQualifier)value);
            icon = getIcon((MessageQualifier)value, expanded);
        } else if( value instanceof ObjectStructure ) {
            text = getText((ObjectStructure)value);
            tooltip = getToolTip((ObjectStructure)value);
            icon = getIcon((ObjectStructure)value, expanded);
        } else if( value instanceof Mapplet ) {
            text = getText((Mapplet)value);
            tooltip = getToolTip((Mapplet)value);
            icon = getIcon((Mapplet)value, expanded);
        } else if( value instanceof MappletKeyObject ) {
            text = getText((MappletKeyObject)value);
            tooltip = getToolTip((MappletKeyObject)value);
            icon = getIcon((MappletKeyObject)value, expanded);
        } else if( value instanceof TransformerTreeObject ) {
            text = getText((TransformerTreeObject)value);
            tooltip = getToolTip((TransformerTreeObject)value);
            icon = getIcon((TransformerTreeObject)value, expanded);
        } else if( value instanceof TransformerContainer ) {
            text = getText((TransformerContainer)value);
            tooltip = getToolTip((TransformerContainer)value);
            icon = getIcon((TransformerContainer)value, expanded);
        } else if( value instanceof ListContainer ) {
            text = getText((ListContainer)value);
            tooltip = getToolTip((ListContainer)value);
            icon = getIcon((ListContainer)value, expanded);
        } else if( value instanceof Operation ) {
            text = getText((Operation)value);
            tooltip = getToolTip((Operation)value);
            icon = getIcon((Operation)value, expanded);
        } else if( value instanceof String ) {
            text = getText((String)value);
            tooltip = getToolTip((String)value);
            icon = getIcon((String)value, expanded);
        } else if( value instanceof ZenvizoMessageRecord ) {
            // Its tooltip overload also takes the expanded flag, unlike the other kinds.
            ZenvizoMessageRecord record = (ZenvizoMessageRecord)value;
            text = getText( record );
            tooltip = getToolTip( record, expanded );
            icon = getIcon( record, expanded );
        } else if( value instanceof File ) {
            File file = (File)value;
            text = getText( file );
            tooltip = getToolTip( file );
            icon = getIcon( file, expanded );
        } else if( value instanceof Notification ) {
            text = getText((Notification)value);
            tooltip = getToolTip((Notification)value);
            icon = getIcon((Notification)value, expanded);
        } else if( value instanceof VersionBean ) {
            text = getText((VersionBean)value);
            tooltip = getToolTip((VersionBean)value);
            icon = getIcon((VersionBean)value, expanded);
        } else if( value instanceof VersionDiff ) {
            text = getText((VersionDiff)value);
            tooltip = getToolTip((VersionDiff)value);
            icon = getIcon((VersionDiff)value, expanded);
        } else if( value instanceof JmsDestination ) {
            text = getText((JmsDestination)value);
            tooltip = getToolTip((JmsDestination)value);
            icon = getIcon((JmsDestination)value, expanded);
        } else {
            // Booleans reach this branch without a logged error; every other unmatched type is
            // logged with its class and value before being rendered through the Object overloads.
            if( (value != null) && !(value instanceof Boolean) ) {
                Utility.PrintErrln( "RendererHelper:Unsupported class:<"+value.getClass()+
                        "> ("+value+")" );
            }
            text = getText(value);
            tooltip = getToolTip(value);
            icon = getIcon(value, expanded);
        }
        // Slot 0 is the text, slot 1 the tooltip (may be null), slot 2 the icon (may be null);
        // callers read them by position.
        Object[] objs = new Object[3];
        objs[0] = text;
        objs[1] = tooltip;
        objs[2] = icon;
        return objs;
    }

    // A file shows only its name, while the tooltip gives the absolute path.
    public static String getText( File file ) {
        return( file.getName() );
    }

    public static String getToolTip( File file ) {
        return( file.getAbsolutePath() );
    }

    public static ImageIcon getIcon( File file, boolean expanded) {
        return( UIFactory.GetFileIcon(file, expanded) );
    }

    // Fallbacks for unmatched types; getRenderingObject has already returned for null, so toString
    // here is not called on null.
    public static String getText( Object object) {
        return( object.toString() );
    }

    public static String getToolTip( Object object) {
        return( null );
    }

    public static ImageIcon getIcon( Object object, boolean expanded) {
        return( null );
    }

    // An attached ObjectModel takes precedence for text, tooltip and icon; the tree object's own
    // name is used only when getObjectModel returns null.
    public static String getText( ADTTreeObject object) {
        if( object.getObjectModel() != null ) {
            return( getText( object.getObjectModel() ) );
        }
        return( object.getAdtTreeName() );
    }

    public static String getToolTip( ADTTreeObject object) {
        if( object.getObjectModel() != null ) {
            return( getToolTip( object.getObjectModel() ) );
        }
        return( object.getAdtTreeName() );
    }

    public static ImageIcon getIcon( ADTTreeObject object, boolean expanded) {
        if( object.getObjectModel() != null ) {
            return( getIcon( object.getObjectModel(), expanded ) );
        }
        // When expanded, the object's expanded icon is tried first, then the type-based expanded
        // icon from ADTUtility.
        ImageIcon icon = null;
        if( expanded == true )  {
            icon = object.getExpandedIcon();
            if( icon == null ) {
                icon = ADTUtility.GetExpandedIcon( object.getType() );
            }
        }

        // Also runs when expanded found nothing, so an expanded node with no expanded icon at
        // either level still gets the plain icon, tried on the object and then by type.
        if( (expanded == false) || (icon == null) ) {
            icon = object.getIcon();
            if( icon == null ) {
                icon = ADTUtility.GetIcon( object.getType() );
            }
        }

        return( icon );
    }

    public static String getText( ObjectModel model ) {
        return( model.getAdtTreeName() );
    }

    // A model with no tooltip of its own shows its tree name as tooltip, matching its text.
    public static String getToolTip( ObjectModel model ) {
        if( model.getToolTip() != null )  {
            return( model.getToolTip() );
        }
        return( model.getAdtTreeName() );
    }

    // Three tiers, each tried only while the icon is still null: the DescriptionOwner icon, then
    // the invalid icons of an invalid ProcessComponentModel, then the model's own ADT icons.
    // Example: an invalid process component, not expanded, with no description icon gets
    // getInvalidIcon.
    public static ImageIcon getIcon( ObjectModel object, boolean expanded ) {
        ImageIcon icon = null;
        if( object instanceof DescriptionOwner ) {
            icon = getIcon((DescriptionOwner)object);
        }

        if( (icon == null) && (object instanceof ProcessComponentModel) &&
                (((ProcessComponentModel)object).isValid() == false) ) {
            if( expanded == true ) {
                icon = ((ProcessComponentModel)object).getInvalidExpandedIcon();
            }

            // As in the other tiers, the plain variant covers both the collapsed case and an
            // expanded case with no expanded variant.
            if( (expanded == false) || (icon == null) ) {
                icon = ((ProcessComponentModel)object).getInvalidIcon();
            }
        }

        if( icon == null ) {
            if( expanded == true ) {
                icon = object.getAdtExpandedIcon();
            }

            if( (expanded == false) || (icon == null) ) {
                icon = object.getAdtIcon();
            }
        }

        return( icon );
    }

    public static ImageIcon getIcon( DescriptionOwner desc ) {
        return( ADTUtility.GetIcon( desc ) );
    }

    // A ClassCastException from a record that is not a DomIndexedRecord, or any other failure, is
    // swallowed; the qualifier's toString is then used with the same two-space suffix as the
    // record path.
    public static String getText( MessageQualifier mq ) {
        try {
            return( getText(((DomIndexedRecord)mq.getRecord())) );
        } catch( Exception ex ) {
        }
        return( mq.toString()+"  " );
    }

    public static String getText( DomIndexedRecord record ) {
        // Text always ends with two trailing spaces.
        return( record.getRecordName()+"  " );
    }

    // Any failure, including the cast, yields a null tooltip rather than a partial one.
    public static String getToolTip( MessageQualifier mq ) {
        try {
            DomIndexedRecord record = (DomIndexedRecord)mq.getRecord();
            return( getToolTip( record ) );
        } catch( Exception ex ) {
        }
        return( null );
    }

    public static String getToolTip( DomIndexedRecord record) {
        try {
            // Builds the record name followed by a kind label, e.g. a record named ORDER with type
            // code 0 gives "ORDER (xml message)". An exception anywhere, such as missing metadata,
            // returns null instead.
            StringBuffer buff = new StringBuffer( record.getRecordName() );
            // These codes are not the same as those of ZenvizoMessageRecord: here 0 is XML and 2 is
            // fixed length, while there 0 is fixed length and 2 is XML. Keep this switch and the
            // icon switch in getIcon(DomIndexedRecord, boolean) in step. An unknown code leaves
            // just the record name.
            switch( record.getMetaData().getType() ) {
                case 0:
                    buff.append(" (xml message)");
                    break;

                case 2:
                    buff.append(" (fixed length message)");
                    break;

                case 1:
                    buff.append(" (separator type message)");
                    break;

                case 3:
                    buff.append(" (object type message)");
                    break;

                case 4:
                    buff.append(" (label/value type message)");
                    break;
            }
            return( buff.toString() );
        } catch( Exception ex ) {
        }
        return( null );
    }

    // If the record can't be fetched or cast, the generic message icon is shown.
    public static ImageIcon getIcon( MessageQualifier mq, boolean expanded ) {
        try {
            DomIndexedRecord record = (DomIndexedRecord)mq.getRecord();
            return( getIcon( record, expanded ) );
        } catch( Exception ex ) {
        }
        return( MQConstant.msgIcon );
    }

    public static ImageIcon getIcon(DomIndexedRecord record, boolean expanded) {
        try {
            // Uses the same code table as the DomIndexedRecord tooltip switch; an unknown code or
            // an exception gives the generic message icon.
            switch( record.getMetaData().getType() ) {
                case 0:
                    return( MQConstant.msgXMLIcon );

                case 2:
                    return( MQConstant.msgFLIcon );

                case 1:
                    return( MQConstant.msgSEPIcon );

                case 3:
                    return( MQConstant.msgObjectIcon );

                case 4:
                    return( MQConstant.msgPropIcon );
            }
        } catch( Exception ex ) {
        }
        return( MQConstant.msgIcon );
    }

    public static String getText( ZenvizoMessageRecord value ) {
         // Text is the key, a dot, then the name: key K1 and name ORDERS give "K1.ORDERS". The
         // tooltip builds on this text.
         return( value.getRecordKey()+"."+value.getRecordName() );
    }

    public static ImageIcon getIcon( ZenvizoMessageRecord value, boolean expanded ) {
        // A null record still gets the generic message icon rather than null.
        if( value == null ) {
            return( MQConstant.msgIcon );
        }
        // Codes 0, 1, 2, 3, 5 and 6 each have an icon; 4 and any other code fall through to the
        // generic message icon. getToolTip(ZenvizoMessageRecord, boolean) uses the same code table.
        if( value.getMessageType() == 0 ) {
            return( MQConstant.msgFLIcon );
        } else if( value.getMessageType() == 1 ) {
            return( MQConstant.msgSEPIcon );
        } else if( value.getMessageType() == 2 ) {
            return( MQConstant.msgXMLIcon );
        } else if( value.getMessageType() == 3 ) {
            return( MQConstant.msgPropIcon );
        } else if( value.getMessageType() == 5 ) {
            return( MQConstant.msgFieldIcon );
        } else if( value.getMessageType() == 6 ) {
            return( MQConstant.msgUserDefIcon );
        }
        return( MQConstant.msgIcon );
    }

    // Null records give a null tooltip. Otherwise the text is extended with a label for the
    // message type, e.g. type 2 turns "K1.ORDERS" into "K1.ORDERS (XML message)"; code 4 and
    // unknown codes add nothing.
    public static String getToolTip( ZenvizoMessageRecord record, boolean expanded) {
        if( record == null ) {
            return( null );
        }
        StringBuffer buff = new StringBuffer( getText(record) );
        if( record.getMessageType() == 0 ) {
            buff.append(" (fixed length message)");
        } else if( record.getMessageType() == 1 ) {
            buff.append(" (separator message)");
        } else if( record.getMessageType() == 2 ) {
            buff.append(" (XML message)");
        } else if( record.getMessageType() == 3 ) {
            buff.append(" (label/value type message)");
        } else if( record.getMessageType() == 5 ) {
            buff.append(" (object message)");
        } else if( record.getMessageType() == 6 ) {
            buff.append(" (user defined message)");
        }
        return( buff.toString() );
    }

    public static String getText( ObjectStructure os ) {
        // Compares exact classes, not instanceof: only a plain ObjectStructure shows its short
        // name, and any subclass shows getName.
        if( ObjectStructure.class.equals( os.getClass()) ) {
            return( os.getShortName() );
        }
        return( os.getName() );
    }

    public static String getToolTip( ObjectStructure os ) {
        return( os.getDescription() );
    }

    public static ImageIcon getIcon( ObjectStructure os, boolean expanded ) {
        return( os.getIcon() );
    }

    public static String getText( Mapplet mapplet ) {
        // Mapplet names are shown with two leading spaces.
        StringBuffer buff = new StringBuffer( "  " );
        buff.append( mapplet.getName() );
        return( buff.toString() );
    }

    public static String getToolTip( Mapplet mapplet ) {
        // The tooltip text comes from a static helper on Mapplet.
        return( Mapplet.getToolTip(mapplet) );
    }

    public static ImageIcon getIcon( Mapplet rel, boolean expanded ) {
        // Mapplet type 2 gets the constant icon; every other type gets the mapplet icon, whatever
        // the expanded state.
        if( rel.getMappletType() == 2 ) {
            return( MapperConstant.constant20 );
        }
        return( MapperConstant.mapplet20 );
    }

    public static String getText( MappletKeyObject gk ) {
        return( gk.toString() );
    }

    public static String getToolTip( MappletKeyObject gk ) {
        // The tooltip is the resource string label037 followed directly by the key's toString,
        // with no separator added.
        return(MappletEditor.getResourceString("label037")+gk.toString());
    }

    public static ImageIcon getIcon( MappletKeyObject gk, boolean expanded ) {
        // Type -2 keys are drawn like plain String nodes, using the dirExpIcon/dirIcon pair; all
        // other keys use the mdirExpIcon/mdirIcon pair.
        if( gk.getType() == -2 ) {
            return( getIcon( gk.toString(), expanded ) );
        }
        return( expanded ? UIConstant.mdirExpIcon : UIConstant.mdirIcon );
    }

    public static String getText( TransformerTreeObject trans ) {
        return( trans.getName() );
    }

    public static String getToolTip( TransformerTreeObject trans ) {
        // Type 0 uses resource label076 and every other type label077, each followed by the name;
        // TransformerContainer shares the label076 prefix.
        if( trans.getType() == 0 ) {
            return( MapperTool.getResourceString("label076")+trans.getName() );
        }
        return( MapperTool.getResourceString("label077")+trans.getName() );
    }

    public static ImageIcon getIcon( TransformerTreeObject trans, boolean expanded ) {
        // Type 0 shows one transformer icon whatever the expanded state; other types use the
        // expanded or collapsed folder icon.
        if( trans.getType() == 0 ) {
            return( MapperConstant.transformer20 );
        }
        return( expanded ? MapperConstant.transformerDirExp20 : MapperConstant.transformerDir20 );
    }

    public static String getText( TransformerContainer tdef ) {
        return( tdef.getName() );
    }

    public static String getToolTip( TransformerContainer tdef ) {
        return( MapperTool.getResourceString("label076")+tdef.getName() );
    }

    public static ImageIcon getIcon( TransformerContainer tdef, boolean expanded ) {
        // Only containers of the CLASS transformer type get the class icon; all others get the
        // generic transformer icon.
        if( tdef.getTransformerType() == TransformerContainer.CLASS ) {
            return( MapperConstant.transformerClass20 );
        }
        return( MapperConstant.transformer20 );
    }

    public static String getText( ListContainer lc ) {
        return( lc.getName() );
    }

    public static String getToolTip( ListContainer lc ) {
        // Maps use resource label046 and lists label045, then a colon and the name.
        if( lc.isMap() == true ) {
            return( MappletEditor.getResourceString("label046")+":"+lc.getName() );
        }
        return( MappletEditor.getResourceString("label045")+":"+lc.getName() );
    }

    public static ImageIcon getIcon( ListContainer lc, boolean expanded ) {
        if( lc.isMap() == true ) {
            return( MapperConstant.map20 );
        }
        return( MapperConstant.list20 );
    }

    public static String getText( Operation op ) {
        // With a signature and a method name, shows the name with empty parentheses, or with "..."
        // inside when there are parameter types, e.g. send with two parameters gives "send(...)".
        // A signature without a method name is shown whole, and an empty signature falls back to
        // the operation name.
        if( UIFactory.isEmptyString(op.getSignature()) == false ) {
            String methodName = op.getMethodName();
            if( UIFactory.isEmptyString(methodName) == false ) {
                StringBuffer buff = new StringBuffer( methodName );
                buff.append("(");
                if( UIFactory.isEmptyArray(op.getParametersType()) == false ) {
                    buff.append("...");
                }
                buff.append(")");
                return( buff.toString() );
            }
            return( op.getSignature() );
        }
        return( op.getName() );
    }

    public static String getToolTip( Operation op ) {
        // Tooltip is "Operation : " followed by the signature, or by the name when the signature
        // is empty.
        StringBuffer buff = new StringBuffer( "Operation : " );
        if( UIFactory.isEmptyString(op.getSignature()) == false ) {
            buff.append( op.getSignature() );
        } else {
            buff.append( op.getName() );
        }
        return( buff.toString() );
    }

    public static ImageIcon getIcon( Operation op, boolean expanded ) {
        return( PortModel.operationIcon );
    }

    // Plain strings act as folder nodes: the string itself as text, no tooltip, and the folder
    // icon for the expanded state.
    public static String getText( String str ) {
        return( str );
    }

    public static String getToolTip( String str ) {
        return( null );
    }

    public static ImageIcon getIcon( String str, boolean expanded ) {
        return( expanded ? UIConstant.dirExpIcon : UIConstant.dirIcon );
    }

    public static String getText( Notification notif ) {
        return( notif.getName() );
    }

    public static String getToolTip( Notification notif ) {
        return( null );
    }

    public static ImageIcon getIcon( Notification notif, boolean expanded ) {
        // The icon is looked up by key on each call.
        return( UIFactory.getImageIcon("notificationIcon") );
    }

    // ZenvizoVersionBean is checked first and shown as "Zenvizo " plus its version. A
    // ClassVersionBean keeps only the part after the last dot, so "a.b.Foo" becomes "Foo"; a name
    // with no dot is kept whole.
    public static String getText( VersionBean vb ) {
        if( vb instanceof ZenvizoVersionBean ) {
            return( "Zenvizo "+((ZenvizoVersionBean)vb).getZenvizoVersion() );
        }
        String nm = vb.getName();
        if( vb instanceof ClassVersionBean ) {
            int idx = nm.lastIndexOf('.');
            if( idx >= 0 ) {
                nm = nm.substring(idx+1);
            }
        }
        return( nm );
    }

    // A ZenvizoVersionBean returns early with the same text it shows. Others get a kind prefix and
    // the full name, unshortened: "a.b.Foo" as a ClassVersionBean gives "Class : a.b.Foo", and an
    // unrecognised subclass shows the bare name.
    public static String getToolTip( VersionBean vb ) {
        StringBuilder buff = new StringBuilder();
        if( vb instanceof ZenvizoVersionBean ) {
            buff.append( "Zenvizo " ).append(((ZenvizoVersionBean)vb).getZenvizoVersion());
            return( buff.toString() );
        }
        if( vb instanceof JarVersionBean ) {
            buff.append("Jar : ");
        } else if( vb instanceof PackageVersionBean ) {
            buff.append("Package : ");
        } else if( vb instanceof ClassVersionBean ) {
            buff.append("Class : ");
        }
        buff.append( vb.getName() );
        return( buff.toString() );
    }

    // Subclasses not listed get a null icon; only package beans vary with the expanded state.
    public static ImageIcon getIcon( VersionBean vb, boolean expanded ) {
        ImageIcon icon = null;
        if( vb instanceof ZenvizoVersionBean )  {
            icon = UIFactory.getImageIcon("processIcon");
        } else if( vb instanceof JarVersionBean )  {
            icon = UIConstant.fileJarIcon;
        } else if( vb instanceof PackageVersionBean )  {
            if( expanded == true ) {
                icon = UIConstant.packageExpIcon;
            } else {
                icon = UIConstant.packageIcon;
            }
        } else if( vb instanceof ClassVersionBean )  {
            icon = UIConstant.javaClassIcon;
        }
        return( icon );
    }

    public static String getText( VersionDiff vb ) {
        // The name is read before the type checks, but a ZenvizoVersionDiff always shows just
        // "Zenvizo", without a version.
        String nm = vb.getName();
        if( vb instanceof ZenvizoVersionDiff ) {
            return( "Zenvizo" );
        }
        // Class diffs keep only the part after the last dot, as for ClassVersionBean; a name with
        // no dot is kept whole.
        if( vb instanceof ClassDiff ) {
            int idx = nm.lastIndexOf('.');
            if( idx >= 0 ) {
                nm = nm.substring(idx+1);
            }
        }
        return( nm );
    }

    // Mirrors the VersionBean tooltip with diff types, except the Zenvizo case gives plain
    // "Zenvizo".
    public static String getToolTip( VersionDiff vb ) {
        StringBuilder buff = new StringBuilder();
        if( vb instanceof ZenvizoVersionDiff ) {
            return( "Zenvizo" );
        }
        if( vb instanceof JarDiff ) {
            buff.append("Jar : ");
        } else if( vb instanceof PackageDiff ) {
            buff.append("Package : ");
        } else if( vb instanceof ClassDiff ) {
            buff.append("Class : ");
        }
        buff.append( vb.getName() );
        return( buff.toString() );
    }

    // Same icon table as getIcon(VersionBean), keyed on the matching diff types; unlisted diff
    // types get null.
    public static ImageIcon getIcon( VersionDiff vb, boolean expanded ) {
        ImageIcon icon = null;
        if( vb instanceof ZenvizoVersionDiff ) {
            icon = UIFactory.getImageIcon("processIcon");
        } else if( vb instanceof JarDiff )  {
            icon = UIConstant.fileJarIcon;
        } else if( vb instanceof PackageDiff )  {
            if( expanded == true ) {
                icon = UIConstant.packageExpIcon;
            } else {
                icon = UIConstant.packageIcon;
            }
        } else if( vb instanceof ClassDiff )  {
            icon = UIConstant.javaClassIcon;
        }
        return( icon );
    }

    // JMS destinations show their name with a null tooltip and a null icon.
    public static String getText( JmsDestination dest ) {
        return( dest.getName() );
    }

    public static String getToolTip( JmsDestination dest ) {
        return( null );
    }

    public static ImageIcon getIcon( JmsDestination dest, boolean expanded ) {
        return( null );
    }
}
