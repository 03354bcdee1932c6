/*
 * Each timer run repaints the splash screen; the first run that sees the running flag starts the
 * local model and clears the flag so it starts only once, and readiness then stops both this task
 * and its timer.
 */
package unnamed;

import java.util.TimerTask;

final class SplashTask extends TimerTask {

	private final SplashScreen screen;
	
	SplashTask(final SplashScreen screen) {
		this.screen = screen;
	}

	public final void run()
	{
		Logger.logInfo("SplashScreen.SplashTask.run();");
		screen.repaint();
		
		if (SplashScreen.isRunning(screen) ==true)
		{			
			SplashScreen.getApp(screen).startLocalModel();
			SplashScreen.setRunning(screen,false);
		}
		//once the local model exists and is ready, continue the app
		if (SplashScreen.getApp(screen).getLocalModel() != null && SplashScreen.getApp(screen).getLocalModel().isReady() == true)
		{
			cancel();
			SplashScreen.getTimer(screen).cancel();
			SplashScreen.getApp(screen).goOnApp();
		}
	}
}
