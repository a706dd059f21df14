package zenvizo.ui;

import zenvizo.ui.util.UIConstant;

/**
 * This is a file list renderer using the SQ file icon
 * 
 */
public class SQListRenderer extends FileListRenderer {

    public SQListRenderer(boolean nameOnly) {
        super(nameOnly);
    }
    
	public SQListRenderer(boolean nameOnly, boolean showExt) {
		super(nameOnly, showExt);
	}
    
    /**
     * Uses the SQ icon for files. The bad-file and directory icons are also assigned here.
     */
    protected void setIcons() {
        fileIcon    = UIConstant.sqIcon;
        badfileIcon = UIConstant.badfileIcon;
        dirIcon     = UIConstant.dirIcon;
    }
	
}
