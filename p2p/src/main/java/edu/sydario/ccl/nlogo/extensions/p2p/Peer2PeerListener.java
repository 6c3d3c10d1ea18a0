/*
 * A thread that owns one JGroups channel and coordinates three loops. Its own run loop receives
 * messages and dispatches them by prefix. An announcer thread broadcasts this peer's identity
 * every second. A JGSender thread drains sendQueue onto the channel. Peers are known by name
 * through addressSourceMap, which is filled from identity broadcasts and pruned on suspect events.
 * Each ask carries a serial, and outstandingQuestionsMap holds its Record until a response with
 * that serial sets the result and notifies waiters. closeChannel sets goAway, closes the channel
 * and wakes the sender so the loops wind down.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelException;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.SuspectEvent;
import org.jgroups.TimeoutException;
import org.nlogo.agent.Observer;
import org.nlogo.api.LogoList;
import org.nlogo.util.Exceptions;

/**
 * This is a listener for Peer-to-Peer messages. This object listens on a JavaGroups channel for identity
 * announcements, tells, asks and responses from other peers. Closing this object with closeChannel() will close
 * the channel underneath.
 * <p>
 * The way to send a message across the peer-2-peer service is to call the sendMessage() method, which will send a
 * marshalled value to the intended recipient.
 */
