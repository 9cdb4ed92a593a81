/*
 * Writes the given lines, each ending with a line break, in UTF-8 to the file whose path the named
 * environment variable holds. It creates the parent folders first and replaces any existing
 * content. The variable must be set, or Paths.get receives null and throws.
 */
package com.velderel.uhf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/** Writes what the stand-in for OLC_UHF sees, into the file its environment variable names. */
public final class StandIn {
	public static void write(String variable, String... lines) throws IOException {
		Path path = Paths.get(System.getenv(variable));
		Files.createDirectories(path.getParent());
		Files.write(path, Arrays.asList(lines), StandardCharsets.UTF_8);
	}
}
