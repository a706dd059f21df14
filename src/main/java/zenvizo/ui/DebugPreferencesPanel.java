/*
 * Builds a vertically stacked preferences panel with three titled sections: trace settings, an
 * auto-refresh checkbox and a timeout field, each bound to a PrefsModel. The trace section is read
 * from the model's "debugFlag" and "debug" properties once, when it is built. After that,
 * DebugParameterAdapter writes every checkbox or file-name change back as a "file:<name>#<level>"
 * string. The level is a bit set in which each of three checkboxes owns one mask. The other two
 * sections store their values directly through FieldAdapter.
 */
package zenvizo.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.URLParser;

public class DebugPreferencesPanel extends JPanel
{
	/**
	 * Shared by all three sections and by both adapters; a null model passed to the constructor is
	 * replaced by a fresh PrefsModel, so this is never null.
	 */
	private PrefsModel prefsModel;
	
	/**
	 * Holds the current trace file name, level and active flag, and is the only writer of
	 * "debugFlag" and "debug" to the model.
	 */
	DebugParameterAdapter debugAdapter;
	/**
	 * Added as an action listener on traceCb; initTraceValue also calls enableAll on it directly
	 * to match the stored flag.
	 */
	ComponentEnabler traceCompEnabler;
	
	JCheckBox traceCb;
    JTextField traceNameFld;
	JTextField traceDirFld;
	JTextField traceLevelFld;
	JCheckBox traceExecCb;
	JCheckBox traceScreenCb;
	JCheckBox traceTransCb;
	
	public DebugPreferencesPanel(PrefsModel model)
	{
		prefsModel = model;
		if( prefsModel == null )
         prefsModel = new PrefsModel();
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(createTracePanel());
		add(Box.createVerticalStrut(5));
		add(createAutoRefreshPanel());
		add(Box.createVerticalStrut(5));
		add(createTimeoutPanel());
		add(Box.createVerticalGlue());
	}
	
	/**
	 * The outer grid has the master checkbox in row 0 and the inner panel of trace options in row
	 * 1, indented by a 30-pixel left inset. The adapter and the enabler must exist before
	 * initTraceValue runs at the end, because it uses both.
	 */
	JPanel createTracePanel()
	{
		JPanel pane = new JPanel();
		pane.setBorder(new TitledBorder(UIConstant.compBorder, getResourceString("title14")));
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cns = new GridBagConstraints();
		pane.setLayout(gb);
		
		
		debugAdapter = new DebugParameterAdapter(prefsModel);
		traceCb = UIFactory.CreateCheckBox(getResourceString("label89"));
		traceCb.setActionCommand("activateTrace");
		cns.anchor = GridBagConstraints.NORTHWEST;
		cns.insets = new Insets(2,2,2,2);
      cns.gridwidth = 1;
		cns.weightx = 0; cns.weighty = 0;
      cns.gridx = 0;
      cns.gridy = 0;
		cns.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(traceCb, cns);
		pane.add(traceCb);
		
		JPanel p = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		p.setLayout(gridbag);
		
		// Row counter for the inner grid: the name row is 0, the execution checkbox row 1 sits
		// beside the label, and the other two checkboxes take rows 2 and 3.
		int y = 0;
		JLabel lab = UIFactory.CreateLabel(getResourceString("label12"));
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(2,2,2,2);
      cons.gridwidth = 1;
		cons.weightx = 0; cons.weighty = 0;
      cons.gridx = 0;
      cons.gridy = y;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		p.add(lab);
		
		traceNameFld = UIFactory.CreateTextField("",20);
      traceNameFld.setAlignmentX(0.0f);
      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      cons.weightx = 1.0;
      cons.weighty = 0.0;
      cons.gridx = 1;
      cons.gridy = y++;
      cons.fill = GridBagConstraints.NONE;
      gridbag.setConstraints(traceNameFld, cons);
      p.add(traceNameFld);
      
		
		lab = UIFactory.CreateLabel(getResourceString("label13"));
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(2,2,2,2);
      cons.gridwidth = 1;
		cons.weightx = 0; cons.weighty = 0;
      cons.gridx = 0;
      cons.gridy = y;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		p.add(lab);
		
		traceExecCb = UIFactory.CreateCheckBox(getResourceString("label99"));
		traceExecCb.setActionCommand("traceExec");
		cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 1;
      cons.weightx = 1.0; cons.weighty = 1.0;
      cons.gridx = 1;
      cons.gridy = y++;
      cons.fill = GridBagConstraints.NONE;
      gridbag.setConstraints(traceExecCb, cons);
		p.add(traceExecCb);
		
		traceTransCb = UIFactory.CreateCheckBox(getResourceString("label100"));
		traceTransCb.setActionCommand("traceTrans");
		cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 1;
      cons.weightx = 1.0; cons.weighty = 1.0;
      cons.gridx = 1;
      cons.gridy = y++;
      cons.fill = GridBagConstraints.NONE;
      gridbag.setConstraints(traceTransCb, cons);
		p.add(traceTransCb);
		
		traceScreenCb = UIFactory.CreateCheckBox(getResourceString("label101"));
		traceScreenCb.setActionCommand("traceScreen");
		cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 1;
      cons.weightx = 1.0; cons.weighty = 1.0;
      cons.gridx = 1;
      cons.gridy = y++;
      cons.fill = GridBagConstraints.NONE;
      gridbag.setConstraints(traceScreenCb, cons);
		p.add(traceScreenCb);
		
		cns.anchor = GridBagConstraints.NORTHWEST;
		cns.insets = new Insets(2,30,2,2);
		cns.gridwidth = GridBagConstraints.REMAINDER;
		cns.weightx = 1; cns.weighty = 1;
		cns.gridx = 0;
		cns.gridy = 1;
		cns.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(p, cns);
		pane.add(p);
		traceCompEnabler = new ComponentEnabler(true);
		traceCompEnabler.add(p);
		traceCb.addActionListener(traceCompEnabler);
		initTraceValue();
		return pane;
	}
	
