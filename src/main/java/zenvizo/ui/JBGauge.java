package zenvizo.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;

import zenvizo.ui.util.UIConstant;

/**
 * Bar gauge with optional warning and alert gradients, a step ruler and a high-water mark line.
 * The value -1 means "unset" for warning, alert, step and maximumReached. Its size comes from the
 * value range times scale, not from the layout.
 */
public class JBGauge extends JPanel {
  private int minimum = 0;
  private int maximum = 100;
  private int maximumReached = -1;
  private int warningLevel = -1;
  private int alertLevel = -1;
  private double scale = 1d;
  private int currentValue;
  private int orientation = JSlider.VERTICAL;
  private Color regularColor = Color.GREEN;
  private Color warningColor = Color.YELLOW;
  private Color alertColor = Color.RED;
  private Color borderColor = Color.BLACK;
  private Color maxReachedColor = Color.BLUE;
  private int step = -1;
  private int gWidth = 16;
  private boolean use3D;
  private boolean raised;
  private boolean showMaximumReached = true;

  public JBGauge() {
    this(0, 100, -1, -1);
  }

  public JBGauge(int min, int max) {
    this(min, max, -1, -1);
  }

  /**
   * Order matters. Maximum is set before minimum, so after both are clamped to at least 0, min
   * must be strictly below max or an IllegalArgumentException is thrown: (10, 5) or (0, 0) throw.
   * The thresholds are range-checked, so they come after the bounds. Warning is checked against
   * alert, so it is set while alert is still -1.
   */
  public JBGauge(int min, int max, int warn, int alert) {
    // Tool Tip management

    ToolTipManager.sharedInstance().registerComponent(this);

    setOrientation(JSlider.VERTICAL);
    setMaximum(max);
    setMinimum(min);
    setWarningLevel(warn);
    setAlertLevel(alert);
    // Because tracking is on by default, this also raises maximumReached from -1 to min.
    setCurrentValue(min);

    setBorder(new LineBorder(getBorderColor()));
  }

  public String getToolTipText() {
    StringBuffer buff = new StringBuffer("<html><code>");
    if (minimum != -1)
      buff.append("&nbsp;&nbsp;<b>Minimum : </b>").append(minimum).append("&nbsp;<br>");

    if (maximum != -1)
      buff.append("&nbsp;&nbsp;<b>Maximum : </b>").append(maximum).append("&nbsp;<br>");

    if (warningLevel != -1)
      buff.append("&nbsp;&nbsp;<b>Warning : </b>").append(warningLevel).append("&nbsp;<br>");

    if (alertLevel != -1)
      buff.append("&nbsp;&nbsp;<b>&nbsp;&nbsp;Alert : </b>").append(alertLevel).append("&nbsp;<br>");

    buff.append("&nbsp;&nbsp;<i><b>&nbsp;&nbsp;Value : </b>").append(getCurrentValue()).append("</i>&nbsp;");

    if (showMaximumReached()) {
      buff.append("<br>&nbsp;&nbsp;<i><b>Maximum <br>");
      buff.append("&nbsp;&nbsp;reached : </b>").append(getMaximumReached()).append("</i>&nbsp;");
    }

    buff.append("</code></html>");

    return buff.toString();
  }

  public Color getBorderColor() {
    return borderColor;
  }

  /**
   * Will be ignored if a 3D border is used
   *
   * @param col
   */
  public void setBorderColor(Color col) {
    borderColor = col;

    if (!use3D)
      updateBorder();
  }

  public void setUse3D(boolean use) {
    use3D = use;
    updateBorder();
  }

  public boolean getUse3D() {
    return use3D;
  }

  public void setRaised(boolean raised) {
    this.raised = raised;
    updateBorder();
  }

  public boolean isRaised() {
    return raised;
  }

  private void updateBorder() {
    if (use3D) {
      if (isRaised())
        setBorder(UIConstant.raisedBorder);
      else
        setBorder(UIConstant.loweredBorder);
    }
    else
      setBorder(new LineBorder(getBorderColor()));
  }

  /**
   * Get the gauge width (regardless of its orientation)
   *
   * @return The gauge width
   */
  public int getGaugeWidth() {
    return gWidth;
  }

  /**
   * Set the gauge width (regardless of its orientation)
   *
   * @param width
   */
  public void setGaugeWidth(int width) {
    gWidth = width;
    repaint();
  }

