/*
 * Checks for a newer release by fetching a version descriptor XML from the support server,
 * comparing it with the local version bean and then opening an update wizard or an up-to-date
 * message. doCheckVersion gets a connection from getURLConnection, which may show a login dialog
 * and store credentials, then runs GetVersionThread under a ProgressContext with a progress window
 * and a timer. The thread reads and parses the stream in performCheckVersion, filling
 * wraptorVersion and versionDiff, and its finalizeJob either calls update or shows the collected
 * errors. The progress field acts as a guard: while it is non-null a new check is refused.
 * needAuthentication becomes false once a connection is opened and goes back to true after most
 * failures.
 */
package zenvizo.adt.version;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.adt.ErrorListPanel;
import zenvizo.adt.ProgressBarFrame;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.ProgressThread;
import zenvizo.adt.common.ProgressContextManager;
import zenvizo.convert.XMLJava;
import zenvizo.tools.HttpAuthenticator;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBHyperlinkButton;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.SimpleDisplayDialog;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Cipher;
import zenvizo.util.ClassVersion;
import zenvizo.util.ClassVersionBean;
import zenvizo.util.JarVersionBean;
import zenvizo.util.ZenvizoVersionBean;
import zenvizo.util.ZenvizoVersionDiff;
import zenvizo.util.PackageVersionBean;
import zenvizo.util.VersionBean;
import zenvizo.util.VersionBrowser;

/**
 * The JBUpdater checks the current zenvizo version against the one published on the support server
 * and proposes an update when they differ.
 * The JBVersionBrowser needs this class to help it to perform the 'check version' job.
 *
 */
@ClassVersion(
	date 	= {"23/01/2008","21/02/2008","28/08/2008"},
	reason	= {"New class","Better url connection error management","Correction : do not propose an update if not necessary"}
)
public class JBUpdater {
	private ZenvizoVersionBean jbVersionBean;
	private ZenvizoVersionBean wraptorVersion;
	private XMLJava xml2Java;
	// While true, getURLConnection shows the login dialog before connecting; it is set false after
	// a connection is opened and back to true after connection or read failures.
	private boolean needAuthentication = true;
	// Non-null only while a version check is running; doCheckVersion returns at once when it is
	// set, and GetVersionThread.finalizeJob clears it.
	private ProgressContext progress;
	private ZenvizoVersionDiff versionDiff;
	private PrefsModel prefsModel;
	private JComponent parent;
	private JFrame	parentJFrame;
	private Dialog 	parentDialog;
	
	
	// A null jvb falls back to the version of the running application obtained from
	// VersionBrowser.
	public JBUpdater(JComponent parent, PrefsModel prefsModel, ZenvizoVersionBean jvb){
		this.jbVersionBean = jvb;
		if (this.jbVersionBean == null){
			this.jbVersionBean = VersionBrowser.getZenvizoVersion();
		}
		this.prefsModel = prefsModel;
		this.parent = parent;
	}
	
	public ZenvizoVersionBean getZenvizoVersionBean(){
		return this.jbVersionBean;
	}
	public ZenvizoVersionBean getWraptorVersion(){
		return this.wraptorVersion;
	}
	public ZenvizoVersionDiff getVersionDiff(){
		return this.versionDiff;
	}
	protected ProgressContext getProgressContext(){
		return this.progress;
	}
	public PrefsModel getPrefsModel() {
		return prefsModel;
	}
	public void setParent(JComponent comp){
		this.parent = comp;
	}
	public JComponent getParent(){
		return this.parent;
	}
	// Resolves the enclosing frame once and caches it; setParent does not clear the cache, so a
	// later parent change does not affect the frame returned here.
	public JFrame getJFrame(){
		if (parentJFrame == null){
			parentJFrame = UIFactory.GetJFrame(getParent());
		}
		return parentJFrame;
	}
	// Same caching as getJFrame; null when the parent is not inside a dialog, which callers use to
	// fall back to the frame.
	public Dialog getDialog(){
		if (parentDialog == null){
			parentDialog = UIFactory.GetDialog(getParent());
		}
		return parentDialog;
	}
	// The converter is built once and reused, configured with the zenvizo.util package format; the
	// cast assumes the XML root converts to a VersionBean and throws otherwise.
	public VersionBean getVersionBeanFromXml(String xml)throws Exception {
		if (xml2Java == null){
			xml2Java = new XMLJava();
			xml2Java.setFormat("package.1=zenvizo.util");
		}
		return (VersionBean)xml2Java.convert(xml,null);
	}
	
