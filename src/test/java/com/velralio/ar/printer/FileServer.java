package com.velralio.ar.printer;

import com.velralio.utils.Utils;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.SimpleWebServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The vendor's file server on this machine: serves a folder (stubs/server, or a copy of it) over
 * http on a free port of 127.0.0.1.
 */
public class FileServer {

	public static final File STUBS = new File("stubs/server");

	private SimpleWebServer server;
	public String host;

	public static FileServer start(File dir) throws IOException {
		FileServer fs = new FileServer();
		// Port 0 lets the system pick a free port; the last true keeps the server quiet.
		fs.server = new SimpleWebServer("127.0.0.1", 0, dir, true);
		// false: not a daemon thread, so stop must be called to end it.
		fs.server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
		// The port is only known once start has bound the socket.
		fs.host = "http://127.0.0.1:" + fs.server.getListeningPort() + "/";
		return fs;
	}

	/** Points both of the app's hosts (arHost, arHosts) at this server before the splash reads them. */
	public FileServer pointApp() {
		// commit, not apply, so the values are on disk before the splash reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences(Utils.SP_Name, 0).edit()
				.putString(Utils.SP_ARHOST, host)
				.putString(Utils.SP_ARHOSTS, host)
				.commit();
		return this;
	}

	/** An https address on this machine that nothing listens on. */
	public static String closedHttps() throws IOException {
		// Binds a free port and closes it at once, so nothing listens there when the address is
		// used.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		return "https://127.0.0.1:" + closed.getLocalPort() + "/";
	}

	public void stop() {
		server.stop();
	}

	/** A copy of stubs/server in dir, for a test that changes what the server holds. */
	public static File copyStubs(File dir) throws IOException {
		copy(STUBS, dir);
		return dir;
	}

	private static void copy(File from, File to) throws IOException {
		to.mkdirs();
		// listFiles gives null when from is not a folder, so stubs/server must exist under the
		// working directory.
		for (File f : from.listFiles()) {
			if (f.isDirectory()) {
				copy(f, new File(to, f.getName()));
			} else {
				// REPLACE_EXISTING lets a copy land in a folder that already holds files of the
				// same names.
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
