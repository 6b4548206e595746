/*
 * Holds one boolean that starts true and changes only when setRight is called.
 */
package com.garvafen.models.parsing;

public class ParsingRight
{
	boolean	right	= true;

	public boolean isRight()
	{
		return right;
	}

	public void setRight( boolean grantedRight )
	{
		right = grantedRight;
	}
}