	// Mails the support address asking for lost credentials; nothing is sent unless prepareMail
	// returns true, and any failure is shown as a send-mail error.
	private void askIdent(){
		try {
			Dialog dlg = getDialog();
			Component parent;
			// The enclosing dialog is preferred as owner so the mail window stays above it;
			// otherwise the frame is used.
			if (dlg != null){
				parent = dlg;
			}else {
				parent = getJFrame();
			}
			PrefsModel prefsModel = getPrefsModel();
			if (MailSupport.prepareMail(parent,prefsModel,true)){
				String comments = "CUSTOMER LOST ID";
				String mailTo = JBVersionBrowser.getResourceString("support.mail");
				String company = prefsModel.getProperty("support.company");
				if (company == null){
					company = "";
				}
				// With company "ACME" the subject is "ACME - ASK FOR ID"; a missing company gives
				// " - ASK FOR ID".
				StringBuilder buff = new StringBuilder(company);
				buff.append(" - ").append("ASK FOR ID");
				String subject = buff.toString();
				MailSupport.sendMail(prefsModel,subject,mailTo,comments,null);
			}
		} catch (Exception e) {
			String mess = JBVersionBrowser.getResourceString("error.sendmail");
			UIFactory.showError(this.parent,mess,e);
		}
	}
	
	// Builds the URL of fileName in a per-version folder of the support server and returns a
	// connection for it. Returns null when the user cancels the login dialog, asks for a lost
	// identifier, or the connection cannot be created; in the last case an error is shown.
	URLConnection getURLConnection(String fileName){
		URLConnection uc = null;
		try {
			String v = getZenvizoVersionBean().getZenvizoVersion();
			StringBuilder buff = new StringBuilder(JBVersionBrowser.getResourceString("support.url"));
			// Dots are dropped from the version, so "2.1.3" gives the folder "213" and the path
			// support.url + "213/" + fileName.
			for (int i = 0 ; i < v.length() ; i++){
				if (v.charAt(i) != '.'){
					buff.append(v.charAt(i));
				}
			}
			buff.append("/").append(fileName);
			// The port comes from the preference support.serverPort, 80 when it is not set.
			URL url = new URL("http",JBVersionBrowser.getResourceString("support.server"),getPrefsModel().getIntValue("support.serverPort",80),buff.toString());
			
			// The dialog edits a clone, so typed credentials reach the real preferences only when
			// the user ticks the save box.
			PrefsModel prefs = (PrefsModel)getPrefsModel().clone();
			AuthenticationDlog authDlog = null;
			if (needAuthentication){
				Dialog parentDlog = UIFactory.GetDialog(getParent());
				if (parentDlog != null){
					authDlog = new AuthenticationDlog(parentDlog,prefs);
				}else {
					authDlog = new AuthenticationDlog(UIFactory.GetFrame(getParent()),prefs);
				}
			}
			String user;
			String password;
			// Each pass either sets uc or returns, so the loop body runs at most once per call.
			while (uc == null ){			
				if	(needAuthentication){
					authDlog.setVisible(true);
					// Cancelling the dialog returns null without any error message.
					if (!authDlog.isValidated()){
						return null;
					}
					// The forgot-identifier link sets askIdent and confirms the dialog; a support
					// mail is then prepared instead of connecting.
					if (authDlog.getAskIdent()){
						askIdent();
						return null;
					}
				}
				
				user 		= "support";
				password 	= "<support-password>";
				
				// Read from the cloned preferences, which the dialog's text fields update on every
				// keystroke; the password is held encrypted.
				user 		= prefs.getProperty("support.ident");
				password 	= prefs.getProperty("support.password");
																		
				// authDlog is null when no dialog was shown, so nothing is saved then; empty
				// values are stored as "" rather than null.
				if (authDlog != null && authDlog.getSave()){
					getPrefsModel().setProperty("support.ident",UIFactory.isEmptyString(user)		?"":user);
					getPrefsModel().setProperty("support.password",UIFactory.isEmptyString(password)?"":password);
				}
				// A stored password that cannot be decrypted gives an empty password rather than
				// an error.
				String pwd = "";
				if (password != null){
					try {
						pwd = Cipher.decrypt("ADT",password);
					}catch (UnsupportedOperationException ex){
						// the password cannot be decrypted: an empty one is used
					}
				}
				try {
					// Installs a JVM-wide default Authenticator, so these credentials answer any
					// HTTP authentication challenge in the process, not only this one.
					Authenticator.setDefault(new HttpAuthenticator(user, pwd));
					// Opening a URLConnection does not contact the server; network and
					// authentication errors surface later at getInputStream in doCheckVersion.
					uc = url.openConnection();
				}catch (Throwable e){
					e.printStackTrace();
					String[] mess = { 
							JBVersionBrowser.getResourceString("error.support.1",url.toString())," ",
							JBVersionBrowser.getResourceString("error.support.2"),
							JBVersionBrowser.getResourceString("error.support.3")," "
					};
					UIFactory.showError(getParent(),mess);
					needAuthentication = true;
					return null;
				}			
			}
			// Later calls skip the dialog and build the credentials from the preferences alone.
			needAuthentication = false;
		}catch (Throwable e){
			e.printStackTrace();
			needAuthentication = true;
			String mess = JBVersionBrowser.getResourceString("error.support.4");
			UIFactory.showError(getParent(),mess,e);
		}
		return uc;
	}
	
