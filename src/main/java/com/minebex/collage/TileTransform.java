/*
 * Describes a tile's placement as an origin and a per-axis scale in double precision, and supplies
 * numbered presets 0 to 27. Either constructor stores the four values as given; the float overload
 * widens them to double, so the stored fields are the same either way. getPreset builds a new
 * object on each call, so callers may change the returned fields without affecting later calls.
 */
package com.minebex.collage;

public class TileTransform {
	public double originX = 0;
	public double originY = 0;
	public double scaleX = 1;
	public double scaleY = 1;
	
	public TileTransform(double originX, double originY, double scaleX, double scaleY) {
		this.originX = originX;
		this.originY = originY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;		
	}
	
	public TileTransform(float originX, float originY, float scaleX, float scaleY) {
		this.originX = originX;
		this.originY = originY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	/**
	 * Any number outside 0 to 27, negative ones included, falls through default into the identity
	 * preset 0. For t in 0..1, origin + scale*t stays in 0..1 for presets 0 to 3; preset 1 maps
	 * t=0.25 to 1-0.25=0.75. Presets 4 to 15 use sqrt(2)/2, about 0.707, or 1 plus it, about
	 * 1.707, as a scale magnitude, and 6, 9, 12 and 15 set one axis's scale to 0. Presets 16 to 27
	 * use 0.5 for the origin or scale on at least one axis.
	 */
	public static TileTransform getPreset(int preset) {
		double sqrt2 = Math.sqrt(2);
		switch(preset) {
		default:
		case 0:
			return new TileTransform(0,0,1,1);
		case 1:
			return new TileTransform(1,0,-1,1);
		case 2:
			return new TileTransform(1,1,-1,-1);
		case 3:
			return new TileTransform(0,1,1,-1);
		case 4:
			return new TileTransform(0,0,1+sqrt2*0.5,1);
		case 5:
			return new TileTransform(1,0,-1-sqrt2*0.5,1);
		case 6:
			return new TileTransform(0.5,0.5,0,-sqrt2*0.5);
		case 7:
			return new TileTransform(1,0,-1,1+sqrt2*0.5);
		case 8:
			return new TileTransform(1,1,-1,-1-sqrt2*0.5);
		case 9:
			return new TileTransform(0.5,0.5,sqrt2*0.5,0);
		case 10:
			return new TileTransform(1,1,-1-sqrt2*0.5,-1);
		case 11:
			return new TileTransform(0,1,1+sqrt2*0.5,-1);
		case 12:
			return new TileTransform(0.5,0.5,0,sqrt2*0.5);
		case 13:
			return new TileTransform(0,0,1,1+sqrt2*0.5);
		case 14:
			return new TileTransform(0,1,1,-1-sqrt2*0.5);
		case 15:
			return new TileTransform(0.5,0.5,-sqrt2*0.5,0);
		case 16:
			return new TileTransform(0.5,0,-0.5,1);
		case 17:
			return new TileTransform(0.5,0,0.5,1);
		case 18:
			return new TileTransform(1,0.5,-1,-0.5);
		case 19:
			return new TileTransform(1,0.5,-1,0.5);
		case 20:
			return new TileTransform(0.5,1,0.5,-1);
		case 21:
			return new TileTransform(0.5,1,-0.5,-1);
		case 22:
			return new TileTransform(0,0.5,1,0.5);
		case 23:
			return new TileTransform(0,0.5,1,-0.5);
		case 24:
			return new TileTransform(0.5,0.5,-0.5,-0.5);
		case 25:
			return new TileTransform(0.5,0.5,0.5,-0.5);
		case 26:
			return new TileTransform(0.5,0.5,0.5,0.5);
		case 27:
			return new TileTransform(0.5,0.5,-0.5,0.5);
		}
	}
}
