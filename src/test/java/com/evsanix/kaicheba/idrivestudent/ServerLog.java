/*
 * Reads the replacement server's log from the path in the server.log system property, counts its
 * POST lines per endpoint and fetches URLs by GET; each I/O failure is rethrown as an
 * AssertionError so the calling test fails.
 */
package com.evsanix.kaicheba.idrivestudent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * What the replacement server logged, and what it serves by GET.
 */
public final class ServerLog {
	private ServerLog() {
	}

	public static List<String> lines() {
		try {
			return Files.readAllLines(Paths.get(System.getProperty("server.log")), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** How many requests the endpoint has had. */
	public static int count(String endpoint) {
		int n = 0;
		for (String line : lines()) {
			// The endpoint must end a path segment and be followed by a space, so a name that only
			// prefixes a longer one is not counted.
			if (line.startsWith("POST ") && line.contains("/" + endpoint + " ")) {
				n++;
			}
		}
		return n;
	}

	public static byte[] bytes(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static String fetch(String url) {
		return new String(bytes(url), StandardCharsets.UTF_8);
	}
}
