/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package proxima.moneyapp.android;

public final class Manifest
{
	public static final class permission 
	{
		public static final String C2D_MESSAGE = "proxima.moneyapp.android.permission.C2D_MESSAGE";
	}
}
