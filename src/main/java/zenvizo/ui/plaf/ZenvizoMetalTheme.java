/*
 * Theme whose six primary and secondary getters each return a class-wide static color when one has
 * been assigned and otherwise defer to the superclass value, so one assignment affects every
 * instance of this class. It also carries fixed extra shades, held per instance, that the green
 * and gray getters return unchanged.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

public class ZenvizoMetalTheme extends ZenvizoDefaultTheme {
   
  
   private final ColorUIResource jbLightGreen =
      new ColorUIResource(234, 255, 255);
   private final ColorUIResource jbLightGreen2 =
      new ColorUIResource(214, 239, 239);
   private final ColorUIResource jbDarkGreen =
      new ColorUIResource(51, 153, 153);
   private final ColorUIResource jbMediumGreen =
      new ColorUIResource(174, 227, 227);
   private final ColorUIResource jbLightGray =
      new ColorUIResource(235, 235, 235);
   private final ColorUIResource jbLightGray2 =
      new ColorUIResource(245, 245, 245);
   
   /**
    * Static, so shared by all instances; null means the matching getter falls back to the
    * inherited color for that slot.
    */
   protected static ColorUIResource primColor1;  
   protected static ColorUIResource primColor2;
   protected static ColorUIResource primColor3;
   protected static ColorUIResource secondColor1;
   protected static ColorUIResource secondColor2;
   protected static ColorUIResource secondColor3;
    
   
   protected ColorUIResource getPrimary1() {
	   	
   	if(primColor1 == null)
   		return super.getPrimary1();
   	
   	return primColor1;
   	
   }
   
   protected ColorUIResource getPrimary2() {
	   	
   	if(primColor2 == null)
   		return super.getPrimary2();
   	
   	return primColor2;
   	
   }
   
   protected ColorUIResource getPrimary3() {
	   	
   	if(primColor3 == null)
   		return super.getPrimary3();
   	
   	return primColor3;
   	
   }
   
   protected ColorUIResource getSecondary1() {
	  	
   	if(secondColor1 == null)
   		return super.getSecondary1();
   	
   	return secondColor1;
   	
   }
   
   protected ColorUIResource getSecondary2() {
	  	
   	if(secondColor2 == null)
   		return super.getSecondary2();
   	
   	return secondColor2;
   	
   }
   
   protected ColorUIResource getSecondary3() {
	  	
   	if(secondColor3 == null)
   		return super.getSecondary3();
   	
   	return secondColor3;
   	
   }
      
   /**
    * These accessors have no fallback; each one returns a final field initialized above.
    */
   protected ColorUIResource getMediumGreen() {
      return jbMediumGreen;
   }
   
   protected ColorUIResource getDarkGreen() {
      return jbDarkGreen;
   }
   
   protected ColorUIResource getLightGreen() {
      return jbLightGreen;
   }
   
  
   protected ColorUIResource getLightGreen2() {
      return jbLightGreen2;
   }
  
   protected ColorUIResource getLightGray() {
       return jbLightGray;
   }    
   
   protected ColorUIResource getLightGray2() {
	   return jbLightGray2;
   }
}