	// Entry point of a check; ignored while one is already running. The connection is set up on
	// the calling thread, while reading and parsing run in GetVersionThread.
	public void doCheckVersion(){
		if (getProgressContext() != null){
			return;
		}
		InputStream is = null;
		URLConnection uc = getURLConnection("zenvizo-version.xml");
		if (uc == null){
			return;
		}
		
		try {
			is = uc.getInputStream();
		}catch (FileNotFoundException e){
			e.printStackTrace();
			String v = getZenvizoVersionBean().getZenvizoVersion();
			StringBuilder buff = new StringBuilder();
			for (int i = 0 ; i < v.length() ; i++){
				if (v.charAt(i) != '.'){
					buff.append(v.charAt(i));
				}
			}
			String[] mess = { 
					JBVersionBrowser.getResourceString("error.support.1",uc.getURL().toString()), " ",
					JBVersionBrowser.getResourceString("error.support.8",buff.toString()), " "
			};
			UIFactory.showError(getParent(),mess);
		}catch (Throwable e){
			e.printStackTrace();
			needAuthentication = true;
			String[] mess = {
					JBVersionBrowser.getResourceString("error.support.1",uc.getURL().toString()), " ",
					JBVersionBrowser.getResourceString("error.support.2"),
					JBVersionBrowser.getResourceString("error.support.3")," "
			};
			UIFactory.showError(getParent(),mess);
		}
		if (is == null) {
			return;
		}
		
		int 		max;
		// Content-Length sets the progress maximum; a missing or non-numeric header gives -1.
		try {
			max = Integer.parseInt(uc.getHeaderField("Content-Length"));
		}catch (Exception e){
			max = -1;
		}
		GetVersionThread thread = new GetVersionThread(is);
		GetVersionProgressBar pbf;
		Dialog dlg = getDialog();
		
		if (dlg != null){
			pbf = new GetVersionProgressBar(dlg);
		}else {
			pbf = new GetVersionProgressBar(getJFrame());
		}
		// Every 50 ms the timer calls the ProgressContext, which refreshes the progress window.
		Timer timer	= new Timer(50,null);
		// progress is assigned before the thread starts because runJob reads it through
		// getProgressContext.
		progress = new ProgressContext(thread,pbf,timer,false);
		
		progress.setMaximum(max);
		
		timer.addActionListener(progress);
		thread.start();
		pbf.setVisible(true);
		
		timer.start();
		
	}
	private int countLines(VersionBean vb){
		int n = 0;
		if (vb instanceof ZenvizoVersionBean){
			n = 6;
			ZenvizoVersionBean jvb = (ZenvizoVersionBean)vb;
			for (int i = 0 ; i < jvb.getJarVersion().length ; i++){
				n += countLines(jvb.getJarVersion()[i]);
			}
		}else if (vb instanceof JarVersionBean){
			n = 6;
			JarVersionBean jvb = (JarVersionBean)vb;
			for (int i = 0 ; i < jvb.getPackageVersion().length ; i++){
				n += countLines(jvb.getPackageVersion()[i]);
			}			
		}else if (vb instanceof PackageVersionBean){
			n = 4;
			PackageVersionBean jvb = (PackageVersionBean)vb;
			for (int i = 0 ; i < jvb.getClassVersion().length ; i++){
				n += countLines(jvb.getClassVersion()[i]);
			}			
		}else if (vb instanceof ClassVersionBean){
			n = 4;
			ClassVersionBean jvb = (ClassVersionBean)vb;
			n += 2 * jvb.getDate().length;
		}
		return n;
	}
	
	
	// Runs in the worker thread. Clears the previous results, reads the whole stream into one
	// string while advancing the progress count, then parses it and diffs it against the local
	// version. On failure an error is added to the progress context and false is returned.
	private boolean performCheckVersion(InputStream is){
		versionDiff 	= null;
		wraptorVersion 	= null;
		String xml		= null;
		
		InputStreamReader irs = new InputStreamReader(is);
		BufferedReader reader = new BufferedReader(irs);
		try {
			StringBuilder buff 	= new StringBuilder();
			String line 	= null;
			int i 			=	1;

			while ((line = reader.readLine()) != null){
				// The +1 counts the line terminator that readLine strips, so the count roughly
				// follows bytes read against Content-Length; a 40-character line adds 41.
				getProgressContext().setCount(progress.getCount()+line.length()+1);
				String tmp = JBVersionBrowser.getResourceString("label.support.getcurrentvers");
				ProgressContextManager.setProgressString(progress,tmp,false,true);	
				ProgressContextManager.setLabelString(progress,tmp + " " + progress.getCount() + "/" + progress.getMaximum());
				i++;
				buff.append(line).append(UIConstant.lineSeparator);				
			}
			xml = buff.toString();
		}catch (Exception e){
			String mess = JBVersionBrowser.getResourceString("error.support.5") + e.getMessage();
			getProgressContext().addError(JBVersionBrowser.getResourceString("error.support.6"),mess,e);
			return false;
		}finally {			
			try { if (is != null) {is.close();}		}catch (IOException ioe){}
			try { if (irs != null) {irs.close();}	}catch (IOException ioe){}
			try { if (reader != null) {reader.close();} }catch (IOException ioe){}			
		}
		if (xml == null){
			return false;
		}
		
		try {
			ProgressContextManager.setProgressString(getProgressContext(),JBVersionBrowser.getResourceString("label.support.verifvers"),true);
			// A root other than ZenvizoVersionBean throws ClassCastException, caught below and
			// recorded as a parse error.
			wraptorVersion = (ZenvizoVersionBean)getVersionBeanFromXml(xml);
			versionDiff = getZenvizoVersionBean().diff(wraptorVersion);
			return true;
		}catch (Exception e){
			getProgressContext().addError(JBVersionBrowser.getResourceString("error.support.7"),e.getMessage(),e);
			versionDiff 	= null;
			wraptorVersion 	= null;
			return false;
		}
	}
	
