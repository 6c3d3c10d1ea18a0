// Stand-in for the currency SOAP service that the currency extension calls: a small HTTP server on
// a local port that answers getRate from its own table of units per US dollar.
package edu.sydario.ccl.nlogo.host;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CurrencyService {
  /** Units of each country's currency that one US dollar buys. */
  private static final Map<String, Double> PER_DOLLAR = Map.of(
      "usa", 1.0, "japan", 150.0, "uk", 0.8, "canada", 1.25, "india", 80.0, "mexico", 20.0);

  private static final String ENVELOPE =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
      + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
      + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
      + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><SOAP-ENV:Body>%s</SOAP-ENV:Body></SOAP-ENV:Envelope>";

  /** Starts the service on the loopback address; port 0 takes a free port. */
  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", CurrencyService::answer);
    server.start();
    return server;
  }

  /** Answers the cross rate: how many units of country2's currency one unit of country1's buys. */
  private static void answer(HttpExchange exchange) throws IOException {
    try (exchange) {
      Document request;
      try {
        request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
      } catch (Exception ex) {
        throw new IOException(ex);
      }
      Double from = PER_DOLLAR.get(request.getElementsByTagName("country1").item(0).getTextContent());
      Double to = PER_DOLLAR.get(request.getElementsByTagName("country2").item(0).getTextContent());
      boolean known = from != null && to != null;
      String body = known
          ? "<ns1:getRateResponse xmlns:ns1=\"urn:xmethods-CurrencyExchange\""
              + " SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
              + "<Result xsi:type=\"xsd:float\">" + (float) (to / from) + "</Result></ns1:getRateResponse>"
          : "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode>"
              + "<faultstring>Unknown country</faultstring></SOAP-ENV:Fault>";
      byte[] reply = String.format(ENVELOPE, body).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
      exchange.sendResponseHeaders(known ? 200 : 500, reply.length);
      exchange.getResponseBody().write(reply);
    }
  }

  /** Argument: the port, 8080 when none is given. */
  public static void main(String[] args) throws IOException {
    HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Currency service at http://127.0.0.1:" + server.getAddress().getPort() + "/soap");
  }
}
