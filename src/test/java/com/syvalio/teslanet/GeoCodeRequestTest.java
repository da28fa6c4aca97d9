/*
 * Runs GeoCodeRequest end to end against a NavServer started once from a places file. It also uses
 * raw ServerSockets that accept but never answer, and a port where nothing listens. Recorder turns
 * each callback into a string on a blocking queue, and the test thread waits on next(). The tests
 * cover paging, airport codes, server error codes, refused connections, cancel, timeout, long runs
 * of requests, a request queued behind a blocked write, and mux framing.
 */
package com.syvalio.teslanet;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.Packer;
import com.syvalio.tps.TPSElement;
import com.syvalio.util.NimException;
import com.syvalio.util.intpack;
import com.syvalio.util.stream.ProxyUtilityInputStream;
import com.syvalio.util.stream.ProxyUtilityOutputStream;

import navserver.NavServer;

public class GeoCodeRequestTest
{
	/**
	 * PORT + 1, PORT + 2 and PORT + 3 are also taken by tests below, so all four ports must be
	 * free on the test machine.
	 */
	private static final short PORT = 28128;
	private static final String LIBRARY = "res/com/syvalio/n1";

	@BeforeClass
	public static void startStandIn() throws Exception
	{
		// Runs once for the whole class, and every test that uses PORT shares this server.
		NavServer.start(PORT, "stubs/navserver/places.txt", LIBRARY);
	}

	// a geocode request that reports each hook it hears
	static class Recorder extends GeoCodeRequest
	{
		/**
		 * Filled from whatever thread delivers callbacks and drained by the test thread; the
		 * blocking queue makes that handoff thread-safe.
		 */
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		/**
		 * Stays -1 until requestProgress runs, so "complete after progress 100" proves progress
		 * reached 100 before completion.
		 */
		int progress = -1;
		/**
		 * Stays null when the error arrives with no reply node, as after a refused connection.
		 */
		TPSElement errorNode;

		Recorder(Location location, int pos)
		{
			super(location, pos);
		}

		public void requestComplete(Request request, TPSElement result)
		{
			// The event is queued only after super has filled the results, so a test that reads
			// getResults after next() sees them.
			super.requestComplete(request, result);
			events.add("complete after progress " + progress);
		}

		public void requestError(Request request, TPSElement node)
		{
			errorNode = node;
			events.add("error");
		}

		public void requestProgress(Request request, int percent)
		{
			progress = percent;
		}

		public void requestCancelled(Request request)
		{
			events.add("cancelled");
		}

		public void requestTimedOut(Request request)
		{
			events.add("timed out");
		}

		String next() throws InterruptedException
		{
			// Returns null after 20 seconds with no event, and the assertEquals on it then fails.
			return events.poll(20, TimeUnit.SECONDS);
		}
	}

	private static NBTCPNetwork network(short port)
	{
		Config config = new Config();
		config.setAuthenticationToken("token");
		config.setDevice("test");
		config.setLocale("en-US");
		return new NBTCPNetwork(config, "localhost", port, LIBRARY);
	}

	private static Location street(String street, String city)
	{
		Location location = new Location();
		location.setAddress("", "", street, city, "", "", "", "");
		return location;
	}

	private static Recorder start(Recorder request, INetwork network)
	{
		request.setNetwork(network);
		request.start();
		return request;
	}

	@Test
	public void geocodesAStreetPageByPage() throws Exception
	{
		NBTCPNetwork network = network(PORT);
		Recorder first = new Recorder(street("elm street", "Springfield"), 0);
		// Asks for a page ending at result 2: three places match, so this request gets results 0
		// to 2 of total 3.
		first.getSliceRes().end = 2;
		start(first, network);
		assertEquals("complete after progress 100", first.next());
		assertEquals(2, first.getResults().size());
		Location bakery = (Location)first.getResults().elementAt(0);
		assertEquals("Corner Bakery", bakery.getAreaName());
		assertEquals("12", bakery.getAddress());
		assertEquals("Elm Street", bakery.getStreet());
		// A delta of 0 requires the coordinates to come back exactly.
		assertEquals(42.1015, bakery.getLatitude(), 0);
		assertEquals(-72.5898, bakery.getLongitude(), 0);
		assertEquals(0, first.getSliceRes().start);
		assertEquals(2, first.getSliceRes().end);
		assertEquals(3, first.getSliceRes().total);

		// Starting at position 2 gets the remaining single result, so the slice is 2 to 3 of 3;
		// the lowercase query above returned the same "Elm Street" entries.
		Recorder second = start(new Recorder(street("Elm Street", "Springfield"), 2), network);
		assertEquals("complete after progress 100", second.next());
		assertEquals(1, second.getResults().size());
		assertEquals("Elm Street Park", ((Location)second.getResults().elementAt(0)).getAreaName());
		assertEquals(2, second.getSliceRes().start);
		assertEquals(3, second.getSliceRes().end);
		assertEquals(3, second.getSliceRes().total);
	}

	@Test
	public void geocodesAnAirportByItsCode() throws Exception
	{
		Location airport = new Location();
		airport.setAirport("vra", "");
		Recorder request = start(new Recorder(airport, 0), network(PORT));
		assertEquals("complete after progress 100", request.next());
		assertEquals(1, request.getResults().size());
		assertEquals("Valley Regional Airport", ((Location)request.getResults().elementAt(0)).getAreaName());
	}