	// Shows the errors collected by a progress context in a non-modal window titled with the
	// context date; does nothing when the list is null or empty.
	public static void displayError(Component parent, ProgressContext progress){
		ArrayList errorList = progress.getErrorList();
		if (errorList != null && errorList.size()> 0){
			SimpleDisplayDialog dlog;
			Dialog parentDialog = UIFactory.GetDialog(parent);
			Window parentWindow;
			if (parentDialog != null){
				dlog = new SimpleDisplayDialog(parentDialog,UIFactory.getResourceString("error"),true,false);
				parentWindow = parentDialog;
			}else{
				Frame parentFrame = UIFactory.GetFrame(parent);
				dlog = new SimpleDisplayDialog(parentFrame,UIFactory.getResourceString("error"),true,false);
				parentWindow = parentFrame;
			}
			// The window is sized and centered on its owner, then packed and centered again on the
			// resolved parent window, since pack changes its size.
			dlog.setSize(700, 500);
			UIFactory.CenterDialog(dlog.getOwner(),dlog);
			dlog.setModal(false);
			String str = progress.getDate().toString();
			dlog.setMainPanel(new ErrorListPanel(str,errorList));
			dlog.pack();
	
			UIFactory.CenterDialog(parentWindow, dlog);
			dlog.setVisible(true);
		}
	}
	
