package zenvizo.ui.event;

import java.util.EventListener;

/**
 * One callback per ScreenEvent id: received, sent, sending and exception.
 */
public interface ScreenListener extends EventListener {

    // sendScreen to host, screenSnapshot has been run before sending screen
    void screenReceived(ScreenEvent event);
    
    // screenSnapshot has been run before sending screen
    // screen has been sent, snapshot is null
    void screenSent(ScreenEvent event);

    // use to memorise the screen in case of the coming screen will have some exception
    // so fill screen before with exceptions
    // send the old value to replace the exception and event.getSnapshot() == null
    void screenSending(ScreenEvent event);
    
    /**
     * Pairs with the SCREEN_EXCEPTION id.
     */
    void screenException(ScreenEvent event);
    
}
