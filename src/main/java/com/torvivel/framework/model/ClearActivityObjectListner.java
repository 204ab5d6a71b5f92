package com.torvivel.framework.model;

/**
 * Implemented by screens that drop their view and context references when they are destroyed.
 */
public interface ClearActivityObjectListner
{
	public void clearView();
}