	// Integer version numbers are compared with !=, so any difference, higher or lower, opens the
	// update wizard; equal numbers show a message with the version string and number.
	private void update(){
		if (getWraptorVersion().getVersion() != getZenvizoVersionBean().getVersion()){
			UpdateWizardDialog dlog;
			Dialog dlg = getDialog();
			JFrame jf = null;
			if (dlg != null){
				dlog = new UpdateWizardDialog(dlg,this);
			}else {
				jf = getJFrame();
				dlog = new UpdateWizardDialog(jf,this);
			}
			dlog.setVisible(true);
			
		}else {
			JLabel lab0 = UIFactory.CreateLabel(UIFactory.ParamString(
					JBVersionBrowser.getResourceString("label.support.uptodate"),
					getZenvizoVersionBean().getZenvizoVersion(),
					Integer.toString(getZenvizoVersionBean().getVersion())));
			UIFactory.increaseFontSize(lab0);
			UIFactory.changeFontStyle(lab0,Font.BOLD);
			
			JLabel lab1 = UIFactory.CreateLabel(" ");
			
			JLabel lab2 = UIFactory.CreateLabel(
				JBVersionBrowser.getResourceString("label.support.noupdateneeded"));
			
			JLabel[] mess = {lab0,lab1,lab2};
			UIFactory.MessageBox(this.parent, JBVersionBrowser.getResourceString("label.support.uptodatetitle"), mess, JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	// Copies a text field's content into the preference key on every edit; for support.password a
	// non-empty value is encrypted first, so the preferences hold only the encrypted form.
	class TextAdapter implements DocumentListener {
		
		String 		key;
		PrefsModel 	prefs;
		
		TextAdapter(String key, PrefsModel prefs){
			this.key 	= key;
			this.prefs 	= prefs;
		}
		public void changedUpdate(DocumentEvent e) {
			update(e);
		}
		public void insertUpdate(DocumentEvent e) {
			update(e);
		}
		public void removeUpdate(DocumentEvent e) {
			update(e);
		}
		public void update(DocumentEvent e) {
			try{
				Document doc = e.getDocument();
				String str = doc.getText(0,doc.getLength());
				if (key.equals("support.password") && ! UIFactory.isEmptyString(str)){
					str = Cipher.crypt("ADT",str);
				}
				prefs.setProperty(key, str);
			}catch (Exception ex){			
			}
		}
	}
	
	// Modal login dialog wrapping an AuthenticationPanel; the forgot-identifier link sets askIdent
	// and confirms the dialog like the OK button.
	class AuthenticationDlog extends JBPrefs implements ActionListener {
		boolean askIdent;
		AuthenticationPanel authPane;
		
		public AuthenticationDlog(Dialog parentDlog,PrefsModel prefs){
			super(parentDlog,JBVersionBrowser.getResourceString("label.support.ident"),true,3);
			init(prefs);
			centerDialog(parentDlog);
		}
		public AuthenticationDlog(Frame parentFrame, PrefsModel prefs){
			super(parentFrame,JBVersionBrowser.getResourceString("label.support.ident"),true,3);
			init(prefs);
			centerDialog(parentFrame);
		}
		
		void init(PrefsModel prefs){
			authPane = new AuthenticationPanel(prefs,false);

			JPanel p = new JPanel(new BorderLayout());
			p.add(authPane,BorderLayout.CENTER);
			
			JPanel pane = new JPanel();
			pane.setLayout(new FlowLayout(FlowLayout.LEFT));
			JBHyperlinkButton btn = UIFactory.CreateHyperlinkButton(
					JBVersionBrowser.getResourceString("label.support.forgotident"),
					UIFactory.getImageIcon("unhappyIcon"));
			btn.addActionListener(this);
			pane.add(btn);
			
			p.add(pane,BorderLayout.SOUTH);
			
			JBTitledPanel tp = JBVersionBrowser.createTitledPanel(
				JBVersionBrowser.getResourceString("label.support.access"),
				p,false);
			
			// Colours are taken from the outer parent component's background, so the updater needs
			// a non-null parent before this dialog is built.
			tp.setTitleColor(JBUpdater.this.parent.getBackground());
			UIFactory.changeFontStyle(tp.getLabelComponent(),Font.BOLD);
			tp.setLabelPosition(0);
			tp.setBorder(new LineBorder(JBUpdater.this.parent.getBackground().darker()));
			
			
			p = new JPanel(new BorderLayout());
			
			p.setBorder(UIConstant.emptyBorder5);
			
			p.add(tp,BorderLayout.CENTER);
			setMainPanel(p);
		}
		boolean getSave(){
			return authPane.getSave();
		}
		boolean getAskIdent(){
			return askIdent;
		}
		public void actionPerformed(ActionEvent e){
			askIdent = true;
			OKPressed();
		}
	}
	
	// Identifier and password fields bound to prefs through TextAdapter; with inPrefsDlog false a
	// save checkbox is added and the titled border is left out.
	class AuthenticationPanel extends JPanel {
			PrefsModel 	prefs;
			boolean		inPrefsDlog;
			JCheckBox   saveCheckbox;
			
			AuthenticationPanel(PrefsModel prefs, boolean inPrefsDlog){
				super(new BorderLayout(5,5));
				this.prefs 			= prefs;
				this.inPrefsDlog 	= inPrefsDlog;
				add(createMainPanel(),BorderLayout.CENTER);
			}
			
			JComponent createMainPanel(){
				JBGridLayoutPanel pane = new JBGridLayoutPanel();			
				pane.setFill(GridBagConstraints.NONE);
				
				
				JLabel lab = UIFactory.CreateLabel(JBVersionBrowser.getResourceString("label.support.id"));
				pane.add(lab);
				JTextField loginFld = UIFactory.CreateTextField(prefs.getProperty("support.ident"),25);
				loginFld.getDocument().addDocumentListener(new TextAdapter("support.ident",prefs));
				pane.add(loginFld,true);
				pane.changeLine();
					
				// The stored password is decrypted for display; if that is unsupported the field
				// stays empty.
				String epwd = prefs.getProperty("support.password");
				String pwd = "";
				if (epwd != null){
					try {
						pwd = Cipher.decrypt("ADT",epwd);
					}catch (UnsupportedOperationException ex){
						// the password cannot be decrypted: the field stays empty
					}
				}
				lab = UIFactory.CreateLabel(JBVersionBrowser.getResourceString("label.support.password"));
				pane.add(lab);
				JPasswordField pwdFld = UIFactory.CreatePasswordField(pwd,25);
				pwdFld.getDocument().addDocumentListener(new TextAdapter("support.password",prefs));
		
				pane.add(pwdFld,true);
				
				if (! inPrefsDlog){
					pane.changeLine();
					pane.add(Box.createVerticalStrut(8),2,1,true);
					pane.changeLine();
					pane.setCurrentX(1);
					saveCheckbox = UIFactory.CreateCheckBox(JBVersionBrowser.getResourceString("label.support.saveid"));
					pane.add(saveCheckbox,true);
				}
				
				pane.terminate();
				
				if (inPrefsDlog){
					pane.setBorder(new TitledBorder(UIConstant.compBorder,JBVersionBrowser.getResourceString("label.support.authentication")));
				}else {
					pane.setBorder(UIConstant.emptyBorder5);
				}
				return pane;
			}
			/**
			 * Valid only for panels built with inPrefsDlog false, the only case where saveCheckbox
			 * is created.
			 */
			boolean getSave(){
				return this.saveCheckbox.isSelected();
			}
	}
	
	// Worker whose runJob reads and parses the descriptor; finalizeJob then acts on the result.
	class GetVersionThread extends ProgressThread {
		InputStream is;
		GetVersionThread(InputStream is){
			this.is = is;
		}
		/**
		 * On success progress is cleared before update so a new check can start from the wizard;
		 * on failure displayError runs first because it reads the errors from progress.
		 */
		public void finalizeJob(){
			if (hasSucceeded()){
				JBUpdater.this.progress = null;
				JBUpdater.this.update();
			}else {
				JBUpdater.displayError(JBUpdater.this.getParent(),JBUpdater.this.progress);
				JBUpdater.this.progress = null;
			}
		}
		public boolean runJob(){
			return JBUpdater.this.performCheckVersion(is);
		}
	}
	
	
	// Progress window for the download, titled with the version-check label; its initial maximum
	// of 100 is replaced by setMaximum in doCheckVersion.
	class GetVersionProgressBar extends ProgressBarFrame {
		
		GetVersionProgressBar(Dialog dlog){
			super(dlog);
			initialize();
		}

		GetVersionProgressBar(JFrame frame){
			super(frame);
			initialize();
		}
			public String getDialogTitle(){
				return " " + JBVersionBrowser.getResourceString("label.support.verifvers")+ " ";
		}
		public int getInitialMax(){
			return 100;
		}
		public String getLabelString(){
			return getDialogTitle();
		}		
	}
		
	
	
}
