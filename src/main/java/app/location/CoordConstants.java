/*
 * Holds coordinate-system names as string constants and a shared, mutable five-element float
 * array.
 */
package app.location;

public class CoordConstants {
	
	public static final String COORD_BD09LL = "bd09ll";
    
    public static final String COORD_GCJ02 = "gcj02";

    public static final String COORD_BD09 = "bd09";
    
    public static float[] WEIGHTS = new float[]{0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
}
