/*
 * Holds a single static list shared by all code in the process.
 */
package app.model;

import java.util.ArrayList;

public abstract class LessonCache
{
	public static ArrayList cache = new ArrayList();

	public LessonCache()
	{
	}
}
