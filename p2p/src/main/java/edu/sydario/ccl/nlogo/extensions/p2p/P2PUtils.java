/*
 * Builds the JGroups protocol stack configuration strings used to open the peer channel, and picks
 * the address to bind to. It can also run a gossip server on a background thread. When a gossip
 * host is given, the stack discovers peers through that host. Otherwise it uses plain multicast.
 * Every member is static, and the class is never instantiated.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;

import org.jgroups.stack.GossipServer;

public class P2PUtils
{

    private P2PUtils()
	{
		// Throwing here stops instantiation even through reflection.
		throw new IllegalStateException();
	}

     private final static String JAVAGROUPS_PROPS1 = "UDP(";
     /**
      * Placeholder inside JAVAGROUPS_PROPS2 that both getJavagroupsProperties overloads replace
      * with the actual gossip host name.
      */
     private static final String GOSSIP_HOST_TAG = "!GOSSIPHOST!";
     public static final String DEFAULT_GOSSIP_HOST = "gossip-host.example";


     private static GossipServer gossipServer = null;
     private static Thread gossipServerThread = null;
     public static void startGossipServer()
     {
     	// Port 5555 matches gossip_port in JAVAGROUPS_PROPS2, so peers that use gossip find this
     	// server. A construction failure is rethrown unchecked.
     	try { gossipServer = new GossipServer(5555); }
     	catch(Exception ex) { throw new RuntimeException( ex ); }
     	// The server's run blocks, so it gets its own thread. Calling this again overwrites both
     	// static fields.
     	gossipServerThread = new Thread()
     	{	public final void run() { gossipServer.run(); }};
   		gossipServerThread.start();
     }

     /**
      * Multicast-only stack used when no gossip host is given. It has no leading "UDP(", so it is
      * always appended after JAVAGROUPS_PROPS1.
      */
     private static final String MC_JAVAGROUPS_PROPS2 = "mcast_addr=228.1.2.3;mcast_port=5881;ip_ttl=32):PING(timeout=3000;num_initial_members=6):FD:VERIFY_SUSPECT(timeout=1500):pbcast.NAKACK(gc_lag=10;retransmit_timeout=3000):"
     												+ "pbcast.STABLE(desired_avg_gossip=10000):UNICAST(timeout=5000):FRAG:pbcast.GMS(join_timeout=5000;"
     												+ "join_retry_timeout=2000;shun=false;print_local_addr=false)";
     /**
      * Gossip variant of the stack. Its PING section carries GOSSIP_HOST_TAG, which is substituted
      * with the host before use.
      */
     private static final String JAVAGROUPS_PROPS2 = "ip_mcast=false;mcast_addr=228.5.8.80;mcast_port=5881;ip_ttl=32;mcast_send_buf_size=150000;mcast_recv_buf_size=80000):" +
     												"PING(gossip_host="+GOSSIP_HOST_TAG+";gossip_port=5555;gossip_refresh=15000;timeout=2000;num_initial_members=3)" +
     												":MERGE2(min_interval=5000;max_interval=10000):FD_SOCK:VERIFY_SUSPECT(timeout=1500)" +
     												":pbcast.NAKACK(gc_lag=50;retransmit_timeout=300,600,1200,2400,4800):pbcast.STABLE(desired_avg_gossip=20000)" +
     												":UNICAST(timeout=5000):FRAG(frag_size=4096;down_thread=false;up_thread=false):pbcast.GMS(join_timeout=5000;" +
     												"join_retry_timeout=2000;shun=false;print_local_addr=true)";

     /**
      * Builds the JavaGroups protocol stack string, bound to the given address if one is given.
      * Gossip routing is used when a gossip host is given, plain multicast otherwise.
      */
     public static String getJavagroupsProperties(String bindTo, String gossipHost)
     {
         // An empty string counts as no gossip host, the same as null.
         boolean useGossip = ((gossipHost != null) && (gossipHost.length() > 0));

         if (bindTo != null)
         {
           // For a bind address b, the result starts "UDP(bind_addr=b;" and continues with the
           // rest of the chosen stack.
           return JAVAGROUPS_PROPS1 + "bind_addr=" + bindTo + ';'
             + (useGossip ? JAVAGROUPS_PROPS2.replaceAll(GOSSIP_HOST_TAG, gossipHost)
                 : MC_JAVAGROUPS_PROPS2);
         }
         // With no bind address this delegates to the one-argument overload, which just leaves out
         // the bind_addr setting.
         return getJavagroupsProperties(gossipHost);
     }

     /**
      * Builds the JavaGroups protocol stack string without a bind address.
      */
     public static String getJavagroupsProperties(String gossipHost)
     {
         boolean useGossip = ((gossipHost != null) && (gossipHost.length() > 0));

         return JAVAGROUPS_PROPS1 + (useGossip ? JAVAGROUPS_PROPS2.replaceAll(GOSSIP_HOST_TAG, gossipHost)
                : MC_JAVAGROUPS_PROPS2);
     }

     public static String getPreferredMulticastInterface()
     {
		// Reads the first line of a file named preferredinterface in the working directory. A
		// missing file, or an empty one (readLine returns null, so trim throws), falls through to
		// the local host's address.
		try(BufferedReader reader = new BufferedReader(new FileReader("preferredinterface")))
		{
			return reader.readLine().trim();
		}
		catch(Exception e) {
			// Returns null when even the local host can't be resolved, and the caller then builds
			// a stack without bind_addr.
			try { return InetAddress.getLocalHost().getHostAddress(); }
			catch(Exception einner) { return null; }
		}
     }
}
