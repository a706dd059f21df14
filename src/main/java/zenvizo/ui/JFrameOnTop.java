/*
 * Wraps a popup component with a fixed position and size in an OnTopDialog. showOnTopFrame builds
 * such a dialog with no owner, and hideOnTopFrame disposes it and clears the field. Because the
 * field starts as null, hideOnTopFrame needs a prior showOnTopFrame call. The static
 * createOnTopWindow builds the same dialog, owned by the frame found for a parent component.
 */
package zenvizo.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class JFrameOnTop{

    private JButton dialogButton;
    private int ix=0;
    private int iy=0;
    private int iheight=0;
    private int iwidth=0;
    private Component popup=null;
    private OnTopDialog dialog=null;

    public JFrameOnTop(Component popup,int x,int y,int width,int height){

      this.popup=popup;

      ix=x;
      iy=y;

      iwidth=width;
      iheight=height;
    }
    
    public void showOnTopFrame(){

      // A null owner is passed, so this dialog is not tied to any frame.
      dialog = new OnTopDialog(null,popup,ix,iy,iwidth,iheight);
    }
    
    public void hideOnTopFrame(){

      dialog.dispose();
      // Clearing the reference means a second hide without a show in between throws a
      // NullPointerException.
      dialog=null;
    }

    /**
     * creation d'une fenetre top level
     *
     */
    public static Window createOnTopWindow(Component parent,
                                           Component popup,
                                           int ix,
                                           int iy,
                                           int iwidth,
                                           int iheight){

      Frame frame=null;
      // A Frame parent is used as the owner directly. Any other component is resolved through
      // JOptionPane, which falls back to its shared root frame when no frame ancestor exists.
      if (!(parent instanceof java.awt.Frame)){

         // Retrieve Frame for component parent
         frame = JOptionPane.getFrameForComponent(parent);
      }
      else{

         frame=(java.awt.Frame) parent;
      }

      JDialog dialog= new OnTopDialog(frame,
                                      popup,
                                      ix,
                                      iy,
                                      iwidth,
                                      iheight);

      return dialog;
    }
}
