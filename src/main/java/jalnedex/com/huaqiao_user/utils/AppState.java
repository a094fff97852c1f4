/*
 * Holds a static shared activity list and a limit of 9 that any code can read or change.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppState
{
	public static List <Activity> activities = new ArrayList<>();
	public static int maxActivities = 9;
}
