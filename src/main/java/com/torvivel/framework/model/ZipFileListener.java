package com.torvivel.framework.model;

/**
 * Told by FileIO whether a zip or an unzip it was asked for succeeded.
 */
public interface ZipFileListener
{
	public void onZipped(boolean p_isSuccess);

	public void onUnzipped(boolean p_isSuccess);
}
