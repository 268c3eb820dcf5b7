/*
 * Holds the game's shared assets and settings in static fields: ten sound clips built from byte
 * tables, an index of images packed into one resource file, and text tables for menus, credits and
 * help. The constructor stores the single instance, and loadSounds registers that instance as
 * listener on every clip, so a GameResources must be constructed before loadSounds runs.
 * playSound, stopSound and soundStateChanged share currentSound and currentSoundIndex: playing
 * sets them, and stopping or a stop event clears them, while soundPriorities decides whether a new
 * request may interrupt the clip in that slot. loadImage finds a key's byte offset and readImageAt
 * reads the length-prefixed image found there.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Implements SoundListener so the clips report state changes back here. All other state is static,
 * so the members can be used without holding a reference.
 */
public final class GameResources implements SoundListener {


	/**
	 * Set by the constructor and passed as listener to every clip in loadSounds; it must be
	 * assigned before that call.
	 */
	public static GameResources instance;

	public static int defaultLevel = 1;
	public static boolean flagUnused = false;
	public static int tileSize = 16;
	public static boolean creditsDrawing = false;
	public static int aboutLastPage = 4;
	public static int aboutLinesPerPage = 10;
	public static int aboutLineHeight = 14;
	public static int aboutTextOffset = 35;
	public static int helpLineHeight = 14;
	public static int helpTextOffset = 30;
	/**
	 * Filled by loadSounds in the same order as the soundData fields, so index i here matches
	 * soundPriorities[i] and the index given to playSound.
	 */
	public static Sound[] sounds;
	/**
	 * Together with currentSound this describes the one clip being played; -1 means no clip.
	 * stopSound and soundStateChanged always reset both fields together.
	 */
	public static int currentSoundIndex = -1;
	public static Sound currentSound = null;
	/**
	 * playSound starts a clip only when soundOn and soundEnabled are true and soundBlocked is
	 * false. Because soundOn starts false, nothing plays until it is set.
	 */
	public static boolean soundOn;
	public static boolean soundBlocked = false;
	public static boolean soundEnabled = true;
	/**
	 * One priority per clip index. A playing clip is kept only when its priority is strictly
	 * higher than the requested one. For example, clip 1 (10) playing and a request for clip 2 (7)
	 * is ignored, while clip 2 playing and a request for clip 1 stops clip 2. Clips 0 and 8 both
	 * have priority 1 and may replace each other.
	 */
	public static int[] soundPriorities = { 1, 10, 7, 6, 8, 9, 4, 3, 1, 2 };
	/**
	 * The raw clip bytes live here only from static initialisation until loadSounds wraps them in
	 * Sound objects and nulls these fields.
	 */
	private static byte[] soundData0;
	private static byte[] soundData1;
	private static byte[] soundData2;
	private static byte[] soundData3;
	private static byte[] soundData4;
	private static byte[] soundData5;
	private static byte[] soundData6;
	private static byte[] soundData7;
	private static byte[] soundData8;
	private static byte[] soundData9;
	/**
	 * Parallel to imageOffsets: the key at index i names the image stored at imageOffsets[i] in
	 * the resource file.
	 */
	public static final String[] imageKeys;
	/**
	 * Byte positions in the resource file, ascending with the key index; index 0 is left at 0, so
	 * the first key reads from the start of the file.
	 */
	public static final int[] imageOffsets;
	public static final String[] targetNames;
	public static final String[] planeNames;
	public static final String[] menuItems;
	public static final String[] aboutLines;
	public static final String[] staffNames;
	public static final String[] helpTexts;

	/**
	 * Records this object as the shared instance so loadSounds can register it as the listener on
	 * every clip.
	 */
	public GameResources() {
		instance = this;
	}

	/**
	 * 加载音效
	 * 
	 */

	public static final void loadSounds() {
		// Builds all ten clips with format code 1 and looped playback set later by playSound.
		// Index positions here fix which byte table each playSound index refers to.
		sounds = new Sound[10];
		sounds[0] = new Sound(soundData0, 1);
		sounds[1] = new Sound(soundData1, 1);
		sounds[2] = new Sound(soundData2, 1);
		sounds[3] = new Sound(soundData3, 1);
		sounds[4] = new Sound(soundData4, 1);
		sounds[5] = new Sound(soundData5, 1);
		sounds[6] = new Sound(soundData6, 1);
		sounds[7] = new Sound(soundData7, 1);
		sounds[8] = new Sound(soundData8, 1);
		sounds[9] = new Sound(soundData9, 1);
		// Without this registration soundStateChanged is never called, and a clip that ends by
		// itself would keep blocking lower-priority requests.
		for (int i = 0; i < 10; i++)
			sounds[i].setSoundListener(GameResources.instance);

		// Dropping the byte arrays frees their memory once the Sound objects exist. The fields are
		// not refilled, so the clips can only be built from them once per class load.
		soundData0 = null;
		soundData1 = null;
		soundData2 = null;
		soundData3 = null;
		soundData4 = null;
		soundData5 = null;
		soundData6 = null;
		soundData7 = null;
		soundData8 = null;
		soundData9 = null;
	}