	/**
	 * Loads the trace controls from the model. The adapter is removed from every control first, so
	 * that setting the controls (the setText call fires document events) does not write straight
	 * back into the model. Removing it before adding it again also prevents double registration if
	 * this runs more than once.
	 */
	void initTraceValue()
	{
		traceCb.removeActionListener(debugAdapter);
		traceExecCb.removeActionListener(debugAdapter);
		traceTransCb.removeActionListener(debugAdapter);
		traceScreenCb.removeActionListener(debugAdapter);
		traceNameFld.getDocument().removeDocumentListener(debugAdapter);
		
		boolean dbg = prefsModel.getBooleanValue("debugFlag", false);
		String dbgUrl = prefsModel.getProperty("debug");
		String fileName = "";
		
		if( !dbg )
		{
			traceCb.setSelected(false);
			traceCompEnabler.enableAll(false);
			debugAdapter.activateTrace = false;
		}
		else
		{
			traceCb.setSelected(true);
			traceCompEnabler.enableAll(true);
			debugAdapter.activateTrace = true;
		}
		
		// A missing or empty "debug" property falls back to a default URL whose level, if it
		// parses as 1023 (0x3FF), turns on all three checkboxes below.
		if( dbgUrl == null || dbgUrl.equals(""))
		 dbgUrl = "file:jwt.tr#1023";
			
		int level;
		try
		{
			URLParser parser = new URLParser(dbgUrl);
			fileName = parser.getFile();
			String anchor;
			// When the parsed file part starts with "#", the name was left out: the text after "#"
			// is the level and the default file name is used.
			if(fileName.startsWith("#"))
			{
				anchor = fileName.substring(1);
				fileName = "jwt.tr";
			}
			else
			 anchor = parser.getAnchor();
			// A level that is not an integer falls back to 903. A malformed URL instead gives
			// level 0 and an empty name.
			try
			{
				level = Integer.parseInt(anchor);
			}
			catch(Exception e)
			{
				level = 903;
			}
		}
		catch(MalformedURLException ex)
		{
			level = 0;
			fileName = "";
		}
		
		traceNameFld.setText(fileName);
		debugAdapter.fname = fileName;
		debugAdapter.debugLevel = level;
		// A checkbox is shown as selected only when every bit of its mask is set; a partial mask,
		// e.g. level 3 for 0x7, leaves it unchecked.
		traceExecCb.setSelected( (level & 0x7) == 0x7 );
		traceTransCb.setSelected( (level & 0xf8) == 0xf8 );
		traceScreenCb.setSelected( (level & 0x380) == 0x380 );
		
		traceCb.addActionListener(debugAdapter);
		traceExecCb.addActionListener(debugAdapter);
		traceTransCb.addActionListener(debugAdapter);
		traceScreenCb.addActionListener(debugAdapter);
		traceNameFld.getDocument().addDocumentListener(debugAdapter);
	}
	
