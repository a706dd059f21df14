/*
 * Wraps one ADTServerPanel for a model and publishes it as a single named component under the key
 * "generalADTServer", both in a map by key and in an ordered list. The panel's display title comes
 * from the resources under that same key.
 */
package zenvizo.adt;

import java.util.ArrayList;
import java.util.HashMap;

import javax.help.HelpBroker;

import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;

public class ADTServerUIContainer implements UIContainer
{

  public static final String generalADTServer = "generalADTServer";

  ADTServerModel adtServerModel;

  ADTServerPanel adtServerPanel;

  HashMap namedComponents;
  ArrayList ncList;

  public ADTServerUIContainer(ADTServerModel model)
  {
    if (model == null) {
      throw new IllegalArgumentException(ADTServerModel.getResourceString("error001"));
    }
    this.adtServerModel = model;
    initialize();
  }

  public void setADTServerModel(ADTServerModel model)
  {
    // Only the stored reference changes; the panel built in initialize keeps the model it was
    // given.
    if (model != null) {
      adtServerModel = model;
    }
  }


  public ADTServerModel getADTServerModel()
  {
    return adtServerModel;
  }

  /** Does nothing; the panel fills itself from the model.
  **/
  public void initUI()
  {
  }

  void initialize()
  {
    // Help is optional: with no ADT instance or no help broker the panel gets no help key.
    HelpBroker hb = ((ADT.GetInstance() != null) ?
                     ADT.GetInstance().getHelpBroker() : null);

    namedComponents = new HashMap();
    ncList = new ArrayList();
    adtServerPanel = new ADTServerPanel(adtServerModel);
    if (hb != null) {
      // The help topic is the key prefixed with "topic.".
      hb.enableHelpKey(adtServerPanel, "topic."+generalADTServer, null);
    }
    String str = ADTServerModel.getResourceString(generalADTServer);
    NamedComponent nObj = new NamedComponent(str, adtServerPanel);
    namedComponents.put(generalADTServer, nObj);
    ncList.add(nObj);
  }

  /**
   *
   * @return ADTServerPanel
   */
  public ADTServerPanel getADTServerPanel()
  {
    return adtServerPanel;
  }

  public HashMap getNamedComponents()
  {
    return namedComponents;
  }

  public ArrayList getNamedComponentsList()
  {
    return ncList;
  }
}
