/*
 * Holds the collage editor's shared state as static fields that any class can read or replace.
 * These fields cover the sticker being edited, screen and collage sizes, grid styling values,
 * per-cell photos and the view that hosts placed stickers. There are no instances, so a field such
 * as stickerContainer must be assigned before readers like deactivateAllStickers or the text
 * editor rely on it. Every reader sees the same values.
 */
package com.minebex.collage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.minebex.sicker.StickerImageView;

public class CollageState {
	/**
	 * The sticker being edited; TextFragment copies its text and styling into its preview and
	 * removes it from stickerContainer when the edit is confirmed.
	 */
	public static StickerImageView selectedSticker = null;
	public static int screenHeight;
	public static int screenWidth;
	public static MineBexActivity activity = null;
	
	/**
	 * Font numbers index this array. Entry 0 is null and stands for the default typeface, which
	 * the font list shows without loading an asset. Every other entry is a file name looked up
	 * under the assets fonts folder.
	 */
	public static String[] fontFileNames = {null,"Acidic.ttf","Akronim-Regular.ttf","AlexBrush-Regular.ttf","Allura-Regular.otf",
		"AmaticSC-Regular.ttf","Angelina.ttf","Atreyu.otf","Bangers.ttf","Calligraffitti-Regular.ttf",
		"CevicheOne-Regular.ttf","CheekyRabbit.ttf","Condiment-Regular.ttf","Courgette.ttf","DancingScript-Bold.ttf","DancingScript-Regular.otf",
		"DancingScript.ttf","Eater-Regular.ttf","Escuela.ttf","FaracoHand.ttf","FreebooterScript.ttf",
		"GreatVibes-Regular.otf","HomemadeApple.ttf","Infinity.ttf","Inkburrow.ttf","JoshHandwriting.ttf",
		"Journal.ttf","Lobster.otf","LobsterTwo-Regular.otf","MarcelleScript.ttf","Metropolis1920.otf",
		"OpenSans-Regular.ttf","Pacifico.ttf","Playball.ttf","Quicksand-Regular.otf","Raleway-ExtraLightItalic.ttf",
		"Roboto-Light.ttf","Roboto-Medium.ttf","Roboto-Regular.ttf","Sail-Regular.otf","SEASRN.ttf",
		"SoulMission.ttf","SourceSansPro-Regular.otf","StraightBaller.ttf","TheMockingBird.ttf","Tommaso.ttf",
		"Trochut.ttf",};

	public final static int[] colorPalette = {-1,-2500135,-5723992,-11250604,-14277082,-16777216,-6094848,-65536,
		-43776,-29696,-23808,-25009,-12439,-256,-107,-3342545,-7667968,-16727803,-16017354,-16752098,-16758223,
		-10431616,-9708289,-16661505,-16741633,-16750849,-16761157,-16766287,-12255007,-12451712,-10747726,-6408449,
		-4325145,-3538782,-49447,-53388,-37999,-29256,-8820409,-9948416,-12574976};
	
	public final static int[] defaultValues = {0x2A};
	
	public static int gridNumber = -1;
	public static float cornerRadius = 0;
	public static float lineThickness = 0.01f;
	public static float shadowSize = 0.0f;

	
	public static int borderIndex = -1;
	public static int backgroundSource = -1;
	
	public static int collageWidth = 0;
	public static int collageHeight = 0;
	public static int collageSide = 0;
	
	public static Bitmap emptyCellBitmap = null;
	
	/**
	 * Parallel per-cell slots, eleven in each array, for a photo's bitmap and its Uri; every slot
	 * starts null.
	 */
	public static Bitmap[] photoBitmaps = {null,null,null,null,null,null,null,null,null,null,null};
	public static Uri[] photoUris = {null,null,null,null,null,null,null,null,null,null,null};
	public static CollageLayout layout = null;
	/**
	 * Parent view of the placed stickers. It starts null, which deactivateAllStickers tolerates
	 * but TextFragment's confirm step does not.
	 */
	public static RelativeLayout stickerContainer = null;
	/**
	 * When true, TextFragment does not open the keyboard as it starts.
	 */
	public static boolean keyboardSuppressed = false;
	
	/**
	 * Marks every StickerImageView child of stickerContainer inactive and leaves other child views
	 * alone; with no container or no children it returns at once.
	 */
	public static void deactivateAllStickers() {
		if(stickerContainer==null)
			return;
		if(stickerContainer.getChildCount()==0)
			return;
		for(int i = 0; i < stickerContainer.getChildCount(); i++) {
			View v = stickerContainer.getChildAt(i);
			if(v instanceof StickerImageView) {
				StickerImageView sticker = (StickerImageView)v;
				sticker.setActive(false);
			}
		}
	}
}