	public JPanel createAutoRefreshPanel()
	{
		JPanel p = new JPanel();
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints cons = new GridBagConstraints();
		JPanel pane = new JPanel();
      pane.setBorder(new TitledBorder(UIConstant.compBorder, getResourceString("title40")));
		gridbag = new GridBagLayout();
      cons = new GridBagConstraints();
      pane.setLayout(gridbag);
		
		JCheckBox cb = UIFactory.CreateCheckBox(getResourceString("label90"));
		// The resolved value, defaulting to true, is written back so the property exists in the
		// model even if the user never touches the checkbox.
		boolean b = prefsModel.getBooleanValue("autoRefresh", true);
		prefsModel.setProperty("autoRefresh", Boolean.toString(b));
		cb.setSelected(b);
		cb.addActionListener(new FieldAdapter(prefsModel, "autoRefresh"));
		cons.anchor = GridBagConstraints.NORTHWEST;
      cons.insets = new Insets(2,2,2,2);
		
      cons.gridwidth = 1;
      cons.weightx = 1.0; cons.weighty = 1.0;
      cons.gridx = 0;
      cons.gridy = 0;
		cons.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(cb, cons);
      pane.add(cb);
		
		return pane;
	}
	
	public JPanel createTimeoutPanel()
	{
		JPanel p = new JPanel();
		p.setBorder(new TitledBorder(UIConstant.compBorder, getResourceString("title39")));
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		p.setLayout(gridbag);
		
		int y = 0;
		JLabel lab = UIFactory.CreateLabel(getResourceString("label88"));
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(2,2,2,2);
      cons.gridwidth = 1;
		cons.weightx = 0; cons.weighty = 0;
      cons.gridx = 0;
      cons.gridy = y;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		p.add(lab);
		
		// A missing timeout is stored as "5000" before the field is built, so the model and the
		// field start with the same text.
		String str = prefsModel.getProperty("timeOut");
		if( str == null )
		{
			str = "5000";
			prefsModel.setProperty("timeOut", str);
		}
		
		JBNumberField tf = UIFactory.CreateNumberField(str, 15);
		// Every insert or removal stores the field's full text under "timeOut"; it is not
		// converted to a number here.
		tf.getDocument().addDocumentListener(new FieldAdapter(prefsModel, "timeOut"));
		tf.setAlignmentX(0.0f);
		cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      cons.weightx = 1.0;
      cons.weighty = 1.0;
      cons.gridx = 1;
      cons.gridy = y++;
      cons.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(tf, cons);
      p.add(tf);
      
		return p;
	}
	
	/**
	 * All resource keys of this panel are looked up under the "Preferences." prefix.
	 */
	protected String getResourceString(String key)
	{
		return UIConstant.UIResLoader.getResourceString("Preferences." + key );
	}
  
	protected ImageIcon getImageIcon(String key)
	{
		return UIConstant.UIResLoader.getImageIcon("Preferences." + key );
	}
	
	/**
	 * Serves as both the action listener for the four trace checkboxes and the document listener
	 * for the file-name field. Each change updates the cached name, level or active flag and then
	 * rewrites the model through doUpdate.
	 */
	class DebugParameterAdapter implements ActionListener, DocumentListener
   {
		PrefsModel pModel;
		int debugLevel = 0;
		boolean activateTrace;
		String fname = "";
		
		DebugParameterAdapter(PrefsModel model)
      {
			pModel = model;
		}
		
		public void changedUpdate(DocumentEvent e){}
      public void insertUpdate(DocumentEvent e)
      {
			update(e);
		}
      
		public void removeUpdate(DocumentEvent e)
      {
			update(e);
		}
		
