/*
 * Holds a fixed number of elements and then serves them repeatedly through a countdown pointer.
 */
package misc;

// Fixed-size list that locks once full; afterwards pop() hands out every
// element nrOfRedundancies times until reset() is called
public class LockedMultiList<G> {

	int STACK_BEHAVIOR = 0;
	int QUEUE_BEHAVIOR = 1;
	
	private Object[] objects;
	private Integer pointer = 0;
	
	private int nrOfRedundancies;
	private boolean locked;
	
	private int behavior;
	
	public LockedMultiList(int length, int nrOfRedundancies) {
		objects 				= new Object[length];
		this.nrOfRedundancies 	= nrOfRedundancies;
	}

	public boolean add(G object) {
		if(locked) return false;
		objects[pointer++] = object;
		if(pointer==objects.length) {
			locked  = true;
			// The pointer counts down from length*nrOfRedundancies-1, and pointer % length picks
			// the element. With length 3 and 2 redundancies, pointers 5 to 0 give indices
			// 2,1,0,2,1,0.
			pointer = pointer*nrOfRedundancies - 1;
		}
		return true;
	}
	
	public synchronized G pop() {
		Object o;
		if(pointer>=0) {
			synchronized(pointer) {
				o = objects[(pointer--)%objects.length];
			}
			return (G)o;
		}
		else
			return null;
	}
	
	public void reset() {
		// Restores the full countdown while keeping the stored elements.
		pointer = objects.length*nrOfRedundancies-1;
	}
	
	public boolean isEmpty() {
		if(pointer >=0 )
			return false;		
		else
			return true;
	}
}
