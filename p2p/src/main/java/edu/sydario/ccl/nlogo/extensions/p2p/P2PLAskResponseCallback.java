package edu.sydario.ccl.nlogo.extensions.p2p;

import org.jgroups.Address;

/** This callback object is passed to the Ask thread so that when
 * the ask is complete, the result can get sent back where it belongs.
 * @see edu.sydario.ccl.nlogo.extensions.p2p.AskResponseCallback
 */
class P2PLAskResponseCallback implements AskResponseCallback
{
	Peer2PeerListener listener;
	long serial;
	Address source;
	public void callback(Object response)
	{
		listener.sendResponse(source, serial, response);
	}
	public P2PLAskResponseCallback(Peer2PeerListener p2pListener, Address source, long serial)
	{
		this.listener = p2pListener;
		this.serial = serial;
		this.source = source;
	}
}
