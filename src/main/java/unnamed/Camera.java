package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Take a snapshot from the camera.
 */
public final class Camera extends Thread {

	// VideoControl object for operating image capture
	private static VideoControl videoControl;
	
	// Player object for working with multimedia images/files
	private static Player player;

	// The photo data
	private static byte[] photoData = null;

	// set when a photo is requested before the camera has started
	private static boolean photoPending;

	// Mode
	private static char mode;

	// State
	private static char state;

	/**
	 * Constructor. Photo mode is always used.
	 * 
	 * @param m requested mode, 'p' for photo or 'v' for video
	 */
	private Camera(final char m) {
		Logger.logInfo("Camera.Constructor");
		mode = 'p';
		state = 'n'; // new
	}

	public static void stopPlayer(){
		try{
			player.stop();
		}catch(Exception e){
			Logger.logException("Camera.exc: " + e.toString()); 
		}
	}

	/**
	 * Sets state 's' before the thread starts, so makePhoto called meanwhile defers the shot
	 * instead of capturing before the player runs.
	 */
	public static Camera initCameraForPhoto(){
		Logger.logInfo("Camera.initCameraForPhoto();");
		state = 's';
		Camera camera = new Camera('p');
		camera.start();
		
		return camera;
	}


	public final synchronized void makePhoto(){
		Logger.logInfo("Camera.makePhoto();");
		// The deferred shot is started at the end of run, which checks it under the same lock.
		if(state == 's'){
			photoPending = true;
		}else{
			startCapture();
		}
	}
	
	/**
	 * Passes whatever setPhotoData last stored, which is null if nothing was stored.
	 */
	public static void finishPhoto(){
		state = 'e';
		LocalModel.photoReady(photoData);
	}
	
	private void startCapture(){
		Logger.logInfo("Camera.klats();");
		SnapshotThread snapThread = new SnapshotThread(this);
		snapThread.start();
	}
	
	public static VideoControl getVideoControl(){
		Logger.logInfo("Camera.getVideoControl();");
		return videoControl;
	}

	/**
	 * Any previous player is stopped and closed first, since the single static player field is
	 * reused.
	 */
	public final void run(){
		Logger.logInfo("Camera.run();");
		try{
			// release resources
			Logger.logInfo("Camera.releaseResources();");
			if (player != null) {
				// stop player
				try {
					player.stop();
					// close player
					player.close();
				// exception
				} catch (Exception e) {
				}
			}
			Logger.logInfo("Camera.run1();");
			Logger.logInfo("Camera.run2();");
			
			
			player = null;
			// create player according to selected mode
			try {
				// if photo session
				if (mode == 'p') {
					// create player for image capture
					player = Manager.createPlayer("capture://image");
				}
				// if video session
				if (mode == 'v') {
					// creare player for video/audio capture
					player = Manager.createPlayer("capture://image");
				}
				if (player == null) {
					if (mode == 'p') {
						player = Manager.createPlayer("capture://video");
					}
					if (mode == 'v') {
						player = Manager.createPlayer("capture://video");
					}
				}
			} catch (Exception e) {
				Logger.logInfo("Camera.run(): createPlayer(capture://image) returns exception. Then capture://video used.");
				if (mode == 'p') {
					player = Manager.createPlayer("capture://video");
				}
				if (mode == 'v') {
					player = Manager.createPlayer("capture://video");
				}
			}
			
			Logger.logInfo("Camera.run3();");
	
			// add object for listening player's event
			player.addPlayerListener(null);
			Logger.logInfo("Camera.run4();");
			// prepared player
			player.realize();
			Logger.logInfo("Camera.run5();");
			// get video object
			videoControl = (VideoControl) player.getControl("VideoControl");
			
			Logger.logInfo("Camera.run6();");
			player.start();
			Logger.logInfo("Camera.run7();");
			// State turns 'f' only after the player has started; on any failure it keeps its
			// earlier value.
			state = 'f';
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logException( "Camera.run: " + e.toString());
		}
		
		Logger.logInfo("Camera.run8();");
		
		// Checked whether or not setup succeeded. The deferred shot is taken once.
		synchronized(this){
			if(photoPending){
				photoPending = false;
				startCapture();
			}
		}
		
		// The display is refreshed in every case.
		LocalModel.refreshDisplay();
	}


	/**
	 * Static setters return the value they store.
	 */
	static char setState(char c){
		state = c;
		return state;
	}
	
	static byte[] setPhotoData(byte[] data) {
		photoData = data;
		return data;
	}
	
	static VideoControl getCameraControl(){
		return videoControl;
	}
	
	

}
