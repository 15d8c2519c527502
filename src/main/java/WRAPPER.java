/*
 * Routes start-up through a LicenseChecker: the first startApp creates one with the app id and
 * this MIDlet and starts it. Later startApp calls reach MyGame only while the static running flag
 * is false, which exitApp and restartApp clear. launch does the same set-up from any MIDlet but
 * calls relaunch, and destroys MIDlets that are not WRAPPER.
 */
import javax.microedition.midlet.MIDlet;

public class WRAPPER extends MyGame {
	
	private boolean started;
	private static boolean running;

    public static void launch(MIDlet midlet) {
        if (midlet instanceof WRAPPER) {
            running = true;
            LicenseChecker launcher = new LicenseChecker(midlet);
            launcher.setAppId("YOUR_APP_ID");
            launcher.setWrapper((WRAPPER)midlet);
            launcher.relaunch();
        } else {
        	midlet.notifyDestroyed();
        }
    }
    
    public final void exitApp() { 	
     	running = false;
    	super.notifyDestroyed(); 
    }

    public void startApp() {
    	if (started) {
    		if (!running) {
    			try {
    				super.startApp();
    			} catch (Exception e) {
    				return;
    			}
    		}
    	} else {
    		running = true;
    		started = true;
			LicenseChecker launcher = new LicenseChecker(this);
			launcher.setAppId("YOUR_APP_ID");
			launcher.setWrapper(this);
			launcher.start();
    	}
    }
    
    public final void restartApp() {
    	running = false;   	    	
    	try {
    		super.resetInstance();
		} catch (Exception e2) {
			throw new Error(e2.toString());
    	}   
    	try {
			this.startApp();
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
    }

}
