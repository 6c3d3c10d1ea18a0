/*
 * Bridges a NetLogo model and the peer channel. Outgoing tells and asks are turned into NetLogo
 * literal text and handed to the current Peer2PeerListener. Incoming tells and asks come back from
 * the listener as calls to deliverMessage and askReceived. Those run the model's
 * P2P-MESSAGE-RECEIVED command or P2P-REPORT-REQUESTED reporter through the stored context. The
 * listener is created lazily by setIdentity, or replaced by setPeerCoordinatorByIP, which closes
 * the old channel first. The context field is read without a check, so it has to be set before
 * messages arrive.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import org.nlogo.agent.Dump;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;

/** This is a utility class that is intended to be used in peer-to-peer communication
 * via an instance of Peer2PeerListener.
 */
public class Peer2PeerHandler
{
	public static final String P2PMESSAGE = "__P2P_MESSAGE";
	/**
	 * Name of the model command run for each incoming tell, with the sender's name and the message
	 * as its arguments.
	 */
	public static final String P2PMESSAGE_RECEIVED_CALLBACK
			= "P2P-MESSAGE-RECEIVED";
	/**
	 * Name of the model reporter run for each incoming ask. Its value is sent back to the asking
	 * peer.
	 */
	public static final String P2PREPORTMESSAGE_RECEIVED_CALLBACK
			= "P2P-REPORT-REQUESTED";

	/**
	 * Current listener. It is swapped whenever the coordinator changes, so each call reads the
	 * field afresh.
	 */
	protected Peer2PeerListener p2pListener;
	private static final String p2pListenerInFluxMonitor = "p2pListenerInFluxMonitor";
	protected String identity;
	public Context context;
	/**
	 * Set once a listener exists, by either path, so a later setIdentity won't start a second
	 * listener.
	 */
	private boolean haveInitialized = false;
	private String coordinatorIP;

	/*
	 * Lazily creates and starts the listener the first time it is needed.
	 */
	private final synchronized void ensureInitialization()
	{
		if(haveInitialized)
			return;
		haveInitialized = true;
		p2pListener = new Peer2PeerListener(this);
		p2pListener.start();
	}

	public void setPeerCoordinatorByIP(String ip)
	{
		// Only a different IP rebuilds the listener. Passing the same IP again does nothing.
		if(coordinatorIP == null ||
			(coordinatorIP != null && !coordinatorIP.equals(ip)))
		{
			coordinatorIP = ip;
			Peer2PeerListener oldListener = p2pListener;
			synchronized(this) {
				if(oldListener != null)
					oldListener.closeChannel();
				// The IP is passed as the gossip host, so the new channel finds peers through a
				// gossip server at that IP instead of plain multicast.
				p2pListener = new Peer2PeerListener(this, coordinatorIP);
				p2pListener.start();
				haveInitialized = true;
			}
		}
	}

	public String getIdentity()
	{
		return identity;
	}

	public void setIdentity(String ident)
	{
		/* Make sure the listener is running so the identity gets announced. */
		ensureInitialization();
		// The listener's announcer thread reads this every second and broadcasts it, so other
		// peers learn the new name within about a second.
		this.identity = ident;
	}

	public void sendMessage(String destination, Object message)
	{
		// Entering and leaving this shared monitor makes the call wait while another thread holds
		// it. The listener call itself runs outside the lock.
		synchronized(p2pListenerInFluxMonitor)
		{
		}
		p2pListener.sendMessage(destination, marshall(message));
	}

	public void sendMessage(String[] destinations, Object message)
	{
		synchronized(p2pListenerInFluxMonitor)
		{
		}
		p2pListener.sendMessage(destinations, marshall(message));
	}

	public void askQuestion(Record askRecord, String toWhom, String proc, Object params)
	{
		synchronized(p2pListenerInFluxMonitor)
		{
		}
		p2pListener.askQuestion(askRecord, toWhom, proc, params);
	}

	public String[] getPeerNames()
	{
		synchronized(p2pListenerInFluxMonitor)
		{
		}
		return p2pListener.getPeerNames();
	}

	/**
	 * Runs the report-requested reporter on a new thread and passes its result,
	 * or the error thrown, to the callback.
	 */
	protected void askReceived(final AskResponseCallback callback, final String sourceName, final String funcName, final Object params)
	{
		(new Thread()
		{
			// Runs on its own thread so a slow reporter doesn't hold up the listener's receive
			// loop.
			public final void run()
			{
				try
				{
					// Builds the reporter call as source text, with each argument dumped as a
					// readable literal, so string arguments arrive quoted.
					Object result = context.runReporter(
									P2PREPORTMESSAGE_RECEIVED_CALLBACK + ' ' +
									Dump.logoObject(sourceName, true, true) + ' ' +
									Dump.logoObject(funcName, true, true) + ' ' +
									Dump.logoObject(params, true, true));
					// A null result is answered with the string ERROR!, and a thrown Throwable is
					// sent back as the response object itself.
					if(result == null)
						callback.callback("ERROR!");
					else
						callback.callback(result);
				}
				catch(Throwable ce) { callback.callback(ce); }
			}
		}).start();
	}

	/** This is called by Peer2PeerListener.
	 */
	protected synchronized void deliverMessage(String source, Object message)
	{
		// A tell from a peer whose identity announcement hasn't been heard yet has no known name
		// and is dropped here.
		if(source == null)
			return;
		try
		{
			// Being synchronized, tells run in the model one at a time. A failing command is only
			// logged, and that message is lost.
			context.runCommand(P2PMESSAGE_RECEIVED_CALLBACK + " " +
									Dump.logoObject(source, true, true) + " " +
									Dump.logoObject(message, true, true), true);
		} catch(ExtensionException ex)
		{
			System.err.println("Exception while receiving tell: " + ex);
		}
	}

	private static final String QUOTE_ESCAPE = "\\\"";
	public static String marshall(Object val)
	{
		// Readable form, so unmarshall on the receiving side can parse it back into the same
		// value.
		return Dump.logoObject(val, true, true);
	}
	public static Object unmarshall(String input)
	{
		// Parse failures come back as an error string instead of an exception, so the caller
		// always gets a value.
		try { return org.nlogo.compiler.Compiler.readFromString(input); }
		catch(Exception e) {
			System.err.println("Exception while unmarshalling: " + e);
			return "ERROR WHILE UNMARSHALLING!: " + e;
		}
	}
}
