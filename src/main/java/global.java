/**
 * Holds one static int, sound, shared program-wide and starting at 0.
 */
public class global {

	static int sound=0;
	
}
