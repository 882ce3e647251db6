/*
 * An empty abstract base type with only a no-argument constructor.
 */
package com.ralderio.lingoaze.page;

public abstract class BlankPage  {
	 
    public BlankPage(){

    }
}
