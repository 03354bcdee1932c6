/*
 * Static logging facility: each log method checks the shared enabled switch and a level threshold,
 * then appendEntry formats a line, prints it when the console bit is set in outputMask and stores
 * it in entries for getEntries. Building a Logger turns the switch off, creates the vector, turns
 * on console output and starts the elapsed-time clock, so an instance must exist before entries
 * can be stored; toggleEnabled then turns logging on.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

public final class Logger {
	private static int consoleFlag = 1;
	private static int bufferFlag = 2;
	private static int remoteFlag = 4;
	private static int debugFlag = 8;
	private static int levelOff = 0;
	private static int levelError = 1;
	private static int levelDebug = 3;
	private static int levelInfo = 4;
	/**
	 * With logLevel 4 and thresholds 0, 1, 3 and 4, each log method passes its level test whenever
	 * logging is enabled.
	 */
	private static int logLevel = 4;
	private static int outputMask = 0;
	private static boolean timestamps = true;
	private static Vector entries;
	private static long startTime;
	private static boolean enabled;
	
	public Logger(LoggingScreen loggingScreen) {
		enabled = false;
		entries = new Vector();
		outputMask = consoleFlag;
		startTime = new Date().getTime();
		System.out.println("Logger started");
	}
	
	public static void toggleEnabled() {
		enabled = !enabled;
	}
	
	private static void appendEntry(String logLevelTag, String logMessage) {
		try {
			Date date = new Date();
			String timePrefix = "";
			
			if (timestamps) {
				// Keeps characters 4 to 18 of Date.toString(), the month, day and time, dropping
				// the weekday, zone and year.
				timePrefix = new StringBuffer().append(" ").append(date.toString().substring(4, 19)).append(" ").toString();
			}
			
			// Entry layout: optional timestamp, level tag, milliseconds since the constructor ran,
			// two spaces, message and newline.
			String entry = new StringBuffer().append(timePrefix).append(logLevelTag).append(date.getTime() - startTime).append("  ").append(logMessage).append("\n").toString();
			
			if ((outputMask & consoleFlag) != 0) {
				System.out.print(entry);
			}
			
			entries.addElement(entry);
		} catch (Exception ex) {
			System.out.println(new StringBuffer().append("Logger.log.exception: ").append(ex.toString()).toString());
		}
	}
	
	public static void logException(String message) {
		if (enabled && logLevel >= levelOff) {
			appendEntry("EXEPSHN: ", message);
		}
	}
	
	public static void logError(String message) {
		if (enabled && logLevel >= levelError) {
			appendEntry("ERRORRR: ", message);
		}
	}
	
	public static void logDebug(String message) {
		if (enabled && logLevel >= levelDebug) {
			appendEntry("DEBUG  : ", message);
		}
	}
	
	public static void logInfo(String message) {
		if (enabled && logLevel >= levelInfo) {
			appendEntry("INFO   : ", message);
		}
	}
	
	public static Vector getEntries() {
		return entries;
	}
}
