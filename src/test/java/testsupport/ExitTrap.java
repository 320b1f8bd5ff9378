package testsupport;

/**
 * Turns System.exit into a SecurityException. Kept out of the packages Robolectric instruments,
 * whose rewritten calls would themselves ask this manager for permissions.
 */
@SuppressWarnings("removal")
public class ExitTrap extends SecurityManager {
	@Override
	public void checkPermission(java.security.Permission perm) {
	}

	@Override
	public void checkExit(int status) {
		throw new SecurityException("exit " + status);
	}
}
