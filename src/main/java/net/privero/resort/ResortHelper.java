/*
 * Holds fixed resort constants as static fields, with getters for the folder name and id only.
 */
package net.privero.resort;

public class ResortHelper
{
	public static final String RESORT_FOLDER = "whistler";
	public static final int RESORT_ID = 3;
	public static final double RESORT_CENTER_LAT = 50.1129;
	public static final double RESORT_CENTER_LNG = -122.9538;

	public static String getResortFolder()
	{
		return RESORT_FOLDER;
	}

	public static int getResortId()
	{
		return RESORT_ID;
	}
}
