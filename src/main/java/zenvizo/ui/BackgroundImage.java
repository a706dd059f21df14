package zenvizo.ui;

/**
 Launches the background image frame.
 */
public class BackgroundImage {
    /**
     * Arguments are ignored; all work happens in the frame's constructor.
     */
    public static void main(String[] g) {
        new BackgroundImageFrame();
    }
}