	public final void soundStateChanged(Sound sound, int state) {
		// State 1 is the stopped state. Clearing the current slot lets the next request play at
		// any priority, instead of being compared against a sound that has already ended. A late
		// stop of a sound that has already been replaced leaves the new sound's slot alone.
		if (state == 1 && sound == currentSound) {
			// Stop is called even though the clip has already reported stopping; any exception is
			// ignored, so the slot is cleared in every case.
			try {
				sound.stop();
			} catch (Exception _ex) {
			}
			currentSoundIndex = -1;
			currentSound = null;
		}
	}

	/**
	 * Returns false only when stopping the clip throws; on every path both currentSound and
	 * currentSoundIndex end up cleared. With no clip it returns true at once, and with a clip but
	 * a negative index it clears the clip without calling stop.
	 */
	public static final boolean stopSound() {
		if (currentSound == null) {
			currentSoundIndex = -1;
			return true;
		}
		if (currentSoundIndex < 0) {
			currentSound = null;
			return true;
		}
		// A failed stop still clears the slot, so a later playSound is not held back by a clip
		// that could not be stopped.
		try {
			currentSound.stop();
		} catch (Exception _ex) {
			currentSoundIndex = -1;
			currentSound = null;
			return false;
		}
		currentSoundIndex = -1;
		currentSound = null;
		return true;
	}

	/**
	 * Starts clip index unless sound is switched off or a higher-priority clip is playing. index
	 * must be 0 to 9, since it is used directly on soundPriorities and sounds.
	 */
	public static final void playSound(int index) {
		// The index is printed on every call, before the switch checks, so requests are logged
		// even when sound is off.
		System.out.println("index = " + index);
		System.out.println(" ==================================== ");
		if (!soundOn)
			return;

		if (soundBlocked)
			return;
		if (!soundEnabled)
			return;

		// Only a clip in progress can block the request; with currentSoundIndex at -1 the priority
		// check is skipped and any clip may start.
		if (currentSoundIndex >= 0
				&& soundPriorities[currentSoundIndex] > soundPriorities[index])
			return;
		// The old clip is stopped and the slot cleared before the new clip is recorded, so only
		// one clip is tracked at a time.
		stopSound();
		currentSoundIndex = index;
		currentSound = sounds[index];
		try {
			// Argument 1 asks for a single playback. Any exception from play is ignored, and the
			// slot keeps the new clip.
			currentSound.play(1);
		} catch (Exception _ex) {

		}
	}

	/**
	 * Opens the image file anew on every call, moves to position, reads a four-byte length, then
	 * reads that many bytes and decodes them. Each image therefore costs a fresh stream and a skip
	 * from the start of the file.
	 */
	public final Image readImageAt(int position) {
		byte[] arr = null;

		try {
			InputStream is = getClass()
					.getResourceAsStream("/res/img/res.bin");
			// skip may pass over fewer bytes than asked for, so it is repeated until the
			// position is reached or the stream ends.
			long skipped;
			while (position > 0 && (skipped = is.skip(position)) > 0) {
				position -= skipped;
			}

			// The length is stored big-endian: bytes 0x00 0x00 0x01 0x2C give (1 << 8) | 44 = 300.
			// Masking with 0xFF keeps negative byte values from spreading sign bits into the
			// higher bytes.
			int length = (is.read() & 0xFF) << 24;
			length |= ((is.read() & 0xFF) << 16);
			length |= ((is.read() & 0xFF) << 8);
			length |= (is.read() & 0xFF);
			arr = new byte[length];

			// A single read may return only part of a large image, so the data is read fully.
			new DataInputStream(is).readFully(arr);
			// The stream is closed before the image is decoded, and a collection is requested to
			// release the stream's buffers while the image bytes are still held.
			is.close();
			System.gc();
		} catch (Exception _ex) {
		}
		// Decodes the whole array as one image; the stored length must match the encoded image
		// data.
		return Image.createImage(arr, 0, arr.length);
	}

	/**
	 * Looks the key up in imageKeys and reads the image at the matching offset. Any exception (a
	 * null key, a key not in the table so the search runs off the end of the array, or a failure
	 * while reading) gives null instead.
	 */
	public final Image loadImage(String key) {
		try {
			int i;
			// Linear search that stops at the first equal key; for "tile" it stops at i = 2 and
			// reads from offset 692.
			for (i = 0; !key.equals(imageKeys[i]); i++)
				;
			return readImageAt(imageOffsets[i]);
		} catch (Exception _ex) {
		}
		return null;
	}

