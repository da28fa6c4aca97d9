/*
 * Spherical and Mercator helpers that take degrees at the API and work in radians inside.
 * losDistance and losHeading give great-circle distance and initial bearing from the first point
 * to the second after folding the longitude difference into [-π, π]. The Mercator methods project
 * lat/lon with mercatorForward, map projected offsets to rotated pixel offsets from an image
 * center and back, and calcBoundingMap reuses that projection and rotation to pick a center and
 * scale that fit two points on a screen.
 */
package com.syvalio.util;

public class Spatial
{
public static final double METERS_DEGREE_LAT = 111111.11111111111;
public static final double TWO_PI = Math.PI * 2;

//*************************************************************
//*************************************************************
// relative to v1, bearing[0] is true degrees heading, distance
// is meters
// in this projection, x-axis is longitude, and y-axis is latitude,
// with north up and east right
public static double losDistance( double lat1, double long1, double lat2, double long2, double[] bearing )
{
	// boundLat wraps only values beyond ±π, while boundLon puts longitudes into [0, 2π), so -90°
	// and 270° become the same value.
	lat1 = boundLat( Math.toRadians( lat1 ) );
	long1 = boundLon( Math.toRadians( long1 ) );

	lat2 = boundLat( Math.toRadians( lat2 ) );
	long2 = boundLon( Math.toRadians( long2 ) );

	double dlat = lat2 - lat1;
	double dlon = long2 - long1;

	// Coincident points return 0 here without writing bearing[0], so the caller's value is kept.
	if ( dlat == 0 && dlon == 0 )
		return 0; // identity test for go fast

	double los = 0.0;
	double bearingOut = 0.0;

	// Both longitudes lie in [0, 2π), so dlon is in (-2π, 2π); this folds it into [-π, π] so the
	// shorter way round is used. Example: 350° minus 10° becomes -20°.
	if ( dlon >= 0 )
	{
		if ( dlon > Math.PI && dlon <= TWO_PI )
			dlon -= TWO_PI;
	}
	else
	{
		if ( dlon > -TWO_PI && dlon < -Math.PI )
			dlon += TWO_PI;
	}

	if ( dlon == 0 ) // 0 and +-PI
	{
		if ( dlat > 0 ) // north
			bearingOut = 0;
		else if ( dlat < 0 ) // south
			bearingOut = Math.PI;
	}
	else
	{
		// tmp4 is (cos lat1 tan lat2 - sin lat1 cos dlon) / sin dlon, so atan(1 / tmp4) is the
		// usual initial-bearing formula, measured clockwise from north.
		double tmp2 = ( Math.cos( lat1 ) * Math.tan( lat2 ) - Math.sin( lat1 ) * Math.cos( dlon ) );
		double tmp3 = Math.sin( dlon );
		double tmp4 = tmp2 / tmp3;

		// A near-zero tmp4 would make 1 / tmp4 huge, so the bearing is set straight to due east or
		// due west.
		if ( tmp4 > -.00001 && tmp4 < .00001 )
		{
			if ( dlon > 0 ) // east
				bearingOut = Math.PI / 2;
			else if ( dlon < 0 ) // west
				bearingOut = Math.PI * 3 / 2;
		}
		else
		{
			bearingOut = MathUtil.atan( 1.0 / tmp4 );
	
			// atan only returns (-π/2, π/2), so the sign of dlon picks the quadrant: positive with
			// dlon > 0 stays north-east; positive with dlon < 0 means both terms were negative and
			// becomes south-west; negative with dlon > 0 becomes south-east; negative with dlon <
			// 0 becomes north-west by adding 2π.
			if ( bearingOut > 0 && dlon > 0 )
				; // nop
			else if ( bearingOut > 0 && dlon < 0 || bearingOut < 0 && dlon > 0 )
				bearingOut += Math.PI;
			else if ( bearingOut < 0 && dlon < 0 )
				bearingOut += TWO_PI;
		}
	}

	if ( dlon == 0 )
	{
		if ( dlat >= 0 )
			los = dlat;
		else
			los = -dlat;
	}
	else
	{
		// By the spherical law of sines tmp is the sine of the arc, and cosLos is its cosine from
		// the law of cosines; atan2 of the two keeps arcs past a right angle, and negating when
		// tmp < 0 keeps the arc non-negative.
		double tmp = ( Math.cos( lat2 ) * Math.sin( dlon ) ) / Math.sin( bearingOut );
		// the cosine of the same angle places it beyond a right angle when it is negative
		double cosLos = Math.sin( lat1 ) * Math.sin( lat2 ) + Math.cos( lat1 ) * Math.cos( lat2 ) * Math.cos( dlon );

		if ( tmp >= 0 )
			los = MathUtil.atan2( tmp, cosLos );
		else
			los = -MathUtil.atan2( tmp, cosLos );
	}

	double rangeOut = los * METERS_PER_RADIAN;

	// Only losDistance converts the bearing to degrees; losHeading returns radians.
	if ( bearing != null )
		bearing[0] = Math.toDegrees( bearingOut );

	return rangeOut;
}


//*************************************************************
//*************************************************************
public static double losHeading( double lat1, double long1, double lat2, double long2 )
{
	// Same folding and bearing steps as losDistance, but the result stays in radians, and is 0
	// both for coincident points and for a due-north heading.
	lat1 = boundLat( Math.toRadians( lat1 ) );
	long1 = boundLon( Math.toRadians( long1 ) );

	lat2 = boundLat( Math.toRadians( lat2 ) );
	long2 = boundLon( Math.toRadians( long2 ) );

	double dlat = lat2 - lat1;
	double dlon = long2 - long1;

	if ( dlat == 0 && dlon == 0 )
		return 0; // identity test for go fast

	double bearingOut = 0.0;


	if ( dlon >= 0 )
	{
		if ( dlon > Math.PI && dlon <= TWO_PI )
			dlon -= TWO_PI;
	}
	else
	{
		if ( dlon > -TWO_PI && dlon < -Math.PI )
			dlon += TWO_PI;
	}

	if ( dlon == 0 )  //0 and +-PI
	{
		if ( dlat > 0 ) // north
			bearingOut = 0;
		else if ( dlat < 0 ) // south
			bearingOut = Math.PI;
	}
	else
	{
		double tmp2 = ( Math.cos( lat1 ) * Math.tan( lat2 ) - Math.sin( lat1 ) * Math.cos( dlon ) );
		double tmp3 = Math.sin( dlon );
		double tmp4 = tmp2 / tmp3;

		if ( tmp4 > -.00001 && tmp4 < .00001 )
		{
			if ( dlon > 0 ) // east
				bearingOut = Math.PI / 2;
			else if ( dlon < 0 ) // west
				bearingOut = Math.PI * 3 / 2;
		}
		else
		{
			bearingOut = MathUtil.atan( 1.0 / tmp4 );

			if ( bearingOut > 0 && dlon > 0 )
				; // nop
			else if ( bearingOut > 0 && dlon < 0 || bearingOut < 0 && dlon > 0 )
				bearingOut += Math.PI;
			else if ( bearingOut < 0 && dlon < 0 )
				bearingOut += TWO_PI;
		}
	}

	return bearingOut;
}


// if the difference between each lat-lon pair is less than epsilon, then
// return true
//*************************************************************
//*************************************************************
public static boolean compareLatLon( double lat1, double lon1, double lat2, double lon2, double epsilon )
{
	// Inclusive test with no longitude wrap, so 359.9 and 0.1 differ by 359.8 and do not match for
	// small epsilon.
	double latDiff = Math.abs( lat1 - lat2 );
	double lonDiff = Math.abs( lon1 - lon2 );

	return latDiff <= epsilon && lonDiff <= epsilon;
}


//*************************************************************
//*************************************************************
private Spatial()
{
}


//*************************************************************
//*************************************************************
private static double boundLat( double lat )
{
	// Wraps into [-π, π] by whole turns; ordinary latitudes within ±π/2 pass unchanged.
	while ( lat < -Math.PI )
		lat += TWO_PI;

	while ( lat > Math.PI )
		lat -= TWO_PI;

	return lat;
}


//*************************************************************
//*************************************************************
private static double boundLon( double lon )
{
	// Wraps into [0, 2π), e.g. -π/2 becomes 3π/2.
	while ( lon < 0 )
		lon += TWO_PI;

	while ( lon >= TWO_PI )
		lon -= TWO_PI;

	return lon;
}


//*************************************************************
//*************************************************************
// 89 degrees in radians
static final double LAT_BOUND = 1.5533430342749537;
static final double RADIUS_EARTH_METERS = 6366197.7236758135;
static final double METERS_PER_RADIAN = 6378155.0;
static final double CLOSE_TO_ZERO = .000000000000001;


public static IntPoint mercatorLatLonToPixel( double lat, double lon, float scale, float xRotation, Rect imageBounds, double refLat, double refLon )
{
	// Negated angle: with xRotation 90, a point east of the reference lands straight above the
	// image center.
	double xRotationSin = Math.sin( Math.toRadians( -xRotation ) );
	double xRotationCos = Math.cos( Math.toRadians( -xRotation ) );
	double[] mercatorX = new double[1];
	double[] mercatorY = new double[1];
	double[] mercatorRefX = new double[1];
	double[] mercatorRefY = new double[1];
	double mercatorCorrectionFactor = Math.cos(Math.toRadians(lat));
	
	//convert points to mercator projection
	mercatorForward(lat, lon, mercatorX, mercatorY);
	mercatorForward(refLat, refLon, mercatorRefX, mercatorRefY);
	
	//get difference in x and y
	double dx = mercatorX[0] - mercatorRefX[0];
	double dy = mercatorY[0] - mercatorRefY[0];
	
	// Mercator units times RADIUS_EARTH_METERS times the cosine of the point's latitude give
	// ground distance; dividing by scale turns it into pixels, so doubling scale halves every
	// offset.
	double pixelX = dx * RADIUS_EARTH_METERS * mercatorCorrectionFactor / scale;
	// since y axis is inverted(increases in y are moving down)
	// the mercator y difference is inverted
	double pixelY = -dy * RADIUS_EARTH_METERS * mercatorCorrectionFactor / scale;
	
    int centerX = (int)((pixelX * xRotationCos + pixelY * -xRotationSin));
    int centerY = (int)((pixelX * xRotationSin + pixelY * xRotationCos));

	// The reference point maps to the center of imageBounds, using integer halves of w and h.
	return new IntPoint( imageBounds.x + imageBounds.w/2 + centerX, imageBounds.y + imageBounds.h/2 + centerY );
}

//used to get lat lon equivalent of pixel point, with lat/lon as the reference point in mercator projection
public static void mercatorPixelToLatLon( double lat, double lon, float scale, float xRotation, Rect imageBounds, IntPoint pixelPoint, double[] outLat, double[] outLon )
{
	// Undoes mercatorLatLonToPixel: the positive angle reverses that method's rotation, and y is
	// negated back because screen y grows downward.
	double xRotationSin = Math.sin( Math.toRadians( xRotation ) );
	double xRotationCos = Math.cos( Math.toRadians( xRotation ) );
	double[] originX = new double[1];
	double[] originY = new double[1];
	double xTemp = (pixelPoint.x - (imageBounds.x + imageBounds.w/2));
	double yTemp = (pixelPoint.y - (imageBounds.y + imageBounds.h/2));
	double mercatorCorrectionFactor = Math.cos(Math.toRadians(lat));
	// convert origin to mercator projection
	mercatorForward( lat, lon, originX, originY );
	
	double rotX = (xTemp * xRotationCos + yTemp * -xRotationSin) * scale / (RADIUS_EARTH_METERS * mercatorCorrectionFactor);
	double rotY = -(xTemp * xRotationSin + yTemp * xRotationCos) * scale / (RADIUS_EARTH_METERS * mercatorCorrectionFactor);
	
	mercatorReverse(originX[0] + rotX, originY[0] + rotY, outLat, outLon);
}


//*************************************************************
//*************************************************************
private static void mercatorForward( double inLat, double inLon, double[] outx, double[] outy  )
{
	// Establish longitude.  inLon is in degrees.
	if ( outx != null )
	{
		// x is the longitude in radians, wrapped into [-π, π), so 190° gives the radian value of
		// -170°.
		outx[0] = Math.toRadians(inLon);
		outx[0] = boundLon2(outx[0]);
	}
	
	// Establish latitude.  inLat is in degrees.
	if ( outy != null )
	{
		outy[0] = Math.toRadians(inLat);
		outy[0] = boundLat2(outy[0]);
		// y = ln(tan φ + sec φ), the Mercator northing; clamping φ to ±LAT_BOUND first keeps tan
		// and 1/cos finite near the poles.
		outy[0] = Math.tan(outy[0]) + ( 1.0 / Math.cos(outy[0]) );
		outy[0] = MathUtil.log(outy[0]);
	}
}


//*************************************************************
//*************************************************************
private static void mercatorForward( double[] inLat, double[] inLon, double[] outx, double[] outy  )
{
	// Establish longitude.  inLon is in degrees.
	if ( outx != null )
	{
		outx[0] = Math.toRadians(inLon[0]);
		outx[0] = boundLon2(outx[0]);
	}
	
	// Establish latitude.  inLat is in degrees.
	if ( outy != null )
	{
		outy[0] = Math.toRadians(inLat[0]);
		outy[0] = boundLat2(outy[0]);
		outy[0] = Math.tan(outy[0]) + ( 1.0 / Math.cos(outy[0]) );
		outy[0] = MathUtil.log(outy[0]);
	}
}


//*************************************************************
//*************************************************************
private static void mercatorReverse( double inx, double iny, double[] outLat, double[] outLon )
{
	// Bound the mercator input x and y
	inx = boundMercator(inx);
	// Both inputs are clamped to [-π, π]; for y this caps latitude at atan(sinh π), about 85
	// degrees, so points projected further north or south come back at about 85.
	iny = boundMercator(iny);
	
	if ( outLon != null )
	{
		outLon[0] = inx;
		outLon[0] = Math.toDegrees(outLon[0]);
	}
	
	if ( outLat != null )
	{
		outLat[0] = iny;
        // atan(sinh y) inverts ln(tan φ + sec φ), giving the latitude in radians.
        outLat[0] = MathUtil.sinh(outLat[0]);
        outLat[0] = MathUtil.atan(outLat[0]);
		outLat[0] = Math.toDegrees(outLat[0]);
	}
}


//*************************************************************
//*************************************************************
private static double boundMercator( double value )
{
	if(value < -Math.PI)
		value = -Math.PI;
	if(value > Math.PI)
		value = Math.PI;
	return value;
}


//*************************************************************
//*************************************************************
private static double boundLat2( double value )
{
	while ( value < -LAT_BOUND )
		value = -LAT_BOUND;

	while ( value > LAT_BOUND )
		value = LAT_BOUND;

	return value;
}


//*************************************************************
//*************************************************************
private static double boundLon2( double value )
{
	//NOTE: [-PI, PI)
	while ( value < -Math.PI )
		value += TWO_PI;

	// Upper bound is exclusive, so exactly π maps to -π.
	while ( value >= Math.PI )
		value -= TWO_PI;

	return value;
}


//*************************************************************
//*************************************************************
private static void rotateAroundPoint( double[] inx, double[] iny, double[] reference, double[] reference2, float xRotation, double[] outx, double[] outy )
{
	// Rotates about (reference, reference2) with the same negated-angle matrix as
	// mercatorLatLonToPixel, so Mercator axes line up with screen axes.
	double xRotationSin = Math.sin( Math.toRadians( -xRotation ) );
	double xRotationCos = Math.cos( Math.toRadians( -xRotation ) );
	double[] a = new double[1];
	double[] b = new double[1];

	a[0] = inx[0] - reference[0];
	b[0] = iny[0] - reference2[0];

	outx[0] = xRotationCos * a[0] + xRotationSin * b[0];
	outx[0] += reference[0];

	outy[0] = -xRotationSin * a[0] + xRotationCos * b[0];
	outy[0] += reference2[0];
}


//*************************************************************
//*************************************************************
public static void calcBoundingMap( int wPixels, int hPixels, double lat1, double lon1, double lat2, double lon2, float xRot, double[] bbLat, double[] bbLon, float[] scale )
{
	// enlarge the bounding box by this factor
	double factor = 1.4;

	double x1[] = new double[1], y1[] = new double[1];
	double x2[] = new double[1], y2[] = new double[1];

	double lat[] = new double[1], lon[] = new double[1];
	double midx[] = new double[1], midy[] = new double[1];

	double x1rot[] = new double[1], y1rot[] = new double[1];
	double x2rot[] = new double[1], y2rot[] = new double[1];

	// project to mercator coordinates
	mercatorForward( lat1, lon1, x1, y1 );
	mercatorForward( lat2, lon2, x2, y2 );

	// determine the bounding box centerpoint
	mercatorReverse((x1[0] + x2[0]) / 2, (y1[0] + y2[0]) / 2, lat, lon);
	// The Mercator midpoint becomes the output lat/lon and is projected again, so the rotation
	// pivot passes through the same clamping as the stored center.
	mercatorForward(lat, lon, midx, midy);

	// recalculate bounding map coords based on rotation offset
	rotateAroundPoint( x1, y1, midx, midy, xRot, x1rot, y1rot );
	rotateAroundPoint( x2, y2, midx, midy, xRot, x2rot, y2rot );

	// Spans of the rotated corners enlarged by factor: a span of 0.010 Mercator units becomes
	// 0.014, a 40% margin.
	x1rot[0] = Math.abs( x1rot[0] - x2rot[0] ) * factor;
	y1rot[0] = Math.abs( y1rot[0] - y2rot[0] ) * factor;

	// the screen scale needed to display the bounding rect on the screen
	double s = Math.cos( Math.toRadians( lat[0] ) );
	// Spans become ground distance per pixel using the center latitude's cosine; the y sign is
	// dropped by the abs calls below.
	x1rot[0] = x1rot[0] * RADIUS_EARTH_METERS * s / wPixels;
	y1rot[0] = -y1rot[0] * RADIUS_EARTH_METERS * s / hPixels;

	// place return values in the array
	if(scale != null)
	{
		// The larger ratio wins so the box fits both width and height; each output is written only
		// when its array is non-null.
		scale[0] = (float)Math.max( Math.abs( x1rot[0] ), Math.abs( y1rot[0] ) );
	}
	if(bbLat != null)
	{
		bbLat[0] = lat[0];
	}
	if(bbLon != null)
	{
		bbLon[0] = lon[0];
	}
}
}
