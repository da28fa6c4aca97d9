/*
 * Sends one geocode request for a street and city (state optional) taken from the command line,
 * then prints each matching location with its coordinates and the range of results returned. The
 * anonymous request subclass ends the process from whichever callback fires: exit 0 after
 * completion, exit 1 after an error or a timeout.
 */
import com.syvalio.teslanet.Config;
import com.syvalio.teslanet.GeoCodeRequest;
import com.syvalio.teslanet.Location;
import com.syvalio.teslanet.NBTCPNetwork;
import com.syvalio.teslanet.Request;
import com.syvalio.teslanet.SliceRes;
import com.syvalio.tps.TPSElement;
import com.syvalio.util.NimException;

// Geocodes an address given on the command line and prints what the server found:
//   java -cp target/classes examples/Geocode.java HOST PORT STREET CITY [STATE]
public class Geocode
{
	public static void main(String[] args)
	{
		Config config = new Config();
		config.setDevice("example");
		config.setLocale("en-US");
		// The port goes through Short.parseShort, so a port above 32767 throws
		// NumberFormatException before any connection is made.
		NBTCPNetwork network = new NBTCPNetwork(config, args[0], Short.parseShort(args[1]), "res/com/syvalio/n1");

		Location address = new Location();
		// args[2] and args[3] are required; without a fifth argument the state slot gets an empty
		// string.
		address.setAddress("", "", args[2], args[3], "", args.length > 4 ? args[4] : "", "", "");
		GeoCodeRequest request = new GeoCodeRequest(address, 0)
		{
			public void requestComplete(Request r, TPSElement result)
			{
				// The base handling runs before getResults and getSliceRes are read, the same
				// order the tests' Recorder uses.
				super.requestComplete(r, result);
				for (Object o : getResults())
				{
					Location l = (Location)o;
					System.out.println(l.getAreaName() + ", " + l.getAddress() + " " + l.getStreet() + ", "
						+ l.getCity() + " (" + l.getLatitude() + ", " + l.getLongitude() + ")");
				}
				SliceRes slice = getSliceRes();
				// For three matches where the first two came back, this prints "results 0 to 2 of
				// 3".
				System.out.println("results " + slice.start + " to " + slice.end + " of " + slice.total);
				System.exit(0);
			}

			public void requestError(Request r, TPSElement node)
			{
				// After a refused connection the node is null, and getReplyErrorCode(null) gives
				// NESERVER_UNKNOWN.
				System.out.println("error " + NimException.getReplyErrorCode(node));
				System.exit(1);
			}

			public void requestTimedOut(Request r)
			{
				System.out.println("timed out");
				System.exit(1);
			}
		};
		// The network is set before start, as in every request the tests start.
		request.setNetwork(network);
		request.start();
	}
}
