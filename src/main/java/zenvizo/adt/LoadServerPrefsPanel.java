/*
 * Shows one combo per ADT server for its autoload choice and writes each change back to the
 * PrefsModel at once. The stored autoload property is a comma-separated list of server names. On
 * load, each listed name is mapped to "local". Each combo change updates the map, rebuilds the
 * list from its keys and saves it.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.StringUtility;

class LoadServerPrefsPanel extends JPanel {

    String prefix;
    PrefsModel prefsModel;
    HashMap<String,String> autoloadMap;
    
    LoadServerPrefsPanel(PrefsModel prefs, ArrayList srvList, String p) {
        super(new BorderLayout(5,5));
        setBorder(new TitledBorder(UIConstant.compBorder, 
                UIFactory.getResourceString("UIFactory.label048")));

        prefsModel = prefs;

        // The prefix falls back to the model's own prefix, then to an empty string, so the
        // concatenation on save never produces a "null" prefix.
        if (p == null)
            p = prefsModel.getPrefix();
        prefix = (p == null) ? "" : p;
        String autoload = prefsModel.getProperty(prefix, "autoload", null);
        if (autoload == null)
            autoload = "";
        String tokens[] = UIFactory.tokenize(autoload, ",");
        autoloadMap = new HashMap<String,String>();
        // Repeated names collapse into one map entry, each marked local.
        for (int k=0; k<tokens.length; k++) {
            tokens[k] = StringUtility.trim(tokens[k], ' ');
            if (autoloadMap.get(tokens[k]) == null)
                autoloadMap.put(tokens[k], "local");
        }

        String[] items = {
                UIFactory.getResourceString("UIFactory.label049"),
                UIFactory.getResourceString("UIFactory.label050")
        };

        JBGridLayoutPanel pane = new JBGridLayoutPanel();
        pane.setFill(GridBagConstraints.NONE);
        
        for (int i=0; i<srvList.size(); i++) {
            ADTServerModel asModel = (ADTServerModel)srvList.get(i);
            JLabel lab = UIFactory.CreateLabel(asModel.getAdtName()+" : ");
            pane.addLabel(lab);
            JComboBox combo = UIFactory.CreateComboBox(items);
            int idx;
            String autoloadValue = autoloadMap.get(asModel.getAdtName());
            // A server absent from the map selects entry 0, a listed one entry 1.
            if (autoloadValue == null)
                idx = 0;
            else if (autoloadValue.equals("local"))
                idx = 1;
            else
                idx = 2;
            combo.setSelectedIndex(idx);
            // Each combo gets its own adapter bound to its server name, so changes update only
            // that server's entry in the shared map.
            combo.addActionListener(new AutoLoadAdapter(asModel.getAdtName()));
            pane.add(combo, true);
            pane.changeLine();
        }

        pane.terminate();
        JBTitledPanel tp = PanelFactory.CreateTitledPanel(UIFactory.getResourceString("UIFactory.label052"),false);
        tp.setMainComponent(new JScrollPane(pane));
        add(tp, BorderLayout.CENTER);
    }


    class AutoLoadAdapter implements ActionListener {

        String name;

        AutoLoadAdapter(String name) {
            this.name = name;
        }
        
        public void actionPerformed(ActionEvent e) {
            int idx = ((JComboBox)e.getSource()).getSelectedIndex();
            // Entry 0 removes the server. Any other entry adds it only if absent, so an existing
            // value is left as it is.
            if (idx == 0)
                autoloadMap.remove(name);
            else {
                if (autoloadMap.get(name) == null) {
                    if (idx == 1)
                        autoloadMap.put(name, "local");
                    else
                        autoloadMap.put(name, "server");
                }
            }

            // Only the keys are written, so the stored value never reaches the preference. Key
            // order follows HashMap iteration: for keys a and b the property becomes "a,b" or
            // "b,a", and an empty map saves an empty string.
            StringBuffer buf = new StringBuffer();
            Iterator iter = autoloadMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String)entry.getKey();
                String val = (String)entry.getValue();
                buf.append(key);
                if (iter.hasNext())
                    buf.append(",");
            }
            // Saved immediately on each combo change.
            prefsModel.setProperty(prefix+"autoload", buf.toString());
            return;
        }
        
    }
}
