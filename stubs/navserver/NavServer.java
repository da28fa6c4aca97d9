// A stand-in for the real navigation server, which can't be had here: it speaks the wire format
// of com.syvalio.teslanet over TCP on the loopback address and answers geocode requests from a
// small file of invented places. It is not the real server and holds no real map data.
package navserver;

import com.syvalio.teslanet.MuxOutputStream;
import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.Packer;
import com.syvalio.tps.StaticTemplateLibrary;
import com.syvalio.tps.TPSElement;
import com.syvalio.tps.TemplateLibrary;
import com.syvalio.tps.Unpacker;
import com.syvalio.tps.attrio.tpschild;
import com.syvalio.tps.attrio.tpsdouble;
import com.syvalio.tps.attrio.tpsint;
import com.syvalio.tps.attrio.tpsstr;
import com.syvalio.tps.attrio.tpsuint;
import com.syvalio.util.NimException;
import com.syvalio.util.stream.ProxyUtilityInputStream;
import com.syvalio.util.stream.ProxyUtilityOutputStream;
import com.syvalio.util.stream.UtilityInputStream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavServer
{
	// the fields of a line of the places file, in order; the last two are lat and lon
	static final String[] PLACE_FIELDS = { "areaname", "sa", "str", "xstr", "city", "county", "state",
		"postal", "country", "airport", "lat", "lon" };
	static final String[] STREET_FIELDS = { "sa", "str", "xstr", "city", "county", "state", "postal", "country" };
	static final String[] AIRPORT_FIELDS = { "airport" };

	private final ServerSocket listener;
	private final TemplateLibrary library;
	private final List<String[]> places = new ArrayList<String[]>();

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8128;
		String placesFile = args.length > 1 ? args[1] : "stubs/navserver/places.txt";
		start(port, placesFile, "res/com/syvalio/n1");
		System.out.println("stand-in navigation server on 127.0.0.1:" + port);
	}

	public static NavServer start(int port, String placesFile, String libraryPath) throws IOException
	{
		NavServer server = new NavServer(port, placesFile, libraryPath);
		new Thread(server::acceptLoop).start();
		return server;
	}

	private NavServer(int port, String placesFile, String libraryPath) throws IOException
	{
		library = StaticTemplateLibrary.loadResource(libraryPath);
		for (String line : Files.readAllLines(Paths.get(placesFile)))
			if (!line.startsWith("#") && line.trim().length() > 0)
				places.add(line.split("\\|", -1));
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	private void acceptLoop()
	{
		while (true)
		{
			try
			{
				Socket sock = listener.accept();
				new Thread(() -> serve(sock)).start();
			}
			catch (IOException e)
			{
				return;
			}
		}
	}

	private void serve(Socket sock)
	{
		try (Socket s = sock)
		{
			// each frame goes out in several writes: send them at once
			s.setTcpNoDelay(true);
			UtilityInputStream in = new ProxyUtilityInputStream(s.getInputStream());
			MuxOutputStream out = new MuxOutputStream(null, new ProxyUtilityOutputStream(s.getOutputStream()));
			byte[][] iden = readFrame(in);
			byte[] id = library.getID();
			if (!new String(iden[0]).equals("iden!") || iden[1].length < id.length
				|| !Arrays.equals(id, Arrays.copyOf(iden[1], id.length)))
				return;
			Unpacker.unpack(library, Arrays.copyOfRange(iden[1], id.length, iden[1].length));
			while (true)
			{
				byte[][] frame = readFrame(in);
				String target = new String(frame[0]);
				TPSElement reply = target.equals("geocode")
					? geocode(Unpacker.unpack(library, Arrays.copyOfRange(frame[1], 2, frame[1].length)))
					: error(NimException.NE_NOSUPPORT);
				byte[] packed = Packer.pack(library, reply);
				byte[] body = new byte[2 + packed.length];
				body[1] = frame[1][1];
				System.arraycopy(packed, 0, body, 2, packed.length);
				out.output(frame[0], body);
			}
		}
		catch (Exception e)
		{
			// a closed or malformed connection ends its thread
		}
	}

	// one frame: the lengths byte, the name, the body length and the body
	private static byte[][] readFrame(UtilityInputStream in) throws Exception
	{
		int lengths = in.readByte() & 0xff;
		byte[] name = in.readBytes((lengths & 0x3f) + 1);
		int bodyLength = (int)in.readBEuint((lengths >> 6) + 1);
		return new byte[][] { name, in.readBytes(bodyLength) };
	}

	private TPSElement geocode(TPSElement query)
	{
		TPSElement geocodeQuery = tpschild.require(query, "geocode-query");
		TPSElement address = tpschild.require(geocodeQuery, "address");
		TPSElement slice = tpschild.require(geocodeQuery, "sliceres");
		String[] fields = tpsstr.get(address, "type").equals("airport") ? AIRPORT_FIELDS : STREET_FIELDS;
		List<String[]> matches = new ArrayList<String[]>();
		for (String[] place : places)
			if (matches(address, fields, place))
				matches.add(place);
		if (matches.isEmpty())
			return error(NimException.NE_NOENT);

		MutableTPSElement reply = new MutableTPSElement("reply");
		MutableTPSElement geocodeReply = new MutableTPSElement("geocode-reply", reply);
		MutableTPSElement sliceres = new MutableTPSElement("sliceres", geocodeReply);
		int start = (int)tpsuint.get(slice, "start");
		int end = (int)tpsuint.get(slice, "end");
		int i = start;
		for (; i < end && i < matches.size(); ++i)
			geocodeReply.attach(locmatch(matches.get(i)));
		tpsint.set(sliceres, "start", start);
		tpsint.set(sliceres, "end", i);
		tpsint.set(sliceres, "total", matches.size());
		return reply;
	}

	private static boolean matches(TPSElement address, String[] fields, String[] place)
	{
		for (String field : fields)
		{
			String wanted = tpsstr.get(address, field);
			if (wanted.length() > 0 && !wanted.equalsIgnoreCase(place[Arrays.asList(PLACE_FIELDS).indexOf(field)]))
				return false;
		}
		return true;
	}

	private static MutableTPSElement locmatch(String[] place)
	{
		MutableTPSElement locmatch = new MutableTPSElement("locmatch");
		MutableTPSElement location = new MutableTPSElement("location", locmatch);
		for (int f = 0; f < PLACE_FIELDS.length - 2; ++f)
			tpsstr.set(location, PLACE_FIELDS[f], place[f]);
		tpsdouble.set(location, "lat", Double.parseDouble(place[PLACE_FIELDS.length - 2]));
		tpsdouble.set(location, "lon", Double.parseDouble(place[PLACE_FIELDS.length - 1]));
		return locmatch;
	}

	private static MutableTPSElement error(int code)
	{
		MutableTPSElement error = new MutableTPSElement("error");
		tpsstr.set(error, "code", Integer.toString(code));
		return error;
	}
}