class Peer2PeerListener
	extends Thread
{

    /**
     * Wire prefixes. Every message is one of these followed by its payload, and doOnce dispatches
     * on them.
     */
    public static final String P2PIDENT = "P2PIDENT:";
    public static final String P2PTELL = "P2PTELL:";
    public static final String P2PASK = "P2PASK:";
    public static final String P2PRESPOND = "P2PRESPOND:";

	protected Channel channel;
	protected Observer observer;
	protected final Peer2PeerHandler handler;
	/**
	 * Holds both directions in one map, Address to name and name to Address. Only names are
	 * Strings, which getPeerNames relies on.
	 */
	protected Map addressSourceMap;
	protected boolean goAway;
	protected Thread announcer;
	/**
	 * Holds pairs of destination Address (null means the whole group) and payload string. The list
	 * is also the monitor the sender waits on.
	 */
	protected LinkedList sendQueue;
	protected JGSender sendThread;
	/**
	 * Maps a Long serial to the Record waiting for that answer.
	 */
	protected Map outstandingQuestionsMap;
	/**
	 * Static, so serials stay unique across every listener in this JVM, including listeners
	 * replaced after a coordinator change.
	 */
	protected static long questionCounter = 0;

	public static Channel createChannel(String gossipHost) throws ChannelException
	{
		String javagroupsProps = P2PUtils.getJavagroupsProperties(P2PUtils.getPreferredMulticastInterface(), gossipHost);

		Channel newChannel = new JChannel(javagroupsProps);
		// don't receive our own broadcast
		newChannel.setOpt(Channel.LOCAL, new Boolean(false));

		// Every peer joins this same group name. Peers only see each other when their stack
		// settings match.
		newChannel.connect("HubNetNG-P2P-Messages");
		return newChannel;
	}

	public void run()
	{
		// The helper threads start here rather than in the constructor, so nothing is announced or
		// sent before start() is called.
		announcer.start();
		sendThread.start();
		while(!goAway)
			if(!doOnce())
				break;
		// Marks the listener as done even when doOnce stopped it, so the announcer stops at its
		// next check.
		goAway = true;
	}

	/** Receives and handles one event from the channel.
	 * Returns false when listening should stop, i.e. when the channel
	 * has closed or could not be read; a message that can't be handled is skipped.
	 */
	private final boolean doOnce()
	{
		try
		{
			// Waits up to 500 ms. A timeout throws TimeoutException, which is treated as an empty
			// turn, so goAway is rechecked about twice a second.
			Object raw = channel.receive(500);
			String contents = null;
			if(raw instanceof Message)
			{
				byte[] buf = ((Message)raw).getBuffer();
				contents = new String(buf);
				Address source = ((Message)raw).getSrc();
				if(contents != null)
				{
					if (contents.startsWith(P2PIDENT))
					{
						// This will cause the associated address to be updated to map to the found name.
						// The map holds both name-to-Address and Address-to-name entries.
						String newName = contents.substring(P2PIDENT.length());
						try
						{
							// If a known Address announces a different name, its old name entry is
							// removed. For example, B was "bob" and now announces "ann": "bob" is
							// dropped, then B maps to "ann" and "ann" to B. For an Address that
							// hasn't been seen, get returns null and the NullPointerException is
							// ignored.
							if(!addressSourceMap.get(source).equals(newName))
								addressSourceMap.remove(addressSourceMap.get(source));
						}
						catch(NullPointerException npe) { Exceptions.ignore(npe); }
						addressSourceMap.put(source, newName);
						addressSourceMap.put(newName, source);
					} else if (contents.startsWith(P2PTELL))
					{
						Object decoded = Peer2PeerHandler.unmarshall(contents.substring(P2PTELL.length()));
						if(decoded == null)
							System.err.println("I don't know what the hell I recieved from a TELL!: " + contents);
						else
							handler.deliverMessage((String)addressSourceMap.get(source), decoded);
					} else if(contents.startsWith(P2PASK))
					{
						String ask = contents.substring(P2PASK.length());
						// The ask payload is a list of serial, procedure name and params. A
						// payload that isn't a list, or a serial that is neither Long nor Integer,
						// throws ClassCastException, which is logged and skipped below.
						LogoList ll = (LogoList)Peer2PeerHandler.unmarshall(ask);
						long serial = -1;
						Object serialO = ll.get(0);
						if(serialO instanceof Long)
							serial = ((Long)serialO).longValue();
						else
							serial = ((Integer)serialO).intValue();
						String proc = (String)ll.get(1);
						Object params = ll.get(2);
						// The callback keeps the sender's Address and serial so the answer goes
						// straight back to the asker.
						AskResponseCallback callback = new P2PLAskResponseCallback(this, source, serial);
						// note that we can't send the user back the address.  We have to use a name.
						handler.askReceived(callback,
											(String)addressSourceMap.get(source),
											proc, params);
					} else if(contents.startsWith(P2PRESPOND))
					{
						String serialAndStuff = contents.substring(P2PRESPOND.length());
						// The payload is serial:value, split at the first colon so colons inside
						// the value survive. For example, 7:"a:b" gives serial 7 and the value
						// "a:b".
						String serialS = serialAndStuff.substring(0, serialAndStuff.indexOf(":"));
						String stuffS = serialAndStuff.substring(serialAndStuff.indexOf(":") + 1);
						Long serial = Long.decode(serialS);
						Object stuff = Peer2PeerHandler.unmarshall(stuffS);
						// The lookup uses a Long, matching the Long keys that askQuestion stores.
						Record record = (Record)outstandingQuestionsMap.get(serial);
						if(record == null)
							System.err.println("Received a response to a question I don't " +
												"remember asking! serial = " + serial);
						else
						{
							// Remove the record.
							outstandingQuestionsMap.remove(serial);
							// The result is set and waiters notified under the record's monitor,
							// so a thread waiting on it wakes with the result already in place.
							synchronized(record)
							{
								System.out.println("Setting p2p result (serial=" + serial + ") to: " + stuff);
								record.setResult(stuff);
								record.notifyAll();
							}
						}
					} else
						System.err.println("Strange data received from peer "+source+": " + contents);
				}
			} else if(raw instanceof SuspectEvent) {
				SuspectEvent se = (SuspectEvent)raw;
				System.out.print("suspected gone member: "
									+ se.getMember().getClass().getName() + ' '
									+ se.getMember() + "  ");

				// Drops both entries for the suspected member so it disappears from getPeerNames.
				// A later identity broadcast from it adds it back.
				String name = (String)addressSourceMap.get(se.getMember());
				System.out.println(name);
				if(name != null)
					addressSourceMap.remove(name);
				addressSourceMap.remove(se.getMember());
			} else {
				System.out.println("Heard a message: " + raw);
			}
		} catch (TimeoutException te)
		{
			// A receive timeout is routine and simply ends this turn.
			Exceptions.ignore(te);
		}
		catch (ChannelClosedException cce) {  return false;  }
		catch (RuntimeException re)
		{
			System.err.println("Could not handle a message from a peer: " + re);
			// A message that can't be handled (bad cast, malformed serial) is logged and skipped,
			// and listening continues.
			return true;
		}
		catch (Exception e)
		{
			System.err.println("Got exception while listening for variables: " + e);
			e.printStackTrace(System.err);
			// Any other checked exception stops the receive loop.
			return false;
		}
		return true;
	}

	public String[] getPeerNames()
	{
		// By design, all user names are Strings.
		Vector ret = new Vector();
		Set keys = addressSourceMap.keySet();
		// Iterates while holding the map's own lock, as a synchronizedMap requires, so updates
		// from the receive loop can't disturb the iterator.
		synchronized(addressSourceMap)
		{
			Iterator iterator = keys.iterator();
			while(iterator.hasNext())
			{
				Object next = iterator.next();
				if(next instanceof String)
					ret.add(next);
			}
		}
		// Only the String keys (the names) are returned. Address keys are skipped.
		return (String[])ret.toArray(new String[]{});
	}

	public void sendMessage(String[] destinations, String message)
	{
		// When the destinations name exactly the known peers, one broadcast replaces per-peer
		// sends. Both sides become sets, so order and duplicates don't matter. For example, peers
		// {a, b} and destinations [b, a, a] give a single broadcast. An empty array with no known
		// peers also matches.
		if(!isEverybody(destinations))
		{
			for(int i = 0; i < destinations.length; i++)
				sendMessage(destinations[i], message);
		}
		else
			sendMessage((String)null, message);
	}

	public boolean isEverybody(String[] destinations)
	{
		HashSet everySet = arrayToSet(getPeerNames());
		HashSet destSet = arrayToSet(destinations);
		return everySet.equals(destSet);
	}

	public HashSet arrayToSet(String[] input)
	{
		HashSet ret = new HashSet();
		for(int i = 0; i < input.length; i++)
			ret.add(input[i]);
		return ret;
	}

	public void sendMessage(String dest, String message)
	{
		System.out.println("sending to " + dest + ": " + message);
		Address destAddr = null;
		if(dest != null) {
			// An unknown name is logged and dropped, unlike askQuestion, which throws.
			destAddr = (Address)addressSourceMap.get(dest);
			if(destAddr == null) {
				System.out.println("Request to send a message to somebody I don't know about: " + dest);
				return;
			}
		}
		synchronized(sendQueue)
		{
			// The message is queued rather than sent here, so callers never block on the channel.
			sendQueue.add(new Object[]{destAddr, P2PTELL + message});
			sendQueue.notify();
		}
	}

	public void sendResponse(Address dest, long serial, Object response)
	{
		synchronized(sendQueue)
		{
			// For example, serial 7 with response 42 queues the text P2PRESPOND:7:42.
			sendQueue.add(new Object[]{dest, P2PRESPOND + serial + ':' + Peer2PeerHandler.marshall(response)});
			sendQueue.notify();
		}
	}

	public void askQuestion(Record askRecord, String toWhom, String proc, Object params)
	{
		Address destAddr = (Address)addressSourceMap.get(toWhom);
		if(destAddr == null)
			throw new RuntimeException("Request to talk to unknown peer: " + toWhom);
		// The serial is boxed as a Long so the sending side treats it as a long value.
		Long serial = new Long(questionSerial());
		LogoList msg = new LogoList();
		// Make sure that it's a long from this JVM's point-of-view.
		msg.add(serial);
		msg.add(proc);
		msg.add(params);
		String toSend = Peer2PeerHandler.marshall(msg);
		// The record is registered before the ask is queued, so even a very fast answer finds it.
		outstandingQuestionsMap.put(serial, askRecord);
		synchronized(sendQueue)
		{
			sendQueue.add(new Object[]{destAddr, P2PASK + toSend});
			sendQueue.notify();
		}
	}

	public void closeChannel()
	{
		goAway = true;
		// Closing makes receive throw ChannelClosedException, which ends the run loop. The notify
		// wakes the sender so it sees goAway.
		channel.close();
		synchronized(sendQueue)
		{
			sendQueue.notify();
		}
	}

	public static synchronized long questionSerial()
	{
		// Synchronized on the class so concurrent askers never get the same serial. Serials start
		// at 0.
		return questionCounter++;
	}

	public Peer2PeerListener(Peer2PeerHandler handler)
	{
		this(handler, null);
	}

	/**
	 * A null gossipHost gives a plain multicast channel.
	 */
	public Peer2PeerListener(Peer2PeerHandler handler, String gossipHost)
	{

		this.handler = handler;
		addressSourceMap = Collections.synchronizedMap(new Hashtable());
		outstandingQuestionsMap = Collections.synchronizedMap(new Hashtable());
		goAway = false;
		sendQueue = new LinkedList();

		try
		{
			this.channel = createChannel(gossipHost);
		}
		catch (Exception ce)
		{
			System.err.println("Exception while trying to create a new JChannel: " + ce);
			ce.printStackTrace(System.err);
			// Rethrown unchecked, so construction fails and no listener is created.
			throw new RuntimeException(ce);
		}
		this.announcer = new Thread()
		{
			public final void run()
			{
				// Repeats every second, which also re-announces this peer to anyone who pruned it
				// after a suspect event.
				while(!goAway)
				{
					// Announce our identity once one has been set.
					if(handler.getIdentity() != null)
					{
						try
						{
							// A null destination sends to the whole group.
							channel.send(new Message(null, null, (P2PIDENT + handler.getIdentity()).getBytes()));
						} catch (Exception e) {
							System.err.println("Got an exception in announcement thread: " + e);
						}
					}
					try
					{
						sleep(1000);
					} catch(InterruptedException ie) { Exceptions.ignore(ie); }
				}
			}
		};
		sendThread = new JGSender(this);

	}

	/**
	 * Sender thread that takes queued pairs in FIFO order and writes each one to the channel.
	 */
	protected class JGSender
		extends Thread
	{
		Peer2PeerListener listener;
		public void run()
		{
			while(!listener.goAway)
			{
				Object[] messageTuple = null;
				synchronized(listener.sendQueue)
				{
					// The loop guards against spurious wakeups and the wakeup from closeChannel.
					while(listener.sendQueue.size() == 0 && !listener.goAway)
						try { listener.sendQueue.wait(); }
						catch(InterruptedException ie) { Exceptions.ignore(ie); }
					// The queue can only be empty here when goAway woke the thread, so it stops.
					if(listener.sendQueue.size() == 0)
						break;
					messageTuple = (Object[])listener.sendQueue.removeFirst();
				}
				try {
					// The send happens outside the queue lock, so producers aren't blocked while
					// the channel sends.
					if(messageTuple[1] instanceof String)
						listener.channel.send(new Message((Address)messageTuple[0], null,
								((String)messageTuple[1]).getBytes()));
					else
						System.err.println("Somehow, a non-String managed to " +
								"sneak into the sendQueue: " + messageTuple[1]);
				}
				catch(ChannelClosedException cce) { Exceptions.ignore(cce); }
				catch(Exception e) {
					System.err.println("Got an exception in message send thread: " + e);
				}
			}
		}
		public JGSender(Peer2PeerListener p2plist)
		{
			listener = p2plist;
		}
	}

	/**
	 * Inside this class the name resolves to this nested class, so the asks handled in doOnce use
	 * it.
	 */
	protected static class P2PLAskResponseCallback implements AskResponseCallback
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

}