	static {
		// Each sound's bytes are set element by element into a new array. Indices not assigned
		// stay zero, since Java zero-fills new arrays, and each array is then stored in its
		// soundData field for loadSounds.
		byte[] sd0 = new byte[51];
		sd0[0] = 2;
		sd0[1] = 74;
		sd0[2] = 58;
		sd0[3] = 64;
		sd0[4] = 4;
		sd0[6] = 67;
		sd0[7] = 30;
		sd0[8] = -94;
		sd0[9] = -16;
		sd0[10] = 51;
		sd0[11] = 3;
		sd0[12] = 85;
		sd0[13] = 32;
		sd0[14] = -62;
		sd0[15] = -80;
		sd0[16] = 52;
		sd0[17] = 68;
		sd0[18] = -102;
		sd0[19] = -127;
		sd0[20] = -56;
		sd0[21] = 40;
		sd0[22] = -108;
		sd0[23] = 9;
		sd0[24] = -64;
		sd0[25] = -85;
		sd0[26] = 16;
		sd0[27] = 106;
		sd0[28] = 4;
		sd0[29] = 32;
		sd0[30] = -94;
		sd0[31] = 80;
		sd0[32] = 39;
		sd0[33] = 2;
		sd0[34] = -80;
		sd0[35] = 45;
		sd0[36] = 3;
		sd0[37] = 12;
		sd0[38] = 73;
		sd0[39] = 40;
		sd0[40] = 16;
		sd0[41] = -126;
		sd0[42] = -116;
		sd0[43] = 64;
		sd0[44] = -84;
		sd0[45] = 11;
		sd0[46] = -64;
		sd0[47] = -52;
		sd0[48] = 13;
		sd0[49] = 48;
		soundData0 = sd0;
		byte[] sd1 = new byte[184];
		sd1[0] = 2;
		sd1[1] = 74;
		sd1[2] = 58;
		sd1[3] = 64;
		sd1[4] = 4;
		sd1[6] = -9;
		sd1[7] = 28;
		sd1[8] = -94;
		sd1[9] = 112;
		sd1[10] = 33;
		sd1[11] = 2;
		sd1[12] = -80;
		sd1[13] = 33;
		sd1[14] = 2;
		sd1[15] = -16;
		sd1[16] = 33;
		sd1[17] = 2;
		sd1[18] = -16;
		sd1[19] = 33;
		sd1[20] = 2;
		sd1[21] = -12;
		sd1[22] = 47;
		sd1[23] = 66;
		sd1[24] = -20;
		sd1[25] = 32;
		sd1[26] = -61;
		sd1[27] = 9;
		sd1[28] = 49;
		sd1[29] = 67;
		sd1[30] = 21;
		sd1[31] = 32;
		sd1[32] = -61;
		sd1[33] = 20;
		sd1[34] = 33;
		sd1[35] = 2;
		sd1[36] = 20;
		sd1[37] = 49;
		sd1[38] = 66;
		sd1[39] = 16;
		sd1[40] = 33;
		sd1[41] = 67;
		sd1[42] = 21;
		sd1[43] = 33;
		sd1[44] = 3;
		sd1[45] = 20;
		sd1[46] = 33;
		sd1[47] = 2;
		sd1[48] = 20;
		sd1[49] = 38;
		sd1[50] = -62;
		sd1[51] = -11;
		sd1[52] = 33;
		sd1[53] = 2;
		sd1[54] = -16;
		sd1[55] = 33;
		sd1[56] = 2;
		sd1[57] = -12;
		sd1[58] = 47;
		sd1[59] = 66;
		sd1[60] = -20;
		sd1[61] = 33;
		sd1[62] = 3;
		sd1[63] = 84;
		sd1[64] = 48;
		sd1[65] = -109;
		sd1[66] = 20;
		sd1[67] = 49;
		sd1[68] = 82;
		sd1[69] = 12;
		sd1[70] = 49;
		sd1[71] = 66;
		sd1[72] = 16;
		sd1[73] = 33;
		sd1[74] = 67;
		sd1[75] = 20;
		sd1[76] = 33;
		sd1[77] = 2;
		sd1[78] = 20;
		sd1[79] = 49;
		sd1[80] = 82;
		sd1[81] = 16;
		sd1[82] = 49;
		sd1[83] = 66;
		sd1[84] = 16;
		sd1[85] = 33;
		sd1[86] = 68;
		sd1[87] = -104;
		sd1[88] = -127;
		sd1[89] = 8;
		sd1[90] = 26;
		sd1[91] = -127;
		sd1[92] = 8;
		sd1[93] = 28;
		sd1[94] = -127;
		sd1[95] = 8;
		sd1[96] = 40;
		sd1[97] = -116;
		sd1[98] = 8;
		sd1[99] = 65;
		sd1[100] = 39;
		sd1[101] = 32;
		sd1[102] = 106;
		sd1[103] = 6;
		sd1[104] = 16;
		sd1[105] = -125;
		sd1[106] = 16;
		sd1[107] = 33;
		sd1[108] = 4;
		sd1[109] = -107;
		sd1[110] = -127;
		sd1[111] = 8;
		sd1[112] = 24;
		sd1[113] = -127;
		sd1[114] = 8;
		sd1[115] = 26;
		sd1[116] = -127;
		sd1[117] = 8;
		sd1[118] = 27;
		sd1[119] = -127;
		sd1[120] = -88;
		sd1[121] = 24;
		sd1[122] = -127;
		sd1[123] = 100;
		sd1[124] = 32;
		sd1[125] = -76;
		sd1[126] = 8;
		sd1[127] = 65;
		sd1[128] = 36;
		sd1[129] = -40;
		sd1[130] = 89;
		sd1[131] = -124;
		sd1[132] = 32;
		sd1[133] = 106;
		sd1[134] = 6;
		sd1[135] = 40;
		sd1[136] = 66;
		sd1[137] = 4;
		sd1[138] = 40;
		sd1[139] = 98;
		sd1[140] = -122;
		sd1[141] = 40;
		sd1[142] = 98;
		sd1[143] = -124;
		sd1[144] = 32;
		sd1[145] = 66;
		sd1[146] = -122;
		sd1[147] = 40;
		sd1[148] = 98;
		sd1[149] = -122;
		sd1[150] = 40;
		sd1[151] = 66;
		sd1[152] = 4;
		sd1[153] = 40;
		sd1[154] = 98;
		sd1[155] = -122;
		sd1[156] = 40;
		sd1[157] = 98;
		sd1[158] = -124;
		sd1[159] = 32;
		sd1[160] = 66;
		sd1[161] = -122;
		sd1[162] = 40;
		sd1[163] = 98;
		sd1[164] = -122;
		sd1[165] = 32;
		sd1[166] = 65;
		sd1[167] = 4;
		sd1[168] = 32;
		sd1[169] = -94;
		sd1[170] = 52;
		sd1[171] = 39;
		sd1[172] = 66;
		sd1[173] = -80;
		sd1[174] = 32;
		sd1[175] = -62;
		sd1[176] = 112;
		sd1[177] = 32;
		sd1[178] = -62;
		sd1[179] = 53;
		sd1[180] = 33;
		sd1[181] = 2;
		sd1[182] = 53;
		soundData1 = sd1;
		byte[] sd2 = new byte[34];
		sd2[0] = 2;
		sd2[1] = 74;
		sd2[2] = 58;
		sd2[3] = 64;
		sd2[4] = 4;
		sd2[6] = 47;
		sd2[7] = 32;
		sd2[8] = 114;
		sd2[9] = -118;
		sd2[10] = 47;
		sd2[11] = 68;
		sd2[12] = -100;
		sd2[13] = -94;
		sd2[14] = -114;
		sd2[15] = 81;
		sd2[16] = 39;
		sd2[17] = 40;
		sd2[18] = -78;
		sd2[19] = -108;
		sd2[20] = 73;
		sd2[21] = -54;
		sd2[22] = 44;
		sd2[23] = -51;
		sd2[24] = 18;
		sd2[25] = 114;
		sd2[26] = -121;
		sd2[27] = 40;
		sd2[28] = 114;
		sd2[29] = -121;
		sd2[30] = 40;
		sd2[31] = -125;
		sd2[32] = -108;
		soundData2 = sd2;
		byte[] sd3 = new byte[46];
		sd3[0] = 2;
		sd3[1] = 74;
		sd3[2] = 58;
		sd3[3] = 64;
		sd3[4] = 4;
		sd3[6] = 63;
		sd3[7] = 32;
		sd3[8] = -125;
		sd3[9] = -108;
		sd3[10] = 73;
		sd3[11] = -54;
		sd3[12] = 32;
		sd3[13] = -27;
		sd3[14] = 20;
		sd3[15] = 114;
		sd3[16] = -120;
		sd3[17] = 57;
		sd3[18] = 68;
		sd3[19] = -100;
		sd3[20] = -94;
		sd3[21] = 14;
		sd3[22] = 81;
		sd3[23] = 71;
		sd3[24] = 40;
		sd3[25] = -125;
		sd3[26] = -108;
		sd3[27] = 57;
		sd3[28] = 67;
		sd3[29] = -108;
		sd3[30] = 57;
		sd3[31] = 67;
		sd3[32] = -108;
		sd3[33] = 57;
		sd3[34] = 67;
		sd3[35] = -108;
		sd3[36] = 57;
		sd3[37] = 67;
		sd3[38] = -108;
		sd3[39] = 57;
		sd3[40] = 67;
		sd3[41] = -108;
		sd3[42] = 57;
		sd3[43] = 67;
		sd3[44] = -108;
		soundData3 = sd3;
		byte[] sd4 = new byte[22];
		sd4[0] = 2;
		sd4[1] = 74;
		sd4[2] = 58;
		sd4[3] = 64;
		sd4[4] = 4;
		sd4[6] = 23;
		sd4[7] = 28;
		sd4[8] = -125;
		sd4[9] = 84;
		sd4[10] = 73;
		sd4[11] = 42;
		sd4[12] = 26;
		sd4[13] = -94;
		sd4[14] = -119;
		sd4[15] = 80;
		sd4[16] = -83;
		sd4[17] = 12;
		sd4[18] = -48;
		sd4[19] = -47;
		soundData4 = sd4;
		byte[] sd5 = new byte[18];
		sd5[0] = 2;
		sd5[1] = 74;
		sd5[2] = 58;
		sd5[3] = 64;
		sd5[4] = 4;
		sd5[6] = 17;
		sd5[7] = 28;
		sd5[8] = -126;
		sd5[9] = 112;
		sd5[10] = 32;
		sd5[11] = -123;
		sd5[12] = 19;
		sd5[13] = 65;
		sd5[14] = 4;
		sd5[15] = 19;
		sd5[16] = 64;
		soundData5 = sd5;
		byte[] sd6 = new byte[53];
		sd6[0] = 2;
		sd6[1] = 74;
		sd6[2] = 58;
		sd6[3] = 64;
		sd6[4] = 4;
		sd6[6] = 73;
		sd6[7] = 32;
		sd6[8] = -94;
		sd6[9] = -44;
		sd6[10] = 41;
		sd6[11] = 66;
		sd6[12] = 84;
		sd6[13] = 35;
		sd6[14] = 66;
		sd6[15] = 116;
		sd6[16] = 73;
		sd6[17] = -54;
		sd6[18] = 40;
		sd6[19] = -75;
		sd6[20] = 18;
		sd6[21] = 106;
		sd6[22] = -118;
		sd6[23] = 41;
		sd6[24] = 66;
		sd6[25] = 116;
		sd6[26] = 43;
		sd6[27] = 66;
		sd6[28] = 52;
		sd6[29] = 41;
		sd6[30] = 68;
		sd6[31] = -100;
		sd6[32] = -94;
		sd6[33] = -116;
		sd6[34] = 80;
		sd6[35] = -115;
		sd6[36] = 9;
		sd6[37] = -47;
		sd6[38] = 38;
		sd6[39] = 104;
		sd6[40] = 114;
		sd6[41] = -118;
		sd6[42] = 41;
		sd6[43] = 66;
		sd6[44] = -12;
		sd6[45] = 55;
		sd6[46] = 66;
		sd6[47] = -108;
		sd6[48] = 37;
		sd6[49] = 68;
		sd6[50] = 28;
		sd6[51] = -96;
		soundData6 = sd6;
		byte[] sd7 = new byte[33];
		sd7[0] = 2;
		sd7[1] = 74;
		sd7[2] = 58;
		sd7[3] = 64;
		sd7[4] = 4;
		sd7[6] = 43;
		sd7[7] = 32;
		sd7[8] = -94;
		sd7[9] = -108;
		sd7[10] = 39;
		sd7[11] = 66;
		sd7[12] = -76;
		sd7[13] = 35;
		sd7[14] = 66;
		sd7[15] = -108;
		sd7[16] = 73;
		sd7[17] = -54;
		sd7[18] = 25;
		sd7[19] = -94;
		sd7[20] = -120;
		sd7[21] = -47;
		sd7[22] = 37;
		sd7[23] = -24;
		sd7[24] = 114;
		sd7[25] = -118;
		sd7[26] = 37;
		sd7[27] = 68;
		sd7[28] = -107;
		sd7[29] = -94;
		sd7[30] = 10;
		sd7[31] = -48;
		soundData7 = sd7;
		byte[] sd8 = new byte[21];
		sd8[0] = 2;
		sd8[1] = 74;
		sd8[2] = 58;
		sd8[3] = 64;
		sd8[4] = 4;
		sd8[6] = 25;
		sd8[7] = 32;
		sd8[8] = -94;
		sd8[9] = -108;
		sd8[10] = 73;
		sd8[11] = -54;
		sd8[12] = 25;
		sd8[13] = -94;
		sd8[14] = -120;
		sd8[15] = -47;
		sd8[16] = 37;
		sd8[17] = -24;
		sd8[18] = -126;
		sd8[19] = 52;
		soundData8 = sd8;
		byte[] sd9 = new byte[20];
		sd9[0] = 2;
		sd9[1] = 74;
		sd9[2] = 58;
		sd9[3] = 64;
		sd9[4] = 4;
		sd9[6] = 19;
		sd9[7] = 24;
		sd9[8] = -93;
		sd9[9] = 116;
		sd9[10] = 55;
		sd9[11] = 67;
		sd9[12] = 116;
		sd9[13] = 55;
		sd9[14] = 67;
		sd9[15] = 116;
		sd9[16] = 65;
		sd9[17] = -70;
		soundData9 = sd9;
		// Ninety-seven image keys; a key's position here selects the offset at the same position
		// in the table built next.
		String[] ik = new String[97];
		ik[0] = "x";
		ik[1] = "warning";
		ik[2] = "tile";
		ik[3] = "press";
		ik[4] = "open";
		ik[5] = "op-f14";
		ik[6] = "op-f14-2";
		ik[7] = "op-es5-h";
		ik[8] = "op-es5-f2";
		ik[9] = "op-es5-f1";
		ik[10] = "op-es3-h";
		ik[11] = "op-es3-f2";
		ik[12] = "op-es3-f1";
		ik[13] = "op-es2-h";
		ik[14] = "op-es2-f";
		ik[15] = "op-es1-h";
		ik[16] = "op-es1-f2";
		ik[17] = "op-es1-f1";
		ik[18] = "mark2";
		ik[19] = "item";
		ik[20] = "init";
		ik[21] = "ie2";
		ik[22] = "ie";
		ik[23] = "icon";
		ik[24] = "ib";
		ik[25] = "hitmark";
		ik[26] = "gauze";
		ik[27] = "fw3";
		ik[28] = "fw2";
		ik[29] = "fw1";
		ik[30] = "fontex";
		ik[31] = "font2";
		ik[32] = "font1";
		ik[33] = "f14";
		ik[34] = "f14-2";
		ik[35] = "exp3";
		ik[36] = "exp2";
		ik[37] = "exp";
		ik[38] = "ew6";
		ik[39] = "ew5";
		ik[40] = "ew4";
		ik[41] = "ew3";
		ik[42] = "ew2";
		ik[43] = "ew1";
		ik[44] = "es5-h";
		ik[45] = "es5-f2";
		ik[46] = "es5-f1";
		ik[47] = "es5-b";
		ik[48] = "es3-h";
		ik[49] = "es3-f2";
		ik[50] = "es3-f1";
		ik[51] = "es3-b";
		ik[52] = "es2-h";
		ik[53] = "es2-f";
		ik[54] = "es2-b";
		ik[55] = "es1-h";
		ik[56] = "es1-f2";
		ik[57] = "es1-f1";
		ik[58] = "es1-b";
		ik[59] = "ending";
		ik[60] = "e4-tank";
		ik[61] = "e4-sub";
		ik[62] = "e4-dest";
		ik[63] = "e3-multi";
		ik[64] = "e3-dog";
		ik[65] = "e3-chop";
		ik[66] = "e2-small";
		ik[67] = "e2-big";
		ik[68] = "e1-scr";
		ik[69] = "e1-rot";
		ik[70] = "e1-pro";
		ik[71] = "e1-hel";
		ik[72] = "dummy";
		ik[73] = "btn";
		ik[74] = "bs";
		ik[75] = "bgwharf";
		ik[76] = "bgwave";
		ik[77] = "bgwareh";
		ik[78] = "bgtile";
		ik[79] = "bgsnow";
		ik[80] = "bgsky";
		ik[81] = "bgsea";
		ik[82] = "bgsand";
		ik[83] = "bgrock2";
		ik[84] = "bgrock";
		ik[85] = "bgrail";
		ik[86] = "bglane";
		ik[87] = "bgiron";
		ik[88] = "bggravel";
		ik[89] = "bgglacier4";
		ik[90] = "bgglacier3";
		ik[91] = "bgglacier2";
		ik[92] = "bgglacier";
		ik[93] = "bgcloud";
		ik[94] = "bgbar";
		ik[95] = "bgbank";
		ik[96] = "ar";
		imageKeys = ik;
		// Offsets for the keys above, index for index. io[0] is never assigned and stays 0.
		int[] io = new int[97];
		io[1] = 151;
		io[2] = 692;
		io[3] = 1210;
		io[4] = 1834;
		io[5] = 9728;
		io[6] = 10040;
		io[7] = 10352;
		io[8] = 10465;
		io[9] = 10638;
		io[10] = 10812;
		io[11] = 11028;
		io[12] = 11155;
		io[13] = 11286;
		io[14] = 11462;
		io[15] = 11645;
		io[16] = 11888;
		io[17] = 12034;
		io[18] = 12182;
		io[19] = 12526;
		io[20] = 13566;
		io[21] = 13698;
		io[22] = 13872;
		io[23] = 14053;
		io[24] = 15025;
		io[25] = 15585;
		io[26] = 15928;
		io[27] = 16041;
		io[28] = 16385;
		io[29] = 16687;
		io[30] = 16840;
		io[31] = 17038;
		io[32] = 17382;
		io[33] = 18120;
		io[34] = 19019;
		io[35] = 19965;
		io[36] = 20902;
		io[37] = 22110;
		io[38] = 23854;
		io[39] = 24196;
		io[40] = 24444;
		io[41] = 24736;
		io[42] = 24880;
		io[43] = 25170;
		io[44] = 25308;
		io[45] = 25951;
		io[46] = 27211;
		io[47] = 28491;
		io[48] = 30507;
		io[49] = 31319;
		io[50] = 32150;
		io[51] = 33036;
		io[52] = 34011;
		io[53] = 34638;
		io[54] = 36093;
		io[55] = 38001;
		io[56] = 38603;
		io[57] = 39642;
		io[58] = 40662;
		io[59] = 41381;
		io[60] = 51646;
		io[61] = 53269;
		io[62] = 56059;
		io[63] = 57327;
		io[64] = 58035;
		io[65] = 58740;
		io[66] = 59312;
		io[67] = 60181;
		io[68] = 61622;
		io[69] = 62604;
		io[70] = 64177;
		io[71] = 64612;
		io[72] = 65004;
		io[73] = 65090;
		io[74] = 65413;
		io[75] = 65787;
		io[76] = 67588;
		io[77] = 68181;
		io[78] = 69057;
		io[79] = 69305;
		io[80] = 69906;
		io[81] = 75798;
		io[82] = 76949;
		io[83] = 77441;
		io[84] = 78248;
		io[85] = 79504;
		io[86] = 80551;
		io[87] = 80948;
		io[88] = 81362;
		io[89] = 82121;
		io[90] = 83983;
		io[91] = 86100;
		io[92] = 87815;
		io[93] = 89848;
		io[94] = 91164;
		io[95] = 92129;
		io[96] = 93070;
		imageOffsets = io;
		// Five display names stored in targetNames; the next table, of two names, is stored in
		// planeNames.
		String[] pn = new String[5];
		pn[0] = "T-REX \u6218\u673a";
		pn[1] = "CYCLOPS \u5821\u5792";
		pn[2] = "NIEUPORT \u6218\u673a";
		pn[3] = "AMF-2 \u6218\u673a";
		pn[4] = "NEXUS \u822a\u6bcd";
		targetNames = pn;
		String[] dn = new String[2];
		dn[0] = "\u72ec\u884c\u8005";
		dn[1] = "\u51b0\u96ea\u98ce\u66b4";
		planeNames = dn;
		// Seven menu labels kept in a fixed order, so code that selects an entry relies on its
		// index.
		String[] mi = new String[7];
		mi[0] = "\u5f00\u59cb\u6e38\u620f";
		mi[1] = "\u7ee7\u7eed\u6e38\u620f";
		mi[2] = "\u5e2e\u52a9";
		mi[3] = "\u8bbe\u7f6e";
		mi[4] = "\u6392\u884c\u699c";
		mi[5] = "\u5173\u4e8e";
		mi[6] = "\u9000\u51fa";
		menuItems = mi;
		// Fifty-one lines of about text, including several empty strings that take up lines of
		// their own.
		String[] ai = new String[51];
		ai[0] = "\u7248\u672c\uff1a1.0.0";
		ai[1] = "BulidNO.1";
		ai[2] = "\u8bed\u8a00\uff1a\u7b80\u4f53\u4e2d\u6587";
		ai[3] = "\u8be6\u60c5\uff1a";
		ai[4] = "www.studio.example";
		ai[5] = "\u5ba2\u6237\u670d\u52a1\uff1a";
		ai[6] = "\u8bf7\u53d1\u4fe1\u81f3\uff1a";
		ai[7] = "cs@studio.example";
		ai[8] = "\u6216\u81f4\u7535\uff1a";
		ai[9] = "010-55501234";
		ai[10] = "\u5f00 \u53d1 \u4eba \u5458:";
		ai[11] = " \u5236 \u4f5c \u4eba";
		ai[12] = "LEE, MIN-HO";
		ai[13] = " \u6e38 \u620f \u7b56 \u5212";
		ai[14] = "PARK, DO-YUN";
		ai[15] = " \u7f8e \u672f";
		ai[16] = "PARK, DO-YUN";
		ai[17] = "HAN, BO-RAM";
		ai[18] = " \u97f3 \u4e50";
		ai[19] = "YOON, TAE-SIK";
		ai[20] = "";
		ai[21] = " \u7f16 \u8f91 \u5668 \u7a0b \u5e8f";
		ai[22] = " \u5f15 \u64ce \u7a0b \u5e8f";
		ai[23] = "BAEK, GI-SU";
		ai[24] = " \u811a \u672c \u8bbe \u8ba1";
		ai[25] = "SHIN, YE-RIN";
		ai[26] = " \u6d4b \u8bd5";
		ai[27] = "OH, CHAN-WOO";
		ai[28] = "RYU, DONG-IK";
		ai[29] = "";
		ai[30] = "";
		ai[31] = "\u79fb \u690d \u4eba \u5458:";
		ai[32] = " \u5236 \u4f5c \u4eba";
		ai[33] = "\u5218  \u5929  \u660e";
		ai[34] = "\u6e38 \u620f \u7b56 \u5212";
		ai[35] = " \u5468 \u6587 \u5e73";
		ai[36] = " \u7f8e    \u672f";
		ai[37] = " \u6797      \u6d77";
		ai[38] = " \u7a0b    \u5e8f";
		ai[39] = " \u5434  \u4e2d  \u5b89";
		ai[40] = " \u5b59     \u4e1c";
		ai[41] = " \u6280 \u672f \u652f \u6301";
		ai[42] = "\u9ad8 \u5c71,\u4f55 \u5c0f \u534e";
		ai[43] = " \u6d4b     \u8bd5";
		ai[44] = "\u9a6c \u98de,\u94b1 \u5fd7 \u8fdc";
		ai[45] = "\u5b8b \u7acb \u65b0,\u5510 \u6c38 \u548c";
		ai[46] = "";
		ai[47] = "";
		ai[48] = "";
		ai[49] = "";
		ai[50] = "";
		aboutLines = ai;
		// Thirty-two credit lines; they largely repeat the credit section of aboutLines without
		// its blank lines.
		String[] si = new String[32];
		si[0] = "\u5f00\u53d1\u4eba\u5458:";
		si[1] = "\u5236 \u4f5c \u4eba";
		si[2] = "LEE, MIN-HO";
		si[3] = "\u6e38 \u620f \u7b56 \u5212";
		si[4] = "PARK, DO-YUN";
		si[5] = "\u7f8e \u672f";
		si[6] = "PARK, DO-YUN";
		si[7] = "HAN, BO-RAM";
		si[8] = "\u97f3 \u4e50";
		si[9] = "YOON, TAE-SIK";
		si[10] = "\u7f16 \u8f91 \u5668 \u7a0b \u5e8f";
		si[11] = "\u5f15 \u64ce \u7a0b \u5e8f";
		si[12] = "BAEK, GI-SU";
		si[13] = "\u811a \u672c \u8bbe \u8ba1";
		si[14] = "SHIN, YE-RIN";
		si[15] = "\u6d4b \u8bd5";
		si[16] = "OH, CHAN-WOO";
		si[17] = "RYU, DONG-IK";
		si[18] = "\u79fb \u690d \u4eba \u5458:";
		si[19] = "\u5236 \u4f5c \u4eba";
		si[20] = "\u5218 \u5929 \u660e";
		si[21] = "\u6e38 \u620f \u7b56 \u5212";
		si[22] = "\u5468\u6587\u5e73";
		si[23] = " \u7f8e    \u672f";
		si[24] = "\u6797      \u6d77";
		si[25] = " \u7a0b    \u5e8f";
		si[26] = "\u5b59      \u4e1c";
		si[27] = " \u6280 \u672f \u652f \u6301";
		si[28] = "\u9ad8 \u5c71,\u4f55 \u5c0f \u534e";
		si[29] = " \u6d4b     \u8bd5";
		si[30] = "\u9a6c\u98de,\u94b1\u5fd7\u8fdc";
		si[31] = "\u5b8b\u7acb\u65b0,\u5510\u6c38\u548c";
		staffNames = si;
		// Eighteen help lines, including empty strings and lines indented with leading spaces.
		String[] ht = new String[18];
		ht[0] = "\u6218\u673a\u79fb\u52a8";
		ht[1] = "\u65b9\u5411\u952e\u6216\u6570\u5b57\u952e2\uff0c4\uff0c6\uff0c8";
		ht[2] = "\u5f00\u706b";
		ht[3] = "\u5f53\u81ea\u52a8\u653b\u51fb\u9009\u9879\u4e3a\u5173\u95ed\u65f6";
		ht[4] = "\u65b9\u5411\u952e\u7684\u4e2d\u952e\u6216\u6570\u5b57\u952e5";
		ht[5] = "\u7279\u6b8a\u6b66\u5668";
		ht[6] = "\u6570\u5b57\u952e7";
		ht[7] = "\u6e38\u620f\u6682\u505c";
		ht[8] = "\u5de6\u8f6f\u952e";
		ht[9] = "\u5f53\u4f60\u88ab\u51fb\u4e2d\uff0c\u6216\u4e0e\u654c\u673a\u76f8\u649e";
		ht[10] = "\u65f6\u71c3\u6599\u4f1a\u51cf\u5c11\u3002";
		ht[11] = "\u5f53\u71c3\u6599\u5c11\u4e8e20%\u65f6\uff0c\u71c3\u6599\u663e";
		ht[12] = "\u793a\u4f1a\u53d8\u7ea2\u5e76\u95ea\u70c1\u3002";
		ht[13] = "";
		ht[14] = "    \u7528\u6765\u589e\u52a0\u71c3\u6599\u3002";
		ht[15] = "";
		ht[16] = "    \u6bcf\u5173\u7ed3\u675f\u540e\u53ef\u7528\u6765";
		ht[17] = "    \u8d2d\u4e70\u6b66\u5668\uff0c\u71c3\u6599\u3002";
		helpTexts = ht;
	}
}