	@Test
	public void noMatchReachesRequestErrorWithItsCode() throws Exception
	{
		Recorder request = start(new Recorder(street("Elm Street", "Nowhere"), 0), network(PORT));
		assertEquals("error", request.next());
		// A city absent from the places file makes the server answer with NE_NOENT.
		assertEquals(NimException.NE_NOENT, NimException.getReplyErrorCode(request.errorNode));
	}

	@Test
	public void refusedConnectionReachesRequestErrorWithNoNode() throws Exception
	{
		// nothing listens on this port
		Recorder request = start(new Recorder(street("Elm Street", ""), 0), network((short)(PORT + 1)));
		assertEquals("error", request.next());
		assertNull(request.errorNode);
	}

	@Test
	public void cancelAndTimeoutOnAServerThatNeverAnswers() throws Exception
	{
		// The OS queues connections in the backlog without accept ever being called, so requests
		// are sent but never answered.
		try (ServerSocket silent = new ServerSocket(PORT + 2, 50, InetAddress.getLoopbackAddress()))
		{
			Recorder cancelled = start(new Recorder(street("Elm Street", ""), 0), network((short)(PORT + 2)));
			// Cancelling right after start must produce the cancelled callback rather than
			// completion or an error.
			cancelled.cancel();
			assertEquals("cancelled", cancelled.next());

			// A short triage period and a short request wait time make the timeout fire long
			// before next() gives up.
			NBTCPNetwork quick = new NBTCPNetwork(new Config(), "localhost", (short)(PORT + 2), LIBRARY)
			{
				public int getTriagePeriod()
				{
					return 50;
				}
			};
			Recorder timed = new Recorder(street("Elm Street", ""), 0)
			{
				protected int getRequestWaitTime()
				{
					return 200;
				}
			};
			assertEquals("timed out", start(timed, quick).next());
		}
	}

	@Test
	public void everyRequestIdInTurnGetsItsReply() throws Exception
	{
		NBTCPNetwork network = network(PORT);
		// Sends 256 requests one after another on one network, each waiting for its own completion
		// before the next starts.
		for (int i = 0; i < 256; ++i)
			assertEquals("request " + i, "complete after progress 100",
				start(new Recorder(street("Elm Street", "Springfield"), 0), network).next());
	}

	@Test
	public void aRequestQueuedWhileTheLastIsWrittenIsSentToo() throws Exception
	{
		try (ServerSocket slow = new ServerSocket(PORT + 3, 50, InetAddress.getLoopbackAddress()))
		{
			NBTCPNetwork network = network((short)(PORT + 3));
			// a body far larger than the socket buffers, so the output thread blocks writing it
			start(new Recorder(street("Elm Street", ""), 0)
			{
				protected byte[] getBody()
				{
					// The body is padded with zeros to 1 << 24 = 16,777,216 bytes.
					return Arrays.copyOf(super.getBody(), 1 << 24);
				}
			}, network);
			// Only the first connection is accepted, and nothing is read for a while, so the write
			// of the huge body stalls. The second request is queued during that stall.
			Socket sock = slow.accept();
			Thread.sleep(500);
			start(new Recorder(street("Zebra Crossing", ""), 0), network);
			Thread.sleep(500);
			sock.setSoTimeout(10000);
			InputStream in = sock.getInputStream();
			byte[] buf = new byte[65536];
			// The last 16 characters of earlier reads are kept, so a "Zebra Crossing" split across
			// two reads is still found. ISO-8859-1 maps each byte to one char, and the 10-second
			// socket timeout turns a stall into an exception.
			for (String seen = ""; !seen.contains("Zebra Crossing");)
			{
				int n = in.read(buf);
				assertTrue(n > 0);
				seen = seen.substring(Math.max(0, seen.length() - 16)) + new String(buf, 0, n, "ISO-8859-1");
			}
		}
	}

	@Test
	public void framesOfAnEmptyBodyAndADeflatedReply() throws Exception
	{
		NBTCPNetwork network = network(PORT);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		MuxOutputStream mux = new MuxOutputStream(network, new ProxyUtilityOutputStream(frame));
		mux.output("x", new byte[0]);
		// An empty body under the name "x" frames to exactly these three bytes.
		assertArrayEquals(new byte[] { 0, 'x', 0 }, frame.toByteArray());

		MutableTPSElement reply = new MutableTPSElement("reply");
		new MutableTPSElement("geocode-reply", reply);
		byte[] packed = Packer.pack(network.getTemplateLibrary(), reply);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The body starts with the RF_DEFLATE flag byte and a 7, then the packed length in intpack
		// form, then the deflated packed reply. MuxInputStream must inflate it to find
		// geocode-reply.
		body.write(new byte[] { Request.RF_DEFLATE, 7 });
		body.write(intpack.uintpack(packed.length));
		DeflaterOutputStream deflater = new DeflaterOutputStream(body);
		deflater.write(packed);
		deflater.close();
		frame.reset();
		mux.output("geocode", body.toByteArray());
		MuxInputStream in = new MuxInputStream(new ProxyUtilityInputStream(frame.toByteArray()));
		// The reading side needs the template library and the network before input() can unpack.
		in.setTemplateLibrary(network.getTemplateLibrary());
		in.setNetwork(network);
		assertEquals("geocode-reply", in.input().getReply().getName());
	}
}
