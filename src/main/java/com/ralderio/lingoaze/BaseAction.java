/*
 * Abstract action with an optional onStart hook and a required execute step.
 */
package com.ralderio.lingoaze;

abstract class BaseAction {

  public void onStart() {
  }

  public abstract void execute();
}
