package edu.sydario.ccl.nlogo.extensions;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.apache.soap.SOAPException;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.nlogo.api.Argument;
import org.nlogo.api.Context;
import org.nlogo.api.DefaultClassManager;
import org.nlogo.api.DefaultReporter;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.PrimitiveManager;
import org.nlogo.api.Syntax;

/**
 * Registers a single reporter. Each use of it makes a synchronous SOAP request to a fixed
 * endpoint, and nothing is cached between calls.
 */
public class CurrencyExtension extends DefaultClassManager
{

	/**
	 * The endpoint, target URI and method name together select the remote operation, so all three
	 * must match what the service expects.
	 */
	// the system property currency.soap.server, when set, names another endpoint
	private static final String SOAP_SERVER = System.getProperty("currency.soap.server", "http://services.xmethods.net:80/soap");
	private static final String TARGET_OBJECT = "urn:xmethods-CurrencyExchange";
	private static final String CALL_METHOD_NAME = "getRate";
	
	public void load(PrimitiveManager primManager)
	{
		// add each primitive in the extension to the system
		primManager.addPrimitive("exchange-rate", new GetRate());
	}
	
	public static class GetRate extends DefaultReporter
	{
		public Syntax getSyntax()
		{
			// two string arguments, numeric result
			int[] argTypes = { 8, 8 };
			return Syntax.reporterSyntax(argTypes, 3);
		}
		public Object report(Argument[] args, Context context)
			throws ExtensionException
		{
			try
			{
				String country1 = args[0].getString();
				String country2 = args[1].getString();
				URL url = new URL(SOAP_SERVER);
	            Call call = new Call();
				String encodingStyleURI = "http://schemas.xmlsoap.org/soap/encoding/";
				call.setEncodingStyleURI(encodingStyleURI);
				call.setTargetObjectURI(TARGET_OBJECT);
				call.setMethodName(CALL_METHOD_NAME);
				/*Parameters to the method - String country1 and String country2*/
				Vector params = new Vector();
				// The parameter names and their order, with args[0] first, go out in the request,
				// so renaming or swapping them changes the call.
				params.addElement
				(new Parameter("country1", String.class, country1, null));
					params.addElement
			                (new Parameter("country2", String.class, country2, null));
		        call.setParams(params);
		        /*Invoke the call*/
		        Response resp = call.invoke(url, "");
		        // A fault reply carries only the endpoint URL into the error, not the fault
		        // detail.
		        if ( ! resp.generatedFault() ) {
		        	/*Get the response*/
		            Parameter result = resp.getReturnValue();
			            /*Get the return value*/
		            return (Float)result.getValue();
		          }
		          else
		          {
		            /*Service returned a fault*/
			            throw new ExtensionException("Could not invoke service: " + url);
			          }
			}
			catch (MalformedURLException ex)
			{
				throw new ExtensionException("Can't get exchange rate: Bad service URL: " + ex.toString());
			}
			catch (SOAPException ex)
			{
				throw new ExtensionException("Can't get exchange rate: " + ex.toString());
			}
		}
	}
}