  /**
   * Get the orientation of the gauge (vertical or horizontal)
   *
   * @return The orientation
   */
  public int getOrientation() {
    return orientation;
  }

  /**
   * Set the orientation of the gauge (vertical or horizontal)
   *
   * @param orient The orientation
   *               This can ONLY be either JSlider.VERTICAL or JSlider.HORIZONTAL
   */
  public void setOrientation(int orient) {
    if (orient == JSlider.VERTICAL || orient == JSlider.HORIZONTAL) {
      this.orientation = orient;
      repaint();
    }
  }

  /**
   * Get the visual step of the scale ruler
   *
   * @return The step
   *         -1 if none has been defined
   */
  public int getStep() {
    return step;
  }

  /**
   * Set the step of the scale
   * When dealing with a 3D gauge, this is not considered until the gauge is big enough
   *
   * @param stepSize This is the number of gauge unit, not the number of pixels
   *                 If no step is defined, you must set this property to -1
   */
  public void setStep(int stepSize) {
    // Only -1 (no ruler) or positive sizes are accepted, and a size above maximum is ignored.
    // Otherwise the size is rounded down to a divisor of maximum: with maximum 100, step 30
    // becomes 25. The loop always ends, because 1 divides any maximum.
    if (stepSize == -1 || stepSize > 0) {
      // check that stepSize is a divisor of maximum
      if (maximum > 0) {
        if (stepSize > maximum)
          return;
        while (maximum % stepSize != 0)
          stepSize--;
      }

      this.step = stepSize;       
      repaint();
    }
  }

  /**
   * Get the value at which the gauge alert threshold is
   *
   * @return The alert level, -1 if none
   */
  public int getAlertLevel() {
    return alertLevel;
  }

  /**
   * Set the gauge alert threshold
   *
   * @param level minimum <= level <= maximum, or -1 to reset
   */
  public void setAlertLevel(int level) {
    // The level must lie within [minimum, maximum] and not below the warning level. Anything else
    // is ignored without an error.
    if (level == -1)
      alertLevel = level;
    else if (level >= minimum && level <= maximum && (warningLevel == -1 || level >= warningLevel))
      alertLevel = level;

    repaint();
  }

  /**
   * Get the value at which the gauge warning threshold is
   *
   * @return The warning level. -1 if none
   */
  public int getWarningLevel() {
    return warningLevel;
  }

  /**
   * Set the gauge warning threshold
   *
   * @param level minimum <= level <= maximum, or -1 to reset
   */
  public void setWarningLevel(int level) {
    // Must stay at or below the alert level. When moving both thresholds, pick an order that keeps
    // warning <= alert at every step, or one call is ignored.
    if (level == -1)
      warningLevel = level;
    else if (level >= minimum && level <= maximum && (alertLevel == -1 || level <= alertLevel))
      warningLevel = level;

    repaint();
  }

  /**
   * Get the current value of the gauge
   *
   * @return The current gauge value.
   */
  public int getCurrentValue() {
    return currentValue;
  }

  /**
   * Set the value for the gauge to display
   *
   * @param value current value to display on the gauge
   */
  public void setCurrentValue(int value) {
    // Clamped to the range: with 0..100, 150 becomes 100. The high-water mark only ever rises
    // here.
    currentValue = Math.min(Math.max(value, minimum), maximum);

    if (showMaximumReached() && currentValue > getMaximumReached())
      setMaximumReached(currentValue);

    repaint();
  }

  /**
   * Get the maximum value of the gauge
   *
   * @return The maximum value
   */
  public int getMaximum() {
    return maximum;
  }

  /**
   * Set the maximum value of the gauge
   *
   * @param max The maximum value
   */
  public void setMaximum(int max) {
    // A negative value becomes 0. Current value and thresholds are not re-checked against the new
    // bound.
    maximum = Math.max(max, 0);
    if (minimum != -1 && minimum > maximum)
      throw new IllegalArgumentException("Maximum must be greater than minimum !");
    repaint();
  }

  /**
   * Get the minimum value of the gauge
   *
   * @return The minimum value
   */
  public int getMinimum() {
    return minimum;
  }

