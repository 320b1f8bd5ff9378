/*
 * Copies source to destPath, replacing any existing file. A missing parent folder makes Files.copy
 * throw an IOException.
 */
package utils.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtils {
	public static void copyFile(File source, String destPath) throws IOException {
		Files.copy(source.toPath(), Paths.get(destPath), StandardCopyOption.REPLACE_EXISTING);
	}
}
