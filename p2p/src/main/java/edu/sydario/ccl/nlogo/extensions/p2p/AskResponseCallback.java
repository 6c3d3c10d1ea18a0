package edu.sydario.ccl.nlogo.extensions.p2p;

/** This callback object is passed to the Ask thread so that when
 * the ask is complete, the result can get sent back where it belongs.
 */
public interface AskResponseCallback
{
  public void callback(Object response);
}