  /**
   * Set the minimum value of the gauge
   *
   * @param min The minimum value
   */
  public void setMinimum(int min) {
    minimum = Math.max(min, 0);
    if (maximum != -1 && minimum >= maximum)
      throw new IllegalArgumentException("Maximum must be greater than minimum !");
    repaint();
  }

  public Color getRegularColor() {
    return regularColor;
  }

  public void setRegularColor(Color regularColor) {
    this.regularColor = regularColor;
    repaint();
  }

  public Color getWarningColor() {
    return warningColor;
  }

  public void setWarningColor(Color warningColor) {
    this.warningColor = warningColor;
    repaint();
  }

  public Color getAlertColor() {
    return alertColor;
  }

  public void setAlertColor(Color alertColor) {
    this.alertColor = alertColor;
    repaint();
  }

  /**
   * The returned value is a double.
   *
   * @return The multiplying factor for the bar indicator
   */
  public double getScale() {
    return scale;
  }

  /**
   * Severe loss of precision with 3D gauge with faces smaller than 2 pixels
   *
   * @param factor The multiplying factor for the bar indicator
   */
  public void setScale(double factor) {
    // Non-positive factors are ignored. The scale multiplies the gauge length: range 0..100 with
    // scale 2 gives 200 pixels.
    if (factor > 0d) {
      scale = factor;
      repaint();
    }
  }

  public int getMaximumReached() {
    return maximumReached;
  }

  private void setMaximumReached(int max) {
    this.maximumReached = max;
  }

  /**
   * Resets the mark to minimum, not to -1, and does not repaint.
   */
  public void resetMaximumReached() {
    setMaximumReached(getMinimum());
  }

  /**
   * Turning tracking on catches the mark up with the current value.
   */
  public void setShowMaximumReached(boolean show) {
    showMaximumReached = show;
    if (showMaximumReached && currentValue > getMaximumReached())
      setMaximumReached(currentValue);

    repaint();
  }

  public boolean showMaximumReached() {
    return showMaximumReached;
  }

  public Color getMaxReachedColor() {
    return maxReachedColor;
  }

  public void setMaxReachedColor(Color color) {
    this.maxReachedColor = color;
    repaint();
  }

  private int getMaxDimension() {
    if (getOrientation() == JSlider.VERTICAL)
      return (int) getPreferredSize().getHeight();
    else
      return (int) getPreferredSize().getWidth();
  }

  /**
   * Pixels per gauge unit: preferred length over (maximum - minimum). Range 0..100 at scale 2
   * gives 200 / 100 = 2. Values are drawn from the minimum up.
   */
  private float ratio() {
    if (minimum != -1 && maximum != -1)
      return ((float) getMaxDimension()) / (maximum - minimum);
    else
      return -1f;
  }

