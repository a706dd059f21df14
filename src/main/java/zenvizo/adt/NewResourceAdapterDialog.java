/*
 * Shows a dialog for creating a resource adapter, backed by a RarTemplate that starts with type
 * "jbTerminal" and the given connection name. The template is edited through an embedded
 * RarTemplatePanel, attached either to a given parent model, to an application model, or to a
 * server's linked server model. Every "templateName" change on the template triggers enableOk, so
 * the inherited OK button is enabled only while the name is non-empty. getRaName and getRaType
 * read the result back from the template.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import zenvizo.adt.wizard.newobject.RarTemplate;
import zenvizo.adt.wizard.newobject.RarTemplatePanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;

public class NewResourceAdapterDialog extends JBPrefs implements PropertyChangeListener
{
  /**
   * Shared by the panel and the accessors, so edits in the panel are what getRaName and getRaType
   * return.
   */
  RarTemplate template = new RarTemplate();

  public NewResourceAdapterDialog(JFrame f, String title, ObjectModel parentModel, String connName)
    {
        super(f, title, false);
      template.setRaType("jbTerminal");
      // A null connection name becomes an empty string, so the dialog opens with OK disabled.
      template.setName(connName==null?"":connName);
      // Registered before the panel is built so every name edit re-checks the OK state.
      template.addPropertyChangeListener("templateName", this);

        container = new JPanel(new BorderLayout());
        container.setBorder(UIConstant.emptyBorder5);
        container.add(createMainPanel(parentModel), BorderLayout.CENTER);
        container.add(createButtonPanel(), BorderLayout.SOUTH);

        enableOk();

        getContentPane().add(container);
        pack();
        centerDialog();
    }

    protected JComponent createMainPanel(ObjectModel parentModel)
    {
        JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(UIConstant.compBorder);
      RarTemplatePanel rPane=new RarTemplatePanel(template, parentModel, false);
      pane.add(rPane, BorderLayout.CENTER);
        return pane;
    }
  
  NewResourceAdapterDialog(JFrame f, String title,ADTServerModel asModel,ObjectModel appModel,String connName)
    {
        super(f, title, false);
      template.setRaType("jbTerminal");
        template.setName(connName==null?"":connName);
      template.addPropertyChangeListener("templateName", this);

        container = new JPanel(new BorderLayout());
        container.setBorder(UIConstant.emptyBorder5);
        container.add(createMainPanel(asModel,appModel), BorderLayout.CENTER);
        container.add(createButtonPanel(), BorderLayout.SOUTH);

        enableOk();

        getContentPane().add(container);
        pack();
        centerDialog();
    }

    /**
     * An application model takes precedence; only when it is null is the resource adapter added
     * under the server's linked server model.
     */
    protected JComponent createMainPanel(ADTServerModel asModel,ObjectModel appModel)
    {
      ObjectModel parentModel;
    // Application: add Resource Adapter to the application
    if(appModel!=null) parentModel=appModel;
    // Server: add Resource Adapter to the linked server model
    else parentModel=asModel.getLinkedServerModel();

        JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(UIConstant.compBorder);
    RarTemplatePanel rPane=new RarTemplatePanel(template, parentModel, false);
        pane.add(rPane, BorderLayout.CENTER);
        return pane;
    }
  
  public String getRaName()
    {
      return template.getName();
    }
  
  public String getRaType()
    {
      return template.getRaType();
    }
  
  void enableOk()
    {
      // OK is enabled only for a non-null, non-empty name.
      boolean b=(getRaName()!=null && !getRaName().equals(""))?true:false;
        ok.setEnabled(b);
    }

  @Override
  public void propertyChange(PropertyChangeEvent e)
    {
      String propName = e.getPropertyName();

      // Other template properties do not affect whether the dialog can be confirmed.
      if(propName.equals("templateName"))
      {
        enableOk();
      }
    }
}