		/**
		 * Reads the whole document text as the new name. Failures are swallowed, so the name and
		 * the model simply stay unchanged.
		 */
		void update(DocumentEvent e)
      {
			Document doc = e.getDocument();
			try
         {
				fname = doc.getText(0,doc.getLength());
				doUpdate();
			}
         catch(BadLocationException ex)
         {
			}
         catch(Exception ex)
         {
			}
		}
		
		/**
		 * The source must be an AbstractButton. A deselect clears bits only when that checkbox's
		 * mask is fully set, so a partial level is left untouched. For example, unchecking
		 * execution turns 1023 into 1016.
		 */
		public void actionPerformed(ActionEvent e)
      {
			String cmd = e.getActionCommand();
			boolean selected = ((AbstractButton) e.getSource()).isSelected();
			if( cmd.equals("activateTrace") )
			{	
				activateTrace = selected;
				doUpdate();
			}
			else if( cmd.equals("traceExec") )
         {
				if( selected )
            {
					debugLevel |= 0x7;
					doUpdate();
				}
				else if( (debugLevel & 0x7) == 0x7 )
            {
					int t = debugLevel - (debugLevel & 0x7);
					debugLevel = t;
					doUpdate();
				}
			}
			else if( cmd.equals("traceScreen") )
         {
				if( selected )
         {
					debugLevel |= 0x380;
					doUpdate();
				}
				else if( (debugLevel & 0x380) == 0x380 )
            {
					// The screen mask 0x380 and the transition mask 0xf8 share bit 0x80. Clearing
					// screen bits would therefore break a full transition mask, so it is restored:
					// 1023 becomes 127, then 255.
					int t = debugLevel - (debugLevel & 0x380);
					// preserve transition bits
					if((debugLevel & 0xf8) == 0xf8)
					 t |= 0xf8;
					debugLevel = t;
					doUpdate();
				}
			}
			else if( cmd.equals("traceTrans") )
         {
				if( selected )
            {
					debugLevel |= 0xf8;
					doUpdate();
				}
				else if( (debugLevel & 0xf8) == 0xf8 )
            {
					// The same shared bit in the other direction: unchecking transitions on 1023
					// gives 775, then 903 once the full screen mask is restored.
					int t = debugLevel - (debugLevel & 0xf8);
					
					// preserve screen bits
					if( (debugLevel & 0x380) == 0x380 )
					 t |= 0x380;
					
					debugLevel = t;
					doUpdate();
				}
			}
		}
		
		/**
		 * When the trace is active, it writes "debugFlag" true and a URL such as "file:out.tr#7".
		 * An empty name is replaced by the default name and kept in fname. When inactive, only the
		 * flag is cleared and the previous "debug" URL stays in the model.
		 */
		void doUpdate()
      {
			if( activateTrace )
         {
				if( fname.equals("") )
				 fname = "jwt.tr";
				String buff = "file:" + fname + '#' + debugLevel;
				pModel.setProperty("debugFlag", "true");
				pModel.setProperty("debug", buff);
			}
         else
         {
				pModel.setProperty("debugFlag", "false");
			}
		}
	} // class DebugParameterAdapter
	
	/**
	 * Stores one model property under a fixed key, either as the field's full text on each
	 * document change or as "true"/"false" from a button's selected state.
	 */
	class FieldAdapter implements DocumentListener, ActionListener
   {
		String key;
		PrefsModel model;
		
		FieldAdapter(PrefsModel model, String key)
      {
		 this.model = model;
		 this.key = key;
	   }
		
       public void changedUpdate(DocumentEvent e){}
       public void insertUpdate(DocumentEvent e)
       {
			update(e);
	   }
		
       public void removeUpdate(DocumentEvent e)
       {
			update(e);
	   }
      
		void update(DocumentEvent e)
      {
			try
			{
				Document doc = e.getDocument();
				model.setProperty(key, doc.getText(0,doc.getLength()));
			}
			catch(Exception ex)
			{
			}
		}
		
		
      
		public void actionPerformed(ActionEvent e)
      {
			model.setProperty(key, Boolean.toString(((AbstractButton) e.getSource()).isSelected()));
		}
	}	
}
