/*
 * Finds resource ids by name at run time within this app's package. init must be called with a
 * Context before any other method, because res and pkgName start as null. getIdentifier returns 0
 * for an unknown name, and getStringValue then throws Resources.NotFoundException.
 */
package jalnedex.com.huaqiao_user.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils
{
	private static Resources res;
	private static String pkgName;

	public static void init(Context app)
	{
		pkgName = app.getPackageName();
		res = app.getResources();
	}

	public static int getDrawableId(String name)
	{
		return res.getIdentifier(name, "drawable", pkgName);
	}

	public static int getStringId(String name)
	{
		return res.getIdentifier(name, "string", pkgName);
	}

	public static int getIdRes(String name)
	{
		return res.getIdentifier(name, "id", pkgName);
	}

	public static int getLayoutId(String name)
	{
		return res.getIdentifier(name, "layout", pkgName);
	}

	public static int getDimenId(String name)
	{
		return res.getIdentifier(name, "dimen", pkgName);
	}

	public static String getStringValue(String key)
	{
		int id = getStringId(key);
		return res.getString(id);
	}
}
