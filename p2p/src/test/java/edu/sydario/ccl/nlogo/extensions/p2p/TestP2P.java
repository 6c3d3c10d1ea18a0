package edu.sydario.ccl.nlogo.extensions.p2p;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

import org.jgroups.Message;
import org.nlogo.api.ExtensionException;

import edu.sydario.ccl.nlogo.host.HostRunner;

/**
 * Two peers on this machine: alice, whose model calls the primitives the class manager registers,
 * and bob, a second handler whose model is another host runner. The tests run in a folder whose
 * preferredinterface names the loopback interface.
 */
public class TestP2P extends TestCase
{
	private static final long WAIT = 30000;
	private static final ByteArrayOutputStream aliceModel = new ByteArrayOutputStream();
	private static final ByteArrayOutputStream bobModel = new ByteArrayOutputStream();
	private static HostRunner alice;
	private static Peer2PeerHandler bob;

	protected void setUp() throws Exception
	{
		if(alice != null)
			return;
		alice = new HostRunner(new PrintStream(aliceModel, true), "p2p=" + ClassManager.class.getName());
		alice.run("p2p:p2p-set-identity \"alice\"");
		bob = new Peer2PeerHandler();
		bob.context = new HostRunner(new PrintStream(bobModel, true));
		bob.setIdentity("bob");
	}

	/** Waits, at most WAIT, for the condition to hold, and reports whether it does. */
	private static boolean eventually(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + WAIT;
		while(!condition.call() && System.currentTimeMillis() < end)
			Thread.sleep(100);
		return condition.call();
	}

	/** Makes the call, failing when it has not returned within WAIT. */
	private static void withinWait(Callable<Object> call) throws Exception
	{
		Executors.newSingleThreadExecutor().submit(call).get(WAIT, TimeUnit.MILLISECONDS);
	}

	private static void assertPeersMet() throws Exception
	{
		assertTrue(eventually(() -> Arrays.asList("bob").equals(alice.run("p2p:p2p-everybody-else"))
				&& Arrays.asList(bob.getPeerNames()).equals(Arrays.asList("alice"))));
	}

	private static void assertPrinted(ByteArrayOutputStream model, String text) throws Exception
	{
		assertTrue(model.toString(), eventually(() -> model.toString().contains(text)));
	}

	public void testIdentityAndEverybodyElse() throws Exception
	{
		assertPeersMet();
		alice.run("p2p:p2p-set-identity \"EVERYBODY\"");
		assertEquals("alice", alice.run("p2p:p2p-identity"));
	}

	public void testTell() throws Exception
	{
		assertPeersMet();
		alice.run("p2p:p2p-tell \"bob\" [1 [\"say \\\"hi\\\"\" 2.5]]");
		assertPrinted(bobModel, "P2P-MESSAGE-RECEIVED \"alice\" [1 [\"say \\\"hi\\\"\" 2.5]]");
		alice.run("p2p:p2p-tell \"EVERYBODY\" true");
		assertPrinted(bobModel, "P2P-MESSAGE-RECEIVED \"alice\" true");
		try
		{
			alice.run("p2p:p2p-tell [\"bob\" 3] 5");
			fail();
		}
		catch(ExtensionException ex)
		{
			assertEquals("The list can only contain strings", ex.getMessage());
		}
		// alice skips an ask that can't be read, and goes on listening
		bob.p2pListener.channel.send(new Message(null, null, "P2PASK:oops".getBytes()));
		bob.sendMessage("alice", "still listening");
		assertPrinted(aliceModel, "P2P-MESSAGE-RECEIVED \"bob\" \"still listening\"");
	}

	/** bob's model reports the values it was given, so x is set to those. */
	public void testSetFromRemote() throws Exception
	{
		assertPeersMet();
		withinWait(() -> alice.run("p2p:p2p-set-from-remote \"x\" \"bob\" \"square\" [4]"));
		assertPrinted(bobModel, "P2P-REPORT-REQUESTED \"alice\" \"square\" [4]");
		assertPrinted(aliceModel, "x = [\"alice\" \"square\" [4]]");
	}

	public void testSetCoordinator() throws Exception
	{
		// the call returns once the server runs on its own thread
		withinWait(() -> { P2PUtils.startGossipServer(); return null; });
		alice.run("p2p:p2p-set-coordinator \"127.0.0.1\"");
		bob.setPeerCoordinatorByIP("127.0.0.1");
		assertPeersMet();
		alice.run("p2p:p2p-tell \"bob\" \"through the coordinator\"");
		assertPrinted(bobModel, "P2P-MESSAGE-RECEIVED \"alice\" \"through the coordinator\"");
	}
}