  protected void paintComponent(Graphics g) {
    Rectangle rect = getBounds();
    Dimension d = getPreferredSize();
    // Paints at the preferred size from the top-left corner, whatever the actual bounds are.
    rect = new Rectangle(rect.x, rect.y, d.width, d.height);

    float ratio = ratio();
    float current = (currentValue - minimum) * ratio;
    float maxReached = -1f;

    if (showMaximumReached())
      maxReached = (maximumReached - minimum) * ratio;

    if (getStep() > 0) {
      // Snaps the bar down to a ruler boundary in pixels. With step 10 and scale 2, 57 px becomes
      // 57 - 57 % 20 = 40. If snapping gives 0, the unsnapped value is kept so a small value still
      // shows.
      float fl = (float) (current - (((int) current) % (getStep() * getScale())));
      if ((int) fl > 0) current = fl;

      if (showMaximumReached()) {
        fl = (float) (maxReached - (((int) maxReached) % (getStep() * getScale())));
        if ((int) fl > 0) maxReached = fl;
      }
    }

    float warning = 0;

    if (warningLevel != -1)
      warning = (warningLevel - minimum) * ratio;

    Graphics2D g2d = (Graphics2D) g;
    RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2d.setRenderingHints(hints);

    if (getOrientation() == JSlider.VERTICAL) {
      // Y grows downward, so the bar is filled from the bottom. With height 200 and bar 40, rows
      // 160..199 are filled.
      int currentY = rect.height - (int) current;
      float warningY = rect.height - warning;
      int currentH = (int) current;
      int warningH = (int) warning;

      // Regular
      g.setColor(getBackground());
      g.fillRect(0, 0, rect.width, rect.height);
      if (warningLevel == -1) {
        g.setColor(getRegularColor());
        g.fillRect(0, currentY, rect.width, currentH);
      }
      else {
        // Fades from the regular colour at the bottom to the warning colour at the warning line.
        // Above that line GradientPaint holds the end colour.
        GradientPaint gradient = new GradientPaint(0, rect.height, getRegularColor(), 0, warningY, getWarningColor());
        g2d.setPaint(gradient);
        g2d.fillRect(0, currentY, rect.width, currentH);
      }

      // Warning
      if (currentValue > warningLevel && alertLevel != -1) {
        Color startColor = (warningLevel != -1) ? getWarningColor() : getRegularColor();
        GradientPaint gradient = new GradientPaint(0, warningY, startColor, 0, 0, getAlertColor());
        g2d.setPaint(gradient);
        g2d.fillRect(0, currentY, rect.width, currentH - warningH);
      }

      // Steps, if any
      g.setColor(getBackground());
      // Ruler cells are pas pixels, counted from the bottom edge. They are drawn in the background
      // colour and skipped when too small: 2 px or less in 3D, 1 px or less otherwise.
      if (getStep() > 0) {
        int pas = (int) (getStep() * getScale());
        if ((use3D && pas > 2) || (!use3D && pas > 1)) {
          for (int i = rect.height - pas; i >= 0; i -= pas) {
            if (use3D)
              g.draw3DRect(0, i, rect.width, pas - 1, true);
            else
              g.drawRect(0, i, rect.width, pas);
          }
        }
      }

      // Maximum reached, if any
      if (showMaximumReached()) {
        int delta = getUse3D() ? 2 : 1;
        // Keeps the mark at least delta rows below the top edge.
        currentY = Math.max(rect.height - (int) maxReached, delta);
        g.setColor(maxReachedColor);
        g2d.drawLine(0, currentY, rect.width, currentY);
        g.setColor(getBackground());
      }

    }
    else { // Horizontal orientation
      int currentW = (int) current;
      int warningW = (int) warning;

      // Regular
      g.setColor(getBackground());
      g.fillRect(0, 0, rect.width, rect.height);
      if (warningLevel == -1) {
        g.setColor(getRegularColor());
        g.fillRect(0, 0, currentW, rect.height);
      }
      else {
        GradientPaint gradient = new GradientPaint(0, rect.height, getRegularColor(), warning, rect.height, getWarningColor());
        g2d.setPaint(gradient);
        g2d.fillRect(0, 0, currentW, rect.height);
      }

      // Warning
      if (currentValue > warningLevel && alertLevel != -1) {
        Color startColor = (warningLevel != -1) ? getWarningColor() : getRegularColor();
        GradientPaint gradient = new GradientPaint(warning, rect.height, startColor, rect.width, rect.height, getAlertColor());
        g2d.setPaint(gradient);
        g2d.fillRect(warningW, 0, currentW - warningW, rect.height);
      }

      // Steps, if any
      g.setColor(getBackground());
      if (getStep() > 0) {
        int pas = (int) (getStep() * getScale());
        if ((use3D && pas > 2) || (!use3D && pas > 1)) {
          for (int i = rect.width - pas; i >= 0; i -= pas) {
            if (use3D)
              g.draw3DRect(i, 0, pas - 1, rect.height, true);
            else
              g.drawRect(i, 0, pas, rect.height);
          }
        }
      }

      // Maximum reached, if any
      if (showMaximumReached()) {
        // Keeps the mark at least 2 pixels inside the right edge.
        currentW = Math.min(rect.width - 2, (int) maxReached);
        g.setColor(maxReachedColor);
        g2d.drawLine(currentW, 0, currentW, rect.height);
        g.setColor(getBackground());
      }
    }
  }

  public Dimension getPreferredSize() {
    // Truncated to whole pixels: range 0..100 at scale 1.5 gives 150.
    int length = (int) ((maximum - minimum) * getScale());
    if (getOrientation() == JSlider.VERTICAL)
      return new Dimension(getGaugeWidth(), length);
    else
      return new Dimension(length, getGaugeWidth());
  }

  public Dimension getMaximuSize() {
    return getPreferredSize();
  }

  /**
   * Equal to the preferred size, so layouts cannot shrink the gauge below what it paints.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
}
