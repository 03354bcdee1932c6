package unnamed;

import core.AppController;

import javax.microedition.lcdui.Image;

/**
 * ScreenJumper is a linking item. It has a name and a Screen or an Address
 * assigned to it. When it is activated, it shows the target screen or
 * opens the target address.
 */
public class ScreenJumper {
    
    /**
     * Name of the link
     */
    private String name = null;
    
    /**
     * Target address, used when there is no target screen
     */
    private String jumpAddress = null;

    /**
     * Target screen of the jumper
     */
    private UniversalScreen targetScreen = null;
    
    /**
     * Creates a jumper for activating of the given target screen
     */
    public ScreenJumper(String name, Image icon, UniversalScreen targetScreen) {
        // The icon is not stored.
        Logger.logInfo("ScreenJumper.constructor()");
        this.name = name;
        this.targetScreen = targetScreen;
    }

    /**
     * Sets the target screen of the jumper and clears its name.
     */
    public final void setTarget(String label, Image icon, UniversalScreen target) {
        // The label and icon are not stored, so getName returns null after this call.
        Logger.logInfo("ScreenJumper.constructor()");
        name = null;
        this.targetScreen = target;
    }

    /**
     * Sets the target address.
     */
    public final void setJumpAddress(String jumpAddress) {
        Logger.logInfo("ScreenJumper.setJumpAddress("+jumpAddress+")");
        // The address takes effect only while targetScreen is null.
        this.jumpAddress = jumpAddress;
    }


    /**
     * Opens the target address, or shows the target screen if there is one
     */
    public final void jump() {
        Logger.logInfo("ScreenJumper.jump()");
        // A target screen takes precedence. With neither screen nor address set, openSite receives
        // null.
        if (targetScreen==null) {
            AppController.openSite(jumpAddress);
        } else {
            targetScreen.showScreen();
        }
    }

    public final UniversalScreen getTargetScreen() {
        Logger.logInfo("ScreenJumper.getJumper()");
        return targetScreen;
    }

    public final String getName() {
        return name;
    }
}
