/*
 * Builds the shared Data.bucketList that render threads consume, tiling the resolutionX by
 * resolutionY image into bucketSize squares, either row by row or along a Hilbert curve. Each
 * ordering emits one full pass of buckets per sampling level from samplingPreview to samplingMax.
 * When sampling is disabled it emits only the first pass, at samplingPreview.
 */
package raytracer;

import data.Data;

import java.util.LinkedList;
import java.util.Stack;

import primitives.Vector2d;

public class BucketStackGenerator {
	
	public static final int LINES = 0; //modus
	
	public static final int HILBERT = 1; //modus

	public static void generateBucketStack() {
		
		// Any other bucketOrder leaves bucketList untouched.
		switch(Data.getInstance().bucketOrder) {
		case LINES:
			generateLinesBucketStack();
			break;
		case HILBERT:
			generateHilbertBucketStack();
			break;
		}
		
	}
	
	private static void generateLinesBucketStack() {
		
		int fullBucketsInX, fullBucketsInY, restInX, restInY;
		
		fullBucketsInX = Data.getInstance().resolutionX / Data.getInstance().bucketSize;
		fullBucketsInY = Data.getInstance().resolutionY / Data.getInstance().bucketSize;
		
		// Remainders become narrower buckets at the right and bottom edges; e.g. width 100 with
		// bucketSize 32 gives three full columns plus one 4-pixel column.
		restInX = Data.getInstance().resolutionX % Data.getInstance().bucketSize;
		restInY = Data.getInstance().resolutionY % Data.getInstance().bucketSize;
		
		Data.getInstance().bucketList = new LinkedList<Bucket>();
		
		for (int s = Data.getInstance().samplingPreview; s <= Data.getInstance().samplingMax; s++) {
			
			for (int y = 0; y < fullBucketsInY; y++) {
				
				for (int x = 0; x < fullBucketsInX; x++) {

					Data.getInstance().bucketList.add(new Bucket(x * Data.getInstance().bucketSize, y * Data.getInstance().bucketSize, Data.getInstance().bucketSize, Data.getInstance().bucketSize, s));
					
				}
				if (restInX > 0) {
					
					Data.getInstance().bucketList.add(new Bucket(fullBucketsInX * Data.getInstance().bucketSize, y * Data.getInstance().bucketSize, restInX, Data.getInstance().bucketSize, s));
				}
				
			}
			
			if (restInY > 0) {
				
				for (int x = 0; x < fullBucketsInX; x++) {

					Data.getInstance().bucketList.add(new Bucket(x * Data.getInstance().bucketSize, fullBucketsInY * Data.getInstance().bucketSize, Data.getInstance().bucketSize, restInY, s));
					
				}
				
				if (restInX > 0) {
					Data.getInstance().bucketList.add(new Bucket(fullBucketsInX * Data.getInstance().bucketSize, fullBucketsInY * Data.getInstance().bucketSize, restInX, restInY, s));
				}
				
			}
			
			if (!Data.getInstance().samplingEnable) return;
			
		}
		
		
	}
	
	private static void generateHilbertBucketStack() {
		
		int max, depth;
		
		// depth is the smallest value of at least 1 with 2^depth >= max; e.g. 800 / 64 + 1 = 13
		// gives depth 4, a 16 by 16 grid of cells.
		max = Math.max(Data.getInstance().resolutionX, Data.getInstance().resolutionY) / Data.getInstance().bucketSize + 1;
		
		//fetch depth
		for (depth = 1; Math.pow(2, depth) < max; depth++);
		
		String constructor = "X";
		{
			for (int i = 0; i < depth; i++) {
				// Replacements are lowercase so the second replaceAll cannot rewrite what the
				// first inserted; toUpperCase then readies them for the next round.
				constructor = constructor.replaceAll("X", "-yF+xFx+Fy-");
				constructor = constructor.replaceAll("Y", "+xF-yFy-Fx+");
				constructor = constructor.toUpperCase();
			}
		}
		
		//                                     0 Norden                 1 Westen                 2 Suden                3 Osten
		Vector2d[] dirTable = {new Vector2d(0, Data.getInstance().bucketSize), new Vector2d(-Data.getInstance().bucketSize,0), new Vector2d(0, -Data.getInstance().bucketSize), new Vector2d(Data.getInstance().bucketSize, 0)};
		
		int dir = 0;
		Vector2d v = new Vector2d(0,0);
		char c;
		
		Stack<Vector2d> coordStack = new Stack<Vector2d>();
		coordStack.push(v);
		
		// Turtle walk: F steps one bucket in the current direction and pushes the corner, + and -
		// move to the next or previous dirTable entry, other symbols are ignored, giving 4^depth
		// corners with the origin.
		for (int i = 0; i < constructor.length(); i++) {
			
			c = constructor.charAt(i);
			
			if (c == 'F') {
				v = v.plus(dirTable[dir]);
				coordStack.push(v);
			} else {
				if (c == '+') dir = (dir + 1) % 4;
				else if (c == '-') dir = (dir + 3) % 4;
			}
			
		}
		
		Data.getInstance().bucketList = new LinkedList<Bucket>();
		
		for (int s = Data.getInstance().samplingPreview; s <= Data.getInstance().samplingMax; s++) {
		
			@SuppressWarnings("unchecked")
			Stack<Vector2d> localCoordStack = (Stack<Vector2d>) coordStack.clone();
			Vector2d corner;
			
			while (!localCoordStack.isEmpty()) {
				corner = localCoordStack.pop();
				// Off-image corners are dropped and edge buckets clipped; e.g. resolutionX 100,
				// bucketSize 64, corner x 64 gives width 36.
				if (corner.getX() < Data.getInstance().resolutionX && corner.getY() < Data.getInstance().resolutionY) Data.getInstance().bucketList.add(new Bucket((int) corner.getX(), (int) corner.getY(), (int) Math.min(Data.getInstance().resolutionX - corner.getX(), Data.getInstance().bucketSize), (int) Math.min(Data.getInstance().resolutionY - corner.getY(), Data.getInstance().bucketSize), s));
			}
			
			if (!Data.getInstance().samplingEnable) return;
			
		}
		
	}
	
}
