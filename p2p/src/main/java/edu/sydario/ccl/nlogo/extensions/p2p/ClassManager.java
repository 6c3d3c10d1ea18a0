/*
 * Registers the six p2p primitives with NetLogo when the extension loads and, in runOnce, creates
 * the single shared Peer2PeerHandler that is kept in a static field for other code to reach.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import org.nlogo.api.ExtensionManager;
import org.nlogo.api.PrimitiveManager;

public strictfp class ClassManager
implements org.nlogo.api.ClassManager
{
  public static Peer2PeerHandler p2pHandler = null;

  public void load(PrimitiveManager primManager)
  {
    primManager.addPrimitive("p2p-set-from-remote", new _p2psetfromremote());
    primManager.addPrimitive("p2p-everybody-else", new _p2peverybody_else());
    primManager.addPrimitive("p2p-identity", new _p2pgetidentity());
    primManager.addPrimitive("p2p-set-identity", new _p2psetidentity());
    primManager.addPrimitive("p2p-tell", new _p2ptell());
    primManager.addPrimitive("p2p-set-coordinator", new _p2psetcoordinator());
  }

  public void unload()
  {
  }

  public void runOnce(ExtensionManager em)
  {
    // This replaces any earlier handler. The field stays null until runOnce has run.
    p2pHandler = new Peer2PeerHandler();
  }

}
