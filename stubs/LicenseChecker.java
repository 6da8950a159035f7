/**
 * Stand-in for the licence server's checker that the native loadLvl hands back: every check is
 * refused, through the callback's dontAllow().
 */
public class LicenseChecker {
	public void checkAccess2(Object callback) throws Exception {
		callback.getClass().getMethod("dontAllow").invoke(callback);
	}

	public void onDestroy() {
	}
}
