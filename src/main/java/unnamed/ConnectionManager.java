/*
 * Sets up MIDP HTTP connections: openConnection opens the URL, applies request headers and picks
 * GET or POST, and the caller then opens an output or input stream on the returned connection.
 * Headers and method must be set before any stream is opened, because opening a stream ends the
 * connection's setup phase. Failures are printed and turned into null, except IOExceptions from
 * stream opening, which are rethrown unchecked.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ConnectionManager {

	/**
	 * Any method character other than 'g' selects POST. Returns null if opening fails or the URL
	 * does not yield an HttpConnection, since the resulting ClassCastException is caught by the
	 * generic handler.
	 */
	public static HttpConnection openConnection(final String url, final Hashtable headers, final char method) {
		System.out.println("ConnectionManager.openConnection: params = "+url);
		HttpConnection connection = null;
		try {
			connection = (HttpConnection)Connector.open(url);
			if (headers != null) {
				Enumeration keys = headers.keys();
				while (keys.hasMoreElements()) {
					String key = (String)keys.nextElement();
					connection.setRequestProperty(key, (String)headers.get(key));
					System.out.println("ConnectionManager.openConnection: key = "+key
							+", value = "+headers.get(key));
				}
			}
			if (method == 'g') {
				connection.setRequestMethod("GET");
			}
			else {
				connection.setRequestMethod("POST");
			}
			return connection;
		}
		catch (IOException e) {
			System.out.println("ConnectionManager.openConnection.Exception: "+e.toString());
		}
		catch (Exception e) {
			System.out.println("ConnectionManager.openConnection.Exception: "+e.toString());
		}
		return null;
	}

	//pre-conditions: httpConnection must be opened!
	public static DataOutputStream openOutputStream(final HttpConnection connection) {
		try {
			final int responseCode = HttpConnection.HTTP_OK;
			System.out.println("ConnectionManager.openConnectionOutputStream(): responseCode = "+responseCode);
            if (responseCode == HttpConnection.HTTP_OK) {
                System.out.println("ConnectionManager.openConnectionOutputStream(): connection OK!");
            }
            return connection.openDataOutputStream();
		}
		catch (IOException e) {
			e.printStackTrace();
			// The throw keyword only satisfies the compiler; sneakyThrow throws on its own, so the
			// caller receives the original IOException even though no throws clause declares it.
			throw sneakyThrow(e);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	//pre-conditions: httpConnection must be opened!
	public static DataInputStream openInputStream(final HttpConnection connection) {
		try {
			final int responseCode = HttpConnection.HTTP_OK;
			System.out.println("ConnectionManager.openConnectionInputStream(): responseCode = "+responseCode);
            return connection.openDataInputStream();
		}
		catch (IOException e) {
			e.printStackTrace();
			throw sneakyThrow(e);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}		
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast performs no runtime check and the checked exception passes
		// through unchanged.
		throw (T) thrown;
	}
	
}
