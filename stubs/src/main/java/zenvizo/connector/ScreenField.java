// Replacement written for this project for the maker's library.
package zenvizo.connector;

import java.io.Serializable;

/** A field of a terminal screen: position is the linear cell index, flags as the grid reads them, value its text. */
public class ScreenField implements Serializable {
    String name, value;
    int type, position, length, bgcolor = -1, color = -1, justify, video;
    boolean mandatory, modified, bold, underline, reverse, dim, bright, invisible, blink;
    boolean doubleWidth, doubleHeight, graphic, writable, protect, signed;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public void setPosition(int position) { this.position = position; }
    public void setLength(int length) { this.length = length; }
    public void setWritable(boolean writable) { this.writable = writable; }
    public void setProtected(boolean protect) { this.protect = protect; }
    public int getPosition() { return position; }
    public int getLength() { return length; }
    public int getBgcolor() { return bgcolor; }
    public int getColor() { return color; }
    public int getJustify() { return justify; }
    public int getVideo() { return video; }
    public boolean isMandatory() { return mandatory; }
    public boolean isModified() { return modified; }
    public boolean isBold() { return bold; }
    public boolean isUnderline() { return underline; }
    public boolean isReverse() { return reverse; }
    public boolean isDim() { return dim; }
    public boolean isBright() { return bright; }
    public boolean isInvisible() { return invisible; }
    public boolean isBlink() { return blink; }
    public boolean isDoubleWidth() { return doubleWidth; }
    public boolean isDoubleHeight() { return doubleHeight; }
    public boolean isGraphic() { return graphic; }
    public boolean isWritable() { return writable; }
    public boolean isProtected() { return protect; }
    public boolean isSigned() { return signed; }
}
