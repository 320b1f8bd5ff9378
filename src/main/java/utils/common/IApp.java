package utils.common;

/**
 * What the game's activity does for the native game, which reaches it through AppJniHelper.
 */
public interface IApp {
	void showLoading();

	void hideLoading();

	void updateCLib(String clibPath, String version);

	void installApk(String path);

	void exitGame();

	void onNativeCrashed();

	void payCallback(boolean isSuccess);
}
