package edu.sydario.ccl.nlogo.extensions;

import junit.framework.TestCase;

import org.nlogo.api.ExtensionException;

import com.sun.net.httpserver.HttpServer;

import edu.sydario.ccl.nlogo.host.CurrencyService;
import edu.sydario.ccl.nlogo.host.HostRunner;

/**
 * Runs the registered exchange-rate reporter against the service stand-in on this machine.
 */
public class TestCurrencyExtension extends TestCase
{
	public void testExchangeRate() throws Exception
	{
		HttpServer service = CurrencyService.start(0);
		try
		{
			String url = "http://127.0.0.1:" + service.getAddress().getPort() + "/soap";
			System.setProperty("currency.soap.server", url);
			HostRunner host = new HostRunner(System.out, "currency=" + CurrencyExtension.class.getName());
			// the stand-in's table holds 150 yen and 0.8 pounds to the dollar
			assertEquals(Float.valueOf(187.5f), host.run("currency:exchange-rate \"uk\" \"japan\""));
			try
			{
				host.run("currency:exchange-rate \"usa\" \"atlantis\"");
				fail();
			}
			catch (ExtensionException ex)
			{
				assertEquals("Could not invoke service: " + url, ex.getMessage());
			}
		}
		finally
		{
			service.stop(0);
		}
	}
}
