/*
 * MIDlet that builds one GameCanvas on first start, runs it on its own thread and shows it;
 * resetInstance drops the canvas so the next startApp creates a fresh one.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MyGame extends MIDlet {
	private GameCanvas screen;
	public static MyGame instance;
	
	public final void resetInstance() {
		this.screen = null;
		instance = this;
	}
	
	public void destroyApp(boolean unconditional) {
		Display.getDisplay(this).setCurrent(null);
	}
	
	public void pauseApp() {
	}
	
	public void startApp() {
		if (this.screen == null) {
			this.screen = new GameCanvas();
			(new Thread(this.screen)).start();
		}

		Display.getDisplay(this).setCurrent(this.screen);
	}
}
